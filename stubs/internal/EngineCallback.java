package internal;

// Stand-in for the ads SDK's JavaScript engine load callback.
public interface EngineCallback {
    void onLoaded(JavascriptEngine engine);

    void onFailure();
}
