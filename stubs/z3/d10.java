// Stand-in for the ads SDK's logger.
package z3;

import android.util.Log;

public class d10 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void h(String message, Throwable ex) {
        Log.w("Ads", message, ex);
    }
}
