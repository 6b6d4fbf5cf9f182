/**
 * Text whose layout depends on an indent width: commitBuffer lays it out again and reports whether
 * that changed it, notifyChange tells its listener, invalidate drops the layout.
 */
public class TextBuffer {

	int indentWidth;

	int laidOutIndent = -1;

	int changes;

	TextBuffer() {
	}

	boolean commitBuffer(int guard) {
		// The width is compared in its multiplied form, so laidOutIndent holds that form too.
		int indent = this.indentWidth * 526154253;
		if (indent == this.laidOutIndent) {
			return false;
		}

		this.laidOutIndent = indent;
		return true;
	}

	void notifyChange(int guard) {
		++this.changes;
	}

	void invalidate() {
		// After this, the next commitBuffer normally lays out again and returns true.
		this.laidOutIndent = -1;
	}
}
