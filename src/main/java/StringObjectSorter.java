/**
 * A Codec whose decode variants all read the same record and whose apply variants all copy that
 * record into a ClanMember. It also holds unrelated static helpers for sleeping, redraw
 * scheduling, paired sorting and bit counting. A record is decoded first and then applied. The
 * stored hash selects the member from the writer's members, and that member receives the rank
 * byte, the world and a ScriptRequest built from label. The hash and count fields hold scaled
 * forms and are scaled back when applied.
 */
public class StringObjectSorter extends Codec
{

	public static int getDataLength(EntryList list)
	{
		if(list == null) list.count();
		return list.entries.length;
	}

	public static final void sleepMillis(long millis)
	{
		try
		{
			// A non-positive duration returns at once. Example: 20 sleeps 19 ms and then 1 ms,
			// while 15 sleeps 15 ms in one call. Interruptions are swallowed, so an interrupted
			// sleep ends early and Thread.sleep leaves the interrupt status cleared.
			if(millis <= 0L)
				return;
			// multiples of ten are slept as (millis - 1) followed by a single millisecond
			if(0L == millis % 10L)
			{
				try
				{
					Thread.sleep(millis - 1L);
				}
				catch(InterruptedException e)
				{
					;
				}
				try
				{
					Thread.sleep(1L);
				}
				catch(InterruptedException e)
				{
					;
				}
			}
			else
			{
				try
				{
					Thread.sleep(millis);
				}
				catch(InterruptedException e)
				{
					;
				}
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.af(" + ')');
		}
	}

	byte data;

	/**
	 * Stored in scaled form; the apply methods multiply it by a second constant to get the member
	 * key.
	 */
	int hash = -1352046665;

	String label;

	int count;

	public static final int MAX_SLOTS = 32;

	public static final int VERSION_ID = 1008;

	final Registry registry;

	StringObjectSorter(Registry registry)
	{
		super();
		this.registry = registry;
	}

	@Override
	void applyVersioned(PacketWriter writer, int version)
	{
		try
		{
			// Same body as apply and applyLegacy; the version argument is not used.
			ClanMember member = (ClanMember)writer.members.get(this.hash * -1561273863);
			member.rankId = this.data;
			member.world = this.count * -855039059;
			member.nameHolder = new ScriptRequest(this.label);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.aw(" + ')');
		}
	}

	@Override
	void decode(PacketBuffer buffer)
	{
		// Layout in order: a skipped unsigned byte, an int hash, a rank byte, an int count, a
		// skipped long, the label string, and a final skipped byte. decodeLegacy and
		// decodeVersioned read the same fields in the same order.
		buffer.readUnsignedByte((byte)-59);
		this.hash = 1352046665 * buffer.readInt(-1977669455);
		this.data = PacketBuffer.readByte(buffer, -774472880);
		this.count = -1631975297 * buffer.readInt(998766007);
		buffer.readLong((byte)5);
		this.label = buffer.readString((byte)-14);
		buffer.readUnsignedByte((byte)-74);
	}

	@Override
	void decodeLegacy(PacketBuffer buffer)
	{
		buffer.readUnsignedByte((byte)-64);
		this.hash = 1352046665 * buffer.readInt(-1587343730);
		this.data = PacketBuffer.readByte(buffer, -958044521);
		this.count = buffer.readInt(1119217920) * -1631975297;
		buffer.readLong((byte)5);
		this.label = buffer.readString((byte)-2);
		buffer.readUnsignedByte((byte)-17);
	}

	@Override
	void apply(PacketWriter writer)
	{
		ClanMember member = (ClanMember)writer.members.get(this.hash * -1561273863);
		member.rankId = this.data;
		member.world = this.count * -855039059;
		member.nameHolder = new ScriptRequest(this.label);
	}

	@Override
	void applyLegacy(PacketWriter writer)
	{
		ClanMember member = (ClanMember)writer.members.get(this.hash * -1561273863);
		member.rankId = this.data;
		member.world = this.count * -855039059;
		member.nameHolder = new ScriptRequest(this.label);
	}

	/**
	 * If the group at index is not loaded yet, flags the given window for redraw, or entries 0 to
	 * 99 when window is -1, and then returns. Otherwise it draws the group's entities, followed by
	 * any items left in DeferredDrag.items at that object's offsets. A guard of 1 throws.
	 */
	static final void scheduleLoad(int index, int x0, int y0, int x1, int y1, int x2, int y2, int window, byte guard)
	{
		try
		{
			if(!NodeLinker.sharedStore.loadGroup(index, (byte)41))
			{
				if(-1 != window)
				{
					client.redrawFlags[window] = true;
				}
				else
				{
					for(int i = 0; i < 100; ++i)
					{
						if(guard == 1)
							throw new IllegalStateException();
						client.redrawFlags[i] = true;
					}
				}
				return;
			}
			// Cleared before the first draw so that the second pass draws only items deferred
			// during this draw, and cleared again after the second pass.
			DeferredDrag.items = null;
			Scene.drawEntities(NodeLinker.sharedStore.items[index], 0, NodeLinker.sharedStore.items[index].length - 1, -1, -1, x0, y0, x1, y1, x2, y2, window, 1219865577);
			if(null != DeferredDrag.items)
			{
				if(guard == 1)
					throw new IllegalStateException();
				Scene.drawEntities(DeferredDrag.items, 0, DeferredDrag.items.length - 1, -1412584499, -1412584499, x0, y0, x1, y1, DeferredDrag.offsetX * -103445513, DeferredDrag.offsetY * 1028565547, window, 1609981040);
				DeferredDrag.items = null;
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.mq(" + ')');
		}
	}

	// quicksort on the names, moving each value along with its name
	public static void sortPairs(String[] names, Object[] values, int lo, int hi, int guard)
	{
		try
		{
			if(lo < hi)
			{
				// The pivot comes from the middle and is parked at hi while partitioning. Example:
				// names {c, a, b} over 0..2 park a at index 2 and leave c and b in place. The pass
				// then puts a at index 0 and recurses on 1..2, giving {a, b, c}.
				int mid = (lo + hi) / 2;
				int store = lo;
				String pivot = names[mid];
				names[mid] = names[hi];
				names[hi] = pivot;
				Object pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;
				for(int j = lo; j < hi; ++j)
				{
					// A guard of -2114207559 or more stops the pass; the recursive calls pass
					// values below that.
					if(guard >= -2114207559)
						return;
					// With a null pivot every element moves left, and with a non-null pivot null
					// names stay right. An element moves left when it sorts below the pivot at an
					// even j, or at or below the pivot at an odd j.
					if(pivot != null)
					{
						if(guard >= -2114207559)
							throw new IllegalStateException();
						if(null == names[j])
							continue;
						if(guard >= -2114207559)
							throw new IllegalStateException();
						if(names[j].compareTo(pivot) >= (j & 1))
							continue;
					}
					String swapName = names[j];
					names[j] = names[store];
					names[store] = swapName;
					Object swapValue = values[j];
					values[j] = values[store];
					values[store++] = swapValue;
				}
				names[hi] = names[store];
				names[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;
				sortPairs(names, values, lo, store - 1, -2114597742);
				sortPairs(names, values, store + 1, hi, -2146787058);
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.aq(" + ')');
		}
	}

	// counts the set bits by summing neighbouring bit groups in parallel
	public static int bitCount(int value, short guard)
	{
		try
		{
			// Example: 11 (binary 1011) gives pairs 6, nibbles 3 and a total of 3. The final mask
			// keeps only the low byte, which holds the whole sum because a count never exceeds 32.
			int pairs = (value & 1431655765) + (value >>> 1 & 1431655765);
			int nibbles = (pairs >>> 2 & 858993459) + (pairs & 858993459);
			int bytes = (nibbles >>> 4) + nibbles & 252645135;
			int halves = bytes + (bytes >>> 8);
			int total = halves + (halves >>> 16);
			return total & 255;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.at(" + ')');
		}
	}

	@Override
	void decodeVersioned(PacketBuffer buffer, int version)
	{
		try
		{
			buffer.readUnsignedByte((byte)-99);
			// The version argument is not consulted; the fields are read exactly as in decode.
			this.hash = 1352046665 * buffer.readInt(1856406298);
			this.data = PacketBuffer.readByte(buffer, -1834798775);
			this.count = -1631975297 * buffer.readInt(1855909211);
			buffer.readLong((byte)5);
			this.label = buffer.readString((byte)-92);
			buffer.readUnsignedByte((byte)-89);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "ge.af(" + ')');
		}
	}
}
