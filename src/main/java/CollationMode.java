import java.util.UUID;

/**
 * The language whose rules order and compare player-visible text. The class also keeps the
 * identity of the device the client runs on.
 */
public class CollationMode {
    /**
     * The default language. Features that exist only in it compare against this constant.
     */
    static final CollationMode activeMode = new CollationMode(0);
    /**
     * Accented letters that compare equal are then ordered from the end of the word.
     */
    static final CollationMode REVERSE_TIEBREAK = new CollationMode(2);
    /**
     * The letter n with tilde sorts as a letter of its own, after n.
     */
    static final CollationMode DISTINCT_ENYE = new CollationMode(5);
    /**
     * The device identity, made on first use and dropped when the caches are cleared.
     */
    static CollationMode cachedMode;

    final int id;
    /**
     * Which of the device ids getDeviceId gives by default. Readers multiply by 1524586385.
     */
    int deviceIndex;
    String[] deviceIds;

    CollationMode(int id) {
        this.id = id;
    }

    static CollationMode getInstance(int guard) {
        if(cachedMode == null) {
            // Id -1 keeps the device identity apart from the language constants.
            CollationMode device = new CollationMode(-1);
            // A fresh random UUID each time the identity is made, so the id changes after the
            // caches are cleared.
            device.deviceIds = new String[]{UUID.randomUUID().toString()};
            cachedMode = device;
        }
        return cachedMode;
    }

    /**
     * The device id kept under index, or the first one when there is no such index.
     */
    final String getDeviceId(int index, byte guard) {
        // Any index outside the ids, negative included, falls back to the first; the identity made
        // here always has one.
        if(index < 0 || index >= this.deviceIds.length) {
            return this.deviceIds[0];
        }
        return this.deviceIds[index];
    }
}
