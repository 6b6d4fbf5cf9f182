/**
 * Provides two shared DirectionMode instances, DEFAULT and modeB; each of the five static
 * accessors builds a fresh two-element array holding DEFAULT then modeB, so a caller may change
 * its array without affecting other callers.
 */
public class DirectionMode {

    public static final DirectionMode modeB;
    public static final DirectionMode DEFAULT = new DirectionMode();

    static {
        modeB = new DirectionMode();
    }

    public static DirectionMode[] getModes() {
        return new DirectionMode[]{DEFAULT, modeB};
    }

    DirectionMode() {
    }

    public static DirectionMode[] listModes() {
        return new DirectionMode[]{DEFAULT, modeB};
    }

    public static DirectionMode[] copyModes() {
        return new DirectionMode[]{DEFAULT, modeB};
    }

    public static DirectionMode[] modesArray() {
        return new DirectionMode[]{DEFAULT, modeB};
    }

    public static DirectionMode[] modesCopy() {
        return new DirectionMode[]{DEFAULT, modeB};
    }
}
