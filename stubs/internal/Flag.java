// Stand-in for an ads SDK flag: a key into Settings.store with a default value; get() reads it.
package internal;

import client.Settings;

public final class Flag {
    public final Object value;

    public Flag(Object value) {
        this.value = value;
    }

    public Object get() {
        return Settings.INSTANCE.store.get(this);
    }
}
