// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public enum GrandExchangeOfferState
{
	EMPTY,
	CANCELLED_BUY,
	CANCELLED_SELL,
	BUYING,
	BOUGHT,
	SELLING,
	SOLD
}
