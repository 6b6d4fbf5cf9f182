/**
 * First step of a cross fade between the two pending requests: swaps them in
 * SpriteCache.pendingEntries, so that entry 0 is the one fading in, matching the swap SpriteCache
 * makes in selectedEntries when it queues this step.
 */
public class PanelGroup extends Task {

	public PanelGroup(Task parent) {
		super(parent);
		taskName = "PanelGroup";
	}

	public boolean advance() {
		// With fewer than two pending requests there is nothing to swap, and the step still
		// finishes.
		if (SpriteCache.pendingEntries.size() > 1) {
			// Only entries 0 and 1 swap; any further entries keep their places.
			Object first = SpriteCache.pendingEntries.get(0);
			SpriteCache.pendingEntries.set(0, SpriteCache.pendingEntries.get(1));
			SpriteCache.pendingEntries.set(1, first);
		}

		return true;
	}

	/**
	 * Script opcodes 2700 to 2799 come here from ModelLoader.dispatchByRange. None of them is
	 * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
	 * for opcodes that no handler takes.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean primary, int guard) {
		return 2;
	}
}
