// Stand-in for the ads SDK's signal failure.
package internal;

public class SignalException extends Exception {
}
