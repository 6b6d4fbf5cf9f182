// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.worldmap;

import net.runelite.api.SpritePixels;

public interface MapElementConfig
{
	SpritePixels getMapIcon(boolean alternative);
}
