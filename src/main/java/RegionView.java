import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;

/**
 * One 64 by 64 tile square of the world map as the renderer keeps it: its position (baseX, baseY
 * in squares, stored multiplied by constants and read back through -1910339008 and -1655346624 as
 * tiles), the map data it was set to (a whole square, or the 8 by 8 tile chunks of it that the area
 * holds), and the icons found in it. Icons are kept in two lists: all of them, and those shown by
 * the current filter. It is the map region that LocationObject and WidgetPosition call a
 * WorldMapRenderer (the labels of its icons, measured in the map's fonts), so it extends it.
 */
public class RegionView extends WorldMapRenderer implements WorldMapRegion {

	int baseX;

	int baseY;

	final Object config;

	MapRegion region;

	/** The chunks (MapSquare) of the square when the area holds it in parts. */
	final List chunks = new ArrayList();

	final List icons = new ArrayList();

	final List shownIcons = new ArrayList();

	/** Zoom the square was last prepared for, or -1. */
	int preparedZoom = -1;

	RegionView(int baseX, int baseY, Object config, HashMap fonts) {
		super(fonts);
		// baseX is given in squares and read back as tiles. Square 50 reads as tile 3200.
		this.baseX = baseX * 979022361;
		this.baseY = baseY * 1189486233;
		this.config = config;
	}

	int getSquareX() {
		// The product is in tiles, and >> 6 divides by 64 back to squares: 3200 gives 50.
		return this.baseX * -1910339008 >> 6;
	}

	int getSquareY() {
		return this.baseY * -1655346624 >> 6;
	}

	static void setRegion(RegionView view, MapRegion region, List entries, int guard) {
		view.region = region;
		view.setIcons(entries);
	}

	/** The icons of entries that stand in this square. */
	void setIcons(List entries) {
		this.icons.clear();
		// A null entries list leaves the icon list empty.
		for (int index = 0; entries != null && index < entries.size(); ++index) {
			Object entry = entries.get(index);
			// Only TileSource entries count. A tile shifted right by 6 must give this square: tile
			// 3205 lies in square 50.
			if (entry instanceof TileSource && ((TileSource) entry).position.x * 1526442279 >> 6 == this.getSquareX()
					&& ((TileSource) entry).position.y * 1470369101 >> 6 == this.getSquareY()) {
				this.icons.add(entry);
			}
		}
	}

	static List listAllIcons(RegionView view, int guard) {
		return view.icons;
	}

	static void clearStaleIcons(RegionView view, int guard) {
		// Only the shown list is emptied; the full icon list stays.
		view.shownIcons.clear();
	}

	/**
	 * A square the area holds no whole data for: takes the chunks of chunkSet (MapSquare records)
	 * that lie in it, and the icons of entries in it.
	 */
	void loadIconsFiltered(HashSet chunkSet, List entries, int guard) {
		// Chunks from an earlier load go first, so a reload does not add them twice.
		this.chunks.clear();
		if (chunkSet != null) {
			for (Iterator iterator = chunkSet.iterator(); iterator.hasNext();) {
				MapSquare chunk = (MapSquare) iterator.next();
				// A chunk is kept when these two fields, read through their multipliers, equal the
				// square's x and y.
				if (chunk.planeCount * 1165886975 == this.getSquareX() && chunk.sizeX * -652642295 == this.getSquareY()) {
					this.chunks.add(chunk);
				}
			}
		}
		this.setIcons(entries);
	}

