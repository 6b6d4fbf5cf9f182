/**
 * The download priority mode (PathCost.setMode) set when the title screen is left.
 */
public class TitleArchive {
    /**
     * Static and starts at 0; this class never writes it.
     */
    static int index;

    TitleArchive() {
    }
}
