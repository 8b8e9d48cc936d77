// Stand-in for the ads SDK's ad request and its builder; the app sets nothing on them.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
