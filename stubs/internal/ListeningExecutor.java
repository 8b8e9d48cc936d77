package internal;

import java.util.concurrent.ExecutorService;

// Stand-in for the ads SDK's listening executor.
public interface ListeningExecutor extends ExecutorService {
}
