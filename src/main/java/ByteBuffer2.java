/**
 * A settings record that the option and field nodes of an update write their values into: its
 * version and owner, its text, its member names in sorted order, and the byte data of its
 * entries with the selected and linked entry. The ints are stored encoded under the multipliers
 * their readers undo.
 */
public class ByteBuffer2 {

	public int version;

	public int[] sortedIndex;

	public String text;

	public long ownerKey;

	public byte[] data;

	public int count;

	public int linkedIndex;

	public int selectedIndex;

	public String[] names;

	public ByteBuffer2() {
	}
}
