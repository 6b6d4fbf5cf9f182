/**
 * Whether the mouse lies inside the 3D viewport in this frame, and whether it was clicked there.
 * The mouse position relative to the viewport is kept in TileIndex.offsetX and offsetY.
 */
public class ViewportMouse {

	/**
	 * Both flags are static and start false.
	 */
	public static boolean inside;

	public static boolean clicked;

	ViewportMouse() {
	}
}
