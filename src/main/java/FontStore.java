/**
 * The font that boxes drawn over the game view use for their text.
 */
public class FontStore {
    static RendererRef defaultFont;

    FontStore() {
    }
}
