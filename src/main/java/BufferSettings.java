/**
 * How many player variables the config archive defines; the scratch arrays are made this long.
 * Readers multiply by 47249087.
 */
public class BufferSettings {
    /**
     * The raw field is not the count; read it only through the multiplier.
     */
    static int sizeFactor;

    BufferSettings() {
    }
}
