// Stand-in for the ads SDK's engine page-loaded listener: records the engine in the list that
// LoadTimeoutTask checks.
package internal;

import java.util.List;

public class EngineLoadedListener implements Runnable {
    private final List<Object> loaded;
    private final JavascriptEngine engine;

    public EngineLoadedListener(JavascriptFactory owner, List<Object> loaded, long startTime, EngineCallback callback, JavascriptEngine engine) {
        this.loaded = loaded;
        this.engine = engine;
    }

    @Override
    public void run() {
        loaded.add(engine);
    }
}
