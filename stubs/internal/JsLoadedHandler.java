// Stand-in for the ads SDK's "/jsLoaded" message handler: the engine is ready for the callback.
package internal;

public class JsLoadedHandler implements Runnable {
    private final EngineCallback callback;
    private final JavascriptEngine engine;

    public JsLoadedHandler(JavascriptFactory owner, long startTime, EngineCallback callback, JavascriptEngine engine) {
        this.callback = callback;
        this.engine = engine;
    }

    @Override
    public void run() {
        callback.onLoaded(engine);
    }
}
