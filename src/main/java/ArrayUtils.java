/*
 * Static helpers over TypedArray values holding ints, longs or objects (strings among them). Each
 * helper switches on array.type to pick the backing array from getIntsAt, getLongsAt or
 * getObjectsAt. The helpers search, compare, join, find minima and maxima, fill, sort in pairs,
 * rotate, swap, copy ranges, insert and remove. Mutating helpers first pass through requireValid,
 * directly or through one-line wrappers, which throws RuntimeException for a null array, a wrong
 * type or an array whose mutable flag is off. Insertions and removals shift elements with
 * FormatSymbols.copyElements and then set the new count through clearTail or the size field. Many
 * helpers come in groups whose bodies match except for pass-through constant arguments.
 */
import java.util.Arrays;

/**
 * Every member is static, and the package-private constructor throws Error, so creating an
 * instance always fails.
 */
public class ArrayUtils {
    /**
     * Shared buffer of 0x1388 (5000) ints, handed to ParallelArraySorter.sortIntsWithInts as the
     * companion array when an INTEGER array is sorted with no partner; every such call in this
     * class receives this same buffer.
     */
    static final int[] scratch = new int[0x1388];
    static final int chunkSize = 2;

    /**
     * Accepts any element type but requires a non-null array with its mutable flag set; otherwise
     * requireValid throws.
     */
    static void validateMutable(TypedArray array) {
        requireValid(array, null, true);
    }

    /**
     * Computes the exact output length first, then copies every part and separator into a single
     * char[], so no intermediate strings are built.
     */
    public static String join(TypedArray array, String separator) {
        SizeKind.drawWithLayout(array, Constants.STRING, 2019074334);

        int size = array.getSize(1771498025);
        // The cast needs the backing array's runtime type to be String[]; an Object[] that merely
        // holds strings would throw ClassCastException here.
        String[] parts = (String[]) array.getObjectsAt(-1310302616);
        String result;
        // The empty and single-element cases return before the separator is read, so a null
        // separator only throws NullPointerException when there are two or more parts.
        if (0 == size) {
            result = "";
        }
        else if (size == 1) {
            result = parts[0];
        }
        else {

            int sepLength = separator.length();
            // Example: parts "ab", "c", "def" with separator "-" give 2 * 1 = 2, then 2 + 2 + 1 +
            // 3 = 8 chars, producing "ab-c-def". A null part throws NullPointerException in this
            // loop.
            int totalLength = (size - 1) * sepLength;

            for (int k = 0; k < size; ++k) {
                totalLength += parts[k].length();
            }

            int pos = 0;
            char[] chars = new char[totalLength];

            for (int k = 0; k < size; ++k) {

                // A separator is written before every part except the first, so exactly size - 1
                // separators are written, matching the count used for totalLength; pos therefore
                // ends at chars.length.
                if (k > 0) {
                    separator.getChars(0, sepLength, chars, pos);
                    pos += sepLength;
                }

                parts[k].getChars(0, parts[k].length(), chars, pos);
                pos += parts[k].length();
            }

            result = new String(chars);
        }

        return result;
    }

    /**
     * Lexicographic three-way comparison that returns only -1, 0 or 1. The same reference gives 0,
     * and null orders before any non-null array. Both arrays must be INTEGER, LONG or STRING and
     * share that type; otherwise RuntimeException is thrown, even when one array is empty.
     * Example: [1, 2] against [1, 3] returns -1 at index 1, and [1, 2] against [1, 2, 5] falls
     * through to the size tie-break and returns -1.
     */
    public static int compare(TypedArray array, TypedArray other) {
        if (array == other) {
            return 0;
        }

        if (array == null) {
            return -1;
        }

        if (null == other) {
            return 1;
        }

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);
        int minSize = Math.min(size, otherSize);

        // Start with runtime type checks and
        // compare element-by-element until
        // the shorter array runs out of elements.

        if (Constants.INTEGER == array.type && other.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);
            int[] otherInts = other.getIntsAt(1192999187);

