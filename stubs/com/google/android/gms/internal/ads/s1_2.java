// Stand-in for the ads SDK's media player: p is its event dispatcher (internal.EventDispatcher).
package com.google.android.gms.internal.ads;

public class s1_2 {
    public static int V;
    public Object p;
}
