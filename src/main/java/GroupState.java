/**
 * The state of one group the player belongs to. A fresh instance holds no members and no
 * settings.
 */
public class GroupState {

    /**
     * Sets nothing, so a new instance starts with no members and no settings.
     */
    GroupState() {
    }
}
