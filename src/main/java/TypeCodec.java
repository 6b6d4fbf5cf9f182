/**
 * Reads values from and writes values to a PacketBuffer, with tagged, untagged and default-writing
 * variants.
 */
public interface TypeCodec {


	Object read(PacketBuffer buffer);

	void write(Object value, PacketBuffer buffer, int tag);

	void writeDefault(Object value, PacketBuffer buffer);

	Object readWithTag(PacketBuffer buffer, int tag);

	void writeValue(Object value, PacketBuffer buffer);

	Object readValue(PacketBuffer buffer);
}
