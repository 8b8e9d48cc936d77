// Stand-in for the billing library's event logger: keeps the logged entries.
package androidx.fragment.app;

import f4.i3_2;

import java.util.ArrayList;
import java.util.List;

public final class a0_2 {
    public final List<i3_2> entries = new ArrayList<>();

    public synchronized void i(i3_2 entry) {
        entries.add(entry);
    }
}
