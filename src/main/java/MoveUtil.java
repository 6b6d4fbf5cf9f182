/**
 * Static helpers: one scales a point's posY by a constant, the other asks the flags whether their
 * mask matches three booleans.
 */
public interface MoveUtil extends Helper {
    static int getPacketId(Point3D point) {
        return 1941270670 * point.posY;
    }

    static boolean updateMovement(BlockFlags flags, boolean first, boolean second, boolean third) {
        if (flags == null) {
            return flags.blocksEntry(first, first, first);
        }
        return flags.matchesMask(flags.maskA * -2029866325, first, second, third, (byte) -62);
    }
}
