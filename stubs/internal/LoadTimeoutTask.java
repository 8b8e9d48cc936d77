// Stand-in for the ads SDK's engine load timeout: if no page has loaded by then, the callback
// fails and the engine's WebView is destroyed.
package internal;

import java.util.List;

public class LoadTimeoutTask implements Runnable {
    private final EngineCallback callback;
    private final JavascriptEngine engine;
    private final List<Object> loaded;

    public LoadTimeoutTask(JavascriptFactory owner, EngineCallback callback, JavascriptEngine engine, List<Object> loaded, long startTime) {
        this.callback = callback;
        this.engine = engine;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        if (loaded.isEmpty()) {
            callback.onFailure();
            engine.webView.destroy();
        }
    }
}
