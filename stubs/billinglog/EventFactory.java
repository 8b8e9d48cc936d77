// Stand-in for the billing library's log entry factory.
package billinglog;

import app.task.BillingError;

import f4.i3_2;

public final class EventFactory {
    public static i3_2 createEvent(int eventCode, int operation, BillingError result) {
        return new i3_2(eventCode, operation, result);
    }
}
