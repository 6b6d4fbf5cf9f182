import net.runelite.api.ColorTextureOverride;

/**
 * Replacement colours and texture scrolling that an item gives its model for one body colour
 * slot. recolorsFrom and recolorsTo pair the colours to swap by slot, so both hold one entry per
 * slot. speedU, speedV, offsetU and offsetV are stored multiplied, as the decoder writes them.
 */
public class TextureOverride implements ColorTextureOverride {

    /**
     * Both recolour arrays are created with SLOTS entries, so from and to pair by index.
     */
    static final int SLOTS = 2;

    /**
     * The archive that textures are loaded from.
     */
    static Renderer textures;

    final int id;
    short[] recolorsFrom = new short[SLOTS];
    short[] recolorsTo = new short[SLOTS];
    /**
     * Starts null, unlike the recolour arrays.
     */
    short[] textureReplacements;
    int speedU;
    int speedV;
    int offsetU;
    int offsetV;

    TextureOverride(int id) {
        this.id = id;
    }
}
