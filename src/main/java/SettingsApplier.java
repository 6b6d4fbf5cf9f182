/**
 * Takes a new set of world settings.
 */
public class SettingsApplier {

    static void apply(SettingsHolder holder, int settings, byte guard) {
        // Replaces the whole value; none of the old settings bits are kept.
        holder.settings = settings;
    }

    SettingsApplier() {
    }
}
