/**
 * Holds the text content of a root input.
 */
public class RootHolder {

	/**
	 * Kept by reference as passed in; nothing here replaces it.
	 */
	ByteArrayUtil root;

	RootHolder(ByteArrayUtil root) {
		this.root = root;
	}
}
