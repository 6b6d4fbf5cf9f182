/**
 * One saved setting: its state, or null when it was never set.
 */
public class PreferenceEntry {
    Object state;

    PreferenceEntry() {
    }

    /**
     * Only null counts as no value. Any stored object counts as set.
     */
    final boolean hasNoValue() {
        return this.state == null;
    }
}
