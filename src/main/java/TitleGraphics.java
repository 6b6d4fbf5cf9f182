/**
 * Sprite drawn over the title background.
 */
public class TitleGraphics {
    /**
     * Starts null until assigned; this class never assigns it.
     */
    static Canvas overlay;

    TitleGraphics() {
    }
}
