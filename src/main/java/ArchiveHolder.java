/**
 * Holds the models archive, and the archive the move menus were set up from.
 */
public class ArchiveHolder {
    static Renderer secondaryArchive;
    static Archive archive;

    ArchiveHolder() {
    }
}
