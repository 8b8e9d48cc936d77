// Stand-in for the ads SDK's interstitial ad. load(...) asks the ad server, which isn't here: the
// listener hears later on the main thread of a network error, or of a new unit once a test sets
// serveAds.
package interstitial;

import adsbase.AdLoadFailure;
import android.content.Context;
import common.AdUtils;

public class InterstitialUnit {
    public static volatile boolean serveAds;
    public com.google.android.gms.ads.FullScreenContentCallback contentCallback;

    public static void load(Context context, String unitId, com.google.android.gms.ads.AdRequest request, InterstitialLoadListener listener) {
        AdUtils.UI_HANDLER.post(() -> {
            if (serveAds)
                listener.onLoaded(new InterstitialUnit());
            else
                listener.onLoadFailed(new AdLoadFailure(2, "Network error"));
        });
    }

    public void setContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback) {
        contentCallback = callback;
    }
}
