/**
 * A sprite stored as palette indices, kept as Canvas keeps it; SpriteLoader builds these from a
 * sprite file. The class also holds the second font.
 */
public class IndexedSpriteLookup extends Canvas {
    static RendererRef secondaryFont;

    IndexedSpriteLookup() {
    }
}
