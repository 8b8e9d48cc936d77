// Stand-in for the ads SDK's relay of show events to the error listener.
package internal;

public class AdShowRelay {
    public final AdListeners callbacks = new AdListeners();
}
