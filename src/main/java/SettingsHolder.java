/**
 * The settings of the world the client is on, as the world list gave them.
 */
public class SettingsHolder {
    static SettingsHolder current = new SettingsHolder();

    /**
     * 0 until settings are applied.
     */
    int settings;

    SettingsHolder() {
    }
}
