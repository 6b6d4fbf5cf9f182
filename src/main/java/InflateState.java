/**
 * One playing copy of a PcmSound: where it reads, how fast, how loud and where it is panned. It
 * adds its samples into the mixer's buffer through ClassLookup.inflate, which picks one of the
 * static mixing loops below.
 *
 * Positions are in source samples with 8 fractional bits, so step 256 reads one source sample per
 * output frame. Volumes given to create and setWindow run from 0 to 255, out of 256; inside, the
 * current volumes keep 12 more fractional bits so that ramps can move by less than one step per
 * frame. Pan runs from 0 (left) through 8192 (centre) to 16384 (right). In stereo the buffer holds
 * two ints per frame, left then right.
 */
public class InflateState extends AudioSource {

	/**
	 * leftOf and rightOf scale by min(8192, side) >> 13, so at centre both sides get the full
	 * volume. Volume 100 << 12 = 409600 at pan 4096 gives left 409600 and right 409600 * 4096 >>
	 * 13 = 204800.
	 */
	static final int CENTRE_PAN = 8192;

	/**
	 * The PcmSound being played.
	 */
	BaseRecord sound;

	/**
	 * The read position in source samples, with 8 fractional bits.
	 */
	int position;

	/**
	 * How far position moves per output frame, with 8 fractional bits.
	 */
	int step;

	/**
	 * The rate given to create: 256 plays the sound at the pitch it was recorded at.
	 */
	int rate;

	/**
	 * The volume the stream plays at once any ramp is over, 0 to 255.
	 */
	int targetVolume;

	/**
	 * 0 is left, 8192 centre, 16384 right; ramps keep the pan fixed.
	 */
	int pan;

	int volume;

	/**
	 * Added to volume on each frame of a ramp, in the same 12-bit fixed point.
	 */
	int volumeStep;

	int leftVolume;

	int rightVolume;

	int leftVolumeStep;

	int rightVolumeStep;

	/**
	 * Frames left in the running volume ramp; 0 when no ramp runs.
	 */
	int rampRemaining;

	/**
	 * Times the loop section is still to be repeated; -1 repeats it for ever, 0 plays on to the end
	 * of the sound.
	 */
	int loopsLeft;

	/**
	 * Set by advance: the stream stops once its fade-out ramp is over.
	 */
	boolean fadingOut;

	/**
	 * Set once the stream has played out or faded out; it then adds nothing more.
	 */
	boolean finished;

	InflateState(PcmSound sound, int rate, int volume, int pan) {
		this.sound = sound;
		this.pan = pan;
		this.setRateValue(rate);
		this.targetVolume = volume;
		// Volumes keep 12 extra fractional bits: volume 255 is held as 255 << 12 = 1044480.
		this.volume = volume << 12;
		this.leftVolume = leftOf(this.volume, pan);
		this.rightVolume = rightOf(this.volume, pan);
	}

	/**
	 * A stream that plays sound from its start at the given rate, volume and pan, with no ramp
	 * running and no looping.
	 */
	public static InflateState create(PcmSound sound, int rate, int volume, int pan) {
		return new InflateState(sound, rate, volume, pan);
	}

	void setRateValue(int rate) {
		this.rate = rate;
		// SoundMixer.sampleRate is stored encoded; this multiplier gives the real output rate.
		int outputRate = SoundMixer.sampleRate * 693833959;
		int soundRate = ((PcmSound) this.sound).sampleRate;
		if (outputRate > 0 && soundRate > 0) {
			// step = rate * soundRate / outputRate: a 22050 sound at rate 256 on a 44100 output
			// gives step 128, half a source sample per frame. The long product keeps rate *
			// soundRate from overflowing.
			this.step = (int) ((long) rate * soundRate / outputRate);
		} else {
			// Without both rates, rate itself is the step, as if the sound were recorded at the
			// output rate.
			this.step = rate;
		}
	}

