// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public interface IterableHashTable
{
	Node get(long key);

	void put(Node node, long key);
}
