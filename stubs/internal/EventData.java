package internal;

// Stand-in for the ads SDK's player event data.
public class EventData {
}
