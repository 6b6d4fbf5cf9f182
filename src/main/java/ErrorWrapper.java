/*
 * Creates daemon request threads for a RestService and holds static helpers that other classes
 * share: a failure wrapper, a two-key quicksort over LongObjectSorter.entries, a glyph draw and a
 * model range test. Each thread-making method uses the thread group chosen once by the
 * constructor, and names the thread from the service name plus one shared counter that starts at
 * 1, so names stay unique across all the methods. The static methods throw IllegalStateException
 * when their trailing parameter is outside the range their callers pass, and rethrow runtime
 * failures through wrapWithContext.
 */
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ErrorWrapper implements ThreadFactory {
	
	final RestService outer;
	final AtomicInteger threadCounter;
	static final int THREAD_PRIORITY = 1;
	
	public static Thread newNamedThread(ErrorWrapper instance, Runnable runnable) {
		if (instance == null) {
			return instance.spawnRequestThreadDefault(runnable);
		}
		Thread thread = new Thread(instance.threadGroup, runnable, instance.outer.serviceName + "-rest-request-" + instance.threadCounter.getAndIncrement(), 0L);
		thread.setDaemon(true);
		thread.setPriority(5);
		return thread;
	}
	
	@Override
	public Thread newThread(Runnable runnable) {
		try {
			// The counter is shared with the spawn methods, so the first thread from any of them
			// ends in -rest-request-1 and the next in -rest-request-2.
			Thread thread = new Thread(this.threadGroup, runnable, this.outer.serviceName + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
			thread.setDaemon(true);
			// Priority 5 equals Thread.NORM_PRIORITY; daemon status lets the JVM exit while
			// request threads are still running.
			thread.setPriority(5);
			return thread;
		} catch (RuntimeException e) {
			throw wrapWithContext(e, "ay.newThread(" + ')');
		}
	}
	
	public static void drawSpriteLine(TextRange glyph, int i, int x, int y, int color) {
		int baselineY = y - glyph.ascent;
		int ch = i & 0xcc5aedd2;
		if (ch != -1407572312) {
			glyph.drawSpriteFlat(glyph.glyphPixels[ch], x + glyph.offsetsX[ch], baselineY + glyph.offsetsY[ch], glyph.widths[ch], glyph.heights[ch], color);
		}
	}
	
	/**
	 * With a security manager installed its thread group is used, otherwise the group of the
	 * thread running this constructor; every thread made later lands in that group, whichever
	 * thread asks for it.
	 */
	ErrorWrapper(final RestService outer) {
		this.outer = outer;
		threadCounter = new AtomicInteger(1);
		SecurityManager securityManager = System.getSecurityManager();
		threadGroup = null != securityManager ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
	}
	
	
	public Thread spawnRequestThread(Runnable runnable) {
		Thread thread = new Thread(this.threadGroup, runnable, this.outer.serviceName + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
		thread.setDaemon(true);
		thread.setPriority(5);
		return thread;
	}
	
	
	public Thread spawnRequestThreadDefault(Runnable runnable) {
		Thread thread = new Thread(this.threadGroup, runnable, this.outer.serviceName + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
		thread.setDaemon(true);
		thread.setPriority(5);
		return thread;
	}
	
	
	public Thread spawnWorkerThread(Runnable runnable) {
		Thread thread = new Thread(this.threadGroup, runnable, this.outer.serviceName + "-rest-request-" + this.threadCounter.getAndIncrement(), 0L);
		thread.setDaemon(true);
		thread.setPriority(5);
		return thread;
	}
	
	static void quickSortItems(int left, int right, int key1, boolean secondReverse, int key2, boolean reverse, byte what) {
		try {
			if (left < right) {
				
				// The middle entry becomes the pivot and is parked at right, so the loop can
				// partition left..right-1; for example, left 0 and right 4 pick index 2.
				int middle = (right + left) / 2;
				int i = left;
				LongObjectSorter pivot = LongObjectSorter.entries[middle];
				LongObjectSorter.entries[middle] = LongObjectSorter.entries[right];
				LongObjectSorter.entries[right] = pivot;
				
				for (int j = left; j < right; j++) {
					if (what >= -1) {
						throw new IllegalStateException();
					}
					
					LongObjectSorter current = LongObjectSorter.entries[j];
					int firstCompare = ChatSender.compareEntries(current, pivot, key1, secondReverse, -225972985);
					int comparisonResult;
					// key1 decides first, negated when secondReverse is set; only a tie falls
					// through to key2, and a key2 of -1 leaves ties equal.
					if (0 != firstCompare) {
						if (what >= -1) {
							throw new IllegalStateException();
						}
						if (secondReverse) {
							comparisonResult = -firstCompare;
						} else {
							comparisonResult = firstCompare;
						}
					} else if (-1 == key2) {
						if (what >= -1) {
							throw new IllegalStateException();
						}
						comparisonResult = 0;
					} else {
						int secondarySort = ChatSender.compareEntries(current, pivot, key2, reverse, -1898803054);
						if (reverse) {
							if (what >= -1) {
								throw new IllegalStateException();
							}
							comparisonResult = -secondarySort;
						} else {
							comparisonResult = secondarySort;
						}
					}
					
					// Entries less than or equal to the pivot are swapped to the front, so i ends
					// at the first slot holding a larger entry.
					if (comparisonResult <= 0) {
						if (what >= -1) {
							throw new IllegalStateException();
						}
						
						LongObjectSorter swapTemp = LongObjectSorter.entries[j];
						LongObjectSorter.entries[j] = LongObjectSorter.entries[i];
						LongObjectSorter.entries[i++] = swapTemp;
					}
				}
				
				// The pivot goes to slot i, its final place. Both halves are then sorted with what
				// set to -30 and -68, which are below -1, so the guard never throws on recursion.
				LongObjectSorter.entries[right] = LongObjectSorter.entries[i];
				LongObjectSorter.entries[i] = pivot;
				quickSortItems(left, i - 1, key1, secondReverse, key2, reverse, (byte) -30);
				quickSortItems(1 + i, right, key1, secondReverse, key2, reverse, (byte) -68);
			}
		} catch (RuntimeException e) {
			throw wrapWithContext(e, "ay.ap(" + ')');
		}
	}
	
	// True for 7, 8 and the range 9..13
	static final boolean isSpecialModel(int model, byte what) {
		// Model 7 returns true before what is read; any other model needs what above 0, or
		// IllegalStateException is thrown.
		try {
			if (7 != model) {
				if (what <= 0) {
					throw new IllegalStateException();
				}
				if (model != 8) {
					if (what <= 0) {
						throw new IllegalStateException();
					}
					if (model >= 9) {
						if (what <= 0) {
							throw new IllegalStateException();
						}
						if (model <= 13) {
							if (what <= 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw wrapWithContext(e, "ay.aw(" + ')');
		}
	}
	
	public static final int DEFAULT_PRIORITY_WEIGHT = 69;
	
	public static Archive definitionArchive;
	
	static final int MAX_POOL_SIZE = 4;
	
	final ThreadGroup threadGroup;
	
	// Reuses an existing wrapper and appends the call-site context to it
	public static TracedException wrapWithContext(Throwable cause, String context) {
		TracedException wrapped;
		if (cause instanceof TracedException) {
			wrapped = (TracedException) cause;
		} else {
			wrapped = new TracedException(cause, "");
		}
		// A context ending in "()" is not appended; the call sites shown build strings such as
		// "ay.ap(" + ')' that end that way, so for them only the wrap into TracedException takes
		// effect.
		if (!context.endsWith("()")) {
			// Contexts added on the way up through nested wrappers are joined by single spaces.
			if (wrapped.context.length() != 0) {
				wrapped.context += " ";
			}
			wrapped.context += context;
		}
		return wrapped;
	}
	
}
