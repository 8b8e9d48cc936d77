// Stand-in for the ads SDK's JavaScript engine load callback.
package internal;

public interface EngineCallback {
    void onLoaded(JavascriptEngine engine);

    void onFailure();
}
