/**
 * The per-channel settings that a playing MIDI voice was started with. A StreamNode keeps a
 * reference while it plays and drops it when it is reset.
 */
public class CubicSolver {

	/**
	 * The MIDI channel, 0 to 15.
	 */
	final int channel;

	CubicSolver(int channel) {
		// Fixed for the life of the object.
		this.channel = channel;
	}
}
