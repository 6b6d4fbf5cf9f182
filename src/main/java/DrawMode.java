/**
 * How the scene of the top-level world view is drawn: MAIN when the camera is not inside a world
 * entity, SUB when it is.
 */
public class DrawMode {

	public static final DrawMode MAIN = new DrawMode(0);

	public static final DrawMode SUB = new DrawMode(1);

	/**
	 * 0 for MAIN and 1 for SUB; getId returns it unchanged.
	 */
	final int id;

	DrawMode(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
