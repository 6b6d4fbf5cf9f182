/**
 * Makes a world from the world list the one the client logs in to.
 */
public class WorldSwitcher {
    /**
     * The world chosen last; the login connects to it.
     */
    static LongObjectSorter selected;

    /**
     * The world's address, number, settings and ports go in through ModelLoader.applyServerUpdate,
     * so that the next login connects to it.
     */
    static void selectWorld(LongObjectSorter world, byte guard) {
        // Recorded before the update, so selected names the world even if applying it throws.
        selected = world;
        // The guard passes through unchanged.
        ModelLoader.applyServerUpdate(world, guard);
    }

    WorldSwitcher() {
    }
}
