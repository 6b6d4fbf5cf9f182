import java.util.ArrayList;

/**
 * Object changes waiting to be applied to the scene. A tile slot has at most one waiting change;
 * a newer one replaces it.
 */
public class LocationQueue {
    static final ArrayList pending = new ArrayList();

    static void enqueue(Actor scene, int plane, int x, int y, int layer, int objectId, int shape, int rotation, int mask, String[] options, int delay, int endCycle, byte guard) {
        LocationEntry entry = LocationFinder.find(scene, plane, x, y, layer, 857025246);
        if(entry == null) {
            entry = new LocationEntry();
            entry.scene = scene;
            entry.plane = plane;
            entry.x = x;
            entry.y = y;
            entry.layer = layer;
            entry.animationId = -1 * 2107006221;
            pending.add(entry);
        }
        entry.objectId = objectId * 659190049;
        entry.shape = shape;
        entry.rotation = rotation;
        entry.mask = mask;
        entry.options = options;
        entry.delay = delay;
        entry.endCycle = endCycle;
    }

    LocationQueue() {
    }
}
