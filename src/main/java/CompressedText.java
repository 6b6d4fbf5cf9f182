/**
 * Reads chat text sent in the compressed form: a length, then the Huffman-coded bytes.
 */
public class CompressedText {

    static final int MAX_LENGTH = 80;

    CompressedText() throws Throwable {
        throw new Error();
    }

    /**
     * Reads one message; lengths above MAX_LENGTH are cut to it.
     */
    static String read(PacketBuffer buffer, byte guard) {
        int length = buffer.readUnsignedShort(1688888747);
        // A longer message gives only its first 80 characters.
        if (length > MAX_LENGTH) {
            length = MAX_LENGTH;
        }
        byte[] text = new byte[length];
        // The decoder returns how many coded bytes it read; position moves past them in its stored
        // form.
        buffer.position += HuffmanHolder.codec.decodeBuffer(buffer.buffer, buffer.position * 1216585693, text, 0, length) * -290410379;
        return Cp1252Codec.decodeCp1252(text, 0, length);
    }
}
