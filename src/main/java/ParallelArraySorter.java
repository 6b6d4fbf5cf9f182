/**
 * Sorts a key array in place by quicksort and applies every swap to a parallel value array too, so
 * a[i] and v[i] stay paired throughout. Each ranged method takes inclusive bounds lo..hi, uses the
 * middle element as pivot and partitions the range around it. It then puts the pivot at its final
 * index and sorts the two sides, by calling itself, a sibling method here, or one of IntIntSorter,
 * IntLongSorter, StringObjectSorter, StringIntSorter or LongIntSorter. For int, long and string
 * keys, a key equal to the pivot goes left at odd indices and right at even ones, which splits
 * runs of duplicates between both sides. Float keys use a plain less-than test. The methods
 * without range arguments sort a whole array from 0 to length - 1, and the class cannot be
 * instantiated.
 */
public class ParallelArraySorter {

    static final int ZERO = 0;

    /**
     * Sorts a[lo..hi], both ends inclusive, into ascending order and repeats every swap on v,
     * which needs an entry for each index in the range. A range of zero or one element returns
     * untouched, and so does hi < lo. Each side of the pivot is sorted by a recursive call to this
     * method.
     */
    public static void sortIntsWithObjects(int[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            // Middle index, rounded toward lo: lo = 4, hi = 9 gives mid = 6. Taking the middle as
            // pivot makes an already sorted range split near its centre.
            int mid = (lo + hi) / 2;
            // Every index below lt holds a key that belongs left of the pivot, and lt is the next
            // slot for such a key.
            int lt = lo;
            int key = a[mid];
            // Parks the pivot at hi so the scan over lo..hi-1 never moves it.
            a[mid] = a[hi];
            a[hi] = key;
            // The value at mid is parked at hi as well, so the pivot keeps its value.
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            // at odd indices keys equal to the pivot also go left, unless key + 1 would overflow
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // With key = 5, a 5 at i = 3 goes left because 5 < 1 + 5, but a 5 at i = 4 stays
                // because 5 < 0 + 5 is false. Smaller keys go left at any index.
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    // lt advances only here, after both arrays were swapped at the same old lt.
                    // Advancing it on the key swap would pair v with the wrong slot.
                    v[lt++] = tmpObj;
                }
            }
            // Moves the first right-side key up to hi and drops the pivot at lt, its final index.
            // Every key before lt is now <= key and every key after it is >= key.
            a[hi] = a[lt];
            a[lt] = key;
            // The same move for values, so the pivot's value lands at lt beside it.
            v[hi] = v[lt];
            v[lt] = pivotValue;
            // lt is left out of both calls, so each call gets a strictly smaller range and the
            // recursion ends.
            sortIntsWithObjects(a, v, lo, lt - 1);
            sortIntsWithObjects(a, v, lt + 1, hi);
        }
    }

    /**
     * Runs the same partition as sortIntsWithObjects, then sorts both sides by calling
     * sortIntsWithObjects, not itself.
     */
    public static void sortIntsWithObjectsAlt(int[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            // For a pivot of Integer.MAX_VALUE, key + 1 would wrap to Integer.MIN_VALUE and the
            // test a[i] < MIN_VALUE would send nothing left. With tieBreak = 0 the test stays a
            // strict a[i] < key at every index.
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // i & tieBreak is 1 only for an odd i while tieBreak is 1, and 0 in every other
                // case.
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortIntsWithObjects(a, v, lo, lt - 1);
            sortIntsWithObjects(a, v, lt + 1, hi);
        }
    }

    /**
     * Same partition and hand-off to sortIntsWithObjects as sortIntsWithObjectsAlt.
     */
    public static void sortIntsWithObjectsBackup(int[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            // For an all-equal range with lo = 0 and hi = 4, only indices 1 and 3 go left. The
            // pivot lands at 2, and each side gets two elements rather than one side getting four.
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortIntsWithObjects(a, v, lo, lt - 1);
            sortIntsWithObjects(a, v, lt + 1, hi);
        }
    }

    /**
     * Partitions a[lo..hi] once with int values in v, then passes each side to IntIntSorter.sort
     * together with a fixed int argument. The argument differs between the two calls.
     */
    public static void sortIntsWithInts(int[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            // The same midpoint as elsewhere with the operands swapped: lo = 0, hi = 7 gives 3.
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            // pivotValue holds v[mid] while v[hi] is copied down, the same three-step swap used
            // for the keys.
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            // After these four writes, a[lt] holds the pivot and v[lt] its value.
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            // The left range lo..lt-1 is empty when no key went left, that is when lt is still lo.
            IntIntSorter.sort(a, v, lo, lt - 1, 2125607869);
            // 1 + lt is the same bound as lt + 1. This range is empty when the pivot lands at hi.
            IntIntSorter.sort(a, v, 1 + lt, hi, 2068150567);
        }
    }

    /**
     * Same partition as sortIntsWithInts; only the constants passed to IntIntSorter.sort differ.
     */
    public static void sortIntsWithIntsAlt(int[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    // The value that was at i ends at lt next to its key, and the value from lt
                    // moves to i.
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            IntIntSorter.sort(a, v, lo, lt - 1, 2105516800);
            IntIntSorter.sort(a, v, 1 + lt, hi, 2015746735);
        }
    }

    /**
     * Same partition again, handing the sides to IntIntSorter.sort with another pair of constants.
     */
    public static void sortIntsWithIntsBackup(int[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // Ties at even indices stay right, so both sides can hold keys equal to the pivot.
                // The sides are <= key and >= key, not strictly less and greater.
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            IntIntSorter.sort(a, v, lo, lt - 1, 2089873516);
            IntIntSorter.sort(a, v, 1 + lt, hi, 2063008144);
        }
    }

    /**
     * Partitions int keys that carry long values, then gives each side to IntLongSorter.sort with
     * a byte argument cast from an int literal.
     */
    public static void sortIntsWithLongsAlt(int[] a, long[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            // The value temporary is a long, so a 64-bit value is never narrowed while it is
            // swapped.
            long pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    long tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            IntLongSorter.sort(a, v, lo, lt - 1, (byte) -26);
            IntLongSorter.sort(a, v, lt + 1, hi, (byte) -89);
        }
    }

    /**
     * Same as sortIntsWithLongsAlt apart from the byte constants given to IntLongSorter.sort.
     */
    public static void sortIntsWithLongsBackup(int[] a, long[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            long pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    long tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            IntLongSorter.sort(a, v, lo, lt - 1, (byte) -128);
            IntLongSorter.sort(a, v, lt + 1, hi, (byte) -68);
        }
    }

    /**
     * Same as sortIntsWithLongsAlt apart from the byte constants given to IntLongSorter.sort.
     */
    public static void sortIntsWithLongs(int[] a, long[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            int key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            long pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Integer.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // key, i and tieBreak are all ints, so key + 1 is computed in int arithmetic. That
                // is why a pivot of Integer.MAX_VALUE must drop the tie-break.
                if (a[i] < (i & tieBreak) + key) {
                    int tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    long tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            IntLongSorter.sort(a, v, lo, lt - 1, (byte) -69);
            IntLongSorter.sort(a, v, lt + 1, hi, (byte) -92);
        }
    }

    /**
     * Sorts all of f and moves v with it, so v needs at least f.length entries. An empty f gives
     * hi = -1, so nothing is touched, and a null f throws NullPointerException on f.length.
     */
    public static void sortFloats(float[] f, int[] v) {
        sortFloatsWithInts(f, v, 0, f.length - 1);
        return;
    }
    public static int sortCount = 0;

    /**
     * Float quicksort with a strict < test and no odd-index rule, so a key equal to the pivot
     * stays right at every index. In a range of equal keys the pivot lands at lo, and each call
     * removes just one element. -0.0f and 0.0f compare equal under <, so their relative order is
     * not fixed.
     */
    static void sortFloatsWithInts(float[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            float key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                // With key = 2.5f, a 2.5f stays right whatever its index, and only smaller floats
                // move to lt.
                if (a[i] < key) {
                    float tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            // Puts the pivot at lt, the index where the left side ends.
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            // Sorts the sides on either side of lt, which are shorter than this range.
            sortFloatsWithInts(a, v, lo, lt - 1);
            sortFloatsWithInts(a, v, 1 + lt, hi);
        }
    }

    /**
     * Same float partition as sortFloatsWithInts, then recurses into sortFloatsWithInts for both
     * sides.
     */
    static void sortFloatsWithIntsAlt(float[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            float key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (a[i] < key) {
                    float tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortFloatsWithInts(a, v, lo, lt - 1);
            sortFloatsWithInts(a, v, 1 + lt, hi);
        }
    }

    /**
     * Same whole-array entry as sortFloats: calls sortFloatsWithInts on 0..f.length - 1, and v
     * needs at least f.length entries.
     */
    public static void sortFloatsAlt(float[] f, int[] v) {
        sortFloatsWithInts(f, v, 0, f.length - 1);
        return;
    }

    /**
     * Same whole-array entry again, taking the key array as a. An empty array yields hi = -1 and a
     * no-op.
     */
    public static void sortFloatsBackup(float[] a, int[] v) {
        sortFloatsWithInts(a, v, 0, a.length - 1);
        return;
    }

    /**
     * Sorts all of a in String.compareTo order, nulls included, and moves v with it. v needs at
     * least a.length entries.
     */
    public static void sortStrings(String[] a, short[] v) {
        sortStringsWithShorts(a, v, 0, a.length - 1);
    }

    /**
     * Strings compare by compareTo, that is, lexicographically by UTF-16 char values. Nulls end
     * after every non-null key: a null element fails the left test against a non-null pivot, and a
     * null pivot takes the last slot of its range.
     */
    static void sortStringsWithShorts(String[] a, short[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            short pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            // a null pivot moves everything left; at odd indices strings equal to the pivot also go left
            for (int i = lo; i < hi; i++) {
                // && binds tighter than ||, so a[i] != null is checked before compareTo and a null
                // element never calls it. compareTo < (i & 1) means < 0 at even i and <= 0 at odd
                // i. With key "b", a "b" at i = 1 goes left, while at i = 2 it stays.
                if (null == key || a[i] != null && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    short tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            // When the pivot is null, lt ends at hi, so the left call covers lo..hi-1 and the
            // range shrinks by only one element.
            sortStringsWithShorts(a, v, lo, lt - 1);
            sortStringsWithShorts(a, v, lt + 1, hi);
        }
    }

    /**
     * Same string partition as sortStringsWithShorts, then recurses into sortStringsWithShorts for
     * both sides.
     */
    static void sortStringsWithShortsAlt(String[] a, short[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            short pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (null == key || a[i] != null && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    short tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortStringsWithShorts(a, v, lo, lt - 1);
            sortStringsWithShorts(a, v, lt + 1, hi);
        }
    }

    /**
     * Partitions String keys with Object values, then gives each side to
     * StringObjectSorter.sortPairs along with an int constant.
     */
    public static void sortStringsWithObjectsAlt(String[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                // The same test as in the short-valued methods with operands reversed. key == null
                // is tested first, so a null pivot never reaches compareTo.
                if (key == null || null != a[i] && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            StringObjectSorter.sortPairs(a, v, lo, lt - 1, -2128288678);
            StringObjectSorter.sortPairs(a, v, lt + 1, hi, -2122422309);
        }
    }

    /**
     * Same as sortStringsWithObjectsAlt except for the int constants given to
     * StringObjectSorter.sortPairs.
     */
    public static void sortStringsWithObjects(String[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (key == null || null != a[i] && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            StringObjectSorter.sortPairs(a, v, lo, lt - 1, -2139362551);
            StringObjectSorter.sortPairs(a, v, lt + 1, hi, -2114999651);
        }
    }

    /**
     * Partitions String keys with int values, then gives each side to StringIntSorter.sort with a
     * byte constant.
     */
    public static void sortStringsWithIntsAlt(String[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (null == key || null != a[i] && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            StringIntSorter.sort(a, v, lo, lt - 1, (byte) 115);
            // The right range starts after the pivot; it is empty when lt equals hi.
            StringIntSorter.sort(a, v, 1 + lt, hi, (byte) 8);
        }
    }

    /**
     * Same as sortStringsWithIntsAlt apart from the byte constants.
     */
    public static void sortStringsWithInts(String[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (null == key || null != a[i] && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            StringIntSorter.sort(a, v, lo, lt - 1, (byte) -55);
            StringIntSorter.sort(a, v, 1 + lt, hi, (byte) -53);
        }
    }

    /**
     * Same as sortStringsWithIntsAlt apart from the byte constants.
     */
    public static void sortStringsWithIntsBackup(String[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (hi + lo) / 2;
            int lt = lo;
            String key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            for (int i = lo; i < hi; i++) {
                if (null == key || null != a[i] && a[i].compareTo(key) < (i & 1)) {
                    String tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            StringIntSorter.sort(a, v, lo, lt - 1, (byte) 41);
            StringIntSorter.sort(a, v, 1 + lt, hi, (byte) 38);
        }
    }

    /**
     * Partitions long keys with Object values, then recurses into sortLongsWithObjects for both
     * sides.
     */
    public static void sortLongsWithObjectsThird(long[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            // A pivot of Long.MAX_VALUE would make key + 1 wrap to Long.MIN_VALUE, so the
            // tie-break is dropped for that pivot only.
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // i & tieBreak is an int widened to long before the addition, so key + 1 is formed
                // in long arithmetic.
                if (a[i] < key + (i & tieBreak)) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortLongsWithObjects(a, v, lo, lt - 1);
            sortLongsWithObjects(a, v, 1 + lt, hi);
        }
    }

    /**
     * Same partition and recursion into sortLongsWithObjects as sortLongsWithObjectsThird.
     */
    public static void sortLongsWithObjectsBackup(long[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < key + (i & tieBreak)) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortLongsWithObjects(a, v, lo, lt - 1);
            sortLongsWithObjects(a, v, 1 + lt, hi);
        }
    }

    /**
     * Same partition and recursion into sortLongsWithObjects as sortLongsWithObjectsThird.
     */
    public static void sortLongsWithObjectsAlt(long[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < key + (i & tieBreak)) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortLongsWithObjects(a, v, lo, lt - 1);
            sortLongsWithObjects(a, v, 1 + lt, hi);
        }
    }

    /**
     * Long-key partition with Object values that recurses into itself. Its left side holds keys <=
     * the pivot and its right side keys >= it.
     */
    public static void sortLongsWithObjects(long[] a, Object[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            Object pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < key + (i & tieBreak)) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    Object tmpObj = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpObj;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            sortLongsWithObjects(a, v, lo, lt - 1);
            sortLongsWithObjects(a, v, 1 + lt, hi);
        }
    }

    /**
     * Uses an early return instead of wrapping the body. It partitions long keys with long values
     * and recurses into sortLongsWithLongs.
     */
    public static void sortLongsWithLongsBackup(long[] a, long[] v, int lo, int hi) {
        if (lo >= hi) {
            return;
        }
        int mid = (lo + hi) / 2;
        int lt = lo;
        long key = a[mid];
        a[mid] = a[hi];
        a[hi] = key;
        long pivotValue = v[mid];
        v[mid] = v[hi];
        v[hi] = pivotValue;
        // tieBreak is a long, so i is widened to long for the & and the result is added to key in
        // long arithmetic.
        long tieBreak = Long.MAX_VALUE == key ? 0L : 1L;
        for (int i = lo; i < hi; i++) {
            if (a[i] < (i & tieBreak) + key) {
                long tmp = a[i];
                a[i] = a[lt];
                a[lt] = tmp;
                long tmpValue = v[i];
                v[i] = v[lt];
                v[lt++] = tmpValue;
            }
        }
        a[hi] = a[lt];
        a[lt] = key;
        v[hi] = v[lt];
        v[lt] = pivotValue;
        sortLongsWithLongs(a, v, lo, lt - 1);
        sortLongsWithLongs(a, v, lt + 1, hi);
    }

    /**
     * Long keys with long values, sorted by recursing into itself until every range has at most
     * one element.
     */
    public static void sortLongsWithLongs(long[] a, long[] v, int lo, int hi) {
        if (lo >= hi) {
            return;
        }
        int mid = (lo + hi) / 2;
        int lt = lo;
        long key = a[mid];
        a[mid] = a[hi];
        a[hi] = key;
        long pivotValue = v[mid];
        v[mid] = v[hi];
        v[hi] = pivotValue;
        long tieBreak = Long.MAX_VALUE == key ? 0L : 1L;
        for (int i = lo; i < hi; i++) {
            if (a[i] < (i & tieBreak) + key) {
                long tmp = a[i];
                a[i] = a[lt];
                a[lt] = tmp;
                long tmpValue = v[i];
                v[i] = v[lt];
                v[lt++] = tmpValue;
            }
        }
        a[hi] = a[lt];
        a[lt] = key;
        v[hi] = v[lt];
        v[lt] = pivotValue;
        sortLongsWithLongs(a, v, lo, lt - 1);
        sortLongsWithLongs(a, v, lt + 1, hi);
    }

    /**
     * Same partition as sortLongsWithLongs, then recurses into sortLongsWithLongs.
     */
    public static void sortLongsWithLongsAlt(long[] a, long[] v, int lo, int hi) {
        if (lo >= hi) {
            return;
        }
        int mid = (lo + hi) / 2;
        int lt = lo;
        long key = a[mid];
        a[mid] = a[hi];
        a[hi] = key;
        long pivotValue = v[mid];
        v[mid] = v[hi];
        v[hi] = pivotValue;
        long tieBreak = Long.MAX_VALUE == key ? 0L : 1L;
        for (int i = lo; i < hi; i++) {
            if (a[i] < (i & tieBreak) + key) {
                long tmp = a[i];
                a[i] = a[lt];
                a[lt] = tmp;
                long tmpValue = v[i];
                v[i] = v[lt];
                v[lt++] = tmpValue;
            }
        }
        a[hi] = a[lt];
        a[lt] = key;
        v[hi] = v[lt];
        v[lt] = pivotValue;
        sortLongsWithLongs(a, v, lo, lt - 1);
        sortLongsWithLongs(a, v, lt + 1, hi);
    }

    /**
     * Partitions long keys with int values, then gives each side to LongIntSorter.sort with an int
     * constant.
     */
    public static void sortLongsWithInts(long[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                // key is a long, so (i & tieBreak) + key is long. The int values only travel along
                // with the swaps.
                if (a[i] < (i & tieBreak) + key) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            LongIntSorter.sort(a, v, lo, lt - 1, -658944354);
            LongIntSorter.sort(a, v, lt + 1, hi, 203087871);
        }
    }

    /**
     * Same as sortLongsWithInts apart from the int constants given to LongIntSorter.sort.
     */
    public static void sortLongsWithIntsAlt(long[] a, int[] v, int lo, int hi) {
        if (lo < hi) {
            int mid = (lo + hi) / 2;
            int lt = lo;
            long key = a[mid];
            a[mid] = a[hi];
            a[hi] = key;
            int pivotValue = v[mid];
            v[mid] = v[hi];
            v[hi] = pivotValue;
            int tieBreak = key == Long.MAX_VALUE ? 0 : 1;
            for (int i = lo; i < hi; i++) {
                if (a[i] < (i & tieBreak) + key) {
                    long tmp = a[i];
                    a[i] = a[lt];
                    a[lt] = tmp;
                    int tmpValue = v[i];
                    v[i] = v[lt];
                    v[lt++] = tmpValue;
                }
            }
            a[hi] = a[lt];
            a[lt] = key;
            v[hi] = v[lt];
            v[lt] = pivotValue;
            LongIntSorter.sort(a, v, lo, lt - 1, -403501509);
            LongIntSorter.sort(a, v, lt + 1, hi, 1334269477);
        }
    }

    /**
     * Any attempt to construct the class, by new or by reflection, ends in an Error, so it is used
     * only through its static methods.
     */
    ParallelArraySorter() throws Throwable {
        throw new Error();
    }
}
