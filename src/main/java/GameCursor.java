/**
 * The world map event scripts read: how many map elements it covers, and the element it started
 * and ended on.
 */
public class GameCursor {

	int count;

	Element defaultModel;

	Element lastModel;

	GameCursor(int count, Element first, Element last) {
		// count is stored multiplied by a constant, not as the plain number.
		this.count = count * -911566509;
		this.defaultModel = first;
		this.lastModel = last;
	}

	/** One map element of the event, with the label scripts read. */
	static class Element {

		final int label;

		Element(int label) {
			this.label = label;
		}

		/**
		 * guard is unused. Returns the label given at construction.
		 */
		int getLabelOf(int guard) {
			return this.label;
		}
	}
}
