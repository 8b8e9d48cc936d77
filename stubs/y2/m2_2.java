// Stand-in for the ads SDK's initialisation listener: marks the manager initialised and calls the
// listeners it queued.
package y2;

import client.Initializer;
import java.util.ArrayList;
import java.util.List;

public class m2_2 implements Runnable {
    public final Initializer a;

    public m2_2(Initializer a) {
        this.a = a;
    }

    @Override
    public void run() {
        List<com.google.android.gms.ads.initialization.OnInitializationCompleteListener> listeners;
        synchronized (a.a) {
            a.c = false;
            a.d = true;
            listeners = new ArrayList<>(a.b);
            a.b.clear();
        }
        for (com.google.android.gms.ads.initialization.OnInitializationCompleteListener listener : listeners)
            listener.onInitializationComplete(a.b());
    }
}
