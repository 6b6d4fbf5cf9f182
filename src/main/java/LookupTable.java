/**
 * Set to skip the second part of loading, for testing.
 */
public class LookupTable {
    /**
     * Static and false unless set, since Java zeroes boolean fields.
     */
    static boolean debugFlag;

    LookupTable() {
    }
}
