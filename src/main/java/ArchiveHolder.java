/**
 * Holds the models archive.
 */
public class ArchiveHolder {
    /**
     * Static slot, null until it is assigned.
     */
    static Renderer secondaryArchive;

    ArchiveHolder() {
    }
}
