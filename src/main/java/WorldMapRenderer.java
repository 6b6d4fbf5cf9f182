import java.util.HashMap;

/**
 * Lays out the labels and icons of world map elements: it measures an element's label in the font
 * of the element's text size, and places icons by their alignment. The class also keeps the map's
 * decoded sprites, by a key made from their position.
 */
public class WorldMapRenderer {

	/**
	 * Decoded map sprites and the squares' images, bounded by their size in bytes (4 a pixel, as
	 * ImageLoader.drawSpriteRegion counts them): 36 MB, room for 36 squares at 8 pixels a tile.
	 */
	static BoundedCache cache = new BoundedCache(37748736, 4096);

	/**
	 * The label font for each text size.
	 */
	final HashMap fonts;

	/**
	 * Labels already measured, by element id.
	 */
	final HashMap labels = new HashMap();

	WorldMapRenderer(HashMap fonts) {
		this.fonts = fonts;
	}

	/**
	 * The laid-out label of the element: its name measured in the font of its text size. Null
	 * when the element has no name or no font is known for its size.
	 */
	CameraState lookupState(ModelInfo element, byte guard) {
		if (element == null || element.name == null) {
			return null;
		}
		PriorityLevel size = PriorityLevel.forId(element.priority * -367454329, (byte) 0);
		RendererRef font = (RendererRef) this.fonts.get(size);
		if (font == null) {
			return null;
		}
		int lines = font.getLineCount(element.name, 1000000);
		int width = font.getMaxLineWidth(element.name, 1000000);
		// Each line counts the font's full ascent plus descent. For example, 2 lines at 12 + 3
		// give 30.
		int height = lines * (font.maxAscent + font.maxDescent);
		return new CameraState(element.name, width, height, size);
	}

	/**
	 * The label of the element with this id, measured once and then kept.
	 */
	CameraState getIconInfoById(int id) {
		Integer key = Integer.valueOf(id);
		CameraState state = (CameraState) this.labels.get(key);
		if (state == null) {
			// A null label is not stored, so an element without a name or font is looked up again
			// on every call.
			state = this.lookupState(ModelLoader.lookupCached(id, (byte) 0), (byte) 0);
			if (state != null) {
				this.labels.put(key, state);
			}
		}
		return state;
	}

	/**
	 * Forgets the measured label of the element with this id, so it is measured again.
	 */
	void refreshObjectsNow(int id) {
		this.labels.remove(Integer.valueOf(id));
	}

	/**
	 * How far left of its anchor the icon is drawn: alignment 0 puts its left edge on the anchor,
	 * 1 its centre and 2 its right edge.
	 */
	int computeWidthOffset(RgbSprite icon, int alignment, int guard) {
		int width = icon.width;
		// Integer division rounds toward zero, so width 5 centred gives -2. Alignments other than
		// 0, 1 and 2 give 0.
		return alignment == 1 ? -width / 2 : alignment == 2 ? -width : 0;
	}

	/**
	 * How far above its anchor the icon is drawn: alignment 0 puts its bottom edge on the anchor,
	 * 1 its centre and 2 its top edge.
	 */
	int computeHeightOffset(RgbSprite icon, int alignment, int guard) {
		int height = icon.height;
		// Compared with the width, 0 and 2 are swapped: here 0 shifts by the full height. Other
		// values give 0.
		return alignment == 1 ? -height / 2 : alignment == 0 ? -height : 0;
	}
}
