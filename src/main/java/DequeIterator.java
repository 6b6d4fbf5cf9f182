import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a deque from the node after its sentinel along next links. remove unlinks the node most
 * recently returned; the walk has already moved past it, so it goes on undisturbed.
 */
public class DequeIterator implements Iterator {

    final CacheEntry2 sentinel;

    CacheEntry2 cursor;

    CacheEntry2 lastReturned;

    DequeIterator(NodeDeque deque) {
        this.sentinel = deque.sentinel;
        // When sentinel.next is the sentinel itself, hasNext is false from the start.
        this.cursor = this.sentinel.next;
    }

    DequeIterator(ObjectList list) {
        this.sentinel = list.sentinel;
        this.cursor = this.sentinel.next;
    }

    @Override
    public boolean hasNext() {
        return this.cursor != this.sentinel;
    }

    @Override
    public Object next() {
        CacheEntry2 node = this.cursor;
        if (node == this.sentinel) {
            throw new NoSuchElementException();
        }
        // The cursor moves before the node is returned, so unlinking that node later leaves the
        // walk intact.
        this.cursor = node.next;
        this.lastReturned = node;
        return node;
    }

    /**
     * With no node pending, the node the walk would return next is unlinked instead, so a caller
     * can empty the deque by calling remove while hasNext is true.
     */
    @Override
    public void remove() {
        CacheEntry2 node = this.lastReturned;
        if (node == null) {
            node = this.cursor;
            if (node == this.sentinel) {
                throw new IllegalStateException();
            }
            this.cursor = node.next;
        }
        node.unlink();
        // Clearing it means a second remove unlinks the upcoming node rather than the same node
        // twice.
        this.lastReturned = null;
    }
}
