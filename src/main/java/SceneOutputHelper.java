/**
 * The x the fixed camera is placed at, relative to the scene, stored encoded: the real x is
 * targetX * -149712381.
 */
public class SceneOutputHelper {

    static int targetX;

    /**
     * Never built: the class only holds the static targetX.
     */
    SceneOutputHelper() throws Throwable {
        throw new Error();
    }
}
