/**
 * The loading strip shown over the world map while it loads: ten segments, the lit one moving one
 * step every 5 cycles.
 */
public class MapOverlay {

	static MapOverlay instance = new MapOverlay();

	static final int SEGMENTS = 10;

	static final int SEGMENT_WIDTH = 12;

	MapOverlay() {
	}

	void draw(int x, int cycle, int guard) {
		int lit = cycle / 5 % SEGMENTS;
		for (int segment = 0; segment < SEGMENTS; ++segment) {
			Rasterizer.fillRectangle(x + segment * SEGMENT_WIDTH, 0, SEGMENT_WIDTH - 2, 4, segment == lit ? 16777215 : 4210752);
		}
	}
}
