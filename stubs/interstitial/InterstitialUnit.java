// Stand-in for the ads SDK's interstitial ad. b(...) asks the ad server, which isn't here: the
// listener hears later on the main thread of a network error, or of a new unit once a test sets
// serveAds.
package interstitial;

import adsbase.AdLoadFailure;
import android.content.Context;
import common.AdUtils;

public class InterstitialUnit {
    public static volatile boolean serveAds;
    public r2.i_2 contentCallback;

    public static void b(Context context, String unitId, r2.d_2 request, InterstitialLoadListener listener) {
        AdUtils.UI_HANDLER.post(() -> {
            if (serveAds)
                listener.onLoaded(new InterstitialUnit());
            else
                listener.onLoadFailed(new AdLoadFailure(2, "Network error"));
        });
    }

    public void setContentCallback(r2.i_2 callback) {
        contentCallback = callback;
    }
}
