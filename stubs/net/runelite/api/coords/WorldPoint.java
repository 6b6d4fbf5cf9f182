// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.coords;

/**
 * A tile in world coordinates: x, y and plane.
 */
public final class WorldPoint
{
	private final int x;

	private final int y;

	private final int plane;

	/**
	 * This stub has no equals, so two points for one tile differ. RuneLite's WorldPoint compares
	 * them by x, y and plane.
	 */
	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	@Override
	public String toString()
	{
		return "WorldPoint(x=" + x + ", y=" + y + ", plane=" + plane + ")";
	}
}
