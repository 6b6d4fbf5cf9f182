/**
 * Sorts the world list by one of its four columns: world, players, location or type.
 */
public class WorldSort {

    /**
     * direction 0 sorts ascending and 1 descending. Worlds equal in the column stay ordered by
     * world number. The column is the key of ChatSender.compareEntries: 0 the number, 1 the
     * players, 2 the location and 3 the activity.
     */
    static void sortWorlds(int column, int direction, int guard) {
        int key = column;
        // On the number column a tie has nothing further to fall back on, so -1 gives no second
        // key. Every other column breaks ties by the number (key 0).
        int secondKey = key == 0 ? -1 : 0;
        // Sorts the whole list, indices 0 to length - 1; any direction but 1 is ascending.
        ErrorWrapper.quickSortItems(0, LongObjectSorter.entries.length - 1, key, direction == 1, secondKey, false, (byte)-30);
    }

    WorldSort() {
    }
}
