// Stand-in for the billing library's logging helper and response bundle readers.
package billingutil;

import android.os.Bundle;
import android.util.Log;

public final class BillingLogger {
    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarningWithError(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    // RESPONSE_CODE of the bundle; 6 (ERROR) when there is none.
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
