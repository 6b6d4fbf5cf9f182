import java.util.List;

/**
 * A run of laid-out glyphs of a text: a view into the content's glyph list from one index up to
 * another.
 */
public class WidgetSegment {

	/**
	 * A raw list: get casts each element to WidgetUtils.
	 */
	final List glyphs;

	/** The text the glyphs are laid out in. */
	final ByteArrayUtil content;

	WidgetSegment(List glyphs, ByteArrayUtil content) {
		this.glyphs = glyphs;
		this.content = content;
	}

	/**
	 * An index outside 0 to size - 1 throws, as List.get does.
	 */
	WidgetUtils get(int index, int guard) {
		return (WidgetUtils) this.glyphs.get(index);
	}

	int size(int guard) {
		return this.glyphs.size();
	}

	boolean isEmpty(int guard) {
		return this.glyphs.isEmpty();
	}

	/**
	 * Position just past the last glyph: its x plus its advance, and its y. An empty run ends at
	 * (0, 0).
	 */
	Pair getEndPosition(int guard) {
		if (this.glyphs.isEmpty()) {
			return new Pair(0, 0);
		}

		WidgetUtils last = (WidgetUtils) this.glyphs.get(this.glyphs.size() - 1);
		// The advance comes from the content, not the glyph, for the glyph's symbol.
		return new Pair(last.counter * -1493270631 + this.content.advance(last.symbol), last.flags * -322934023);
	}
}
