/*
 * Full-screen ad callbacks for the interstitial held on the activity reached through the owning
 * load handler. Once the ad shows, the activity's reference is cleared. When the ad is dismissed,
 * the load-requested flag is cleared and MainActivity.showInterstitialAd is called again for the
 * same activity.
 */
package app.billing;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.torbevan.jozsefattila.MainActivity;

import java.util.Objects;

public class MainActivityCallback extends FullScreenContentCallback {
    public final InterstitialLoadHandler owner;

    public MainActivityCallback(InterstitialLoadHandler adLoadCallback) {
        this.owner = adLoadCallback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Objects.requireNonNull(MainActivityCallback.this.owner.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clears the activity's reference as soon as the ad appears.
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Objects.requireNonNull(MainActivityCallback.this.owner.activity);
        MainActivity mainActivity = owner.activity;
        // The flag is reset before showInterstitialAd is called, so that call sees no pending
        // request.
        mainActivity.interstitialAdLoadRequested = false;
        MainActivity.showInterstitialAd(mainActivity);
    }
}