            for (int i = 0; i < minSize; ++i) {
                if (ints[i] < otherInts[i]) { return -1; }
                if (ints[i] > otherInts[i]) { return 1; }
            }

        }
        else if (array.type == Constants.LONG && Constants.LONG == other.type) {

            long[] longs = array.getLongsAt(-1277339857);
            long[] otherLongs = other.getLongsAt(-1462438557);

            for (int i = 0; i < minSize; ++i) {
                if (longs[i] < otherLongs[i]) { return -1; }
                if (longs[i] > otherLongs[i]) { return 1; }
            }

        }
        else if (Constants.STRING == array.type && other.type == Constants.STRING) {

            Object[] objects = array.getObjectsAt(-1806075356);
            Object[] otherObjects = other.getObjectsAt(-861905410);

            for (int i = 0; i < minSize; ++i) {

                // A null string in the first array throws NullPointerException; a null only in the
                // second array throws from String.compareTo.
                int cmp = ((String)objects[i]).compareTo((String)otherObjects[i]);

                if (cmp < 0) { return -1; }
                if (cmp > 0) { return 1; }
            }

        }
        else {
            throw new RuntimeException();
        }

        // Use the array size as a tie-breaker for
        // arrays that are equal up to the size of the
        // shorter array.

        return (size < otherSize) ? -1 : (size == otherSize) ? 0 : 1;
    }

    /**
     * Forward linear search over [from, to) that returns the absolute index of the first match, or
     * -1. A negative from becomes 0, and a to that is negative or beyond the size becomes the
     * size, so to = -1 means search to the end. If from is at or past to, no element is examined
     * and -1 is returned.
     */
    public static int indexOf(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (Constants.INTEGER == array.type) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = from; index < to; ++index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-1046853673);

            long target = (Long)value;

            for (int index = from; index < to; ++index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            // Every type other than INTEGER and LONG lands here. Checking identity first lets a
            // null value match a null element; equals is called only on non-null elements.
            Object[] objects = array.getObjectsAt(-1526101686);

            for (int index = from; index < to; ++index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Same clamping and forward search as indexOf; it returns the lowest matching index in [from,
     * to) or -1.
     */
    public static int firstIndexOf(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (Constants.INTEGER == array.type) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = from; index < to; ++index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-777170425);

            long target = (Long)value;

            for (int index = from; index < to; ++index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            Object[] objects = array.getObjectsAt(-861300751);

            for (int index = from; index < to; ++index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Hands the first size elements of array, plus optionally other, to a sorter chosen by the
     * pair of key type and companion type. Null or single-element arrays return before any
     * validation, so their mutable flag is never checked. When given, other must be mutable and
     * hold at least size elements; only its first size entries are in range. The helper sorters
     * take an inclusive last index (size - 1), while Arrays.sort takes an exclusive end (size).
     */
    public static void sortWith(TypedArray array, TypedArray other) {
        if (array == null || array.getSize(1771498025) <= 1) {
            return;
        }

        validateMutable(array);
        if (other != null) validateMutable(other);

        int size = array.getSize(1771498025);

        if (null != other && other.getSize(1771498025) < size) {
            throw new RuntimeException();
        }

        if (Constants.INTEGER == array.type) {

            if (null == other) {
                // With no partner for int keys, the shared scratch buffer goes in as the companion
                // array.
                ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), scratch, 0, size - 1);
            }
            else {

                if (Constants.INTEGER == other.type) {
                    ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), other.getIntsAt(1192999187), 0, size - 1);
                }
                else if (Constants.LONG == other.type) {
                    IntLongSorter.sortKeysWithValues(array.getIntsAt(1192999187), other.getLongsAt(-580177337), 0, size - 1, (byte) -101);
                }
                else {
                    ParallelArraySorter.sortIntsWithObjects(array.getIntsAt(1192999187), other.getObjectsAt(-1896365632), 0, size - 1);
                }
            }

        }
        else if (Constants.LONG == array.type) {

            if (null == other) {
                // Arrays.sort on [0, size) orders exactly the first size longs ascending and
                // leaves any backing slots past size untouched.
                Arrays.sort(array.getLongsAt(-575606369), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    LongIntSorter.sortByKey(array.getLongsAt(-2120695748), other.getIntsAt(1192999187), 0, size - 1, 609835500);
                }
                else if (other.type == Constants.LONG) {
                    ParallelArraySorter.sortLongsWithLongs(array.getLongsAt(-604032550), other.getLongsAt(-2015353175), 0, size - 1);
                }
                else {
                    ParallelArraySorter.sortLongsWithObjects(array.getLongsAt(-2045602348), other.getObjectsAt(-1594154334), 0, size - 1);
                }
            }

        }
        else if (Constants.STRING == array.type) {

            if (null == other) {
                // Natural String ordering through Arrays.sort; a null element among the first size
                // throws NullPointerException.
                Arrays.sort(array.getObjectsAt(-1099895983), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    // The (String[]) casts on this and the next two calls need the backing array's
                    // runtime type to be String[].
                    StringIntSorter.sortPairs((String[]) array.getObjectsAt(-1422152682), other.getIntsAt(1192999187), 0, size - 1, (byte) 13);
                }
                else if (other.type == Constants.LONG) {
                    KeyInputHandler.sortByKeys((String[]) array.getObjectsAt(-1398752187), other.getLongsAt(-140169961), 0, size - 1, (byte) -124);
                }
                else {
                    StringObjectSorter.sortPairs((String[]) array.getObjectsAt(-1269710232), other.getObjectsAt(-1169884512), 0, size - 1, -2137069432);
                }
            }

        }
        else {
            // Key types other than INTEGER, LONG and STRING are rejected here, after both
            // mutability checks have passed.
            throw new RuntimeException();
        }
    }

    /**
     * Swaps inward from both ends over the inclusive range [start, end]. Example: [1, 2, 3, 4]
     * with 0..3 swaps (0, 3) and (1, 2), giving [4, 3, 2, 1]. When start >= end, nothing changes.
     */
    static void reverseInts(int[] ints, int start, int end) {
        while (start < end) {

            int tmp = ints[start];

            ints[start] = ints[end];
            ints[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Backward scan from to - 1 down to from, so it returns the highest matching index in [from,
     * to), or -1, after the same clamping as indexOf.
     */
    public static int lastIndexOf(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = to - 1; index >= from; --index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (array.type == Constants.LONG) {

            long[] longs = array.getLongsAt(-386974013);

            long target = (Long)value;

            for (int index = to - 1; index >= from; --index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            Object[] objects = array.getObjectsAt(-2066148888);

            for (int index = to - 1; index >= from; --index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Same clamping and backward scan as lastIndexOf; it returns the last match in [from, to) or
     * -1.
     */
    public static int lastIndexOfFrom(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = to - 1; index >= from; --index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (array.type == Constants.LONG) {

            long[] longs = array.getLongsAt(-1871111875);

            long target = (Long)value;

            for (int index = to - 1; index >= from; --index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            Object[] objects = array.getObjectsAt(-1909994189);

            for (int index = to - 1; index >= from; --index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Read-only, so no mutability is required. It returns -1 for an empty array, and also for any
     * type other than INTEGER, LONG or STRING, since no branch runs. The strict < keeps the first
     * index on ties: [3, 1, 1] gives 1.
     */
    public static int indexOfMin(TypedArray array) {
        requireValid(array, null, false);

        int from = 0;
        int to = array.getSize(1771498025);
        int index = -1;

        if (array.type == Constants.INTEGER) {

            int[] values = array.getIntsAt(1192999187);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] values = array.getLongsAt(-1199589285);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.STRING == array.type) {

            String min = null;
            Object[] objects = array.getObjectsAt(-1568361039);

            for (int i = from; i < to; ++i) {

                String current = (String)objects[i];

                // The first element always seeds index, even when it is null. A null min is
                // replaced by the next non-null string, and a null current never replaces a
                // non-null min. Example: [null, "b", "a"] gives 0, then 1, then 2. An all-null
                // array gives 0.
                if (index == -1 || null != current && (min == null || current.compareTo(min) < 0)) {
                    index = i;
                    min = current;
                }
            }
        }

        return index;
    }

    /**
     * Copies length elements from array (source, which may be read-only) starting at srcPos into
     * other (destination, which must be mutable and of the same type) starting at destPos.
     */
    public static void copyRange(TypedArray array, TypedArray other, int srcPos, int destPos, int length) {
        requireValid(array, null, false);
        requireValid(other, array.type, true);

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);

        // A length of -1 means the rest of the source: with size 10 and srcPos 3, length becomes
        // 7.
        if (-1 == length) {
            length = array.getSize(1771498025) - srcPos;
        }

        // This early return comes before the bounds check, so a zero-length copy or a same-array,
        // same-position copy never throws, whatever the positions are.
        if (0 == length || array == other && destPos == srcPos) {
            return;
        }

        // Both ranges must lie inside the current sizes: srcPos + length <= size and destPos +
        // length <= otherSize.
        if (srcPos < 0 || length + srcPos > size || destPos < 0 || destPos + length > otherSize) {
            throw new RuntimeException();
        }

        FormatSymbols.copyElements(array, srcPos, other, destPos, length, (byte) 117);
    }

    /**
     * Same scan as indexOfMin: -1 for empty arrays or unhandled types, the first index on ties,
     * and nulls lose to any string.
     */
    public static int indexOfMinimum(TypedArray array) {
        requireValid(array, null, false);

        int from = 0;
        int to = array.getSize(1771498025);
        int index = -1;

        if (array.type == Constants.INTEGER) {

            int[] values = array.getIntsAt(1192999187);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] values = array.getLongsAt(-701156696);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.STRING == array.type) {

            String min = null;
            Object[] objects = array.getObjectsAt(-1420563316);

            for (int i = from; i < to; ++i) {

                String current = (String)objects[i];

                if (index == -1 || null != current && (min == null || current.compareTo(min) < 0)) {
                    index = i;
                    min = current;
                }
            }
        }

        return index;
    }

    /**
     * Removes count elements starting at index; note that count comes before index in the
     * parameter list. Example: with 6 elements, count 2 and index 1, the 3 elements at 3..5 move
     * down to 1..3 and clearTail receives 4. A zero count returns before any bounds check.
     */
    public static void removeRange(TypedArray array, int count, int index) {
        validateMutable(array);

        if (count == 0) {
            return;
        }

        // The element count is read from array.size through the multiplier, as in the other
        // structural edits. The index must name an existing element, and the removed range must
        // end at or before the count.
        if (index < 0 || index >= array.size*-1549457881 || count < 0 || count + index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        // The shift is skipped when the removed range reaches the end, since no later elements
        // remain.
        if (index < array.size*-1549457881 - count) {

            FormatSymbols.copyElements(array, index + count, array, index, -1549457881 * array.size - (index + count), (byte) 63);
        }

        // clearTail receives the count left after the removal.
        array.clearTail(array.size*-1549457881 - count, (byte) 48);
    }

    /**
     * Fills the span starting at from with value. The span ends at from + count, but a negative
     * count, an overflowing sum or an end past the size makes it run to the end of the array.
     * Example: size 8, from 2, count 3 fills 2..4; count -1 fills 2..7. A from beyond the size
     * leaves from > to, and Arrays.fill throws IllegalArgumentException.
     */
    public static void fill(TypedArray array, Object value, int from, int count) {
        validateMutable(array);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {
            Arrays.fill(array.getIntsAt(1192999187), from, to, (Integer)value);
        }
        else if (array.type == Constants.LONG) {
            Arrays.fill(array.getLongsAt(-1287958669), from, to, (Long)value);
        }
        else {
            // Stores value as given. If the backing array's runtime type is String[] and value is
            // not a String, the JVM throws ArrayStoreException.
            Arrays.fill(array.getObjectsAt(-893888755), from, to, value);
        }
    }

    /**
     * Same validation, span rules and per-type fill as fill.
     */
    public static void fillRange(TypedArray array, Object value, int from, int count) {
        validateMutable(array);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {
            Arrays.fill(array.getIntsAt(1192999187), from, to, (Integer)value);
        }
        else if (array.type == Constants.LONG) {
            Arrays.fill(array.getLongsAt(-1154798154), from, to, (Long)value);
        }
        else {
            Arrays.fill(array.getObjectsAt(-1720963128), from, to, value);
        }
    }

    /**
     * Same validation, span rules and per-type fill as fill.
     */
    public static void fillSpan(TypedArray array, Object value, int from, int count) {
        validateMutable(array);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {
            Arrays.fill(array.getIntsAt(1192999187), from, to, (Integer)value);
        }
        else if (array.type == Constants.LONG) {
            Arrays.fill(array.getLongsAt(-941651086), from, to, (Long)value);
        }
        else {
            Arrays.fill(array.getObjectsAt(-1957926088), from, to, value);
        }
    }

    /**
     * Requires a mutable INTEGER array and writes start, start + step, start + 2 * step and so on
     * over the span, which is clamped as in fill. Example: start 10, step 3, from 0, count 4
     * writes 10, 13, 16, 19. The int addition wraps on overflow.
     */
    public static void fillSequence(TypedArray array, int start, int step, int from, int count) {
        requireValid(array, Constants.INTEGER, true);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        int[] ints = array.getIntsAt(1192999187);

        int value = start;

        for (int i = from; i < to; ++i) {
            ints[i] = value;
            value += step;
        }
    }

    /**
     * Type check without the mutability requirement; a null type argument accepts any type.
     */
    static void checkType(TypedArray array, Constants type) {
        requireValid(array, type, false);
    }

    /**
     * Same dispatch, early return, partner-size check and inclusive-end conventions as sortWith.
     */
    public static void sortPaired(TypedArray array, TypedArray other) {
        if (array == null || array.getSize(1771498025) <= 1) {
            return;
        }

        validateMutable(array);
        if (other != null) validateMutable(other);

        int size = array.getSize(1771498025);

        if (null != other && other.getSize(1771498025) < size) {
            throw new RuntimeException();
        }

        if (Constants.INTEGER == array.type) {

            if (null == other) {
                ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), scratch, 0, size - 1);
            }
            else {

                if (Constants.INTEGER == other.type) {
                    ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), other.getIntsAt(1192999187), 0, size - 1);
                }
                else if (Constants.LONG == other.type) {
                    IntLongSorter.sortKeysWithValues(array.getIntsAt(1192999187), other.getLongsAt(-1782842870), 0, size - 1, (byte) -2);
                }
                else {
                    ParallelArraySorter.sortIntsWithObjects(array.getIntsAt(1192999187), other.getObjectsAt(-879681013), 0, size - 1);
                }
            }

        }
        else if (Constants.LONG == array.type) {

            if (null == other) {
                Arrays.sort(array.getLongsAt(-2120726699), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    LongIntSorter.sortByKey(array.getLongsAt(-1147665489), other.getIntsAt(1192999187), 0, size - 1, -1805525855);
                }
                else if (other.type == Constants.LONG) {
                    ParallelArraySorter.sortLongsWithLongs(array.getLongsAt(-2039028341), other.getLongsAt(-915968093), 0, size - 1);
                }
                else {
                    ParallelArraySorter.sortLongsWithObjects(array.getLongsAt(-948603740), other.getObjectsAt(-1488897905), 0, size - 1);
                }
            }

        }
        else if (Constants.STRING == array.type) {

            if (null == other) {
                Arrays.sort(array.getObjectsAt(-1010603757), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    StringIntSorter.sortPairs((String[]) array.getObjectsAt(-1353524938), other.getIntsAt(1192999187), 0, size - 1, (byte) -56);
                }
                else if (other.type == Constants.LONG) {
                    KeyInputHandler.sortByKeys((String[]) array.getObjectsAt(-1388107063), other.getLongsAt(-76813363), 0, size - 1, (byte) -122);
                }
                else {
                    StringObjectSorter.sortPairs((String[]) array.getObjectsAt(-1725388583), other.getObjectsAt(-1253789199), 0, size - 1, -2120199654);
                }
            }

        }
        else {
            throw new RuntimeException();
        }
    }

    /**
     * Same arithmetic progression and span clamping as fillSequence.
     */
    public static void fillProgression(TypedArray array, int start, int step, int from, int count) {
        requireValid(array, Constants.INTEGER, true);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        int[] ints = array.getIntsAt(1192999187);

        int value = start;

        for (int i = from; i < to; ++i) {
            ints[i] = value;
            value += step;
        }
    }

    /**
     * Same minimum scan as indexOfMin, including the null-string and tie rules.
     */
    public static int indexOfLeast(TypedArray array) {
        requireValid(array, null, false);

        int from = 0;
        int to = array.getSize(1771498025);
        int index = -1;

        if (array.type == Constants.INTEGER) {

            int[] values = array.getIntsAt(1192999187);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] values = array.getLongsAt(-2001473752);

            for (int i = from; i < to; ++i) {

                if (-1 == index || values[i] < values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.STRING == array.type) {

            String min = null;
            Object[] objects = array.getObjectsAt(-780372444);

            for (int i = from; i < to; ++i) {

                String current = (String)objects[i];

                if (index == -1 || null != current && (min == null || current.compareTo(min) < 0)) {
                    index = i;
                    min = current;
                }
            }
        }

        return index;
    }

    /**
     * Arrays with two or more elements have their whole inclusive range 0..size-1 handed to the
     * element-type helper: Vector3.reverse for ints, WidgetUtils.reverseLongs for longs,
     * ClanMember.reverseRange for everything else. No type is rejected here, so unknown types take
     * the object path.
     */
    public static void sort(TypedArray array) {
        validateMutable(array);

        int size = array.getSize(1771498025);

        if (size <= 1) {
            return;
        }

        if (Constants.INTEGER == array.type) {
            Vector3.reverse(array.getIntsAt(1192999187), 0, size - 1, (short) -2128);
        }
        else if (array.type == Constants.LONG) {
            WidgetUtils.reverseLongs(array.getLongsAt(-2070870073), 0, size - 1, 1412765109);
        }
        else {
            ClanMember.reverseRange(array.getObjectsAt(-1530110983), 0, size - 1, -1711867357);
        }
    }

    /**
     * If each helper reverses its inclusive range, as the inline comments say, the three passes
     * rotate the elements right by pivotIndex. Example with size 5 and shift 2: [a,b,c,d,e]
     * becomes [e,d,c,b,a], then [d,e,c,b,a], then [d,e,a,b,c].
     */
    public static void rotate(TypedArray array, int shift) {
        validateMutable(array);

        int size = array.getSize(1771498025);

        if (size <= 1) {
            return;
        }

        // Java's % keeps the sign of shift: -1 % 5 = -1, which becomes 4 below (a left rotation by
        // one), and 7 % 5 = 2. Any multiple of size gives 0 and returns without touching the
        // array.
        int pivotIndex = shift % size;

        if (0 == pivotIndex) {
            return;
        }

        if (pivotIndex < 0) {
            pivotIndex += size;
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            // Reverse all
            Vector3.reverse(ints, 0, size - 1, (short) -5224);

            // Reverse 0 to pivotIndex - 1
            Vector3.reverse(ints, 0, pivotIndex - 1, (short) -21104);

            // Reverse pivotIndex to size - 1
            Vector3.reverse(ints, pivotIndex, size - 1, (short) -15414);
        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-1184275974);

            // Reverse all
            WidgetUtils.reverseLongs(longs, 0, size - 1, 1412765109);

            // Reverse 0 to pivotIndex - 1
            WidgetUtils.reverseLongs(longs, 0, pivotIndex - 1, 1412765109);

            // Reverse pivotIndex to size - 1, the third pass that completes the rotation.
            WidgetUtils.reverseLongs(longs, pivotIndex, size - 1, 1412765109);
        }
        else {

            Object[] objects = array.getObjectsAt(-1394843160);

            // Reverse all
            ClanMember.reverseRange(objects, 0, size - 1, -1711867357);

            // Reverse 0 to pivotIndex - 1
            ClanMember.reverseRange(objects, 0, pivotIndex - 1, -1711867357);

            // Third pass over pivotIndex..size-1, completing the rotation for object arrays.
            ClanMember.reverseRange(objects, pivotIndex, size - 1, -1711867357);
        }
    }

    /**
     * Same shift normalisation and three-pass rotation as rotate.
     */
    public static void rotateBy(TypedArray array, int shift) {
        validateMutable(array);

        int size = array.getSize(1771498025);

        if (size <= 1) {
            return;
        }

        int pivotIndex = shift % size;

        if (0 == pivotIndex) {
            return;
        }

        if (pivotIndex < 0) {
            pivotIndex += size;
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            // Reverse all
            Vector3.reverse(ints, 0, size - 1, (short) -31649);

            // Reverse 0 to pivotIndex - 1
            Vector3.reverse(ints, 0, pivotIndex - 1, (short) -17462);

            // Reverse pivotIndex to size - 1
            Vector3.reverse(ints, pivotIndex, size - 1, (short) -18896);
        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-2080567192);

            // Reverse all
            WidgetUtils.reverseLongs(longs, 0, size - 1, 1412765109);

            // Reverse 0 to pivotIndex - 1
            WidgetUtils.reverseLongs(longs, 0, pivotIndex - 1, 1412765109);

            // Third pass over pivotIndex..size-1, completing the rotation for long arrays.
            WidgetUtils.reverseLongs(longs, pivotIndex, size - 1, 1412765109);
        }
        else {

            Object[] objects = array.getObjectsAt(-1101118446);

            // Reverse all
            ClanMember.reverseRange(objects, 0, size - 1, -1711867357);

            // Reverse 0 to pivotIndex - 1
            ClanMember.reverseRange(objects, 0, pivotIndex - 1, -1711867357);

            // Third pass over pivotIndex..size-1, completing the rotation for object arrays.
            ClanMember.reverseRange(objects, pivotIndex, size - 1, -1711867357);
        }
    }

    /**
     * Same shift normalisation and three-pass rotation as rotate.
     */
    public static void rotateWrap(TypedArray array, int shift) {
        validateMutable(array);

        int size = array.getSize(1771498025);

        if (size <= 1) {
            return;
        }

        int pivotIndex = shift % size;

        if (0 == pivotIndex) {
            return;
        }

        if (pivotIndex < 0) {
            pivotIndex += size;
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            // Reverse all
            Vector3.reverse(ints, 0, size - 1, (short) -24221);

            // Reverse 0 to pivotIndex - 1
            Vector3.reverse(ints, 0, pivotIndex - 1, (short) -15481);

            // Reverse pivotIndex to size - 1
            Vector3.reverse(ints, pivotIndex, size - 1, (short) -7416);
        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-59119068);

            // Reverse all
            WidgetUtils.reverseLongs(longs, 0, size - 1, 1412765109);

            // Reverse 0 to pivotIndex - 1
            WidgetUtils.reverseLongs(longs, 0, pivotIndex - 1, 1412765109);

            // Third pass over pivotIndex..size-1, completing the rotation for long arrays.
            WidgetUtils.reverseLongs(longs, pivotIndex, size - 1, 1412765109);
        }
        else {

            Object[] objects = array.getObjectsAt(-2034159643);

            // Reverse all
            ClanMember.reverseRange(objects, 0, size - 1, -1711867357);

            // Reverse 0 to pivotIndex - 1
            ClanMember.reverseRange(objects, 0, pivotIndex - 1, -1711867357);

            // Third pass over pivotIndex..size-1, completing the rotation for object arrays.
            ClanMember.reverseRange(objects, pivotIndex, size - 1, -1711867357);
        }
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for object arrays; a range with start >= end
     * is left unchanged.
     */
    static void reverseObjects(Object[] objects, int start, int end) {
        while (start < end) {

            Object tmp = objects[start];

            objects[start] = objects[end];
            objects[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Both indices are bounds-checked before the equality test, so swap(array, 5, 5) on a
     * 3-element array still throws.
     */
    public static void swap(TypedArray array, int a, int b) {
        validateMutable(array);

        if (a < 0 || b < 0 || a >= array.getSize(1771498025) || b >= array.getSize(1771498025)) {
            throw new RuntimeException();
        }

        // Swapping an index with itself would change nothing, so the type branches are skipped.
        if (b != a) {
            if (Constants.INTEGER == array.type) {

                int[] ints = array.getIntsAt(1192999187);

                int tmp = ints[a];

                ints[a] = ints[b];
                ints[b] = tmp;
            }
            else if (array.type == Constants.LONG) {

                long[] longs = array.getLongsAt(-610357762);

                long tmp = longs[a];

                longs[a] = longs[b];
                longs[b] = tmp;
            }
            else {

                Object[] objects = array.getObjectsAt(-1565257233);

                Object tmp = objects[a];

                objects[a] = objects[b];
                objects[b] = tmp;
            }
        }
    }

    /**
     * Same bounds check and per-type swap as swap.
     */
    public static void swapAt(TypedArray array, int a, int b) {
        validateMutable(array);

        if (a < 0 || b < 0 || a >= array.getSize(1771498025) || b >= array.getSize(1771498025)) {
            throw new RuntimeException();
        }

        if (b != a) {
            if (Constants.INTEGER == array.type) {

                int[] ints = array.getIntsAt(1192999187);

                int tmp = ints[a];

                ints[a] = ints[b];
                ints[b] = tmp;
            }
            else if (array.type == Constants.LONG) {

                long[] longs = array.getLongsAt(-968076260);

                long tmp = longs[a];

                longs[a] = longs[b];
                longs[b] = tmp;
            }
            else {

                Object[] objects = array.getObjectsAt(-977015504);

                Object tmp = objects[a];

                objects[a] = objects[b];
                objects[b] = tmp;
            }
        }
    }

    /**
     * Mirror of indexOfMin using > instead of <: -1 for empty arrays or unhandled types, and the
     * first index wins on ties, so [2, 7, 7] gives 1.
     */
    public static int indexOfMax(TypedArray array) {
        requireValid(array, null, false);

        int from = 0;
        int to = array.getSize(1771498025);
        int index = -1;

        if (array.type == Constants.INTEGER) {

            int[] values = array.getIntsAt(1192999187);

            for (int i = from; i < to; ++i) {

                if (index == -1 || values[i] > values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] values = array.getLongsAt(128427727);

            for (int i = from; i < to; ++i) {

                if (index == -1 || values[i] > values[index]) {
                    index = i;
                }
            }

        }
        else if (Constants.STRING == array.type) {

            String max = null;
            Object[] objects = array.getObjectsAt(-1167726971);

            for (int i = from; i < to; ++i) {

                String current = (String)objects[i];

                // The first element seeds index even if null, and nulls never replace a non-null
                // max: [null, "a", "c"] gives 2.
                if (-1 == index || null != current && (max == null || current.compareTo(max) > 0)) {
                    index = i;
                    max = current;
                }
            }
        }

        return index;
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for long arrays.
     */
    static void reverseLongs(long[] longs, int start, int end) {
        while (start < end) {

            long tmp = longs[start];

            longs[start] = longs[end];
            longs[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Same clamping and backward scan as lastIndexOf.
     */
    public static int lastIndexOfBetween(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (array.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = to - 1; index >= from; --index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (array.type == Constants.LONG) {

            long[] longs = array.getLongsAt(-2125200810);

            long target = (Long)value;

            for (int index = to - 1; index >= from; --index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            Object[] objects = array.getObjectsAt(-1746180021);

            for (int index = to - 1; index >= from; --index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Same argument rules, -1 length shorthand, early return and bounds check as copyRange.
     */
    public static void copyRangeChecked(TypedArray array, TypedArray other, int srcPos, int destPos, int length) {
        requireValid(array, null, false);
        requireValid(other, array.type, true);

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);

        if (-1 == length) {
            length = array.getSize(1771498025) - srcPos;
        }

        if (0 == length || array == other && destPos == srcPos) {
            return;
        }

        if (srcPos < 0 || length + srcPos > size || destPos < 0 || destPos + length > otherSize) {
            throw new RuntimeException();
        }

        FormatSymbols.copyElements(array, srcPos, other, destPos, length, (byte) 89);
    }

    /**
     * Same argument rules, -1 length shorthand, early return and bounds check as copyRange.
     */
    public static void copyRangeSafe(TypedArray array, TypedArray other, int srcPos, int destPos, int length) {
        requireValid(array, null, false);
        requireValid(other, array.type, true);

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);

        if (-1 == length) {
            length = array.getSize(1771498025) - srcPos;
        }

        if (0 == length || array == other && destPos == srcPos) {
            return;
        }

        if (srcPos < 0 || length + srcPos > size || destPos < 0 || destPos + length > otherSize) {
            throw new RuntimeException();
        }

        FormatSymbols.copyElements(array, srcPos, other, destPos, length, (byte) 3);
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for object arrays.
     */
    static void reverseObjectSpan(Object[] objects, int start, int end) {
        while (start < end) {

            Object tmp = objects[start];

            objects[start] = objects[end];
            objects[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Same null ordering, type rule, element comparison and size tie-break as compare.
     */
    public static int compareLists(TypedArray array, TypedArray other) {
        if (array == other) {
            return 0;
        }

        if (array == null) {
            return -1;
        }

        if (null == other) {
            return 1;
        }

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);
        int minSize = Math.min(size, otherSize);

        // Start with runtime type checks and
        // compare element-by-element until
        // the shorter array runs out of elements.

        if (Constants.INTEGER == array.type && other.type == Constants.INTEGER) {

            int[] ints = array.getIntsAt(1192999187);
            int[] otherInts = other.getIntsAt(1192999187);

            for (int i = 0; i < minSize; ++i) {
                if (ints[i] < otherInts[i]) { return -1; }
                if (ints[i] > otherInts[i]) { return 1; }
            }

        }
        else if (array.type == Constants.LONG && Constants.LONG == other.type) {

            long[] longs = array.getLongsAt(-984979493);
            long[] otherLongs = other.getLongsAt(-728606704);

            for (int i = 0; i < minSize; ++i) {
                if (longs[i] < otherLongs[i]) { return -1; }
                if (longs[i] > otherLongs[i]) { return 1; }
            }

        }
        else if (Constants.STRING == array.type && other.type == Constants.STRING) {

            Object[] objects = array.getObjectsAt(-1570333574);
            Object[] otherObjects = other.getObjectsAt(-1227787061);

            for (int i = 0; i < minSize; ++i) {

                int cmp = ((String)objects[i]).compareTo((String)otherObjects[i]);

                if (cmp < 0) { return -1; }
                if (cmp > 0) { return 1; }
            }

        }
        else {
            throw new RuntimeException();
        }

        // Use the array size as a tie-breaker for
        // arrays that are equal up to the size of the
        // shorter array.

        return (size < otherSize) ? -1 : ((size == otherSize) ? 0 : 1);
    }

    /**
     * Sums into a long, so the int elements cannot overflow the total: two Integer.MAX_VALUE
     * entries give 4294967294.
     */
    public static long sumInts(TypedArray array) {
        SizeKind.drawWithLayout(array, Constants.INTEGER, 2019074334);

        int[] ints = array.getIntsAt(1192999187);
        int size = array.getSize(1771498025);
        long sum = 0L;

        for (int i = 0; i < size; ++i) {
            sum += ints[i];
        }

        return sum;
    }

    /**
     * Treats each int as a segment length laid end to end and returns the segment that holds
     * offset index, or -1 when index is negative or at or past the total. Example: [3, 2, 4] with
     * index 4 fails 4 < 3, leaving 1, then 1 < 2 matches and returns 1. Index 9 returns -1.
     * Zero-length segments are stepped over.
     */
    public static int locateSegment(TypedArray array, int index) {
        SizeKind.drawWithLayout(array, Constants.INTEGER, 2019074334);

        int result = -1;

        if (index >= 0) {

            int[] ints = array.getIntsAt(1192999187);
            int size = array.getSize(1771498025);

            for (int k = 0; k < size; ++k) {

                if (index < ints[k]) {
                    result = k;
                    break;
                }

                index -= ints[k];
            }
        }

        return result;
    }

    /**
     * Same segment walk as locateSegment.
     */
    public static int findSegment(TypedArray array, int index) {
        SizeKind.drawWithLayout(array, Constants.INTEGER, 2019074334);

        int result = -1;

        if (index >= 0) {

            int[] ints = array.getIntsAt(1192999187);
            int size = array.getSize(1771498025);

            for (int k = 0; k < size; ++k) {

                if (index < ints[k]) {
                    result = k;
                    break;
                }

                index -= ints[k];
            }
        }

        return result;
    }

    /**
     * Same whole-range dispatch to the element-type helpers as sort.
     */
    public static void sortInPlace(TypedArray array) {
        validateMutable(array);

        int size = array.getSize(1771498025);

        if (size <= 1) {
            return;
        }

        if (Constants.INTEGER == array.type) {
            Vector3.reverse(array.getIntsAt(1192999187), 0, size - 1, (short) -24952);
        }
        else if (array.type == Constants.LONG) {
            WidgetUtils.reverseLongs(array.getLongsAt(-1638323532), 0, size - 1, 1412765109);
        }
        else {
            ClanMember.reverseRange(array.getObjectsAt(-1805112760), 0, size - 1, -1711867357);
        }
    }

    /**
     * Removes and returns the element at index, reading it through getValue before the shift
     * overwrites that slot. Example: with [a, b, c] and index 0, it returns a, moves b and c down,
     * and clearTail receives 2.
     */
    public static Object removeAt(TypedArray array, int index) {
        validateMutable(array);

        if (index < 0 || index >= array.size*-1549457881) {
            throw new RuntimeException();
        }

        Object value = array.getValue(index, 754893750);

        // The last element needs no shift; only the count shrinks.
        if (index < array.size*-1549457881 - 1) {
            FormatSymbols.copyElements(array, 1 + index, array, index, -1549457881 * array.size - (1 + index), (byte) 55);
        }

        array.clearTail(array.size*-1549457881 - 1, (byte) 77);

        return value;
    }

    /**
     * Same requirement as validateMutable: a non-null, mutable array of any type.
     */
    static void validateWritable(TypedArray array) {
        requireValid(array, null, true);
    }

    /**
     * Inserts all of other's elements into array before position index. SizeKind.drawWithLayout is
     * called with other and array.type before any bounds work.
     */
    public static void insertAll(TypedArray array, TypedArray other, int index) {
        validateMutable(array);

        SizeKind.drawWithLayout(other, array.type, 2019074334);

        // index equal to the count is allowed and appends at the end.
        if (index < 0 || index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        if (0 == -1549457881 * other.size) {
            return;
        }

        // checkSize receives the combined count before either copy runs.
        array.checkSize(-1549457881 * other.size + array.size*-1549457881, 962628418);

        // The tail moves up by other's count before the insertion, so the inserted elements do not
        // overwrite unmoved ones. Example: array [a, b, c] with other [x, y] at index 1 moves b
        // and c to 3..4, then writes x and y at 1..2, giving [a, x, y, b, c].
        if (index < -1549457881 * array.size) {
            FormatSymbols.copyElements(array, index, array, other.size*-1549457881 + index, -1549457881 * array.size - index, (byte) 8);
        }

        FormatSymbols.copyElements(other, 0, array, index, other.size*-1549457881, (byte) -83);

        // Adding the raw size fields adds the counts, because each count is its field times the
        // same int constant, and int multiplication distributes over addition modulo 2^32.
        array.size += 1*other.size;
    }

    /**
     * Same checks, tail shift, copy and size update as insertAll.
     */
    public static void insertAllAt(TypedArray array, TypedArray other, int index) {
        validateMutable(array);

        SizeKind.drawWithLayout(other, array.type, 2019074334);

        if (index < 0 || index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        if (0 == -1549457881 * other.size) {
            return;
        }

        array.checkSize(-1549457881 * other.size + array.size*-1549457881, 962628418);

        if (index < -1549457881 * array.size) {
            FormatSymbols.copyElements(array, index, array, other.size*-1549457881 + index, -1549457881 * array.size - index, (byte) -92);
        }

        FormatSymbols.copyElements(other, 0, array, index, other.size*-1549457881, (byte) -80);

        array.size += 1*other.size;
    }

    /**
     * Same checks, tail shift, copy and size update as insertAll.
     */
    public static void insertAllSpan(TypedArray array, TypedArray other, int index) {
        validateMutable(array);

        SizeKind.drawWithLayout(other, array.type, 2019074334);

        if (index < 0 || index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        if (0 == -1549457881 * other.size) {
            return;
        }

        array.checkSize(-1549457881 * other.size + array.size*-1549457881, 962628418);

        if (index < -1549457881 * array.size) {
            FormatSymbols.copyElements(array, index, array, other.size*-1549457881 + index, -1549457881 * array.size - index, (byte) 121);
        }

        FormatSymbols.copyElements(other, 0, array, index, other.size*-1549457881, (byte) -24);

        array.size += 1*other.size;
    }

    /**
     * Always throws, so the class cannot be instantiated even through reflection.
     */
    ArrayUtils() throws Throwable {
        throw new Error();
    }

    /**
     * Same removal of count elements from index as removeRange.
     */
    public static void removeSpan(TypedArray array, int count, int index) {
        validateMutable(array);

        if (count == 0) {
            return;
        }

        if (index < 0 || index >= array.size*-1549457881 || count < 0 || count + index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        if (index < array.size*-1549457881 - count) {

            FormatSymbols.copyElements(array, index + count, array, index, -1549457881 * array.size - (index + count), (byte) -52);
        }

        array.clearTail(array.size*-1549457881 - count, (byte) 111);
    }

    /**
     * Same removal of count elements from index as removeRange.
     */
    public static void removeSegment(TypedArray array, int count, int index) {
        validateMutable(array);

        if (count == 0) {
            return;
        }

        if (index < 0 || index >= array.size*-1549457881 || count < 0 || count + index > array.size*-1549457881) {
            throw new RuntimeException();
        }

        if (index < array.size*-1549457881 - count) {

            FormatSymbols.copyElements(array, index + count, array, index, -1549457881 * array.size - (index + count), (byte) -124);
        }

        array.clearTail(array.size*-1549457881 - count, (byte) 50);
    }

    /**
     * Runs the checks in order: non-null, then type equality when type is non-null, then the
     * mutable flag when requireMutable is set. Each failure throws a plain RuntimeException with
     * no message, so callers cannot tell the causes apart by exception type.
     */
    static void requireValid(TypedArray array, Constants type, boolean requireMutable) {
        if (array == null) {
            throw new RuntimeException();
        }

        if (type != null && array.type != type) {
            throw new RuntimeException();
        }

        if (requireMutable && !array.mutable) {
            throw new RuntimeException();
        }
    }

    /**
     * Runs the same three checks, in the same order, as requireValid.
     */
    static void requireValidSafe(TypedArray array, Constants type, boolean requireMutable) {
        if (array == null) {
            throw new RuntimeException();
        }

        if (type != null && array.type != type) {
            throw new RuntimeException();
        }

        if (requireMutable && !array.mutable) {
            throw new RuntimeException();
        }
    }

    /**
     * Same arithmetic progression and span clamping as fillSequence.
     */
    public static void fillRamp(TypedArray array, int start, int step, int from, int count) {
        requireValid(array, Constants.INTEGER, true);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        int[] ints = array.getIntsAt(1192999187);

        int value = start;

        for (int i = from; i < to; ++i) {
            ints[i] = value;
            value += step;
        }
    }

    /**
     * Same requirement as validateMutable: a non-null, mutable array of any type.
     */
    static void validateOwned(TypedArray array) {
        requireValid(array, null, true);
    }

    /**
     * Same clamping and forward search as indexOf.
     */
    public static int indexOfValue(TypedArray array, Object value, int from, int to) {
        if (from < 0) {
            from = 0;
        }

        if (to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        if (Constants.INTEGER == array.type) {

            int[] ints = array.getIntsAt(1192999187);

            int target = (Integer)value;

            for (int index = from; index < to; ++index) {
                if (ints[index] == target) {
                    return index;
                }
            }

        }
        else if (Constants.LONG == array.type) {

            long[] longs = array.getLongsAt(-1286626863);

            long target = (Long)value;

            for (int index = from; index < to; ++index) {
                if (longs[index] == target) {
                    return index;
                }
            }

        }
        else {

            Object[] objects = array.getObjectsAt(-1338371778);

            for (int index = from; index < to; ++index) {
                if (objects[index] == value ||
                        null != objects[index] && objects[index].equals(value)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Same read-only type check as checkType.
     */
    static void checkTypeStrict(TypedArray array, Constants type) {
        requireValid(array, type, false);
    }

    /**
     * Same argument rules, -1 length shorthand, early return and bounds check as copyRange.
     */
    public static void copyRangeBounded(TypedArray array, TypedArray other, int srcPos, int destPos, int length) {
        requireValid(array, null, false);
        requireValid(other, array.type, true);

        int size = array.getSize(1771498025);
        int otherSize = other.getSize(1771498025);

        if (-1 == length) {
            length = array.getSize(1771498025) - srcPos;
        }

        if (0 == length || array == other && destPos == srcPos) {
            return;
        }

        if (srcPos < 0 || length + srcPos > size || destPos < 0 || destPos + length > otherSize) {
            throw new RuntimeException();
        }

        FormatSymbols.copyElements(array, srcPos, other, destPos, length, (byte) 56);
    }

    /**
     * Same dispatch, early return, partner-size check and inclusive-end conventions as sortWith.
     */
    public static void sortPairedCopy(TypedArray array, TypedArray other) {
        if (array == null || array.getSize(1771498025) <= 1) {
            return;
        }

        validateMutable(array);
        if (other != null) validateMutable(other);

        int size = array.getSize(1771498025);

        if (null != other && other.getSize(1771498025) < size) {
            throw new RuntimeException();
        }

        if (Constants.INTEGER == array.type) {

            if (null == other) {
                ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), scratch, 0, size - 1);
            }
            else {

                if (Constants.INTEGER == other.type) {
                    ParallelArraySorter.sortIntsWithInts(array.getIntsAt(1192999187), other.getIntsAt(1192999187), 0, size - 1);
                }
                else if (Constants.LONG == other.type) {
                    IntLongSorter.sortKeysWithValues(array.getIntsAt(1192999187), other.getLongsAt(-1951898034), 0, size - 1, (byte) -63);
                }
                else {
                    ParallelArraySorter.sortIntsWithObjects(array.getIntsAt(1192999187), other.getObjectsAt(-1769098507), 0, size - 1);
                }
            }

        }
        else if (Constants.LONG == array.type) {

            if (null == other) {
                Arrays.sort(array.getLongsAt(-757137859), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    LongIntSorter.sortByKey(array.getLongsAt(-115400989), other.getIntsAt(1192999187), 0, size - 1, 1179908305);
                }
                else if (other.type == Constants.LONG) {
                    ParallelArraySorter.sortLongsWithLongs(array.getLongsAt(-1702886817), other.getLongsAt(-1923382900), 0, size - 1);
                }
                else {
                    ParallelArraySorter.sortLongsWithObjects(array.getLongsAt(-838873484), other.getObjectsAt(-1400147259), 0, size - 1);
                }
            }

        }
        else if (Constants.STRING == array.type) {

            if (null == other) {
                Arrays.sort(array.getObjectsAt(-1238877701), 0, size);
            }
            else {

                if (other.type == Constants.INTEGER) {
                    StringIntSorter.sortPairs((String[]) array.getObjectsAt(-1010006081), other.getIntsAt(1192999187), 0, size - 1, (byte) -88);
                }
                else if (other.type == Constants.LONG) {
                    KeyInputHandler.sortByKeys((String[]) array.getObjectsAt(-1366825851), other.getLongsAt(2497346), 0, size - 1, (byte) -49);
                }
                else {
                    StringObjectSorter.sortPairs((String[]) array.getObjectsAt(-1334623403), other.getObjectsAt(-2049446298), 0, size - 1, -2114956294);
                }
            }

        }
        else {
            throw new RuntimeException();
        }
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for int arrays.
     */
    static void reverseIntRange(int[] ints, int start, int end) {
        while (start < end) {

            int tmp = ints[start];

            ints[start] = ints[end];
            ints[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for int arrays.
     */
    static void reverseIntSpan(int[] ints, int start, int end) {
        while (start < end) {

            int tmp = ints[start];

            ints[start] = ints[end];
            ints[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for long arrays.
     */
    static void reverseLongRange(long[] longs, int start, int end) {
        while (start < end) {

            long tmp = longs[start];

            longs[start] = longs[end];
            longs[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Same bounds check and per-type swap as swap.
     */
    public static void swapIndices(TypedArray array, int a, int b) {
        validateMutable(array);

        if (a < 0 || b < 0 || a >= array.getSize(1771498025) || b >= array.getSize(1771498025)) {
            throw new RuntimeException();
        }

        if (b != a) {
            if (Constants.INTEGER == array.type) {

                int[] ints = array.getIntsAt(1192999187);

                int tmp = ints[a];

                ints[a] = ints[b];
                ints[b] = tmp;
            }
            else if (array.type == Constants.LONG) {

                long[] longs = array.getLongsAt(-142766459);

                long tmp = longs[a];

                longs[a] = longs[b];
                longs[b] = tmp;
            }
            else {

                Object[] objects = array.getObjectsAt(-1212332989);

                Object tmp = objects[a];

                objects[a] = objects[b];
                objects[b] = tmp;
            }
        }
    }

    /**
     * Same read-then-shift removal as removeAt; it returns the removed element.
     */
    public static Object removeAtIndex(TypedArray array, int index) {
        validateMutable(array);

        if (index < 0 || index >= array.size*-1549457881) {
            throw new RuntimeException();
        }

        Object value = array.getValue(index, 754893750);

        if (index < array.size*-1549457881 - 1) {
            FormatSymbols.copyElements(array, 1 + index, array, index, -1549457881 * array.size - (1 + index), (byte) 119);
        }

        array.clearTail(array.size*-1549457881 - 1, (byte) 58);

        return value;
    }

    /**
     * Inclusive two-pointer reversal of [start, end] for object arrays.
     */
    static void reverseObjectRange(Object[] objects, int start, int end) {
        while (start < end) {

            Object tmp = objects[start];

            objects[start] = objects[end];
            objects[end] = tmp;

            ++start;
            --end;
        }
    }

    /**
     * Same arithmetic progression and span clamping as fillSequence; for example, start 0 and step
     * -2 over three slots write 0, -2, -4.
     */
    public static void fillArithmetic(TypedArray array, int start, int step, int from, int count) {
        requireValid(array, Constants.INTEGER, true);

        if (from < 0) {
            from = 0;
        }

        int to = from + count;

        if (count < 0 || to < 0 || to > array.getSize(1771498025)) {
            to = array.getSize(1771498025);
        }

        int[] ints = array.getIntsAt(1192999187);

        int value = start;

        for (int i = from; i < to; ++i) {
            ints[i] = value;
            value += step;
        }
    }
}
