/**
 * Looks up the waiting object change of one tile slot.
 */
public class LocationFinder {

    static LocationEntry find(Actor scene, int plane, int x, int y, int layer, int guard) {
        for(int i = 0; i < LocationQueue.pending.size(); ++i) {
            LocationEntry entry = (LocationEntry)LocationQueue.pending.get(i);
            if(entry.scene == scene && entry.plane == plane && entry.x == x && entry.y == y && entry.layer == layer) {
                return entry;
            }
        }
        return null;
    }

    LocationFinder() {
    }
}
