// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.kit;

/**
 * An equipment slot of a player's appearance, by its index in the appearance's slot table. The
 * client names no slot, so none is listed.
 */
public enum KitType
{
	;

	private final int index;

	KitType(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
