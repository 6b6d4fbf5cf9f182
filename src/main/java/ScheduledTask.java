/**
 * Work that a SoundQueue runs at a given sample while it mixes. The queue keeps its tasks sorted
 * by time and calls run when the head task falls due.
 */
public abstract class ScheduledTask extends CacheEntry2 {

	/**
	 * Samples until the task is due, counted from the queue's last rebase.
	 */
	int time;

	/**
	 * Protected so only subclasses create tasks; each must supply run and may override release.
	 */
	protected ScheduledTask() {
	}

	/**
	 * Runs the task once it is due. The result is the number of samples until it should run
	 * again, or a negative number to drop it from the queue.
	 */
	abstract int run(SoundQueue queue);

	/**
	 * Called once the queue has dropped the task. Tasks that hold on to sources or buffers let go
	 * of them here; this base holds none.
	 */
	void release() {
	}
}
