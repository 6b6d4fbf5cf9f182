/**
 * Holds the config archive that the text case rules are read from.
 */
public class CaseMapper {
    /**
     * Null until init runs; the case rules are read from whatever archive init last stored.
     */
    static Archive archive;

    static void init(Archive configArchive, int guard) {
        archive = configArchive;
    }

    CaseMapper() {
    }

    /**
     * Script opcodes 7100 to 7199 come here from ModelLoader.dispatchByRange. None of them is
     * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
     * for opcodes that no handler takes.
     */
    static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
        return 2;
    }
}
