/*
 * Represents a friends-chat member whose friend and ignore status are cached in two
 * ClipboardHelper fields and computed lazily from the friend and ignore lists of
 * ClientContext.slotReader. PRIMARY means not yet looked up, SECONDARY means the name is on the
 * list and TERTIARY that it is not. The query methods look up only while the value is PRIMARY, so
 * the reset methods force a fresh lookup on the next query. Several methods are alternate names
 * for others, and the file also carries static helpers for archive sprite loading and member
 * comparison.
 */
import java.security.Principal;

import javax.net.ssl.SSLPeerUnverifiedException;

import net.runelite.api.FriendsChatMember;
import net.runelite.api.FriendsChatRank;

public class WidgetFlag extends ChatPlayerEntry implements FriendsChatMember {

	static boolean flagged;
	ClipboardHelper rank2;
	ClipboardHelper state;

	/**
	 * Both caches start at PRIMARY, so the first query of each performs its list lookup.
	 */
	WidgetFlag() {
		this.state = ClipboardHelper.PRIMARY;
		this.rank2 = ClipboardHelper.PRIMARY;
	}

	/**
	 * Static form of isStateSet with the same guard rule: a guard of 561983446 or more throws,
	 * wrapped, on the PRIMARY and SECONDARY paths.
	 */
	public static boolean isStateMatched(WidgetFlag flag, int guard) {
		if(flag == null) {
			return flag.isStateSet(guard);
		} else {
			try {
				if(flag.state == ClipboardHelper.PRIMARY) {
					if(guard >= 561983446) {
						throw new IllegalStateException();
					}

					// -469389825 is below 19862526, so the guard check inside updateStateByOwner
					// never throws from here.
					flag.updateStateByOwner(-469389825);
				}

				boolean matched;
				if(ClipboardHelper.SECONDARY == flag.state) {
					if(guard >= 561983446) {
						throw new IllegalStateException();
					}

					matched = true;
				} else {
					matched = false;
				}

				return matched;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapWithContext(ex, "tp.at(" + ')');
			}
		}
	}

	public static Principal getPeerPrincipal(TlsSession session) throws SSLPeerUnverifiedException {
		if(session == null) {
			session.ensureOpen();
		}

		return null;
	}

	void resetState() {
		this.state = ClipboardHelper.PRIMARY;
	}

