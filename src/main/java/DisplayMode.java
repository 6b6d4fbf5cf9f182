/**
 * The window mode reported to the server with the canvas size: 1 for a fixed-size game area, 2
 * for one that follows the window.
 */
public class DisplayMode {

    static final int FIXED = 1;
    static final int RESIZABLE = 2;

    static int mode = FIXED;

    DisplayMode() throws Throwable {
        throw new Error();
    }

    /**
     * Returns the stored mode unchanged; guard plays no part in the result.
     */
    static int current(int guard) {
        return mode;
    }
}
