/**
 * The three kinds of default item entry. Each kind carries its id, which readAt returns.
 */
public class DefaultItem implements Coded {

    static final DefaultItem KIND_A = new DefaultItem(0);
    static final DefaultItem KIND_B = new DefaultItem(1);
    static final DefaultItem KIND_C = new DefaultItem(2);

    final int id;

    DefaultItem(int id) {
        this.id = id;
    }

    /**
     * The first node of the deque, starting a walk that goes on with its next.
     */
    static CacheEntry2 first(NodeDeque deque) {
        return deque.startFirst();
    }

    /**
     * The argument is ignored; both reads return the same fixed id, 0, 1 or 2.
     */
    @Override
    public int readAt(int guard) {
        return this.id;
    }

    @Override
    public int readValue() {
        return this.id;
    }
}
