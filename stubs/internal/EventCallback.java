// Stand-in for the ads SDK's queued player event: its info and data.
package internal;

public class EventCallback {
    public final EventInfo info;
    public final EventData data;

    public EventCallback(EventInfo info, EventData data, int kind) {
        this.info = info;
        this.data = data;
    }
}
