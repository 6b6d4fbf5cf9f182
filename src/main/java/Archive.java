/**
 * One archive of the file store: groups, each holding one or more files. The index lists the
 * groups and their files with their name hashes, checksums and versions; a group's data comes
 * from the subclass, which fetches it on request, and is held in objects until its files are
 * unpacked into files.
 *
 * The index is read as: a format byte (5 to 7); for format 6 and up the revision as an int; a
 * flags byte whose bit 0 says that names are present; the group count; the group ids as gaps
 * from the previous id; with names, each group's name hash; each group's CRC; each group's
 * version; each group's file count; each group's file ids as gaps; with names, each file's name
 * hash. Counts, ids and gaps are unsigned shorts before format 7 and two-or-four-byte values from
 * format 7 on.
 */
public abstract class Archive {

	/**
	 * Unpacks the gzip containers that groups may come in. Its users lock it while they use it.
	 */
	public static InflaterDecoder transformer = new InflaterDecoder();

	/**
	 * Drops a group's packed data once its files have been unpacked.
	 */
	final boolean releaseGroups;

	/**
	 * Drops a file once it has been taken.
	 */
	final boolean releaseFiles;

	/**
	 * The number of groups the index lists.
	 */
	int groupCount;

	/**
	 * The ids of the groups, in the order of the index.
	 */
	int[] sizes;

	/**
	 * Name hash of each group, or null when the archive has no names.
	 */
	int[] groupNames;

	public int[] crcs;

	/**
	 * Each group's version, by group id. It is read after the CRCs.
	 */
	public int[] checksums;

	/**
	 * The number of files of each group, by group id; a group with none is not needed.
	 */
	int[] needed;

	/**
	 * The file ids of each group.
	 */
	int[][] subIndexes;

	/**
	 * Name hash of each file, by group id and then file id, with -1 for unlisted file ids. Null
	 * when the archive has no names.
	 */
	int[][] fileNames;

	/**
	 * Packed data of each group, as the subclass stores it, until unpacked.
	 */
	public Object[] objects;

	/**
	 * Unpacked files of each group, by file id.
	 */
	Object[][] subObjects;

	Archive(boolean releaseGroups, boolean releaseFiles) {
		this.releaseGroups = releaseGroups;
		this.releaseFiles = releaseFiles;
	}

	/**
	 * Asks for the group's data; it is stored in objects once it arrives.
	 */
	abstract void requestEntry(int group, int guard);

	abstract void requestAsync(int group);

	abstract void requestBackground(int group);

	abstract void requestImmediate(int group);

	abstract void requestLowPriority(int group);

	abstract void requestWithFlag(int group, int guard);

	abstract int getEntryPercentAt(int group, int guard);

	abstract int getEntryPercent(int group);

	void decodeIndex(byte[] data, int guard) {
		// The index arrives compressed, so the format byte is the first byte after decompressing.
		PacketBuffer buffer = new PacketBuffer(Geometry.decompress(data, 0));
		int format = buffer.readUnsignedByte((byte) 0);
		// Any other format stops decoding, with the format number as the exception message.
		if (format < 5 || format > 7) {
			throw new RuntimeException("" + format);
		}
		if (format >= 6) {
			// The revision is read only to move past it; nothing keeps it.
			readIntStatic(buffer);
		}
		int flags = buffer.readUnsignedByte((byte) 0);
		boolean named = (flags & 1) != 0;
		// Counts widen from format 7 on, and every count and gap below follows the same switch.
		this.groupCount = format >= 7 ? buffer.readIntMaskedB() : buffer.readUnsignedShort(0);
		this.sizes = new int[this.groupCount];
		int largest = -1;
		int id = 0;
		for (int i = 0; i < this.groupCount; i++) {
			// Each id is a gap from the previous id. Gaps 0, 2 and 3 give ids 0, 2 and 5.
			id += format >= 7 ? buffer.readIntMaskedB() : buffer.readUnsignedShort(0);
			this.sizes[i] = id;
			if (id > largest) {
				largest = id;
			}
		}
		// Per-group arrays are indexed by id. Ids 0, 2 and 5 give size 6, and slots 1, 3 and 4
		// stay empty. An index with no groups gives size 0.
		int size = largest + 1;
		this.crcs = new int[size];
		this.checksums = new int[size];
		this.needed = new int[size];
		this.subIndexes = new int[size][];
		this.objects = new Object[size];
		this.subObjects = new Object[size][];
		if (named) {
			this.groupNames = new int[size];
			// Ids that the index skips keep -1 as their name hash.
			java.util.Arrays.fill(this.groupNames, -1);
			for (int i = 0; i < this.groupCount; i++) {
				this.groupNames[this.sizes[i]] = readIntStatic(buffer);
			}
		}
		// These loops must follow the order of the index: names, CRCs, versions, file counts, file
		// ids, file names. Each loop reads the next field for every group.
		for (int i = 0; i < this.groupCount; i++) {
			this.crcs[this.sizes[i]] = readIntStatic(buffer);
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.checksums[this.sizes[i]] = readIntStatic(buffer);
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.needed[this.sizes[i]] = format >= 7 ? buffer.readIntMaskedB() : buffer.readUnsignedShort(0);
		}
		for (int i = 0; i < this.groupCount; i++) {
			int group = this.sizes[i];
			int count = this.needed[group];
			// File id gaps restart from 0 in each group.
			int[] ids = this.subIndexes[group] = new int[count];
			int fileId = 0;
			int fileLargest = -1;
			for (int j = 0; j < count; j++) {
				fileId += format >= 7 ? buffer.readIntMaskedB() : buffer.readUnsignedShort(0);
				ids[j] = fileId;
				if (fileId > fileLargest) {
					fileLargest = fileId;
				}
			}
			// The array is sized by the largest file id + 1, so a group can have more slots than
			// files. A group with no files gets an empty array.
			this.subObjects[group] = new Object[fileLargest + 1];
		}
		if (named) {
			this.fileNames = new int[size][];
			for (int i = 0; i < this.groupCount; i++) {
				int group = this.sizes[i];
				// Names follow the file slots, and unlisted file ids keep -1.
				int[] names = this.fileNames[group] = new int[this.subObjects[group].length];
				java.util.Arrays.fill(names, -1);
				for (int j = 0; j < this.needed[group]; j++) {
					names[this.subIndexes[group][j]] = readIntStatic(buffer);
				}
			}
		}
	}

