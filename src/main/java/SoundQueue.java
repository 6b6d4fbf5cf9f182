/**
 * Mixes a set of audio sources and interleaves timed tasks with the mixing. pendingList holds the
 * sources that each fill mixes into the buffer and each skip advances. activeList holds
 * ScheduledTask entries in ascending time order. fill and skip split each request at the sample
 * where the head task falls due: they process samples up to there, subtract the elapsed count from
 * every task time, then run the head task, and either drop it or reinsert it at the delay it
 * returned. pendingCount and nextEvent carry this position from one call to the next.
 */
public class SoundQueue extends AudioSource {

	/**
	 * Scheduled entries, ordered by the time at which they next need servicing.
	 * The head of the list has the smallest (earliest) time.
	 */
	ObjectList activeList;

	/**
	 * Continues the walk over pendingList begun by firstSource; no iterator is held in this class,
	 * so the walk position is kept by pendingList.
	 */
	@Override
	protected AudioSource nextSource() {
		return (AudioSource) pendingList.stepForward();
	}

	/**
	 * Number of samples advanced since the scheduled times were last rebased. When this
	 * reaches {@link #nextEvent}, the head of the active list is due and gets serviced.
	 */
	int pendingCount;

	/**
	 * Appends while holding the queue's lock, so the append waits for any running fill or skip to
	 * finish.
	 */
	public final synchronized void addSource(AudioSource source) {
		pendingList.appendNode(source);
	}

	/**
	 * Unlinks the source from its list, holding the same lock as fill and skip.
	 */
	public final synchronized void removeSource(AudioSource source) {
		source.unlink();
	}

	/**
	 * Queues a source to be mixed from the next block on, as addSource does.
	 */
	public final void enqueue(AudioSource source) {
		this.addSource(source);
	}

	/**
	 * Same as addSource; the lock is taken inside it.
	 */
	public final void attachTo(AudioSource source) {
		this.addSource(source);
	}

	/**
	 * Skipping is done by skip, which also keeps the scheduled tasks in step.
	 */
	@Override
	protected void skipSamples(int length) {
		this.skip(length);
	}

	/**
	 * Sample count at which the next scheduled entry must be serviced.
	 * Set to -1 when no scheduled entries remain.
	 */
	int nextEvent;

	/**
	 * Rebases the schedule. With task times 120 and 300 and pendingCount 120, the tasks become 0
	 * and 180, nextEvent drops by 120 and pendingCount returns to 0, so the head task is due now.
	 */
	void applyPendingDelay2() {
		if (pendingCount > 0) {
			for (ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
				 task != null;
				 task = (ScheduledTask) activeList.stepForward()) {
				task.time -= pendingCount;
			}
			nextEvent -= pendingCount;
			pendingCount = 0;
		}
	}

	@Override
	protected AudioSource nextSource2() {
		return (AudioSource) pendingList.stepForward();
	}

	/**
	 * Sources that each fill mixes and each skip advances, in the order addSource appended them.
	 */
	ObjectList pendingList = new ObjectList();

	@Override
	protected AudioSource firstSource() {
		return (AudioSource) pendingList.pollHeadCursor();
	}

	@Override
	protected AudioSource nextSource3() {
		return (AudioSource) pendingList.stepForward();
	}

	/**
	 * Each source mixes into the same buffer range; callers split ranges at task boundaries before
	 * calling this.
	 */
	void mixPending(int[] buffer, int offset, int length) {
		for (AudioSource source = (AudioSource) pendingList.pollHeadCursor();
			 source != null;
			 source = (AudioSource) pendingList.stepForward()) {
			source.mixInto(buffer, offset, length);
		}
	}

