// Stand-in for the ads SDK's task listener entry; listener is null once removed.
package tasks;

public class ListenerEntry {
    public final Object lock = new Object();
    public ChainedStep listener;

    public ListenerEntry(ChainedStep listener) {
        this.listener = listener;
    }
}
