import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;

/**
 * One 64 by 64 tile square of the world map as the renderer keeps it: its position (baseX, baseY
 * in squares, stored multiplied by constants and read back through -29849047 and -25864791), the
 * map data it was set to, and the icons found in it. Icons are kept in two lists: all of them,
 * and those shown by the current filter.
 */
public class RegionView implements WorldMapRegion {

	int baseX;

	int baseY;

	final Object config;

	final Object elementCache;

	MapRegion region;

	final List icons = new ArrayList();

	final List shownIcons = new ArrayList();

	/** Zoom the square was last prepared for, or -1. */
	int preparedZoom = -1;

	RegionView(int baseX, int baseY, Object config, Object elementCache) {
		this.baseX = baseX * 979022361;
		this.baseY = baseY * 1189486233;
		this.config = config;
		this.elementCache = elementCache;
	}

	static void setRegion(RegionView view, MapRegion region, List entries, int guard) {
		view.region = region;
		view.icons.clear();
		if (entries != null) {
			view.icons.addAll(entries);
		}
	}

	static List listAllIcons(RegionView view, int guard) {
		return view.icons;
	}

	static void clearStaleIcons(RegionView view, int guard) {
		view.shownIcons.clear();
	}

	/** Shows the icons of entries whose kind is in kinds. */
	void loadIconsFiltered(HashSet kinds, List entries, int guard) {
		this.shownIcons.clear();
		for (int index = 0; index < entries.size(); ++index) {
			Object icon = entries.get(index);
			if (kinds == null || kinds.contains(icon)) {
				this.shownIcons.add(icon);
			}
		}
	}

	/** Readies the square for drawing at zoom; the sprites and archives are those of the map. */
	void updateViewportSafe(int zoom, ShapeMaskSet masks, Canvas[] sprites, Archive archive, Archive spriteArchive, double brightness) {
		this.preparedZoom = zoom;
	}

	/** Icons shown in the square at the given screen position and scale, hit by the point. */
	List findIconsInSquareChecked(int screenX, int screenY, int scale, int pointX, int pointY, int guard) {
		List found = new ArrayList();
		int size = Math.max(1, scale);
		if (pointX >= screenX && pointX < screenX + size && pointY >= screenY && pointY < screenY + size) {
			found.addAll(this.shownIcons);
		}

		return found;
	}

	/** Places the shown icons of the given kinds for the square drawn at (x, y) and scale. */
	static void layoutIconsInSet(RegionView view, int x, int y, int scale, HashSet kinds, int guard) {
		view.layoutX = x;
		view.layoutY = y;
		view.layoutScale = scale;
	}

	/** Draws the square's overlay at (x, y) with the given scale: a frame around the square. */
	void drawTileOverlay(int x, int y, int scale, short guard) {
		Rasterizer.drawRect(x, y, scale, scale, 4210752);
	}

	/** Marks the shown icons of the given kinds, pulsing over period cycles. */
	void drawIconsInSet(HashSet kinds, int pulse, int period, int guard) {
		int size = period > 0 && pulse % period < period / 2 ? 3 : 2;
		for (int index = 0; index < this.shownIcons.size(); ++index) {
			if (kinds == null || kinds.contains(this.shownIcons.get(index))) {
				Rasterizer.fillRectangle(this.layoutX + index * 4, this.layoutY, size, size, 16776960);
			}
		}
	}

	int layoutX;

	int layoutY;

	int layoutScale;
}
