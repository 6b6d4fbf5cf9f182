/**
 * One packet's floor: the raw point values read by Floor.create, or none for a packet whose floor
 * is unused. synthesize turns them into the spectral envelope and multiplies it into the residue
 * output.
 */
public class FloorDecoder {

	/**
	 * Indexed by multiplier - 1. Range times multiplier stays near 256 each time, for example 86 *
	 * 3 = 258.
	 */
	static final int[] RANGES = {256, 128, 86, 64};

	/** Linear amplitude of each of the 256 floor levels; each level is about 0.55 dB above the last. */
	static final float[] INVERSE_DB = new float[256];

	static {
		for (int i = 0; i < 256; ++i) {
			// Level 255 gives exactly 1.0. Lower levels fall off exponentially.
			INVERSE_DB[i] = (float) Math.exp((i - 255) * 0.06296130868913505D);
		}
	}

	static CharNormalizer normalizer;

	static int targetY;

	final Floor floor;

	final int[] values;

	FloorDecoder(Floor floor, int[] values) {
		this.floor = floor;
		this.values = values;
	}

	static boolean isActive(FloorDecoder decoder, int guard) {
		// A null decoder also counts as inactive.
		return decoder != null && decoder.values != null;
	}

	static boolean isUsed(FloorDecoder decoder, int guard) {
		return isActive(decoder, guard);
	}

	/**
	 * Multiplies the first n entries of output by the floor curve. Points whose value was
	 * predicted from their neighbours without correction do not start a new line segment.
	 */
	static void synthesize(FloorDecoder decoder, float[] output, int n, byte guard) {
		// Only for an active decoder, because values is null otherwise.
		Floor floor = decoder.floor;
		int points = floor.xList.length;
		int range = RANGES[floor.multiplier - 1];
		int[] finalY = new int[points];
		boolean[] used = new boolean[points];
		finalY[0] = decoder.values[0];
		finalY[1] = decoder.values[1];
		used[0] = true;
		used[1] = true;

		for (int i = 2; i < points; ++i) {
			int low = floor.lowNeighbor[i];
			int high = floor.highNeighbor[i];
			int predicted = renderPoint(floor.xList[low], finalY[low], floor.xList[high], finalY[high], floor.xList[i]);
			int value = decoder.values[i];
			// room is twice the smaller distance to 0 or to range. With range 256 and predicted
			// 200, room is 112.
			int highRoom = range - predicted;
			int lowRoom = predicted;
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				// A correction also marks both neighbours, so they start segments too.
				used[low] = true;
				used[high] = true;
				used[i] = true;
				// Below room, odd values step down and even values step up: 3 gives predicted - 2,
				// and 4 gives predicted + 2. From room up, the value is an offset from the far
				// side.
				if (value >= room) {
					finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[i] = predicted - (value + 1 >> 1);
				} else {
					finalY[i] = predicted + (value >> 1);
				}
			} else {
				used[i] = false;
				finalY[i] = predicted;
			}
		}

		// Segments are drawn in x order, each one starting where the last ended.
		int lastX = 0;
		// Levels are scaled by the multiplier and only clamped to 0..255 at lookup.
		int lastY = finalY[0] * floor.multiplier;
		for (int i = 1; i < points; ++i) {
			int point = floor.sortedOrder[i];
			if (used[point]) {
				int x = floor.xList[point];
				int y = finalY[point] * floor.multiplier;
				renderLine(lastX, lastY, x, y, output, n);
				lastX = x;
				lastY = y;
			}
		}

		// Past the last point the curve stays at its last level.
		float amplitude = INVERSE_DB[clampLevel(lastY)];
		// When n is at or below lastX, nothing more is scaled.
		for (int x = lastX; x < n; ++x) {
			output[x] *= amplitude;
		}
	}

	static void render(FloorDecoder decoder, float[] output, int n, byte guard) {
		synthesize(decoder, output, n, guard);
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Division truncates toward y0. From (0,10) to (8,2), x = 3 gives 10 - 3 = 7.
		int err = Math.abs(dy) * (x - x0);
		int off = err / adx;
		return dy < 0 ? y0 - off : y0 + off;
	}

	static void renderLine(int x0, int y0, int x1, int y1, float[] output, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		int ady = Math.abs(dy);
		// Bresenham-style stepping. base is the whole step per x, sy goes one further in the
		// slope's direction, and err gathers the remainder.
		int base = dy / adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		int x = x0;
		int y = y0;
		int err = 0;
		ady -= Math.abs(base * adx);
		// Stops at n so shorter output is not overrun. x1 itself is scaled by the next segment or
		// by the tail loop.
		if (x < n) {
			output[x] *= INVERSE_DB[clampLevel(y)];
		}

		for (x = x0 + 1; x < x1 && x < n; ++x) {
			err += ady;
			if (err >= adx) {
				err -= adx;
				y += sy;
			} else {
				y += base;
			}

			output[x] *= INVERSE_DB[clampLevel(y)];
		}
	}

	static int clampLevel(int level) {
		return level < 0 ? 0 : (level > 255 ? 255 : level);
	}
}
