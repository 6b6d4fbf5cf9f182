import java.util.HashMap;
import java.util.Map;

/**
 * A settings record that the option and field nodes of an update write their values into: its
 * version and owner, its text, its members (name hash, name, rank byte in data, extra info bits
 * and an int each), the banned names, the five one-byte settings, the owner and replacement
 * member indexes, and the params keyed by id (Integer, Long, String or Boolean). The ints are
 * stored encoded under the multipliers their readers undo: version * 1414997907, ownerKey *
 * 5136877431086231005L, count * -2058643207, selectedIndex * 55400707 and linkedIndex *
 * -483201461.
 */
public class ClanSettings {

	/**
	 * One zero-length array shared by every emptyIndex result, so nothing can ever be stored in
	 * it.
	 */
	static final int[] EMPTY_INDEX = new int[0];

	public int version;

	/**
	 * The member indexes ordered by name, built on demand and dropped when the members change.
	 */
	public int[] sortedIndex;

	public String text;

	public long ownerKey;

	/**
	 * The rank of each member.
	 */
	public byte[] data;

	public int count;

	/**
	 * The member that takes over when the owner leaves, or -1.
	 */
	public int linkedIndex = 1649273699;

	/**
	 * The owner among the members, or -1.
	 */
	public int selectedIndex = -420030037;

	public String[] names;

	public long[] hashes;

	/**
	 * Bits of extra information of each member, set bit range by bit range.
	 */
	public int[] extraInfo;

	/**
	 * The int value each member was added with.
	 */
	public int[] memberValues;

	public long[] bannedHashes;

	public String[] bannedNames;

	public int bannedCount;

	/**
	 * The five one-byte settings and the flag that come as one update.
	 */
	public boolean enabled;

	public byte hueShift;

	public byte saturation;

	public byte brightness;

	public byte opacity;

	/**
	 * The plain int value that its own update sets.
	 */
	public int timer;

	public final Map params = new HashMap();

	/**
	 * Set whenever a member's rank changes.
	 */
	public boolean modified;

	public ClanSettings() {
		this.names = new String[0];
		this.hashes = new long[0];
		this.data = new byte[0];
		this.extraInfo = new int[0];
		this.memberValues = new int[0];
		this.bannedHashes = new long[0];
		this.bannedNames = new String[0];
	}

	int memberCount() {
		// addMember stores count times 1532864841, and this multiplier gives the plain number
		// back.
		return this.count * -2058643207;
	}

	/**
	 * An empty member order, for a record that is not there.
	 */
	public int[] emptyIndex() {
		return EMPTY_INDEX;
	}

	/**
	 * Adds a member with its name hash, name and value; rank and extra info start at 0.
	 */
	void addMember(long hash, String name, int value) {
		int size = this.memberCount();
		// When full, all five member arrays grow together by eight slots, so one index names the
		// same member in each.
		if (size == this.names.length) {
			int capacity = size + 8;
			this.names = java.util.Arrays.copyOf(this.names, capacity);
			this.hashes = java.util.Arrays.copyOf(this.hashes, capacity);
			this.data = java.util.Arrays.copyOf(this.data, capacity);
			this.extraInfo = java.util.Arrays.copyOf(this.extraInfo, capacity);
			this.memberValues = java.util.Arrays.copyOf(this.memberValues, capacity);
		}
		// Rank and extra info are set to 0 for the new slot rather than left to the array's
		// contents.
		this.names[size] = name;
		this.hashes[size] = hash;
		this.data[size] = 0;
		this.extraInfo[size] = 0;
		this.memberValues[size] = value;
		this.count = (size + 1) * 1532864841;
		// Dropping the name order makes the next reader build it again with the new member in it.
		this.sortedIndex = null;
	}

	/**
	 * guard is ignored; this adds a member exactly as addMember does.
	 */
	public void writeString(long hash, String name, int value, byte guard) {
		this.addMember(hash, name, value);
	}

	/**
	 * Same as writeString: guard is ignored and a member is added.
	 */
	public void setName(long hash, String name, int value, byte guard) {
		this.addMember(hash, name, value);
	}

