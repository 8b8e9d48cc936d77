// Stand-in for the billing library's client: talks to the in-process BillingStore instead of a
// billing service and answers later on the main thread.
package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.a0_2;

import b2.g_2;
import b2.j_2;
import b2.l_2;

import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class PurchaseClientImpl implements PurchaseClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final Context context;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final a0_2 logger = new a0_2();
    public final UpdateNotifier updateNotifier;
    public final String libraryVersion = "stand-in";
    public final boolean pendingPurchasesEnabled;
    public boolean subscriptionsSupported = true;
    public boolean extraParamsSupported = true;
    public boolean multiItemSupported = true;
    public boolean productDetailsSupported = true;
    public boolean offerTokensSupported = true;
    public boolean skuPackageNameSupported = true;
    public boolean alternativeBillingEnabled = false;
    // Acknowledge support
    public boolean l = true;
    private volatile boolean ready;

    public PurchaseClientImpl(z_2 config, Context context, k_2 listener, Object alternativeBillingListener) {
        this.context = context.getApplicationContext();
        this.updateNotifier = new UpdateNotifier(listener);
        this.pendingPurchasesEnabled = config != null;
    }

    public PurchaseClientImpl(Object alternativeBillingListener, z_2 config, Context context) {
        this(config, context, null, alternativeBillingListener);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void d(g_2 listener) {
        uiHandler.post(() -> {
            if (BillingStore.connectionFails()) {
                listener.a(BillingErrors.create(3, "Billing service unavailable on device."));
            } else {
                ready = true;
                listener.a(BillingErrors.OK);
            }
        });
    }

    @Override
    public void c(l_2 params, ResultListener listener) {
        // Queries without checking isReady, whereas BillingClient answers SERVICE_DISCONNECTED
        // when it is called before the connection is ready.
        runAsync(() -> {
            var details = BillingStore.skuDetails(params.a, params.b);
            uiHandler.post(() -> listener.onResult(BillingErrors.OK, details));
            return null;
        }, 30000L, new DispatchTask(this, listener), uiHandler);
    }

    @Override
    public void b(String type, j_2 listener) {
        // There is no isReady check here either, whereas BillingClient would answer
        // SERVICE_DISCONNECTED.
        uiHandler.post(() -> listener.a(BillingErrors.OK, BillingStore.purchases(type)));
    }

    // Runs the callable in the background; if it has not finished within the timeout, onTimeout is posted on handler.
    public <T> Future<T> runAsync(Callable<T> callable, long timeoutMs, Runnable onTimeout, Handler handler) {
        Future<T> future = EXECUTOR.submit(callable);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMs);
        }
        return future;
    }

    public Handler e() {
        return uiHandler;
    }

    // The result reported when a request could not be started.
    public BillingError g() {
        return BillingErrors.SERVICE_DISCONNECTED;
    }

    // Reports a purchase flow result to the purchases-updated listener.
    public void notifyResult(BillingError result) {
        notifyResult(result, null);
    }

    public void notifyResult(BillingError result, List<Purchase> purchases) {
        uiHandler.post(() -> updateNotifier.getListener().a(result, purchases));
    }

    public static final class UpdateNotifier {
        private final k_2 listener;

        UpdateNotifier(k_2 listener) {
            this.listener = listener;
        }

        public k_2 getListener() {
            return listener;
        }
    }
}
