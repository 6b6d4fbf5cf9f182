import java.util.ArrayList;

/**
 * Work that scripts ask for while they run and that is done once the run is over: a script adds a
 * Runnable here and sets ScriptState.dirty, and the interpreter calls flush at the end of the run.
 */
public class ScriptCallbacks {

	static final ArrayList callbacks = new ArrayList();

	/**
	 * Runs the queued callbacks in the order they were added and empties the queue. A callback
	 * that adds another one gets it run in the same flush.
	 */
	static void flush(int guard) {
		while (!callbacks.isEmpty()) {
			// Taking from the head before running keeps the adding order and lets a running
			// callback queue more.
			Runnable callback = (Runnable) callbacks.remove(0);
			// A callback that throws stops the flush, and the ones after it stay queued.
			callback.run();
		}
	}

	ScriptCallbacks() throws Throwable {
		throw new Error();
	}
}
