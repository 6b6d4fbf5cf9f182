/**
 * Holds constants and static helpers and cannot be instantiated, because its constructor throws
 * Error. smoothedShade adds three bilinear samples taken at scales 4, 2 and 1 from offset
 * coordinates. Each sample has 128 subtracted, the second is halved and the third quartered by
 * right shifts. The sum is scaled by 0.3, truncated and raised by 35, so samples of exactly 128
 * give 35.
 */
public final class NoiseUtil {

	final static int PLANE_COUNT = 31;
	final static int NOISE_SCALE = 50;
	final static int SMOOTH_RADIUS = 20;

	public final static int MAX_LEVEL = 99;
	static int scratch;

	final static int LOD_STEP = 3;

    NoiseUtil() throws Throwable {
		throw new Error();
	}

	public static int getCount(Counter source) {
		return source.count;
	}

	static final int smoothedShade(int x, int y, int guard) {
		try {
      int shade = 35 + (int)((double)(InterpolationUtil.bilinearInterpolate(x + 45365, y + 91923, 4, 2006321818) - 128 + (InterpolationUtil.bilinearInterpolate(x + 10294, y + 37821, 2, 2086110929) - 128 >> 1) + (InterpolationUtil.bilinearInterpolate(x, y, 1, 1924766467) - 128 >> 2)) * 0.3D);
			// The result is clamped to 10..60, and a guard other than 766296674 throws at
			// either clamp.
			if (shade < 10) {
				if (guard != 766296674) {
					throw new IllegalStateException();
				}

				shade = 10;
			} else if (shade > 60) {
				if (guard != 766296674) {
					throw new IllegalStateException();
				}

            shade = 60;
         }

			return shade;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "rd.ar(" + ')');
		}
	}

}
