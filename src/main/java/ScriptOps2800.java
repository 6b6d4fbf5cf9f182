/**
 * Handles the client script opcodes from 2800 to 2899.
 */
public class ScriptOps2800 {

    /**
     * Script opcodes 2800 to 2899 come here from ModelLoader.dispatchByRange. None of them is implemented
     * in this client, so each one is reported unknown (2), as the dispatcher expects for opcodes
     * that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Nothing is popped, so the stacks stay as the caller left them.
        return 2;
    }

    ScriptOps2800() {
    }
}
