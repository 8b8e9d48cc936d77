// Stand-in for the ads SDK's task completion source.
package tasks;

public class CompletionSource {
    public final AsyncResult outcome = new AsyncResult();
}