	/**
	 * Adds a banned name with its hash.
	 */
	public static void writeEntry(ClanSettings buffer, long hash, String name, short guard) {
		// Banned names grow on their own, eight at a time; bannedCount is kept as a plain number,
		// not encoded.
		if (buffer.bannedCount == buffer.bannedNames.length) {
			int capacity = buffer.bannedCount + 8;
			buffer.bannedNames = java.util.Arrays.copyOf(buffer.bannedNames, capacity);
			buffer.bannedHashes = java.util.Arrays.copyOf(buffer.bannedHashes, capacity);
		}
		buffer.bannedNames[buffer.bannedCount] = name;
		buffer.bannedHashes[buffer.bannedCount] = hash;
		buffer.bannedCount++;
	}

	/**
	 * Sets the rank of the member at index.
	 */
	public void writeByte(int index, byte rank, byte guard) {
		// An index outside the members is ignored; modified is set on every stored rank, even one
		// equal to the old rank.
		if (index >= 0 && index < this.memberCount()) {
			this.data[index] = rank;
			markModified(this, 0);
		}
	}

	/**
	 * Sets bits startBit to endBit of the member's extra info to value.
	 */
	public void applyValues(int index, int value, int startBit, int endBit, int guard) {
		// An index outside the members is ignored; unlike a rank change this does not set
		// modified.
		if (index >= 0 && index < this.memberCount()) {
			this.extraInfo[index] = setBits(this.extraInfo[index], value, startBit, endBit);
		}
	}

	static int setBits(int word, int value, int startBit, int endBit) {
		// Example: startBit 4, endBit 7 gives width 4 and mask 15, so bits 4 to 7 are replaced by
		// value's low four bits.
		int width = endBit - startBit + 1;
		// Java takes int shift distances modulo 32, so 1 << 32 would be 1; a 32-bit range uses the
		// full mask instead.
		int mask = width >= 32 ? -1 : (1 << width) - 1;
		// Bits of value above the range are dropped: value 0x1F into a 4-bit range stores 0xF.
		return word & ~(mask << startBit) | (value & mask) << startBit;
	}

	public void writeInt(int value, int guard) {
		this.timer = value;
	}

	/**
	 * Makes the member at index the owner.
	 */
	public void setOffset(int index, int guard) {
		// Stored encoded; readers get the index back through 55400707.
		this.selectedIndex = index * -420030037;
	}

	/**
	 * Makes the member at index the one that takes over from the owner.
	 */
	public void setDelay(int index, int guard) {
		// Stored encoded; readers get the index back through -483201461.
		this.linkedIndex = index * 1649273699;
	}

	/**
	 * Same as setOffset, without the guard.
	 */
	public void select(int index) {
		this.selectedIndex = index * -420030037;
	}

	/**
	 * A later put under the same key replaces the earlier value, whatever its type.
	 */
	public void writeBoolean(int key, boolean value, int guard) {
		this.params.put(key, value);
	}

	public static void writeIntPair(ClanSettings buffer, int key, int value, byte guard) {
		buffer.params.put(key, value);
	}

	public void writeIntLong(int key, long value) {
		this.params.put(key, value);
	}

	public static void writeEntry(ClanSettings buffer, int key, String value, byte guard) {
		buffer.params.put(key, value);
	}

	/**
	 * Sets bits startBit to endBit of the int param key to value.
	 */
	public void writeFields(int key, int value, int startBit, int endBit, byte guard) {
		Object old = this.params.get(key);
		// A missing key, or one holding something other than an Integer, starts from 0, and the
		// result replaces it.
		int word = old instanceof Integer ? (Integer) old : 0;
		this.params.put(key, setBits(word, value, startBit, endBit));
	}

	public static void markModified(ClanSettings buffer, int guard) {
		buffer.modified = true;
	}

	/**
	 * Drops the member orders that the settings records the client holds keep.
	 */
	public static void clearCaches(int guard) {
		// Entries that are not ClanSettings, nulls included, are passed over.
		for (Object settings : client.clanSettings) {
			if (settings instanceof ClanSettings) {
				((ClanSettings) settings).sortedIndex = null;
			}
		}
	}
}
