/*
 * Backs a screen-sized int pixel array with a BufferedImage and copies that image onto an AWT
 * component. The constructor wraps the inherited pixels array in a DataBufferInt raster, so writes
 * into pixels appear in image without copying. Region methods clip the component's Graphics to a
 * rectangle and draw the whole image at 0,0, while point methods draw the image at an offset; both
 * ask the component to repaint when drawing throws. fillRow instead passes a cached canvas
 * Graphics to the client callbacks' draw.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import net.runelite.api.MainBufferProvider;

public final class MainBuffer extends AbstractCanvas
implements MainBufferProvider
{
	/**
	 * Shares its pixel storage with the pixels array through the raster built in the constructor,
	 * unless replaced through setImage.
	 */
	Image image;

	/**
	 * Filled lazily on the first fillRow call by casting the component to Canvas, so that path
	 * expects the component to be a Canvas.
	 */
	public Graphics graphics;

	Component component;

	@Override
	final public void fillRect(int x, int y, int width, int height)
	{
		this.drawClippedImage(this.component.getGraphics(), x, y, width, height, 1495523507);
	}

	public void setImage(Image image)
	{
		this.image = image;
	}

	final void attachComponent(Component component, int marker)
	{
		try
		{
			this.component = component;
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bb.af(" + ')');
		}
	}

	public static void setPosY(Point3D point, int value)
	{
		if (point == null)
		{
			point.moveByDelta(value, value, value, value);
		}
		point.posY = -1077841133 * value;
	}

	@Override
	final public void fillRow(int x, int y, int marker)
	{
		if (this.graphics == null)
		{
			// The Graphics is fetched once and reused on later calls rather than asked from the
			// component each frame.
			this.graphics = ((Canvas) this.getComponent()).getGraphics();
		}
		ClientHolder.client.getCallbacks().draw(this, this.graphics, x, y);
	}

	final void setComponent(Component component)
	{
		this.component = component;
	}

	final void drawClippedImage(Graphics g, int x, int y, int width, int height, int marker)
	{
		try
		{
			try
			{
				// The old clip is saved, narrowed to the requested rectangle, and restored after
				// the draw, so only that region of the full image reaches the screen.
				Shape clip = g.getClip();
				g.clipRect(x, y, width, height);
				g.drawImage(this.image, 0, 0, this.component);
				g.setClip(clip);
			}
			catch (Exception e)
			{
				// If drawing throws, the component is asked to repaint itself instead of the error
				// propagating.
				this.component.repaint();
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bb.ap(" + ')');
		}
	}

	@Override
	final public void drawDot(int x, int y)
	{
		drawImage(this, this.component.getGraphics(), x, y, 1978336539);
	}

	@Override
	final public void setPixel(int x, int y)
	{
		drawImage(this, this.component.getGraphics(), x, y, -83465340);
	}

	@Override
	final public void drawPixel(int x, int y)
	{
		drawImage(this, this.component.getGraphics(), x, y, 180569894);
	}

	public Component getComponent()
	{
		return this.component;
	}

	@Override
	final public void drawLine(int x, int y)
	{
		drawImage(this, this.component.getGraphics(), x, y, 1345214458);
	}

	@Override
	final public void drawRect(int x, int y, int width, int height)
	{
		this.drawClippedImage(this.component.getGraphics(), x, y, width, height, 1495523507);
	}

	@Override
	final public void drawSprite(int x, int y, int width, int height, int marker)
	{
		try
		{
			this.drawClippedImage(this.component.getGraphics(), x, y, width, height, 1495523507);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bb.at(" + ')');
		}
	}

	@Override
	final public void drawGradient(int x, int y, int width, int height)
	{
		this.drawClippedImage(this.component.getGraphics(), x, y, width, height, 1495523507);
	}

	/**
	 * Static counterpart of drawImageAt: draws the buffer's whole image with its top-left corner
	 * at x, y on the given Graphics.
	 */
	public static void drawImage(MainBuffer buffer, Graphics g, int x, int y, int marker)
	{
		if (buffer == null)
		{
			buffer.drawImageAt(g, x, x, x);
		}
		else
		{
			try
			{
				try
				{
					g.drawImage(buffer.image, x, y, buffer.component);
				}
				catch (Exception e)
				{
					buffer.component.repaint();
				}
			}
			catch (RuntimeException e)
			{
				throw ErrorWrapper.wrapWithContext(e, "bb.ac(" + ')');
			}
		}
	}

	final void drawImageRepaint(Graphics g, int x, int y)
	{
		try
		{
			g.drawImage(this.image, x, y, this.component);
		}
		catch (Exception e)
		{
			this.component.repaint();
		}
	}

	MainBuffer(int width, int height, Component component, boolean withDepth)
	{
		this.width = width * 1759692005;
		this.height = height * -315581211;
		// The pixel array holds one more entry than width * height, and the depth buffer is sized
		// the same way.
		this.pixels = new int[width * height + 1];
		boolean gpu = ClientHolder.client.isGpu();
		// A float depth buffer is allocated only when depth is requested and the client is not in
		// GPU mode.
		if (withDepth && !gpu)
		{
			this.depthBuffer = new float[width * height + 1];
		}

		DataBufferInt dataBuffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel colorModel;
		if (gpu)
		{
			// In GPU mode the model is 32-bit sRGB with red, green, blue and alpha masks,
			// premultiplied alpha and transfer type 3, which is DataBuffer.TYPE_INT; otherwise it
			// has only red, green and blue masks.
			colorModel = new DirectColorModel(ColorSpace.getInstance(1000), 32, 16711680, 65280, 255, -16777216, true, 3);
		}
		else
		{
			colorModel = new DirectColorModel(32, 16711680, 65280, 255);
		}

		WritableRaster raster = Raster.createWritableRaster(colorModel.createCompatibleSampleModel(this.width * -1144170259, this.height * 1893187821), dataBuffer, null);
		this.image = new BufferedImage(colorModel, raster, false, new Hashtable());
		this.component = component;
		// Runs only after image and component are assigned.
		this.flushImageDefault();
	}

	final void drawClipped(Graphics g, int x, int y, int width, int height)
	{
		try
		{
			Shape clip = g.getClip();
			g.clipRect(x, y, width, height);
			g.drawImage(this.image, 0, 0, this.component);
			g.setClip(clip);
		}
		catch (Exception e)
		{
			this.component.repaint();
		}
	}

	public Image getImage()
	{
		return this.image;
	}

	final void drawImageAt(Graphics g, int x, int y, int marker)
	{
		try
		{
			try
			{
				g.drawImage(this.image, x, y, this.component);
			}
			catch (Exception e)
			{
				this.component.repaint();
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bb.ac(" + ')');
		}
	}
}
