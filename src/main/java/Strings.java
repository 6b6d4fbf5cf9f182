/**
 * Text shown in menus and over the game view.
 */
public class Strings {
    static String attackAction = "Attack";
    static String combatLevelLabel = "level-";
    static String skillLabel = "skill-";
    static String loading = "Loading - please wait.";
    /**
     * Shown where a name is missing, as the literal text null.
     */
    static String nullName = "null";
    static String pendingText = "Please wait...";

    Strings() {
    }
}
