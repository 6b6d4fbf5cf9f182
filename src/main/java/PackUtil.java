/**
 * Holds size and code constants plus two helpers. getWidth reads a slot through a multiplier.
 * packPair adds low to high shifted up 8 bits; for example, high 3 and low 5 give 773, and a low
 * above 255 carries into the high part.
 */
public class PackUtil {

    public static final int CODE_ZERO = 0;

    public static final int SIZE_8 = 8;

    static final int SIZE_12 = 12;

    public static final int SIZE_16 = 16;

    public static final int CODE_NEG2 = -2;

    static final int CODE_NEG3 = -3;

    public static int getWidth(SlotKey key) {
        return 991174423 * key.slot;
    }

    PackUtil() throws Throwable {
        throw new Error();
    }

    public static int packPair(int high, int low) {
        return (high << 8) + low;
    }
}
