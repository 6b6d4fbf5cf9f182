/**
 * Flag sprites of the world list.
 */
public class WorldFlags {
    /**
     * Not assigned in this class; it is null until other code fills it.
     */
    static Canvas[] sprites;

    WorldFlags() {
    }
}