	/**
	 * Readies the square's image for zoom pixels a tile: built once from its map data (read from the
	 * geography archive, group and file named by the data) and its ground image (the file of the
	 * same group in the ground archive, the square north up at one pixel a tile; none leaves the
	 * ground black), then kept in WorldMapRenderer.cache under the square and zoom. Nothing is built
	 * while the data or the ground image has not arrived; a later draw tries again.
	 */
	void updateViewportSafe(int zoom, ShapeMaskSet masks, Canvas[] sprites, Archive geography, Archive ground, double brightness) {
		// This is set before any early return, so drawTileOverlay looks up this zoom even while
		// the image is not built yet.
		this.preparedZoom = zoom;
		List parts = new ArrayList(this.chunks);
		if (this.region != null) {
			// The whole square goes first. Its archiveId names the ground file, and its tiles are
			// drawn before the chunks.
			parts.add(0, this.region);
		}
		// With no data there is nothing to draw. An image already cached for this square and zoom
		// is not rebuilt.
		if (parts.isEmpty() || WidgetUpdater.lookupComponent(this.getSquareX(), this.getSquareY(), zoom, (byte) 0) != null) {
			return;
		}
		for (int index = 0; index < parts.size(); ++index) {
			TileDataLoader part = (TileDataLoader) parts.get(index);
			TileDataLoader.loadTiles(part, geography);
			// Returning here builds nothing, and a later call tries again.
			if (!part.isFullyLoaded()) {
				return;
			}
		}
		int group = ((TileDataLoader) parts.get(0)).archiveId * -1103265139;
		byte[] groundFile = Archive.getFile(ground, group, 0, (byte) 0);
		// A slot without a file means the ground has not arrived yet. No slot at all draws on
		// black instead.
		if (groundFile == null && ground.hasFileSlot(group, 0)) {
			return;
		}
		RgbSprite groundImage = groundFile == null ? null : ImageLoader.decodeSprite2(groundFile);
		// The image is 64 tiles a side at zoom pixels each, so zoom 4 gives 256 by 256.
		RgbSprite image = new RgbSprite(64 * zoom, 64 * zoom);
		int[] savedPixels = Rasterizer.pixels;
		int savedWidth = Rasterizer.width;
		int savedHeight = Rasterizer.height;
		int[] savedClip = new int[4];
		// The rasterizer's target and clip are shared. They are saved here and put back below, so
		// later drawing goes to its old target again.
		Rasterizer.saveState(savedClip);
		Rasterizer.pixels = image.pixels;
		Rasterizer.width = image.width;
		Rasterizer.height = image.height;
		Rasterizer.setClip(0, 0, image.width, image.height);
		// ColorTable.gamma is set back to this value once the tiles are drawn.
		double gamma = ColorTable.getGammaValue();
		for (int index = 0; index < parts.size(); ++index) {
			TileDataLoader part = (TileDataLoader) parts.get(index);
			int fromX = 0;
			int fromY = 0;
			int size = 64;
			if (part instanceof MapSquare) {
				// A chunk covers 8 tiles from its own coordinates, so chunk 3 starts at tile 24 of
				// the square.
				fromX = ((MapSquare) part).getBaseX() * 8;
				fromY = ((MapSquare) part).getBaseY(0) * 8;
				size = 8;
			}
			for (int x = fromX; x < fromX + size; ++x) {
				for (int y = fromY; y < fromY + size; ++y) {
					drawTile(part, x, y, zoom, masks, groundColour(groundImage, x, y), brightness);
				}
			}
		}
		ColorTable.gamma = gamma;
		Rasterizer.pixels = savedPixels;
		Rasterizer.width = savedWidth;
		Rasterizer.height = savedHeight;
		Rasterizer.restoreState(savedClip);
		// The image is stored only after the rasterizer's target has been restored.
		ImageLoader.drawSpriteRegion(image, this.getSquareX(), this.getSquareY(), zoom, (byte) 0);
	}

	/** The ground image's colour at the tile, or black without one. */
	static int groundColour(RgbSprite groundImage, int x, int y) {
		if (groundImage == null || groundImage.width == 0 || groundImage.height == 0) {
			return 0;
		}
		// The image is scaled to 64 tiles with its north row first, and the alpha byte is dropped.
		// On a 128-wide image, tile 10, 0 reads column 20 of row 126.
		return groundImage.pixels[x * groundImage.width / 64 + (63 - y) * groundImage.height / 64 * groundImage.width] & 0xffffff;
	}

