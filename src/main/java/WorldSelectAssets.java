/**
 * Right page arrow of the world list.
 */
public class WorldSelectAssets {
    /**
     * Null until WorldSelectScreen.draw first opens the list; it is built together with
     * LoginAssets.leftArrow.
     */
    static Canvas rightArrow;

    WorldSelectAssets() {
    }
}
