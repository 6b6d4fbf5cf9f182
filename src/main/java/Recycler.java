/**
 * Returns borrowed transform matrices to the shared pool.
 */
public class Recycler {

	Recycler() {
	}

	public static void release(ByteStream2 matrix, byte guard) {
		matrix.release();
	}
}
