/**
 * Computes the axis-aligned bounds of a box after it has been rotated about a point. Each of the
 * three public methods reads two offset fields and two extent fields from a SpriteBounds, and an
 * angle and position from a Point3D. It rotates the offset to find a center, rotates the extents
 * into two corner vectors, and mirrors these through the center to get four corners, whose minimum
 * and maximum give the result. The Rect is taken from the shared Rect.pool under a lock on that
 * array, or newly built when the pool is empty, and the three methods differ only in the constant
 * arguments they pass along. A static block fills EDGE_FLAGS once when the class loads, and
 * calling the constructor always throws.
 */
public class SpriteRotator
{
	/**
	 * Upper bound of the angle loop in the static block; together with BLOCK_SIZE it yields 2048 /
	 * 128 = 16 iterations.
	 */
	static final int ANGLE_LIMIT = 2048;
	/**
	 * Slot 0 holds zero and slots 1 to 16 hold one flag word per 128-step angle, so the length of
	 * 17 must match the loop's highest index.
	 */
	static final int[] EDGE_FLAGS = new int[17];
	static final int HALF_BLOCK = 64;
	/**
	 * Angle step of the static loop, which is also why index = 1 + (angle >> 7), since 128 is 2 to
	 * the 7th.
	 */
	static final int BLOCK_SIZE = 128;
	static final int HALF_TURN = 1024;
	static final int MASK_LOW = 16;
	static final int MASK_HIGH = 32;
	public static final int ORIGIN = 0;

	/**
	 * Computes and returns a Rect object, an object that is the result of rotating an object,
	 * and will give the bounds of the rotated object
	 * @param render Used to determine rotation angle
	 * @param boundingBox Used to determine the original bounds of the object.
	 * @return A Rect object
	 */
	public static Rect rotatedRegion(Point3D render, SpriteBounds boundingBox)
	{
		// Each box field is multiplied by its own fixed constant before use, and the result wraps
		// as int arithmetic.
		int leftOffset = boundingBox.offsetX * 1333227139;
		int topOffset = boundingBox.offsetY * 933497009;
		int rightOffset = boundingBox.centerX * 185103673;
		int bottomOffset = boundingBox.centerY * 2096932439;
		int rotation = render.getOrientationAlt(610118166);
		int x = render.getPosZ(2136285697);
		int y = render.getPosZAlt(-1271948810);
		// Masking with 2047 keeps the table index within 0..2047 even when rotation is negative or
		// larger, and dividing by 65536 turns the integer entry into a fraction.
		double angleSin = (double) LongIntSorter.COS_TABLE[rotation & 2047] / 65536.0D;
		double angleCos = MathUtil.angleValue(rotation, 41132907);
		// Rotates the (leftOffset, topOffset) vector by the angle pair and adds the position,
		// which gives the box center.
		int leftRotX = (int) (angleSin * (double) leftOffset - angleCos * (double) topOffset);
		int topRotY = (int) (angleCos * (double) leftOffset + angleSin * (double) topOffset);
		int centerX = leftRotX + x;
		int centerY = topRotY + y;
		// Rotates the extents into two corner vectors, (topRightX, topRightY) and (bottomRighX,
		// bottomRightY), relative to the center.
		int topRightX = (int) (angleSin * (double) rightOffset - angleCos * (double) bottomOffset);
		int topRightY = (int) (angleCos * (double) rightOffset + angleSin * (double) bottomOffset);
		int bottomRighX = (int) (angleCos * (double) bottomOffset + angleSin * (double) rightOffset);
		int bottomRightY = (int) (angleSin * (double) bottomOffset - angleCos * (double) rightOffset);
		// Each corner vector is added to and subtracted from the center with its signs mirrored,
		// so the four points form opposite pairs about the center.
		int topLeftX = -topRightX + centerX;
		int topLeftY = topRightY + centerY;
		int bottomLeftX = bottomRighX + centerX;
		int bottomLeftY = centerY + bottomRightY;
		int topRightX2 = topRightX + centerX;
		int topRightY2 = -topRightY + centerY;
		int bottomRightX2 = centerX - bottomRighX;
		int bottomRightY2 = centerY - bottomRightY;

		// The min and max over the four corners give the smallest axis-aligned box that holds the
		// rotated shape.
		int minX = Math.min(topLeftX, Math.min(bottomLeftX, Math.min(topRightX2, bottomRightX2)));
		int maxX = Math.max(topLeftX, Math.max(bottomLeftX, Math.max(topRightX2, bottomRightX2)));
		int minY = Math.min(topLeftY, Math.min(bottomLeftY, Math.min(topRightY2, bottomRightY2)));
		int maxY = Math.max(topLeftY, Math.max(bottomLeftY, Math.max(topRightY2, bottomRightY2)));

		Rect region;
		// The extent is inclusive, so if every corner lands on the same point the region is 1 by 1
		// rather than empty.
		int width = 1 + (maxX - minX);
		int height = 1 + (maxY - minY);
		synchronized (Rect.pool)
		{
			// allocate a new region when the pool is empty, otherwise reuse a pooled one
			if(Rect.poolCount * 292874865 == 0)
			{
				region = new Rect(minX, minY, width, height);
			}
			else
			{
				// Moves poolCount to the next pooled slot, and the Rect there is reset to the new
				// origin and size before being returned, so a reused region keeps none of its old
				// bounds.
				Rect.poolCount -= -1938188655;

				Rect.init(Rect.pool[292874865 * Rect.poolCount], minX, minY, (byte)34);
				Rect.pool[Rect.poolCount * 292874865].initSize(width, height, -1786492144);
				region = Rect.pool[Rect.poolCount * 292874865];
			}
		}
		return region;
	}


