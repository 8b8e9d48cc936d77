// Stand-in for the ads SDK's adapter from page-loaded events to an EngineLoadedListener.
package internal;

public class LoadListenerAdapter implements Runnable {
    private final EngineLoadedListener listener;

    public LoadListenerAdapter(EngineLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.run();
    }
}