	static int readIntStatic(PacketBuffer buffer) {
		return PacketBuffer.readIntStatic(buffer, 1358414633);
	}

	static int hash(String name) {
		// Names are lowercased before hashing, so lookups ignore case.
		return PendingWidgetHolder.hashString(name.toLowerCase(), (byte) 0);
	}

	boolean hasGroup(int group) {
		return group >= 0 && this.subObjects != null && group < this.subObjects.length && this.subObjects[group] != null;
	}

	boolean hasFileSlot(int group, int file) {
		return this.hasGroup(group) && file >= 0 && file < this.subObjects[group].length;
	}

	/**
	 * Splits the group's packed data into its files. A group of one file is that file whole; a
	 * group of several ends with a byte giving the number of chunks, before which come, for each
	 * chunk and each file, the change in that file's length within the chunk as an int. The
	 * chunks hold the files' pieces one after the other. Returns false while the data is not
	 * there yet.
	 */
	boolean unpack(int group) {
		if (this.objects[group] == null) {
			return false;
		}
		int count = this.needed[group];
		int[] ids = this.subIndexes[group];
		Object[] groupFiles = this.subObjects[group];
		boolean unpacked = true;
		// When every listed file is already present, the group was split before, so it is not
		// decompressed again.
		for (int j = 0; j < count; j++) {
			if (groupFiles[ids[j]] == null) {
				unpacked = false;
				break;
			}
		}
		if (unpacked) {
			return true;
		}
		// The data is decompressed before the packed copy may be dropped, so releaseGroups cannot
		// lose it.
		byte[] data = Geometry.decompress(unwrapObject(this.objects[group]), 0);
		if (this.releaseGroups) {
			// Once this is dropped, a file taken later needs its group fetched again.
			this.objects[group] = null;
		}
		// A single file has no chunk table and no trailing count byte.
		if (count == 1) {
			groupFiles[ids[0]] = data;
			return true;
		}
		int chunks = data[data.length - 1] & 255;
		// The table holds chunks × files ints just before the last byte. For example, 2 chunks of
		// 3 files take 24 bytes and start at length - 25.
		int tableStart = data.length - 1 - chunks * count * 4;
		PacketBuffer table = new PacketBuffer(data);
		table.setPosition(tableStart);
		int[] lengths = new int[count];
		for (int chunk = 0; chunk < chunks; chunk++) {
			int length = 0;
			for (int j = 0; j < count; j++) {
				// Each int changes the previous file's piece length within this chunk. Ints 10, -4
				// and 2 give pieces of 10, 6 and 8 bytes.
				length += readIntStatic(table);
				lengths[j] += length;
			}
		}
		byte[][] pieces = new byte[count][];
		for (int j = 0; j < count; j++) {
			pieces[j] = new byte[lengths[j]];
			// The lengths are reset so they can serve as each file's write position in the second
			// pass.
			lengths[j] = 0;
		}
		// The second pass rereads the same table in order to copy.
		table.setPosition(tableStart);
		int offset = 0;
		for (int chunk = 0; chunk < chunks; chunk++) {
			int length = 0;
			for (int j = 0; j < count; j++) {
				length += readIntStatic(table);
				// Chunks sit one after another from offset 0, and each chunk holds its files'
				// pieces in file order.
				System.arraycopy(data, offset, pieces[j], lengths[j], length);
				lengths[j] += length;
				offset += length;
			}
		}
		for (int j = 0; j < count; j++) {
			groupFiles[ids[j]] = pieces[j];
		}
		return true;
	}

