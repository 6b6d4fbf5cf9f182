/**
 * A growable list of ints. Entries past count keep their old values after clear, so a reader may
 * still look at them until they are overwritten.
 */
public class ArrayLength {

    int[] values = new int[16];
    int count;

    public int get(int index, byte guard) {
        // There is no check against count. An index below values.length can return a stale value,
        // and a larger one throws.
        return this.values[index];
    }

    public int readSlot(int index, byte guard) {
        return this.values[index];
    }

    /**
     * Appends value, doubling the backing array when it is full.
     */
    public void addSlot(int value, int guard) {
        // The array doubles from 16 to 32 to 64, so count never exceeds values.length.
        if (this.count == this.values.length) {
            int[] grown = new int[this.values.length * 2];
            System.arraycopy(this.values, 0, grown, 0, this.count);
            this.values = grown;
        }
        this.values[this.count++] = value;
    }

    public void remove(int value, int guard) {
        this.addSlot(value, guard);
    }

    public void clear(int guard) {
        // Only count resets; the array keeps its size and its old values.
        this.count = 0;
    }

    public void clearSlots(int guard) {
        this.count = 0;
    }

    public static int sizeOf(ArrayLength list, byte guard) {
        return list.count;
    }

    public static int lengthOf(ArrayLength list, byte guard) {
        return list.count;
    }

    public static int length(ArrayLength list, byte guard) {
        return list.count;
    }
}
