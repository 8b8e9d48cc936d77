// Stand-in for the ads SDK's protobuf-lite message base: copy() for MessageBuilder.copyOnWrite.
package internal;

public abstract class Message implements Cloneable {
    public Message copy() {
        try {
            return (Message) clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
