/**
 * Starts the queued requests: each one that has a synth starts playing its track at volume 0 and
 * moves from SpriteCache.queuedEntries to the end of pendingEntries. The wrapped task (the fade
 * in) then runs on the following advances until it reports itself finished.
 */
public class PanelWrapper extends Task {

	final Task inner;

	boolean started;

	public PanelWrapper(Task inner) {
		super(null);
		this.inner = inner;
		taskName = "PanelWrapper";
	}

	public boolean advance() {
		// The move runs on the first advance only; later advances only drive the inner task.
		if (!this.started) {
			this.started = true;

			while (!SpriteCache.queuedEntries.isEmpty()) {
				JingleMidiRequest request = (JingleMidiRequest) SpriteCache.queuedEntries.removeFirst();
				// Requests missing a synth or a track leave the queue here and never become
				// pending.
				if (request != null && request.loader != null && request.track != null) {
					request.loader.setVolume(0, -1013725000);
					request.loader.playTrack(request.track, request.looping);
					request.volume = 0.0F;
					SpriteCache.pendingEntries.add(request);
				}
			}
		}

		return this.inner == null || this.inner.update((byte) 40);
	}
}
