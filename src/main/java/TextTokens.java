/**
 * Markup of widget text: the line break tag and the tag that closes a colour.
 */
public class TextTokens {

	static String lineBreak = "<br>";

	/**
	 * This closes a <col=rrggbb> tag, going back to the base colour.
	 */
	static String suffix = "</col>";

	TextTokens() {
	}
}
