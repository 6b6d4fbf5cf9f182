/**
 * Whether a player gets entries in the right-click menu.
 */
public class PlayerFilter {

    /**
     * Players not known yet, or without a name, get none; the local player only when
     * includeSelf is set.
     */
    static boolean accepts(SceneObject player, boolean includeSelf) {
        // A player without a name entry is rejected even when includeSelf is set.
        if(player == null || player.nameEntry == null) {
            return false;
        }
        // This is a reference comparison, so only the object held in Players.local counts as self.
        return includeSelf || player != Players.local;
    }

    PlayerFilter() {
    }
}
