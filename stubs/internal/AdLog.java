// Stand-in for the ads SDK's logger.
package internal;

import android.util.Log;

public final class AdLog {
    public static void error(String message, Throwable ex) {
        Log.e("Ads", message, ex);
    }

    public static void warn(String message, Throwable ex) {
        Log.w("Ads", message, ex);
    }

    public static void notice(String message) {
        Log.i("Ads", message);
    }
}
