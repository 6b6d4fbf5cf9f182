/**
 * Rune frames that the title screen fire effect draws.
 */
public class RuneSprites {
    /**
     * Starts as null, and indexing it before an array is assigned throws NullPointerException.
     */
    static Canvas[] runes;

    RuneSprites() {
    }
}
