/**
 * Widget helpers of the interface pass: content type 327 shows the local player's model, and
 * toAlpha turns a transparency (0 opaque, 255 invisible) into an alpha.
 */
public class UiUtil {

	static final int PLAYER_MODEL = 327;

	UiUtil() {
	}

	static void applyContentType(CachedItem item, int guard) {
		// Only content type 327 changes the item; any other is left as it is.
		if (item.contentType * 354780731 == PLAYER_MODEL) {
			item.modelType = 5 * 342615175;
			item.modelId = 1 * 1272575081;
		}
	}

	static int toAlpha(int transparency, byte guard) {
		// Only the low 8 bits count, so 256 gives 255, the same as 0.
		return 255 - (transparency & 255);
	}
}
