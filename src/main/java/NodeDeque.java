/*
 * Keeps CacheEntry2 nodes in a circular doubly linked list closed by a sentinel, plus one
 * traversal cursor in head. Every add method appends before the sentinel, so nodes sit in
 * insertion order, and a node already in a list is unlinked first. The start methods return the
 * first node and park head on its successor; the next methods return head and advance it. Reaching
 * the sentinel returns null and sets head to null, after which a next call dereferences null, so a
 * start call must come first.
 */
import java.util.Iterator;

import net.runelite.api.Deque;

public class NodeDeque implements Deque {
    // The sentinel links to itself while the deque is empty.
    public NodeDeque() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    public static CacheEntry2 nextStatic(NodeDeque deque) {
        CacheEntry2 node = deque.head;
        if (node == deque.sentinel) {
            deque.head = null;
            return null;
        } else {
            deque.head = node.next;
            return node;
        }
    }

    public CacheEntry2 nextFirst() {
        CacheEntry2 node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    /**
     * Example: on an empty deque sentinel.prev is the sentinel, so the node gets both links
     * pointing at the sentinel, and the sentinel's prev and next both end up pointing at the node.
     */
    public void addNode(CacheEntry2 node) {
        if (node.prev != null) {
            node.unlink();
        }

        // The node's own links are set before the neighbours are repointed, because the next two
        // lines reach the neighbours through them.
        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendNode(CacheEntry2 node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void insertLast(CacheEntry2 node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    /**
     * Appends to the tail through insertLast, so the pending login becomes the last node.
     */
    public void addTail(PendingWorldLogin pending) {
        this.insertLast(pending);
    }

    public CacheEntry2 startFirst() {
        CacheEntry2 node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public CacheEntry2 startFirstAlt() {
        CacheEntry2 node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public CacheEntry2 nextCursor() {
        CacheEntry2 node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public CacheEntry2 startFirstAny() {
        CacheEntry2 node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public CacheEntry2 nextCursorAlt() {
        CacheEntry2 node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public CacheEntry2 nextNode() {
        CacheEntry2 node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }
    
    @Override
    public void clear() {
    	// Drains the deque through the iterator's remove, one node per step until hasNext reports
    	// nothing left.
    	Iterator nodes = this.iterator();
		while(nodes.hasNext()) {
			nodes.remove();
		}
    }
    
    @Override
    public Iterator iterator() {
        return new DequeIterator(this);
    }
    
    /**
     * Any argument that is not a PendingWorldLogin fails the cast with ClassCastException.
     */
    @Override
    public void addLast(Object pendingWorldLogin) {
        this.addTail((PendingWorldLogin) pendingWorldLogin);
    }

    public CacheEntry2 first() {
        return this.startFirst();
    }

    public CacheEntry2 next() {
        return this.nextCursor();
    }

    public CacheEntry2 getFirst() {
        return this.startFirst();
    }

    public CacheEntry2 getNext() {
        return this.nextCursor();
    }

    public void add(CacheEntry2 node) {
        this.addNode(node);
    }

    public void linkLast(CacheEntry2 node) {
        this.addNode(node);
    }

    /**
     * Traversal cursor: null until a start method runs, and null again after a walk reaches the
     * sentinel.
     */
    CacheEntry2 head;

    CacheEntry2 sentinel = new CacheEntry2();
}
