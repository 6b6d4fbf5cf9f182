/**
 * The route search buffers of PathFinder under the names that PathFinder uses: the grid is a
 * DistanceGrid, whose rows run along x (width) and columns along y (height). Its visited table
 * holds the direction flags, its queue and parents arrays are the x and y queues, and its cursor
 * and marker are the cell where the last search ended.
 */
public class RouteBuffer extends DistanceGrid {

	RouteBuffer(int width, int height) {
		super(width, height);
	}

	/**
	 * The width is the grid's row count, since rows run along x.
	 */
	int getWidth(int check) {
		return getRows(check);
	}

	public static int heightOf(RouteBuffer buf, int check) {
		return getColumnCount(buf, check);
	}

	public static int[][] directionsOf(RouteBuffer buf, int check) {
		return visitedOf(buf, check);
	}

	public static int[] queueXOf(RouteBuffer buf, int check) {
		return queueOf(buf, check);
	}

	/**
	 * getQueueY and getAuxQueue both return the parents array, so they are one store. A write
	 * through either shows in the other.
	 */
	int[] getQueueY(int check) {
		return getParents(check);
	}

	int[] getAuxQueue(int check) {
		return getParents(check);
	}

	int getQueueMask(byte check) {
		return getMaskChecked(check);
	}

	void setEnd(int x, int y, int check) {
		setPosition(x, y, check);
	}

	int getEndX(byte check) {
		return getCursor(check);
	}

	int getEndY(byte check) {
		return getMarker(check);
	}

	public static void reset(RouteBuffer buf, int check) {
		resetGrid(buf, check);
	}
}
