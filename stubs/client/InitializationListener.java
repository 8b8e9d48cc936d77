// Stand-in for the ads SDK's initialisation listener: marks the manager initialised and calls the
// listeners it queued.
package client;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.ArrayList;
import java.util.List;

public class InitializationListener implements Runnable {
    public final Initializer initializer;

    public InitializationListener(Initializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void run() {
        List<OnInitializationCompleteListener> listeners;
        synchronized (initializer.listenerLock) {
            initializer.initializing = false;
            initializer.initialized = true;
            listeners = new ArrayList<>(initializer.listeners);
            initializer.listeners.clear();
        }
        for (OnInitializationCompleteListener listener : listeners)
            listener.onInitializationComplete(initializer.getInitializationStatus());
    }
}
