/**
 * Which entries of each body colour row may be chosen in the appearance designer. An entry is
 * allowed unless restricted marks it; rows and entries past the end of restricted are allowed.
 */
public class ColorRules {

    /**
     * Indexed by colour slot, then by the entry in that slot's palette row; null means no
     * restrictions.
     */
    static boolean[][] restricted;

    ColorRules() throws Throwable {
        throw new Error();
    }

    static boolean isAllowed(int slot, int index, byte guard) {
        // Each test guards the array read after it, so a null table, a missing row or a short row
        // allows the entry.
        if (restricted == null || slot >= restricted.length || restricted[slot] == null || index >= restricted[slot].length) {
            return true;
        }
        return !restricted[slot][index];
    }
}
