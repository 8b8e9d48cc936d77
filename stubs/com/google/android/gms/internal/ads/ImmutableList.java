// Stand-in for the ads SDK's immutable list: size items, read with get.
package com.google.android.gms.internal.ads;

public class ImmutableList {
    private final Object[] items;
    public final int size;

    public ImmutableList(Object... items) {
        this.items = items;
        size = items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
