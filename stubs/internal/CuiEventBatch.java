// Stand-in for the ads SDK's batch message of CuiEventEntry.
package internal;

import java.util.ArrayList;
import java.util.List;

public class CuiEventBatch extends Message {
    public List<CuiEventEntry> entries = new ArrayList<>();

    public int getEntryCount() {
        return entries.size();
    }

    public static void addEntry(CuiEventBatch batch, CuiEventEntry entry) {
        batch.entries.add(entry);
    }

    @Override
    public Message copy() {
        CuiEventBatch copy = (CuiEventBatch) super.copy();
        copy.entries = new ArrayList<>(entries);
        return copy;
    }
}
