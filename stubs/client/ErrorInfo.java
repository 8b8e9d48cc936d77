// Stand-in for the ads SDK's error details passed to ad listeners.
package client;

public class ErrorInfo extends com.google.android.gms.ads.AdError {
    public ErrorInfo(int code, String message) {
        super(code, message);
    }
}
