/**
 * Server override of the options of one scene object: the object with id locId on tile (tileX,
 * tileY) of level. An option can be hidden or given another text. The int fields are stored
 * multiplied by constants and read back through -1807644487, -1300241925, 1520132353 and
 * -1768533279.
 */
public class ObjectOpOverride extends Node {

	int level;

	int tileX;

	int tileY;

	int locId;

	final boolean[] hidden = new boolean[5];

	final String[] texts = new String[5];

	ObjectOpOverride(int level, int tileX, int tileY, int locId) {
		this.level = level * 96992649;
		this.tileX = tileX * -1800666829;
		this.tileY = tileY * 522559233;
		this.locId = locId * 659190049;
	}

	boolean showsOption(int option, int guard) {
		// Options outside 0 to 4 are never hidden, so they always show.
		return option < 0 || option >= 5 || !this.hidden[option];
	}

	boolean hasOptionText(int option, byte guard) {
		return option >= 0 && option < 5 && this.texts[option] != null;
	}

	String getOptionText(int option, int guard) {
		// There is no range check here. Call hasOptionText first, since an option outside 0 to 4
		// throws ArrayIndexOutOfBoundsException.
		return this.texts[option];
	}
}
