import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * The state of a text input widget: its text (buffer), the selection from anchorIndex to
 * cursorIndex, scrolling, colours, alignment, limits and whether it is active (has the keyboard
 * focus), editable and multi-line. The ints read through multipliers are stored multiplied by constants: anchorIndex
 * (1938071929), cursorIndex (2100154115), dragAnchor (424954287), clickCount (2008245585), scrollX
 * (-1805138927), scrollY (2136870005) and selectionMode (1477217099: 1 selects words, 2 lines).
 * The editing methods keep cursorIndex inside the text; a shift-move keeps the anchor.
 */
public class ByteBuffer {

	/**
	 * Each edit of this text is followed by place, which clamps anchor and cursor to its new
	 * length.
	 */
	ByteArrayUtil buffer = new ByteArrayUtil();

	/** The text input component this is the state of (CachedItem.getScripts sets it): its font lays the text out. */
	CachedItem component;

	byte[] data = new byte[4];

	int anchorIndex;

	int cursorIndex;

	int dragAnchor;

	int clickCount;

	int scrollX;

	int scrollY;

	int selectionMode;

	boolean modified;

	boolean active;

	boolean enabled = true;

	boolean editable = true;

	boolean multiline;

	String placeholder = "";

	int maxLength = Integer.MAX_VALUE;

	int maxLines = Integer.MAX_VALUE;

	int textColor;

	int caretColor;

	int highlightColor;

	int lineHeight = ByteArrayUtil.LINE_HEIGHT;

	int padding;

	public ByteBuffer() {
	}

	int anchor() {
		// place stores the anchor with 670103753; that multiplier and this one must change
		// together.
		return this.anchorIndex * 1938071929;
	}

	int cursor() {
		return this.cursorIndex * 2100154115;
	}

	void place(int anchor, int cursor) {
		int length = this.buffer.length((byte) 0);
		// Clamped to 0..length: 9 on a 5-character text becomes 5, and -1 becomes 0.
		this.anchorIndex = Math.max(0, Math.min(anchor, length)) * 670103753;
		this.cursorIndex = Math.max(0, Math.min(cursor, length)) * -824667221;
		// Set on every call, even when neither index moves.
		this.modified = true;
	}

	void moveTo(int position, boolean keepAnchor) {
		// Without keepAnchor the anchor joins the cursor, which drops any selection.
		this.place(keepAnchor ? this.anchor() : position, position);
	}

	/** Moves the cursor to position; with keepAnchor the selection stretches to it. */
	void applyCaretChange(int position, boolean keepAnchor, int guard) {
		this.moveTo(position, keepAnchor);
	}

	int lineStart(int position) {
		int index = Math.min(position, this.buffer.length((byte) 0));
		// A position past the end starts from the end; the result is just after the previous
		// newline, or 0.
		while (index > 0 && this.buffer.charAt(index - 1) != '\n') {
			--index;
		}

		return index;
	}

	int lineEnd(int position) {
		int index = position;
		// position is not clamped: past the end it comes back unchanged, and a negative one makes
		// charAt throw.
		while (index < this.buffer.length((byte) 0) && this.buffer.charAt(index) != '\n') {
			++index;
		}

		return index;
	}

	boolean hasSelection() {
		return this.anchor() != this.cursor();
	}

	void deleteSelection() {
		// A backward shift-move leaves the anchor after the cursor, so the ends are ordered first.
		int start = Math.min(this.anchor(), this.cursor());
		int end = Math.max(this.anchor(), this.cursor());
		this.buffer.delete(start, end);
		this.place(start, start);
	}

	// -- key handling: KeyInputHandler calls each method for one key (the client's key codes, see
	// Keyboard), plain or with Control held; shift (Shift held) stretches the selection to the new
	// cursor instead of dropping it.

	/** The start of the word before position. */
	int wordBefore(int position) {
		int index = Math.min(position, this.buffer.length((byte) 0));
		// Skips non-word characters, then the word: in "ab cd", 5 gives 3 and 3 gives 0.
		while (index > 0 && !Character.isLetterOrDigit(this.buffer.charAt(index - 1))) {
			--index;
		}

		while (index > 0 && Character.isLetterOrDigit(this.buffer.charAt(index - 1))) {
			--index;
		}

		return index;
	}

	/** The start of the word after position. */
	int wordAfter(int position) {
		int index = position;
		int length = this.buffer.length((byte) 0);
		// Skips the rest of the word, then the gap: in "ab cd", 0 gives 3.
		while (index < length && Character.isLetterOrDigit(this.buffer.charAt(index))) {
			++index;
		}

		while (index < length && !Character.isLetterOrDigit(this.buffer.charAt(index))) {
			++index;
		}

		return index;
	}

