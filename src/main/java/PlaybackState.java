/**
 * The synth a playback runs on.
 */
public class PlaybackState {

	/**
	 * This is not final, so the synth can be replaced after construction.
	 */
	MidiSynth stream;

	PlaybackState(MidiSynth stream) {
		this.stream = stream;
	}
}
