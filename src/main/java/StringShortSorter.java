/**
 * Holds a sorted list that is rebuilt after the caches are cleared.
 */
public class StringShortSorter {
    static Object[] sortedItems;

    StringShortSorter() {
    }
}
