// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public interface WorldMapData
{
}
