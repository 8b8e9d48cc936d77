// Stand-in for the ads SDK's debug logger.
package internal;

import android.util.Log;

public class AdDebugLog {
    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void warn(String message, Throwable ex) {
        Log.w("Ads", message, ex);
    }
}
