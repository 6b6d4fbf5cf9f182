// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted (deferred) when a player appears in the scene.
 */
public final class PlayerSpawned
{
	/**
	 * Typed Object here, where RuneLite's event holds a Player.
	 */
	private final Object player;

	public PlayerSpawned(Object player)
	{
		this.player = player;
	}

	@Override
	public String toString()
	{
		return "PlayerSpawned(player=" + player + ")";
	}
}
