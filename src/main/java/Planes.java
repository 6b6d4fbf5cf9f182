/**
 * Plane the fixed camera draws up to: with roofs hidden (the preference "::toggleroof" sets, which
 * the free camera reads too) the current plane of the top-level world view; otherwise the current
 * plane when a tile on the path from the camera's tile to the focus's tile (the local player), both
 * ends included, is under a roof (tile setting 4), as the free camera keeps it for the tile it is
 * over; else every plane up to 3, roofs included.
 */
public class Planes {

	Planes() {
	}

	static int findPath(int guard) {
		Actor scene = MapUtil2.sceneData;
		// Without scene data, plane 0 is returned and no roof test is made.
		if (scene == null) {
			return 0;
		}
		int plane = scene.plane * -71765503;
		// With roofs hidden, the path is never walked.
		if (ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
			return plane;
		}
		// Shifting right by 7 divides by 128, which gives the tile coordinates that tileSettings
		// is indexed by.
		int x = HealthBarDefinition.frameCounter * -915910047 >> 7;
		int y = HttpRequest.trackedValue * -525624951 >> 7;
		int toX = GameState.focusX * 27881281 >> 7;
		int toY = PlayerWorldOfflineLastComparator.focusY * -192942121 >> 7;
		// Counting the larger axis distance moves the walk at most one tile per axis on each step.
		// For example, going from (10,10) to (13,11) takes 3 steps, over (10,10), (11,10), (12,10)
		// and (13,11).
		int steps = Math.max(Math.abs(toX - x), Math.abs(toY - y));
		for (int step = 0; step <= steps; step++) {
			// When both ends share a tile, steps is 0, and the division is skipped so it cannot
			// divide by zero.
			int tileX = steps == 0 ? x : x + (toX - x) * step / steps;
			int tileY = steps == 0 ? y : y + (toY - y) * step / steps;
			// Tiles outside 0..103 are skipped rather than used as indexes.
			if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && (scene.tileSettings[plane][tileX][tileY] & 4) != 0) {
				return plane;
			}
		}
		// Plane 3 means that every plane is drawn.
		return 3;
	}
}
