/**
 * Fades one request out: each advance lowers its volume by a step, so that it reaches 0 after the
 * given number of advances, and then stops its synth. The request is taken at construction, from
 * the queued entries when fromQueue is set and from the pending ones otherwise; a negative or out
 * of range index leaves none and the fade ends at once.
 */
public class PanelConfigB extends Task {

	JingleMidiRequest request;

	int duration;

	public PanelConfigB(Task parent, int index, boolean fromQueue, int duration) {
		super(parent);
		taskName = "PanelConfigB";
		this.duration = duration;
		if (index < 0) {
			return;
		}

		if (fromQueue && index < SpriteCache.queuedEntries.size()) {
			this.request = (JingleMidiRequest) SpriteCache.queuedEntries.get(index);
		} else if (!fromQueue && index < SpriteCache.pendingEntries.size()) {
			this.request = (JingleMidiRequest) SpriteCache.pendingEntries.get(index);
		}
	}

	public boolean advance() {
		if (this.request == null || this.request.loader == null) {
			return true;
		}

		this.request.active = true;
		// Skips the fade and stops at once when the volume is already 0 or the synth is no longer
		// playing.
		if (this.request.volume > 0.0F && MidiSynth.isPlayingOf(this.request.loader, (byte) -64)) {
			// A zero duration drops the volume to 0 in one step.
			float step = this.duration <= 0 ? this.request.volume : (float) (this.request.subFileId * 300103545) / this.duration;
			// A step of 0 or less would never end the fade, so it takes the whole volume. The
			// floor of 0 keeps the last step from going negative.
			this.request.volume = Math.max(0.0F, this.request.volume - (step <= 0.0F ? this.request.volume : step));
			// The synth gets only the whole-number part: 2.7 is sent as 2.
			this.request.loader.setVolume((int) this.request.volume, -1013725000);
			if (this.request.volume > 0.0F) {
				return false;
			}
		}

		this.request.loader.stop(-1387583930);
		this.request.stopped = true;
		this.request.active = false;
		return true;
	}

	/**
	 * Script opcodes 5100 to 5399 come here from ModelLoader.dispatchByRange. None of them is
	 * implemented in this client, so each one is reported unknown (2), as the dispatcher expects
	 * for opcodes that no handler takes.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean primary, short guard) {
		return 2;
	}
}
