/**
 * Script opcodes 3300 to 3399 come here from ModelLoader.dispatchByRange. No code in this client
 * implements them, so each one is reported unknown (2), as the dispatcher expects for opcodes that
 * no handler takes.
 */
public class TileHeight {

    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Every opcode is reported unknown, whatever the script or the primary flag.
        return 2;
    }

    TileHeight() {
    }
}
