/**
 * The current holder of the client's object ids. The class also handles the client script
 * opcodes from 2600 to 2699.
 */
public class BitSlotTable {
    /**
     * One menu slot copied from client.slotData: the ints are stored multiplied (id is read back
     * through 1703880999), tag and detail are the option and target texts.
     */
    int id;
    int flags;
    int value;
    int count;
    int category;
    String tag;
    String detail;
    int index;
    int extra;

    /**
     * The slot fields are filled from outside after construction; this constructor sets none of
     * them.
     */
    BitSlotTable() {
    }

    /**
     * Script opcodes 2600 to 2699 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // All arguments are ignored; the result never depends on script state.
        return 2;
    }
}
