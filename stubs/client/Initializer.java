// Stand-in for the ads SDK's MobileAds manager. Under listenerLock, callers queue listeners and set
// initializing; initialized is set once initialised. initialize(Context), run under lock, finishes
// start-up later on the main thread (InitializationListener).
package client;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import common.AdUtils;
import java.util.ArrayList;
import java.util.List;

public class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    public final Object listenerLock = new Object();
    public final Object lock = new Object();
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public AdsService service;

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }

    public void ensureService(Context context) {
        if (service == null)
            service = new AdsService();
    }

    public void initialize(Context context) {
        AdUtils.UI_HANDLER.post(new InitializationListener(this));
    }
}
