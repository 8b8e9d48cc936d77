package tasks;

// Stand-in for the ads SDK's task completion source.
public class CompletionSource {
    public final AsyncResult outcome = new AsyncResult();
}
