/**
 * The world map widget's state: zoom, the pointer position relative to the map and whether it is
 * over it, and the last click. draw fills the map area and drawOverview its overview frame; the
 * map squares themselves are drawn by Outer through the client's world map renderer.
 */
public class WorldMapView {

	static WorldMapView instance = new WorldMapView();

	float zoom = 4.0F;

	int pointerX;

	int pointerY;

	boolean pointerInside;

	int clickX = -1;

	int clickY = -1;

	WorldMapView() {
	}

	public float getWorldMapZoom() {
		return this.zoom;
	}

	void updatePointer(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, int guard) {
		this.pointerX = mouseX - x;
		this.pointerY = mouseY - y;
		this.pointerInside = inside && this.pointerX >= 0 && this.pointerY >= 0 && this.pointerX < width && this.pointerY < height;
	}

	/** A press over the map is remembered; a click is where the last press happened. */
	void handleClicks(int x, int y, boolean held, boolean clicked, byte guard) {
		if (clicked) {
			this.clickX = x;
			this.clickY = y;
		}
	}

	void draw(int x, int y, int width, int height, int cycle, int mode) {
		Rasterizer.fillRectangle(x, y, width, height, 0);
	}

	void drawOverview(int x, int y, int width, int height, int guard) {
		Rasterizer.drawRect(x, y, width, height, 16777215);
	}
}
