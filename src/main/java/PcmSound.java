/**
 * Holds one sound clip: a short sample array with its sample rate, loop start and end, and
 * persistent and eight-bit flags, all set by the constructor.
 */
public class PcmSound extends BaseRecord {

    public short[] samples;

    public boolean persistent;

    boolean eightBit = false;

    public int loopStart;

    public int sampleRate;

    int loopEnd;

    /**
     * Returns e's eight-bit flag, the same value its four accessors return.
     */
    public static boolean isEightBitOf(PcmSound e) {
        if (e == null) {
            e.isSelected();
        }

        return e.eightBit;
    }

    PcmSound(int sampleRate, short[] samples, int loopStart, int loopEnd, boolean persistent, boolean eightBit) {
        this.sampleRate = sampleRate;
        // The array is stored by reference, so later writes by the caller show through.
        this.samples = samples;
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        this.persistent = persistent;
        this.eightBit = eightBit;
    }

    /**
     * isEnabled, isActive, isSelected and isShown all return eightBit, which is set only by the
     * constructor.
     */
    boolean isEnabled() {
        return this.eightBit;
    }

    boolean isActive() {
        return this.eightBit;
    }

    boolean isSelected() {
        return this.eightBit;
    }

    boolean isShown() {
        return this.eightBit;
    }
}
