/**
 * Settings of the 3D renderer that the client changes while it runs: where textures come from
 * and how bright colours are.
 */
public class Color {
    /**
     * Makes loader the texture provider of the 3D renderer, which the scene draw reads back as
     * ColorTable.context.scene.
     */
    static void setTextureLoader(TextureCache loader) {
        // The renderer reads this loader back at its next scene draw.
        ColorTable.setScene(loader);
    }

    /**
     * Rebuilds the colour palette with brightness as the gamma.
     */
    static void setBrightness(double brightness) {
        // The whole palette is rebuilt, so every later colour lookup uses the new brightness.
        ColorTable.buildGammaPalette(brightness);
    }

    Color() {
    }
}
