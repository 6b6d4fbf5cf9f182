/**
 * Finds the array that a script's array instruction works on.
 */
public class ArrayResolver {

	/**
	 * The array held in object local id. A local that holds no array, for example one that was
	 * never created by the array-creating instruction, fails the run.
	 */
	static TypedArray resolve(int id, Object local, int guard) {
		// A null local also fails, because instanceof is false for null.
		if (!(local instanceof TypedArray)) {
			throw new RuntimeException();
		}
		return (TypedArray) local;
	}

	ArrayResolver() throws Throwable {
		throw new Error();
	}
}
