/*
 * Runs a slice of StoreTask jobs, from workStart inclusive to workEnd exclusive and in index
 * order, as a Callable. call and the three runWork methods repeat that same loop, and only call
 * wraps failures with context. Static helpers hash a character sequence and hand out Matrix4
 * copies from a shared pool.
 */
import java.util.concurrent.Callable;

class PendingWidgetHolder implements Callable {

	static final int NO_WORK = -1;
	public static final int MAX_WORK_FLAG = 1073741824;
	final Scheduler scheduler;
	final int workStart;
	final int workEnd;
	final StoreTask[] curveLoadJobs;
	static final int WORK_GROUP = 4;
	static final int WORK_LIMIT = 1000;
	static CachedItem sharedModel;

	@Override
	public Object call() {
		try {
			// An empty or reversed range runs no jobs. The range must lie within curveLoadJobs, or
			// the loop fails with ArrayIndexOutOfBoundsException, which is rethrown with context.
			for (int i = workStart; i < workEnd; i++) {
				curveLoadJobs[i].call();
			}
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fo.call(" + ')'));
		}
	}

	public Object runWork() {
		for (int i = workStart; i < workEnd; i++) {
			curveLoadJobs[i].call();
		}
		return null;
	}

	PendingWidgetHolder(Scheduler scheduler, int workStart, int workEnd,
			StoreTask[] curveLoadJobs) {
		this.scheduler = scheduler;
		this.workStart = workStart;
		this.workEnd = workEnd;
		this.curveLoadJobs = curveLoadJobs;
	}

	public Object runWorkAgain() {
		for (int i = workStart; i < workEnd; i++) {
			curveLoadJobs[i].call();
		}
		return null;
	}

	public Object runWorkThird() {
		for (int i = workStart; i < workEnd; i++) {
			curveLoadJobs[i].call();
		}
		return null;
	}

	// hash * 31 + next converted character, over the whole sequence
	public static int hashString(CharSequence sequence, byte guard) {
		try {
			int i = sequence.length();
			int hash = 0;
			for (int j = 0; j < i; j++) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				// Each character is converted with UrlSession.toCp1252Byte before being added. If
				// two characters convert to 65 and 66, hash goes 0, 65, 2081. Overflow wraps as
				// int arithmetic. A nonzero guard throws on the first character, but an empty
				// sequence returns 0 whatever the guard.
				hash = (hash << 5) - hash
						+ UrlSession.toCp1252Byte(sequence.charAt(j), -1161633555);
			}
			return hash;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fo.ao(" + ')'));
		}
	}

	public static Matrix4 borrowPooled(Matrix4 source, int guard) {
		try {
			synchronized (Matrix4.pool) {
				// With an empty pool, the result is a fresh copy of source, unless guard is at or
				// below -1354000365, which throws. Otherwise the count is stepped down, source is
				// copied into the pool slot at the new count, and that pooled matrix is returned.
				// All of this happens under the pool lock.
				if (697366175 * PoolCounter.count == 0) {
					if (guard <= -1354000365) {
						throw new IllegalStateException();
					}

					return new Matrix4(source);
				}
				Matrix4.copyStatic(
						Matrix4.pool[((PoolCounter.count -= -1279220385) * 697366175)],
						source, (byte) 97);
				return Matrix4.pool[697366175 * PoolCounter.count];
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fo.at(" + ')'));
		}
	}

}
