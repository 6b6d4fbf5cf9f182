/**
 * Drops a scene object that no entity owns any more.
 */
public class SceneCleanup {

    SceneCleanup() throws Throwable {
        // The constructor always throws, so the class is used only through its static method.
        throw new Error();
    }

    /**
     * Takes the object out of the table of the world view it was stored in, so later lookups of
     * its index find nothing.
     */
    static void release(SceneObject object) {
        object.unlink();
    }
}
