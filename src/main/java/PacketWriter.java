import java.util.ArrayList;

/**
 * A chat channel as the client knows it: its name (label) with its two setting bytes, a number
 * setting, and the members. The server keeps it up to date with Registry deltas, each applied only
 * when the channel's hash and update position are the ones the delta was made against; every
 * applied delta moves the position on by one.
 */
public class PacketWriter {

	/**
	 * Identifies the channel's current contents; a delta carries the hash it expects.
	 */
	long hash;

	/**
	 * How many deltas were applied, stored encoded: the real count is
	 * position * -2045762478009047411L.
	 */
	long position;

	String label;

	byte tier;

	byte flags;

	int value;

	/**
	 * ClanMember objects, in the order they joined.
	 */
	final ArrayList members = new ArrayList();

	PacketWriter() {
	}

	void add(ClanMember member, int guard) {
		// Appends, so the list keeps join order. A member added again gets a second entry.
		this.members.add(member);
	}

	/**
	 * Sets the channel's number setting.
	 */
	void writeInt(int value, int guard) {
		this.value = value;
	}

	int memberCount(int guard) {
		// Counts list entries, so a member added twice counts twice.
		return this.members.size();
	}
}
