/*
 * Keeps the client's friends-chat state: the owner, the chat name, the kick rank, the local
 * player's rank and a table of member entries inherited from WidgetSetter. The full-state readers
 * decode the owner, a base-37 chat name and the kick rank. Unless the member count is -1, they
 * then clear the table and refill it. The member-update readers add, re-rank or remove one member.
 * Every stored member passes through updateMemberRank, and onPrepare and onRemoved post deferred
 * FriendsChatMemberJoined and FriendsChatMemberLeft events through the client callbacks.
 */
import net.runelite.api.FriendsChatManager;
import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;
import net.runelite.api.events.FriendsChatMemberJoined;
import net.runelite.api.events.FriendsChatMemberLeft;

public class FriendsChat extends WidgetSetter implements FriendsChatManager {
	/**
	 * Set by setOwner from the first string of each full-state packet; it is null until then.
	 */
	public String owner;

	/**
	 * Static form of readMemberStatus that acts on group: it reads a member name, an id and a rank
	 * byte, then removes, updates or creates that member.
	 */
	public static void applyMemberUpdate(FriendsChat group, PacketBuffer buffer) {
		if (group == null)
			group.getMyRank();

		// Key built from the name and this chat's memberFactory; findByKey and createFresh both
		// use it.
		ScriptRequest key = new ScriptRequest(buffer.readString((byte) -19), group.memberFactory);
		int memberId = buffer.readInt(-1407310);
		byte rankByte = PacketBuffer.readByte(buffer, -792643412);

		// a rank of -128 marks a member leaving the chat
		boolean hasMemberData = false;
		if (rankByte == -128)
			hasMemberData = true;

		if (hasMemberData) {
			// A leave that arrives while the table is empty is ignored.
			if (group.countNodes((byte) 86) == 0)
				return;
			WidgetFlag member = (WidgetFlag) group.findByKey(key, (byte) 7);
			// Removal also needs the id to match, so a leave carrying another id for the same name
			// leaves the entry in place.
			if (member != null && member.getMemberId((byte) 73) == memberId)
				group.removeEntry(member, 1290027649);
		} else {
			// This string is read only to advance the buffer; its value is dropped.
			buffer.readString((byte) -59);
			WidgetFlag member = (WidgetFlag) group.findByKey(key, (byte) 7);
			if (null == member) {
				// A new member is created only while countNodes is not above the scaled capacity.
				// When it is above, the update is dropped, but members already in the table are
				// still updated.
				if (group.countNodes((byte) 10) > group.capacity * -1334787127)
					return;
				member = (WidgetFlag) group.createFresh(key, 1958379616);
			}
			// joinCounter advances by a fixed step before each use, so each stored member gets an
			// order value taken from the shared counter.
			member.setIdAndOrder(memberId, (group.joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
			// rank holds the byte scaled by a constant; updateMemberRank copies it into myRank if
			// this member is the local player.
			member.rank = 1680107975 * rankByte;
			group.updateMemberRank(member, -1794725778);
		}
	}

	/**
	 * Every allocation override in this class produces WidgetFlag objects or arrays, which is what
	 * lets the readers cast table nodes to WidgetFlag.
	 */
	@Override
	NamedEntry allocateBuffer() {
		return new WidgetFlag();
	}

	public String getName() {
		return name;
	}

	// normalizes the name through a base-37 round trip
	final void setName(String name) {
		// Letters map case-insensitively to 1-26 and digits to 27-36; any other character adds 0
		// but still shifts the value by 37. Example: "Ab" gives 1, then 1*37+2 = 39.
		long encoded = 0L;
		int length = name.length();
		for (int i = 0; i < length; i++) {
			encoded *= 37L;
			char charAt = name.charAt(i);
			if (charAt >= 'A' && charAt <= 'Z') {
				encoded += 1 + charAt - 65;
			} else if (charAt >= 'a' && charAt <= 'z') {
				encoded += 1 + charAt - 97;
			} else if (charAt >= '0' && charAt <= '9') {
				encoded += 27 + charAt - 48;
			}
			// 177917621779460413 is 37^11, so packing stops once the value reaches that size,
			// which cuts long names short.
			if (encoded >= 177917621779460413L)
				break;
		}
		// Strips trailing zero digits, that is, trailing characters outside the letter and digit
		// ranges. Example: "a " packs to 1*37+0 = 37 and ends as 1, the same as "a".
		while (0L == encoded % 37L && 0L != encoded)
			encoded /= 37L;
		String normalized = NameFormatter.fromLong(encoded);
		// A null result from fromLong is replaced by the empty string, so this method never stores
		// null in name.
		if (null == normalized)
			normalized = "";
		this.name = normalized;
	}

	/**
	 * Packs name with a base-37 loop like setName, strips trailing zero digits, and stores the
	 * formatted result, or the empty string, in group.name.
	 */
	public static void setNormalizedName(FriendsChat group, String name) {
		if (group == null)
			group.setFormattedName(name);
		long encoded = 0L;
		int length = name.length();
		for (int i = 0; i < length; i++) {
			encoded *= 37L;
			char charAt = name.charAt(i);
			if (charAt >= 'A' && charAt <= 171678133) {
				encoded += 1 + charAt - -7367604;
			} else if (charAt >= 'a' && charAt <= 'z') {
				encoded += 1 + charAt - 1365247712;
			} else if (charAt >= '0' && charAt <= -670899781) {
				encoded += 27 + charAt - -20672755;
			}
			if (encoded >= 177917621779460413L)
				break;
		}
		while (0L == encoded % 37L && 0L != encoded)
			encoded /= 37L;
		String normalized = NameFormatter.fromLong(encoded);
		if (null == normalized)
			normalized = "";
		group.name = normalized;
	}

	/**
	 * Only the entry whose name equals the world context's username changes myRank; other members
	 * leave it untouched. The token guard throws when token is at or above -258070712, and each
	 * call in this class passes a smaller value.
	 */
	final void updateMemberRank(WidgetFlag member, int token) {
		try {
			if (member.getNameRefIndexed(1153761272).equals(worldContext.getUsername(-768699461))) {
				if (token >= -258070712)
					throw new IllegalStateException();
				myRank = member.rank * -1136644531;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.an(" + ')');
		}
	}

	/**
	 * Same pack, strip and format steps as setName, writing this.name; the lowercase and digit
	 * branches use their own bounds and offsets.
	 */
	final void setFormattedName(String name) {
		long encoded = 0L;
		int length = name.length();
		for (int i = 0; i < length; i++) {
			encoded *= 37L;
			char charAt = name.charAt(i);
			if (charAt >= 'A' && charAt <= 'Z') {
				encoded += 1 + charAt - 65;
			} else if (charAt >= -924408627 && charAt <= 'z') {
				encoded += 1 + charAt - -1513745537;
			} else if (charAt >= '0' && charAt <= '9') {
				encoded += 27 + charAt - -981946190;
			}
			if (encoded >= 177917621779460413L)
				break;
		}
		while (0L == encoded % 37L && 0L != encoded)
			encoded /= 37L;
		String normalized = NameFormatter.fromLong(encoded);
		if (null == normalized)
			normalized = "";
		this.name = normalized;
	}

	/**
	 * Static counterpart of the matching step in updateMemberRank, without the token guard: it
	 * copies member's scaled rank into group.myRank when the names match.
	 */
	public static void updateOwnerRank(FriendsChat group, WidgetFlag member) {
		if (group == null)
			group.flushAllMembers();
		if (member.getNameRefIndexed(-1247835914).equals(group.worldContext.getUsername(-391120556)))
			group.myRank = member.rank * -1136644531;
	}

	/**
	 * Reads, in order: an owner string, the chat name as a base-37 long, a kick rank byte, then a
	 * member count and that many member records.
	 */
	public final void readStateV1(PacketBuffer buffer) {
		setOwner(buffer.readString((byte) -10), (byte) 8);
		long encoded = buffer.readLong((byte) 5);
		String name = null;
		// 6582952005840035281 is 37^12, which bounds the name to at most twelve base-37 digits; a
		// zero, negative or larger value leaves name null.
		if (encoded > 0L && encoded < 6582952005840035281L) {
			// A value whose last base-37 digit is 0 is rejected, which matches the packers, since
			// they strip such trailing digits.
			if (encoded % 37L == 0L)
				name = null;
			else {
				int i = 0;
				long hash;
				// Counts the digits so the builder can be presized.
				for (hash = encoded; 0L != hash; hash /= 37L)
					i++;
				StringBuilder builder = new StringBuilder(i);
				// Emits digits from least to most significant by indexing Base37.characters, then
				// reverses them. Example: 39 yields index 2, then index 1, which reverse to
				// characters[1] followed by characters[2].
				while (encoded != 0L) {
					hash = encoded;
					encoded /= 37L;
					builder.append(Base37.characters[(int) (hash - encoded * 37L)]);
				}
				name = builder.reverse().toString();
			}
		}
		// The decoded name is repacked and formatted by encodeName; flag 0 keeps its guards from
		// firing.
		encodeName(name, (byte) 0);
		kickRank = PacketBuffer.readByte(buffer, -1591629980);
		int count = buffer.readCount(1871499962);
		// A count of -1 keeps the current members; the table is cleared only when a member list
		// follows.
		if (-1 == count)
			return;
		WidgetSetter.clearTable(this, -653797915);
		while (count > 0) {
			count--;
			WidgetFlag member = (WidgetFlag) createFresh(new ScriptRequest(buffer.readString((byte) -62), memberFactory), 2034914194);
			member.setIdAndOrder(buffer.readInt(-769162213), (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
			member.rank = PacketBuffer.readByte(buffer, -1455145327) * 1680107975;
			// A per-member string, read and discarded to keep the buffer aligned.
			buffer.readString((byte) -51);
			updateMemberRank(member, -1140712290);
		}
	}

	/**
	 * owner holds whatever QueueDrainTask.encodeBase37 returns for the name; the flag argument is
	 * not used.
	 */
	final void setOwner(String name, byte flag) {
		try {
			owner = QueueDrainTask.encodeBase37(name, 1144388584);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.al(" + ')');
		}
	}

	/**
	 * Iterates by index up to countNodes and calls resetRank on each member; flushAllMembers and
	 * refreshAllMembers do the same with other tokens.
	 */
	public final void resetAllMembers() {
		for (int index = 0; index < countNodes((byte) -24); index++) {
			WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
			member.resetRank(1094601170);
		}
	}

	@Override
	NamedEntry allocateSpare() {
		return new WidgetFlag();
	}

	/**
	 * The same base-37 pack as setName, written as a labeled block. With a nonzero flag, the first
	 * guard reached throws IllegalStateException or returns before name is assigned; each call in
	 * this class passes 0.
	 */
	final void encodeName(String name, byte flag) {
		try {
			long hash = 0L;
			int length = name.length();
			for (int i = 0; i < length; i++) {
				if (flag != 0)
					throw new IllegalStateException();
				hash *= 37L;
				char charAt = name.charAt(i);
				l2: {
					if (charAt >= 65) {
						if (flag != 0)
							throw new IllegalStateException();
						if (charAt <= 'Z') {
							if (flag != 0)
								throw new IllegalStateException();
							hash += 1 + charAt - 65;
							break l2;
						}
					}
					if (charAt >= 97) {
						if (flag != 0)
							throw new IllegalStateException();
						if (charAt <= 'z') {
							if (flag != 0)
								throw new IllegalStateException();
							hash += 1 + charAt - 97;
							break l2;
						}
					}
					if (charAt >= 48) {
						if (flag != 0)
							return;
						if (charAt <= 57) {
							if (flag != 0)
								return;
							hash += 27 + charAt - 48;
						}
					}
				}
				// Same 37^11 cutoff as in setName.
				if (hash >= 177917621779460413L) {
					if (flag != 0)
						throw new IllegalStateException();
					break;
				}
			}
			// Removes trailing zero digits; the zero check ends the loop for an all-zero value.
			while (0L == hash % 37L) {
				if (flag != 0)
					return;
				if (0L == hash)
					break;
				if (flag != 0)
					return;
				hash /= 37L;
			}
			String normalized = NameFormatter.fromLong(hash);
			if (null == normalized) {
				if (flag != 0)
					throw new IllegalStateException();
				normalized = "";
			}
			this.name = normalized;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.at(" + ')');
		}
	}

	@Override
	NamedEntry allocateNode() {
		return new WidgetFlag();
	}

	/**
	 * Same layout as readStateV1. When flag is 0 or negative, guards throw IllegalStateException
	 * once a positive name long or a -1 count is reached, and any runtime error is rethrown
	 * wrapped with a context string.
	 */
	public final void readFullState(PacketBuffer buffer, byte flag) {
		try {
			setOwner(buffer.readString((byte) -125), (byte) 0);
			// the chat name arrives as a base-37 encoded long
			long encoded = buffer.readLong((byte) 5);
			String name = null;
			if (encoded > 0L) {
				if (flag <= 0)
					throw new IllegalStateException();
				if (encoded < 6582952005840035281L) {
					if (encoded % 37L == 0L) {
						if (flag <= 0)
							throw new IllegalStateException();
						name = null;
					} else {
						int i = 0;
						long hash;
						for (hash = encoded; 0L != hash; hash /= 37L) {
							if (flag <= 0)
								throw new IllegalStateException();
							i++;
						}
						StringBuilder builder = new StringBuilder(i);
						while (encoded != 0L) {
							if (flag <= 0)
								throw new IllegalStateException();
							hash = encoded;
							encoded /= 37L;
							builder.append(Base37.characters[(int) (hash - encoded * 37L)]);
						}
						name = builder.reverse().toString();
					}
				}
			}
			encodeName(name, (byte) 0);
			kickRank = PacketBuffer.readByte(buffer, -1089965139);
			int count = buffer.readCount(1392771169);
			if (-1 == count) {
				if (flag <= 0)
					throw new IllegalStateException();
				return;
			}
			WidgetSetter.clearTable(this, -653797915);
			while (count > 0) {
				count--;
				WidgetFlag member = (WidgetFlag) createFresh(new ScriptRequest(buffer.readString((byte) -60), memberFactory), 1948838936);
				member.setIdAndOrder(buffer.readInt(-1125354929), (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
				member.rank = PacketBuffer.readByte(buffer, -1671159487) * 1680107975;
				buffer.readString((byte) -40);
				updateMemberRank(member, -1708129648);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.au(" + ')');
		}
	}

	/**
	 * flag must be 127: any other value throws on the first member, while an empty table returns
	 * without checking.
	 */
	public final void clearMemberFlags(byte flag) {
		try {
			for (int index = 0; index < countNodes((byte) -94); index++) {
				if (flag != 127)
					throw new IllegalStateException();
				WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
				member.clearFlag((byte) 32);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.aa(" + ')');
		}
	}

	@Override
	NamedEntry[] allocateChunk(int size) {
		return new WidgetFlag[size];
	}

	public byte getKickRankValue() {
		return kickRank;
	}

	@Override
	NamedEntry spawnNode(int token) {
		try {
			return new WidgetFlag();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.af(" + ')');
		}
	}

	@Override
	NamedEntry[] allocateNodes(int count, byte flag) {
		try {
			return new WidgetFlag[count];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.aw(" + ')');
		}
	}

	/**
	 * Looks up the key among the current nodes and posts a deferred FriendsChatMemberJoined
	 * through the client callbacks; nothing is posted when no node matches.
	 */
	@Override
	public void onPrepare(ScriptRequest key, ScriptRequest previousKey) {
		FriendsChatMember member = (FriendsChatMember) findNode(key);
		if (member == null)
			return;
		FriendsChatMemberJoined joined = new FriendsChatMemberJoined(member);
		ClientHolder.client.getCallbacks().postDeferred(joined);
	}

	/**
	 * Same normalization as setName, stored into group.name.
	 */
	public static void setNameOnTarget(FriendsChat group, String name) {
		if (group == null)
			group.refreshAllMembers();
		long encoded = 0L;
		int length = name.length();
		for (int i = 0; i < length; i++) {
			encoded *= 37L;
			char charAt = name.charAt(i);
			if (charAt >= 'A' && charAt <= 'Z') {
				encoded += 1 + charAt - 65;
			} else if (charAt >= 'a' && charAt <= 'z') {
				encoded += 1 + charAt - 97;
			} else if (charAt >= '0' && charAt <= '9') {
				encoded += 27 + charAt - 48;
			}
			if (encoded >= 177917621779460413L)
				break;
		}
		while (0L == encoded % 37L && 0L != encoded)
			encoded /= 37L;
		String normalized = NameFormatter.fromLong(encoded);
		if (null == normalized)
			normalized = "";
		group.name = normalized;
	}

	@Override
	NamedEntry[] allocateArray(int size) {
		return new WidgetFlag[size];
	}

	/**
	 * Calls resetRank on each member; a token at or below -1274909788 throws on the first member.
	 */
	public final void refreshMemberFlags(int token) {
		try {
			for (int index = 0; index < countNodes((byte) -11); index++) {
				if (token <= -1274909788)
					throw new IllegalStateException();
				WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
				member.resetRank(95073197);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.am(" + ')');
		}
	}

	/**
	 * Passes 500 to WidgetSetter and starts joinCounter at one step, so the first stored member
	 * sees the counter after two steps.
	 */
	public FriendsChat(CipherMode memberFactory, LocalUser worldContext) {
		super(500);
		owner = null;
		joinCounter = 1083811909;
		this.memberFactory = memberFactory;
		this.worldContext = worldContext;
	}

	/**
	 * Resolves the removed entry through its getNameRefAlt key and posts a deferred
	 * FriendsChatMemberLeft when a node is found.
	 */
	@Override
	public void onRemoved(NamedEntry entry) {
		FriendsChatMember member = (FriendsChatMember) findNode(entry.getNameRefAlt());
		if (member == null)
			return;
		FriendsChatMemberLeft left = new FriendsChatMemberLeft(member);
		ClientHolder.client.getCallbacks().postDeferred(left);
	}

	/**
	 * Member-level update on this chat, with the same steps as applyMemberUpdate.
	 */
	public final void readMemberStatus(PacketBuffer buffer) {
		ScriptRequest key = new ScriptRequest(buffer.readString((byte) 2), memberFactory);
		int memberId = buffer.readInt(-731498160);
		byte rankByte = PacketBuffer.readByte(buffer, -1304279820);

		boolean hasMemberData = false;
		if (rankByte == -128)
			hasMemberData = true;

		if (hasMemberData) {
			if (countNodes((byte) -25) == 0)
				return;
			WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
			if (member != null && member.getMemberId((byte) 89) == memberId)
				removeEntry(member, 1290027649);
		} else {
			buffer.readString((byte) -109);
			WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
			if (null == member) {
				if (countNodes((byte) -37) > capacity * -1334787127)
					return;
				member = (WidgetFlag) createFresh(key, 1968960954);
			}
			member.setIdAndOrder(memberId, (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);

			member.rank = 1680107975 * rankByte;
			updateMemberRank(member, -1354563831);
		}
	}

	/**
	 * Same reading sequence as readStateV1.
	 */
	public final void readStateV2(PacketBuffer buffer) {
		setOwner(buffer.readString((byte) -123), (byte) 13);
		long encoded = buffer.readLong((byte) 5);
		String name = null;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L)
				name = null;
			else {
				int i = 0;
				long hash;
				for (hash = encoded; 0L != hash; hash /= 37L)
					i++;
				StringBuilder builder = new StringBuilder(i);
				while (encoded != 0L) {
					hash = encoded;
					encoded /= 37L;
					builder.append(Base37.characters[(int) (hash - encoded * 37L)]);
				}
				name = builder.reverse().toString();
			}
		}
		encodeName(name, (byte) 0);
		kickRank = PacketBuffer.readByte(buffer, -927777878);
		int count = buffer.readCount(94980863);
		if (-1 == count)
			return;
		WidgetSetter.clearTable(this, -653797915);
		while (count > 0) {
			count--;
			WidgetFlag member = (WidgetFlag) createFresh(new ScriptRequest(buffer.readString((byte) -80), memberFactory), 1936076072);
			member.setIdAndOrder(buffer.readInt(-1843787400), (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
			member.rank = PacketBuffer.readByte(buffer, -989944040) * 1680107975;
			buffer.readString((byte) -98);
			updateMemberRank(member, -1999765855);
		}
	}

	/**
	 * Supplies the local username that updateMemberRank compares against.
	 */
	final LocalUser worldContext;
	public String name = null;
	/**
	 * Shared counter advanced by a fixed step for every member stored by any reader; the
	 * constructor sets its start value.
	 */
	int joinCounter;
	public byte kickRank;
	/**
	 * Scaled rank of the local player, read back through getRankValue.
	 */
	public int myRank;
	final CipherMode memberFactory;
	static final int STATE_ACTIVE = 1;
	static final int MAX_CAPACITY = 200;

	public final void flushAllMembers() {
		for (int index = 0; index < countNodes((byte) 29); index++) {
			WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
			member.resetRank(133297687);
		}
	}

	/**
	 * Maps the raw kickRank byte through FriendsChatRank.valueOf.
	 */
	public FriendsChatRank getKickRank() {
		return FriendsChatRank.valueOf(getKickRankValue());
	}

	/**
	 * Same reading sequence as readStateV1.
	 */
	public final void readStateV3(PacketBuffer buffer) {
		setOwner(buffer.readString((byte) -14), (byte) 19);
		long encoded = buffer.readLong((byte) 5);
		String name = null;
		if (encoded > 0L && encoded < 6582952005840035281L) {
			if (encoded % 37L == 0L)
				name = null;
			else {
				int i = 0;
				long hash;
				for (hash = encoded; 0L != hash; hash /= 37L)
					i++;
				StringBuilder builder = new StringBuilder(i);
				while (encoded != 0L) {
					hash = encoded;
					encoded /= 37L;
					builder.append(Base37.characters[(int) (hash - encoded * 37L)]);
				}
				name = builder.reverse().toString();
			}
		}
		encodeName(name, (byte) 0);
		kickRank = PacketBuffer.readByte(buffer, -1595654636);
		int count = buffer.readCount(1557880716);
		if (-1 == count)
			return;
		WidgetSetter.clearTable(this, -653797915);
		while (count > 0) {
			count--;
			WidgetFlag member = (WidgetFlag) createFresh(new ScriptRequest(buffer.readString((byte) -42), memberFactory), 2057730718);
			member.setIdAndOrder(buffer.readInt(-74641854), (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
			member.rank = PacketBuffer.readByte(buffer, -980843014) * 1680107975;
			buffer.readString((byte) -109);
			updateMemberRank(member, -644335004);
		}
	}

	public String getOwner() {
		return owner;
	}

	public final void refreshAllMembers() {
		for (int index = 0; index < countNodes((byte) 83); index++) {
			WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
			member.resetRank(-360007815);
		}
	}

	/**
	 * Converts the value from getRankValue into a FriendsChatRank.
	 */
	public FriendsChatRank getMyRank() {
		return FriendsChatRank.valueOf(getRankValue());
	}

	/**
	 * Like readMemberStatus, but guarded on token. When token is 1970169913, a leave returns at
	 * once and a join for an unknown name returns without creating it; the other guards throw
	 * IllegalStateException.
	 */
	public final void readMemberUpdate(PacketBuffer buffer, int token) {
		try {
			ScriptRequest key = new ScriptRequest(buffer.readString((byte) -105), memberFactory);
			int memberId = buffer.readInt(1029932359);
			byte rankByte = PacketBuffer.readByte(buffer, -1842858067);

			boolean hasMemberData = false;
			if (rankByte == -128) {
				if (token == 1970169913)
					return;
				hasMemberData = true;
			}

			if (hasMemberData) {
				if (token == 1970169913)
					throw new IllegalStateException();
				if (countNodes((byte) 7) == 0) {
					if (token == 1970169913)
						throw new IllegalStateException();
					return;
				}
				WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
				if (member != null) {
					if (token == 1970169913)
						throw new IllegalStateException();
					if (member.getMemberId((byte) 71) == memberId) {
						if (token == 1970169913)
							return;
						removeEntry(member, 1290027649);
					}
				}
			} else {
				buffer.readString((byte) -106);
				WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
				if (null == member) {
					if (token == 1970169913)
						return;
					if (countNodes((byte) 4) > capacity * -1334787127) {
						if (token == 1970169913)
							throw new IllegalStateException();
						return;
					}
					member = (WidgetFlag) createFresh(key, 2049578635);
				}
				member.setIdAndOrder(memberId, (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);
				member.rank = 1680107975 * rankByte;
				updateMemberRank(member, -819942610);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tg.ai(" + ')');
		}
	}

	/**
	 * Same member update as readMemberStatus.
	 */
	public final void readMemberRank(PacketBuffer buffer) {
		ScriptRequest key = new ScriptRequest(buffer.readString((byte) 4), memberFactory);
		int memberId = buffer.readInt(-1768597201);
		byte rankByte = PacketBuffer.readByte(buffer, -1439130910);

		boolean hasMemberData = false;
		if (rankByte == -128)
			hasMemberData = true;

		if (hasMemberData) {
			if (countNodes((byte) -63) == 0)
				return;
			WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
			if (member != null && member.getMemberId((byte) 48) == memberId)
				removeEntry(member, 1290027649);
		} else {
			buffer.readString((byte) -33);
			WidgetFlag member = (WidgetFlag) findByKey(key, (byte) 7);
			if (null == member) {
				if (countNodes((byte) -39) > capacity * -1334787127)
					return;
				member = (WidgetFlag) createFresh(key, 2070721623);
			}
			member.setIdAndOrder(memberId, (joinCounter += 1083811909) * -1704514931 - 1, 1080849893);

			member.rank = 1680107975 * rankByte;
			updateMemberRank(member, -1154853370);
		}
	}

	/**
	 * Calls clearFlag on each member, without the 127 check of clearMemberFlags.
	 */
	public final void clearAllMembers() {
		for (int index = 0; index < countNodes((byte) -79); index++) {
			WidgetFlag member = (WidgetFlag) nodeAt(index, 1435899983);
			member.clearFlag((byte) 80);
		}
	}

	public int getRankValue() {
		return myRank * -1887561389;
	}

	/**
	 * Same as clearMemberFlags: each member's friend status is looked up again on next use.
	 */
	public final void process(byte flag) {
		this.clearMemberFlags(flag);
	}
}
