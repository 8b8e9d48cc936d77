// Stand-in for the ads SDK's app info: the start time is when the app was first installed.
package info;

import android.content.Context;

public class AppInfo {
    public static final AppInfo INSTANCE = new AppInfo();

    public long getStartTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception ex) {
            return 0;
        }
    }
}
