/**
 * Orders ChatPlayerEntry entries by world number with the offline ones (world 0) always last,
 * lowest world first when ascending. Entries on the same world are passed on to compareSafely.
 * The class also holds the y coordinate the camera is focused on.
 */
public class PlayerWorldOfflineLastComparator extends ComparatorChain {
    /**
     * Scene y of the camera focus, stored encoded: the real value is focusY * -192942121.
     */
    static int focusY;

    final boolean ascending;

    public PlayerWorldOfflineLastComparator(boolean ascending) {
        this.ascending = ascending;
    }

    int compareWorlds(ChatPlayerEntry first, ChatPlayerEntry second) {
        int firstWorld = 584845755 * first.world;
        int secondWorld = 584845755 * second.world;
        if(firstWorld != secondWorld) {
            // The offline checks run before the direction is read, so world 0 sorts last whether
            // ascending or not.
            if(firstWorld == 0) {
                return 1;
            }
            if(secondWorld == 0) {
                return -1;
            }
            // Ascending, worlds 301 and 330 give -29, so 301 comes first.
            return this.ascending ? firstWorld - secondWorld : secondWorld - firstWorld;
        }
        // Two offline entries share world 0, so they also reach the chain.
        return this.compareSafely(first, second, -1309674587);
    }

    @Override
    public int compare(Object left, Object right) {
        return this.compareWorlds((ChatPlayerEntry)left, (ChatPlayerEntry)right);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}
