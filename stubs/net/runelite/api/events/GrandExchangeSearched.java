// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted before the client runs a trading-post item search. A listener that consumes it stops the
 * client's own search.
 */
public final class GrandExchangeSearched
{
	private boolean consumed;

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}

	@Override
	public String toString()
	{
		return "GrandExchangeSearched(consumed=" + consumed + ")";
	}
}