	/** The position one line above position, in the same column where that line is long enough. */
	int lineAbove(int position) {
		int start = this.lineStart(position);
		if (start == 0) {
			return 0;
		}

		int previous = this.lineStart(start - 1);
		// Keeps the column unless the line above is shorter: in "ab", a newline, then "cdefg", 7
		// (column 4) gives 2, the end of "ab".
		return Math.min(previous + position - start, start - 1);
	}

	/** The position one line below position, in the same column where that line is long enough. */
	int lineBelow(int position) {
		int end = this.lineEnd(position);
		// On the last line the cursor goes to the end of the text.
		if (end >= this.buffer.length((byte) 0)) {
			return end;
		}

		// In that same text, 1 gives 4, which is column 1 of "cdefg".
		return Math.min(end + 1 + position - this.lineStart(position), this.lineEnd(end + 1));
	}

	/** Removes the selection, or the text from start to end. */
	void deleteRange(int start, int end) {
		// A selection wins, and start and end are then ignored.
		if (this.hasSelection()) {
			this.deleteSelection();
		} else if (start < end) {
			this.buffer.delete(start, end);
			this.place(start, start);
		}
	}

	/** Left: one character left. */
	void ensureCaretVisible(boolean shift, byte guard) {
		// place clamps, so Left at 0 stays at 0.
		this.moveTo(this.cursor() - 1, shift);
	}

	/** Control and Left: to the start of the previous word. */
	void moveCaretUp(boolean shift, int guard) {
		this.moveTo(this.wordBefore(this.cursor()), shift);
	}

	/** Right: one character right. */
	void advanceCaret(boolean shift, byte guard) {
		this.moveTo(this.cursor() + 1, shift);
	}

	/** Control and Right: to the start of the next word. */
	void moveCaretDown(boolean shift, int guard) {
		this.moveTo(this.wordAfter(this.cursor()), shift);
	}

	/** Up: one line up. */
	static void scrollBackward(ByteBuffer editor, boolean shift, byte guard) {
		editor.moveTo(editor.lineAbove(editor.cursor()), shift);
	}

	/** Down: one line down. */
	void moveCaretLeft(boolean shift, int guard) {
		this.moveTo(this.lineBelow(this.cursor()), shift);
	}

	/** Control and Up: one line up, the selection dropped. */
	void shrinkWidth(int guard) {
		this.moveTo(this.lineAbove(this.cursor()), false);
	}

	/** Control and Down: one line down, the selection dropped. */
	void clampScrollX(byte guard) {
		this.moveTo(this.lineBelow(this.cursor()), false);
	}

	/** Home: to the start of the line. */
	static void scrollToLine(ByteBuffer editor, boolean shift, int guard) {
		editor.moveTo(editor.lineStart(editor.cursor()), shift);
	}

	/** Control and Home: to the start of the text. */
	void setVisibleState(boolean shift, int guard) {
		this.moveTo(0, shift);
	}

	/** End: to the end of the line. */
	void commitCaret(boolean shift, int guard) {
		this.moveTo(this.lineEnd(this.cursor()), shift);
	}

	/** Control and End: to the end of the text. */
	void setCaretBlink(boolean shift, short guard) {
		this.moveTo(this.buffer.length((byte) 0), shift);
	}

	/** Page Up: ten lines up. */
	void scrollBlock(boolean shift, int guard) {
		int position = this.cursor();
		for (int line = 0; line < 10; ++line) {
			position = this.lineAbove(position);
		}

		this.moveTo(position, shift);
	}

	/** Page Down: ten lines down. */
	static void moveLineDown(ByteBuffer editor, boolean shift, int guard) {
		int position = editor.cursor();
		for (int line = 0; line < 10; ++line) {
			position = editor.lineBelow(position);
		}

		editor.moveTo(position, shift);
	}

	/** Control and Page Up: to the start of the text. */
	void moveCaretRight(boolean shift, int guard) {
		this.moveTo(0, shift);
	}

	/** Control and Page Down: to the end of the text. */
	void refreshPosition(boolean shift, int guard) {
		this.moveTo(this.buffer.length((byte) 0), shift);
	}

	/** Backspace: removes the selection, or the character before the cursor. */
	static void resetBlink(ByteBuffer editor, int guard) {
		editor.deleteRange(Math.max(0, editor.cursor() - 1), editor.cursor());
	}

	/** Control and Backspace: removes the selection, or the word before the cursor. */
	void removeLineAt(int guard) {
		this.deleteRange(this.wordBefore(this.cursor()), this.cursor());
	}

