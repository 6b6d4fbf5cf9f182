/*
 * Holds a BigInteger modulus parsed from hex and the public exponent 0x10001, which is 65537, next
 * to unrelated client helpers: drawing a sprite rotated around a point, starting login, comparing
 * a definition's variable index, converting 2048-step angles to radians and drawing the root
 * interface into a box.
 */
import java.math.BigInteger;

public class RsaKeys
{

	static final int CODE_101 = 101;

	static final BigInteger MODULUS;

	public static final int BITS_PER_INT = 32;

	static final BigInteger EXPONENT = new BigInteger("10001", 16);

	static
	{
		MODULUS = new BigInteger("8b3a6290fcfe8f8d0752bfd815158328bf43b89e91356380968f51465f29f689dde6c169375e12dd28a43633b619a48f71c539c9f1f4e59aadd5e2ad681f3e1270313ef044889faee740f641ea0f8b341d44f388758e12b893f46fb7515ed8dc9b6ded076f1a621cf0d6f2157a32434e5f3028e3baf3ff2f08ab86de8776638f",
				16);
	}

	static void drawRotatedSprite(int x, int y, int rotation, RgbSprite sprite, int marker)
	{
		try
		{
			// The angle is kept in 0 to 2047, where 2048 steps make a full turn and each rotation
			// step adds 128.
			int angle = rotation * 128 + -2012695269 * client.cameraAngle & 2047;
			byte radius = 30;
			// Table entries are divided by 65536.0 and scaled by a 30 pixel radius, so an entry of
			// 32768 moves the point 15 pixels.
			int drawX = x - (int) (LongIntSorter.SIN_TABLE[angle & 2047] / 65536.0 * radius);
			int drawY = (int) (radius * ((double) LongIntSorter.COS_TABLE[angle & 2047] / 65536.0)) + y;
			// The sprite is centred on the offset point using half its larger side, so a 20 by 10
			// sprite starts 10 pixels left and above.
			int halfSize = Math.max(sprite.width, sprite.height) / 2;
			RgbSprite.drawRotated(sprite, drawX - halfSize, drawY - halfSize, sprite.width, sprite.height, sprite.width / 2, sprite.height / 2, angleToRadians(angle, (byte) -3), 256);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bc.on(" + ')');
		}
	}

	RsaKeys() throws Throwable
	{
		throw new Error();
	}

	static void startLogin(String userName, String pass, String pin, int cid)
	{
		try
		{
			// The screen switches to 7 before the credentials are stored.
			Holder.switchScreen(7, (short) -11163);
			LoginController.setCredentials(userName, pass, pin, 932048410);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bc.am(" + ')');
		}
	}

	public static boolean matchesState(IdentityKitDefinition definition, int value, int mode)
	{
		if (definition == null)
		{
			definition.buildModelFinal();
		}

		// Mode 1 compares the index against value + 7, any other mode against value itself.
		return 1 == mode ? definition.varIndex * -2104474877 == value + 7 : definition.varIndex * -2104474877 == value;
	}

	public static float angleToRadians(int angle, byte marker)
	{
		try
		{
			// For example angle 512 gives 512 / 2048 * 2π, about 1.5708 radians.
			return (float) ((angle & 2047) / 2048.0F * 6.283185307179586);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bc.af(" + ')');
		}
	}

	static void drawRegion(int w, int h, int dstX0, int dstY0, int dstX1, int dstY1, short gam)
	{
		try
		{
			// Draws the root interface into the box from dstX0, dstY0 to dstX1, dstY1 with w and h
			// passed through, and -1 as a fixed argument.
			InterfaceRenderer.draw(client.rootInterface * 1230015341, dstX0, dstY0, dstX1, dstY1, w, h, -1, (byte) 0);
		}
		catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "bc.ku(" + ')');
		}
	}
}
