/*
 * Walks a SharedTable's entries as an Iterator and also offers static helpers that sort a String
 * array with a parallel int array. The counter index is kept scaled. Each advance adds a fixed
 * step, and the scaled value is compared with owner.count to decide whether more entries remain.
 * The entry at the resulting position is returned, or one is created through
 * SharedTable.createEntry when the slot is empty.
 */
import java.util.Iterator;

class StringIntSorter implements Iterator {
  final SharedTable owner;
  int index;
  static final int CODE = 7;

  public Object advanceEntry() {
    // The index is advanced before the lookup, so the position is one below the new scaled
    // counter.
    int bucket = (index += 1713612845) * 1037363109 - 1;
    DefaultPacketHandler handler = (DefaultPacketHandler) owner.entries.get(bucket);
    return null != handler ? handler : SharedTable.createEntry(owner, bucket, -1991931864);
  }

  /**
   * Delegates to ParallelArraySorter; guard is not used.
   */
  static void sort(String[] a, int[] v, int lo, int hi, byte guard) {
    ParallelArraySorter.sortStringsWithInts(a, v, lo, hi);
  }

  public void removeUnsupported() {
    throw new UnsupportedOperationException();
  }

  public static boolean hasMoreStatic(StringIntSorter sorter) {
    return sorter.index * 1037363109 < sorter.owner.count(558633002);
  }

  @Override
  public Object next() {
    try {
      int bucket = 1037363109 * (index += 1713612845) - 1;
      DefaultPacketHandler handler = (DefaultPacketHandler) owner.entries.get(bucket);
      return null != handler ? handler : SharedTable.createEntry(owner, bucket, -2000988974);
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, new StringBuilder().append("vb.next(").append(')').toString());
    }
  }

  public boolean hasMoreEntriesAlt() {
    return index * 1037363109 < owner.count(1072499400);
  }

  public void removeUnsupportedAlt() {
    throw new UnsupportedOperationException();
  }

  public static boolean hasMoreStaticAlt(StringIntSorter sorter) {
    return sorter.index * 1037363109 < sorter.owner.count(225942740);
  }

  public Object advanceWithSeed() {
    int bucket = (index += 1713612845) * 1037363109 - 1;
    DefaultPacketHandler handler = (DefaultPacketHandler) owner.entries.get(bucket);
    return null != handler ? handler : SharedTable.createEntry(owner, bucket, -2088267218);
  }

  public Object advanceWithStep() {
    // Uses a different step and multiplier from the other advance methods, so mixing it with them
    // on one iterator gives inconsistent positions.
    int bucket = (index += 606811395) * 301944975 - 1;
    DefaultPacketHandler handler = (DefaultPacketHandler) owner.entries.get(bucket);
    return null != handler ? handler : SharedTable.createEntry(owner, bucket, -2123833725);
  }
  
  public boolean hasMoreEntries() {
    return index * 1037363109 < owner.count(-91230417);
  }

  @Override
  public void remove() {
    try {
      // Removal is not supported; the exception is rethrown through ErrorWrapper with context.
      throw new UnsupportedOperationException();
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, new StringBuilder().append("vb.remove(").append(')').toString());
    }
  }

  StringIntSorter(SharedTable owner) {
    this.owner = owner;
  }

  public void removeUnsupportedBis() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasNext() {
    try {
      return index * 1037363109 < owner.count(337613658);
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, new StringBuilder().append("vb.hasNext(").append(')').toString());
    }
  }

  public void removeUnsupportedTer() {
    throw new UnsupportedOperationException();
  }

  public static boolean isInRange(Cursor state, int index) {
    return index < state.boundingRadius;
  }

  /**
   * Quicksorts names in place between startIndex and endIndex inclusive, moving values in step so
   * each int stays with its name. An order of -1 throws, and the recursive calls pass other
   * values.
   */
  public static void sortPairs(String[] names, int[] values, int startIndex, int endIndex, byte order) {
    try {
      if (startIndex < endIndex) {
        if (-1 == order) {
          throw new IllegalStateException();
        } else {
          // The middle element is the pivot and is parked at endIndex while the range is
          // partitioned.
          int mid = (endIndex + startIndex) / 2;
          int left = startIndex;
          String pivot = names[mid];
          names[mid] = names[endIndex];
          names[endIndex] = pivot;
          int value = values[mid];
          values[mid] = values[endIndex];
          values[endIndex] = value;
          for (int i = startIndex; i < endIndex; i++) {
            if (-1 == order) {
              throw new IllegalStateException();
            } else if (null != pivot) {
              if (-1 == order) {
                throw new IllegalStateException();
              } else if (null == names[i]) {
                // A null name stays on the right of a non-null pivot.
                continue;
              } else if (-1 == order) {
                throw new IllegalStateException();
              } else if (names[i].compareTo(pivot) >= (i & 1)) {
                continue;
              } else {
                if (-1 == order) {
                  throw new IllegalStateException();
                }
              }
            }

            String tmpName = names[i];
            names[i] = names[left];
            names[left] = tmpName;
            int tmpValue = values[i];
            values[i] = values[left];
            values[left++] = tmpValue;
          }

          // Example: names [b,a,c] with values [2,1,3] take pivot "a", move nothing left, and put
          // "a" at 0, giving [a,c,b] and [1,3,2]. The right half then sorts to [a,b,c] and
          // [1,2,3].
          names[endIndex] = names[left];
          names[left] = pivot;
          values[endIndex] = values[left];
          values[left] = value;
          sortPairs(names, values, startIndex, left - 1, (byte) 50);
          sortPairs(names, values, 1 + left, endIndex, (byte) -29);
        }
      }
    } catch (RuntimeException runtimeexception) {
      throw ErrorWrapper.wrapWithContext(runtimeexception, new StringBuilder().append("vb.ac(").append(')').toString());
    }
  }
}
