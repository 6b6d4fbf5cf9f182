/**
 * The settings of the player's clan, or null.
 */
public class ClanSettingsHolder {

    static Object settings;

    ClanSettingsHolder() throws Throwable {
        // Holds static state only; constructing it always throws.
        throw new Error();
    }
}
