// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.GraphicsObject;

/**
 * Posted when a graphics object (spot animation) is created in the scene.
 */
public final class GraphicsObjectCreated
{
	private final GraphicsObject graphicsObject;

	public GraphicsObjectCreated(GraphicsObject graphicsObject)
	{
		this.graphicsObject = graphicsObject;
	}

	@Override
	public String toString()
	{
		return "GraphicsObjectCreated(graphicsObject=" + graphicsObject + ")";
	}
}
