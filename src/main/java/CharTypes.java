/**
 * Holds character-type constants, an ASCII digit test, and a helper that sets a target rectangle
 * on the shared client landscape and returns that landscape. The constructor always throws Error,
 * so only the static members are usable.
 */
public class CharTypes {
    static final int TYPE_ZERO = 0;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_FIFTEEN = 15;
    public static final int TYPE_SEVENTEEN = 17;
    public static final int TYPE_EIGHTEEN = 18;
    public static final int TYPE_TWENTYFIVE = 25;
    static RgbSprite drawSurface;

    /**
     * True only for '0' through '9', so digits from other scripts return false. Once c is at least
     * '0', a guard of -38650053 or below throws IllegalStateException instead.
     */
    public static boolean isDigit(char c, int guard) {
        try {
            if (c >= '0') {
                if (guard <= -38650053) {
                    throw new IllegalStateException();
                } else if (c <= '9') {
                    if (guard <= -38650053) {
                        throw new IllegalStateException();
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pb.au(" + ')');
        }
    }

    CharTypes() throws Throwable {
        throw new Error();
    }

    /**
     * minY, scaled, becomes targetX and offsetX, scaled, becomes targetY, while width and height
     * get fixed constants. The same shared client.landscape object is returned, so callers read
     * back global state, not a copy.
     */
    static LandscapeBuilder configureScrollState(int minY, int offsetX, int unused) {
        try {
            client.landscape.targetX = minY * -1664163199;
            client.landscape.targetY = offsetX * 979816125;
            client.landscape.targetWidth = -78076905;
            client.landscape.targetHeight = 748183661;
            return client.landscape;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "pb.li(" + ')');
        }
    }
}
