/**
 * A caller's saved state while a called script runs: the script, the return pc (stored encoded,
 * the real pc is pc * -540892599) and its int and object locals.
 */
public class ScriptFrame {

	ScriptDefinition script;

	/**
	 * Holds the encoded value, so copy it as it is, without undoing the multiplier.
	 */
	int pc;

	int[] intLocals;

	Object[] objLocals;

	ScriptFrame() {
	}
}
