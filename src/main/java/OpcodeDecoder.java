/**
 * Something decoded from an opcode stream: DelayRecord.readLoop hands it each opcode with its
 * buffer until the terminating 0.
 */
public interface OpcodeDecoder {

	void reset();

	/**
	 * Called once per opcode, never for the terminating 0.
	 */
	void decode(PacketBuffer buffer, int opcode, byte guard);
}
