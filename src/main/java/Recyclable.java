/**
 * Something that borrows a transform matrix from the shared pool and hands it back through
 * BoundedCache.recycle once it is done with it.
 */
public class Recyclable {

	/**
	 * The borrowed matrix, or null when none is held.
	 */
	Matrix4 pool;

	/**
	 * A new instance holds no matrix: pool stays null until one is borrowed.
	 */
	Recyclable() {
	}
}
