// Stand-in for the ads SDK's "/requestReload" message handler: reloads the engine's page.
package internal;

public class ReloadHandler implements Runnable {
    private final JavascriptEngine engine;

    public ReloadHandler(JavascriptFactory owner, JavascriptEngine engine, ReferenceHolder holder) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.webView.reload();
    }
}
