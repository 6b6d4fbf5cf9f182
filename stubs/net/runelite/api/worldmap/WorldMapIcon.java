// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.worldmap;

import net.runelite.api.coords.WorldPoint;

public interface WorldMapIcon
{
	WorldPoint getCoordinate();
}
