// Stand-in for the ads SDK's message handler registered on an engine's WebView: run() handles the
// message.
package internal;

public class EngineMessageHandler implements Runnable {
    private final Runnable handler;

    public EngineMessageHandler(JavascriptEngine engine, Runnable handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.run();
    }
}
