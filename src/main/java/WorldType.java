/**
 * A flag a world can carry: one bit of the world flags.
 */
public class WorldType {
    /**
     * 65536 is 1 << 16, bit 16 of the world flags.
     */
    static final WorldType BETA = new WorldType(65536);
    final int mask;

    WorldType(int mask) {
        this.mask = mask;
    }
}
