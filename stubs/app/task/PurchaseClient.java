// Stand-in for the billing library's client interface.
package app.task;

import b2.g_2;
import b2.j_2;
import b2.l_2;

public interface PurchaseClient {
    boolean isReady();

    // Queries the owned purchases of a type ("inapp" or "subs").
    void b(String type, j_2 listener);

    // Queries the SKU details of the given type and ids.
    void c(l_2 params, ResultListener listener);

    // Starts the connection to the billing service.
    void d(g_2 listener);
}
