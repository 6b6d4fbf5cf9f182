/**
 * Last step of a viewport frame: pushes what the 3D backend still holds to the pixel buffer and
 * marks the viewport area as redrawn, so the entities under it are tracked for that region.
 */
public class ViewportOverlay {

	ViewportOverlay() {
	}

	static void draw(int left, int top, int width, int height, byte guard) {
		// Flushing first makes the pixel buffer complete before the area is marked.
		ColorTable.flushFrame();
		LandscapeBuilder.markEntitiesInArea(left, top, width, height, 1219347614);
	}
}
