// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import net.runelite.api.MainBufferProvider;

/**
 * The callbacks the program installs when no host is present: each call or event it is handed is
 * printed to System.out, one line each. Frames are still put on the screen and mouse events are
 * handed back unchanged, so the client runs as it would without listeners.
 */
public class PrintingCallbacks implements Callbacks
{
	public PrintingCallbacks()
	{
	}

	private static void print(String line)
	{
		System.out.println("callbacks: " + line);
	}

	@Override
	public void post(Object event)
	{
		print("post " + event);
	}

	/**
	 * Printed at once, unlike RuneLite's hooks, which hold a deferred event until the client's
	 * current work is done.
	 */
	@Override
	public void postDeferred(Object event)
	{
		print("postDeferred " + event);
	}

	@Override
	public void draw(MainBufferProvider mainBufferProvider, Graphics graphics, int x, int y)
	{
		print("draw at " + x + "," + y);
		graphics.drawImage(mainBufferProvider.getImage(), x, y, null);
	}

	@Override
	public void drawAboveOverheads()
	{
		print("drawAboveOverheads");
	}

	private static MouseEvent mouse(String name, MouseEvent mouseEvent)
	{
		print(name + " " + mouseEvent.getX() + "," + mouseEvent.getY());
		return mouseEvent;
	}

	@Override
	public MouseEvent mouseClicked(MouseEvent mouseEvent)
	{
		return mouse("mouseClicked", mouseEvent);
	}

	@Override
	public MouseEvent mousePressed(MouseEvent mouseEvent)
	{
		return mouse("mousePressed", mouseEvent);
	}

	@Override
	public MouseEvent mouseReleased(MouseEvent mouseEvent)
	{
		return mouse("mouseReleased", mouseEvent);
	}

	@Override
	public MouseEvent mouseDragged(MouseEvent mouseEvent)
	{
		return mouse("mouseDragged", mouseEvent);
	}

	@Override
	public MouseEvent mouseMoved(MouseEvent mouseEvent)
	{
		return mouse("mouseMoved", mouseEvent);
	}

	@Override
	public MouseEvent mouseEntered(MouseEvent mouseEvent)
	{
		return mouse("mouseEntered", mouseEvent);
	}

	@Override
	public MouseEvent mouseExited(MouseEvent mouseEvent)
	{
		return mouse("mouseExited", mouseEvent);
	}

	@Override
	public void openUrl(String url)
	{
		print("openUrl " + url);
	}

	@Override
	public void error(String message, Throwable reason)
	{
		print("error " + message + ": " + reason);
	}

	@Override
	public void despawnWorldView(Object worldView)
	{
		print("despawnWorldView " + worldView);
	}
}
