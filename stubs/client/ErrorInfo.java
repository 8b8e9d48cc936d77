// Stand-in for the ads SDK's error details passed to ad listeners.
package client;

public class ErrorInfo extends r2.a_2 {
    public ErrorInfo(int code, String message) {
        super(code, message);
    }
}
