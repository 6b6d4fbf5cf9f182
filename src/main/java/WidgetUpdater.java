/**
 * Defines sixteen fixed instances, CATEGORY_0 to CATEGORY_15, each holding its ordinal through a
 * constant factor. Three static helpers read or set shared client state. invalidate flags a
 * widget's root for redraw, lookupComponent fetches a sprite from WorldMapRenderer.cache by a
 * packed coordinate key, and isInitialized reports TileIndex.initialized.
 */
public class WidgetUpdater {

	static final WidgetUpdater CATEGORY_0 = new WidgetUpdater(0);
	static final WidgetUpdater CATEGORY_1 = new WidgetUpdater(1);
	static final WidgetUpdater CATEGORY_2 = new WidgetUpdater(2);
	static final WidgetUpdater CATEGORY_3 = new WidgetUpdater(3);
	static final WidgetUpdater CATEGORY_4 = new WidgetUpdater(4);
	static final WidgetUpdater CATEGORY_5 = new WidgetUpdater(5);
	static final WidgetUpdater CATEGORY_6 = new WidgetUpdater(6);
	static final WidgetUpdater CATEGORY_7 = new WidgetUpdater(7);
	static final WidgetUpdater CATEGORY_8 = new WidgetUpdater(8);
	static final WidgetUpdater CATEGORY_9 = new WidgetUpdater(9);
	static final WidgetUpdater CATEGORY_10 = new WidgetUpdater(10);
	static final WidgetUpdater CATEGORY_11 = new WidgetUpdater(11);
	static final WidgetUpdater CATEGORY_12 = new WidgetUpdater(12);
	static final WidgetUpdater CATEGORY_13 = new WidgetUpdater(13);
	static final WidgetUpdater CATEGORY_14 = new WidgetUpdater(14);
	static final WidgetUpdater CATEGORY_15 = new WidgetUpdater(15);
	int ordinal;

	/**
	 * Does nothing for a null widget or when check is not 1853994895. Otherwise, if the widget's
	 * scaled last draw cycle equals the scaled client.cycle, it sets the redraw flag at the
	 * widget's root index.
	 */
	public static void invalidate(CachedItem widget, int check) {
		try {
			if (null != widget) {
				if (check != 1853994895) {
					return;
				}
				if (widget.lastDrawCycle * -1641701933 == -1422845267 * client.cycle) {
					if (check != 1853994895) {
						throw new IllegalStateException();
					}
					client.redrawFlags[384776593 * widget.rootIndex] = true;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "de.nj(" + ')');
		}
	}

	/**
	 * Packs x, y and z into one cache key; the result is cast to RgbSprite, so the cache must hold
	 * only that type under such keys.
	 */
	static RgbSprite lookupComponent(int x, int y, int z, byte check) {
		try {
			return (RgbSprite) WorldMapRenderer.cache.get(LandscapeBuilder.packKey(x, y, z, (byte) 93));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "de.aw(" + ')');
		}
	}

	static final boolean isInitialized(int check) {
		try {
			return TileIndex.initialized;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "de.al(" + ')');
		}
	}

	WidgetUpdater(int ordinal) {
		this.ordinal = -492484429 * ordinal;
	}
}
