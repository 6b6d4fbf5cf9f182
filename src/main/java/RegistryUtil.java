/**
 * Static helpers over a Registry.
 */
public class RegistryUtil {

    RegistryUtil() throws Throwable {
        throw new Error();
    }

    /**
     * True when the registry holds id.
     */
    static boolean contains(Registry registry, int id, int guard) {
        return registry.hasId(id, 661727347);
    }
}
