// Stand-in for the ads SDK's background executors.
package z3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class x00 {
    public static final ExecutorService a = Executors.newCachedThreadPool();
    public static final ExecutorService b = Executors.newSingleThreadExecutor();
}
