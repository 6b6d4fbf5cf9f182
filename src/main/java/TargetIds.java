/**
 * A target id names a tracked entity by key when positive and by index when negative (-1 is
 * index 0); 0 names nothing.
 */
public class TargetIds {

    TargetIds() throws Throwable {
        throw new Error();
    }

    static boolean isValid(int targetId, int guard) {
        // Only 0 is invalid; positive keys and negative indices both pass.
        return targetId != 0;
    }
}
