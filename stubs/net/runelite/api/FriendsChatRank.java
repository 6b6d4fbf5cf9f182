// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A friends chat rank, made from the raw rank byte the server sends. One instance stands for each
 * value, so ranks compare with ==.
 */
public final class FriendsChatRank
{
	private static final Map<Integer, FriendsChatRank> RANKS = new HashMap<>();

	private final int value;

	private FriendsChatRank(int value)
	{
		this.value = value;
	}

	public static synchronized FriendsChatRank valueOf(int value)
	{
		return RANKS.computeIfAbsent(value, FriendsChatRank::new);
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return "FriendsChatRank(" + value + ")";
	}
}
