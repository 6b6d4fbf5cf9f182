/**
 * The part of a text between two positions, in either order: the selected text of an input.
 */
public class LineView {

	final ByteArrayUtil content;

	final int start;

	final int end;

	/**
	 * Either order gives the same view: first 5 and second 2 cover 2 to 5. A null content gives
	 * end 0.
	 */
	LineView(ByteArrayUtil content, int first, int second) {
		this.content = content;
		this.start = Math.max(0, Math.min(first, second));
		this.end = Math.min(content == null ? 0 : content.length((byte) 0), Math.max(first, second));
	}

	public String getText() {
		// A null content reads as the empty string.
		return this.content == null ? "" : this.content.substring(this.start, this.end);
	}
}