	/**
	 * Draws one tile into the square's image: the ground colour where the tile has ground (the plain
	 * id that every tile record holds), then each plane's shaped layer (the ids with shape and
	 * rotation) in its overlay definition's colour, over the ground through the shape's mask.
	 */
	static void drawTile(TileDataLoader data, int x, int y, int zoom, ShapeMaskSet masks, int ground, double brightness) {
		int left = x * zoom;
		// Rows run north first, so y 63 is drawn at the top.
		int top = (63 - y) * zoom;
		// The ground is painted only where overlayIds[0] is nonzero; elsewhere the pixels stay as
		// they were.
		if (data.overlayIds[0][x][y] != 0) {
			Rasterizer.fillRectangle(left, top, zoom, zoom, ground);
		}
		for (int plane = 0; plane < data.underlayIds.length; ++plane) {
			int id = data.underlayIds[plane][x][y];
			if (id == 0) {
				continue;
			}
			// Stored ids are one higher than definition ids, which leaves 0 to mean none.
			int colour = overlayColour(id - 1, ground, brightness);
			int shape = data.shapes[plane][x][y];
			// Shape 0 fills the whole tile. Other shapes go through the mask with the ground
			// behind them.
			if (shape == 0) {
				Rasterizer.fillRectangle(left, top, zoom, zoom, colour);
			} else {
				masks.drawMaskedSprite(left, top, colour, ground, 0, 0, shape, data.rotations[plane][x][y], (byte) 0);
			}
		}
	}

	/**
	 * The colour an overlay definition paints: its second colour when it has one, else its colour
	 * (0xff00ff paints nothing, leaving the ground), brightened by brightness.
	 */
	static int overlayColour(int id, int ground, double brightness) {
		EntryTable overlay = EntryTable.getOverlay(id);
		// When getTextureId gives -1, getRgbColour is used instead.
		int rgb = overlay.getTextureId() != -1 ? overlay.getTextureId() : overlay.getRgbColour();
		if (rgb == 0xff00ff) {
			// 0xff00ff gives back the ground colour instead of painting it.
			return ground;
		}
		return ColorTable.correctColorGamma(rgb, brightness);
	}

	/** Icons shown in the square at the given screen position and scale, hit by the point. */
	List findIconsInSquareChecked(int screenX, int screenY, int scale, int pointX, int pointY, int guard) {
		List found = new ArrayList();
		// A scale below 1 still gives a one-pixel hit box.
		int size = Math.max(1, scale);
		// The box is half-open, so a point on its right or bottom edge misses.
		if (pointX >= screenX && pointX < screenX + size && pointY >= screenY && pointY < screenY + size) {
			found.addAll(this.shownIcons);
		}

		return found;
	}

	/** Places the shown icons of the given kinds for the square drawn at (x, y) and scale. */
	static void layoutIconsInSet(RegionView view, int x, int y, int scale, HashSet kinds, int guard) {
		// drawIconsInSet draws at this position, so it must be set first.
		view.layoutX = x;
		view.layoutY = y;
		view.layoutScale = scale;
	}

	/**
	 * Draws the square's image, prepared by updateViewportSafe, at (x, y) scaled to scale pixels a
	 * side; nothing while it is not ready.
	 */
	void drawTileOverlay(int x, int y, int scale, short guard) {
		RgbSprite image = WidgetUpdater.lookupComponent(this.getSquareX(), this.getSquareY(), this.preparedZoom, (byte) 0);
		if (image != null) {
			image.drawScaled(x, y, scale, scale);
		}
	}

	/** Marks the shown icons of the given kinds, pulsing over period cycles. */
	void drawIconsInSet(HashSet kinds, int pulse, int period, int guard) {
		// For example, period 30 gives size 3 for pulse 0 to 14 and 2 for 15 to 29. A period of 0
		// or less skips the modulo and stays at 2.
		int size = period > 0 && pulse % period < period / 2 ? 3 : 2;
		for (int index = 0; index < this.shownIcons.size(); ++index) {
			// A null kinds marks every shown icon. Marks sit 4 pixels apart, starting at layoutX.
			if (kinds == null || kinds.contains(this.shownIcons.get(index))) {
				Rasterizer.fillRectangle(this.layoutX + index * 4, this.layoutY, size, size, 16776960);
			}
		}
	}

	int layoutX;

	int layoutY;

	int layoutScale;
}
