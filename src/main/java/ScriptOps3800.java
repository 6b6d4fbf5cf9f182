/**
 * Handles the client script opcodes from 3800 to 3899.
 */
public class ScriptOps3800 {

    /**
     * Script opcodes 3800 to 3899 come here from ModelLoader.dispatchByRange. None of them is implemented
     * in this client, so each one is reported unknown (2), as the dispatcher expects for opcodes
     * that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        return 2;
    }

    ScriptOps3800() {
    }
}
