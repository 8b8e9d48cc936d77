/*
 * Handles the results of interstitial ad loading for MainActivity. A loaded ad is stored on the
 * activity along with a MainActivityCallback for its content events. A failed load raises a
 * counter kept in the GeneralSettings table. When the stored count reaches 8, a purchase popup is
 * offered unless the activity is waitlisted, and the count then starts again.
 */
package app.billing;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import adsbase.AdLoadFailure;
import interstitial.InterstitialLoadListener;
import interstitial.InterstitialUnit;

import java.net.InetAddress;

public class InterstitialLoadHandler extends InterstitialLoadListener {
    public final MainActivity activity;

    public InterstitialLoadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Object loadedAd) {
        InterstitialUnit interstitialAd = (InterstitialUnit) loadedAd;
        this.activity.interstitialAd = interstitialAd;
        interstitialAd.setContentCallback(new MainActivityCallback(this));

    }

    @Override
    public void onLoadFailed(AdLoadFailure loadAdError) {
        // Counts failed loads in GeneralSettings; from 8 failures on the purchase popup is offered and the count restarts
        int interstitialAdLoadFailCount = -1;
        // With no row returned, the count stays at -1 and is written back as 0.
        Cursor c = this.activity.database.database.rawQuery("SELECT AdLoadFailCount FROM GeneralSettings;", null);
        if (c != null && c.moveToFirst()) {
            interstitialAdLoadFailCount = c.getInt(0);
        }
        // Example: a stored 8 resets to 0 and 1 is written, so the popup returns after eight more
        // failures.
        if (interstitialAdLoadFailCount >= 8) {
            if (!this.activity.isWaitlisted()) {
                this.activity.onStop();
                // The dialog is built once and reused. If it is already showing it is left as it
                // is, though the count still resets.
                if (this.activity.currentDialog == null) {
                    this.activity.currentDialog =  new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar);
                    this.activity.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.argb(100, 0, 0, 0)));
                    this.activity.currentDialog.setContentView(R.layout.popup_purchase);
                    this.activity.currentDialog.setCancelable(true);
                }
                if (!this.activity.currentDialog.isShowing()) {
                    boolean connectedToInternet;
                    try {
                        // A successful name lookup counts as connected. Any exception hides
                        // nothing and shows the connect-to-the-internet label instead.
                        InetAddress ipAddr = InetAddress.getByName("google.com");
                        connectedToInternet = !ipAddr.equals("");
                    } catch (Exception e) {
                        connectedToInternet = false;
                    }
                    if (!connectedToInternet) {
                        this.activity.currentDialog.findViewById(R.id.lblConnectToTheInternet).setVisibility(View.VISIBLE);
                    }
                    else {
                        this.activity.currentDialog.findViewById(R.id.lblConnectToTheInternet).setVisibility(View.GONE);
                    }
                    this.activity.currentDialog.show();
                    ((Button)this.activity.currentDialog.findViewById(R.id.btnContinueAsFree)).setOnClickListener(new ContinueAsFreeListener(this.activity));
                    ((Button)this.activity.currentDialog.findViewById(R.id.btnPurchase)).setOnClickListener(new PurchaseButtonListener(this.activity));

                }
            }
            interstitialAdLoadFailCount = 0;
        }
        interstitialAdLoadFailCount++;
        ContentValues cv = new ContentValues();
        cv.put("AdLoadFailCount", interstitialAdLoadFailCount);
        // A null where clause writes the count into every row of GeneralSettings.
        this.activity.database.database.update("GeneralSettings", cv, null, null);
        this.activity.interstitialAd = null;
    }
}
