/**
 * The world view that zone packets are applied to.
 */
public class Scenes {
    /**
     * Static, so every reader shares the one actor last set here.
     */
    static Actor current;

    Scenes() {
    }
}
