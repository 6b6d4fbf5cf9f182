/**
 * Orders ChatPlayerEntry entries so that those on the world the client is logged in to come first
 * when ascending and last otherwise; entries alike in that are passed on to compareSafely. The
 * class also builds the tags that identify scene objects.
 */
public class PlayerSameWorldComparator extends ComparatorChain {

    final boolean ascending;

    public PlayerSameWorldComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareCurrentWorld(ChatPlayerEntry first, ChatPlayerEntry second) {
        // The current world is decoded here so it is compared against decoded entry worlds.
        int current = -98902411 * client.currentWorld;
        int firstHere = 584845755 * first.world == current ? 1 : 0;
        int secondHere = 584845755 * second.world == current ? 1 : 0;
        if (firstHere != secondHere) {
            // Ascending returns -1 when only first is on the current world.
            return this.ascending ? secondHere - firstHere : firstHere - secondHere;
        }
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return this.compareCurrentWorld((ChatPlayerEntry) left, (ChatPlayerEntry) right);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ej.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Packs a scene object tag: x in bits 0-6, y in bits 7-13, plane in bits 14-15, kind in bits
     * 16-18, the flag in bit 19, the id in bits 20-51 and the world view id in bits 52-63. Callers
     * give the plane first.
     */
    static long computeTag(int plane, int x, int y, int kind, boolean flag, int id, int worldId, int guard) {
        // Each field is masked to its width before shifting, so an out-of-range value wraps
        // instead of spilling into the next field: x 130 is stored as 2.
        long tag = (long) (x & 127) | (long) (y & 127) << 7 | (long) (plane & 3) << 14 | (long) (kind & 7) << 16;
        if (flag) {
            tag |= 0x80000L;
        }
        // The id is widened as unsigned, so a negative id fills bits 20-51 without touching the
        // world view id.
        tag |= ((long) id & 0xffffffffL) << 20;
        // Bit 63 is the sign bit, so the tag is negative whenever bit 11 of worldId is set.
        tag |= ((long) worldId & 0xfffL) << 52;
        return tag;
    }

    static long packTag(int plane, int x, int y, int kind, boolean flag, int id, int worldId, int guard) {
        return computeTag(plane, x, y, kind, flag, id, worldId, guard);
    }
}
