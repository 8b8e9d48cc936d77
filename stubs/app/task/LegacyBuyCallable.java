// Stand-in for the billing client's buy-intent request without extra params: asks the store for a buy intent.
package app.task;

import android.os.Bundle;

import com.android.billingclient.api.BillingStore;

import java.util.concurrent.Callable;

public class LegacyBuyCallable implements Callable<Bundle> {
    public final PurchaseClientImpl client;
    public final String productId;
    public final String skuType;

    public LegacyBuyCallable(PurchaseClientImpl client, String productId, String skuType) {
        this.client = client;
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return BillingStore.requestBuy(client, productId, skuType);
    }
}
