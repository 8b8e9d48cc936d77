package common;

import android.util.Log;

// Stand-in for the ads SDK's trace logger.
public final class DebugLog {
    public static void trace(String message) {
        Log.v("Ads", message);
    }
}
