// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.clan;

import net.runelite.api.Nameable;

public interface ClanChannelMember extends Nameable
{
	ClanRank getRank();

	int getWorld();
}
