/**
 * Assorted static helpers.
 */
public class RenderUtil {

	public int leftOffset;
	public int rightOffset;
	public int depth;

	RenderUtil() {
	}

	public static void applyLevel(Holder holder, int level) {
		if (holder == null) {
			holder.setSecondaryVolumeNotify(level);
		} else {
			// Stores the level scaled by 1660083601, then signals a preferences change.
			holder.areaSoundEffectVolume = level * 1660083601;
			ActionFlags.preferencesChanged((byte) -108);
		}

	}

	public static LineView createRender(ByteBuffer byteBuffer) {
		// Builds the view from the buffer's bytes together with its anchor and cursor indices,
		// each read through its multiplier.
		return ByteArrayUtil.createLineView(byteBuffer.buffer, byteBuffer.anchorIndex * 1938071929, 2100154115 * byteBuffer.cursorIndex, 1843597475);
	}

	public static void rotateVectors(ModelData model, int angle) {
		if (model == null) {
			model.scale(angle, angle, angle);
		}

		// angle indexes both tables directly, so it must lie within their bounds.
		int cos = ModelData.cosTable[angle];
		int sin = ModelData.sinTable[angle];
		for (int v = 0; v < model.vertexCount; ++v) {
			// newY is taken before xs[v] is overwritten, since both updates need the old x; the >>
			// 16 drops 16 fractional bits from each sum.
			int newY = model.xs[v] * sin + model.ys[v] * cos >> 16;
			model.xs[v] = model.xs[v] * cos - model.ys[v] * sin >> 16;
			model.ys[v] = newY;
		}

		model.invalidateCache();
	}

	static int instanceCount;

	public static final int SCALE_SHIFT = 37;
}
