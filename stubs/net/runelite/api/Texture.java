// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public interface Texture
{
	float getU();

	void setU(float u);

	void setV(float v);
}