	/**
	 * The rate given to create.
	 */
	public int getPosition() {
		return this.rate;
	}

	/**
	 * The volume given to create or to setWindow, 0 to 255.
	 */
	public int getRemaining() {
		return this.targetVolume;
	}

	/**
	 * The pan given to create.
	 */
	public int getLimit() {
		return this.pan;
	}

	/**
	 * Sets how many times the sound's loop section repeats; -1 repeats it for as long as the stream
	 * plays. A sound whose loop start is not before its loop end never loops.
	 */
	public void setRate(int loops) {
		this.loopsLeft = loops;
	}

	/**
	 * Ramps the volume from where it is now to the given volume over frames output frames.
	 */
	public void setWindow(int frames, int volume) {
		this.targetVolume = volume;
		this.startRamp(frames, volume << 12);
	}

	/**
	 * Fades the stream out over frames output frames; once the fade is over it stops.
	 */
	public void advance(int frames) {
		this.fadingOut = true;
		this.targetVolume = 0;
		this.startRamp(frames, 0);
		// A fade of zero frames leaves no ramp to end, so the stream stops here.
		if (this.rampRemaining == 0) {
			this.stop();
		}
	}

	/**
	 * True while a fade started by advance is still running: the stream has been let go but has
	 * not fallen silent yet, so it still needs mixing.
	 */
	public boolean isExhausted() {
		return this.fadingOut && !this.finished;
	}

	void startRamp(int frames, int target) {
		int left = leftOf(target, this.pan);
		int right = rightOf(target, this.pan);
		// A ramp of zero or fewer frames jumps straight to the target.
		if (frames <= 0) {
			this.volume = target;
			this.leftVolume = left;
			this.rightVolume = right;
			this.volumeStep = 0;
			this.leftVolumeStep = 0;
			this.rightVolumeStep = 0;
			this.rampRemaining = 0;
			return;
		}
		// Integer division drops the remainder: 0 to 1044480 over 1000 frames steps 1044 and
		// reaches 1044000. endRamp then sets the exact end.
		this.volumeStep = (target - this.volume) / frames;
		this.leftVolumeStep = (left - this.leftVolume) / frames;
		this.rightVolumeStep = (right - this.rightVolume) / frames;
		this.rampRemaining = frames;
	}

	/**
	 * Called when a ramp has run its course. The volumes are set exactly to the ramp's end, and a
	 * fade-out stops the stream, in which case the result is true.
	 */
	boolean endRamp() {
		// After advance targetVolume is 0, so a fade ends fully silent.
		int target = this.targetVolume << 12;
		this.volume = target;
		this.leftVolume = leftOf(target, this.pan);
		this.rightVolume = rightOf(target, this.pan);
		this.volumeStep = 0;
		this.leftVolumeStep = 0;
		this.rightVolumeStep = 0;
		this.rampRemaining = 0;
		if (this.fadingOut) {
			this.stop();
			return true;
		}
		return false;
	}

	void stop() {
		// Once finished, readSamples and skipSamples do nothing more.
		this.finished = true;
		this.unlink();
	}

	static int leftOf(int volume, int pan) {
		// At pan 0 the left gets min(8192, 16384) = 8192, the full volume; at pan 16384 it gets
		// nothing.
		return (int) ((long) volume * Math.min(CENTRE_PAN, 16384 - pan) >> 13);
	}

	static int rightOf(int volume, int pan) {
		return (int) ((long) volume * Math.min(CENTRE_PAN, pan) >> 13);
	}

	boolean loops() {
		PcmSound pcm = (PcmSound) this.sound;
		// Looping needs repeats left and a non-empty loop section lying inside the samples;
		// otherwise the sound plays on to its end.
		return this.loopsLeft != 0 && pcm.loopStart >= 0 && pcm.loopStart < pcm.loopEnd && pcm.loopEnd <= pcm.samples.length;
	}

