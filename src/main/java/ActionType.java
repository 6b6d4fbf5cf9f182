/**
 * Holds fourteen fixed ActionType instances built from the values 0 to 13, each keeping an id
 * derived from its value through a fixed multiplier. It also has static helpers: one asks a
 * TileSource about a coordinate, one wraps an angle by a full turn relative to a camera value from
 * CameraState.counter, and one sets a flag on the shared client object. The last two rethrow any
 * runtime failure through ErrorWrapper with a short context tag.
 */
public class ActionType {

    public static final ActionType TYPE_SEVEN;
    static final ActionType TYPE_ONE;
    static final ActionType TYPE_ZERO = new ActionType(0);
    public static final ActionType TYPE_THREE;
    public static final ActionType TYPE_FOUR;
    public static final ActionType TYPE_ELEVEN;
    public static final ActionType TYPE_SIX;
    public static final ActionType TYPE_FIVE;
    static final ActionType TYPE_TWO;
    public static final ActionType TYPE_NINE;
    public static final ActionType TYPE_TEN;
    public static final ActionType TYPE_EIGHT;
    static final ActionType TYPE_TWELVE;
    static final ActionType TYPE_THIRTEEN;
    public final int id;
    public static Archive handler;

    static {
        TYPE_ONE = new ActionType(1);
        TYPE_TWO = new ActionType(2);
        TYPE_THREE = new ActionType(3);
        TYPE_FOUR = new ActionType(4);
        TYPE_FIVE = new ActionType(5);
        TYPE_SIX = new ActionType(6);
        TYPE_SEVEN = new ActionType(7);
        TYPE_EIGHT = new ActionType(8);
        TYPE_NINE = new ActionType(9);
        TYPE_TEN = new ActionType(10);
        TYPE_ELEVEN = new ActionType(11);
        TYPE_TWELVE = new ActionType(12);
        TYPE_THIRTEEN = new ActionType(13);
    }

    /**
     * Checks the footprint first and runs the bounds test only when that fails, so passing either
     * test gives true.
     */
    public static boolean isOpenOrClosed(TileSource source, int x, int y) {
        if (source == null) {
            source.containsTile(x, x);
        }

        if (source.isInsideFootprint(x, y, -281537315)) {
            return true;
        } else if (source.isWithinBounds(x, y, -907000583)) {
            return true;
        } else {
            return false;
        }
    }

    ActionType(int value) {
        id = value * -1086871133;
    }

    // Shifts the angle by a full turn so it lies within half a turn of the camera angle
    static final int smoothTowardTarget(int angle, int check) {
        try {
            if (Math.abs(angle - CameraState.counter * 2107040277) > 1024) {
                if (check == 1042445585) {
                    throw new IllegalStateException();
                } else {
                    // Example: with a camera value of 100 and an angle of 1500 the gap is 1400,
                    // which is over 1024, and since 1500 is not below 100 the angle drops by 2048
                    // to -548, now 648 away; a gap of exactly 1024 is left alone.
                    angle += (angle < CameraState.counter * 2107040277 ? 1 : -1) * 2048;
                    return angle;
                }
            } else {
                return angle;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "iq.io(" + ')');
        }
    }

    static void setClientFlag(boolean enabled, int unused) {
        try {
            client.flagEnabled = enabled;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "iq.mx(" + ')');
        }
    }

}
