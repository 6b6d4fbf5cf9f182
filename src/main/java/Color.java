/**
 * Settings of the 3D renderer that the client changes while it runs: where textures come from
 * and how bright colours are.
 */
public class Color {
    static TextureCache textureLoader;

    static void setTextureLoader(TextureCache loader) {
        textureLoader = loader;
    }

    /**
     * Rebuilds the colour palette with brightness as the gamma.
     */
    static void setBrightness(double brightness) {
        ColorTable.buildGammaPalette(brightness);
    }

    Color() {
    }
}
