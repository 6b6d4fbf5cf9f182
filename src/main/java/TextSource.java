/**
 * Something that carries a table of parameters by id, of which fetch reads the text ones.
 */
public class TextSource {

	/**
	 * Parameter values by id; null when there are none.
	 */
	NodeTable table;

	TextSource() {
	}

	/**
	 * The text parameter stored under id, or fallback when there is none.
	 */
	String fetch(int id, String fallback) {
		// table may be null here; it is passed on to the lookup unchecked.
		return WidgetUtil.lookupString(this.table, id, fallback, 0);
	}
}
