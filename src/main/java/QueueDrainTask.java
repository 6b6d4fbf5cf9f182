/*
 * Drains a task pool's shared priority queue. call and the three drain methods repeat one loop.
 * Under the queue's monitor, each stops when the queue is empty or the shared cancel flag is set,
 * and otherwise takes the head entry. It then runs that entry's job after releasing the lock.
 * Static helpers for base-37 name packing, CRC-32 and a text lookup sit alongside.
 */
import java.util.PriorityQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

class QueueDrainTask implements Callable {

	/**
	 * Setting this stops draining before the next entry is taken, but it does not interrupt a job
	 * already running.
	 */
	final AtomicBoolean cancelled;
	final TaskPool outer;
	static final int retryLimit = 4;
	static final int frameDelay = 24;
	static final int tableSize = 338;

	@Override
	public Object call() {
		try {

			PriorityQueue queue = this.outer.pending;
			do {
				PendingTask entry = null;

				// The empty check and the remove share the queue's monitor, so no other thread
				// locking it can take the last entry between them.
				synchronized (queue) {
					if (queue.isEmpty() || this.cancelled.get()) {
						return null;
					}

					// PriorityQueue.remove takes the least element by the queue's ordering, so
					// entries run in priority order, not insertion order.
					entry = (PendingTask) queue.remove();
				}

				// The job runs outside the lock so other threads can use the queue meanwhile. An
				// exception from the job ends the loop and is wrapped.
				entry.job.run(-1147295246);
			} while (true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nj.call(" + ')');
		}
	}

	public static void applyDelay(PlayerList request, int first, int second) {
		Coord.unpackInto(request.area, request.slot * 1784853113, first, second, (byte) 2);
		request.slot = -671160265;
	}

	QueueDrainTask(TaskPool outer, AtomicBoolean cancelled) {
		this.outer = outer;
		this.cancelled = cancelled;
	}

	public static String resolveText(TextSource holder, int low, String prefix) {
		if (holder == null) {
			holder.fetch(low, prefix);
		}
		return WidgetUtil.lookupString(holder.table, low, prefix, -245457247);
	}

	/**
	 * Same loop as call, without the exception wrapping.
	 */
	public Object drainQueue() {
		PriorityQueue queue = this.outer.pending;
		do {
			PendingTask entry = null;

			synchronized (queue) {
				if (queue.isEmpty() || this.cancelled.get()) {
					return null;
				}

				entry = (PendingTask) queue.remove();
			}

			entry.job.run(1047775841);
		} while (true);
	}

	public Object pollPending() {
		PriorityQueue queue = this.outer.pending;
		do {
			PendingTask entry = null;
			synchronized (queue) {
				if (queue.isEmpty() || this.cancelled.get()) {
					return null;
				}

				entry = (PendingTask) queue.remove();
			}

			entry.job.run(-1239989377);
		} while (true);
	}

	// packs letters and digits into a base-37 long, then turns it back into text
	public static String encodeBase37(CharSequence seq, int guard) {
		try {
			long hash = 0L;
			int length = seq.length();

			for (int index = 0; index < length; ++index) {
				if (guard <= 879434417) {
					throw new IllegalStateException();
				}
				// Letters map to 1 to 26 in either case and digits to 27 to 36; any other
				// character adds 0. For example "ab" gives 1 * 37 + 2 = 39.
				hash *= 37L;
				char ch = seq.charAt(index);
				charValue: {
					if (ch >= 'A') {
						if (guard <= 879434417) {
							throw new IllegalStateException();
						}
						if (ch <= 'Z') {
							if (guard <= 879434417) {
								throw new IllegalStateException();
							}
							hash += (long) (ch + 1 - 65);
							break charValue;
						}
					}
					if (ch >= 'a') {
						if (guard <= 879434417) {
							throw new IllegalStateException();
						}
						if (ch <= 'z') {
							if (guard <= 879434417) {
								throw new IllegalStateException();
							}
							hash += (long) (ch + 1 - 97);
							break charValue;
						}
					}
					if (ch >= '0') {
						if (guard <= 879434417) {
							throw new IllegalStateException();
						}
						if (ch <= '9') {
							hash += (long) (ch + 27 - 48);
						}
					}
				}

				// Reading stops once the value reaches this bound, so later characters are
				// ignored.
				if (hash >= 177917621779460413L) {
					break;
				}
			}

			// Divides out trailing zero digits, dropping trailing characters that mapped to 0: "a
			// " gives 37, which becomes 1. The zero test ends the loop, since 0 % 37 is 0 and
			// would otherwise repeat forever.
			for (; 0L == hash % 37L; hash /= 37L) {
				if (guard <= 879434417) {
					throw new IllegalStateException();
				}
				if (0L == hash) {
					break;
				}
				if (guard <= 879434417) {
					throw new IllegalStateException();
				}
			}
			String name = NameFormatter.fromLong(hash);
			// A null from NameFormatter becomes an empty string, so this method never returns
			// null.
			if (null == name) {
				if (guard <= 879434417) {
					throw new IllegalStateException();
				}
				name = "";
			}
			return name;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nj.aw(" + ')');
		}
	}

	public static Object drainFor(QueueDrainTask task) {
		PriorityQueue queue = task.outer.pending;
		do {
			PendingTask entry = null;

			synchronized (queue) {
				if (queue.isEmpty() || task.cancelled.get()) {
					return null;
				}

				entry = (PendingTask) queue.remove();
			}

			entry.job.run(-1773717700);
		} while (true);
	}

	// table-driven CRC-32 over bytes[start, end)
	static int crc32(byte[] bytes, int start, int end, int guard) {
		try {
			// Starts from all ones and complements at the end, so an empty range returns ~(-1) =
			// 0.
			int crc = -1;

			for (int index = start; index < end; ++index) {
				if (guard <= -290410379) {
					throw new IllegalStateException();
				}
				// The byte is sign-extended in the xor, but masking with 255 keeps the table index
				// within 0 to 255.
				crc = crc >>> 8 ^ PacketBuffer.CRC32_TABLE[(crc ^ bytes[index]) & 255];
			}

			return ~crc;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nj.bq(" + ')');
		}
	}
}
