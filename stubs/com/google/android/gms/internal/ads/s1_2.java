package com.google.android.gms.internal.ads;

// Stand-in for the ads SDK's media player: p is its event dispatcher (internal.EventDispatcher).
public class s1_2 {
    public static int V;
    public Object p;
}
