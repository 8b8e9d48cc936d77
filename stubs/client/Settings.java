// Stand-in for the ads SDK's flag values: store maps a Flag to its value; an unset flag reads its
// default.
package client;

import internal.Flag;
import java.util.HashMap;
import java.util.Map;

public final class Settings {
    public static final Settings INSTANCE = new Settings();

    public final Map<Flag, Object> store = new HashMap<>() {
        @Override
        public Object get(Object key) {
            return containsKey(key) ? super.get(key) : ((Flag) key).value;
        }
    };

    public Object get(Flag flag) {
        return store.get(flag);
    }
}
