/**
 * Definition of one client variable, from group 19 of the config archive. Its only setting is
 * persist (opcode 2): values of persistent variables are saved with the preferences.
 */
public class ShapeValidator extends DefinitionBase {

    static Archive archive;

    /**
     * Holds at most 64 decoded definitions; clearCaches empties it.
     */
    static LruCache cache = new LruCache(64);

    boolean persist;

    /**
     * Reads opcodes until 0.
     */
    static void decode(ShapeValidator definition, PacketBuffer buffer, int guard) {
        // A definition with no opcodes before 0 keeps persist false.
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -108);
            if (opcode == 0) {
                return;
            }
            definition.decode(buffer, opcode);
        }
    }

    /**
     * Applies one opcode; opcode 2 sets persist and carries no data.
     */
    void decode(PacketBuffer buffer, int opcode) {
        if (opcode == 2) {
            this.persist = true;
        }
    }

    static void clearCaches(int guard) {
        cache.clear();
    }
}
