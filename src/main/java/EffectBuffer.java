/**
 * Heat values of the title screen flames.
 */
public class EffectBuffer {
    /**
     * Null until something assigns the array; check before indexing.
     */
    static int[] values;

    EffectBuffer() {
    }
}
