/**
 * The contents of one inventory: item ids and their counts, slot by slot, kept in table by
 * inventory id. An empty slot has id -1 and count 0.
 */
public class SoundGroup extends CacheEntry2 {
    static IntHashTable table = new IntHashTable(32);

    /**
     * Starts as a single empty slot: id -1, count 0.
     */
    int[] ids = new int[]{-1};
    int[] counts = new int[]{0};

    SoundGroup() {
    }

    /**
     * Adds archive, under its display name, to the archives that must be fully loaded before the
     * client leaves the loading screen.
     */
    static void registerArchive(Renderer archive, String name, byte guard) {
        // The list is created on the first registration.
        if(client.pendingActions == null) {
            client.pendingActions = new java.util.ArrayList();
        }
        client.pendingActions.add(new ActionFlags(archive, name));
    }
}
