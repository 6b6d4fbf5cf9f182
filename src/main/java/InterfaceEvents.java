/**
 * Per-component event settings of the open interfaces, keyed by component and slot range.
 */
public class InterfaceEvents {

    /**
     * One table for all open interfaces, created with 32 buckets.
     */
    static IntHashTable table = new IntHashTable(32);

    InterfaceEvents() throws Throwable {
        throw new Error();
    }
}
