// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted when an actor's animation changes.
 */
public final class AnimationChanged
{
	private Object actor;

	public void setActor(Object actor)
	{
		this.actor = actor;
	}

	@Override
	public String toString()
	{
		return "AnimationChanged(actor=" + actor + ")";
	}
}
