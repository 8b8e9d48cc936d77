// Stand-in for the ads SDK's relay of load events to the ad listener.
package internal;

public class AdLoadRelay {
    public final AdListeners callbacks = new AdListeners();
}
