import java.util.HashMap;

/**
 * A set of ids, each with a flag: the registry that script opcodes 3500 to 3502 query through
 * client.idRegistry (is an id in it, and is it flagged). Nothing in this client adds ids to it
 * yet, so every query answers false.
 */
public class RegistryUtil {

    final HashMap flags = new HashMap();

    RegistryUtil() {
    }

    void add(int id, boolean flagged) {
        // A repeated id keeps one entry, and the later flag replaces the earlier one.
        this.flags.put(Integer.valueOf(id), Boolean.valueOf(flagged));
    }

    boolean hasId(int id, int guard) {
        return this.flags.containsKey(Integer.valueOf(id));
    }

    boolean isFlagged(int id, int guard) {
        // An id that is not held answers false, just as an id held with flag false does.
        return Boolean.TRUE.equals(this.flags.get(Integer.valueOf(id)));
    }

    /**
     * True when the registry holds id.
     */
    static boolean contains(RegistryUtil registry, int id, int guard) {
        // This asks only whether the id is present; its flag is not read.
        return registry.hasId(id, 661727347);
    }
}
