/**
 * Supplies the session details that the client passes on when it opens pages for the player.
 */
public interface Provider {
}
