// Stand-in for the ads SDK's signal provider: signals are whatever it was given; a click URL gets
// them as its "ms" parameter.
package internal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public class SignalProvider {
    public String signals = "";

    public String getSignals() {
        return signals;
    }

    public Uri appendClickSignal(Uri uri, Context context, View view, Activity activity) throws SignalException {
        return uri.buildUpon().appendQueryParameter("ms", signals).build();
    }
}
