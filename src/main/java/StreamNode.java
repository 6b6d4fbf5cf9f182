/**
 * A voice queued in a sample stream, holding its buffers and playback state.
 */
public class StreamNode extends CacheEntry2 {

	static final int FLAG_ACTIVE = 1;

	int startOffset;

	int channelIndex;

	PcmSound sourceBuffer;

	int flagsIndex;

	int muteFlag;

	int rateIndex;

	int pendingCount;

	int fadeStart;

	int fadeLength;

	int phase;

	int gainCode;

	CubicSolver channelState;

	Patch envelope;

	StreamNode() {
	}

	/**
	 * Drops the four object references; int fields such as remaining and accumulator keep their
	 * values.
	 */
	void reset(byte unused) {
		try {
			this.envelope = null;
			this.sourceBuffer = null;
			this.channelState = null;
			this.currentBuffer = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "no.af(" + ')');
		}
	}

	void clearRefs() {
		this.envelope = null;
		this.sourceBuffer = null;
		this.channelState = null;
		this.currentBuffer = null;
	}

	void clearRefsAlt() {
		this.envelope = null;
		this.sourceBuffer = null;
		this.channelState = null;
		this.currentBuffer = null;
	}

	int delayCount;

	int loopCount;

	/**
	 * Replaced by a new buffer from sourceBuffer whenever SampleStream sees the phase wrap on a
	 * retriggering channel.
	 */
	InflateState currentBuffer;

	int remaining;

	/**
	 * Phase counter that SampleStream advances per sample and reduces by 1048576 at each wrap.
	 */
	int accumulator;

	int readPosition;

	/**
	 * Picks the envelope's tileHeights entry whose sign decides rate -1 in SampleStream.
	 */
	int stateIndex;

	int fadeRate;

	public static final int MAX_DEPTH = 37;

	static final int BLOCK_SIZE = 1048576;

}
