/**
 * The mode of the world the client is logged in to; entities are shown by the standard rules only
 * while it is WorldMode.STANDARD.
 */
public class WorldSettings {

    /**
     * Standard from class load until some code assigns another mode.
     */
    static WorldMode mode = WorldMode.STANDARD;

    WorldSettings() throws Throwable {
        throw new Error();
    }
}
