/**
 * The messages of one chat type, newest first, keeping at most 100.
 */
public class ChatLineEntry {

	static final int CAPACITY = 100;

	final ChatPacket[] lines = new ChatPacket[CAPACITY];

	int count;

	ChatLineEntry() {
	}

	/**
	 * Puts a new message in front; once the list is full the oldest one drops off the end.
	 */
	ChatPacket addMessage(int type, String name, String message, String channel, int guard) {
		// ChatPacket takes the channel before the message, unlike the parameters of this method.
		ChatPacket packet = new ChatPacket(type, name, channel, message);
		// The line that drops off the end also leaves the id table and the arrival ring, so it
		// can no longer be found by id or reached from its neighbours.
		ChatPacket dropped = this.lines[CAPACITY - 1];
		// This is null until the list has been full once.
		if (dropped != null) {
			dropped.unlink();
			dropped.unlinkDual();
		}
		// Moves slots 0 to 98 up to 1 to 99, overwriting the dropped line.
		System.arraycopy(this.lines, 0, this.lines, 1, CAPACITY - 1);
		this.lines[0] = packet;
		// count stops at 100 while messages keep arriving.
		if (this.count < CAPACITY) {
			++this.count;
		}

		return packet;
	}

	ChatPacket createPacket(int type, String name, String message, String channel, int guard) {
		return this.addMessage(type, name, message, channel, guard);
	}

	ChatPacket[] getLines() {
		return this.lines;
	}

	int size(short guard) {
		return this.count;
	}

	int getValue(short guard) {
		return this.count;
	}

	/** The message at index, 0 being the newest, or null past the end or for no list. */
	static ChatPacket getMessage(ChatLineEntry entry, int index, byte guard) {
		return entry == null || index < 0 || index >= entry.count ? null : entry.lines[index];
	}

	static ChatPacket lookup(ChatLineEntry entry, int index, byte guard) {
		return getMessage(entry, index, guard);
	}

	/** Rank icon put before a name in chat: rank order n shows icon n; -1 shows none. */
	static String getPrefix(int order, int guard) {
		// Order 2 gives "<img=2>"; any negative order gives no prefix.
		return order < 0 ? "" : "<img=" + order + ">";
	}
}
