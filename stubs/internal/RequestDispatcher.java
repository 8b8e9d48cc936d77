// Stand-in for the ads SDK's request dispatcher: its queue of requests.
package internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestDispatcher {
    public final BlockingQueue<QueuedRequest> queue = new LinkedBlockingQueue<>();
}
