import java.util.ArrayList;

/**
 * The interpreter's per-run state besides the value stacks: the object locals of the running
 * script, the saved caller frames, the op counter, and the entries that scripts queue for delivery
 * once the run ends.
 */
public class ScriptState {

	/**
	 * Object locals (strings and arrays) of the running script.
	 */
	static Object[] objVars;

	/**
	 * Instructions run so far; the real count is opCount * 222371735.
	 */
	static int opCount;

	/**
	 * Caller frames; the real depth is frameDepth * 1141760993 and never passes 50.
	 */
	static int frameDepth;

	/**
	 * Fixed at 50 entries, the same limit as the one stated for frameDepth.
	 */
	static ScriptFrame[] frames = new ScriptFrame[50];

	/**
	 * QueuedEntry objects waiting to be handed on, oldest first.
	 */
	static ArrayList pending = new ArrayList();

	/**
	 * Set when a script changed something that ScriptCallbacks must flush after the run.
	 */
	static boolean dirty;

	/**
	 * Always throws, so the class holds only static state.
	 */
	ScriptState() throws Throwable {
		throw new Error();
	}
}
