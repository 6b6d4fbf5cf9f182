/**
 * The clan channel the player is in as a guest (the one scripts reach with a negative channel
 * index), or null.
 */
public class ClanChannelHolder {

    static PacketWriter channel;

    ClanChannelHolder() throws Throwable {
        // Holds static state only; constructing it always throws.
        throw new Error();
    }
}
