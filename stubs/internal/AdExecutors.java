// Stand-in for the ads SDK's executors.
package internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class AdExecutors {
    public static final ExecutorService SCHEDULED = new ScheduledThreadPoolExecutor(1);
}
