// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

import java.awt.Image;

public interface MainBufferProvider extends BufferProvider
{
	Image getImage();
}
