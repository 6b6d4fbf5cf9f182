// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/**
 * Posted (deferred) when a member leaves the friends chat.
 */
public final class FriendsChatMemberLeft
{
	private final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member)
	{
		this.member = member;
	}

	@Override
	public String toString()
	{
		return "FriendsChatMemberLeft(member=" + member + ")";
	}
}
