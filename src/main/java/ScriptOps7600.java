/**
 * Handles the client script opcodes from 7600 to 7699.
 */
public class ScriptOps7600 {

    /**
     * Script opcodes 7600 to 7699 come here from ModelLoader.dispatchByRange. None of them is implemented
     * in this client, so each one is reported unknown (2), as the dispatcher expects for opcodes
     * that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, byte guard) {
        // Returns 2 for every opcode in this range and reads no operands, so both stacks are left
        // exactly as the caller had them.
        return 2;
    }

    ScriptOps7600() {
    }
}
