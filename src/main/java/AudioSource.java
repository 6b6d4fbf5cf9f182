/**
 * A node in the tree of sound sources that the mixer draws from. A source adds its samples into
 * a buffer (mixInto, reached through mix while active) or only advances past them (skip), and may
 * have child sources that it walks with firstChild and nextChild.
 *
 * Subclasses name their hooks differently, so every hook below falls back to the base one of its
 * family: a subclass overrides whichever name it uses. SoundQueue fills through fill and skips
 * through skip; SampleStream mixes through mixInto and skips through skipSamples.
 */
public abstract class AudioSource extends CacheEntry2 {

	/**
	 * Set by the mixer's activation pass for the sources that fit its budget. An inactive source
	 * is skipped instead of mixed, so it keeps time without being heard.
	 */
	volatile boolean active = true;

	/**
	 * The next source queued in the same level bucket of the mixer. It is separate from the list
	 * links, so a source can sit in its parent's list and in a bucket at once.
	 */
	AudioSource next;

	/**
	 * The loudness level the mixer last queued this source at, 0 to 255.
	 */
	int level;

	/**
	 * Sources sharing a group share one budget counter in the mixer; null when the source has no
	 * group.
	 */
	NodeGroup group;

	protected AudioSource() {
	}

	/**
	 * Mixes length samples at offset when active, or skips them when not.
	 */
	public void mix(int[] samples, int offset, int length) {
		// Read once per call, so a change to active takes effect from the next call and never
		// splits one length.
		if (this.active) {
			this.mixInto(samples, offset, length);
		} else {
			// An inactive source still advances by length, which keeps it in step for when it is
			// heard again.
			this.skip(length);
		}
	}

	/**
	 * How much of the mixer's budget this source uses while active. Mixing nodes report 0.
	 */
	protected int cost() {
		// If nothing along cost, queuedSamples and getLatencyA is overridden, the chain ends at 0,
		// so the source takes none of the budget.
		return this.queuedSamples();
	}

	/**
	 * The share of its parent's level a child gets, out of 256.
	 */
	protected int mixLevel() {
		// A child that does not override this is scaled by 255/256 of its parent's level.
		return 255;
	}

	// First child: firstChild, firstSource, peekReady and their other names.

	protected AudioSource firstChild() {
		// An override of firstChild must not call firstSource2, firstSource3, peekNextReady or
		// peekFirst, since those call back into firstChild and would recurse without end.
		return this.firstSource();
	}

	protected AudioSource firstSource() {
		// The chain ends at peekReady, so overriding any one of firstChild, firstSource or
		// peekReady is seen by every other name.
		return this.peekReady();
	}

	/**
	 * A source without children has none to give.
	 */
	protected AudioSource peekReady() {
		return null;
	}

	protected AudioSource firstSource2() {
		return this.firstChild();
	}

	protected AudioSource firstSource3() {
		return this.firstChild();
	}

	protected AudioSource peekNextReady() {
		return this.firstChild();
	}

	protected AudioSource peekFirst() {
		return this.firstChild();
	}

	// Next child: nextChild, nextSource, pollNextReady and their other names.

	protected AudioSource nextChild() {
		// The same rule holds here: the numbered and poll names call nextChild, so nextChild must
		// not call them.
		return this.nextSource();
	}

	protected AudioSource nextSource() {
		return this.pollNextReady();
	}

	protected AudioSource pollNextReady() {
		return null;
	}

	protected AudioSource nextSource2() {
		return this.nextChild();
	}

	protected AudioSource nextSource3() {
		return this.nextChild();
	}

	protected AudioSource nextSource4() {
		return this.nextChild();
	}

	protected AudioSource nextSource5() {
		return this.nextChild();
	}

	protected AudioSource pollNext() {
		return this.nextChild();
	}

	protected AudioSource pollFollowing() {
		return this.nextChild();
	}

	protected AudioSource pollAfter() {
		return this.nextChild();
	}

	protected AudioSource pollLast() {
		return this.nextChild();
	}

	// Mixing: mixInto, fill and their other names. Each adds into samples from offset on.

	protected void mixInto(int[] samples, int offset, int length) {
		// mix reaches only mixInto and fill, so overriding only fill2 through mixMuted never
		// changes what mix adds.
		this.fill(samples, offset, length);
	}

	/**
	 * A source that overrides no mixing hook adds nothing.
	 */
	public void fill(int[] samples, int offset, int length) {
	}

	public void fill2(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	public void fill3(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	public void fill4(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	protected void mixIntoAll(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	protected void mixPlain(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	protected void mixMuted(int[] samples, int offset, int length) {
		this.mixInto(samples, offset, length);
	}

	// Skipping: skip, skipSamples and their other names. Each advances by length samples.

	public void skip(int length) {
		// Likewise skip reaches skipSamples, and overriding only skip2 through skipTimed has no
		// effect on mix.
		this.skipSamples(length);
	}

	/**
	 * A source that overrides no skipping hook has no position to advance.
	 */
	protected void skipSamples(int length) {
	}

	public void skip2(int length) {
		this.skip(length);
	}

	public void skip3(int length) {
		this.skip(length);
	}

	public void skip4(int length) {
		this.skip(length);
	}

	protected void skipPlain(int length) {
		this.skip(length);
	}

	protected void skipMuted(int length) {
		this.skip(length);
	}

	protected void skipTimed(int length) {
		this.skip(length);
	}

	// Budget: cost, queuedSamples, getLatencyA and their other names.

	protected int queuedSamples() {
		return this.getLatencyA();
	}

	protected int getLatencyA() {
		return 0;
	}

	protected int queuedSamples2() {
		return this.cost();
	}

	protected int queuedSamples3() {
		return this.cost();
	}

	protected int queuedSamples4() {
		return this.cost();
	}

	protected int getLatencyB() {
		return this.cost();
	}

	protected int getLatencyC() {
		return this.cost();
	}

	protected int getReadCount() {
		return this.cost();
	}
}
