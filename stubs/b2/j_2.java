// Stand-in for the billing library's purchases query listener.
package b2;

import app.task.BillingError;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j_2 {
    void a(BillingError result, List<Purchase> purchases);
}
