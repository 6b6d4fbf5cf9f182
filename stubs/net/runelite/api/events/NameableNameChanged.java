// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Posted when a friend or ignore entry changes its name; listeners read the names from it.
 */
public final class NameableNameChanged
{
	private final Nameable nameable;

	public NameableNameChanged(Nameable nameable)
	{
		this.nameable = nameable;
	}

	@Override
	public String toString()
	{
		return "NameableNameChanged(nameable=" + nameable + ")";
	}
}
