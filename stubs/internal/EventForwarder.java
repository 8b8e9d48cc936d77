package internal;

// Stand-in for the ads SDK's media event forwarder; source is a PlayerWrapper.
public class EventForwarder {
    public Object source;
}
