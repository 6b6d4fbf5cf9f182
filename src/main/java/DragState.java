/**
 * Counts the client cycles that the mouse button has been held on the current drag.
 */
public class DragState {

    static int count;

    /**
     * Always throws, so no instance is made; only the static count is used.
     */
    DragState() throws Throwable {
        throw new Error();
    }
}
