/**
 * The int locals of the running script. A call saves them in a ScriptFrame and a return brings
 * them back.
 */
public class ScriptLocals {

	static int[] ints;

	/**
	 * Throws, so the class serves only as a holder for its static field.
	 */
	ScriptLocals() throws Throwable {
		throw new Error();
	}
}
