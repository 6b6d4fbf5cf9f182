/**
 * Orders ChatPlayerEntry entries by whether they hold a rank above 0, ranked ones first when
 * ascending. Entries alike in that are passed on to compareSafely.
 */
public class PlayerHasRankComparator extends ComparatorChain {
    final boolean ascending;

    public PlayerHasRankComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareRanked(ChatPlayerEntry first, ChatPlayerEntry second) {
        // Only a positive rank counts as ranked, so zero and negative ranks are treated alike.
        int firstRanked = 440043511 * first.rank > 0 ? 1 : 0;
        int secondRanked = 440043511 * second.rank > 0 ? 1 : 0;
        if(firstRanked != secondRanked) {
            // When ascending, a ranked entry (1) against an unranked one (0) gives 0 - 1 = -1, so
            // the ranked entry comes first.
            return this.ascending ? secondRanked - firstRanked : firstRanked - secondRanked;
        }
        // Two ranked entries with different ranks also tie here and go to compareSafely.
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareRanked((ChatPlayerEntry)left, (ChatPlayerEntry)right);
    }

    @Override
    public boolean equals(Object other) {
        // Equality is left to ComparatorChain.
        return super.equals(other);
    }
}
