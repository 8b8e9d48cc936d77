package internal;

// Stand-in for the ads SDK's queued network request.
public class QueuedRequest {
}
