/**
 * Whether the world last chosen in the world list is a beta world.
 */
public class WorldState {
    /**
     * False until set; afterwards it keeps the choice of the last world picked.
     */
    static boolean beta;

    WorldState() {
    }
}
