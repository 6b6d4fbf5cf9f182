// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

import java.util.Iterator;

public interface Deque
{
	void addLast(Object value);

	void clear();

	Iterator iterator();
}
