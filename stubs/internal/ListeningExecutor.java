// Stand-in for the ads SDK's listening executor.
package internal;

import java.util.concurrent.ExecutorService;

public interface ListeningExecutor extends ExecutorService {
}
