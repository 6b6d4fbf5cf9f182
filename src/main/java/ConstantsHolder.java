/**
 * Holds shared constants and a static label; resetCounter overwrites source.counter.stackTop, and
 * the constructor always throws an Error.
 */
public class ConstantsHolder {
    public static final int MAX_LEVEL = 11;
    static final int SMALL_SIZE = 4;
    static final int ZERO = 0;
    static String label;

    public static void resetCounter(ChunkSource source) {
        source.counter.stackTop = 290410379;
    }
    ConstantsHolder() throws Throwable {
        throw new Error();
    }

}
