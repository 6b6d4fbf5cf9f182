/*
 * Decodes friend-list records from a PacketBuffer into WidgetEntry nodes kept by the WidgetSetter
 * base, up to MAX_FRIENDS of them. Each record gives a rename marker, a current and a previous
 * name, a world, a rank and a flags byte, and each name becomes a ScriptRequest key built with the
 * shared cache. Known entries are found by name, merged with their previous-name entry when
 * renamed, and re-keyed. A change of world updates pendingLogins and stamps the entry with a value
 * taken from the decreasing updateCounter. Several near-identical decode loops share this logic
 * and finish with sortChecked, while the allocate overrides make the base class build WidgetEntry
 * nodes and arrays.
 */
import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

public class FriendList extends WidgetSetter implements FriendContainer
{

	/**
	 * Holds PendingWorldLogin records for known friends whose world changed, unless a record for
	 * the same name going the opposite way was reset instead.
	 */
	public NodeDeque pendingLogins;
	/**
	 * Lowered by the same step on every world change, and its new value is mixed into the changed
	 * entry's flags, so each change gets a fresh stamp.
	 */
	int updateCounter;
	/**
	 * Limits new entries only: a new name that arrives when countNodes has reached this cap is
	 * dropped, but records for names already present still update.
	 */
	static final int MAX_FRIENDS = 400;
	/**
	 * Passed to every ScriptRequest built from a decoded name.
	 */
	final CipherMode cache;

