/**
 * Recency order of a BoundedCache's entries, most recent first, kept on the entries' second pair
 * of links (DefinitionBase previous and next). The sentinel links to itself while the list is
 * empty.
 */
public class RecencyList {

	final DefinitionBase sentinel = new DefinitionBase();

	/**
	 * The node the next call to next returns; null before a walk and after one has ended.
	 */
	DefinitionBase cursor;

	public RecencyList() {
		this.sentinel.previous = this.sentinel;
		this.sentinel.next = this.sentinel;
	}

	/**
	 * Links the node at the front, taking it out of its old place first if it is linked.
	 */
	public void addFirst(DefinitionBase node) {
		if (node.next != null) {
			node.unlinkDual();
		}
		node.next = this.sentinel.next;
		node.previous = this.sentinel;
		node.next.previous = node;
		node.previous.next = node;
	}

	public void moveToFront(DefinitionBase node) {
		this.addFirst(node);
	}

	/**
	 * Unlinks and returns the least recent node, or null when the list is empty.
	 */
	public static DefinitionBase pollLast(RecencyList list) {
		DefinitionBase node = list.sentinel.previous;
		if (node == list.sentinel) {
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
		if (replacement.next != null) {
			replacement.unlinkDual();
		}
		replacement.next = current.next;
		replacement.previous = current;
		replacement.next.previous = replacement;
		replacement.previous.next = replacement;
	}

	/**
	 * Starts a walk from the most recent node; next continues it toward the least recent.
	 */
	public DefinitionBase first() {
		this.cursor = this.sentinel.next;
		return this.next();
	}

	public DefinitionBase next() {
		DefinitionBase node = this.cursor;
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.unlinkDual();
		}
		this.cursor = null;
	}
}
