// Stand-in for the ads SDK's banner view: loadAd(request) asks the ad server, which isn't here, so the
// load fails with a network error later on the main thread, unless InterstitialUnit.serveAds is set.
package com.google.android.gms.ads;

import adsbase.AdLoadFailure;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import common.AdUtils;
import interstitial.InterstitialUnit;

public class AdView extends FrameLayout {
    public boolean loaded;
    public AdLoadFailure failure;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the real AdView, calls no AdListener; the outcome only sets loaded or failure.
     */
    public void loadAd(AdRequest request) {
        AdUtils.UI_HANDLER.post(() -> {
            loaded = InterstitialUnit.serveAds;
            failure = loaded ? null : new AdLoadFailure(2, "Network error");
        });
    }
}
