// Stand-in for the ads SDK's app context holder (set by FlagRegistry.initialize).
package runtime;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public Context getContext() {
        return context;
    }
}
