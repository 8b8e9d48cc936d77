// Stand-in for the billing client's acknowledge request: marks the purchase acknowledged in the store.
package b2;

import app.task.BillingErrors;
import app.task.PurchaseClientImpl;

import com.android.billingclient.api.BillingStore;

import java.util.concurrent.Callable;

public final class q_2 implements Callable<Void> {
    public final PurchaseClientImpl client;
    public final a_2 params;
    public final b_2 listener;

    public q_2(PurchaseClientImpl client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // Answered by the in-process store, not the Play service: OK, or 8 when no purchase has
        // the token.
        boolean owned = BillingStore.acknowledge(params.a);
        client.uiHandler.post(() -> listener.a(owned ? BillingErrors.OK : BillingErrors.create(8, "Item not owned.")));
        return null;
    }
}
