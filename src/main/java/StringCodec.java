/**
 * Implements TypeCodec for strings: every write path casts the value to String and calls
 * PacketBuffer.putString, and every read path returns PacketBuffer.readString. It also holds two
 * unrelated static helpers, a key comparison forwarded to KeyComparator and a variable-width int
 * reader.
 */
final class StringCodec implements TypeCodec {
    
    /**
     * Both keys are cast to LongLongSorter, so any other type throws ClassCastException.
     */
    public static int compareKeys(KeyComparator comparator, Object left, Object right) {
        if (comparator == null) {
            comparator.equals(left);
        }
        return comparator.compareKeys((LongLongSorter) left, (LongLongSorter) right, 1631393292);
    }

    public static final int DEFAULT_FLAG = 1;

    /**
     * check is not used; putString always receives -20.
     */
    void writeString(String value, PacketBuffer buffer, byte check) {
        try {
            buffer.putString(value, (byte)-20);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wj.ao()");
        }
    }

    @Override
    public Object readWithTag(PacketBuffer buffer, int check) {
        try {
            return buffer.readString((byte)-54);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wj.aw()");
        }
    }

    /**
     * Peeks at the byte at position without moving it: a set sign bit selects readBigInt with the
     * result's top bit cleared, and otherwise an unsigned short is read.
     */
    public static int readNullableInt(PacketBuffer buffer) {
        if (buffer.buffer[1216585693 * buffer.position] < 0) {
            return PacketBuffer.readBigInt(buffer, 1358414633) & 2147483647;
        } else {
            int value = buffer.readUnsignedShort(1247681871);
            // A short of 32767 returns -1 and any other value is returned as is, so 300 gives 300.
            return 32767 == value ? -1 : value;
        }
    }

    void writeStringNoFlag(String value, PacketBuffer buffer) {
        buffer.putString(value, (byte)-127);
    }

    @Override
    public void writeDefault(Object value, PacketBuffer buffer) {
        // A non-String value throws ClassCastException at the cast, before anything is written.
        this.writeString((String) value, buffer, (byte)63);
    }

    @Override
    public void writeValue(Object value, PacketBuffer buffer) {
        this.writeString((String) value, buffer, (byte)63);
    }

    @Override
    public void write(Object value, PacketBuffer buffer, int check) {
        try {
            this.writeString((String) value, buffer, (byte)63);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wj.af()");
        }
    }

    @Override
    public Object readValue(PacketBuffer buffer) {
        return buffer.readString((byte)-23);
    }

    @Override
    public Object read(PacketBuffer buffer) {
        return buffer.readString((byte)-128);
    }
}
