// Stand-in for the ads SDK's player event info: when the event happened.
package internal;

import android.os.SystemClock;

public class EventInfo {
    public final long time = SystemClock.elapsedRealtime();
}
