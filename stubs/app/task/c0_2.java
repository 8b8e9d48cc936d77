// Stand-in for the billing client's acknowledge timeout: tells the listener the request timed out.
package app.task;

import b2.b_2;

public final class c0_2 implements Runnable {
    public final PurchaseClientImpl client;
    public final b_2 listener;

    public c0_2(PurchaseClientImpl client, b_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(BillingErrors.SERVICE_TIMEOUT);
    }
}
