/**
 * Returns borrowed transform matrices to the shared pool.
 */
public class Recycler {

	Recycler() {
	}

	public static void release(Matrix4 matrix, byte guard) {
		// matrix must not be null, or this throws a NullPointerException.
		matrix.release();
	}
}
