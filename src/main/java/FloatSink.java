/**
 * Holds the music jingles archive, the brightness the 2D renderer draws overlays at, and makes
 * the sources overlay messages are fetched from.
 */
public class FloatSink {
    static Renderer sinkBuffer;
    /**
     * Overlay brightness from 0.5 (dim) to 1.0 (full).
     */
    static float level = 1.0F;

    /**
     * No range check; callers must keep the value within 0.5 to 1.0.
     */
    static void set(float value) {
        level = value;
    }

    /**
     * True when the context's current id is the given one, or there is no current id: then any
     * loaded content is the current one.
     */
    static boolean matches(String current, String id, int guard) {
        // A null current matches every id, null included.
        return current == null || current.equals(id);
    }

    static ArchiveDecoder create(byte guard) {
        return new ArchiveDecoder();
    }
}
