// Stand-in for the ads SDK's queued media event: its info and event.
package internal;

public class EventNotifier {
    public final EventInfo info;
    public final media.MediaEvent event;

    public EventNotifier(EventInfo info, media.MediaEvent event) {
        this.info = info;
        this.event = event;
    }
}
