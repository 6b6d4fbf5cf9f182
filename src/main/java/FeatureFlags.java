/**
 * Whether the login screen asks for a date of birth.
 */
public class FeatureFlags {
    /**
     * True by default, so the login screen asks for a date of birth until this is cleared.
     */
    static boolean dobEnabled = true;

    FeatureFlags() {
    }
}
