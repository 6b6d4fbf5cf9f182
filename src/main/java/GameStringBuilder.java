/**
 * Holds one of the config tables.
 */
public class GameStringBuilder {
    /**
     * Static and shared by all users. It is null until assigned.
     */
    static SharedTable sharedState;

    GameStringBuilder() {
    }
}
