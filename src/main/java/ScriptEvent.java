import java.net.MalformedURLException;
import java.net.URL;

/**
 * A request to run a client script: the listener array of a component, whose first element is
 * the script and whose other elements are the arguments, together with the input that caused it.
 * The int fields are stored encoded, each under the multiplier that its readers undo.
 */
public class ScriptEvent extends CacheEntry2 {

	/**
	 * Size of the audio output buffer once the sound system is up, read as
	 * audioBufferSize * -246449449; zero before.
	 */
	public static int audioBufferSize;

	/**
	 * The component that the event is about.
	 */
	public CachedItem source;

	/**
	 * The component that a dragged component was dropped on.
	 */
	public CachedItem mouseDragObjectInvokerIfInventory;

	/**
	 * The script and its arguments.
	 */
	public Object[] args;

	public boolean mouseEvent;

	public int mouseX;

	public int mouseY;

	/**
	 * The option chosen, for a menu operation.
	 */
	public int index;

	/**
	 * The wheel rotation, for a wheel event.
	 */
	public int kind;

	public int keyCode;

	public int keyChar;

	/**
	 * The name of the option's target, for a menu operation.
	 */
	public String text;

	public int scriptId;

	/**
	 * How deep in queued events this one runs: the interpreter starts its call depth from it
	 * (read as depth * 1631990931 * 658483381), and a script queueing an event gives it one more.
	 */
	public int depth;

	/**
	 * A new event is for a component's own script (scriptId -1, read as scriptId * -1145176903):
	 * the script id comes from the first argument, not from a model's keys.
	 */
	public ScriptEvent() {
		this.scriptId = -1 * 1759201673;
	}

	public void setSource(CachedItem component, int guard) {
		this.source = component;
	}

	public static void setArgs(ScriptEvent event, Object[] args, int guard) {
		event.args = args;
	}

	public Object[] getArguments() {
		return this.args;
	}

	/**
	 * The world list can be opened only once it has been loaded. With no request on its way this
	 * starts one (LongObjectSorter.pending) through the URL fetcher and answers false; once the
	 * answer is there it is decoded into LongObjectSorter.entries, and a failed request leaves the
	 * list as it was.
	 */
	public static boolean canActivate(byte guard) {
		// Read once into a local, so the checks below all work on the same request.
		UrlSession request = LongObjectSorter.pending;
		if (request == null) {
			try {
				LongObjectSorter.pending = FloorDecoder.normalizer.enqueueUrl(new URL(LongObjectSorter.listUrl), (short) 0);
			} catch (MalformedURLException e) {
				ErrorLog.logError(LongObjectSorter.listUrl, e, 0);
			}
			// A bad URL also answers false; pending stays null, so the next call tries again.
			return false;
		}
		// Still in flight: pending is kept, and a later call asks again.
		if (!request.checkChanged((byte) 0)) {
			return false;
		}
		// Cleared before decoding, so a later call starts a new request.
		LongObjectSorter.pending = null;
		byte[] data = request.getData(0);
		if (data != null) {
			LongObjectSorter.entries = LongObjectSorter.decode(data);
		}
		// True whenever a list is held, including one kept from an earlier load.
		return LongObjectSorter.entries != null;
	}
}
