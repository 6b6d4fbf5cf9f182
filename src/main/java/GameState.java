/**
 * Holds a few static counters and mode constants, plus two static helpers: one passes six
 * coordinates and the current scene's plane to HslColor.addLocation, and the other sorts
 * LongObjectSorter.entries through ErrorWrapper.quickSortItems. Both helpers rewrap runtime
 * failures with a short context tag.
 */
public class GameState {

	static int focusX;
    public static final int MODE_TWO = 2;
    public static final int MODE_FOUR = 4;
    static final int MODE_THREE = 3;
    static int pooledCount;
    static boolean testFlags(int first, int second, int third, int fourth, int fifth, int sixth, byte guard) {
        try {
            return HslColor.addLocation(Scenes.current.plane * -71765503, first, second, third, fourth, fifth, sixth, -1039865334);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "go.kc(" + ')');
        }
    }

    static void applyToAll(int first, boolean firstFlag, int second, boolean secondFlag, byte guard) {
        try {
            // Does nothing while no entries exist; otherwise the sort covers the whole array, from
            // index 0 to length minus one, so one entry gives the range 0 to 0.
            if(null != LongObjectSorter.entries) {
                if(guard >= 0) {
                    throw new IllegalStateException();
                }

                ErrorWrapper.quickSortItems(0, LongObjectSorter.entries.length - 1, first, firstFlag, second, secondFlag, (byte) -72);
            }

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, "go.ac(" + ')');
        }
    }

    GameState() throws Throwable {
        // Cannot be instantiated, since the constructor always throws.
        throw new Error();
    }
}
