/**
 * The event settings of one range of a component's children: children start to end inclusive
 * share the flags in slot. Ranges of one component are chained through next. start, end and slot
 * are stored multiplied.
 */
public class ComponentNode extends CacheEntry2 {

    ComponentNode next;
    int start;
    int end;
    int slot;

    /**
     * The size bits of the flags: ten bits from bit 1, 0 to 1023.
     */
    int getSize(int guard) {
        // slot is read back through -376500063; flags 0x7FE give a size of 1023.
        return -376500063 * this.slot >> 1 & 1023;
    }

    /**
     * Writes text in the compressed chat form: its length as a short, then its Huffman-coded
     * bytes.
     */
    static void writeString(OutputBuffer buffer, String text, int guard) {
        byte[] raw = new byte[text.length()];
        int length = Cp1252Codec.encodeStringCp1252(text, 0, text.length(), raw, 0);
        // The short holds the byte count before coding, which the reader needs to know when to
        // stop decoding.
        buffer.writeShort(length, 1091813783);
        // position is stored encoded: 1216585693 gives the byte offset, and -290410379 turns a
        // byte count back into the stored form.
        int start = buffer.position * 1216585693;
        int written = HuffmanHolder.codec.encodeBits(raw, 0, length, buffer.buffer, start);
        buffer.position += written * -290410379;
    }
}
