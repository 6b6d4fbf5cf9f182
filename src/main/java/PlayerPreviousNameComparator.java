/**
 * Orders ChatPlayerEntry entries by whether they have a previous name, those that have one first
 * when ascending. Entries alike in that are passed on to compareSafely.
 */
public class PlayerPreviousNameComparator extends ComparatorChain {
    final boolean ascending;

    public PlayerPreviousNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareRenamed(ChatPlayerEntry first, ChatPlayerEntry second) {
        // Only a null previous name counts as not renamed.
        int firstRenamed = first.prevName != null ? 1 : 0;
        int secondRenamed = second.prevName != null ? 1 : 0;
        if(firstRenamed != secondRenamed) {
            // Ascending returns -1 when only first has a previous name, so those entries sort
            // ahead.
            return this.ascending ? secondRenamed - firstRenamed : firstRenamed - secondRenamed;
        }
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareRenamed((ChatPlayerEntry)left, (ChatPlayerEntry)right);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Saves the client variables when a save is due; the client runs this with its keep-alive,
     * so changed variables reach the disk at most a little after they change.
     */
    static void process(int guard) {
        // The save is skipped while the shared cache is unset, so this can run before the cache is
        // created.
        if(BlockFlags.sharedCache != null) {
            BlockFlags.sharedCache.saveIfDue((byte) -1);
        }
    }
}
