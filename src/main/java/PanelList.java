import java.util.ArrayList;

/**
 * Last step for the requests being replaced: each one in the list has its synth stopped, reset
 * and muted, and leaves SpriteCache.pendingEntries. Listeners hear onFade for it, as in
 * SpriteCache.resetAll.
 */
public class PanelList extends Task {

	final ArrayList requests;

	public PanelList(Task parent, ArrayList requests) {
		super(parent);
		this.requests = requests;
		taskName = "PanelList";
	}

	public boolean advance() {
		for (int index = 0; index < this.requests.size(); index++) {
			JingleMidiRequest request = (JingleMidiRequest) this.requests.get(index);
			if (request == null) {
				continue;
			}

			// A request without a synth is still marked stopped, removed and reported.
			if (request.loader != null) {
				request.loader.stop(-1387583930);
				request.loader.reset(1991819858);
				request.loader.setVolume(0, -774116742);
				request.loader.mode = 0;
			}

			request.stopped = true;
			// Removes the first equal entry only. A request that is not pending leaves the list
			// unchanged, and listeners still hear onFade for it.
			SpriteCache.pendingEntries.remove(request);

			for (int listener = 0; listener < SpriteCache.listeners.size(); listener++) {
				((PlaybackListener) SpriteCache.listeners.get(listener)).onFade(request.archiveId * 1633172061, request.groupId * 1874982089, (byte) 1);
			}
		}

		return true;
	}
}
