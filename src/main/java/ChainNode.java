/**
 * A node that remembers the node it was made from.
 */
public class ChainNode {

	ChainNode source;

	/**
	 * source is stored as given, so following it leads back through earlier nodes.
	 */
	ChainNode(ChainNode source) {
		this.source = source;
	}
}
