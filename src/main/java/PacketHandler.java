/**
 * A definition read from a config table: decode reads opcodes until a 0 and hands each one to
 * processPacket. The class also holds the archive of music samples.
 */
public abstract class PacketHandler extends CacheEntry2 {
    static Archive sourceArchive;

    /**
     * The id of the definition in its table.
     */
    final int id;

    protected PacketHandler(int id) {
        this.id = id;
    }

    abstract void processPacket(PacketBuffer buffer, int opcode, byte guard);

    abstract void onHeader(PacketBuffer buffer, int opcode);

    abstract void onBody(PacketBuffer buffer, int opcode);

    /**
     * Opcode 0 ends the definition. processPacket must read all the data of every other opcode,
     * because the next byte read is taken as an opcode.
     */
    void decode(PacketBuffer buffer, int guard) {
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) 0);
            if (opcode == 0) {
                return;
            }
            this.processPacket(buffer, opcode, (byte) 0);
        }
    }
}
