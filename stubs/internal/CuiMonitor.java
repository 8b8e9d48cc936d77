// Stand-in for the ads SDK's client UI monitor: collects events in batchBuilder; each scheduled
// run hands the batch off (there is no server to send it to) and starts a new one.
package internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import client.Settings;
import java.util.ArrayList;
import java.util.List;

public class CuiMonitor implements Runnable {
    public static final Object INIT_LOCK = new Object();
    public static final Object EVENT_LOCK = new Object();

    public final Context context;
    public final ApplicationInfo clientInfo;
    public KeyMapper keyMapper = key -> key;
    public List<String> attributes = new ArrayList<>();
    public boolean started;
    public String appId;
    public long startTime;
    public MessageBuilder batchBuilder = new MessageBuilder(new CuiEventBatch());

    public CuiMonitor(Context context) {
        this.context = context;
        clientInfo = context.getApplicationInfo();
    }

    public static boolean isEnabled() {
        return (Boolean) Settings.INSTANCE.store.get(Flags.CUI_ENABLED);
    }

    @Override
    public void run() {
        synchronized (EVENT_LOCK) {
            batchBuilder = new MessageBuilder(new CuiEventBatch());
        }
    }

    public interface KeyMapper {
        String map(String key);
    }
}
