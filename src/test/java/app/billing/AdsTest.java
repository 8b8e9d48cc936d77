/*
 * Robolectric tests of ad start-up and the failure counter kept in
 * GeneralSettings.AdLoadFailCount. Each test runs on a fresh database with the ad, settings and
 * billing singletons reset. MainActivity is built, then idle() runs pending main-looper work so ad
 * callbacks land before the asserts. The tests follow the counter: each failed load adds one, and
 * at 8 a popup offers the purchase unless the user has paid, with the count restarting either way.
 */
package app.billing;

import static com.torbevan.jozsefattila.MainScreenTest.idle;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import client.Initializer;
import client.Settings;

import com.android.billingclient.api.BillingStore;
import com.google.android.gms.ads.AdView;
import com.torbevan.jozsefattila.ActivityShowScore;
import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import interstitial.InterstitialUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The shared Initializer singleton; setUp resets its listeners and flags under listenerLock so
     * no state leaks from an earlier test.
     */
    final Initializer ads = Initializer.getInstance();

    @Before
    public void setUp() {
        synchronized (ads.listenerLock) {
            ads.listeners.clear();
            ads.initializing = ads.initialized = false;
        }
        // With serveAds false, every load in these tests fails, as the rising counts show; only
        // the interstitial test turns it on.
        InterstitialUnit.serveAds = false;
        Settings.INSTANCE.store.clear();
        OrganistDatabaseTest.freshDatabase();
        // Clearing the instance keeps the next getInstance from handing back one left over from an
        // earlier test.
        OrganistDatabase.instance = null;
        BillingStore.reset();
    }

    /**
     * create() runs only onCreate, while build() uses setup(), which also starts, resumes and
     * shows the activity.
     */
    static MainActivity create() {
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    static MainActivity build() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void settings(String column, String value) {
        // The column name is joined into the SQL text and only the value is bound, given as a
        // string such as "8".
        OrganistDatabase.database.execSQL("UPDATE GeneralSettings SET " + column + " = ?;", new Object[]{value});
    }

    static String failCount() {
        return OrganistDatabaseTest.query("SELECT AdLoadFailCount FROM GeneralSettings;");
    }

    @Test
    public void startInitialisesAdsOnceThenEachFailedLoadIsCounted() {
        create();
        create(); // a second start while initialising joins the first
        assertTrue(ads.initializing);
        // Each waiting create left one listener, and no ad has been requested yet, so the count is
        // still 0.
        assertEquals(2, ads.listeners.size());
        assertEquals("0", failCount());
        idle();
        assertTrue(ads.initialized);
        // When initialisation finished, both waiting activities requested an ad and both loads
        // failed: 0 + 2 = 2.
        assertEquals("2", failCount());
        create(); // already initialised: requests at once
        assertTrue(ads.listeners.isEmpty());
        idle();
        assertEquals("3", failCount());
    }

    @Test
    public void initialisationCanRunOnABackgroundExecutor() throws Exception {
        // These flags route initialisation onto the single-thread executor. Waiting on an empty
        // task's get() returns only after the work queued before it has run, and idle() then
        // delivers the result on the main thread.
        Settings.INSTANCE.store.put(internal.StartupFlags.SINGLE_THREAD, true);
        Settings.INSTANCE.store.put(internal.FlagRegistry.BACKGROUND_INITIALIZATION, true);
        build();
        internal.BackgroundExecutors.SINGLE_THREAD.submit(() -> { }).get();
        idle();
        assertTrue(ads.initialized);
        assertEquals("1", failCount());
    }

    @Test
    public void purchasedUsersStartNoAds() {
        // With Waitl true, nothing starts and no failure is counted.
        settings("Waitl", "true");
        build();
        idle();
        assertFalse(ads.initializing || ads.initialized);
        assertEquals("0", failCount());
    }

    @Test
    public void theEighthFailureOffersThePurchasePopupAndRestartsTheCount() {
        settings("AdLoadFailCount", "8");
        MainActivity activity = build();
        idle();
        Dialog popup = activity.currentDialog;
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.lblConnectToTheInternet).getVisibility());
        // After the popup the count has restarted and now reads 1.
        assertEquals("1", failCount());
        boolean[] cancelled = {false};
        // The cancel listener records whether the dialog closed by cancelling: "continue as free"
        // cancels it, while "purchase" closes it without cancelling and opens the buy dialog,
        // whose btnBuyApp is found on the latest dialog.
        popup.setOnCancelListener(d -> cancelled[0] = true);
        popup.findViewById(R.id.btnContinueAsFree).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertTrue(cancelled[0]);

        cancelled[0] = false;
        settings("AdLoadFailCount", "8");
        MainActivity.showInterstitialAd(activity);
        idle();
        // The old reference shows again, so showInterstitialAd reuses the same Dialog object.
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnPurchase).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertFalse(cancelled[0]);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyApp));
    }

    @Test
    public void waitlistedUsersGetNoPopupButTheCountRestarts() {
        MainActivity activity = build();
        idle();
        // After applyPurchaseState(activity, true) no popup appears, yet the count still restarts
        // to 1.
        MainActivity.applyPurchaseState(activity, true);
        settings("AdLoadFailCount", "8");
        MainActivity.showInterstitialAd(activity);
        idle();
        assertNull(activity.currentDialog);
        assertEquals("1", failCount());
    }

    @Test
    public void aLoadedInterstitialIsKeptUntilShownAndReloadedWhenDismissed() {
        InterstitialUnit.serveAds = true;
        MainActivity activity = build();
        idle();
        InterstitialUnit ad = activity.interstitialAd;
        MainActivityCallback callback = (MainActivityCallback) ad.contentCallback;
        // Showing the ad clears the field, so the ad is not shown twice.
        callback.onAdShowedFullScreenContent();
        assertNull(activity.interstitialAd);
        // The flag is set before dismissal to prove that dismissal resets it; after idle a new
        // unit, distinct from the old one, is loaded with no failure counted.
        activity.interstitialAdLoadRequested = true;
        callback.onAdDismissedFullScreenContent();
        assertFalse(activity.interstitialAdLoadRequested);
        idle();
        assertNotNull(activity.interstitialAd);
        assertNotSame(ad, activity.interstitialAd);
        assertEquals("0", failCount());
    }

    @Test
    public void scoreScreenBannerLoadsOnlyWhenNotPurchased() {
        MainActivity activity = build();
        idle();
        Intent intent = new Intent(activity, ActivityShowScore.class).putExtra("songNumber", "1");
        AdView banner = Robolectric.buildActivity(ActivityShowScore.class, intent).setup().get().findViewById(R.id.adViewShowScore);
        idle();
        // Not yet purchased: the banner is visible and its load was attempted and failed.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.failure);

        MainActivity.applyPurchaseState(activity, true);
        banner = Robolectric.buildActivity(ActivityShowScore.class, intent).setup().get().findViewById(R.id.adViewShowScore);
        idle();
        // Once purchased, the banner is hidden and never loaded, so no failure is recorded.
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(banner.failure);
    }
}
