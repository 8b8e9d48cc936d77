// Stand-in for the ads SDK's platform version constants.
package internal;

import android.os.Build;

public final class Versions {
    public static final int API_LEVEL = Build.VERSION.SDK_INT;
}
