// Stand-in for the ads SDK's batch entry message wrapping one CuiEvent.
package internal;

public class CuiEventEntry extends Message {
    public CuiEvent event;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new CuiEventEntry());
    }

    public static void setEvent(CuiEventEntry entry, CuiEvent event) {
        entry.event = event;
    }
}
