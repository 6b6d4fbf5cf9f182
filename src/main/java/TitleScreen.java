/**
 * Whether the title screen images and sprites are loaded. While set, loading the title again
 * only switches the screen.
 */
public class TitleScreen {
    /**
     * Starts false, so the first title load is never a plain screen switch.
     */
    static boolean loaded;

    TitleScreen() {
    }
}
