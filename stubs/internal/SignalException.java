package internal;

// Stand-in for the ads SDK's signal failure.
public class SignalException extends Exception {
}
