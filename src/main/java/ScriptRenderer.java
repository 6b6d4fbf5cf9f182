/**
 * Draws a frame of the game view into part of the screen. Its one caller,
 * ScriptOps8000.renderFrame, is never called, so nothing in the code shows what the view and
 * the mode select: this plainest form draws the 3D viewport into the given bounds, as
 * Rect.renderFrame does for the main view, and leaves view and mode unread.
 */
public class ScriptRenderer {

    /**
     * Always throws, so this class is used only through its static method.
     */
    ScriptRenderer() throws Throwable {
        throw new Error();
    }

    static void drawFrame(Actor view, int x, int y, int width, int height, int mode, int guard) {
        Rect.renderFrame(x, y, width, height, -557356187);
    }
}
