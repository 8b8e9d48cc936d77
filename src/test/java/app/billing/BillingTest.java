/*
 * Robolectric tests of the buying flow against BillingStore, which each test stocks with products
 * and steers. They cover connecting, reading prices and purchases, the buy dialog, acknowledging a
 * purchase and storing it in GeneralSettings.Waitl, retrying a failed connection, and each way a
 * purchase request is refused. Each test starts from a fresh database and a reset store, opens
 * MainActivity and lets the store's answers settle before asserting. Error cases put a hand-built
 * PurchaseClientImpl into the activity, then check the event code it logs and the result its
 * purchase listener hears.
 */
package app.billing;

import static com.torbevan.jozsefattila.MainScreenTest.click;
import static com.torbevan.jozsefattila.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.task.BillingError;
import app.task.BillingErrors;
import app.task.PurchaseClient;
import app.task.PurchaseClientImpl;
import app.task.z_2;

import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The JSON is left unclosed so each test can append extra fields before the closing brace.
     */
    static final String FULL = "{\"productId\":\"fullprice\",\"type\":\"inapp\"";
    MainActivity activity;
    /**
     * Collects every result heard by the purchase listener of a client made by client(), newest
     * last.
     */
    final List<BillingError> heard = new ArrayList<>();

    // The store answers on background threads, then on the main looper
    static void settle() throws InterruptedException {
        // Five rounds of a 20 ms sleep then idle, about 100 ms in all, give answers that hop
        // between threads time to reach the main looper.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    static String waitl() {
        // Read as text; depending on what last wrote it, tests see "0", "1" or "false".
        return OrganistDatabaseTest.query("SELECT Waitl FROM GeneralSettings;");
    }

    // First run after installing, with the store's products or none
    void start(boolean products) throws InterruptedException {
        OrganistDatabaseTest.freshDatabase();
        BillingStore.reset();
        if (products) {
            BillingStore.addProduct("fullprice", "inapp", "$9.99");
            BillingStore.addProduct("monthlysubscription", "subs", "$0.99");
        }
        activity = open();
    }

    static MainActivity open() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    int buyButton(MainActivity activity) {
        return activity.findViewById(R.id.fabBuy).getVisibility();
    }

    Dialog openBuyDialog() {
        click(activity, R.id.fabBuy);
        return ShadowDialog.getLatestDialog();
    }

    // Buy, then the billing proxy activity as Android would start it
    void buy(Dialog dialog) throws InterruptedException {
        dialog.findViewById(R.id.btnBuyApp).performClick();
        // The buy click only records the start of the proxy activity, so the test checks the
        // intent's target, creates the proxy itself, then settles so the result reaches
        // MainActivity.
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).create();
        settle();
    }

    PurchaseClientImpl client(boolean connected) {
        // The listener appends each result to heard; with connected false, d is never called, and
        // the SERVICE_DISCONNECTED case uses such a client.
        PurchaseClientImpl client = new PurchaseClientImpl(new z_2(0), activity, (result, purchases) -> heard.add(result), null);
        if (connected) {
            client.d(result -> { });
            idle();
        }
        return client;
    }

    // Buy with this client and these details: the dialog closes, nothing is launched, and the
    // client logs the event and tells the purchase listener the result
    void assertReported(PurchaseClientImpl client, String details, BillingError expected, int event) throws Exception {
        Dialog dialog = openBuyDialog();
        // The client and details are swapped in after the dialog opens, so the click uses them.
        activity.billingClient = client;
        activity.fullProductDetails = new SkuDetails(new JSONObject(details));
        dialog.findViewById(R.id.btnBuyApp).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The buy must log exactly one entry, and that entry's result must agree with what the
        // listener heard.
        assertEquals(1, client.logger.entries.size());
        assertEquals(event, client.logger.entries.get(0).eventCode);
        BillingError result = heard.get(heard.size() - 1);
        assertEquals(expected.a, result.a);
        assertEquals(expected.debugMessage, result.debugMessage);
        assertEquals(expected.a, client.logger.entries.get(0).result.a);
    }

    @Test
    public void startConnectsAndReadsProductsAndPurchases() throws Exception {
        start(true);
        assertTrue(activity.billingClient.isReady());
        assertEquals("$9.99", activity.fullProductPrice);
        assertEquals("$0.99", activity.subscriptionPrice);
        // Purchases were read and none was paid for, so Waitl is "0" and the buy button stays.
        assertEquals("0", waitl());
        assertEquals(View.VISIBLE, buyButton(activity));
    }

    @Test
    public void buyDialogShowsThePricesAndCancelClosesIt() throws Exception {
        start(true);
        Dialog dialog = openBuyDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.rbBuyFullProduct)).getText().toString().contains("$9.99"));
        assertTrue(((TextView) dialog.findViewById(R.id.rbBuySubscription)).getText().toString().contains("$0.99"));
        // With prices known, the not-connected hint is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lblBuyNotConnected).getVisibility());
        dialog.findViewById(R.id.btnBuyCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buyDialogWithoutPricesShowsTheHintAndReconnectsAClientNotReady() throws Exception {
        start(false);
        PurchaseClient ready = activity.billingClient;
        assertEquals(View.VISIBLE, openBuyDialog().findViewById(R.id.lblBuyNotConnected).getVisibility());
        // With a ready client, opening the dialog keeps it; with a client that is not ready,
        // opening the dialog replaces it with a new one that is ready after settle.
        assertSame(ready, activity.billingClient);

        PurchaseClient notReady = activity.billingClient = client(false);
        assertEquals(View.VISIBLE, openBuyDialog().findViewById(R.id.lblBuyNotConnected).getVisibility());
        settle();
        assertNotSame(notReady, activity.billingClient);
        assertTrue(activity.billingClient.isReady());
    }

    @Test
    public void onlyAPaidPurchaseIsAcknowledgedAndStoredAndARestartReadsIt() throws Exception {
        start(true);
        Dialog dialog = openBuyDialog();
        ((RadioButton) dialog.findViewById(R.id.rbBuySubscription)).setChecked(true);
        buy(dialog);
        assertFalse(dialog.isShowing());
        // The store never approved the subscription, so no purchase is kept, Waitl stays "0" and
        // the buy button remains.
        assertTrue(BillingStore.purchases("subs").isEmpty());
        assertEquals("0", waitl());
        assertEquals(View.VISIBLE, buyButton(activity));

        // Once the store approves fullprice, buying it leaves the purchase acknowledged, sets
        // Waitl to 1 and hides the buy button.
        BillingStore.approvePurchase("fullprice");
        buy(openBuyDialog());
        assertTrue(BillingStore.purchases("inapp").get(0).c.optBoolean("acknowledged"));
        assertEquals("1", waitl());
        assertEquals(View.GONE, buyButton(activity));

        // Clearing Waitl and reopening proves that start-up reads the purchase back from the store
        // and sets Waitl to 1 again.
        OrganistDatabase.database.execSQL("UPDATE GeneralSettings SET Waitl = 0;");
        assertEquals(View.GONE, buyButton(open()));
        assertEquals("1", waitl());
    }

    @Test
    public void aFailedConnectionIsRetriedLater() throws Exception {
        OrganistDatabaseTest.freshDatabase();
        BillingStore.reset();
        BillingStore.failConnection(true);
        // Taking the thread set before opening lets the test spot the new thread that
        // java.util.Timer names "Timer-" followed by a number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        activity = open();
        // The retry waits two minutes on a new Timer's thread
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertTrue(started.stream().anyMatch(thread -> thread.getName().startsWith("Timer-")));
        assertFalse(activity.billingClient.isReady());
        // After the failed connection, Waitl reads "false" rather than "0".
        assertEquals("false", waitl());

        BillingStore.failConnection(false);
        // RefreshTask is run at once instead of waiting two minutes; with the connection allowed,
        // the client becomes ready and Waitl becomes "0".
        new RefreshTask(activity).run();
        settle();
        assertTrue(activity.billingClient.isReady());
        assertEquals("0", waitl());
    }

    @Test
    public void buyIsRefusedBeforeTheStoreIsAskedWhenTheClientCannotBuy() throws Exception {
        start(false);
        Dialog dialog = openBuyDialog();
        ((RadioButton) dialog.findViewById(R.id.rbBuyFullProduct)).setChecked(false);
        dialog.findViewById(R.id.btnBuyApp).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A client from the other constructor, with a null listener: the buy closes the dialog and
        // logs a single entry, event 12.
        PurchaseClientImpl noListener = new PurchaseClientImpl(null, new z_2(0), activity);
        noListener.d(result -> { });
        dialog = openBuyDialog();
        activity.billingClient = noListener;
        activity.fullProductDetails = new SkuDetails(new JSONObject(FULL + "}"));
        dialog.findViewById(R.id.btnBuyApp).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, noListener.logger.entries.size());
        assertEquals(12, noListener.logger.entries.get(0).eventCode);

        // Each later case breaks one thing: the client is not connected, subscriptions are off for
        // a subs product, extra params are off with a packageName field, or offer tokens are off
        // with an offerIdToken field. Each must log its own event code and report the matching
        // error.
        assertReported(client(false), FULL + "}", BillingErrors.SERVICE_DISCONNECTED, 2);
        PurchaseClientImpl client = client(true);
        client.subscriptionsSupported = false;
        assertReported(client, "{\"productId\":\"monthlysubscription\",\"type\":\"subs\"}", BillingErrors.SUBSCRIPTIONS_UNSUPPORTED, 9);
        client = client(true);
        client.extraParamsSupported = false;
        assertReported(client, FULL + ",\"packageName\":\"com.example\"}", BillingErrors.EXTRA_PARAMS_UNSUPPORTED, 18);
        client = client(true);
        client.offerTokensSupported = false;
        assertReported(client, FULL + ",\"offerIdToken\":\"offer\"}", BillingErrors.OFFER_TOKEN_UNSUPPORTED, 21);
    }

    @Test
    public void aFailingOrSilentStoreIsReported() throws Exception {
        start(false);
        // A product id the store was never given fails with the error create(4, "Item
        // unavailable.") builds, logged as event 23.
        assertReported(client(true), "{\"productId\":\"gone\",\"type\":\"inapp\"}", BillingErrors.create(4, "Item unavailable."), 23);
        // The store is busy for longer than the 5 s the buy call waits
        synchronized (BillingStore.class) {
            // The assertion runs inside the lock, so the store stays busy for the whole buy call.
            assertReported(client(true), FULL + "}", BillingErrors.SERVICE_TIMEOUT, 4);
        }
    }

    @Test
    public void aTimedOutProductQueryIsLoggedAndLeavesThePricesEmpty() throws Exception {
        start(false);
        // The store does not answer within the query's 30 s
        synchronized (BillingStore.class) {
            activity.setupBilling();
            // Moving the main looper on 31 s while the lock is held passes the 30 s limit. The
            // first log entry is then event 24 with SERVICE_TIMEOUT, and both prices stay empty
            // strings.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        }
        PurchaseClientImpl client = (PurchaseClientImpl) activity.billingClient;
        assertEquals(24, client.logger.entries.get(0).eventCode);
        assertEquals(BillingErrors.SERVICE_TIMEOUT, client.logger.entries.get(0).result);
        assertEquals("", activity.fullProductPrice + activity.subscriptionPrice);
    }
}
