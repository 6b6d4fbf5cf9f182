import java.util.ArrayList;

/**
 * The text of an input as laid-out glyphs: one WidgetUtils per character with its x (counter) and
 * line y (flags), both stored multiplied by constants. Each character moves the next one along by
 * its advance in the font the text is drawn in (GLYPH_WIDTH while there is none); lines wrap at the
 * layout width and have a fixed height. The text is aligned in its box by the horizontal and
 * vertical alignment (0 start, 1 centre, 2 end). The static methods are plain byte array helpers.
 */
public class ByteArrayUtil {

	static final int GLYPH_WIDTH = 8;

	static final int LINE_HEIGHT = 12;

	final ArrayList glyphs = new ArrayList();

	final StringBuilder text = new StringBuilder();

	int layoutWidth = Integer.MAX_VALUE;

	/** The font the text is drawn in, whose advances lay it out (ByteBuffer.refresh sets it). */
	RendererRef font;

	int horizontalAlign;

	int verticalAlign;

	/** Width and height the glyphs cover after the last layout. */
	int width;

	int height;

	/** Flags stored multiplied by a constant; markDirty records a change to them. */
	int flags;

	int entryCount;

	boolean dirty;

	public ByteArrayUtil() {
	}

	/** The index just past the last character, where typing appends. */
	int readIndex(byte guard) {
		return this.text.length();
	}

	int length(byte guard) {
		return this.text.length();
	}

	char charAt(int index) {
		return this.text.charAt(index);
	}

	String substring(int start, int end) {
		return this.text.substring(start, end);
	}

	public String toString() {
		return this.text.toString();
	}

	void setText(String value) {
		this.text.setLength(0);
		if (value != null) {
			this.text.append(value);
		}

		this.layout();
	}

	void insert(int index, char c) {
		this.text.insert(index, c);
		this.layout();
	}

	void delete(int start, int end) {
		this.text.delete(start, end);
		this.layout();
	}

	/** How far c moves the next character along: its advance in the font. */
	int advance(char c) {
		return this.font == null ? GLYPH_WIDTH : this.font.charWidth(c);
	}

	/**
	 * Places every character: left to right, each its advance on from the last, starting a new
	 * line at '\n' or when the next character would pass layoutWidth.
	 */
	void layout() {
		this.glyphs.clear();
		int x = 0;
		int y = 0;
		int widest = 0;
		for (int index = 0; index < this.text.length(); ++index) {
			char c = this.text.charAt(index);
			// Wrapping needs x > 0, so a character wider than layoutWidth sits alone on a line
			// instead of leaving an empty one.
			if (c == '\n' || x + this.advance(c) > this.layoutWidth && x > 0) {
				x = 0;
				y += LINE_HEIGHT;
			}

			WidgetUtils glyph = new WidgetUtils();
			glyph.symbol = c;
			// Stored multiplied; indexAt reads them back with -1493270631 and -322934023, so the
			// pairs must change together.
			glyph.counter = x * 152462505;
			glyph.flags = y * 181811017;
			this.glyphs.add(glyph);
			// A newline's glyph sits at the start of the new line and takes no width.
			if (c != '\n') {
				x += this.advance(c);
			}

			widest = Math.max(widest, x);
		}

		this.width = widest;
		// Empty text has height 0; two lines give 24.
		this.height = this.text.length() == 0 ? 0 : y + LINE_HEIGHT;
		this.dirty = true;
	}

	static WidgetSegment getRange(ByteArrayUtil content, int start, int end, int guard) {
		// Both ends are clamped to the list, and the end never falls below the start, so any start
		// and end give a valid range.
		int from = Math.max(0, Math.min(start, content.glyphs.size()));
		int to = Math.max(from, Math.min(end, content.glyphs.size()));
		// The segment views the live list; once a later layout clears it, using the segment throws
		// ConcurrentModificationException.
		return new WidgetSegment(content.glyphs.subList(from, to), content);
	}

	int getXOffset(int boxWidth, int guard) {
		// Text wider than the box gives a negative offset: width 120 centred in 100 gives -10.
		return this.horizontalAlign == 1 ? (boxWidth - this.width) / 2 : (this.horizontalAlign == 2 ? boxWidth - this.width : 0);
	}

	int getYOffset(int boxHeight, int guard) {
		return this.verticalAlign == 1 ? (boxHeight - this.height) / 2 : (this.verticalAlign == 2 ? boxHeight - this.height : 0);
	}

	/**
	 * Index of the character nearest to (x, y) in layout coordinates: the line is picked by y and
	 * the position within it by x, so a point right of a line gives the end of that line.
	 */
	int indexAt(int x, int y, byte guard) {
		// A point above the text counts as the first line.
		int line = Math.max(0, y / LINE_HEIGHT);
		int best = this.text.length();
		for (int index = 0; index < this.glyphs.size(); ++index) {
			WidgetUtils glyph = (WidgetUtils) this.glyphs.get(index);
			if (glyph.flags * -322934023 / LINE_HEIGHT == line) {
				// With 8-pixel glyphs at 0 and 8, x 3 gives index 0 and x 5 gives 1.
				if (x < glyph.counter * -1493270631 + this.advance(glyph.symbol) / 2) {
					return index;
				}

				best = index + 1;
			}
		}

		return best;
	}

	static LineView createLineView(ByteArrayUtil content, int first, int second, int guard) {
		return new LineView(content, first, second);
	}

	void markDirty(int guard) {
		this.dirty = true;
	}

	/**
	 * Fails with an exception when count is not a usable length.
	 */
	static void checkBounds(int count) {
		// Zero passes.
		if (count < 0) {
			throw new IllegalArgumentException();
		}
	}

	static int readRange(ByteArrayUtil content, int start, int end, byte guard) {
		// Ends past the text are clamped; a start after the end makes substring throw.
		return content.substring(Math.min(start, content.length(guard)), Math.min(end, content.length(guard))).length();
	}

	static int copyRange(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
		System.arraycopy(src, srcPos, dest, destPos, length);
		return length;
	}

	/**
	 * Length of data up to its first zero byte, or its whole length when it has none.
	 */
	static int measure(byte[] data, int guard) {
		for (int index = 0; index < data.length; ++index) {
			if (data[index] == 0) {
				return index;
			}
		}

		return data.length;
	}

	/**
	 * Writes value big-endian into the first four bytes of data.
	 */
	static void writeInt(byte[] data, int value, byte guard) {
		// data needs at least four bytes, or this throws ArrayIndexOutOfBoundsException.
		data[0] = (byte) (value >> 24);
		data[1] = (byte) (value >> 16);
		data[2] = (byte) (value >> 8);
		data[3] = (byte) value;
	}
}
