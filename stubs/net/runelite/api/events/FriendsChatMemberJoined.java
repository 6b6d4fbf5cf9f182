// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.FriendsChatMember;

/**
 * Posted (deferred) when a member joins the friends chat.
 */
public final class FriendsChatMemberJoined
{
	private final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member)
	{
		this.member = member;
	}

	@Override
	public String toString()
	{
		return "FriendsChatMemberJoined(member=" + member + ")";
	}
}
