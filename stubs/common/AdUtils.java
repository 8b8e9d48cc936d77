// Stand-in for the ads SDK's utilities: the main-thread handler and the app id from the manifest.
package common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AdUtils {
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static String getAppId(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (Exception ex) {
            return null;
        }
    }
}
