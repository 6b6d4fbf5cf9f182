/**
 * Recency order of a BoundedCache's entries, most recent first: a NodeRing, kept on the entries'
 * second pair of links (DefinitionBase previous and next), that can also be walked and that gives
 * up its least recent node.
 */
public class RecencyList extends NodeRing {

	/**
	 * The node the next call to next returns; null before a walk and after one has ended.
	 */
	DefinitionBase cursor;

	/**
	 * Links the node at the front, taking it out of its old place first if it is linked.
	 */
	public void addFirst(DefinitionBase node) {
		this.insertFirst(node);
	}

	public void moveToFront(DefinitionBase node) {
		this.insertFirst(node);
	}

	/**
	 * Unlinks and returns the least recent node, or null when the list is empty.
	 */
	public static DefinitionBase pollLast(RecencyList list) {
		// head is a sentinel, and head.previous is the least recent node. When it points back to
		// head, the list is empty.
		DefinitionBase node = list.head.previous;
		if (node == list.head) {
			return null;
		}
		node.unlinkDual();
		return node;
	}

	/**
	 * Links replacement right behind current, so that once current is unlinked the replacement
	 * holds its place in the order.
	 */
	public static void replace(DefinitionBase replacement, DefinitionBase current) {
		// A replacement that is still linked somewhere is taken out first, so it never sits in two
		// places of the ring.
		if (replacement.next != null) {
			replacement.unlinkDual();
		}
		replacement.next = current.next;
		replacement.previous = current;
		// The neighbours' links are set last because they are reached through replacement.next and
		// replacement.previous.
		replacement.next.previous = replacement;
		replacement.previous.next = replacement;
	}

	/**
	 * Starts a walk from the most recent node; next continues it toward the least recent.
	 */
	public DefinitionBase first() {
		this.cursor = this.head.next;
		return this.next();
	}

	public DefinitionBase next() {
		DefinitionBase node = this.cursor;
		// Reaching the head sentinel ends the walk. The cursor is cleared so further calls to next
		// keep returning null.
		if (node == null || node == this.head) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	@Override
	public void clear() {
		super.clear();
		// After a clear, an unfinished walk has no node left to resume from.
		this.cursor = null;
	}
}
