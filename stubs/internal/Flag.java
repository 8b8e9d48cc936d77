// Stand-in for an ads SDK flag: a key into Settings.store with a default value; h() reads it.
package internal;

import client.Settings;

public final class Flag {
    public final Object value;

    public Flag(Object value) {
        this.value = value;
    }

    public Object h() {
        return Settings.INSTANCE.store.get(this);
    }
}
