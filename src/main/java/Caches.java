/**
 * Two caches and a count of the entries they hold, emptied together by SettingsRecord.resetCaches
 * so that the count never claims entries that were cleared.
 */
public class Caches {

    static LruCache primary = new LruCache(64);

    static LoadTracker secondary = new LoadTracker();

    /**
     * Counts the entries in primary and secondary together; cleared along with them.
     */
    static int size;

    Caches() throws Throwable {
        throw new Error();
    }
}
