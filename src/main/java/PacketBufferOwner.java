/**
 * Something that owns a packet buffer and can tell its size.
 */
public interface PacketBufferOwner {

	/**
	 * Size of the packet buffer this object owns.
	 */
	int getPacketBufferSize();
}
