/**
 * A node that scripts can refer to by an int handle. The handles in use are kept in the table
 * that table() returns, keyed by handle.
 */
public class Node extends CacheEntry2 {

	static final NodeTable handles = new NodeTable(64);

	public static NodeTable table(int guard) {
		return handles;
	}
}
