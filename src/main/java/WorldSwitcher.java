/**
 * Makes a world from the world list the one the client logs in to.
 */
public class WorldSwitcher {
    /**
     * The world chosen last; the login connects to it.
     */
    static LongObjectSorter selected;

    static void selectWorld(LongObjectSorter world, byte guard) {
        selected = world;
        client.serverSettings = world.settings * -924468633;
    }

    WorldSwitcher() {
    }
}
