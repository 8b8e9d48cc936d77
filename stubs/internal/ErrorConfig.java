package internal;

import android.content.Context;

// Stand-in for the ads SDK's error reporting settings.
public class ErrorConfig {
    public Context context;
    public String versionInfo;
}
