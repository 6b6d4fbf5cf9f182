/**
 * One trade event of a SortableList: the world it happened on, when it happened, the two names
 * shown for it and the offer it concerns. The comparators order these by time, price, world, name
 * and quantity.
 */
public class LongLongSorter {

    /**
     * World id, stored multiplied: read it as key * -1355047097.
     */
    public int key;

    /**
     * Time of the event in milliseconds, stored multiplied: read it as timestamp *
     * -2009867072126087687L.
     */
    public long timestamp;

    public GrandExchangeOfferData offer;

    String primaryName;

    String secondaryName;

    /**
     * Reads the two names, the world, the time and then price and quantity. The item id comes from
     * the list header, and marker 1 marks a sell offer.
     */
    LongLongSorter(PacketBuffer buffer, byte marker, int itemId) {
        this.primaryName = buffer.readString((byte) -68);
        this.secondaryName = buffer.readString((byte) -68);
        // key and timestamp are encoded as soon as they are read; each write factor here must stay
        // paired with the read factor in its field comment.
        this.key = buffer.readUnsignedShort(1688888747) * 1768315511;
        this.timestamp = buffer.readLong((byte) 5) * -2131364632283470775L;
        // Price comes before quantity in the stream, so swapping these two reads swaps their
        // meaning.
        int price = PacketBuffer.readInt(buffer, 1358414633);
        int quantity = PacketBuffer.readInt(buffer, 1358414633);
        // The offer is built here, not read: only price and quantity come from the stream, and the
        // item id from the caller.
        this.offer = new GrandExchangeOfferData();
        this.offer.writeStateBits(2, 0);
        this.offer.setSellFlag(marker);
        this.offer.itemId = itemId * -1926040293;
        this.offer.price = price * 805166701;
        this.offer.totalQuantity = quantity * 1534148451;
    }

    /**
     * guard is not used.
     */
    public String getSecondaryName(int guard) {
        return this.secondaryName;
    }

    /**
     * guard is not used; the name may be null, unlike what sortKey returns.
     */
    public static String getPrimaryName(LongLongSorter event, int guard) {
        return event.primaryName;
    }

    /**
     * The text that name order compares: the primary name, or "" when there is none.
     */
    public static String sortKey(LongLongSorter event, int guard) {
        // Null maps to "", so name ordering never compares against null.
        return null == event.primaryName ? "" : event.primaryName;
    }
}
