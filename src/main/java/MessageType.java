/**
 * The kinds of public chat message an entity can say, by the id sent with the message: a plain
 * message, one typed by the autochat feature, and one sent in the quick-chat form.
 */
public class MessageType implements Coded {

    static final MessageType NORMAL = new MessageType(0);
    static final MessageType AUTOCHAT = new MessageType(1);
    static final MessageType QUICKCHAT = new MessageType(2);

    final int id;

    MessageType(int id) {
        this.id = id;
    }

    static MessageType[] values(int guard) {
        return new MessageType[] {NORMAL, AUTOCHAT, QUICKCHAT};
    }

    @Override
    public int readAt(int guard) {
        return this.id;
    }

    @Override
    public int readValue() {
        return this.id;
    }
}
