/**
 * A non-player character of a world view. localX and localY are its fine position (128 units per
 * tile) and index its slot in the world view's npc table; the int fields are stored multiplied by
 * constants and read back through 303437413, -1160761169 and -1651928137.
 */
public class Npc extends Node {

	ObjectDef definition;

	int index;

	int localX;

	int localY;

	/** Per-npc model overrides sent by the server, or null. */
	NpcOverrides overrides;

	Npc() {
	}

	NpcOverrides getOverrides(int guard) {
		return this.overrides;
	}
}
