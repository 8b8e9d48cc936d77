// Stand-in for the ads SDK's queued network request.
package internal;

public class QueuedRequest {
}