	/**
	 * Uses the same rotation and bounds steps as rotatedRegion, and only the constant arguments
	 * given to Point3D, MathUtil and Rect differ.
	 */
	public static Rect rotatedRegionShifted(Point3D render, SpriteBounds boundingBox)
	{
		int leftOffset = boundingBox.offsetX * 1333227139;
		int topOffset = boundingBox.offsetY * 933497009;
		int rightOffset = boundingBox.centerX * 185103673;
		int bottomOffset = boundingBox.centerY * 2096932439;
		int rotation = render.getOrientationAlt(1912556587);
		int x = render.getPosZ(2136285697);
		int y = render.getPosZAlt(-2009989607);
		double angleSin = (double) LongIntSorter.COS_TABLE[rotation & 2047] / 65536.0D;
		double angleCos = MathUtil.angleValue(rotation, -2073521965);
		int leftRotX = (int) (angleSin * (double) leftOffset - angleCos * (double) topOffset);
		int topRotY = (int) (angleCos * (double) leftOffset + angleSin * (double) topOffset);
		int centerX = leftRotX + x;
		int centerY = topRotY + y;
		int topRightX = (int) (angleSin * (double) rightOffset - angleCos * (double) bottomOffset);
		int topRightY = (int) (angleCos * (double) rightOffset + angleSin * (double) bottomOffset);
		int bottomRighX = (int) (angleCos * (double) bottomOffset + angleSin * (double) rightOffset);
		int bottomRightY = (int) (angleSin * (double) bottomOffset - angleCos * (double) rightOffset);
		int topLeftX = -topRightX + centerX;
		int topLeftY = topRightY + centerY;
		int bottomLeftX = bottomRighX + centerX;
		int bottomLeftY = centerY + bottomRightY;
		int topRightX2 = topRightX + centerX;
		int topRightY2 = -topRightY + centerY;
		int bottomRightX2 = centerX - bottomRighX;
		int bottomRightY2 = centerY - bottomRightY;

		int minX = Math.min(topLeftX, Math.min(bottomLeftX, Math.min(topRightX2, bottomRightX2)));
		int maxX = Math.max(topLeftX, Math.max(bottomLeftX, Math.max(topRightX2, bottomRightX2)));
		int minY = Math.min(topLeftY, Math.min(bottomLeftY, Math.min(topRightY2, bottomRightY2)));
		int maxY = Math.max(topLeftY, Math.max(bottomLeftY, Math.max(topRightY2, bottomRightY2)));

		Rect region;
		int width = 1 + (maxX - minX);
		int height = 1 + (maxY - minY);
		// Checking the count, changing it and using the slot all happen under one lock on
		// Rect.pool, so two threads cannot take the same pooled Rect.
		synchronized (Rect.pool)
		{
			if(Rect.poolCount * 292874865 == 0)
			{
				region = new Rect(minX, minY, width, height);
			}
			else
			{
				Rect.poolCount -= -1938188655;

				Rect.init(Rect.pool[292874865 * Rect.poolCount], minX, minY, (byte)27);
				Rect.pool[Rect.poolCount * 292874865].initSize(width, height, -178022470);
				region = Rect.pool[Rect.poolCount * 292874865];
			}
		}
		return region;
	}

