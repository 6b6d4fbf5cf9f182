/**
 * The friends chat channel the player is in, or null.
 */
public class FriendChannelHolder {

    static Object channel;

    /**
     * Construction always throws; only the static field is used.
     */
    FriendChannelHolder() throws Throwable {
        throw new Error();
    }
}
