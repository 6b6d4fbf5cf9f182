// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted when a player leaves the scene.
 */
public final class PlayerDespawned
{
	/**
	 * Typed Object here, where RuneLite's event holds a Player.
	 */
	private final Object player;

	public PlayerDespawned(Object player)
	{
		this.player = player;
	}

	@Override
	public String toString()
	{
		return "PlayerDespawned(player=" + player + ")";
	}
}
