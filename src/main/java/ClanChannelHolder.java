/**
 * The clan channel the player is in, or null.
 */
public class ClanChannelHolder {

    static Object channel;

    ClanChannelHolder() throws Throwable {
        throw new Error();
    }
}
