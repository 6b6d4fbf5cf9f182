/**
 * Helpers for the int sample buffers the mixer adds into.
 */
public class SampleBuffers {

    /**
     * Zeroes length slots of samples starting at offset.
     */
    static void clear(int[] samples, int offset, int length) {
        // offset + length must stay within samples. A zero or negative length clears nothing.
        int end = offset + length;
        for(int i = offset; i < end; ++i) {
            samples[i] = 0;
        }
    }

    SampleBuffers() {
    }
}
