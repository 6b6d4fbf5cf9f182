/**
 * Orders ChatPlayerEntry entries by rank, ascending or descending as fixed at construction.
 * Entries of the same rank are passed on to compareSafely in the chain. The class also holds the
 * client's job runner.
 */
public class PlayerRankComparator extends ComparatorChain {
    /**
     * Runs the client's background jobs; replaced when the client state is reset.
     */
    static SessionSocket socket;
    final boolean ascending;

    public PlayerRankComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareRanks(ChatPlayerEntry first, ChatPlayerEntry second) {
        // Both ranks are decoded before comparing, and equal decoded ranks fall through to the
        // chain.
        int firstRank = 440043511 * first.rank;
        int secondRank = 440043511 * second.rank;
        if(firstRank != secondRank) {
            // Ascending puts the lower rank first. The difference keeps its sign only while it
            // fits in an int.
            return this.ascending ? firstRank - secondRank : secondRank - firstRank;
        }
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            return this.compareRanks((ChatPlayerEntry)left, (ChatPlayerEntry)right);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rd.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}
