// Stand-in for the ads SDK's trace logger.
package common;

import android.util.Log;

public final class DebugLog {
    public static void trace(String message) {
        Log.v("Ads", message);
    }
}
