/**
 * Drops the definitions whose content depends on the world type, so that they are read again
 * for the new world.
 */
public class StateReset {

    static void reset(int guard) {
        // All three caches are cleared together, so none keeps definitions from the old world.
        ObjectDefinition.clearCaches();
        IdentityKitDefinition.clearCaches();
        HealthBarDefinition.clearCaches();
    }

    StateReset() {
    }
}