	/**
	 * The read position the current pass may not reach: the loop end while looping, else the end
	 * of the sound.
	 */
	int readLimit() {
		PcmSound pcm = (PcmSound) this.sound;
		// << 8 puts the sample count in position's fixed-point units.
		return (this.loops() ? pcm.loopEnd : pcm.samples.length) << 8;
	}

	/**
	 * Sends position back by whole loop lengths while it is at or past the loop end and repeats
	 * are left.
	 */
	void wrap() {
		PcmSound pcm = (PcmSound) this.sound;
		// Shift binds looser than minus: this is (loopEnd - loopStart) << 8.
		int loopLength = pcm.loopEnd - pcm.loopStart << 8;
		// loopsLeft of -1 is never counted down, so it repeats for ever. With loop 200 to 1000,
		// position 1100 << 8 comes back to 300 << 8 in one pass.
		while (this.position >= pcm.loopEnd << 8 && this.loopsLeft != 0) {
			this.position -= loopLength;
			if (this.loopsLeft > 0) {
				this.loopsLeft--;
			}
		}
	}

	/**
	 * Adds length frames of the sound into samples from offset on. Once the repeats are used up
	 * the sound plays on past its loop end, and once it has played out the stream stops.
	 */
	public void readSamples(int[] samples, int offset, int length) {
		int end = offset + length;
		while (offset < end && !this.finished) {
			int limit = this.readLimit();
			// At the loop end with repeats left, wrap and take the next pass.
			if (this.position >= limit && this.loops()) {
				this.wrap();
				continue;
			}
			// Past the end with no looping, or a negative position, ends the stream.
			if (this.position >= limit || this.position < 0) {
				this.stop();
				return;
			}
			PcmSound pcm = (PcmSound) this.sound;
			// limit stops the mixing loop at the loop or sound end, and lastIndex keeps
			// interpolation inside the samples. The frame returned becomes the next start.
			offset = ClassLookup.inflate(this, samples, offset, limit, end, pcm.samples.length - 1);
		}
	}

	@Override
	public void fill(int[] samples, int offset, int length) {
		this.readSamples(samples, offset, length);
	}

	/**
	 * Moves on by length frames without adding anything, keeping ramps and loops in step.
	 */
	@Override
	protected void skipSamples(int length) {
		if (this.finished || length <= 0) {
			return;
		}
		if (this.rampRemaining > 0) {
			// Only the part of the skip inside the ramp moves the volumes.
			int frames = Math.min(length, this.rampRemaining);
			this.volume += this.volumeStep * frames;
			this.leftVolume += this.leftVolumeStep * frames;
			this.rightVolume += this.rightVolumeStep * frames;
			this.rampRemaining -= frames;
			// When the ramp was a fade-out, endRamp has stopped the stream and position need not
			// move.
			if (this.rampRemaining == 0 && this.endRamp()) {
				return;
			}
		}
		// long keeps step * length from overflowing on long skips.
		long moved = (long) this.position + (long) this.step * length;
		PcmSound pcm = (PcmSound) this.sound;
		if (this.loops() && moved >= pcm.loopEnd << 8) {
			long loopLength = (long) (pcm.loopEnd - pcm.loopStart) << 8;
			// The number of times the loop end is crossed. With loop 100 to 300 and moved at 650
			// (all << 8): (650 - 300) / 200 + 1 = 2 passes, landing at 250 << 8.
			long passes = (moved - ((long) pcm.loopEnd << 8)) / loopLength + 1;
			// With fewer repeats left than passes, they are used up and the rest plays on past the
			// loop end.
			if (this.loopsLeft > 0 && passes > this.loopsLeft) {
				moved -= this.loopsLeft * loopLength;
				this.loopsLeft = 0;
			} else {
				moved -= passes * loopLength;
				if (this.loopsLeft > 0) {
					this.loopsLeft -= (int) passes;
				}
			}
		}
		// Moving past the end of the sound stops the stream.
		if (moved >= (long) pcm.samples.length << 8) {
			this.stop();
			return;
		}
		this.position = (int) moved;
	}

