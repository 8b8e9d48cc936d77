// Stand-in for the ads SDK's background executors.
package internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutors {
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    public static final ExecutorService SINGLE_THREAD = Executors.newSingleThreadExecutor();
}
