/*
 * Adapts a clan channel entry to ClanChannelMember: getName reads the display name from the held
 * ScriptRequest and turns non-breaking spaces into plain spaces, getRank maps the stored rank byte
 * through client.toClanRank, and compareTo orders members by those names. Static helpers reverse
 * an array range in place and pick two bits from an int.
 */
import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;

public class ClanMember implements ClanChannelMember
{
	public int world;

	public ScriptRequest nameHolder;

	public byte rankId;

	public static Flags flags;

	public static final int SIZE_LIMIT = 8192;

	static void reverseArray(Object[] array, int start, int end, int checkValue)
	{
		reverseRange(array, start, end, checkValue);
	}

	// Reverses the elements between start and end, both inclusive
	static void reverseRange(Object[] array, int start, int end, int checkValue)
	{
		try
		{
			// The two indexes close in from both ends, so start 0 and end 3 on [a, b, c, d] gives
			// [d, c, b, a]; any other checkValue throws on the first swap.
			for (; start < end; start++, end--)
			{
				if (checkValue != -1711867357)
				{
					throw new IllegalStateException();
				}
				Object swap = array[start];
				array[start] = array[end];
				array[end] = swap;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "fx.bs(" + ')');
		}
	}

	@Override
	public String getPrevName()
	{
		return null;
	}

	@Override
	public String getName()
	{
		ScriptRequest holder = this.getNameHolder();
		if (holder == null)
		{
			return null;
		}
		String name = holder.getDisplayName();
		if (name == null)
		{
			return null;
		}
		// Non-breaking spaces become plain spaces, so compareToName sees the same text a typed
		// name would have.
		return name.replace('\u00A0', ' ');
	}

	@Override
	public ClanRank getRank()
	{
		return client.toClanRank(this.getRankId());
	}

	@Override
	public int getWorld()
	{
		return world * -1362145957;
	}

	public byte getRankId()
	{
		return rankId;
	}

	@Override
	public int compareTo(Object other)
	{
		return this.compareToName((Nameable) other);
	}

	public static int unpackHighBits(int value, int checkValue)
	{
		try
		{
			// Keeps bits 24 and 25 only, so 0x03000000 gives 3 and 0x01FFFFFF gives 1.
			return value >> 24 & 3;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "fx.af(" + ')');
		}
	}

	public ScriptRequest getNameHolder()
	{
		return nameHolder;
	}

	public int compareToName(Nameable other)
	{
		return getName().compareTo(other.getName());
	}

	ClanMember()
	{
	}
}
