/*
 * Tests the client's friends list and friends chat by writing packet records byte by byte, feeding
 * them to the loaders, and checking the order, the entries and the messages, packets and events
 * that result. setUp gives each test a new ClientUtil in the friends field and also stores it in
 * ClientContext.slotReader. friend and member build the records, string writes zero-terminated
 * ISO-8859-1 text, and load hands a whole buffer to ClientUtil.loadFriendList. The add and remove
 * tests run one-op scripts through command and then read the last game message or the connection's
 * packet queue.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The friends list as the client keeps it: the list packet read by ClientUtil.loadFriendList into
 * the friends manager, its order, and the script operations that read and change it.
 */
class UiFriendsTest {

	/**
	 * Each test reads the events and errors posted to the host from this recorder.
	 */
	UiTestSupport.Recording callbacks;
	ClientUtil friends;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		ChatHistory.clear(0);
		friends = new ClientUtil(CipherMode.DEFAULT);
		// Shared context code reaches this same manager, so it sees the lists the tests load.
		ClientContext.slotReader = friends;
		// The world this client is on (read as currentWorld * -98902411).
		client.currentWorld = 1 * -1388215843;
	}

	/** One record of the friends list packet, in the layout FriendList.readFriendsSafe reads. */
	static void friend(ByteArrayOutputStream out, String name, int world, int rank, int flags) {
		// Record layout: a 0 byte, the name, an empty string, the world as 4 bytes, the rank byte
		// and the flags byte, an online-only world block, then a final empty string.
		out.write(0);
		string(out, name);
		string(out, "");
		// Big-endian; out.write keeps only the low 8 bits of each int, so world 7 becomes 0, 0, 0,
		// 7.
		out.write(world >>> 24); out.write(world >>> 16); out.write(world >>> 8); out.write(world);
		out.write(rank);
		out.write(flags);
		// Only an online friend (world above 0) gets the world name, a 0 byte and eight more 0
		// bytes.
		if (world > 0) {
			string(out, "World " + world);
			out.write(0);
			for (int i = 0; i < 8; i++) {
				out.write(0);
			}
		}
		string(out, "");
	}

	static void string(ByteArrayOutputStream out, String text) {
		// ISO-8859-1 gives one byte per char, so "Eve" is 3 bytes and then its 0 terminator.
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		out.write(bytes, 0, bytes.length);
		out.write(0);
	}

	void load(ByteArrayOutputStream out) {
		byte[] data = out.toByteArray();
		// The full byte count is passed, so every record in the buffer is read.
		ClientUtil.loadFriendList(friends, new PacketBuffer(data), data.length);
	}

	String nameAt(int index) {
		// Label 0 of a list node is the friend's name as loaded.
		return friends.friendList.nodeAt(index, 1435899983).getLabel(0);
	}

	@Test
	void friendsListPacketFillsAndSortsTheList() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		friend(out, "Offline", 0, 0, 0);
		friend(out, "Elsewhere", 7, 1, 0);
		friend(out, "Member", 9, 2, 2);
		load(out);
		assertTrue(ClientUtil.isStateTwo(friends, -1992390271));
		assertEquals(3, friends.friendList.size((byte) 0));
		// Online before offline; among the online, members first.
		assertEquals("Member", nameAt(0));
		assertEquals("Elsewhere", nameAt(1));
		assertEquals("Offline", nameAt(2));
		// The middle entry keeps its record's values: Elsewhere, world 7, rank 1.
		assertEquals(7, ((ChatPlayerEntry) friends.friendList.nodeAt(1, 1435899983)).getWorld());
		assertEquals(1, ((ChatPlayerEntry) friends.friendList.nodeAt(1, 1435899983)).getRankValue());
	}

	/** One member update of the friends chat: name, world, rank (-128 leaves), then the world name. */
	static PacketBuffer member(String name, int world, int rank) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		string(out, name);
		out.write(world >>> 24); out.write(world >>> 16); out.write(world >>> 8); out.write(world);
		out.write(rank);
		// A leave (rank -128, written as byte 0x80) ends after the rank byte with no world name.
		if (rank != -128) {
			string(out, "World " + world);
		}
		return new PacketBuffer(out.toByteArray());
	}

	@Test
	void friendsChatMembersJoinAndLeave() {
		// The lambda supplies the local name "Me"; getRankValue later reports the rank of that
		// member, which is 3.
		FriendsChat chat = new FriendsChat(CipherMode.DEFAULT, guard -> new ScriptRequest("Me", CipherMode.DEFAULT));
		UiState.currentWidget = chat;
		FriendsChat.applyMemberUpdate(chat, member("Alice", 5, 0));
		FriendsChat.applyMemberUpdate(chat, member("Me", 1, 3));
		assertEquals(2, chat.countNodes((byte) 0));
		assertEquals(3, chat.getRankValue());
		assertEquals(2, callbacks.of(net.runelite.api.events.FriendsChatMemberJoined.class).size());
		// A leave that names another world is not for this member.
		FriendsChat.applyMemberUpdate(chat, member("Alice", 6, -128));
		assertEquals(2, chat.countNodes((byte) 0));
		// With the world matching, Alice leaves and Me moves to index 0.
		FriendsChat.applyMemberUpdate(chat, member("Alice", 5, -128));
		assertEquals(1, chat.countNodes((byte) 0));
		assertEquals(1, callbacks.of(net.runelite.api.events.FriendsChatMemberLeft.class).size());
		assertEquals("Me", chat.nodeAt(0, 1435899983).getLabel(0));
	}

	/** Runs "push text, op, return" through the interpreter. */
	static void command(int op, String text) {
		// Every call reloads script 9400 before running it, so the same id serves each command.
		UiTestSupport.load(9400, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(3, text), UiTestSupport.op(op, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9400);
	}

	String lastGameMessage() {
		// The tests take entry 0 of EntryRegistry 30 as the newest game message.
		return EntryRegistry.findEntry(30, 0).value;
	}

	@Test
	void friendAndIgnoreAdditionsFollowTheListRules() {
		Players.local = new SceneObject(0);
		Players.local.nameEntry = new ScriptRequest("Me", CipherMode.DEFAULT);
		client.playerMode = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 200 friends fill the list of a player in mode 0, so the first add of Zed is refused as
		// full.
		for (int i = 0; i < 200; i++) {
			friend(out, "Friend" + i, 0, 0, 0);
		}
		load(out);
		friends.ignoreList.createEntry(new ScriptRequest("Eve", CipherMode.DEFAULT), null, 0);
		// Emptied so that the later size checks count only the packets these commands send.
		client.connection.packetQueue.clear();
		// Logged in: the connection has its packet cipher.
		client.connection.cipher = new ScrambleStream(new int[4]);

		command(3605, "Zed");
		assertEquals("Your friend list is full.", lastGameMessage());
		// Members may have 400.
		client.playerMode = 1 * 2140080609;
		command(3605, "Me");
		assertEquals("You cannot add yourself to your own friend list.", lastGameMessage());
		// "friend7" matches Friend7, so the duplicate check ignores case, and the message echoes
		// the typed text.
		command(3605, "friend7");
		assertEquals("friend7 is already on your friend list.", lastGameMessage());
		command(3605, "Eve");
		assertEquals("Please remove Eve from your ignore list first.", lastGameMessage());
		assertTrue(client.connection.packetQueue.isEmpty());
		command(3605, "Zed");
		// Only the accepted add sends a packet: Zed, with 200 friends now under the higher limit.
		assertEquals(1, client.connection.packetQueue.size());

		command(3607, "Me");
		assertEquals("You cannot add yourself to your own ignore list.", lastGameMessage());
		command(3607, "Eve");
		assertEquals("Eve is already on your ignore list.", lastGameMessage());
		command(3607, "Friend3");
		assertEquals("Please remove Friend3 from your friend list first.", lastGameMessage());
		// The refused ignore adds sent nothing, so the count is still 1.
		assertEquals(1, client.connection.packetQueue.size());

		// Removals take the name off, tell the server and post RemovedFriend for the host.
		command(3606, "friend3");
		command(3608, "eve");
		assertEquals(199, friends.friendList.size((byte) 0));
		assertEquals(0, friends.ignoreList.size((byte) 0));
		// Three packets: Zed's add plus the two removals.
		assertEquals(3, client.connection.packetQueue.size());
		assertEquals(2, callbacks.of(net.runelite.api.events.RemovedFriend.class).size());
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
	}

	@Test
	void anIgnoredNameGoesOutWholeAfterItsLengthByte() {
		Players.local = new SceneObject(0);
		Players.local.nameEntry = new ScriptRequest("Me", CipherMode.DEFAULT);
		client.connection.packetQueue.clear();
		client.connection.cipher = new ScrambleStream(new int[4]);
		// "Mallory" is 7 chars plus a terminator, so the length byte is 8 and the packet is 10
		// bytes.
		command(3607, "Mallory");
		// The packet's type byte, the length byte (the name and its terminator), then the name.
		Packet packet = (Packet) client.connection.packetQueue.iterator().next();
		assertEquals(1 + 1 + 8, packet.length * 408172313);
		assertEquals(8, packet.buffer.buffer[1]);
		assertEquals("Mallory", new String(packet.buffer.buffer, 2, 7, StandardCharsets.ISO_8859_1));
	}

	@Test
	void friendsComingOnlineAndGoingOfflineAreAnnouncedOnceSettled() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		friend(out, "Alice", 0, 0, 0);
		load(out);
		out.reset();
		// Going from world 0 to world 5 queues a PendingWorldLogin instead of announcing it at
		// once.
		friend(out, "Alice", 5, 0, 0);
		load(out);
		PendingWorldLogin login = (PendingWorldLogin) friends.friendList.pendingLogins.getFirst();
		assertEquals(5, login.world);
		// Not yet settled: nothing is said.
		friends.pruneOldFriends();
		// A count of 0 in registry 5 means nothing has been said yet.
		assertEquals(0, EntryRegistry.getCount(5));
		// Zeroing the timestamp makes the login settled, so pruneOldFriends announces it and drops
		// it from the queue.
		login.timestamp = 0;
		friends.pruneOldFriends();
		assertEquals("Alice has logged in.", EntryRegistry.findEntry(5, 0).value);
		assertEquals(null, friends.friendList.pendingLogins.getFirst());

		out.reset();
		// Going back to world 0 queues a logout, which settles the same way.
		friend(out, "Alice", 0, 0, 0);
		load(out);
		((PendingWorldLogin) friends.friendList.pendingLogins.getFirst()).timestamp = 0;
		friends.pruneOldFriends();
		assertEquals("Alice has logged out.", EntryRegistry.findEntry(5, 0).value);
	}
}