	/**
	 * For example, with nextEvent 100, pendingCount 30 and length 256, fill mixes 70 samples,
	 * rebases so the head is due at 0, and runs it. If that task is the only one and returns 50,
	 * the loop mixes 50 more, runs it again, and continues with 136 samples left.
	 */
	@Override
	public final synchronized void fill(int[] buffer, int offset, int length) {
		do {
			// With nothing scheduled, the whole block is mixed with no bookkeeping.
			if (nextEvent < 0) {
				this.mixPending(buffer, offset, length);
				return;
			}
			// The strict less-than means a task due exactly at the block's end is run within this
			// call, after the last chunk is mixed.
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				this.mixPending(buffer, offset, length);
				return;
			}
			// Mixes only up to the due sample; a chunk of 0 happens when another task is due at
			// the same sample, and that task then just runs.
			int chunk = nextEvent - pendingCount;
			this.mixPending(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			pendingCount += chunk;
			// Rebasing before taking the head makes the head's time 0, so a delay returned by run
			// counts from this sample.
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			// run is called holding the task's own lock as well as this queue's, so other code
			// that locks the task waits for it.
			synchronized (task) {
				int delay = task.run(this);
				// A negative delay ends the task: it is unlinked and released, and nextEvent moves
				// to the new head's time, or to -1.
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					// The search starts after the task, which is the head, and passes entries with
					// an equal or smaller time, so the task lands behind others due at the same
					// sample.
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same as fill.
	 */
	@Override
	public final synchronized void fill2(int[] buffer, int offset, int length) {
		do {
			if (nextEvent < 0) {
				this.mixPending(buffer, offset, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				this.mixPending(buffer, offset, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			this.mixPending(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same scheduling as fill, but the sources are advanced through advanceAll instead of mixed,
	 * so tasks still run at the same sample positions.
	 */
	@Override
	public final synchronized void skip(int length) {
		do {
			if (nextEvent < 0) {
				advanceAll(this, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				advanceAll(this, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			advanceAll(this, chunk);
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same as addSource.
	 */
	public final synchronized void addSource2(AudioSource source) {
		pendingList.appendNode(source);
	}

	/**
	 * Returns the live list itself; changes made through it do not take the queue's lock.
	 */
	public ObjectList getPending() {
		return pendingList;
	}

	/**
	 * Same as addSource.
	 */
	public final synchronized void addSource3(AudioSource source) {
		pendingList.appendNode(source);
	}

	/**
	 * Same as removeSource.
	 */
	public final synchronized void removeSource2(AudioSource source) {
		source.unlink();
	}

	/**
	 * Same as removeSource.
	 */
	public final synchronized void removeSource3(AudioSource source) {
		source.unlink();
	}

	/**
	 * Same rebase as applyPendingDelay2.
	 */
	void applyPendingDelay() {
		if (pendingCount > 0) {
			for (ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
				 task != null;
				 task = (ScheduledTask) activeList.stepForward()) {
				task.time -= pendingCount;
			}
			nextEvent -= pendingCount;
			pendingCount = 0;
		}
	}

	/**
	 * Links the task before the first entry later than it, scanning from position, so position
	 * must not lie past where the task belongs. nextEvent then follows the head, which may be this
	 * task.
	 */
	void insertSorted3(CacheEntry2 position, ScheduledTask task) {
		while (position != activeList.sentinel && ((ScheduledTask) position).time <= task.time) {
			position = position.next;
		}
		ObjectList.linkBefore(task, position);
		nextEvent = ((ScheduledTask) activeList.sentinel.next).time;
	}

	/**
	 * nextEvent at -1 means no task is scheduled, so fill and skip process whole blocks until a
	 * task is inserted.
	 */
	public SoundQueue() {
		activeList = new ObjectList();
		pendingCount = 0;
		nextEvent = -1;
	}

	/**
	 * Same as insertSorted3; fill and skip reinsert through this one.
	 */
	void insertSorted2(CacheEntry2 position, ScheduledTask task) {
		while (position != activeList.sentinel && ((ScheduledTask) position).time <= task.time) {
			position = position.next;
		}
		ObjectList.linkBefore(task, position);
		nextEvent = ((ScheduledTask) activeList.sentinel.next).time;
	}

	@Override
	protected AudioSource firstSource2() {
		return (AudioSource) pendingList.pollHeadCursor();
	}

	/**
	 * Same as addSource.
	 */
	public void add(AudioSource source) {
		this.addSource(source);
	}

	/**
	 * Same as skip.
	 */
	@Override
	public final synchronized void skip2(int length) {
		do {
			if (nextEvent < 0) {
				advanceAll(this, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				advanceAll(this, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			advanceAll(this, chunk);
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	@Override
	protected AudioSource firstSource3() {
		return (AudioSource) pendingList.pollHeadCursor();
	}

	@Override
	protected AudioSource nextSource4() {
		return (AudioSource) pendingList.stepForward();
	}

	/**
	 * Returns 0, as the queue buffers no samples itself.
	 */
	@Override
	protected int queuedSamples() {
		return 0;
	}

	@Override
	protected int queuedSamples2() {
		return 0;
	}

	/**
	 * Calls skip with the same length on each source in pendingList, keeping the sources in step
	 * while nothing is mixed.
	 */
	public static void advanceAll(SoundQueue queue, int length) {
		if (queue == null) {
			queue.advanceAll(length);
			return;
		}
		for (AudioSource source = (AudioSource) queue.pendingList.pollHeadCursor();
			 source != null;
			 source = (AudioSource) queue.pendingList.stepForward()) {
			source.skip(length);
		}
	}

	@Override
	protected int queuedSamples3() {
		return 0;
	}

	@Override
	protected int queuedSamples4() {
		return 0;
	}

	/**
	 * Same as fill.
	 */
	@Override
	public final synchronized void fill3(int[] buffer, int offset, int length) {
		do {
			if (nextEvent < 0) {
				this.mixPending(buffer, offset, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				this.mixPending(buffer, offset, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			this.mixPending(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same as fill.
	 */
	@Override
	public final synchronized void fill4(int[] buffer, int offset, int length) {
		do {
			if (nextEvent < 0) {
				this.mixPending(buffer, offset, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				this.mixPending(buffer, offset, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			this.mixPending(buffer, offset, chunk);
			offset += chunk;
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	@Override
	protected AudioSource nextSource5() {
		return (AudioSource) pendingList.stepForward();
	}

	/**
	 * Same as insertSorted3.
	 */
	void insertSorted(CacheEntry2 position, ScheduledTask task) {
		while (position != activeList.sentinel && ((ScheduledTask) position).time <= task.time) {
			position = position.next;
		}
		ObjectList.linkBefore(task, position);
		nextEvent = ((ScheduledTask) activeList.sentinel.next).time;
	}

	/**
	 * Same as skip.
	 */
	@Override
	public final synchronized void skip3(int length) {
		do {
			if (nextEvent < 0) {
				advanceAll(this, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				advanceAll(this, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			advanceAll(this, chunk);
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same as skip.
	 */
	@Override
	public final synchronized void skip4(int length) {
		do {
			if (nextEvent < 0) {
				advanceAll(this, length);
				return;
			}
			if (pendingCount + length < nextEvent) {
				pendingCount += length;
				advanceAll(this, length);
				return;
			}
			int chunk = nextEvent - pendingCount;
			advanceAll(this, chunk);
			length -= chunk;
			pendingCount += chunk;
			this.applyPendingDelay2();
			ScheduledTask task = (ScheduledTask) activeList.pollHeadCursor();
			synchronized (task) {
				int delay = task.run(this);
				if (delay < 0) {
					task.time = 0;
					removeAndReinsert(this, task);
				} else {
					task.time = delay;
					insertSorted2(task.next, task);
				}
			}
		} while (length != 0);
	}

	/**
	 * Same walk as the static advanceAll, run on this queue.
	 */
	void advanceAll3(int length) {
		for (AudioSource source = (AudioSource) pendingList.pollHeadCursor();
			 source != null;
			 source = (AudioSource) pendingList.stepForward()) {
			source.skip(length);
		}
	}

	/**
	 * Same walk as the static advanceAll, run on this queue.
	 */
	void advanceAll2(int length) {
		for (AudioSource source = (AudioSource) pendingList.pollHeadCursor();
			 source != null;
			 source = (AudioSource) pendingList.stepForward()) {
			source.skip(length);
		}
	}

	/**
	 * Same rebase as applyPendingDelay2, for the given queue.
	 */
	public static void applyPendingDelay(SoundQueue queue) {
		if (queue.pendingCount > 0) {
			for (ScheduledTask task = (ScheduledTask) queue.activeList.pollHeadCursor();
				 task != null;
				 task = (ScheduledTask) queue.activeList.stepForward()) {
				task.time -= queue.pendingCount;
			}
			queue.nextEvent -= queue.pendingCount;
			queue.pendingCount = 0;
		}
	}

	/**
	 * Gives -1 when the item has no record; otherwise the record's key times 64 plus the scaled
	 * item index.
	 */
	public static int getRecordKey(ItemUtils item) {
		if (null == item.record) {
			return -1;
		}
		return item.index * -735807501 + item.record.getKey(-1354441079) * 64;
	}

	/**
	 * Drops the task for good: unlinks and releases it, then sets nextEvent to the new head's
	 * time, or to -1 once the list is empty so fill stops scheduling.
	 */
	public static void removeAndReinsert(SoundQueue queue, ScheduledTask task) {
		if (queue == null) {
			queue.removeAndReinsert(task);
		}
		task.unlink();
		task.release();
		CacheEntry2 head = queue.activeList.sentinel.next;
		if (head == queue.activeList.sentinel) {
			queue.nextEvent = -1;
		} else {
			queue.nextEvent = ((ScheduledTask) head).time;
		}
	}

	void removeAndReinsert(ScheduledTask task) {
		((CacheEntry2) task).unlink();
		task.release();
		CacheEntry2 head = pendingList.sentinel.next;
		if (head == activeList.sentinel) {
			nextEvent = -1;
		} else {
			pendingCount = ((ScheduledTask) head).time;
		}
	}

	void advanceAll(int length) {
		for (AudioSource source = (AudioSource) pendingList.stepForwardNode();
			 source != null;
			 source = (AudioSource) pendingList.stepBackwardCursor()) {
			source.skip2(length);
		}
	}
}
