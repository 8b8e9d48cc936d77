// Stand-in for the billing library's purchase flow parameters.
package app.task;

import billingutil.ItemList;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public final class PurchaseFlowParams {
    public boolean packageNameSet;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;
    public SubscriptionUpdate subscriptionUpdate;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean offerPersonalized;
    public ItemList productDetailsList;

    public static final class SubscriptionUpdate {
        public String oldPurchaseToken;
        public int prorationMode;
        public int replacementMode;
        public String originalExternalTransactionId;

        public static final class Builder {
            public boolean allowEmpty;
        }
    }

    /**
     * Empty here; the library's ProductDetailsParams holds product details and an offer token.
     */
    public static final class ProductParams {
    }
}
