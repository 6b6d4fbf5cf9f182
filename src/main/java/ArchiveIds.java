/**
 * Names and ids of groups that several loaders look up: the world map index, data and overlay
 * groups by name, the huffman table and three lookup archives by id. secondary is the second font
 * renderer set up at start, absHalfSizeZ a half extent kept by WidgetUtil.
 */
public class ArchiveIds {

	public static final ArchiveIds MAP_INDEX = new ArchiveIds("index", 0);

	public static final ArchiveIds MAP_DATA = new ArchiveIds("data", 1);

	public static final ArchiveIds MAP_OVERLAY = new ArchiveIds("overlay", 2);

	/**
	 * Ids are only unique within a set. HUFFMAN, MAP_DATA and ARCHIVE_B all use id 1, so tell
	 * entries apart by reference or by key.
	 */
	public static final ArchiveIds HUFFMAN = new ArchiveIds("huffman", 1);

	public static final ArchiveIds ARCHIVE_A = new ArchiveIds("a", 0);

	public static final ArchiveIds ARCHIVE_B = new ArchiveIds("b", 1);

	public static final ArchiveIds ARCHIVE_C = new ArchiveIds("c", 2);

	static RendererRef secondary;

	static int absHalfSizeZ;

	public final String key;

	public final int id;

	ArchiveIds(String key, int id) {
		this.key = key;
		this.id = id;
	}
}
