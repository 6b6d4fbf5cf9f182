/**
 * Handles the client script opcodes from 3400 to 3499.
 */
public class ScriptOps3400 {

    /**
     * Script opcodes 3400 to 3499 come here from ModelLoader.dispatchByRange. None of them is implemented
     * in this client, so each one is reported unknown (2), as the dispatcher expects for opcodes
     * that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Nothing is popped, so the stacks stay as the caller left them.
        return 2;
    }

    ScriptOps3400() {
    }
}
