/**
 * The plain 12 font (p12_full) once the fonts have loaded: the login screen's small links, the
 * loading box, tooltips and the text drawn over the game view use it.
 */
public class FontStore {
    /**
     * Null until the fonts have loaded.
     */
    static RendererRef defaultFont;

    FontStore() {
    }
}
