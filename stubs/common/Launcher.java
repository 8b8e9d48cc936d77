// Stand-in for the ads SDK's activity launcher: canLaunch says whether an activity takes the
// intent.
package common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Launcher {
    public boolean canLaunch(Context context, Intent intent, Bundle options) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public void launch(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
