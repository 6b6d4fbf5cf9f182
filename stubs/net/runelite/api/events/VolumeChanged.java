// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted when one of the sound volumes changes: music, sound effects or area sounds.
 */
public final class VolumeChanged
{
	public enum Type
	{
		MUSIC,
		EFFECTS,
		AREA
	}

	private final Type type;

	public VolumeChanged(Type type)
	{
		this.type = type;
	}

	@Override
	public String toString()
	{
		return "VolumeChanged(type=" + type + ")";
	}
}
