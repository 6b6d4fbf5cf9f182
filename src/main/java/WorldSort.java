/**
 * Sorts the world list by one of its four columns: world, players, location or type.
 */
public class WorldSort {

    /**
     * direction 0 sorts ascending and 1 descending. Worlds equal in the column stay ordered by
     * world number.
     */
    static void sortWorlds(int column, int direction, int guard) {
        int key = column + 1;
        int secondKey = key == 1 ? -1 : 1;
        ErrorWrapper.quickSortItems(0, LongObjectSorter.entries.length - 1, key, direction == 1, secondKey, false, (byte)-30);
    }

    WorldSort() {
    }
}
