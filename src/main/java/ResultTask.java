import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A Callable that returns the transformer's encoding of the buffer it was built with.
 */
public class ResultTask implements Callable {
	
	final AsyncTask outer;
	final PacketBuffer buffer;
	static final int TASK_LIMIT = 73;
	static final int STATE_IDLE = 0;
	final Transformer transformer;
	static final int RETRY_DELAY = 20;
	/**
	 * Where SocketStream.readCachedObject looks the task's result up, and under which key.
	 */
	Map cache;
	Object key;
	
	@Override
	public Object call() {
		try {
			return transformer.encode(buffer);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "aw.call(" + ')');
		}
	}
	
	/**
	 * Clears the node and all its descendants depth-first and zeroes its group's usage count. Recursion
	 * depth equals the tree depth. The children get -1772949593, which is below the guard, so they
	 * never throw it.
	 */
	static final void clearTree(AudioSource node, int what) {
		try {
			node.active = false;
			if (null != node.group) {
				if (what >= 1501185758) {
					throw new IllegalStateException();
				}
				node.group.used = 0;
			}
			
			for (AudioSource child = node.firstChild(); null != child; child = node.nextChild()) {
				clearTree(child, -1772949593);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "aw.av(" + ')');
		}
	}
	
	public Object fetchResult() {
		return transformer.encode(buffer);
	}
	
	public Object fetchResultAlt() {
		return transformer.encode(buffer);
	}
	
	/**
	 * An unloaded level returns without changes. Otherwise frame and frameCycle are reset on every
	 * item, and null slots are skipped.
	 */
	static final void resetSceneLevel(int level, int what) {
		try {
			if (!NodeLinker.sharedStore.loadGroup(level, (byte) 94)) {
				if (what == -1596585969) {
					return;
				} else {
					return;
				}
			}
			CachedItem[] items = NodeLinker.sharedStore.items[level];
			
			for (int tileX = 0; tileX < items.length; tileX++) {
				if (what == -1596585969) {
					throw new IllegalStateException();
				}
				
				CachedItem object = items[tileX];
				if (null == object) {
					if (what == -1596585969) {
						throw new IllegalStateException();
					}
					continue;
				}
				
				object.frame = 0;
				object.frameCycle = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "aw.nd(" + ')');
		}
	}
	
	public static final int PRIORITY_NORMAL = 10;
	
	public static final int PRIORITY_HIGH = 28;
	
	ResultTask(AsyncTask controlComms, PacketBuffer buffer, Transformer transformer) {
		this.outer = controlComms;
		this.buffer = buffer;
		this.transformer = transformer;
	}
	
	/**
	 * Only layers (type 0) with a child index above -1 are touched. The stored range is
	 * widened just enough to include newBound and is never narrowed.
	 */
	static void updateBounds(CachedItem object, int newBound, byte what) {
		try {
			if (1795407049 * object.type == 0 && -217986249 * object.childIndex > -1) {
				
				if (what == 1) {
					throw new IllegalStateException();
				}
				
				if (newBound > -290949815 * object.maxChildIndex) {
					
					if (what == 1) {
						throw new IllegalStateException();
					}
					object.maxChildIndex = -403534599 * newBound;
				}
				
				if (newBound < -143815995 * object.minChildIndex) {
					
					if (what == 1) {
						throw new IllegalStateException();
					}
					object.minChildIndex = 1879008269 * newBound;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "aw.as(" + ')');
		}
	}
	
}
