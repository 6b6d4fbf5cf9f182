/**
 * The world view whose map load has been asked for and not yet finished, or null.
 */
public class LoaderState {

    /**
     * Static, so at most one pending view is tracked at a time.
     */
    static Actor pendingActor;

    LoaderState() throws Throwable {
        throw new Error();
    }
}
