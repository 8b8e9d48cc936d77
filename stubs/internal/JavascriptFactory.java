package internal;

import android.content.Context;

// Stand-in for the ads SDK's JavaScript engine factory settings.
public class JavascriptFactory {
    public Context context;
    public Object config;
    public String javascriptPath;
}
