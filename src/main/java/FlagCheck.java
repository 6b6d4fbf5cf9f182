/**
 * Tests world flags against a WorldType.
 */
public class FlagCheck {

    static boolean isSet(int flags, WorldType type, int guard) {
        // True when any bit of the mask is set, not only when all are.
        return (flags & type.mask) != 0;
    }

    FlagCheck() {
    }
}