	/**
	 * The bytes of packed group data as the subclass stores them: the array itself or the node
	 * that holds it.
	 */
	static byte[] unwrapObject(Object data) {
		if (data instanceof byte[]) {
			return (byte[]) data;
		}
		return ((NodeUtil) data).getData();
	}

	/**
	 * The file's bytes, or null when the archive has no such file or its group has not arrived; a
	 * group that has not arrived is asked for.
	 */
	public static byte[] getFile(Archive archive, int group, int file, byte guard) {
		if (!archive.hasFileSlot(group, file)) {
			return null;
		}
		// The slot is empty either because the group is not split yet or because takeFile dropped
		// the file.
		if (archive.subObjects[group][file] == null) {
			if (archive.objects[group] == null) {
				// The request is made and null is returned at once, without waiting for the data.
				archive.requestImmediate(group);
				return null;
			}
			if (!archive.unpack(group)) {
				return null;
			}
		}
		return (byte[]) archive.subObjects[group][file];
	}

	/**
	 * As getFile, after which the file is dropped when the archive releases its files.
	 */
	public static byte[] takeFile(Archive archive, int group, int file, byte guard) {
		byte[] data = getFile(archive, group, file, guard);
		if (data != null && archive.releaseFiles) {
			// The next getFile of this file splits the group again, or fetches the group when its
			// packed data was dropped too.
			archive.subObjects[group][file] = null;
		}
		return data;
	}

	public byte[] getFile(int group, int file, int guard) {
		return getFile(this, group, file, (byte) 0);
	}

	/**
	 * The file with this id: in an archive of one group the file of that id, otherwise the only
	 * file of the group of that id.
	 */
	public byte[] getFile(int id, int guard) {
		// With one group, id picks a file within it. Otherwise id is a group, and that group's
		// file 0 is returned.
		if (this.groupCount == 1) {
			return getFile(this, this.sizes[0], id, (byte) 0);
		}
		return getFile(this, id, 0, (byte) 0);
	}

	/**
	 * As getFile(id, guard), after which the file is dropped when the archive releases its files.
	 */
	public byte[] takeGroup(int id, int guard) {
		if (this.groupCount == 1) {
			return takeFile(this, this.sizes[0], id, (byte) 0);
		}
		return takeFile(this, id, 0, (byte) 0);
	}

	/**
	 * The file named file in the group named group, or null.
	 */
	public static byte[] readFile(Archive archive, String group, String file, int guard) {
		int groupId = archive.getGroupId(group, 0);
		if (groupId == -1) {
			return null;
		}
		int fileId = getFileId(archive, groupId, file, (short) 0);
		if (fileId == -1) {
			return null;
		}
		return getFile(archive, groupId, fileId, (byte) 0);
	}

	/**
	 * The group's packed data as the subclass stores it, or null while it has not arrived.
	 */
	public static Object getGroup(Archive archive, int group, int guard) {
		// An id outside the array, or an archive with no index yet, gives null.
		if (archive.objects == null || group < 0 || group >= archive.objects.length) {
			return null;
		}
		return archive.objects[group];
	}

	/**
	 * True when the group's data is there or its files are already unpacked; otherwise the group
	 * is asked for and the answer is false.
	 */
	public static boolean isGroupReady(Archive archive, int group, byte guard) {
		if (!archive.hasGroup(group)) {
			return false;
		}
		// Packed data counts as ready even before it is split.
		if (archive.objects[group] != null) {
			return true;
		}
		int[] ids = archive.subIndexes[group];
		// A group that lists no files counts as ready.
		for (int j = 0; j < ids.length; j++) {
			if (archive.subObjects[group][ids[j]] == null) {
				archive.requestImmediate(group);
				return false;
			}
		}
		return true;
	}

	public boolean isGroupReady(int group, byte guard) {
		return isGroupReady(this, group, guard);
	}

	/**
	 * As isGroupReady for the group that holds the file with this id, in the sense of
	 * getFile(id, guard).
	 */
	public static boolean isFileReady(Archive archive, int id, int guard) {
		if (archive.groupCount == 1) {
			return isGroupReady(archive, archive.sizes[0], (byte) 0);
		}
		return isGroupReady(archive, id, (byte) 0);
	}

