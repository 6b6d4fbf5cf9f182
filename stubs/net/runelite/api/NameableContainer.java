// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public interface NameableContainer
{
	Nameable[] getMembers();

	Nameable findByName(String name);
}
