/**
 * Which keys and characters a widget's text input takes. Keys are allowed one by one; characters
 * either fall in the range set by setRange or appear in the list set by setCharacter. With no
 * range and no list, every printable character is taken. The static soundQueue and archive are the
 * sound queue and the archive set up at start.
 */
public class InputFilter {

	static SoundQueue soundQueue;

	static Renderer archive;

	/**
	 * All 128 keys start allowed; codes outside 0 to 127 are always refused.
	 */
	final boolean[] keys = new boolean[128];

	char[] characters = new char[0];

	int rangeStart = -1;

	int rangeEnd = -1;

	public InputFilter() {
		for (int key = 0; key < this.keys.length; ++key) {
			this.keys[key] = true;
		}
	}

	static void init(Renderer store, int guard) {
		archive = store;
	}

	static boolean acceptsKey(InputFilter filter, int key, int guard) {
		return key >= 0 && key < filter.keys.length && filter.keys[key];
	}

	/** A key press the input handles itself; true when the key is one it takes. */
	boolean onKeyPressed(int key, int guard) {
		return acceptsKey(this, key, guard);
	}

	boolean acceptsChar(char c, int guard) {
		// A negative rangeStart means no range is set; the range includes both of its ends.
		if (this.rangeStart >= 0 && c >= this.rangeStart && c <= this.rangeEnd) {
			return true;
		}

		for (int index = 0; index < this.characters.length; ++index) {
			if (this.characters[index] == c) {
				return true;
			}
		}

		// Only with no range and no list does every character from space up pass by default.
		return this.rangeStart < 0 && this.characters.length == 0 && c >= ' ';
	}

	boolean onCharTyped(char c, byte guard) {
		return this.acceptsChar(c, 0);
	}

	void setCharacter(char c, int index, int guard) {
		if (index >= this.characters.length) {
			// The list grows to fit index; any slots skipped over hold char 0.
			char[] grown = new char[index + 1];
			System.arraycopy(this.characters, 0, grown, 0, this.characters.length);
			this.characters = grown;
		}

		this.characters[index] = c;
	}

	void setRange(int start, int end, short guard) {
		this.rangeStart = start;
		this.rangeEnd = end;
	}
}
