// Stand-in for the ads SDK's media event forwarder; source is a PlayerWrapper.
package internal;

public class EventForwarder {
    public Object source;
}
