/**
 * The codec chat text is compressed with.
 */
public class HuffmanHolder {
    /**
     * Null until assigned; one codec is shared by all chat text.
     */
    static HuffmanCodec codec;

    HuffmanHolder() {
    }
}