	/**
	 * Reads records until the buffer position reaches limit. The position is checked only between
	 * records, so a record that crosses limit is still read in full.
	 */
	public void readFriends(PacketBuffer buffer, int limit)
	{
		while(buffer.position * 1216585693 < limit)
		{
			// Fields are read in wire order: rename byte (1 means renamed), name, previous name,
			// int world, rank byte, flags byte. Reordering these reads would misalign every later
			// field.
			boolean renamed = buffer.readUnsignedByte((byte)-112) == 1;
			ScriptRequest name = new ScriptRequest(buffer.readString((byte)0), this.cache);
			ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-8), this.cache);
			int world = buffer.readInt(-78651730);
			int rank = buffer.readUnsignedByte((byte)-59);
			int flags = buffer.readUnsignedByte((byte)-17);
			// Bit value 2 marks members and bit value 1 marks highlighted; for example flags 3
			// sets both and flags 2 sets only members.
			boolean members = (flags & 2) != 0;
			boolean highlighted = 0 != (flags & 1);
			// A positive world is followed by a string, a byte and skipExtra data that are read
			// only to advance the buffer. A world of 0 or below carries none of them.
			if(world > 0)
			{
				buffer.readString((byte)-83);
				buffer.readUnsignedByte((byte)-93);
				PacketBuffer.skipExtra(buffer, 1358414633);
			}
			// One trailing string is consumed and dropped on every record.
			buffer.readString((byte)-4);
			// A missing or keyless name stops the whole decode with IllegalStateException. Records
			// already applied stay applied and sortChecked is not reached.
			if(null == name || !name.hasKey(846964310))
			{
				throw new IllegalStateException();
			}
			WidgetEntry entry = (WidgetEntry)findByKey(name, (byte)7);
			// On a rename, if the previous name has its own entry, that entry is removed when the
			// new name already has one. Otherwise it is reused, so its state carries over to the
			// new name.
			if(renamed)
			{
				WidgetEntry previous = (WidgetEntry)findByKey(previousName, (byte)7);
				if(null != previous && previous != entry)
				{
					if(null != entry)
					{
						removeEntry(previous, 1290027649);
					}
					else
					{
						entry = previous;
					}
				}
			}
			if(null != entry)
			{
				// Brings the entry's names in line with the decoded name and previous name before
				// any other update.
				rekey(entry, name, previousName, (byte)119);
				// Pending-login bookkeeping runs only when the decoded world differs from the
				// stored one.
				if(world != 584845755 * entry.world)
				{
					boolean addLogin = true;
					PendingWorldLogin firstLogin = (PendingWorldLogin)this.pendingLogins.first();
					// A pending record for this name that goes the opposite way is reset and no
					// new record is queued. For example, a stored login with world 0 and a new
					// world of 5 resets it. Any other case appends a new PendingWorldLogin.
					for(PendingWorldLogin login = firstLogin; login != null; login = (PendingWorldLogin)this.pendingLogins.next())
					{
						if(login.account.equals(name))
						{
							if(0 != world && login.world == 0)
							{
								login.reset();
								addLogin = false;
							}
							else
								if(0 == world && 0 != login.world)
								{
									login.reset();
									addLogin = false;
								}
						}
					}
					if(addLogin)
					{
						this.pendingLogins.add(new PendingWorldLogin(name, world));
					}
				}
			}
			else
			{
				// The record has already been fully read, so skipping it here keeps the buffer
				// aligned for the next record.
				if(countNodes((byte)-41) >= MAX_FRIENDS)
				{
					continue;
				}
				entry = (WidgetEntry)createEntry(name, previousName, -1518092848);
			}
			if(world != 584845755 * entry.world)
			{
				// updateCounter is lowered first and its new value then feeds the stamp, so two
				// changes in one batch get different flags.
				entry.flags = 778534179 * (1837337347 * (this.updateCounter -= 683558997) - 1);
				// When the stored world was -1 and the new world is 0, the stamp is negated, which
				// sets that transition apart from the others.
				if(-1 == 584845755 * entry.world && 0 == world)
				{
					entry.flags = -(1 * entry.flags);
				}
				entry.world = 21363 * world;
			}
			// Rank, members and highlighted are overwritten on every accepted record, even when
			// the world is unchanged.
			entry.rank = 1680107975 * rank;
			entry.members = members;
			entry.highlighted = highlighted;
		}
		// Sorting runs once after the batch rather than per record.
		this.sortChecked((short)30256);
	}

	/**
	 * Looks the key up through findOrCreate, and a null result gives false. With requireOnline
	 * set, an entry whose world is 0 also gives false.
	 */
	public boolean containsFriend(ScriptRequest key, boolean requireOnline)
	{
		WidgetEntry entry = (WidgetEntry)findOrCreate(this, key, (byte)-24);
		if(null == entry)
		{
			return false;
		}
		else
			if(requireOnline)
			{
				if(entry.world * 584845755 == 0)
				{
					return false;
				}
			}
		return true;
	}

	/**
	 * Lets the base class allocate typed arrays. A RuntimeException, such as one from a negative
	 * count, is rethrown wrapped with a context tag.
	 */
	@Override
	NamedEntry[] allocateNodes(int count, byte guard)
	{
		try{return new WidgetEntry[count];}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e,"tq.aw(" + ')');
		}
	}

	/**
	 * Returns the deque field itself, so changes made by the caller reach the queue the decoders
	 * use.
	 */
	public Deque getPendingLogins()
	{
		return pendingLogins;
	}

	/**
	 * With any guard other than 196183284 this acts like containsFriend. With that guard, every
	 * path except "found and no online check" throws IllegalStateException, which the catch wraps.
	 */
	public boolean checkFriend(ScriptRequest key, boolean requireOnline, int guard)
	{
		try{WidgetEntry entry = (WidgetEntry)findOrCreate(this, key, (byte)-55);
		if(null == entry)
		{
			if(guard == 196183284)
			{
				throw new IllegalStateException();
			}
			return false;
		}
		else
			if(requireOnline)
			{
				if(guard == 196183284)
				{
					throw new IllegalStateException();
				}
				if(entry.world * 584845755 == 0)
				{
					if(guard == 196183284)
					{
						throw new IllegalStateException();
					}
					return false;
				}
			}
		return true;}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e,"tq.at(" + ')');
		}
	}

	/**
	 * Passes all arguments straight to readFriendsSafe.
	 */
	public void readFriendsFrom(PacketBuffer buffer, int limit, int guard)
	{
		readFriendsSafe(buffer, limit, guard);
	}

	/**
	 * Decodes the same record layout as readFriends, but only while guard equals -1006641339. Any
	 * other guard returns at the top of the loop before reading, which leaves the buffer and the
	 * list untouched.
	 */
	public void readFriendsSafe(PacketBuffer buffer, int limit, int guard)
	{
		try{while(buffer.position * 1216585693 < limit)
			{
				if(guard != -1006641339)
				{
					return;
				}
				boolean renamed;
				if(buffer.readUnsignedByte((byte)-117) == 1)
				{
					if(guard != -1006641339)
					{
						throw new IllegalStateException();
					}
					renamed = true;
				}
				else
				{
					renamed = false;
				}
				ScriptRequest name = new ScriptRequest(buffer.readString((byte)-37), this.cache);
				ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-88), this.cache);
				int world = buffer.readInt(373257463);
				int rank = buffer.readUnsignedByte((byte)-38);
				int flags = buffer.readUnsignedByte((byte)-55);
				boolean members;
				if((flags & 2) != 0)
				{
					if(guard != -1006641339)
					{
						throw new IllegalStateException();
					}
					members = true;
				}
				else
				{
					members = false;
				}
				boolean highlighted;
				if(0 != (flags & 1))
				{
					if(guard != -1006641339)
					{
						return;
					}
					highlighted = true;
				}
				else
				{
					highlighted = false;
				}
				if(world > 0)
				{
					if(guard != -1006641339)
					{
						throw new IllegalStateException();
					}
					buffer.readString((byte)-39);
					buffer.readUnsignedByte((byte)-47);
					PacketBuffer.skipExtra(buffer, 1358414633);
				}
				buffer.readString((byte)-103);
				// A valid record ends at the continue below, so leaving this block means the name
				// was missing or keyless, which leads to the throw after it.
				if(null != name)
				{
					if(guard != -1006641339)
					{
						throw new IllegalStateException();
					}
					if(name.hasKey(846964310))
					{
						WidgetEntry entry = (WidgetEntry)findByKey(name, (byte)7);
						if(renamed)
						{
							if(guard != -1006641339)
							{
								throw new IllegalStateException();
							}
							WidgetEntry previous = (WidgetEntry)findByKey(previousName, (byte)7);
							if(null != previous)
							{
								if(guard != -1006641339)
								{
									return;
								}
								if(previous != entry)
								{
									if(guard != -1006641339)
									{
										return;
									}
									if(null != entry)
									{
										if(guard != -1006641339)
										{
											throw new IllegalStateException();
										}
										removeEntry(previous, 1290027649);
									}
									else
									{
										entry = previous;
									}
								}
							}
						}
						if(null != entry)
						{
							if(guard != -1006641339)
							{
								throw new IllegalStateException();
							}
							rekey(entry, name, previousName, (byte)-25);
							if(world != 584845755 * entry.world)
							{
								boolean addLogin = true;
								for(PendingWorldLogin login = (PendingWorldLogin)this.pendingLogins.first(); login != null; login = (PendingWorldLogin)this.pendingLogins.next())
								{
									if(guard != -1006641339)
									{
										throw new IllegalStateException();
									}
									if(login.account.equals(name))
									{
										if(guard != -1006641339)
										{
											return;
										}
										// A non-zero world with a login world of 0 resets the
										// login and moves on. Otherwise the zero-world test below
										// handles the reverse direction, the same as the combined
										// test in readFriends.
										if(0 != world)
										{
											if(guard != -1006641339)
											{
												throw new IllegalStateException();
											}
											if(login.world == 0)
											{
												if(guard != -1006641339)
												{
													throw new IllegalStateException();
												}
												login.reset();
												addLogin = false;
												continue;
											}
										}
										if(0 == world)
										{
											if(guard != -1006641339)
											{
												throw new IllegalStateException();
											}
											if(0 != login.world)
											{
												login.reset();
												addLogin = false;
											}
										}
									}
								}
								if(addLogin)
								{
									if(guard != -1006641339)
									{
										throw new IllegalStateException();
									}
									this.pendingLogins.add(new PendingWorldLogin(name, world));
								}
							}
						}
						else
						{
							// Here the capacity check comes before the guard check, so an over-cap
							// record is skipped whatever the guard.
							if(countNodes((byte)-104) >= MAX_FRIENDS)
							{
								continue;
							}
							if(guard != -1006641339)
							{
								return;
							}
							entry = (WidgetEntry)createEntry(name, previousName, -1518092848);
						}
						if(world != 584845755 * entry.world)
						{
							if(guard != -1006641339)
							{
								throw new IllegalStateException();
							}
							// Uses the same stamp as readFriends: lower the counter, then mix it
							// into flags.
							entry.flags = 778534179 * (1837337347 * (this.updateCounter -= 683558997) - 1);
							if(-1 == 584845755 * entry.world)
							{
								if(guard != -1006641339)
								{
									throw new IllegalStateException();
								}
								if(0 == world)
								{
									if(guard != -1006641339)
									{
										throw new IllegalStateException();
									}
									entry.flags = -(1 * entry.flags);
								}
							}
							entry.world = 21363 * world;
						}
						entry.rank = 1680107975 * rank;
						entry.members = members;
						entry.highlighted = highlighted;
						continue;
					}
					if(guard != -1006641339)
					{
						throw new IllegalStateException();
					}
				}
				// Reached only for a missing or keyless name.
				throw new IllegalStateException();
			}
		// Skipped when the loop returns early on a guard mismatch.
		this.sortChecked((short)23904);
		return;}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e,"tq.al(" + ')');
		}
	}

	/**
	 * The single-node factories below all return a new WidgetEntry, which the decoders cast back
	 * after findByKey and createEntry.
	 */
	@Override
	NamedEntry allocateNode()
	{
		return new WidgetEntry();
	}

	@Override
	NamedEntry allocateBuffer()
	{
		return new WidgetEntry();
	}

	@Override
	NamedEntry allocateSpare()
	{
		return new WidgetEntry();
	}

	public boolean isFriendOnline(ScriptRequest key, boolean requireOnline)
	{
		WidgetEntry entry0 = (WidgetEntry)findOrCreate(this, key, (byte)-23);
		if(null == entry0)
		{
			return false;
		}
		else
			if(requireOnline)
			{
				if(entry0.world * 584845755 == 0)
				{
					return false;
				}
			}
		return true;
	}

	/**
	 * Builds a plain typed array with no exception wrapping.
	 */
	@Override
	NamedEntry[] allocateChunk(int count)
	{
		return new WidgetEntry[count];
	}

	/**
	 * super(MAX_FRIENDS) sizes the base container. The deque starts empty, and cache is stored for
	 * building keys from decoded names.
	 */
	public FriendList(CipherMode cache)
	{
		super(MAX_FRIENDS);
		this.pendingLogins = new NodeDeque();
		this.updateCounter = -683558997;
		this.cache = cache;
	}

	/**
	 * For a non-null list, runs the readFriends loop against that list's fields and ends with
	 * sortChecked.
	 */
	public static void decodeFriends(FriendList friendList, PacketBuffer buffer, int limit)
	{
		if(friendList == null)
		{
			friendList.readFriendsBatch(buffer, limit);
		}
		else
		{
			while(buffer.position * 1216585693 < limit)
			{
				boolean renamed = buffer.readUnsignedByte((byte)-67) == 1;
				ScriptRequest name = new ScriptRequest(buffer.readString((byte)-46), friendList.cache);
				ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-87), friendList.cache);
				int world = buffer.readInt(1865202099);
				int rank = buffer.readUnsignedByte((byte)3);
				int flags = buffer.readUnsignedByte((byte)-5);
				boolean members = (flags & 2) != 0;
				boolean highlighted = 0 != (flags & 1);
				if(world > 0)
				{
					buffer.readString((byte)-97);
					buffer.readUnsignedByte((byte)-19);
					PacketBuffer.skipExtra(buffer, 1358414633);
				}
				buffer.readString((byte)-66);
				if(null == name || !name.hasKey(846964310))
				{
					throw new IllegalStateException();
				}
				WidgetEntry entry = (WidgetEntry)friendList.findByKey(name, (byte)7);
				if(renamed)
				{
					WidgetEntry previous = (WidgetEntry)friendList.findByKey(previousName, (byte)7);
					if(null != previous && previous != entry)
					{
						if(null != entry)
						{
							friendList.removeEntry(previous, 1290027649);
						}
						else
						{
							entry = previous;
						}
					}
				}
				if(null != entry)
				{
					// Renames are applied before world tracking, so the pending-login search below
					// matches the current name.
					friendList.rekey(entry, name, previousName, (byte)84);
					if(world != 584845755 * entry.world)
					{
						boolean addLogin = true;
						PendingWorldLogin firstLogin = (PendingWorldLogin)friendList.pendingLogins.first();
						for(PendingWorldLogin login = firstLogin; login != null; login = (PendingWorldLogin)friendList.pendingLogins.next())
						{
							if(login.account.equals(name))
							{
								if(0 != world && login.world == 0)
								{
									login.reset();
									addLogin = false;
								}
								else
									if(0 == world && 0 != login.world)
									{
										login.reset();
										addLogin = false;
									}
							}
						}
						if(addLogin)
						{
							friendList.pendingLogins.add(new PendingWorldLogin(name, world));
						}
					}
				}
				else
				{
					if(friendList.countNodes((byte)-84) >= MAX_FRIENDS)
					{
						continue;
					}
					entry = (WidgetEntry)friendList.createEntry(name, previousName, -1518092848);
				}
				if(world != 584845755 * entry.world)
				{
					entry.flags = 778534179 * (1837337347 * (friendList.updateCounter -= 683558997) - 1);
					if(-1 == 584845755 * entry.world && 0 == world)
					{
						entry.flags = -(1 * entry.flags);
					}
					entry.world = 21363 * world;
				}
				entry.rank = 1680107975 * rank;
				entry.members = members;
				entry.highlighted = highlighted;
			}
			friendList.sortChecked((short)27924);
		}
	}

	/**
	 * Another typed-array factory for the base class.
	 */
	@Override
	NamedEntry[] allocateArray(int count)
	{
		return new WidgetEntry[count];
	}

	/**
	 * For a non-null list this is the same decoder as decodeFriends, with the same record handling
	 * and capacity skip.
	 */
	public static void parseFriends(FriendList friendList, PacketBuffer buffer, int limit)
	{
		if(friendList == null)
		{
			friendList.readFriendsNoSkip(buffer, limit);
		}
		else
		{
			while(buffer.position * 1216585693 < limit)
			{
				boolean renamed = buffer.readUnsignedByte((byte)-58) == 1;
				ScriptRequest name = new ScriptRequest(buffer.readString((byte)-13), friendList.cache);
				ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-8), friendList.cache);
				int world = buffer.readInt(1598205325);
				int rank = buffer.readUnsignedByte((byte)-2);
				int flags = buffer.readUnsignedByte((byte)-59);
				boolean members = (flags & 2) != 0;
				boolean highlighted = 0 != (flags & 1);
				if(world > 0)
				{
					buffer.readString((byte)-22);
					buffer.readUnsignedByte((byte)-21);
					PacketBuffer.skipExtra(buffer, 1358414633);
				}
				buffer.readString((byte)-95);
				if(null == name || !name.hasKey(846964310))
				{
					throw new IllegalStateException();
				}
				WidgetEntry entry = (WidgetEntry)friendList.findByKey(name, (byte)7);
				if(renamed)
				{
					WidgetEntry previous = (WidgetEntry)friendList.findByKey(previousName, (byte)7);
					if(null != previous && previous != entry)
					{
						if(null != entry)
						{
							friendList.removeEntry(previous, 1290027649);
						}
						else
						{
							entry = previous;
						}
					}
				}
				if(null != entry)
				{
					// Re-keys under the decoded name before the world comparison, as in the other
					// loops.
					friendList.rekey(entry, name, previousName, (byte)-57);
					if(world != 584845755 * entry.world)
					{
						boolean addLogin = true;
						PendingWorldLogin firstLogin = (PendingWorldLogin)friendList.pendingLogins.first();
						for(PendingWorldLogin login = firstLogin; login != null; login = (PendingWorldLogin)friendList.pendingLogins.next())
						{
							if(login.account.equals(name))
							{
								if(0 != world && login.world == 0)
								{
									login.reset();
									addLogin = false;
								}
								else
									if(0 == world && 0 != login.world)
									{
										login.reset();
										addLogin = false;
									}
							}
						}
						if(addLogin)
						{
							friendList.pendingLogins.add(new PendingWorldLogin(name, world));
						}
					}
				}
				else
				{
					if(friendList.countNodes((byte)92) >= MAX_FRIENDS)
					{
						continue;
					}
					entry = (WidgetEntry)friendList.createEntry(name, previousName, -1518092848);
				}
				if(world != 584845755 * entry.world)
				{
					entry.flags = 778534179 * (1837337347 * (friendList.updateCounter -= 683558997) - 1);
					if(-1 == 584845755 * entry.world && 0 == world)
					{
						entry.flags = -(1 * entry.flags);
					}
					entry.world = 21363 * world;
				}
				entry.rank = 1680107975 * rank;
				entry.members = members;
				entry.highlighted = highlighted;
			}
			friendList.sortChecked((short)23831);
		}
	}

	/**
	 * Returns a new WidgetEntry and rethrows any RuntimeException wrapped with a context tag.
	 */
	@Override
	NamedEntry spawnNode(int guard)
	{
		try{return new WidgetEntry();}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e,"tq.af(" + ')');
		}
	}

	/**
	 * Reads the same layout as readFriends, including discarding the extra fields after a positive
	 * world.
	 */
	public void readFriendsNoSkip(PacketBuffer buffer, int limit)
	{
		while(buffer.position * 1216585693 < limit)
		{
			boolean renamed = buffer.readUnsignedByte((byte)1) == 1;
			ScriptRequest name = new ScriptRequest(buffer.readString((byte)-118), this.cache);
			ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-9), this.cache);
			int world = buffer.readInt(-975573145);
			int rank = buffer.readUnsignedByte((byte)-107);
			int flags = buffer.readUnsignedByte((byte)-68);
			boolean members = (flags & 2) != 0;
			boolean highlighted = 0 != (flags & 1);
			if(world > 0)
			{
				buffer.readString((byte)-9);
				buffer.readUnsignedByte((byte)-91);
				PacketBuffer.skipExtra(buffer, 1358414633);
			}
			buffer.readString((byte)-115);
			if(null == name || !name.hasKey(846964310))
			{
				throw new IllegalStateException();
			}
			WidgetEntry entry = (WidgetEntry)findByKey(name, (byte)7);
			if(renamed)
			{
				WidgetEntry previous = (WidgetEntry)findByKey(previousName, (byte)7);
				if(null != previous && previous != entry)
				{
					if(null != entry)
					{
						removeEntry(previous, 1290027649);
					}
					else
					{
						entry = previous;
					}
				}
			}
			if(null != entry)
			{
				rekey(entry, name, previousName, (byte)-31);
				if(world != 584845755 * entry.world)
				{
					boolean addLogin = true;
					PendingWorldLogin firstLogin = (PendingWorldLogin)this.pendingLogins.first();
					for(PendingWorldLogin login = firstLogin; login != null; login = (PendingWorldLogin)this.pendingLogins.next())
					{
						if(login.account.equals(name))
						{
							// This nested form gives the same results as the combined tests in
							// readFriends: going online resets an offline record, and going
							// offline resets an online one.
							if(0 != world)
							{
								if(login.world == 0)
								{
									login.reset();
									addLogin = false;
								}
							}
							else
								if(0 == world)
								{
									if(0 != login.world)
									{
										login.reset();
										addLogin = false;
									}
								}
						}
					}
					if(addLogin)
					{
						this.pendingLogins.add(new PendingWorldLogin(name, world));
					}
				}
			}
			else
			{
				// A full list drops the new name, but the buffer has already advanced past the
				// record.
				if(countNodes((byte)23) >= MAX_FRIENDS)
				{
					continue;
				}
				entry = (WidgetEntry)createEntry(name, previousName, -1518092848);
			}
			if(world != 584845755 * entry.world)
			{
				entry.flags = 778534179 * (1837337347 * (this.updateCounter -= 683558997) - 1);
				if(-1 == 584845755 * entry.world && 0 == world)
				{
					entry.flags = -(1 * entry.flags);
				}
				entry.world = 21363 * world;
			}
			entry.rank = 1680107975 * rank;
			entry.members = members;
			entry.highlighted = highlighted;
		}
		this.sortChecked((short)32704);
	}

	/**
	 * Same record handling as readFriends, with one sortChecked after the loop ends.
	 */
	public void readFriendsBatch(PacketBuffer buffer, int limit)
	{
		while(buffer.position * 1216585693 < limit)
		{
			boolean renamed = buffer.readUnsignedByte((byte)-80) == 1;
			ScriptRequest name = new ScriptRequest(buffer.readString((byte)-101), this.cache);
			ScriptRequest previousName = new ScriptRequest(buffer.readString((byte)-60), this.cache);
			int world = buffer.readInt(-504599561);
			int rank = buffer.readUnsignedByte((byte)-91);
			int flags = buffer.readUnsignedByte((byte)-118);
			boolean members = (flags & 2) != 0;
			boolean highlighted = 0 != (flags & 1);
			if(world > 0)
			{
				buffer.readString((byte)-98);
				buffer.readUnsignedByte((byte)-17);
				PacketBuffer.skipExtra(buffer, 1358414633);
			}
			buffer.readString((byte)-114);
			if(null == name || !name.hasKey(846964310))
			{
				throw new IllegalStateException();
			}
			WidgetEntry entry = (WidgetEntry)findByKey(name, (byte)7);
			if(renamed)
			{
				WidgetEntry previous = (WidgetEntry)findByKey(previousName, (byte)7);
				if(null != previous && previous != entry)
				{
					if(null != entry)
					{
						removeEntry(previous, 1290027649);
					}
					else
					{
						entry = previous;
					}
				}
			}
			if(null != entry)
			{
				rekey(entry, name, previousName, (byte)58);
				if(world != 584845755 * entry.world)
				{
					boolean addLogin = true;
					PendingWorldLogin firstLogin = (PendingWorldLogin)this.pendingLogins.first();
					for(PendingWorldLogin login = firstLogin; login != null; login = (PendingWorldLogin)this.pendingLogins.next())
					{
						if(login.account.equals(name))
						{
							if(0 != world)
							{
								if(login.world == 0)
								{
									login.reset();
									addLogin = false;
								}
							}
							else
								if(0 == world)
								{
									if(0 != login.world)
									{
										login.reset();
										addLogin = false;
									}
								}
						}
					}
					if(addLogin)
					{
						this.pendingLogins.add(new PendingWorldLogin(name, world));
					}
				}
			}
			else
			{
				if(countNodes((byte)48) >= MAX_FRIENDS)
				{
					continue;
				}
				entry = (WidgetEntry)createEntry(name, previousName, -1518092848);
			}
			if(world != 584845755 * entry.world)
			{
				entry.flags = 778534179 * (1837337347 * (this.updateCounter -= 683558997) - 1);
				// The -1 to 0 world transition negates the fresh stamp here too.
				if(-1 == 584845755 * entry.world && 0 == world)
				{
					entry.flags = -(1 * entry.flags);
				}
				entry.world = 21363 * world;
			}
			entry.rank = 1680107975 * rank;
			entry.members = members;
			entry.highlighted = highlighted;
		}
		this.sortChecked((short)20712);
	}
}
