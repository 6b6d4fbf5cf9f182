// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.clan;

/**
 * A clan rank, made from the raw rank byte of a clan member.
 */
public final class ClanRank
{
	private final int rank;

	public ClanRank(int rank)
	{
		this.rank = rank;
	}

	public int getRank()
	{
		return rank;
	}

	@Override
	public String toString()
	{
		return "ClanRank(" + rank + ")";
	}
}
