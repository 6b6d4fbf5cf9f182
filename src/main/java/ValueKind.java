/**
 * Coded values that wrap one int, with five shared instances for 0 to 4, plus a reader for an
 * optional int packed in a byte stream. Both Coded accessors return the stored value, and readAt
 * ignores its argument. ZERO is set by its field initialiser and the other four by the static
 * block, so all of them exist before the class is first used.
 */
public class ValueKind implements Coded {

    final int rawValue;

    // Reads a 255-terminated block holding at most one value; null when it holds none
    static Integer readOptionalInt(PacketBuffer buffer, int flag) {
        try {
            int count = 0;
            boolean hasNext = false;
            while (true) {
                // Each outer round reads one marker byte: 255 ends the block, 0 opens a group, and
                // any other value throws.
                int groupFlag = buffer.readUnsignedByte((byte) -96);
                // A lone 255, or a group with no entries followed by 255, returns null. The
                // sequence 0, one entry, 255, 255 returns that entry's value.
                if (groupFlag == 255) {
                    if (flag <= 1689577039) {
                        throw new IllegalStateException();
                    }

                    Integer result;
                    if (hasNext) {
                        if (flag <= 1689577039) {
                            throw new IllegalStateException();
                        }

                        result = count;
                    } else {
                        result = null;
                    }

                    return result;
                }

                if (0 != groupFlag) {
                    if (flag <= 1689577039) {
                        throw new IllegalStateException();
                    }

                    throw new IllegalStateException("");
                }

                while (true) {
                    // A 255 closes the current group. Any other byte is treated as the start of an
                    // entry, so the position is moved before readFlag and readSmartValue read it.
                    if (buffer.readUnsignedByte((byte) -63) == 255) {
                        if (flag <= 1689577039) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                    buffer.position -= -290410379;
                    // A non-zero flag throws, and so does any second entry, because hasNext stays
                    // set across groups; a block can therefore carry at most one value.
                    if (buffer.readFlag(-401025442) != 0) {
                        if (flag <= 1689577039) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException("");
                    }

                    if (hasNext) {
                        if (flag <= 1689577039) {
                            throw new IllegalStateException();
                        }

                        throw new IllegalStateException("");
                    }

                    // The smart value read here is held until the outer 255 marker, which returns
                    // it.
                    count = PacketBuffer.readSmartValue(buffer, 1358414633);
                    hasNext = true;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ok.af(" + ')');
        }
    }

    @Override
    public int readAt(int cursor) {
        try {
            return rawValue * -137820307;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ok.af(" + ')');
        }
    }

    @Override
    public int readValue() {
        return rawValue * -137820307;
    }

    ValueKind(int value) {
        rawValue = 2118851173 * value;
    }

    public static final int ENCODED_LIMIT = 128;
    static final int SIZE = 72;
    static final ValueKind ZERO = new ValueKind(0);
    static final ValueKind ONE;
    static final ValueKind TWO;
    public static final ValueKind THREE;
    static final ValueKind FOUR;
    static {
        ONE = new ValueKind(1);
        TWO = new ValueKind(2);
        THREE = new ValueKind(3);
        FOUR = new ValueKind(4);
    }
}
