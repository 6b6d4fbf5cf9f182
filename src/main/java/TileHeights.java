/**
 * Ground height at a fine position (128 units per tile) of a world view: the heights at the four
 * corners of the tile, interpolated bilinearly. A tile whose level-1 setting has bit 2 (a bridge)
 * takes its heights from the plane above. Positions outside the view give 0.
 */
public class TileHeights {

	TileHeights() {
	}

	static int heightAt(Actor view, int x, int y, int plane, int guard) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		// The limit is one less than the size, because interpolation also reads the tiles one east
		// and one north.
		if (tileX < 0 || tileY < 0 || tileX >= view.sizeX * 688942373 - 1 || tileY >= view.sizeY * 1737912357 - 1) {
			return 0;
		}

		int level = plane;
		// The bridge bit is always read from level 1. Plane 3 has no plane above, so it is never
		// lifted.
		if (level < 3 && (view.tileSettings[1][tileX][tileY] & 2) == 2) {
			++level;
		}

		int fineX = x & 127;
		int fineY = y & 127;
		int[][] heights = view.tileHeights[level];
		// Example: corners 0 and 128 at fineX 32 give (0 * 96 + 128 * 32) >> 7 = 32.
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + heights[tileX + 1][tileY + 1] * fineX >> 7;
		return south * (128 - fineY) + north * fineY >> 7;
	}
}
