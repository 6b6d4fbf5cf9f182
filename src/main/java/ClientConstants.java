/**
 * Holds shared constant values and one helper, clearCaches, which empties ScreenHelper.cache and
 * rethrows any RuntimeException wrapped with a context tag; the constructor always throws, so the
 * class cannot be instantiated.
 */
public class ClientConstants {

    public static final int PORT = 40000;

    public static final int FLAG_BITS = 8;

    public static final String EMPTY = "";

    public static final int SCRIPT_ID = 91;

    public static void clearCaches(int guard) {
        try {
            ScreenHelper.cache.clear();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pm.af(" + ')');
        }
    }

    ClientConstants() throws Throwable {
        throw new Error();
    }

    static final int SHIFT_MASK = 31;
}
