// Stand-in for the billing library's purchases-updated listener.
package app.task;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface k_2 {
    void a(BillingError result, List<Purchase> purchases);
}
