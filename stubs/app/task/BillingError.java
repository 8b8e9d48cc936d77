// Stand-in for the billing library's result: a response code and its debug message.
package app.task;

public final class BillingError {
    public final int a;
    public final String debugMessage;

    public BillingError(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.debugMessage = debugMessage;
    }
}