	/** Delete: removes the selection, or the character after the cursor. */
	void collapseToLineStart(byte guard) {
		this.deleteRange(this.cursor(), Math.min(this.buffer.length((byte) 0), this.cursor() + 1));
	}

	/** Control and Delete: removes the selection, or the word after the cursor. */
	boolean checkCaretSet(int guard) {
		int before = this.buffer.length((byte) 0);
		this.deleteRange(this.cursor(), this.wordAfter(this.cursor()));
		return this.buffer.length((byte) 0) != before;
	}

	/** Types c in place of the selection, unless the text is at its length limit. */
	boolean typeChar(char c, int guard) {
		if (!this.editable) {
			return false;
		}

		// The selection goes before the checks: a newline typed over it in a single-line input
		// still removes it and returns false.
		if (this.hasSelection()) {
			this.deleteSelection();
		}

		// Length is checked before the insert, so typing never grows the text past maxLength.
		if (this.buffer.length((byte) 0) >= this.maxLength || c == '\n' && !this.multiline) {
			return false;
		}

		int at = this.cursor();
		this.buffer.insert(at, c);
		this.place(at + 1, at + 1);
		return true;
	}

	boolean typeChar(int c, int guard) {
		// The int is cut to its low 16 bits as a char.
		return this.typeChar((char) c, guard);
	}

	void selectAll(byte guard) {
		this.place(0, this.buffer.length((byte) 0));
	}

	void copySelection(Clipboard clipboard, int guard) {
		if (clipboard != null && this.hasSelection()) {
			String text = this.buffer.substring(Math.min(this.anchor(), this.cursor()), Math.max(this.anchor(), this.cursor()));
			// A null owner means no notice when the clipboard content is replaced.
			clipboard.setContents(new StringSelection(text), null);
		}
	}

	/** Cut: copies the selection and removes it when the text may be edited. */
	void copyIfEnabled(Clipboard clipboard, byte guard) {
		this.copySelection(clipboard, 0);
		// Copying needs no editable flag; only the removal does.
		if (this.editable && this.hasSelection()) {
			this.deleteSelection();
		}
	}

	void pasteClipboard(Clipboard clipboard, int guard) {
		if (clipboard == null || !this.editable) {
			return;
		}

		try {
			String text = (String) clipboard.getData(DataFlavor.stringFlavor);
			for (int index = 0; index < text.length(); ++index) {
				// Stops at the first refused character, so a paste is cut at the length limit and,
				// in a single-line input, at the first newline.
				if (!this.typeChar(text.charAt(index), guard)) {
					break;
				}
			}
		} catch (Exception e) {
			// Clipboard content that isn't text is ignored.
		}
	}

	/**
	 * 0 where Enter types a new line (a multi-line input); elsewhere Enter runs the input's Enter
	 * script and drops the focus (KeyInputHandler, key 84).
	 */
	static int getZoomStatic(ByteBuffer editor, int guard) {
		return editor.multiline ? 0 : 1;
	}

	boolean hasMultiline(int guard) {
		return this.multiline;
	}

	boolean isActive(int guard) {
		return this.active;
	}

	void setActive(boolean value, int guard) {
		this.active = value;
	}

	boolean isEditable(byte guard) {
		return this.editable && this.enabled;
	}

	// -- drawing and script access

	/**
	 * The text as it is drawn: laid out again first when the component's font is not the one it
	 * was laid out in (a font loads after the op that sets it).
	 */
	ByteArrayUtil getText(int guard) {
		// Compared by identity, so a different font object counts as a change.
		if (this.component.getFont(NodeLinker.sharedStore, guard) != this.buffer.font) {
			this.refresh(guard);
		}
		return this.buffer;
	}

	static ByteArrayUtil getPlaceholder(ByteBuffer editor, int guard) {
		ByteArrayUtil text = new ByteArrayUtil();
		text.font = editor.buffer.font;
		text.setText(editor.placeholder);
		return text;
	}

	int getSelectionStart(byte guard) {
		return this.anchor();
	}

	int getSelectionEnd(byte guard) {
		return this.cursor();
	}

	int getHorizontalAlign(byte guard) {
		return this.buffer.horizontalAlign;
	}

	static int getVerticalAlign(ByteBuffer editor, byte guard) {
		return editor.buffer.verticalAlign;
	}

	int getScrollX(byte guard) {
		return this.scrollX * -1805138927;
	}

	int getScrollY(byte guard) {
		return this.scrollY * 2136870005;
	}

	/** The cursor is drawn while the input has the keyboard focus. */
	boolean isCaretShown(int guard) {
		return this.active;
	}

