/**
 * First step of a music transition: clears the play state of every queued request, so the load
 * and fade steps that follow start from silence.
 */
public class PanelHeader extends Task {

	public PanelHeader(Task parent) {
		super(parent);
		taskName = "PanelHeader";
	}

	public boolean advance() {
		for (int index = 0; index < SpriteCache.queuedEntries.size(); index++) {
			JingleMidiRequest request = (JingleMidiRequest) SpriteCache.queuedEntries.get(index);
			// Null entries are skipped. Volume 0 matches the volume PanelWrapper gives each
			// request when it starts it.
			if (request != null) {
				request.loaded = false;
				request.paused = false;
				request.stopped = false;
				request.active = false;
				request.volume = 0.0F;
			}
		}

		return true;
	}
}
