// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface GraphicsObject
{
	LocalPoint getLocation();

	Animation getAnimation();
}
