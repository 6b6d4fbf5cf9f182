/**
 * Whether the world map is shown: 0 closed, 1 open in the game area, 2 open full screen.
 */
public class WorldMapState {

    static int mode;

    /**
     * Only the static mode is used; constructing an instance always throws.
     */
    WorldMapState() throws Throwable {
        throw new Error();
    }

    /**
     * The guard is never read, and any mode value, even one outside 0 to 2, is stored as given.
     */
    static void setMode(int mode, byte guard) {
        WorldMapState.mode = mode;
    }
}
