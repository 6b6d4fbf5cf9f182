/**
 * Static helpers for sorting, drawing and small state updates. They are a multi-key quicksort over
 * LongObjectSorter records, a text box drawn near the screen's top-left corner, an in-place
 * reversal of a range of longs, a lookup in a 64-wide grid and a step of the shared idle timer.
 * Several methods take a token compared against fixed constants, which either returns early or
 * throws IllegalStateException. Every method except getGridValue passes a RuntimeException through
 * ErrorWrapper with a context string. The class also holds static strings for login input and
 * message, and a sortKeys array.
 */
public class WidgetUtils {
    /**
     * Sorts records[lo..hi] in place by up to four keys compared in turn. keys[k] picks the field:
     * 2 is ordinal, 1 is count, 3 is the isFlagged result as 0 or 1, and any other value is id.
     * orders[k] set to 1 sorts that key ascending and 0 sorts it descending, and a tie passes the
     * comparison on to the next key. keys and orders need at least four entries. When lo < hi, a
     * token of 80761291 or more returns at once.
     */
    static void quickSortRecords(LongObjectSorter[] records, int lo, int hi, int[] keys, int[] orders, int token) {
        try {
            if (lo < hi) {
                if (token >= 80761291)
                    return;
                int left = lo - 1;
                int right = hi + 1;
                // The middle record becomes the pivot and is moved to lo, where it also bounds
                // both scans, since it compares equal to itself on all four keys.
                int mid = (lo + hi) / 2;
                LongObjectSorter pivot = records[mid];
                records[mid] = records[lo];
                records[lo] = pivot;
                while (left < right) {
                    if (token >= 80761291)
                        throw new IllegalStateException();
                    // Move right down while the record there sorts after the pivot
                    int descend = 1;
                    // descend stays 1, repeating the step, only while the first differing key puts
                    // records[right] after the pivot. A difference the other way, a tie on all
                    // four keys, or an orders value other than 0 or 1 ends the scan.
                    do {
                        right--;
                        int k;
                        for (k = 0; k < 4; k++) {
                            if (token >= 80761291)
                                return;
                            int va, vb;
                            if (keys[k] == 2) {
                                va = -641505777 * records[right].ordinal;
                                vb = -641505777 * pivot.ordinal;
                            } else if (keys[k] == 1) {
                                if (token >= 80761291)
                                    throw new IllegalStateException();
                                va = 353989651 * records[right].count;
                                vb = 353989651 * pivot.count;
                                // With order 1, a count value of -1 is treated as 2001, so such
                                // records sort after every count up to 2000. With order 0 it stays
                                // -1, which also places it last in descending order.
                                if (-1 == va && 1 == orders[k]) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    va = 2001;
                                }
                                if (vb == -1) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (1 == orders[k]) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        vb = 2001;
                                    }
                                }
                            } else if (3 == keys[k]) {
                                if (token >= 80761291)
                                    throw new IllegalStateException();
                                va = records[right].isFlagged(-2008749601) ? 1 : 0;
                                if (pivot.isFlagged(-2017377791)) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    vb = 1;
                                }else {
                                    vb = 0;
                                }
                            } else {
                                va = -811010873 * records[right].id;
                                vb = -811010873 * pivot.id;
                            }

                            if (vb == va) {
                                if (token >= 80761291)
                                    throw new IllegalStateException();
                                if (k == 3) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    descend = 0;
                                }
                            } else {
                                if (1 == orders[k]) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (va > vb)
                                        break;
                                }
                                if (0 == orders[k]) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (va < vb) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        break;
                                    }
                                }
                                descend = 0;
                                break;
                            }
                        }
                    } while (descend != 0);
                    if (token >= 80761291)
                        throw new IllegalStateException();
                    // Move left up while the record there sorts before the pivot
                    int ascend = 1;
                    // Mirrors the right scan: ascend stays 1 only while the first differing key
                    // puts records[left] before the pivot.
                    do {
                        left++;
                        int k;
                        for (k = 0; k < 4; k++) {
                            if (token >= 80761291)
                                throw new IllegalStateException();
                            int va, vb;
                            if (2 == keys[k]) {
                                if (token >= 80761291)
                                    throw new IllegalStateException();
                                va = -641505777 * records[left].ordinal;
                                vb = -641505777 * pivot.ordinal;
                            } else if (1 == keys[k]) {
                                if (token >= 80761291)
                                    return;
                                va = records[left].count * 353989651;
                                vb = pivot.count * 353989651;
                                if (-1 == va) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (1 == orders[k]) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        va = 2001;
                                    }
                                }
                                if (-1 == vb) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (1 == orders[k]) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        vb = 2001;
                                    }
                                }
                            } else if (keys[k] == 3) {
                                va = records[left].isFlagged(-2112322215) ? 1 : 0;
                                vb = pivot.isFlagged(-2088160375) ? 1 : 0;
                            } else {
                                va = -811010873 * records[left].id;
                                vb = -811010873 * pivot.id;
                            }
                            if (va == vb) {
                                if (token >= 80761291)
                                    return;
                                if (k == 3) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    ascend = 0;
                                }
                            } else {
                                if (orders[k] == 1) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (va < vb) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        break;
                                    }
                                }
                                if (0 == orders[k]) {
                                    if (token >= 80761291)
                                        throw new IllegalStateException();
                                    if (va > vb) {
                                        if (token >= 80761291)
                                            throw new IllegalStateException();
                                        break;
                                    }
                                }
                                ascend = 0;
                                break;
                            }
                        }
                    } while (ascend != 0);
                    if (token >= 80761291)
                        throw new IllegalStateException();
                    // Records are swapped only while the scans have not crossed. Once they meet or
                    // cross, right is the split point, and every record in lo..right sorts no
                    // later than every record in right+1..hi.
                    if (left < right) {
                        if (token >= 80761291)
                            return;
                        LongObjectSorter tmp = records[left];
                        records[left] = records[right];
                        records[right] = tmp;
                    }
                }
                // Both recursive calls pass negative tokens, which are below 80761291, so no token
                // check fires inside the recursion.
                quickSortRecords(records, lo, right, keys, orders, -507777796);
                quickSortRecords(records, right + 1, hi, keys, orders, -1757743327);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rx.at(" + ')');
        }
    }

    public int counter = 0;
    public char symbol;
    public int flags = 0;
    static String codeInput = "";
    /**
     * The message shown under the login box; empty for none.
     */
    static String message = "";
    static int[] sortKeys;


    WidgetUtils() {
    }

    static final void drawLabelBox(String text, boolean alt, int token) {
        try {
            if (!client.labelBoxEnabled) {
                // When the box is disabled, the token -127154290 makes this throw instead of
                // returning.
                if (token == -127154290)
                    throw new IllegalStateException();
                return;
            }
            int pad = 4;
            int x = 6 + pad;
            int y = 6 + pad;
            int textWidth = FontStore.defaultFont.getMaxLineWidth(text, 250);
            int textHeight = FontStore.defaultFont.getLineCount(text, 250) * 13;
            // The fill, the border and the markEntitiesInArea call below all cover the same
            // rectangle: the text area grown by pad on every side.
            Rasterizer.fillRectangle(x - pad, y - pad, pad + textWidth + pad, pad + textHeight + pad, 0);
            Rasterizer.drawRect(x - pad, y - pad, pad + (textWidth + pad), pad + (textHeight + pad), 16777215);
            FontStore.defaultFont.drawLines(text, x, y, textWidth, textHeight, 16777215, -1, 1, 1, 0);
            LandscapeBuilder.markEntitiesInArea(x - pad, y - pad, textWidth + pad + pad, textHeight + pad + pad, 1219347614);
            // alt chooses between DialogHost.screen.fillRow and a drawSprite over the text area.
            if (alt) {
                DialogHost.screen.fillRow(0, 0, 1885489483);
            } else {
                DialogHost.screen.drawSprite(x, y, textWidth, textHeight, -1067827092);
            }
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rx.ix(" + ')');
        }
    }

   /**
    * Reverses values[lo..hi], both ends included, in place by swapping the ends and moving inward;
    * lo 1 and hi 4 turn {a, b, c, d, e} into {a, e, d, c, b}. When lo >= hi nothing is swapped and
    * the token is never checked. Otherwise any token other than 1412765109 throws before the first
    * swap.
    */
   static void reverseLongs(long[] values, int lo, int hi, int token) {
        try {
            while (lo < hi) {
                if (token != 1412765109) {
                    throw new IllegalStateException();
                }
                long tmp = values[lo];
                values[lo] = values[hi];
                values[hi] = tmp;
                lo++;
                hi--;
            }
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rx.bt(" + ')');
        }
    }

    /**
     * Reads a grid stored row by row with 64 cells per row, so x 3 and y 2 read flags[131]. An x
     * outside 0..63 lands in a neighbouring row instead of failing while the index stays inside
     * the array.
     */
    public static int getGridValue(CollisionMap2 map, int x, int y) {
        return map.flags[x + y * 64];
    }

    /**
     * Lowers the shared InputState.idleTimer by a fixed amount, calls client.onCounterChanged, and
     * returns a value derived from the new timer. The timer is already updated by the time
     * onCounterChanged runs.
     */
    public static int decrementTimer(int token) {
        try {
            int remaining = InputState.idleTimer -= 1567504945;
            client.onCounterChanged(-1);
            return remaining * 1672683823 - 1;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "rx.at(" + ')');
        }
    }
}
