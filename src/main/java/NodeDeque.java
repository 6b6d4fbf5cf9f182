import java.util.Iterator;

import net.runelite.api.Deque;

/**
 * Circular doubly linked list anchored on a sentinel node. head is a walk cursor, and it is null
 * before a walk starts and after a walk has passed the last node.
 */
public class NodeDeque implements Deque {
    // The sentinel links to itself while the deque is empty.
    public NodeDeque() {
        this.sentinel.next = this.sentinel;
        this.sentinel.prev = this.sentinel;
    }

    /**
     * Returns the node under the cursor and moves the cursor to its successor. At the sentinel it
     * clears the cursor and returns null. head starts null, so a startFirst method must run first,
     * or node.next throws.
     */
    public static DequeNode nextStatic(NodeDeque deque) {
        DequeNode node = deque.head;
        if (node == deque.sentinel) {
            deque.head = null;
            return null;
        } else {
            deque.head = node.next;
            return node;
        }
    }

    public DequeNode nextFirst() {
        DequeNode node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    /**
     * Appends at the tail, just before the sentinel. A node whose prev is set is unlinked from its
     * old list first, so it is never in two lists.
     */
    public void addNode(DequeNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        // node.prev and node.next must already be set, because the neighbours are reached through
        // them.
        node.prev.next = node;
        node.next.prev = node;
    }

    public void appendNode(DequeNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void insertLast(DequeNode node) {
        if (node.prev != null) {
            node.unlink();
        }

        node.prev = this.sentinel.prev;
        node.next = this.sentinel;
        node.prev.next = node;
        node.next.prev = node;
    }

    public void addTail(PendingWorldLogin pending) {
        this.insertLast(pending);
    }

    /**
     * Starts a walk. It returns the first node and leaves head on the second node, or returns null
     * and clears head when the deque is empty.
     */
    public DequeNode startFirst() {
        DequeNode node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public DequeNode startFirstAlt() {
        DequeNode node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public DequeNode nextCursor() {
        DequeNode node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public DequeNode startFirstAny() {
        DequeNode node = this.sentinel.next;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public DequeNode nextCursorAlt() {
        DequeNode node = this.head;
        if (node == this.sentinel) {
            this.head = null;
            return null;
        } else {
            this.head = node.next;
            return node;
        }
    }

    public DequeNode nextNode() {
        DequeNode node = this.head;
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
    	// Removing through the iterator unlinks nodes one at a time until the sentinel links to
    	// itself.
    	Iterator nodes = this.iterator();
		while(nodes.hasNext()) {
			nodes.remove();
		}
    }
    
    @Override
    public Iterator iterator() {
        return new DequeIterator(this);
    }
    
    @Override
    public void addLast(Object pendingWorldLogin) {
        this.addTail((PendingWorldLogin) pendingWorldLogin);
    }

    DequeNode head;

    DequeNode sentinel = new DequeNode();
}
