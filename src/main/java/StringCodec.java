/**
 * String codec in which every write delegates to putString and every read delegates to readString,
 * so they stay in step.
 */
final class StringCodec implements Codec2 {
    
    public static int compareKeys(KeyComparator comparator, Object left, Object right) {
        if (comparator == null) {
            comparator.equals(left);
        }
        return comparator.compareKeys((LongLongSorter) left, (LongLongSorter) right, 1631393292);
    }

    public static final int DEFAULT_FLAG = 1;

    void writeString(String value, Buffer buffer, byte check) {
        try {
            buffer.putString(value, (byte)-20);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, "wj.ao()");
        }
    }

    @Override
    public Object readWithTag(Buffer buffer, int check) {
        try {
            return buffer.readString((byte)-54);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, "wj.aw()");
        }
    }

    /**
     * Reads the leading byte without moving pos, so whichever read follows includes it. A negative
     * byte selects a 4-byte value with its top bit cleared. Otherwise an unsigned short is read,
     * and 32767 maps to -1, so 0x7FFF gives -1 and 0x0005 gives 5.
     */
    public static int readNullableInt(Buffer buffer) {
        if (buffer.data[1216585693 * buffer.pos] < 0) {
            return Buffer.readBigInt(buffer, 1358414633) & 2147483647;
        } else {
            int value = buffer.readUnsignedShort(1247681871);
            return 32767 == value ? -1 : value;
        }
    }

    void writeStringNoFlag(String value, Buffer buffer) {
        buffer.putString(value, (byte)-127);
    }

    @Override
    public void writeDefault(Object value, Buffer buffer) {
        this.writeString((String) value, buffer, (byte)63);
    }

    @Override
    public void writeValue(Object value, Buffer buffer) {
        this.writeString((String) value, buffer, (byte)63);
    }

    @Override
    public void write(Object value, Buffer buffer, int check) {
        try {
            this.writeString((String) value, buffer, (byte)63);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, "wj.af()");
        }
    }

    @Override
    public Object readValue(Buffer buffer) {
        return buffer.readString((byte)-23);
    }

    @Override
    public Object read(Buffer buffer) {
        return buffer.readString((byte)-128);
    }
}
