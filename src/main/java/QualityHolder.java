/**
 * The icons that text tags can draw, loaded once.
 */
public class QualityHolder {
    /**
     * This is null until the one-time load fills it.
     */
    static Canvas[] sprites;

    QualityHolder() {
    }
}
