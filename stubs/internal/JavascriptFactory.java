// Stand-in for the ads SDK's JavaScript engine factory settings.
package internal;

import android.content.Context;

public class JavascriptFactory {
    public Context context;
    public Object config;
    public String javascriptPath;
}
