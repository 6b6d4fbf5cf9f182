/**
 * Raises the volume of a jingle request step by step toward a limit taken from its subFileId, one
 * step per advance or update call. Returning false means the fade continues; true means it has
 * finished. The constructor picks the request by index from SpriteCache.queuedEntries when
 * enabled, or from pendingEntries otherwise. A negative or out-of-range index leaves no request,
 * so the first call returns true. The request is marked active while stepping and inactive once
 * the limit is reached or playback stops.
 */
public class FadeInTask extends Task {

	public static int[] values;

	JingleMidiRequest task = null;

	static final int TASK_KEY = 53;

	int duration = 0;

	static final int MAX_DELAY = 1076101624;

	@Override
	public boolean advance() {
		if (task == null || task.loader == null) {
			return true;
		}

		task.active = true;
		try {
			if (task.volume < task.subFileId * 300103545 && MidiSynth.isPlayingOf(task.loader, (byte) -64)) {
				// Step is the limit divided by the duration. Example: limit 100 and duration 4
				// give a step of 25, so the volume climbs 25, 50, 75, 100. A zero step is replaced
				// by the whole limit.
				float step = 0 == duration * 1861536467 ? duration * -677210511 : (float) (task.subFileId * 300103545) / (duration * -677210511);
				task.volume += 0.0F == step ? task.subFileId * 300103545 : step;
				// Clamps the last step. Example: limit 100 and duration 3 give steps of 33.3;
				// after three calls the volume is 99.9, and the fourth call would reach 133.3 but
				// is cut to 100.
				if (task.volume > 300103545 * task.subFileId) {
					task.volume = task.subFileId * 300103545;
				}

				task.loader.setVolume((int) task.volume, -1013725000);
				return false;
			}
		} catch (Exception e) {
			// Any exception in a step is reported and ends the task.
			reportError(e.getMessage(), -923409037);
			return true;
		}

		// Reached when the volume is already at the limit or the loader is no longer playing.
		task.active = false;
		return true;
	}

	@Override
	public boolean update(byte check) {
		try {
			if (this.task != null) {
				if (check != 40) {
					throw new IllegalStateException();
				}

				if (this.task.loader != null) {
					this.task.active = true;
					try {
						if (this.task.volume < this.task.subFileId * 300103545) {
							if (check != 40) {
								throw new IllegalStateException();
							}

							if (MidiSynth.isPlayingOf(this.task.loader, (byte) 80)) {
								if (check != 40) {
									throw new IllegalStateException();
								}

								float step;
								if (0 == duration * -677210511) {
									if (check != 40) {
										throw new IllegalStateException();
									}

									step = duration * -677210511;
								} else {
									step = (float) (this.task.subFileId * 300103545) / (duration * -677210511);
								}

								JingleMidiRequest request = this.task;
								float volume = request.volume;
								float delta;
								if (0.0F == step) {
									if (check != 40) {
										throw new IllegalStateException();
									}

									delta = this.task.subFileId * 300103545;
								} else {
									delta = step;
								}

								request.volume = volume + delta;
								if (this.task.volume > 300103545 * this.task.subFileId) {
									if (check != 40) {
										throw new IllegalStateException();
									}

									this.task.volume = this.task.subFileId * 300103545;
								}

								this.task.loader.setVolume((int) this.task.volume, 339244867);
								return false;
							}
						}
					} catch (Exception e) {
						reportError(e.getMessage(), -948349127);
						return true;
					}

					this.task.active = false;
					return true;
				}

				if (check != 40) {
					throw new IllegalStateException();
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "so.af(" + ')');
		}
	}

	public FadeInTask(Task parent, int index, boolean enabled, int delay) {
		super(parent);
		taskName = "FadeInTask";

		if (index < 0) {
			return;
		}

		if (enabled && index < SpriteCache.queuedEntries.size()) {
			task = (JingleMidiRequest) SpriteCache.queuedEntries.get(index);
		} else if (!enabled && index < SpriteCache.pendingEntries.size()) {
			task = (JingleMidiRequest) SpriteCache.pendingEntries.get(index);
		}

		// The delay is kept in stored form and read back when each step is computed.
		duration = delay * -276927855;
	}
}
