/**
 * One int read from a buffer.
 */
public class IntValueHolder {

    int value;

    IntValueHolder() {
    }

    void load(PacketBuffer in) {
        // Each load replaces value with the next int from the buffer.
        this.value = in.readIntVal((byte) -103);
    }
}
