/**
 * The kinds of update the server sends for the objects, items and effects of one zone.
 */
public class ZonePacketType {
    /**
     * Ids run 0 to 12 in the order client.ZONE_TYPES lists these kinds, so each kind at index i
     * there pairs with the server packet id client.ZONE_PACKETS[i]; a new kind needs an entry at
     * the same index in both arrays.
     */
    static final ZonePacketType PROJECTILE = new ZonePacketType(0);
    static final ZonePacketType LOCATION_REMOVE = new ZonePacketType(1);
    static final ZonePacketType LOCATION_EFFECT = new ZonePacketType(2);
    static final ZonePacketType LOCATION_ANIMATION = new ZonePacketType(3);
    static final ZonePacketType SPOT_ANIMATION = new ZonePacketType(4);
    static final ZonePacketType ITEM_SPAWN = new ZonePacketType(5);
    static final ZonePacketType ITEM_UPDATE = new ZonePacketType(6);
    static final ZonePacketType ITEM_OWNER = new ZonePacketType(7);
    static final ZonePacketType ITEM_DETAILS = new ZonePacketType(8);
    static final ZonePacketType LOCATION_ADD = new ZonePacketType(9);
    static final ZonePacketType AREA_SOUND = new ZonePacketType(10);
    static final ZonePacketType PLAYER_LOCATION = new ZonePacketType(11);
    static final ZonePacketType ITEM_QUANTITY = new ZonePacketType(12);

    /**
     * The kind's place among the thirteen; each constant holds a different one.
     */
    final int id;

    ZonePacketType(int id) {
        this.id = id;
    }
}
