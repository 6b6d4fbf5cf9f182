// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Posted when a name is removed from the friend or ignore list.
 */
public final class RemovedFriend
{
	private final Nameable nameable;

	public RemovedFriend(Nameable nameable)
	{
		this.nameable = nameable;
	}

	@Override
	public String toString()
	{
		return "RemovedFriend(nameable=" + nameable + ")";
	}
}