	/**
	 * One playing sound takes one unit of the mixer's budget.
	 */
	@Override
	protected int cost() {
		return 1;
	}

	/**
	 * The frames from start that can be written before reaching end or before position reaches
	 * limit.
	 */
	static int framesBefore(int position, int step, int start, int end, int limit) {
		int frames = end - start;
		// A step of zero or less never reaches limit, so only end bounds the frames.
		if (step > 0) {
			// Rounded up, counting frames while position < limit. Position 0, step 256 and limit
			// 1000 give (1000 + 255) / 256 = 4 frames, read at 0, 256, 512 and 768.
			long available = ((long) limit - position + step - 1) / step;
			if (available < frames) {
				// A position already at or past limit gives 0 frames, not a negative count.
				frames = (int) Math.max(0L, available);
			}
		}
		return frames;
	}

	static int sampleAt(short[] data, int index, boolean eightBit) {
		// Eight-bit samples are shifted up to the same 16-bit scale as the others.
		return eightBit ? data[index] << 8 : data[index];
	}

	static boolean eightBit(InflateState state) {
		return NodeIterator.readFlag((PcmSound) state.sound);
	}

	/**
	 * The sample at a fractional position, read between the sample there and the next one. The
	 * next one is never read past lastIndex.
	 */
	static int interpolate(short[] data, int position, int lastIndex, boolean eightBit) {
		int index = position >> 8;
		int first = sampleAt(data, index, eightBit);
		// At the last index there is no next sample, so it is not blended.
		if (index >= lastIndex) {
			return first;
		}
		int second = sampleAt(data, index + 1, eightBit);
		// Linear blend by the 8 fractional bits: first 100, second 200 and fraction 64 give 100 +
		// 100 * 64 / 256 = 125.
		return first + ((second - first) * (position & 255) >> 8);
	}

	// The mixing loops. Each adds frames from start until it reaches end or position reaches limit,
	// stores where it stopped in the state, and returns the frame it stopped at. The leading and
	// middle int arguments that they do not use are kept for their callers' sake.

	static int mixMono(short[] data, int[] samples, int position, int start, int volume, int unused, int end, int limit, InflateState state) {
		boolean eightBit = eightBit(state);
		// These loops read exactly one sample per frame, hence the fixed step of 256.
		int frames = framesBefore(position, 256, start, end, limit);
		// volume >> 12 leaves 0 to 255, and the product >> 8 scales the sample by that over 256.
		int gain = volume >> 12;
		int index = position >> 8;
		for (int frame = start; frame < start + frames; frame++) {
			samples[frame] += sampleAt(data, index++, eightBit) * gain >> 8;
		}
		// The stored position is a whole sample; any fraction it had is dropped.
		state.position = index << 8;
		return start + frames;
	}

