/**
 * Handles the client script opcodes from 4200 to 4299.
 */
public class ScriptOps4200 {

    /**
     * Script opcodes 4200 to 4299 come here from ModelLoader.dispatchByRange. None of them is implemented
     * in this client, so each one is reported unknown (2), as the dispatcher expects for opcodes
     * that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        return 2;
    }

    ScriptOps4200() {
    }
}
