/*
 * Runs an item-name search and stores the matches in shared static fields, and also offers
 * single-bit tests on int flag words. searchItems first posts a GrandExchangeSearched event, and a
 * consuming listener cancels the search. Otherwise it scans every item definition and collects
 * matching indices in a growing short array. It then publishes that array through
 * Point3D.tileBuffer and sets IntIntSorter.resultCount. Finally it loads the names of the matches
 * and hands names and indices to ObjectDefinition.sortTable.
 */
import net.runelite.api.events.GrandExchangeSearched;

public class GrandExchangeSearch {

     static final int FLAG_SHIFT = 4;
    static final int FLAG_DEFAULT = 1;
    static final int MAX_FLAG = 65;

    /**
     * Shifts bit 21 down and masks it; for example, flags 0x200000 gives true and 0x100000 gives
     * false.
     */
    public static boolean isFlag21Set(int flags) {
        return 0 != (flags >> 21 & 1);
    }

    GrandExchangeSearch() throws Throwable {
        throw new Error();
    }

     /**
      * Java masks an int shift distance to its low five bits, so an offset of 33 tests bit 1 and
      * an offset of 32 tests bit 0.
      */
     public static boolean hasFlagAt(int flags, int offset) {
        return 0 != (flags >> offset & 1);
    }

    public static boolean isFlag22Set(int flags) {
        return (flags >> 22 & 1) != 0;
    }

     public static boolean hasFlagAtIndex(int flags, int index) {
        return 0 != (flags >> index & 1);
    }

     public static boolean isFlag20Set(int flags) {
        return 0 != (flags >> 20 & 1);
    }

     /**
      * Performs the same bit-21 test as isFlag21Set and isFlag21SetC.
      */
     public static boolean isFlag21SetB(int flags) {
        return 0 != (flags >> 21 & 1);
    }

     public static boolean isFlag20SetB(int flags) {
        return 0 != (flags >> 20 & 1);
    }

     public static boolean isFlag21SetC(int flags) {
        return 0 != (flags >> 21 & 1);
    }

     /**
      * A match must contain the lowercased query anywhere in its lowercased name. When membersOnly
      * is set, non-member items are skipped. The third argument is not read.
      */
     static void searchItems(String query, boolean membersOnly, int _ignored) {
        GrandExchangeSearched searched = new GrandExchangeSearched();
        ClientHolder.client.getCallbacks().post(searched);
        if (!searched.isConsumed()) {
            boolean L_membersOnly = membersOnly;
            String L_query = query;
            int state = -1021519632;
            try {
                String typedFilter = L_query.toLowerCase();
                short[] indexShorts = new short[16];
                int count = 0;
                for (int index = 0; index < ItemDef.count * 1628459993; index++) {
                    if (state == 2122817993) {
                        throw new IllegalStateException();
                    }
                    ItemDef def = ItemLoader.loadObjectDef(index, 1539864336);
                    if (L_membersOnly) {
                        if (state == 2122817993) {
                            throw new IllegalStateException();
                        }
                        if (!def.members) {
                            if (state == 2122817993) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                    }
                    // Items whose notedTemplate is other than -1 are skipped.
                    if (def.notedTemplate * -281069471 != -1) {
                        if (state == 2122817993) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                    // Both the query and the name are lowercased, so matching ignores case; for
                    // example, "Rune" finds "rune axe".
                    if (def.name.toLowerCase().indexOf(typedFilter) == -1) {
                        if (state == 2122817993) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                    // Reaching a 251st match abandons the search: the shared buffer is set to
                    // null, resultCount gets a fixed constant, and no names are loaded or sorted.
                    if (count >= 250) {
                        if (state == 2122817993) {
                            throw new IllegalStateException();
                        }
                        IntIntSorter.resultCount = -968037803;
                        Point3D.tileBuffer = null;
                        return;
                    }
                    // Grows the buffer by doubling, from 16 to 32 to 64 and so on, copying the
                    // count entries already kept.
                    if (count >= indexShorts.length) {
                        if (state == 2122817993) {
                            throw new IllegalStateException();
                        }
                        short[] nArr = new short[2 * indexShorts.length];
                        for (int i = 0; i < count; i++) {
                            if (state == 2122817993) {
                                throw new IllegalStateException();
                            }
                            nArr[i] = indexShorts[i];
                        }
                        indexShorts = nArr;
                    }
                    indexShorts[count++] = (short) index;
                }
                // The published array can be longer than the number of matches, so readers must
                // rely on resultCount rather than the array length.
                Point3D.tileBuffer = indexShorts;
                ModelBuilder.lastTaskId = 0;
                IntIntSorter.resultCount = 968037803 * count;
                String[] names = new String[IntIntSorter.resultCount * -46711549];
                for (int index = 0; index < -46711549 * IntIntSorter.resultCount; index++) {
                    // Each stored index is read back as a short and its definition is loaded again
                    // only to fetch the name for sorting.
                    names[index] = ItemLoader.loadObjectDef(indexShorts[index], 198628995).name;
                }
                ObjectDefinition.sortTable(names, Point3D.tileBuffer, -1205532986);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapWithContext(e, "om.ol(" + ')');
            }
        }
    }
}
