// Stand-in for the billing library's SKU details listener.
package app.task;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface ResultListener {
    void onResult(BillingError result, List<SkuDetails> skuDetailsList);
}