	/**
	 * Another copy of the rotatedRegion computation that differs only in its constant call
	 * arguments, so any change to the corner math must be made in all three methods.
	 */
	public static Rect rotatedRegionCached(Point3D render, SpriteBounds boundingBox)
	{
		int leftOffset = boundingBox.offsetX * 1333227139;
		int topOffset = boundingBox.offsetY * 933497009;
		int rightOffset = boundingBox.centerX * 185103673;
		int bottomOffset = boundingBox.centerY * 2096932439;
		int rotation = render.getOrientationAlt(295645042);
		int x = render.getPosZ(2136285697);
		int y = render.getPosZAlt(-1676339238);
		double angleSin = (double) LongIntSorter.COS_TABLE[rotation & 2047] / 65536.0D;
		double angleCos = MathUtil.angleValue(rotation, 287279362);
		int leftRotX = (int) (angleSin * (double) leftOffset - angleCos * (double) topOffset);
		int topRotY = (int) (angleCos * (double) leftOffset + angleSin * (double) topOffset);
		int centerX = leftRotX + x;
		int centerY = topRotY + y;
		int topRightX = (int) (angleSin * (double) rightOffset - angleCos * (double) bottomOffset);
		int topRightY = (int) (angleCos * (double) rightOffset + angleSin * (double) bottomOffset);
		int bottomRighX = (int) (angleCos * (double) bottomOffset + angleSin * (double) rightOffset);
		int bottomRightY = (int) (angleSin * (double) bottomOffset - angleCos * (double) rightOffset);
		int topLeftX = -topRightX + centerX;
		int topLeftY = topRightY + centerY;
		int bottomLeftX = bottomRighX + centerX;
		int bottomLeftY = centerY + bottomRightY;
		int topRightX2 = topRightX + centerX;
		int topRightY2 = -topRightY + centerY;
		int bottomRightX2 = centerX - bottomRighX;
		int bottomRightY2 = centerY - bottomRightY;

		int minX = Math.min(topLeftX, Math.min(bottomLeftX, Math.min(topRightX2, bottomRightX2)));
		int maxX = Math.max(topLeftX, Math.max(bottomLeftX, Math.max(topRightX2, bottomRightX2)));
		int minY = Math.min(topLeftY, Math.min(bottomLeftY, Math.min(topRightY2, bottomRightY2)));
		int maxY = Math.max(topLeftY, Math.max(bottomLeftY, Math.max(topRightY2, bottomRightY2)));

		Rect region;
		int width = 1 + (maxX - minX);
		int height = 1 + (maxY - minY);
		synchronized (Rect.pool)
		{
			if(Rect.poolCount * 292874865 == 0)
			{
				region = new Rect(minX, minY, width, height);
			}
			else
			{
				Rect.poolCount -= -1938188655;

				Rect.init(Rect.pool[292874865 * Rect.poolCount], minX, minY, (byte)12);
				Rect.pool[Rect.poolCount * 292874865].initSize(width, height, -597723604);
				region = Rect.pool[Rect.poolCount * 292874865];
			}
		}
		return region;
	}

	/**
	 * Calling the constructor always throws an Error, so the class is used only through its static
	 * members.
	 */
	SpriteRotator() throws Throwable
	{
		throw new Error();
	}

	static
	{
		// Slot 0 is not written by the loop below, which starts at index 1.
		EDGE_FLAGS[0] = 0;

		int flags0;
		for (int angle = 0; angle < ANGLE_LIMIT; angle += BLOCK_SIZE)
		{
			// For example, angle 0 maps to slot 1 and angle 1920 maps to slot 16.
			int index = 1 + (angle >> 7);
			flags0 = 0;
			// The range tests use strict bounds, so the exact angles 0, 512, 1024 and 1536 fall
			// outside them and get their own bits from the equality tests further down.
			if (angle > 0 && angle < 1024)
			{
				flags0 |= 0x110;
			}

			if (angle > 512 && angle < 1536)
			{
				flags0 |= 1088;
			}

			if (angle > 1024)
			{
				flags0 |= 0x220;
			}

			if (angle > 1536 || angle < 512)
			{
				flags0 |= 2176;
			}

			// Worked example: angle 0 passes only the "< 512" test and this test, giving 2176 |
			// 0x30 = 2224, while angle 512 gives 0x110 | 1152 = 1424.
			if (angle == 0 || angle == 1024)
			{
				flags0 |= 0x30;
			}

			if (angle == 512 || 1536 == angle)
			{
				flags0 |= 1152;
			}

			// Every slot from 1 to 16 is overwritten on each pass, because flags0 is reset to zero
			// at the top of every iteration.
			EDGE_FLAGS[index] = flags0;
		}

	}
}
