// Stand-in for the ads SDK's task: settled once, by complete (value), fail (exception) or cancel.
package tasks;

public class AsyncResult {
    public boolean done, canceled;
    public Object value;
    public Exception exception;

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized void complete(Object value) {
        if (!done) {
            done = true;
            this.value = value;
        }
    }

    public synchronized void fail(Exception exception) {
        if (!done) {
            done = true;
            this.exception = exception;
        }
    }

    public synchronized void cancel() {
        if (!done)
            done = canceled = true;
    }
}
