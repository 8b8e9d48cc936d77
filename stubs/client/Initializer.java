// Stand-in for the ads SDK's MobileAds manager. Under a, callers queue listeners in b and set c
// (initialising); d is set once initialised. initialize(Context), run under lock, finishes start-up
// later on the main thread (y2.m2_2).
package client;

import android.content.Context;
import common.AdUtils;
import java.util.ArrayList;
import java.util.List;

public class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    public final Object a = new Object();
    public final Object lock = new Object();
    public final List<com.google.android.gms.ads.initialization.OnInitializationCompleteListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public AdsService f;

    public static Initializer c() {
        return INSTANCE;
    }

    public com.google.android.gms.ads.initialization.InitializationStatus b() {
        return new com.google.android.gms.ads.initialization.InitializationStatus();
    }

    public void a(Context context) {
        if (f == null)
            f = new AdsService();
    }

    public void initialize(Context context) {
        AdUtils.UI_HANDLER.post(new y2.m2_2(this));
    }
}
