// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import net.runelite.api.MainBufferProvider;

/**
 * What the client hands to its host: events, the finished frame, mouse input and errors.
 */
public interface Callbacks
{
	/** Delivers an event now. */
	void post(Object event);

	/** Delivers an event later, after the client's current work. */
	void postDeferred(Object event);

	/** Puts the finished frame of the main buffer on the screen at (x, y). */
	void draw(MainBufferProvider mainBufferProvider, Graphics graphics, int x, int y);

	/** Called once the scene is drawn, before the overhead text and bars. */
	void drawAboveOverheads();

	/** Each mouse hook returns the event the client goes on with; a consumed one is dropped. */
	MouseEvent mouseClicked(MouseEvent mouseEvent);

	MouseEvent mousePressed(MouseEvent mouseEvent);

	MouseEvent mouseReleased(MouseEvent mouseEvent);

	MouseEvent mouseDragged(MouseEvent mouseEvent);

	MouseEvent mouseMoved(MouseEvent mouseEvent);

	MouseEvent mouseEntered(MouseEvent mouseEvent);

	MouseEvent mouseExited(MouseEvent mouseEvent);

	/** Asks the host to open a web page. */
	void openUrl(String url);

	/** Reports an error the client caught, with its message (may be null). */
	void error(String message, Throwable reason);

	/** Called when a world view (a scene of its own) is removed. */
	void despawnWorldView(Object worldView);
}
