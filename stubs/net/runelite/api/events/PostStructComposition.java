// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

/**
 * Posted after a struct definition is first loaded, so listeners may adjust it before use.
 */
public final class PostStructComposition
{
	/**
	 * Typed Object here, where RuneLite holds a StructComposition.
	 */
	private Object structComposition;

	public void setStructComposition(Object structComposition)
	{
		this.structComposition = structComposition;
	}

	@Override
	public String toString()
	{
		return "PostStructComposition(structComposition=" + structComposition + ")";
	}
}
