// Stand-in for the ads SDK's flag registry: a(context) gives the SDK the app context; w9 (off)
// allows initialising on a background thread.
package z3;

import android.content.Context;
import internal.Flag;

public class nj {
    public static final Flag w9 = new Flag(false);

    public static void a(Context context) {
        runtime.Services.INSTANCE.contextHolder.context = context.getApplicationContext();
    }
}
