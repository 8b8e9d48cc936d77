// Stand-in for the billing library's connection listener.
package b2;

import app.task.BillingError;

public interface g_2 {
    void a(BillingError result);
}
