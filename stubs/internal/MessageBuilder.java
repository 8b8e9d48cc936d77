// Stand-in for the ads SDK's protobuf-lite builder: copyOnWrite() copies message if build() has
// handed it out, so setters never change a built message.
package internal;

public class MessageBuilder {
    public Message message;
    private boolean built;

    public MessageBuilder(Message message) {
        this.message = message;
    }

    public void copyOnWrite() {
        if (built) {
            message = message.copy();
            built = false;
        }
    }

    public Message build() {
        built = true;
        return message;
    }
}
