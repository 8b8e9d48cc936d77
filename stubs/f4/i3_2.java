// Stand-in for the billing library's log entry: an event code, the operation and its result.
package f4;

import app.task.BillingError;

public final class i3_2 {
    public final int eventCode;
    public final int operation;
    public final BillingError result;

    public i3_2(int eventCode, int operation, BillingError result) {
        this.eventCode = eventCode;
        this.operation = operation;
        this.result = result;
    }
}
