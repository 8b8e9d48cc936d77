package internal;

// Stand-in for the ads SDK's player event relay; source is a PlayerWrapper.
public class EventRelay {
    public Object source;
}
