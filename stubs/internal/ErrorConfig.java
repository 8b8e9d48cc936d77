// Stand-in for the ads SDK's error reporting settings.
package internal;

import android.content.Context;

public class ErrorConfig {
    public Context context;
    public String versionInfo;
}
