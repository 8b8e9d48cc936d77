// Stand-in for the ads SDK's attribution reporting: reports its failures with reporter.
package internal;

import android.content.Context;

public class AttributionReporter {
    public Context context;
    public ErrorReporter reporter;
}
