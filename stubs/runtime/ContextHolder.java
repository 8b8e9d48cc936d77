package runtime;

import android.content.Context;

// Stand-in for the ads SDK's app context holder (set by z3.nj.a).
public class ContextHolder {
    public Context context;

    public Context getContext() {
        return context;
    }
}
