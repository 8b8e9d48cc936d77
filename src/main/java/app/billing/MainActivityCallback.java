package app.billing;

import com.torbevan.jozsefattila.MainActivity;

import java.util.Objects;

public class MainActivityCallback extends r2.i_2 {
    public final InterstitialLoadHandler owner;

    public MainActivityCallback(InterstitialLoadHandler adLoadCallback) {
        this.owner = adLoadCallback;
    }

    @Override
    public void b(r2.a_2 error) {
        Objects.requireNonNull(MainActivityCallback.this.owner.activity);
    }

    @Override
    public void c() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void a() {
        Objects.requireNonNull(MainActivityCallback.this.owner.activity);
        MainActivity mainActivity = owner.activity;
        mainActivity.interstitialAdLoadRequested = false;
        MainActivity.showInterstitialAd(mainActivity);
    }
}
