/**
 * Orders ChatPlayerEntry entries by whether they are online (world above 0), online first when
 * ascending. Entries alike in that are passed on to compareSafely. The class also holds an angle
 * helper.
 */
public class PlayerOnlineComparator extends ComparatorChain {
    final boolean ascending;

    public PlayerOnlineComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareOnline(ChatPlayerEntry first, ChatPlayerEntry second) {
        // Online means the decoded world is above 0, so a zero or negative world counts as
        // offline.
        int firstOnline = 584845755 * first.world > 0 ? 1 : 0;
        int secondOnline = 584845755 * second.world > 0 ? 1 : 0;
        if(firstOnline != secondOnline) {
            // Both flags are 0 or 1, so the difference cannot overflow. Ascending returns -1 when
            // only first is online.
            return this.ascending ? secondOnline - firstOnline : firstOnline - secondOnline;
        }
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return this.compareOnline((ChatPlayerEntry)left, (ChatPlayerEntry)right);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rh.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * The direction from the origin to (dx, dy) in the client's angle units, 2048 to a full turn.
     */
    static int angleOf(int dy, int dx, int guard) {
        // 325.949 is 2048 / 2π. The & 2047 folds the negative half of atan2 into range, so -512
        // becomes 1536.
        return (int)(Math.atan2((double)dy, (double)dx) * 325.949D) & 2047;
    }
}
