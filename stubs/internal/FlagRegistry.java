// Stand-in for the ads SDK's flag registry: initialize(context) gives the SDK the app context;
// BACKGROUND_INITIALIZATION (off) allows initialising on a background thread.
package internal;

import android.content.Context;

public class FlagRegistry {
    public static final Flag BACKGROUND_INITIALIZATION = new Flag(false);

    public static void initialize(Context context) {
        runtime.Services.INSTANCE.contextHolder.context = context.getApplicationContext();
    }
}
