/**
 * Holds the client scripts archive, and copies vectors.
 */
public class RecordFactory {
    static Renderer records;

    /**
     * A pooled vector with the same components as source.
     */
    static Vector3 copy(Vector3 source, int guard) {
        // Only the three components are read, and source is left unchanged.
        return Vector3.obtain(source.x, source.y, source.z);
    }
}
