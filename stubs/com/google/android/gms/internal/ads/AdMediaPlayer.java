// Stand-in for the ads SDK's media player: eventDispatcher is its event dispatcher (internal.EventDispatcher).
package com.google.android.gms.internal.ads;

public class AdMediaPlayer {
    public static int VERSION;
    public Object eventDispatcher;
}
