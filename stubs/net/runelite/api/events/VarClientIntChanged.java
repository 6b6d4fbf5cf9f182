// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted when a client int variable (varc) is set.
 */
public final class VarClientIntChanged
{
	private final int index;

	public VarClientIntChanged(int index)
	{
		this.index = index;
	}

	@Override
	public String toString()
	{
		return "VarClientIntChanged(index=" + index + ")";
	}
}
