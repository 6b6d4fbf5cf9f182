/**
 * Pixels of the title screen flames.
 */
public class TitleEffects {
    /**
     * Starts null; nothing may index it before it is allocated.
     */
    static int[] pixels;

    TitleEffects() {
    }
}
