// Stand-in for the ads SDK's immutable list: k items, read with get.
package com.google.android.gms.internal.ads;

public class e0_2 {
    private final Object[] items;
    public final int k;

    public e0_2(Object... items) {
        this.items = items;
        k = items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
