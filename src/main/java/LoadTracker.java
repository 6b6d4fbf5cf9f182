import java.util.HashSet;

/**
 * Ids of the widgets whose sprites, fonts or models were not loaded yet when they were drawn, so
 * that they can be redrawn once the data arrives. reset forgets them all.
 */
public class LoadTracker {

	/**
	 * A set, so a widget that misses data again is held once.
	 */
	final HashSet missing = new HashSet();

	LoadTracker() {
	}

	void add(int widgetId) {
		// The id is boxed to an Integer for the set.
		this.missing.add(widgetId);
	}

	void reset(byte guard) {
		this.missing.clear();
	}
}
