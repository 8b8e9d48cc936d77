// Stand-in for the billing client's buy-intent request with extra params; the store needs only the product.
package app.task;

import android.os.Bundle;

public final class BuyIntentCallable extends LegacyBuyCallable {
    public BuyIntentCallable(PurchaseClientImpl client, int apiVersion, String productId, String skuType,
            PurchaseFlowParams flowParams, Bundle extraParams) {
        super(client, productId, skuType);
    }
}
