import java.util.ArrayList;

/**
 * State of the script events that are running: how deeply events queued by scripts nest, and the
 * component options that scripts queue.
 */
public class ScriptRuntime {

	/**
	 * Nesting depth of the event being run, taken from the event when its script starts. It is
	 * stored encoded: the real depth is callDepth * 658483381. Scripts may not queue events from
	 * ten or more levels down.
	 */
	static int callDepth;

	/**
	 * The component options that scripts queued (ops 1928, 2928 and 2929), in the order queued;
	 * client.doCycle runs them.
	 */
	static ArrayList locations = new ArrayList();

	/**
	 * Always throws, so this class only holds static state and is never instantiated.
	 */
	ScriptRuntime() throws Throwable {
		throw new Error();
	}
}
