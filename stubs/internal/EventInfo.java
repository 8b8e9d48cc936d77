package internal;

import android.os.SystemClock;

// Stand-in for the ads SDK's player event info: when the event happened.
public class EventInfo {
    public final long time = SystemClock.elapsedRealtime();
}
