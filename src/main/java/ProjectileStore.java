/**
 * The projectiles in flight, in the order they were launched. The static fields hold the other
 * per-session lists that are emptied with it when the session is reset: list and queue are lists
 * of nodes, table is keyed by id and count counts the entries in table.
 */
public class ProjectileStore extends NodeDeque {

    static NodeDeque list = new NodeDeque();

    static NodeTable table = new NodeTable(16);

    static NodeDeque queue = new NodeDeque();

    static int count;

    public ProjectileStore() {
    }

    public void add(CacheEntry2 projectile) {
        this.addNode(projectile);
    }

    /**
     * This empties only this store. The static lists and count are not touched here.
     */
    public void clear(int guard) {
        this.clear();
    }
}
