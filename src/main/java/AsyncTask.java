/*
 * Runs one ResultTask, built from the input buffer and transformer, on a private single-thread
 * executor, and submits it as soon as the object is constructed. Callers can poll the stored
 * future for completion or block until the PacketBuffer result is ready. Several methods submit a
 * fresh ResultTask that replaces the stored future. Shutting down nulls the executor, so no submit
 * may follow it. A static helper also clears the id and count slots of a SoundGroup found by key.
 */
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTask {

	public static final int DEFAULT_LIMIT = 20;
	Future future;
	final PacketBuffer input;
	final Transformer config;

	/**
	 * With a single worker thread, a resubmitted task only starts after every earlier one has
	 * finished, since no earlier future is ever cancelled here.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	static final int NO_FLAGS = 0;

	public boolean isDone() {
		return future.isDone();
	}

	public boolean isDoneChecked(byte dummy) {
		try {
			return future.isDone();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.af(" + ')');
		}
	}

	public static void shutdownQuietly(AsyncTask task) {
		if (task == null)
			task.rerunTask();
		task.executor.shutdown();
		task.executor = null;
	}

	public static PacketBuffer getResultOf(AsyncTask task) {
		PacketBuffer result = null;
		try {
			// get blocks until the task ends. Any failure is swallowed, including an exception
			// thrown by the task or an interrupt, so a null return means either a failure or a
			// null result.
			result = (PacketBuffer) task.future.get();
		} catch (Exception e) {
		}
		return result;
	}

	public AsyncTask(PacketBuffer input, Transformer config) {
		this.input = input;
		this.config = config;
		// The fields are assigned first because the submitted ResultTask receives input and
		// config. Once this returns, future is set and the task may already be running.
		submitTask((short) 14689);
	}

	public boolean isComplete() {
		return future.isDone();
	}

	public boolean isFinished() {
		return future.isDone();
	}

	void restartTask() {
		// Overwrites future without cancelling the earlier task, so later status and result calls
		// track only this newest submission.
		future = executor.submit(new ResultTask(this, input, config));
	}

	public void shutdown() {
		executor.shutdown();
		// The executor field is nulled here, so this object cannot submit or shut down again
		// afterwards.
		executor = null;
	}

	public PacketBuffer getResult() {
		PacketBuffer result = null;
		try {
			result = (PacketBuffer) future.get();
		} catch (Exception e) {
		}
		return result;
	}

	public void shutdownExecutor(short dummy) {
		try {
			executor.shutdown();
			executor = null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.aw(" + ')');
		}
	}

	void reschedule() {
		future = executor.submit(new ResultTask(this, input, config));
	}

	public static boolean isTaskDone(AsyncTask task) {
		return task.future.isDone();
	}

	void requeue() {
		future = executor.submit(new ResultTask(this, input, config));
	}

	void resetTask() {
		future = executor.submit(new ResultTask(this, input, config));
	}

	void renewTask() {
		future = executor.submit(new ResultTask(this, input, config));
	}

	public static PacketBuffer getResultFrom(AsyncTask task, int dummy) {
		PacketBuffer result = null;
		if (task == null)
			task.getResultChecked(dummy);
		try {
			result = (PacketBuffer) task.future.get();
		} catch (Exception e) {
		}
		try {
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.at(" + ')');
		}
	}

	void submitTask(short dummy) {
		try {
			future = executor.submit(new ResultTask(this, input, config));
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.ac(" + ')');
		}
	}

	/**
	 * Looks up the SoundGroup for key and, for each index below ids.length, sets ids to -1 and
	 * counts to 0, so counts must be at least as long as ids. When dummy is at or above
	 * 1795407049, a missing entry throws IllegalStateException and a found entry is left
	 * untouched. When dummy is below that, a missing key just returns.
	 */
	static void resetSlots(int key, int dummy) {
		try {
			SoundGroup entry = (SoundGroup) IntHashTable.lookup(SoundGroup.table, key);
			if (entry == null) {
				if (dummy >= 1795407049)
					throw new IllegalStateException();
				return;
			}
			int i = 0;
			while (i < entry.ids.length) {
				if (dummy >= 1795407049) {
					break;
				}
				entry.ids[i] = -1;
				entry.counts[i] = 0;
				i++;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.ap(" + ')');
		}
	}

	public void rerunTask() {
		future = executor.submit(new ResultTask(this, input, config));
	}

	public PacketBuffer getResultChecked(int dummy) {
		PacketBuffer result = null;
		try {
			result = (PacketBuffer) future.get();
		} catch (Exception e) {
		}
		try {
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "as.at(" + ')');
		}
	}

	public static byte[][] buffers;

}
