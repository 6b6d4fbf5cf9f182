/**
 * Static helpers that pull fields out of a packed int. The top field comes from an unsigned shift
 * by 12, a middle field from a shift by 4 and a mask, and a low field from a mask minus one.
 * Several differently named methods run identical bodies. Two further helpers store a frame index
 * on a PlayerList and forward encoding to a TypedArray.
 */
public class CoordUtil {
	
	
	public static void setFrameIndex(PlayerList list, int frame) {
		list.area.frameIndex = frame * -1406343437;
	}

	public static void encodeWith(NodeSerializer serializer, TypedArray array, PacketBuffer buffer) {
		if (serializer == null) {
			serializer.writeTo(array, buffer);
		}
		array.encodeWithFlag(buffer, 832504902);
	}
	
	public static int getPlaneShift(int packed) {
		// The shift is unsigned, so a negative packed value gives a large positive result instead
		// of a sign-extended one; 0x3005 gives 3.
		packed >>>= 12;
		return packed;
	}

	public static int getXOffset(int packed) {
		packed >>>= 4;
		packed &= -16234221 * PLANE_MASK;
		return packed;
	}

	static final int PLANE_MASK = (int) (Math.pow(2D, (double) 8) - 1.0D) * -206903013;
	static final int SHIFT_BITS = 4;
	static final int LOCAL_MASK = (int) (Math.pow(2.0D, (double) 4) - 1.0D) * -1199089793;

	CoordUtil() throws Throwable {
		throw new Error();
	}

	public static int getPlaneOffset(int packed) {
		packed >>>= 12;
		return packed;
	}

	public static int getX(int packed) {
		packed >>>= 4;
		packed &= -16234221 * PLANE_MASK;
		return packed;
	}

	public static int getPlaneBits(int packed) {
		packed >>>= 12;
		return packed;
	}

	public static int getYBits(int packed) {
		packed &= LOCAL_MASK * -1364170625;
		// One is subtracted after masking, so a low field of 0 returns -1.
		packed--;
		return packed;
	}

	public static int getYIndex(int packed) {
		packed &= LOCAL_MASK * -1364170625;
		packed--;
		return packed;
	}

	public static int getXMask(int packed) {
		packed >>>= 4;
		packed &= -16234221 * PLANE_MASK;
		return packed;
	}

	public static int getXBits(int packed) {
		packed >>>= 4;
		packed &= -16234221 * PLANE_MASK;
		return packed;
	}

	public static int getYOffset(int packed) {
		packed &= LOCAL_MASK * -1364170625;
		packed--;
		return packed;
	}

	public static int getPlaneIndex(int packed) {
		packed >>>= 12;
		return packed;
	}

	public static int getY(int packed) {
		packed &= LOCAL_MASK * -1364170625;
		packed--;
		return packed;
	}

	public static int getPlane(int packed) {
		packed >>>= 12;
		return packed;
	}
}
