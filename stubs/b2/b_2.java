// Stand-in for the billing library's acknowledge listener.
package b2;

import app.task.BillingError;

public interface b_2 {
    void a(BillingError result);
}
