/**
 * Draws a world view.
 */
public class RenderEngine {

    RenderEngine() {
    }

    /**
     * Draws one frame of the 3D viewport inside the bounds x, y, width, height, as Rect.renderFrame
     * does for the top-level world view. Nothing in the code says what the other ints and the flag
     * mean, so they are not read; the view is drawn only when it is the top-level one, the one
     * Rect.renderFrame draws.
     */
    static void render(Actor view, int x, int y, int width, int height, int a, int b, int c, int d, int e,
            boolean flag, int guard) {
        // Any other view, or none, draws nothing. The check is by identity, so only the very
        // object held in MapUtil2.sceneData draws the frame.
        if (view != null && view == MapUtil2.sceneData) {
            Rect.renderFrame(x, y, width, height, guard);
        }
    }
}
