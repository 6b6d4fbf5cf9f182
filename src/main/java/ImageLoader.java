/*
 * Decodes encoded image bytes into RgbSprite pixel arrays through ImageIO and PixelGrabber, and
 * bundles unrelated helpers: caching a sprite in the world map cache, strict radix parsing, a sign
 * function and a handler for script opcodes 1700 to 1709 that reads or writes a selected item
 * through the shared script stacks. The three decode methods run the same steps and return an
 * empty 0 by 0 sprite when ImageIO yields no image or the read fails with IOException or is
 * interrupted. Helpers that catch RuntimeException rethrow it through ErrorWrapper.wrapWithContext
 * with a short tag string.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageLoader
{

	public static final int BITS_PER_BYTE = 8;

	static final int BYTES_PER_INT = 4;

	public static short[] shortBuffer;

	static final int CODE_109 = 109;

	public static final int MAX_BYTE_VALUE = 127;

	static final int MILLIS_2000 = 2000;

	static final int UNIT = 1;

	static final int SIZE_4 = 4;

	static
	{
		// Turning the ImageIO cache off keeps stream reads from buffering through a temporary file
		// on disk, so decoding a byte array stays in memory.
		ImageIO.setUseCache(false);
	}

	static void drawSpriteRegion(RgbSprite sprite, int x, int y, int z, byte marker)
	{
		try
		{
			// The cache weight is 4 bytes per int pixel, so a 64 by 64 sprite of 4096 pixels is
			// inserted with a size of 16384; the key packs x, y and z with a fixed byte 67.
			BoundedCache.insert(WorldMapRenderer.cache, sprite, LandscapeBuilder.packKey(x, y, z, (byte) 67), 4 * sprite.pixels.length);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bd.at(" + ')');
		}
	}

	ImageLoader() throws Throwable
	{
		throw new Error();
	}

	public static final RgbSprite decodeSprite2(byte[] data)
	{
		Object ignored = null;

		try
		{
			BufferedImage image = null;

			// Reads are serialized on the ImageIO class lock, so two threads decoding at once
			// never run ImageIO.read concurrently.
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			if (image != null)
			{
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[height * width];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new RgbSprite(pixels, width, height);
			}
		}
		catch (IOException e)
		{
			;
		}
		catch (InterruptedException e)
		{
		}

		// Reached when ImageIO returns null for an unrecognised format or an exception was caught,
		// so callers always receive a sprite object rather than null.
		return new RgbSprite(0, 0);
	}

	public static int formatText(CharSequence text, int base, int marker)
	{
		try
		{
			// The text is parsed in the given radix with the strict flag set; a parse failure
			// surfaces as a wrapped RuntimeException.
			return FillMode.parseIntRadixStrict(text, base, true);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bd.ac(" + ')');
		}
	}

	public static final RgbSprite decodeSprite3(byte[] data)
	{
		Object ignored = null;

		try
		{
			BufferedImage image = null;

			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			if (image != null)
			{
				int width = image.getWidth();
				int height = image.getHeight();
				// Pixels are stored row by row with a scan width equal to the image width, so in a
				// 3 by 2 image the pixel at x 1, y 1 lands at index 1 * 3 + 1 = 4.
				int[] pixels = new int[height * width];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				// grabPixels blocks until the copy finishes and can throw InterruptedException,
				// which falls through to the empty sprite below.
				grabber.grabPixels();
				return new RgbSprite(pixels, width, height);
			}
		}
		catch (IOException e)
		{
			;
		}
		catch (InterruptedException e)
		{
		}

		return new RgbSprite(0, 0);
	}

	public static int getSpriteCount(ClientInfo info)
	{
		return -633146343 * info.subFrame;
	}

	public static final RgbSprite decodeSprite(byte[] data)
	{
		Object ignored = null;

		try
		{
			BufferedImage image = null;

			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(data));
			}

			if (image != null)
			{
				int width = image.getWidth();
				int height = image.getHeight();
				int[] pixels = new int[height * width];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new RgbSprite(pixels, width, height);
			}
		}
		catch (IOException e)
		{
			;
		}
		catch (InterruptedException e)
		{
		}

		return new RgbSprite(0, 0);
	}

	public static int signum(int value, byte marker)
	{
		try
		{
			// Only the sign of value decides the result, for example -5 gives -1 and 0 gives 0; a
			// marker of 1 makes any nonzero value throw instead.
			if (value > 0)
			{
				if (1 == marker)
				{
					throw new IllegalStateException();
				}
				else
				{
					return 1;
				}
			}
			else if (value < 0)
			{
				if (marker == 1)
				{
					throw new IllegalStateException();
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return 0;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bd.ae(" + ')');
		}
	}

	static int execute(int opcode, ScriptDefinition script, boolean primary, int marker)
	{
		try
		{
			// primary chooses the item from ModelBuilder.pendingQueue, otherwise from
			// PendingWidgetHolder.sharedModel; every opcode below then reads or writes that one
			// item.
			CachedItem selected;
			if (primary)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				selected = ModelBuilder.pendingQueue;
			}
			else
			{
				selected = PendingWidgetHolder.sharedModel;
			}

			CachedItem item = selected;
			if (opcode == 1700)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				// Bumps the stored int stack size first and writes at the slot just below the new
				// top, which is the push pattern shared by the other opcodes here.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.itemId * 220844043;
				return 1;
			}
			else if (1701 == opcode)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				// An item id of -1 pushes a quantity of 0 instead of the stored quantity.
				if (220844043 * item.itemId != -1)
				{
					if (marker == 1223849574)
					{
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = item.itemQuantity * -1687246149;
				}
				else
				{
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
				}

				return 1;
			}
			else if (opcode == 1702)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -217986249 * item.childIndex;
				return 1;
			}
			else if (opcode == 1703)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				// Pops a parameter id, then the cached ScriptFlags for it decide whether the
				// parameter is read as a string or as an int.
				int paramId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				ScriptFlags param = SoundMixer.loadCached(paramId, 1622667356);
				if (param.hasFlag(1835667063))
				{
					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = item.getStringParam(paramId, param.value, 1465774422);
				}
				else
				{
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = CachedItem.getIntParam(item, paramId, param.intValue * -1646476693, (byte) 0);
				}

				return 1;
			}
			else if (opcode == 1704)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				// Two pops in order: first the handle resolved into the value, then the parameter
				// id it is stored under.
				Object value = SecureRandomTask.lookupHandle(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 102);
				item.setParam(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], value, 1914897270);
				return 1;
			}
			else if (1707 == opcode)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				int[] stack = ScriptStack.intStack;
				int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int result;
				if (CachedItem.isFlagged(item, (byte) -25))
				{
					if (marker == 1223849574)
					{
						throw new IllegalStateException();
					}

					result = 1;
				}
				else
				{
					result = 0;
				}

				stack[slot] = result;
				return 1;
			}
			else if (opcode == 1708)
			{
				return ComponentLoader.executeComponentOp(item, -636914799);
			}
			else if (opcode == 1709)
			{
				if (marker == 1223849574)
				{
					throw new IllegalStateException();
				}

				return ScriptOpcodes.executeStringOp(item, 1943525583);
			}
			else
			{
				// Any opcode outside this set returns 2, distinct from the 1 returned by the
				// handled ones.
				return 2;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bd.ab(" + ')');
		}
	}
}
