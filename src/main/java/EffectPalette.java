/**
 * Colours of the title screen flames.
 */
public class EffectPalette {
    /**
     * Null until something assigns the array; check before indexing.
     */
    static int[] colors;

    EffectPalette() {
    }
}
