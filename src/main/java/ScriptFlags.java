/**
 * A parameter that items, objects and NPCs may carry: whether its value is text, its default
 * value, and whether members-only content drops it. Definitions are read from group 11 of the
 * config archive.
 */
public class ScriptFlags extends DefinitionBase {
    static Renderer archive;
    static LruCache cache = new LruCache(64);
    static ScriptFlags cachedFlags;
    static RgbSprite[] flagSprite;

    /**
     * The value type, as a character: 's' for text.
     */
    char type;
    /**
     * The default for int parameters. Readers multiply by -1646476693.
     */
    int intValue;
    String value;
    boolean removable = true;

    ScriptFlags() {
    }

    /**
     * Scripts with an id of their own belong to a model; the others name their script in their
     * first argument.
     */
    static boolean isModelScript(int scriptId, int guard) {
        // Zero counts as a model script; only negative ids, such as -1, do not.
        return scriptId >= 0;
    }

    /**
     * Reads the definition: opcode 1 gives the type character, 2 the int default, 4 clears
     * removable and 5 gives the text default; 0 ends it.
     */
    final void decode(PacketBuffer buffer, int guard) {
        // Unknown opcodes are skipped without reading anything, so they must carry no payload.
        while(true) {
            int opcode = buffer.readUnsignedByte((byte)-80);
            if(opcode == 0) {
                return;
            }
            if(opcode == 1) {
                // One unsigned byte, so only characters 0 to 255 fit.
                this.type = (char)(buffer.readUnsignedByte((byte)-80));
            } else if(opcode == 2) {
                this.intValue = buffer.readInt((byte)-34) * 1132386883;
            } else if(opcode == 4) {
                this.removable = false;
            } else if(opcode == 5) {
                this.value = buffer.readString((byte)-22);
            }
        }
    }

    final void postDecode(int guard) {
    }

    final boolean hasFlag(int guard) {
        // Text parameters only; an unset type, 0, answers false.
        return this.type == 's';
    }

    /**
     * Back to a parameter with no type and no defaults.
     */
    final void reset() {
        // Matches the field defaults, with removable back to true as its initializer sets it.
        this.type = 0;
        this.intValue = 0;
        this.value = null;
        this.removable = true;
    }
}