	/**
	 * Same effect as resetState, but any RuntimeException comes out wrapped.
	 */
	void resetStateForce(byte guard) {
		try {
			this.state = ClipboardHelper.PRIMARY;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.af(" + ')');
		}
	}

	/**
	 * Looks the name up in the friend list; the guard can throw only when the name is found.
	 */
	void updateStateByOwner(int guard) {
		try {
			ClipboardHelper newState;
			if(ClientContext.slotReader.friendList.contains(this.name, 2137880325)) {
				if(guard >= 19862526) {
					throw new IllegalStateException();
				}

				newState = ClipboardHelper.SECONDARY;
			} else {
				newState = ClipboardHelper.TERTIARY;
			}

			this.state = newState;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.aa(" + ')');
		}
	}

	void resetRank(int guard) {
		try {
			this.rank2 = ClipboardHelper.PRIMARY;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.am(" + ')');
		}
	}

	/**
	 * Caches ignore-list membership: SECONDARY when the name is listed, TERTIARY otherwise.
	 */
	public static void refreshRank(WidgetFlag flag, byte guard) {
		if(flag == null) {
			flag.setStateSecondary(guard);
		} else {
			try {
				flag.rank2 = ClientContext.slotReader.ignoreList.contains(flag.name, 20804382)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapWithContext(ex, "tp.ar(" + ')');
			}
		}
	}

	/**
	 * Looks up only while rank2 is PRIMARY; a listed name returns true only with guard 0, and any
	 * other guard throws, wrapped.
	 */
	public final boolean isRankSet(byte guard) {
		try {
			if(this.rank2 == ClipboardHelper.PRIMARY) {
				refreshRank(this, (byte)-32);
			}

			boolean matched;
			if(ClipboardHelper.SECONDARY == this.rank2) {
				if(guard != 0) {
					throw new IllegalStateException();
				}

				matched = true;
			} else {
				matched = false;
			}

			return matched;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.an(" + ')');
		}
	}

	/**
	 * Resolves the group id first because the file id is looked up within that group; an invalid
	 * group or file name returns null for a guard below 9 and throws, wrapped, otherwise.
	 */
	public static IndexedSpriteLookup[] lookupFriendsChat(Archive archive, String group, String file, byte guard) {
		try {
			if(!archive.isValidFileName(group, file, (byte)-23)) {
				if(guard >= 9) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				int groupId = archive.getGroupId(group, -1022700798);
				return SpriteLoader.loadSprites(archive, groupId, Archive.getFileId(archive, groupId, file, (short)8345), 1692944638);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.aq(" + ')');
		}
	}

	/**
	 * Recomputes state from the friend list on every call, ignoring the cache, with no guard check
	 * or wrapping; the variants below do the same.
	 */
	void refreshState() {
		this.state = ClientContext.slotReader.friendList.contains(this.name, 180195028)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
	}

	void refreshStateAlt() {
		this.state = ClientContext.slotReader.friendList.contains(this.name, -309807041)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
	}

	void refreshStateB() {
		this.state = ClientContext.slotReader.friendList.contains(this.name, 323455778)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
	}

	/**
	 * The next isRankSet or isRankSetAlt call repeats the ignore-list lookup.
	 */
	void resetRankDefault() {
		this.rank2 = ClipboardHelper.PRIMARY;
	}

	public FriendsChatRank getRank() {
		return FriendsChatRank.valueOf(this.getRankValue());
	}

	/**
	 * Same result as isRankSet, without the guard check or exception wrapping.
	 */
	public final boolean isRankSetAlt() {
		if(this.rank2 == ClipboardHelper.PRIMARY) {
			refreshRank(this, (byte)-75);
		}

		return ClipboardHelper.SECONDARY == this.rank2;
	}

	void updateRank() {
		this.rank2 = ClientContext.slotReader.ignoreList.contains(this.name, -1010458438)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
	}

	void refreshStateC() {
		this.state = ClientContext.slotReader.friendList.contains(this.name, -216092742)?ClipboardHelper.SECONDARY:ClipboardHelper.TERTIARY;
	}

	/**
	 * Marks the name as on the friend list without a lookup, so isStateSet returns true for guards
	 * below 561983446 until a reset.
	 */
	void setStateSecondary(byte guard) {
		try {
			ClipboardHelper newState = ClipboardHelper.SECONDARY;
			this.state = newState;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.af(" + ')');
		}
	}

	/**
	 * Other names of resetStateForce, isRankSet and isStateMatched.
	 */
	void clearFlag(byte guard) {
		this.resetStateForce(guard);
	}

	public final boolean hasFlag(byte guard) {
		return this.isRankSet(guard);
	}

	public static boolean isFlagged(WidgetFlag flag, int guard) {
		return isStateMatched(flag, guard);
	}

	public static int compareMembers(MemberComparator comparator, Object first, Object second) {
		return comparator == null?comparator.compare(first, first):comparator.compareEntries((ChatPlayerEntry)first, (ChatPlayerEntry)second, 1926349344);
	}

	public final boolean isStateSet(int guard) {
		try {
			if(this.state == ClipboardHelper.PRIMARY) {
				if(guard >= 561983446) {
					throw new IllegalStateException();
				}

				this.updateStateByOwner(-469389825);
			}

			boolean matched;
			if(ClipboardHelper.SECONDARY == this.state) {
				if(guard >= 561983446) {
					throw new IllegalStateException();
				}

				matched = true;
			} else {
				matched = false;
			}

			return matched;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tp.at(" + ')');
		}
	}

	/**
	 * The member's world, as FriendsChat compares it with a leave packet's id.
	 */
	final int getMemberId(byte guard) {
		return this.getWorldRaw(guard);
	}

	/**
	 * Stores the member's world and its join-order value.
	 */
	final void setIdAndOrder(int world, int order, int guard) {
		this.setWorldAndFlags(world, order, guard);
	}
}
