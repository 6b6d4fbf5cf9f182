/**
 * Declares three void callbacks, for loop, seek and fade events.
 */
public interface PlaybackListener {

	void onLoop(int count, int index);

	void onSeek(int position, int sample);

	void onFade(int level, int duration, byte flag);
}
