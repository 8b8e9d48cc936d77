// Stand-in for the ads SDK's player event data.
package internal;

public class EventData {
}
