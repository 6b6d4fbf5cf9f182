/**
 * Page arrow sprites of the world list.
 */
public class PageArrows {
    /**
     * Null until assigned; nothing in this class sets it.
     */
    static Canvas[] sprites;

    PageArrows() {
    }
}
