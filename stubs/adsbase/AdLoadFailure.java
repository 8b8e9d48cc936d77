// Stand-in for the ads SDK's load error (code 2: network error).
package adsbase;

public class AdLoadFailure extends com.google.android.gms.ads.AdError {
    public AdLoadFailure(int code, String message) {
        super(code, message);
    }
}
