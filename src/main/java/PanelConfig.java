import java.util.ArrayList;

/**
 * Load step of a music transition. Each queued request gets its track read from its archive and a
 * synth from SpriteCache.pendingSource that is not already playing a pending request; the synth
 * then loads the instruments of the track from the patch and sample archives. The step stays
 * scheduled until every queued request is ready.
 */
public class PanelConfig extends Task {

	final Archive patches;

	final Archive samples;

	final Archive effects;

	public PanelConfig(Task parent, Archive patches, Archive samples, Archive effects) {
		super(parent);
		this.patches = patches;
		this.samples = samples;
		this.effects = effects;
		taskName = "PanelConfig";
	}

	public boolean advance() {
		// Stays true only when every queued request has its track and a synth that has loaded it.
		// A false result keeps the step scheduled for another advance.
		boolean ready = true;

		for (int index = 0; index < SpriteCache.queuedEntries.size(); index++) {
			JingleMidiRequest request = (JingleMidiRequest) SpriteCache.queuedEntries.get(index);
			if (request == null) {
				continue;
			}

			if (request.track == null) {
				request.track = MidiSequence.fromArchive(request.archive, request.archiveId * 1633172061, request.groupId * 1874982089);
				if (request.track == null) {
					// The archive has not fetched the file yet; the next advance tries again.
					ready = false;
					continue;
				}
			}

			// A request played again may find its synth taken by another since (a jingle's).
			if (request.loader == null || holds(SpriteCache.pendingEntries, request.loader)) {
				request.loader = freeSynth();
				if (request.loader == null) {
					// Ends the step at once, leaving this request and any later ones without a
					// loaded track.
					reportError("no free synth for music request", -923409037);
					return true;
				}
			}

			// A false result keeps the step scheduled, and loadTrack is called again on the next
			// advance.
			if (!request.loader.loadTrack(request.track, this.patches, this.samples, this.effects)) {
				ready = false;
			}
		}

		return ready;
	}

	/**
	 * A synth of pendingSource that neither a pending nor another queued request holds, or null
	 * when all are taken.
	 */
	static MidiSynth freeSynth() {
		ArrayList source = SpriteCache.pendingSource;
		if (source == null) {
			return null;
		}

		for (int index = 0; index < source.size(); index++) {
			MidiSynth synth = (MidiSynth) source.get(index);
			if (!holds(SpriteCache.pendingEntries, synth) && !holds(SpriteCache.queuedEntries, synth)) {
				return synth;
			}
		}

		return null;
	}

	/**
	 * Compares each request's loader by identity; null entries are skipped.
	 */
	static boolean holds(java.util.List requests, MidiSynth synth) {
		for (int index = 0; index < requests.size(); index++) {
			JingleMidiRequest request = (JingleMidiRequest) requests.get(index);
			if (request != null && request.loader == synth) {
				return true;
			}
		}

		return false;
	}
}
