/*
 * Stores chat messages in per-key groups in entriesByKey. Each message is also indexed in
 * nodeCache and appended to the sentinel ring, so it can be found by id and its neighbours walked
 * in the order messages were added. The put methods get or create the group for a key, let it
 * build the ChatPacket, register that packet in both structures and stamp client.chatCycle. The
 * neighbour lookups return the adjacent packet's id in the form nodeCache is keyed by, or -1 at
 * either end. The count and find methods read the groups without creating any.
 */
import java.util.HashMap;
import java.util.Map;

public class EntryRegistry {

	static final int MAX_DEPTH = 12;

	static final int MIN_LEVEL = 8;

	static final int MAX_LEVEL = 7;

	static int[] pixelBuffer;

	/**
	 * Holds every ChatPacket added by the put methods, in the order they were added; the neighbour
	 * lookups treat its head node as the end marker in both directions.
	 */
	static final NodeRing sentinel = new NodeRing();

	/**
	 * Raw map from the boxed int key to that key's ChatLineEntry, so every read casts the result.
	 */
	static final Map entriesByKey = new HashMap();

	/**
	 * Index of ChatPacket nodes, filled by the put methods and read by getNode and the neighbour
	 * lookups.
	 */
	static final NodeTable nodeCache = new NodeTable(1024);

	static int lastId = 0;

	/**
	 * putEntryKeyed and putEntryAlt repeat these steps exactly.
	 */
	static void putEntry(int key, String name, String message, String channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		// The first message for a key creates its group and stores it, so later calls with the
		// same key reuse it.
		if (null == lineEntry) {
			lineEntry = new ChatLineEntry();
			entriesByKey.put(key, lineEntry);
		}

		ChatPacket entry = lineEntry.addMessage(key, name, message, channel, 1293446909);
		// The node is keyed by its id times the same constant the neighbour lookups apply, so any
		// id they return can be passed straight to getNode or to another lookup.
		nodeCache.put(entry, 1963197515 * entry.id);
		sentinel.addLast(entry);
		// Every added message stamps client.chatCycle from client.tickCounter, scaled by a
		// constant.
		client.chatCycle = -1124218243 * client.tickCounter;
	}

	static void putEntryKeyed(int key, String name, String message, String channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		if (null == lineEntry) {
			lineEntry = new ChatLineEntry();
			entriesByKey.put(key, lineEntry);
		}

		ChatPacket entry = lineEntry.addMessage(key, name, message, channel, 1293446909);
		nodeCache.put(entry, 1963197515 * entry.id);
		sentinel.addLast(entry);
		client.chatCycle = -1124218243 * client.tickCounter;
	}

	static void putEntryAlt(int key, String name, String message, String channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		if (null == lineEntry) {
			lineEntry = new ChatLineEntry();
			entriesByKey.put(key, lineEntry);
		}

		ChatPacket entry = lineEntry.addMessage(key, name, message, channel, 1293446909);
		nodeCache.put(entry, 1963197515 * entry.id);
		sentinel.addLast(entry);
		client.chatCycle = -1124218243 * client.tickCounter;
	}

	/**
	 * Example: after adding A and then B, passing B's key returns A's key, and passing A's key
	 * returns -1 because A's predecessor is the ring head; an uncached key also returns -1.
	 */
	static int getPrevKey(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (null == entry) {
			return -1;
		} else if (sentinel.head == entry.previous) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.previous).id;
		}
	}

	/**
	 * Same lookup as getPrevKey.
	 */
	static int getPrevKeyAlt(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (null == entry) {
			return -1;
		} else if (sentinel.head == entry.previous) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.previous).id;
		}
	}

	/**
	 * Same lookup as getPrevKey.
	 */
	static int getPrevKeyLast(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (null == entry) {
			return -1;
		} else if (sentinel.head == entry.previous) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.previous).id;
		}
	}

	static ChatPacket getNode(int nodeId) {
		return (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
	}

	/**
	 * Mirror of getPrevKey: after adding A and then B, A's key gives B's key, and B's key gives -1
	 * because B's successor is the ring head.
	 */
	static int getNextKey(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (entry == null) {
			return -1;
		} else if (entry.next == sentinel.head) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.next).id;
		}
	}

	/**
	 * Same lookup as getNextKey.
	 */
	static int getNextKeyAlt(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (entry == null) {
			return -1;
		} else if (entry.next == sentinel.head) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.next).id;
		}
	}

	/**
	 * Same lookup as getNextKey.
	 */
	static int getNextKeyLast(int nodeId) {
		ChatPacket entry = (ChatPacket) NodeTable.lookup(nodeCache, nodeId);
		if (entry == null) {
			return -1;
		} else if (entry.next == sentinel.head) {
			return -1;
		} else {
			return 1963197515 * ((ChatPacket) entry.next).id;
		}
	}

	/**
	 * A key without a group returns 0 and creates no group; otherwise the group's size is
	 * returned.
	 */
	static int getCount(int key) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		if (null == lineEntry) {
			return 0;
		} else {
			return lineEntry.size((short) -28374);
		}
	}

	/**
	 * Same as getCount apart from the short argument passed to size.
	 */
	static int getCountAlt(int key) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		if (null == lineEntry) {
			return 0;
		} else {
			return lineEntry.size((short) -32494);
		}
	}

	/**
	 * Same as getCount apart from the short argument passed to size.
	 */
	static int getCountB(int key) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(key);
		if (null == lineEntry) {
			return 0;
		} else {
			return lineEntry.size((short) -163);
		}
	}

	/**
	 * When the key has no group, lineEntry is null and is still passed on to
	 * ChatLineEntry.getMessage.
	 */
	static ChatPacket findEntry(int id, int channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(id);
		return ChatLineEntry.getMessage(lineEntry, channel, (byte) -41);
	}

	static ChatPacket findEntryAlt(int id, int channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(id);
		return ChatLineEntry.getMessage(lineEntry, channel, (byte) -100);
	}

	static ChatPacket findEntryLast(int id, int channel) {
		ChatLineEntry lineEntry = (ChatLineEntry) entriesByKey.get(id);
		return ChatLineEntry.getMessage(lineEntry, channel, (byte) -35);
	}

	/**
	 * Passes the three arguments on in order, with null as the fourth.
	 */
	static void sendMessage(int messageType, String message, String channel) {
		VorbisDecoder.postChatMessage(messageType, message, channel, null, -694972437);
	}

	/**
	 * Same call as sendMessage; only the parameter names differ.
	 */
	static void sendMessageAlt(int messageType, String from, String message) {
		VorbisDecoder.postChatMessage(messageType, from, message, null, -694972437);
	}

	public static String getStringField(ConfigDefinition field) {
		return field.text;
	}

	public static FloatMatrix[] getEntries(EntryList entryList) {
		return entryList.entries;
	}

	/**
	 * Every other member is static, and constructing an instance throws.
	 */
	EntryRegistry() throws Throwable {
		throw new Error();
	}
}
