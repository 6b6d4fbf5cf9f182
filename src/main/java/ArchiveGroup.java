/**
 * Holds one of the archives the client opens at start-up; the cache reset drops its decoded files.
 */
public class ArchiveGroup {

    static Archive archive;

    /**
     * This throws so the holder is never instantiated; only its static field is used.
     */
    ArchiveGroup() throws Throwable {
        throw new Error();
    }
}
