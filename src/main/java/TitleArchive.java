/**
 * Index of the archive that the title screen is reloaded from.
 */
public class TitleArchive {
    static int index;

    TitleArchive() {
    }
}