	public boolean tryLoadFile(int group, int file, int guard) {
		if (!this.hasFileSlot(group, file)) {
			return false;
		}
		// A file that is already split is ready without its group's packed data.
		return this.subObjects[group][file] != null || isGroupReady(this, group, (byte) 0);
	}

	/**
	 * Asks for the group again when its data is not there.
	 */
	public void tryLoadGroup(int group, byte guard) {
		if (this.hasGroup(group) && this.objects[group] == null) {
			this.requestImmediate(group);
		}
	}

	/**
	 * Asks for the group of a file that was needed and not found.
	 */
	public void markMissing(int group, int file, int guard) {
		this.tryLoadGroup(group, (byte) 0);
	}

	/**
	 * Asks for the group named name.
	 */
	public void requestByName(String name, int guard) {
		int group = this.getGroupId(name, 0);
		if (group != -1) {
			this.tryLoadGroup(group, (byte) 0);
		}
	}

	public boolean isEntryReady(String group, String file, byte guard) {
		int groupId = this.getGroupId(group, 0);
		if (groupId == -1) {
			return false;
		}
		int fileId = getFileId(this, groupId, file, (short) 0);
		return fileId != -1 && this.tryLoadFile(groupId, fileId, 0);
	}

	/**
	 * How far the group has loaded, 0 to 100.
	 */
	public static int percentOf(Archive archive, int group, byte guard) {
		return archive.getEntryPercent(group);
	}

	/**
	 * What the group ids run up to: the highest id + 1 (groups are kept by id, and ids may skip).
	 */
	public int getGroupCount(int guard) {
		return this.objects == null ? 0 : this.objects.length;
	}

	public int getFileCount(int group, int guard) {
		// This is the slot count, the largest file id + 1. It is larger than the number of listed
		// files when ids skip.
		return this.hasGroup(group) ? this.subObjects[group].length : 0;
	}

	/**
	 * The ids of the group's files, or null when there is no such group.
	 */
	public static int[] getFileIds(Archive archive, int group, int guard) {
		return archive.hasGroup(group) ? archive.subIndexes[group] : null;
	}

	/**
	 * The id of the group with this name, or -1.
	 */
	public int getGroupId(String name, int guard) {
		if (this.groupNames == null) {
			return -1;
		}
		return NameTable.lookup(this.groupNames, hash(name), 0);
	}

	/**
	 * The id of the file with this name in the group, or -1.
	 */
	public static int getFileId(Archive archive, int group, String name, short guard) {
		// An archive without names never matches.
		if (archive.fileNames == null || !archive.hasGroup(group)) {
			return -1;
		}
		return NameTable.lookup(archive.fileNames[group], hash(name), 0);
	}

	public boolean isValidFileName(String group, String file, byte guard) {
		int groupId = this.getGroupId(group, 0);
		return groupId != -1 && getFileId(this, groupId, file, (short) 0) != -1;
	}

	/**
	 * Drops the packed data of every group.
	 */
	public void releaseGroups(int guard) {
		if (this.objects != null) {
			// Split files stay. Only files dropped later need a new fetch.
			java.util.Arrays.fill(this.objects, null);
		}
	}

	/**
	 * Drops every unpacked file.
	 */
	public void releaseFiles(int guard) {
		if (this.subObjects != null) {
			for (int group = 0; group < this.subObjects.length; group++) {
				if (this.subObjects[group] != null) {
					java.util.Arrays.fill(this.subObjects[group], null);
				}
			}
		}
	}

	/**
	 * Drops the unpacked files of one group.
	 */
	public void releaseGroup(int group, byte guard) {
		if (this.hasGroup(group)) {
			java.util.Arrays.fill(this.subObjects[group], null);
		}
	}
	/**
	 * The number of files of the group; what a table of definitions kept in one group holds.
	 */
	public int getSize(int group, int guard) {
		return this.getFileCount(group, guard);
	}

	public int readCount(int group, int guard) {
		return this.getFileCount(group, guard);
	}

	/**
	 * True when the group holds a file with this name and the file is there; a file that is not
	 * there yet is asked for.
	 */
	public boolean containsName(int group, String file, byte guard) {
		int fileId = getFileId(this, group, file, (short) 0);
		return fileId != -1 && this.tryLoadFile(group, fileId, 0);
	}

	public boolean containsName(String file, int group, byte guard) {
		return this.containsName(group, file, guard);
	}

	/**
	 * True when the group lists a file with this name, whether or not it is there yet.
	 */
	public boolean matchesName(int group, String file, byte guard) {
		return getFileId(this, group, file, (short) 0) != -1;
	}
}
