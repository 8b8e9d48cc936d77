// Stand-in for the ads SDK's player event relay; source is a PlayerWrapper.
package internal;

public class EventRelay {
    public Object source;
}
