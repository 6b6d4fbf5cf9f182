// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.coords;

/**
 * A position in a scene's local coordinates, tied to the world view (scene) it belongs to.
 */
public final class LocalPoint
{
	private final int x;

	private final int y;

	private final Object worldView;

	/**
	 * This stub has no equals, unlike RuneLite's value class.
	 */
	public LocalPoint(int x, int y, Object worldView)
	{
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	@Override
	public String toString()
	{
		return "LocalPoint(x=" + x + ", y=" + y + ", worldView=" + worldView + ")";
	}
}
