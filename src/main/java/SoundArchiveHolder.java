/**
 * Holds the sound effects archive.
 */
public class SoundArchiveHolder {
    /**
     * Static, so one archive serves the whole client.
     */
    static Renderer soundEffects;

    SoundArchiveHolder() {
    }
}
