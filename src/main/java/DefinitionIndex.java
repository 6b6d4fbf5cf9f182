/**
 * Holds the config archive, where the definitions of every kind are read from.
 */
public class DefinitionIndex {
    static Renderer mainArchive;

    DefinitionIndex() {
    }

    /**
     * Script opcodes 1000 to 1099 and 2000 to 2099 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        // Every opcode gets 2, so none of the parameters is ever read.
        return 2;
    }
}
