/**
 * Base y, in tiles within the current scene, of the zone that the zone packets being read refer
 * to, as the ZONE_BASE packet sets it (client.handlePacket). Readers multiply by 1743196271.
 */
public class ZoneY {
    /**
     * Stored times -1110159729 by the ZONE_BASE handler; it is 0 until the first such packet
     * arrives.
     */
    static int base;

    ZoneY() {
    }
}
