// Stand-in for the ads SDK's queue of fetched page content; items is guarded by lock.
package internal;

import java.util.ArrayList;
import java.util.List;

public class ContentQueue {
    public final Object lock = new Object();
    public final List<ContentBuffer> items = new ArrayList<>();

    public void add(ContentBuffer buffer) {
        synchronized (lock) {
            items.add(buffer);
        }
    }
}
