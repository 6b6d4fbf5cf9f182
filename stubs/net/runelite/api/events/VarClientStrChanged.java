// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted when a client string variable (varc) is set.
 */
public final class VarClientStrChanged
{
	private final int index;

	public VarClientStrChanged(int index)
	{
		this.index = index;
	}

	@Override
	public String toString()
	{
		return "VarClientStrChanged(index=" + index + ")";
	}
}
