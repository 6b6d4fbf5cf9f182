import java.util.Comparator;

/**
 * Orders trade events by their quantity (op 3918).
 */
final class ItemKeyComparator implements Comparator {

    public int compare(Object first, Object second) {
        // Ascending by stored quantity times 764557899, compared with Integer.compare rather than
        // by subtraction.
        return Integer.compare(((LongLongSorter)first).offer.totalQuantity * 764557899, ((LongLongSorter)second).offer.totalQuantity * 764557899);
    }
}
