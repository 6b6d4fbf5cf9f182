/**
 * Base x, in tiles within the current scene, of the zone that the zone packets being read refer
 * to, as the ZONE_BASE packet sets it (client.handlePacket). Readers multiply by 681706275.
 */
public class ZoneX {
    /**
     * Stored times 347161739 by the ZONE_BASE handler; it is 0 until the first such packet
     * arrives.
     */
    static int base;

    ZoneX() {
    }
}
