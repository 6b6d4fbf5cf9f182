/**
 * The 3D viewport: its height, shared with the canvas, and the loader of the assets that must be
 * ready before the scene stops showing the loading box.
 */
public class Viewport {
    /**
     * Height of the game canvas. Readers multiply by 948767385.
     */
    static int height;
    /**
     * Created once, when the class loads.
     */
    static AssetLoader assetLoader = new AssetLoader();

    /**
     * Sets where the scene is drawn. With clear the area is filled black first, so nothing of the
     * previous frame shows where the scene leaves gaps.
     */
    static void setBounds(int x, int y, int width, int height, boolean clear, short guard) {
        // Each value is stored multiplied by its own constant, and readers must undo the matching
        // one.
        client.viewportX = x * 1907187035;
        client.viewportY = y * -1867731737;
        client.viewportWidth = width * -818628563;
        client.viewportHeight = height * -408804615;
        if(clear) {
            // Only the given rectangle is cleared, in colour 0, not the whole canvas.
            Rasterizer.fillRectangle(x, y, width, height, 0);
        }
    }

    Viewport() {
    }
}
