/**
 * Something that can hand out its contents as bytes; Alignment.toBytes accepts one in place of a
 * byte array.
 */
public abstract class ByteSource {

	/**
	 * Returns the contents as a byte array. The guard value is not checked.
	 */
	abstract byte[] encodeBytes(int guard);
}
