/**
 * Lets go of what the client keeps cached.
 */
public class ResourceReleaser {

    ResourceReleaser() {
    }

    /**
     * Drops the cached definitions and archive data across the client, as FontType.resetAllCaches
     * does; they are loaded again when next needed. The byte is not read.
     */
    static void release(byte guard) {
        // guard is not read; the value passed on is fixed and never depends on it.
        FontType.resetAllCaches(977260124);
    }
}