	static int mixMonoRamp(short[] data, int[] samples, int position, int start, int volume, int volumeStep, int unused, int end, int limit, InflateState state) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, 256, start, end, limit);
		int index = position >> 8;
		for (int frame = start; frame < start + frames; frame++) {
			samples[frame] += sampleAt(data, index++, eightBit) * (volume >> 12) >> 8;
			volume += volumeStep;
		}
		state.position = index << 8;
		state.volume = volume;
		// The side volumes move on by the same frames, so all three stay at the same point of the
		// ramp.
		state.leftVolume += state.leftVolumeStep * frames;
		state.rightVolume += state.rightVolumeStep * frames;
		return start + frames;
	}

	static int mixStereo(int unused, short[] data, int[] samples, int position, int start, int leftVolume, int rightVolume, int unused2, int end, int limit, InflateState state, boolean eightBit) {
		int frames = framesBefore(position, 256, start, end, limit);
		int left = leftVolume >> 12;
		int right = rightVolume >> 12;
		int index = position >> 8;
		for (int frame = start; frame < start + frames; frame++) {
			int sample = sampleAt(data, index++, eightBit);
			// Stereo frames are two ints wide: frame f writes samples[2f] for left and samples[2f
			// + 1] for right.
			samples[frame << 1] += sample * left >> 8;
			samples[(frame << 1) + 1] += sample * right >> 8;
		}
		state.position = index << 8;
		return start + frames;
	}

	static int mixStereoRamp(int unused, short[] data, int[] samples, int position, int start, int leftVolume, int rightVolume, int leftStep, int rightStep, int unused2, int end, int limit, InflateState state) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, 256, start, end, limit);
		int index = position >> 8;
		for (int frame = start; frame < start + frames; frame++) {
			int sample = sampleAt(data, index++, eightBit);
			samples[frame << 1] += sample * (leftVolume >> 12) >> 8;
			samples[(frame << 1) + 1] += sample * (rightVolume >> 12) >> 8;
			leftVolume += leftStep;
			rightVolume += rightStep;
		}
		state.position = index << 8;
		state.leftVolume = leftVolume;
		state.rightVolume = rightVolume;
		// Likewise the mono volume moves on with the side volumes.
		state.volume += state.volumeStep * frames;
		return start + frames;
	}

	static int resampleMono(int unused, int unused2, short[] data, int[] samples, int position, int start, int volume, int unused3, int end, int limit, InflateState state, int step, int lastIndex) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, step, start, end, limit);
		int gain = volume >> 12;
		for (int frame = start; frame < start + frames; frame++) {
			samples[frame] += interpolate(data, position, lastIndex, eightBit) * gain >> 8;
			position += step;
		}
		state.position = position;
		return start + frames;
	}

	static int resampleMonoRamp(int unused, int unused2, short[] data, int[] samples, int position, int start, int volume, int volumeStep, int unused3, int end, int limit, InflateState state, int step, int lastIndex) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, step, start, end, limit);
		for (int frame = start; frame < start + frames; frame++) {
			samples[frame] += interpolate(data, position, lastIndex, eightBit) * (volume >> 12) >> 8;
			volume += volumeStep;
			position += step;
		}
		state.position = position;
		state.volume = volume;
		state.leftVolume += state.leftVolumeStep * frames;
		state.rightVolume += state.rightVolumeStep * frames;
		return start + frames;
	}

	static int resampleStereo(int unused, int unused2, short[] data, int[] samples, int position, int start, int leftVolume, int rightVolume, int unused3, int end, int limit, InflateState state, int step, int lastIndex) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, step, start, end, limit);
		int left = leftVolume >> 12;
		int right = rightVolume >> 12;
		for (int frame = start; frame < start + frames; frame++) {
			int sample = interpolate(data, position, lastIndex, eightBit);
			samples[frame << 1] += sample * left >> 8;
			samples[(frame << 1) + 1] += sample * right >> 8;
			position += step;
		}
		state.position = position;
		return start + frames;
	}

	static int resampleStereoRamp(int unused, int unused2, short[] data, int[] samples, int position, int start, int leftVolume, int rightVolume, int leftStep, int rightStep, int unused3, int end, int limit, InflateState state, int step, int lastIndex) {
		boolean eightBit = eightBit(state);
		int frames = framesBefore(position, step, start, end, limit);
		for (int frame = start; frame < start + frames; frame++) {
			int sample = interpolate(data, position, lastIndex, eightBit);
			samples[frame << 1] += sample * (leftVolume >> 12) >> 8;
			samples[(frame << 1) + 1] += sample * (rightVolume >> 12) >> 8;
			leftVolume += leftStep;
			rightVolume += rightStep;
			position += step;
		}
		state.position = position;
		state.leftVolume = leftVolume;
		state.rightVolume = rightVolume;
		state.volume += state.volumeStep * frames;
		return start + frames;
	}
}
