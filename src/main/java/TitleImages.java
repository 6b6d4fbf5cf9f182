/**
 * The title screen background.
 */
public class TitleImages {
    static Component2 background;

    TitleImages() {
    }
}
