/**
 * An easing curve: easingType picks the formula Easing.easeProgress applies, 0 for linear and
 * 1 to 27 for the sine, polynomial, exponential, circular, back, elastic and bounce curves.
 */
public class ModeFlags {
    /**
     * One curve per easing type, indexed by the type. Readers multiply easingType by -77670489.
     */
    static final ModeFlags[] modeTable = new ModeFlags[28];

    int easingType;

    ModeFlags(int type) {
        // Stored encoded; multiplying by -77670489 gives type back.
        this.easingType = type * 218390551;
    }

    static {
        // One instance per type, 0 to 27, so the table index equals the type.
        for(int type = 0; type < modeTable.length; ++type) {
            modeTable[type] = new ModeFlags(type);
        }
    }
}
