// Stand-in for the ads SDK's listener set: queued events go to every listener on flush().
package internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ListenerRegistry {
    public final List<Consumer<Object>> listeners = new ArrayList<>();
    private final List<Object> queued = new ArrayList<>();

    public void queueEvent(int id, Object event) {
        queued.add(event);
    }

    public void flush() {
        List<Object> events = new ArrayList<>(queued);
        queued.clear();
        for (Object event : events)
            for (Consumer<Object> listener : listeners)
                listener.accept(event);
    }
}
