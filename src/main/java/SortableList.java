import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wraps a list of LongLongSorter items parsed from a PacketBuffer and sorts it in place with a
 * caller's Comparator, in reverse when ascending is false. The static block fills four shared
 * comparators. The constructor reads a header int, a marker byte and a count, then builds count
 * items from the same buffer, passing each the marker and the header. writeInt and countItems are
 * standalone helpers on buffers and writers.
 */
public class SortableList {

    public static Comparator defaultComparator;

    public static Comparator idComparator;

    public static Comparator nameComparator;

    public static Comparator priorityComparator;

    static {
        defaultComparator = new IdComparator();
        new SecondaryComparator();
        idComparator = new SlotComparator();
        nameComparator = new KeyComparator();
        priorityComparator = new ItemKeyComparator();
    }

    public final List items;

    /**
     * Sorts items in place. reverseOrder flips the comparator, so false gives descending order.
     * Collections.sort is stable, so equal items keep their current relative order in both
     * directions.
     */
    public void sortItems(Comparator comparator, boolean ascending, byte guard) {
        try {
            if(ascending) {
                // When ascending is true, a guard of -1 or higher throws before sorting.
                if(guard >= -1) {
                    throw new IllegalStateException();
                }

                Collections.sort(this.items, comparator);
            } else {
                Collections.sort(this.items, Collections.reverseOrder(comparator));
            }

        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pf.af(" + ')');
        }
    }

    public static void sortList(SortableList list, Comparator comparator, boolean ascending) {
        if(list == null) {
            list.sortWith(comparator, ascending);
        }

        if(ascending) {
            Collections.sort(list.items, comparator);
        } else {
            Collections.sort(list.items, Collections.reverseOrder(comparator));
        }

    }

    public static int countItems(PacketWriter writer) {
        return writer.members.size();
    }

    /**
     * Performs the same sort as sortItems, without the guard check.
     */
    public void sortWith(Comparator comparator, boolean ascending) {
        if(ascending) {
            Collections.sort(this.items, comparator);
        } else {
            Collections.sort(this.items, Collections.reverseOrder(comparator));
        }

    }

    // Stores the four bytes of the value, high byte first.
    public static void writeInt(PacketBuffer buffer, int value) {
        buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] = (byte)(value >> 24);
        buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] = (byte)(value >> 16);
        buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] = (byte)(value >> 8);
        buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] = (byte)value;
    }

    public SortableList(PacketBuffer buffer, boolean flag) {
        // The fields are read in a fixed order: the header int, a byte where only 1 means marked,
        // then the item count. Any other marker value counts as unmarked.
        int header = buffer.readInt(111460735);
        boolean marked = buffer.readUnsignedByte((byte)-108) == 1;
        int count = buffer.readInt(-1436707249);
        // The count presizes the ArrayList, so a negative count makes this constructor throw
        // IllegalArgumentException.
        this.items = new ArrayList(count);

        for(int index = 0; index < count; ++index) {
            // Each item reads its own bytes from the shared buffer, so items are parsed one after
            // another in stream order.
            this.items.add(new LongLongSorter(buffer, (byte)(marked?1:0), header));
        }

    }
}
