// Stand-in for the ads SDK's player event dispatcher.
package internal;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    public final Map<Integer, EventInfo> pendingEvents = new HashMap<>();
    public final ListenerRegistry listeners = new ListenerRegistry();

    public EventInfo newEventInfo() {
        return new EventInfo();
    }
}
