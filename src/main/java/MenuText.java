/**
 * The brackets around a level shown after a name in a menu.
 */
public class MenuText {
    /**
     * With these defaults a level of 3 shows as (3).
     */
    static String levelPrefix = "(";
    static String levelSuffix = ")";

    MenuText() {
    }
}