	/** Whether the input has the keyboard focus (isActive). */
	boolean isFocused(int guard) {
		return this.active;
	}

	boolean isMultiline(int guard) {
		return this.multiline;
	}

	boolean isReady(byte guard) {
		return this.enabled;
	}

	/** Lays the text out again in the component's font (op 1113 changed it). */
	void refresh(int guard) {
		this.buffer.font = this.component.getFont(NodeLinker.sharedStore, guard);
		this.buffer.layout();
	}

	void setEnabled(boolean value, int guard) {
		this.enabled = value;
	}

	/**
	 * Whether value differs from the focus the input has; the focus itself is given and dropped
	 * by client.focusTracker (KeyInputHandler), which sets active.
	 */
	boolean setFocused(boolean value, int guard) {
		// Only compares; active is left unchanged.
		return this.active != value;
	}

	/** Returns whether the scroll position changed. */
	boolean setScroll(int x, int y, byte guard) {
		// Compares the plain values before the new ones are stored.
		boolean changed = this.scrollX * -1805138927 != x || this.scrollY * 2136870005 != y;
		this.scrollX = x * 440773873;
		this.scrollY = y * -1857657891;
		return changed;
	}

	void setText(String text, byte guard) {
		this.buffer.setText(text);
		// The text is laid out before its length is read, so the cursor lands at the new end.
		this.place(this.buffer.length((byte) 0), this.buffer.length((byte) 0));
	}

	static void setAlignment(ByteBuffer editor, int horizontal, int vertical, int guard) {
		editor.buffer.horizontalAlign = horizontal;
		editor.buffer.verticalAlign = vertical;
	}

	static void setCursor(ByteBuffer editor, int position, int guard) {
		editor.place(position, position);
	}

	static void setCaretRange(ByteBuffer editor, int width, int height, int guard) {
		editor.buffer.layoutWidth = width;
		// Laid out at once so glyph positions match the new wrap width.
		editor.buffer.layout();
	}

	/** Returns whether the selection changed. */
	boolean setSelection(int start, int end, int guard) {
		int anchor = this.anchor();
		int cursor = this.cursor();
		this.place(start, end);
		// place clamps first, so the flag compares clamped indices: 9..9 on 5 characters, with
		// both already at 5, reports no change.
		return anchor != this.anchor() || cursor != this.cursor();
	}

	void setSelection(Integer start, Integer end, int guard) {
		this.place(start.intValue(), end.intValue());
	}

	void setCaretColor(int color, int guard) {
		this.caretColor = color;
	}

	void setHighlightColor(int color, int guard) {
		this.highlightColor = color;
	}

	void setTextColor(int color, int guard) {
		this.textColor = color;
	}

	void setLineHeight(int height, byte guard) {
		this.lineHeight = height;
	}

	/** Returns whether the limit changed. */
	boolean setMaxLength(int length, int guard) {
		boolean changed = this.maxLength != length;
		this.maxLength = length;
		return changed;
	}

	/** Returns whether the limit changed. */
	boolean setMaxLines(int lines, byte guard) {
		boolean changed = this.maxLines != lines;
		this.maxLines = lines;
		return changed;
	}

	/** Returns whether the padding changed. */
	boolean setPadding(int value, int guard) {
		boolean changed = this.padding != value;
		this.padding = value;
		return changed;
	}

	/** Origin of the text in the box: the padding on both axes. */
	Pair getOrigin(byte guard) {
		return new Pair(this.padding, this.padding);
	}

	int getRowCountFlag(int guard) {
		return this.multiline ? this.maxLines : 1;
	}

	/** Bounds of the word around position. */
	Pair lineBoundsAt(int position, byte guard) {
		int start = Math.min(position, this.buffer.length((byte) 0));
		int end = start;
		while (start > 0 && Character.isLetterOrDigit(this.buffer.charAt(start - 1))) {
			--start;
		}

		while (end < this.buffer.length((byte) 0) && Character.isLetterOrDigit(this.buffer.charAt(end))) {
			++end;
		}

		return new Pair(start, end);
	}

	/** Bounds of the line around position. */
	static Pair lineBoundsOf(ByteBuffer editor, int position, int guard) {
		return new Pair(editor.lineStart(position), editor.lineEnd(position));
	}

	/** Selects from the earlier of two ranges' starts to the later of their ends. */
	void orderAndSet(Pair first, Pair second, int guard) {
		int start = Math.min((Integer) first.first, (Integer) second.first);
		int end = Math.max((Integer) first.second, (Integer) second.second);
		this.place(start, end);
	}
}
