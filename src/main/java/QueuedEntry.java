/**
 * A chat line that a script asked for while it ran. The interpreter keeps these in
 * ScriptState.pending and hands each one to EntryDispatcher once the run is over, so a script never
 * sees the lines it produced while it is still running.
 */
public class QueuedEntry {

	final int kind;

	final String source;

	final String message;

	final String target;

	/**
	 * None of the strings are checked here, so any of them may be null.
	 */
	QueuedEntry(int kind, String source, String message, String target) {
		this.kind = kind;
		this.source = source;
		this.message = message;
		this.target = target;
	}

	/**
	 * These are static accessors, so a null entry throws NullPointerException here.
	 */
	static int getKind(QueuedEntry entry, int guard) {
		return entry.kind;
	}

	static String getSource(QueuedEntry entry, int guard) {
		return entry.source;
	}

	static String getMessage(QueuedEntry entry, int guard) {
		return entry.message;
	}

	String getTarget(byte guard) {
		return this.target;
	}
}
