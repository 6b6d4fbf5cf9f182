/**
 * A link node that carries the id of the entry it leads to. The id is stored multiplied; read it
 * through OutputBuffer.nodeIdOf.
 */
public class NodeLink extends CacheEntry2 {

    /**
     * Writers must store the multiplied form, or OutputBuffer.nodeIdOf reads back a different id.
     */
    int id;
}
