/**
 * The title screen background.
 */
public class TitleImages {
    /**
     * Starts null, so drawing before loading needs a null check.
     */
    static RgbSprite background;

    TitleImages() {
    }
}
