import java.util.HashMap;

/**
 * Objects the server attached to players for a while, such as a model a player stands in, by
 * player.
 */
public class PlayerLocations {
    static final HashMap attached = new HashMap();

    static void attach(int plane, int x, int y, int shape, int rotation, int layer, int objectId, int startCycle, int endCycle, int minX, int minY, int maxX, int maxY, SceneObject player, byte guard) {
        attached.put(player, new int[]{plane, x, y, shape, rotation, layer, objectId, startCycle, endCycle, minX, minY, maxX, maxY});
    }

    PlayerLocations() {
    }
}
