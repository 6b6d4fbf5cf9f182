/**
 * Converts a zoom scale from a script into the renderer's units. Both use 256 for 100%, so the
 * value passes through as it is; callers narrow it to short themselves.
 */
public class ScaleConverter {

    static int toScale(int scale, int guard) {
        // guard is not read, and every int comes back unchanged, even one outside short range.
        return scale;
    }

    ScaleConverter() {
    }
}
