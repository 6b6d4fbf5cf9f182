public interface ByteStream extends Iterable {

	/**
	 * The offset is stored in transformed form, and the -128 shifts the read byte.
	 */
	static byte readByte(PacketBuffer buffer) {
		// The offset is kept in encoded form; it is adjusted before the read
		return (byte) (buffer.buffer[(buffer.position -= 290410379) * 1216585693 - 1] - 128);
	}
}
