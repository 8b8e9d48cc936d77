// Stand-in for the ads SDK's load error (code 2: network error).
package adsbase;

public class AdLoadFailure extends r2.a_2 {
    public AdLoadFailure(int code, String message) {
        super(code, message);
    }
}
