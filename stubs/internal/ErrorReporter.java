// Stand-in for the ads SDK's error reporter; with no server to report to, it logs.
package internal;

import android.content.Context;
import android.util.Log;

public class ErrorReporter {
    public static ErrorReporter create(Context context, String versionInfo) {
        return new ErrorReporter();
    }

    public static ErrorReporter forContext(Context context) {
        return new ErrorReporter();
    }

    public void report(Throwable ex, String where) {
        Log.e("Ads", where, ex);
    }
}
