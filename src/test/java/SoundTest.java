import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import net.runelite.api.hooks.PrintingCallbacks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sound job: sound effects queued by the game, synthesized from their encoded form, played as
 * streams through the sound queue and the mixer; music tracks decoded and run by the synth; and
 * the rules of the envelopes, filters, loops and clipping they rest on. No audio device is opened:
 * the mixers used are the plain SoundMixer, which only mixes, and one that keeps what it is
 * handed; the output's conversion is checked against a stand-in line.
 */
class SoundTest {

	static final int RATE = 22050;

	/** The shared state the tests set, kept to be put back for the other jobs' tests. */
	Object[] saved;

	@BeforeEach
	void setUp() {
		// The order here is the order tearDown reads back by index; adding or moving an entry
		// means changing both.
		saved = new Object[] {ReflectionTables.fallbackHolder, Players.local, PacketHandler.sourceArchive,
				ItemCache.sharedPool, InputFilter.soundQueue, IntLongSorter.renderer, SpriteCache.pendingSource};
		if (ClientHolder.client == null) {
			ClientHolder.client = new client();
		}
		client.callbacks = new PrintingCallbacks();
		ReflectionTables.fallbackHolder = new Holder();
		// Mono at 22050 Hz, so the sample indices and periods asserted below hold; the stereo test
		// puts this back when it is done.
		SoundMixer.configureRate(RATE, false, 0);
		// Slots left by an earlier test would change the slot counts and the queue contents
		// asserted below, so all are removed first.
		while (SlotTable.slotCount * -921638467 > 0) {
			SlotTable.removeSlotAt(0);
		}
	}

	@AfterEach
	void tearDown() {
		ReflectionTables.fallbackHolder = (Holder) saved[0];
		Players.local = (SceneObject) saved[1];
		PacketHandler.sourceArchive = (Archive) saved[2];
		ItemCache.sharedPool = (Renderer) saved[3];
		InputFilter.soundQueue = (SoundQueue) saved[4];
		IntLongSorter.renderer = (ResourceProvider) saved[5];
		SpriteCache.pendingSource = (java.util.ArrayList) saved[6];
		// These lists are not among the saved values; they are emptied so queued music steps from
		// one test never run in the next.
		SpriteCache.actions.clear();
		SpriteCache.pendingEntries.clear();
		SpriteCache.queuedEntries.clear();
		SpriteCache.selectedEntries.clear();
	}

	// ---- encoded data, in the layouts the readers take

	/** Big-endian writer of the bytes, shorts and ints the sound readers take. */
	static final class Bytes extends ByteArrayOutputStream {
		Bytes b(int... values) {
			for (int v : values) {
				write(v);
			}
			return this;
		}

		Bytes s(int v) {
			return b(v >> 8 & 255, v & 255);
		}

		Bytes i(int v) {
			return b(v >>> 24, v >> 16 & 255, v >> 8 & 255, v & 255);
		}

		/** A var-int: 7 bits a byte, high groups first, the high bit set on all but the last. */
		Bytes v(int value) {
			// Leading all-zero groups are skipped, so 240 writes 0x81 0x70 and 22050 writes 0x81
			// 0xAC 0x22, the same bytes packedTrack and packedSound lay down by hand.
			for (int shift = 28; shift > 0; shift -= 7) {
				if (value >>> shift != 0) {
					b(value >>> shift & 127 | 128);
				}
			}
			return b(value & 127);
		}
	}

	/** An envelope: mode, start, end, then (duration, value) segments. */
	static void envelope(Bytes out, int mode, int start, int end, int... segments) {
		// The count byte is the number of pairs; an odd trailing value is still written but not
		// counted.
		out.b(mode).i(start).i(end).b(segments.length / 2);
		for (int k = 0; k < segments.length; k++) {
			out.s(segments[k]);
		}
	}

	/**
	 * One tone: a wave of the given shape at a fixed frequency in Hz, at full loudness for the
	 * whole duration, one harmonic of the given amplitude in percent, no echo, no filter.
	 */
	static void tone(Bytes out, int shape, int hz, int amplitude, int durationMs, int startMs) {
		// The pitch envelope: its mode is the wave shape, and equal start and end values keep the
		// frequency fixed.
		envelope(out, shape, hz, hz, 0, 65535, 65535, 65535);
		envelope(out, 0, 0, 0, 0, 65535, 65535, 65535);
		out.b(0, 0, 0); // no vibrato, tremolo or gate envelopes
		out.b(amplitude, 0, 0, 0); // one harmonic (amplitude, pitch, delay), then the end mark
		out.b(0, 100); // echo delay and feedback
		out.i(durationMs).i(startMs);
		out.b(0); // filter: no bands
	}

	/** A sound effect: the tracks, the empty slots after them, then the loop bounds in ms. */
	static byte[] effect(int loopStartMs, int loopEndMs, Bytes... tracks) {
		Bytes out = new Bytes();
		for (Bytes track : tracks) {
			out.write(track.toByteArray(), 0, track.size());
		}
		// The reader always takes ten track slots; each unused slot is a single 0 byte.
		for (int k = tracks.length; k < 10; k++) {
			out.b(0);
		}
		// The loop bounds are in ms; for example, 250 ms gives 22050 * 250 / 1000 = 5512 samples.
		out.s(loopStartMs).s(loopEndMs);
		return out.toByteArray();
	}

	static Bytes track(int shape, int hz, int amplitude, int durationMs, int startMs) {
		Bytes out = new Bytes();
		tone(out, shape, hz, amplitude, durationMs, startMs);
		return out;
	}

	/**
	 * An archive (the client's kind) whose group holds the file, as a loaded archive holds it. Its
	 * fetcher has the master reference already and lists no index for it, so it asks for nothing.
	 */
	static Renderer archive(int group, int file, byte[] data) {
		PathCost fetcher = new PathCost();
		fetcher.reference = new byte[0];
		Renderer archive = new Renderer(null, null, fetcher, 99, false, false, false, false, false);
		// The arrays are sized so that the given group and file are valid indices; every other
		// slot stays null.
		archive.subObjects = new Object[group + 1][];
		archive.subObjects[group] = new Object[file + 1];
		archive.subObjects[group][file] = data;
		return archive;
	}

	static PcmSound decode(byte[] data) {
		return SoundEffect.convertToAudio(SoundEffect.loadSound(archive(3, 0, data), 3, 0));
	}

	static int peak(short[] samples) {
		int peak = 0;
		for (short s : samples) {
			peak = Math.max(peak, Math.abs(s));
		}
		return peak;
	}

	// ---- the job

	/**
	 * A script plays sound 7 (opcode 3200 hands it to Constants.sendUpdate). On the next game cycle
	 * the queue reads it from the sound effect archive, synthesizes it and adds it to the sound
	 * queue that the audio loading stage set up; the mixer then mixes it into its buffer.
	 */
	@Test
	void queuedSoundEffectIsSynthesizedAndMixed() {
		PacketHandler.sourceArchive = archive(7, 0, effect(0, 0, track(2, 441, 50, 100, 0)));
		InputFilter.soundQueue = new SoundQueue();
		SoundQueue queue = new SoundQueue();
		queue.attachTo(InputFilter.soundQueue);
		SoundMixer mixer = new SoundMixer();
		mixer.setSinkSlot(queue, 0);

		Constants.sendUpdate(7, 1, 1, (byte) 98);
		assertEquals(1, SlotTable.slotCount * -921638467);
		// The first pass only counts the delay down, so the queue is still empty.
		SlotTable.playQueued(); // the delay of one cycle runs out
		assertNull(InputFilter.soundQueue.firstChild());
		// The second pass synthesizes the sound, adds it and drops its slot.
		SlotTable.playQueued();
		assertEquals(0, SlotTable.slotCount * -921638467);
		assertNotNull(InputFilter.soundQueue.firstChild());

		int[] buffer = new int[512];
		mixer.mixBlock(buffer, 512);
		int peak = 0;
		for (int sample : buffer) {
			peak = Math.max(peak, Math.abs(sample));
		}
		// A sine at 50% is about 16384; the default sound effect volume 127 plays at 254/256.
		assertTrue(peak > 15000 && peak <= 16384, "peak " + peak);
		// 441 Hz at 22050 Hz repeats every 50 samples.
		assertEquals(buffer[10], buffer[60], 200);
		// With a 50-sample period, sample 12 falls in the rising half of the sine and sample 37 in
		// the falling half.
		assertTrue(buffer[12] > 0 && buffer[37] < 0);
	}

	/**
	 * Area sounds (queued from animation frames and the area-sound zone packet) play at the area
	 * volume, fading with the local player's distance from the tile, and not at all past the range.
	 */
	@Test
	void areaSoundFadesWithDistanceAndStopsPastItsRange() {
		PacketHandler.sourceArchive = archive(7, 0, effect(0, 0, track(2, 441, 50, 100, 0)));
		InputFilter.soundQueue = new SoundQueue();
		Players.local = new SceneObject(0);
		Players.local.pathX[0] = 10;
		Players.local.pathY[0] = 10;
		SlotTable.addSlot(0, 7, 12, 10, 4, 0, 1, 0, false); // 2 tiles away, range 4
		// This one is 5 tiles away with a range of 4, so it never reaches the queue.
		SlotTable.addSlot(0, 7, 10, 15, 4, 0, 1, 0, false); // 5 tiles away
		SlotTable.playQueued();
		assertEquals(0, SlotTable.slotCount * -921638467);
		// 127 * 3 / 5 truncates to 76 before the doubling, so the expected value is 152.
		InflateState stream = (InflateState) InputFilter.soundQueue.firstChild();
		// Area volume 127 at 3/5 of full strength, doubled to the stream's 0 to 255 scale.
		assertEquals(127 * 3 / 5 * 2, stream.getRemaining());
		assertNull(InputFilter.soundQueue.nextChild());
	}

	/** A mixer as a sound device would be one, except that it keeps what it is handed. */
	static final class CapturingMixer extends SoundMixer {
		final java.util.concurrent.atomic.AtomicInteger blocks = new java.util.concurrent.atomic.AtomicInteger();
		/**
		 * The engine thread writes the peak and the test thread reads it, so the field is volatile
		 * and the block count is atomic.
		 */
		volatile int peak;

		@Override
		protected int availableBytes(byte guard) {
			return 0; // the device has played everything, so each pass mixes a new block
		}

		@Override
		protected void onBlockWritten() {
			for (int sample : this.buffer) {
				this.peak = Math.max(this.peak, Math.abs(sample));
			}
			this.blocks.incrementAndGet();
		}
	}

	/**
	 * The audio loading stage, as the client's loop runs it: it sets the rate, takes the device
	 * mixer from the provider that client.startUp installs, starts the sound engine that drives
	 * it, and builds the sound queue with its three music synths. The engine then mixes on its own
	 * thread, and a sound added to the queue is heard.
	 */
	@Test
	void audioLoadingStageStartsTheEngineAndTheQueue() throws Exception {
		CapturingMixer device = new CapturingMixer();
		IntLongSorter.renderer = new UiState() {
			@Override
			public SoundMixer resourceAt(int index) {
				return device;
			}
		};
		// The stage is set so that advanceLoadState runs the audio stage; the finally block moves
		// it off again.
		client.loginStage = CurveTables.audioStage;
		try {
			ClientUtil.advanceLoadState((byte) 17);
			assertSame(CurveTables.fontsStage, client.loginStage);
			assertSame(device, CurveTables.soundMixer);
			assertSame(device, Effect.mixerSet.mixers[0]);
			assertEquals(3, SpriteCache.pendingSource.size());
			assertSame(CurveTables.soundMixer, ((MidiSynth) SpriteCache.pendingSource.get(0)).mixer);

			// One 5 s deadline covers both waits below.
			long end = System.currentTimeMillis() + 5000;
			while (device.blocks.get() == 0 && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertTrue(device.blocks.get() > 0, "the engine never mixed");
			// Nothing has been queued yet, so every block mixed so far is silent.
			assertEquals(0, device.peak);

			// A 5000 ms tone keeps sounding for the whole wait, at volume 200 of 256.
			InputFilter.soundQueue.addSource(InflateState.create(decode(effect(0, 0, track(1, 100, 100, 5000, 0))), 256, 200, InflateState.CENTRE_PAN));
			while (device.peak == 0 && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			// 32767 * 200 = 6553400, and shifting right by 8 gives 25599.
			assertEquals(32767 * 200 >> 8, device.peak, 1); // a full-level square wave at volume 200
		} finally {
			// Closing stops the engine and clears the mixer set, which the check after the finally
			// block relies on.
			device.close(0);
			client.loginStage = CurveTables.firstStoresStage;
		}
		assertNull(Effect.mixerSet);
	}

	// ---- synthesis rules

	@Test
	void gateEnvelopeSilencesAlternateStretches() {
		// A gate whose threshold is 2560 in both states switches every 10 samples, starting silent.
		Bytes out = new Bytes();
		envelope(out, 1, 100, 100, 0, 65535, 65535, 65535);
		envelope(out, 0, 0, 0, 0, 65535, 65535, 65535);
		out.b(0, 0); // no vibrato or tremolo; the gate's first byte is its mode and its flag
		envelope(out, 1, 2560, 2560, 0, 0, 65535, 0);
		envelope(out, 0, 2560, 2560, 0, 0, 65535, 0);
		out.b(100, 0, 0, 0).b(0, 100).i(100).i(0).b(0);
		PcmSound sound = decode(effect(0, 0, out));
		for (int k = 0; k < 40; k++) {
			boolean open = k >= 9 && k < 19 || k >= 29 && k < 39;
			assertEquals(open ? 32767 : 0, sound.samples[k], "sample " + k);
		}
	}

	@Test
	void effectLengthStartAndLoopFollowTheTracks() {
		byte[] data = effect(250, 400, track(1, 1000, 100, 400, 100), track(1, 500, 100, 100, 0));
		PcmSound sound = decode(data);
		assertEquals(RATE, sound.sampleRate);
		// 22050 * 500 / 1000 = 11025 samples.
		assertEquals(RATE * 500 / 1000, sound.samples.length); // the latest end: 100 + 400 ms
		assertEquals(RATE * 250 / 1000, sound.loopStart);
		assertEquals(RATE * 400 / 1000, sound.loopEnd);
		// The second track ends at 100 ms and the first starts there: a square wave at full level.
		assertEquals(32767, Math.abs(sound.samples[RATE / 10 + 3]));
		// Sample 1102 is at 50 ms, where only the second track sounds.
		assertEquals(32767, Math.abs(sound.samples[RATE / 20]));
	}

	@Test
	void tracksThatSumPastSixteenBitsAreClamped() {
		// Two square waves in phase, each at full level, sum to 65534 before the clamp.
		PcmSound sound = decode(effect(0, 0, track(1, 100, 100, 100, 0), track(1, 100, 100, 100, 0)));
		// A 100 Hz square has a period of 220.5 samples; sample 5 lies in its high half.
		assertEquals(32767, sound.samples[5]);
		// Sample 220 * 3 / 4 = 165 lies in the low half, so -65534 clamps to -32768.
		assertEquals(-32768, sound.samples[RATE / 100 * 3 / 4]);
	}

	@Test
	void zeroLengthAndTooShortTonesAreSilent() {
		assertEquals(0, decode(effect(0, 0)).samples.length); // no tracks at all
		assertEquals(0, decode(effect(0, 0, track(1, 440, 100, 0, 0))).samples.length);
		// Under 10 ms the tone renders as silence of its length.
		PcmSound shortTone = decode(effect(0, 0, track(1, 440, 100, 9, 0)));
		// 22050 * 9 / 1000 = 198 samples.
		assertEquals(RATE * 9 / 1000, shortTone.samples.length);
		assertEquals(0, peak(shortTone.samples));
	}

	@Test
	void envelopeStepsBetweenSegmentTargets() {
		// Rises to 65535 over the first half, falls back to 0 by the end, over 100 samples.
		Bytes out = new Bytes();
		envelope(out, 0, 0, 0, 0, 0, 32768, 65535, 65535, 0);
		SideInfoReader envelope = new SideInfoReader();
		envelope.readEnvelope(new PacketBuffer(out.toByteArray()));
		int[] values = new int[100];
		for (int k = 0; k < 100; k++) {
			// Each call advances the envelope one step, so 100 calls over a length of 100 walk it
			// once.
			values[k] = SideInfoReader.nextSample(envelope, 100);
		}
		assertEquals(0, values[0]);
		assertEquals(65535, values[50], 700);
		assertEquals(32767, values[25], 700);
		assertEquals(0, values[99], 1400);
		for (int k = 1; k <= 50; k++) {
			assertTrue(values[k] >= values[k - 1]);
		}
		// A reset envelope plays again from its start.
		envelope.reset();
		assertEquals(0, SideInfoReader.nextSample(envelope, 100));
	}

	/** The pole radius that a band level gives (levels in units of 100/65536 dB). */
	static double radius(int level) {
		// For example, level 3946 is about 6.02 dB, which gives a radius of about 0.5.
		return 1 - Math.pow(10, -(level * 0.0015258789) / 20);
	}

	static double angle(int position) {
		// Position counts in 8192ths of an octave, so 3 * 8192 is 8 times the base frequency,
		// about 261.6 Hz. Dividing by the Nyquist frequency and multiplying by pi gives radians
		// per sample.
		return 32.703197 * Math.pow(2, position / 8192.0) * Math.PI / (RATE / 2);
	}

	@Test
	void filterSectionsMultiplyOutAndFilteredToneStaysBounded() {
		// Two feedback bands (no feed-forward bands), equal levels, no end values.
		Bytes out = new Bytes().b(0x02).s(0).s(0).b(0).s(3 * 8192).s(3946).s(6 * 8192).s(2000);
		EqualizerFilter filter = new EqualizerFilter();
		filter.readFilterSetB(new PacketBuffer(out.toByteArray()), new SideInfoReader());
		assertEquals(0, filter.computeFilter(0, 0.0F, RATE));
		assertEquals(65536, EqualizerFilter.scaleFixed); // level 0: unity gain
		assertEquals(4, filter.computeFilter(1, 0.0F, RATE));
		double r1 = radius(3946), r2 = radius(2000);
		double a1 = -2 * r1 * Math.cos(angle(3 * 8192)), a2 = r1 * r1;
		double b1 = -2 * r2 * Math.cos(angle(6 * 8192)), b2 = r2 * r2;
		// These are the coefficients of (1 + a1 z^-1 + a2 z^-2)(1 + b1 z^-1 + b2 z^-2), without
		// the leading 1.
		double[] expected = {a1 + b1, a2 + a1 * b1 + b2, a1 * b2 + a2 * b1, a2 * b2};
		for (int k = 0; k < 4; k++) {
			assertEquals(expected[k], EqualizerFilter.filterCoeffs[1][k], 1e-4, "coefficient " + k);
		}

		// A tone through one such band (poles at radius 0.5, gain at most 4) stays well inside 16
		// bits and keeps sounding: a filter running away would hit the clamp.
		Bytes track = new Bytes();
		envelope(track, 1, 300, 300, 0, 65535, 65535, 65535);
		envelope(track, 0, 0, 0, 0, 65535, 65535, 65535);
		track.b(0, 0, 0).b(20, 0, 0, 0).b(0, 100).i(200).i(0);
		// One feedback band with the same position and level as the first band above, so its poles
		// sit at radius 0.5.
		track.b(0x01).s(0).s(0).b(0).s(3 * 8192).s(3946);
		PcmSound sound = decode(effect(0, 0, track));
		int tail = 0;
		// Only the second half is measured, so the filter's start-up does not count.
		for (int k = sound.samples.length / 2; k < sound.samples.length; k++) {
			tail = Math.max(tail, Math.abs(sound.samples[k]));
		}
		assertTrue(tail > 3000 && tail < 30000, "tail peak " + tail);
	}

	// ---- packed (Vorbis) sounds

	/** Writes values bit by bit, low bit first, as BitReader reads them. */
	static final class Bits {
		final Bytes out = new Bytes();
		int current, used;

		Bits w(int value, int n) {
			for (int k = 0; k < n; k++) {
				// Bits fill each byte from its lowest bit upward.
				current |= (value >>> k & 1) << used;
				if (++used == 8) {
					out.b(current);
					current = used = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			// The last partial byte is padded with zero bits.
			if (used > 0) {
				out.b(current);
				current = used = 0;
			}
			return out.toByteArray();
		}
	}

	/** A codebook of two entries with one-bit codes; with values, entry k decodes to k. */
	static void book(Bits bits, boolean values) {
		// Codebook sync pattern, one dimension, two entries, unordered, not sparse, and each
		// length field 0, which means a one-bit code.
		bits.w(0x564342, 24).w(1, 16).w(2, 24).w(0, 1).w(0, 1).w(0, 5).w(0, 5);
		if (values) {
			// Lookup type 1, minimum 0, the packed delta, one-bit multiplicands, no sequence flag,
			// then the multiplicands 0 and 1.
			bits.w(1, 4).w(0, 32).w((788 << 21) | 1, 32).w(0, 4).w(0, 1).w(0, 1).w(1, 1);
		} else {
			bits.w(0, 4);
		}
	}

	/**
	 * A packed sound as a type 1 sound effect file: the setup (256-sample blocks, a floor of two
	 * points, one residue over the first 128 coefficients in partitions of 32, one mapping, one
	 * mode), then the sound header and three packets. Each packet sets its floor to level 200 and
	 * the first partition's coefficients to 1, or leaves its floor unused.
	 */
	static byte[] packedSound(int loopStart, int loopEnd, boolean floorUsed) {
		Bits setup = new Bits();
		setup.w(8, 4).w(8, 4);
		// The count is stored minus one, so 1 means two codebooks.
		setup.w(1, 8);
		book(setup, false);
		book(setup, true);
		setup.w(0, 6).w(0, 16); // one ignored value
		setup.w(0, 6).w(0, 5).w(0, 2).w(7, 4); // one floor: no partitions, multiplier 1, x 0..128
		// One residue of type 1 over 0 to 128, partition size 31 + 1 = 32, one classification,
		// class book 0, cascade bit for pass 0 only, using book 1.
		setup.w(0, 6).w(1, 16).w(0, 24).w(128, 24).w(31, 24).w(0, 6).w(0, 8).w(1, 3).w(0, 1).w(1, 8);
		setup.w(0, 6).w(0, 16).w(0, 1).w(0, 1).w(0, 2).w(0, 8).w(0, 8).w(0, 8); // one mapping
		setup.w(0, 6).w(0, 1).w(0, 16).w(0, 16).w(0, 8); // one mode: short blocks, mapping 0
		byte[] setupBytes = setup.bytes();

		Bits packet = new Bits();
		// Audio packet flag, then the floor's nonzero flag; one mode needs no mode bits, and short
		// blocks carry no window flags.
		packet.w(0, 1).w(floorUsed ? 1 : 0, 1);
		if (floorUsed) {
			// Multiplier 1 gives 8-bit y values, so both end points sit at level 200.
			packet.w(200, 8).w(200, 8);
			// There are 128 / 32 = 4 partitions. All 32 ones select entry 1, value 1, for each
			// coefficient of the first partition; the zeros leave the rest at 0.
			for (int step = 0; step < 4; step++) {
				packet.w(0, 1).w(step == 0 ? -1 : 0, 32);
			}
		}
		byte[] packetBytes = packet.bytes();

		Bytes out = new Bytes().i(setupBytes.length);
		out.write(setupBytes, 0, setupBytes.length);
		// Var-ints: the rate, 256 samples, the loop start, the loop end, then the packet count.
		out.v(RATE).v(256).v(loopStart).v(loopEnd).v(3);
		for (int k = 0; k < 3; k++) {
			// The length is a single byte, so a packet must stay under 256 bytes.
			out.b(packetBytes.length);
			out.write(packetBytes, 0, packetBytes.length);
		}
		return out.toByteArray();
	}

	@Test
	void packedSoundEffectDecodesToBoundedSamples() {
		SoundEffect effect = SoundEffect.loadSound(archive(4, 1, packedSound(10, 200, true)), 4, 1);
		PcmSound sound = SoundEffect.convertToAudio(effect);
		assertEquals(RATE, sound.sampleRate);
		assertEquals(256, sound.samples.length);
		assertEquals(10, sound.loopStart);
		assertEquals(200, sound.loopEnd);
		int peak = peak(sound.samples);
		assertTrue(peak > 100 && peak < 32768, "peak " + peak);
		// The first 128 samples come from blocks 1 and 2, the next from blocks 2 and 3, which are
		// the same: the steady state repeats.
		for (int k = 0; k < 128; k++) {
			assertEquals(sound.samples[k], sound.samples[128 + k], 1);
		}

		// Packets whose floor is unused carry no residue and decode to silence.
		PcmSound silent = SoundEffect.convertToAudio(SoundEffect.loadSound(archive(4, 1, packedSound(0, 0, false)), 4, 1));
		assertEquals(256, silent.samples.length);
		assertEquals(0, peak(silent.samples));
	}

	// ---- music

	/**
	 * A packed track as MidiSequence reads it: one track with a tempo of 500000 us per quarter,
	 * middle C on at tick 0, the tempo doubled (250000) at tick 240 and the note off at tick 480;
	 * 480 ticks per quarter note.
	 */
	static byte[] packedTrack() {
		Bytes out = new Bytes();
		out.b(23, 0, 23, 1, 7); // status: tempo, note on, tempo, note off, end of track
		out.b(0, 0, 0x81, 0x70, 0x81, 0x70, 0); // delta times as var-ints: 0, 0, 240, 240, 0
		out.b(60, 0); // note numbers (note on and note off), as deltas
		out.b(100); // note-on velocity
		out.b(64); // note-off velocity
		// Each tempo is 24-bit big-endian: 0x07A120 is 500000 and 0x03D090 is 250000.
		out.b(0x07, 0xa1, 0x20, 0x03, 0xd0, 0x90); // the two tempos
		out.b(1).s(480); // track count and division
		return out.toByteArray();
	}

	@Test
	void packedTrackDecodesToAStandardMidiFile() {
		MidiSequence sequence = MidiSequence.fromArchive(archive(5, 0, packedTrack()), 5, 0);
		// A format 0 header with one track at 480 ticks per quarter; the track's 7 + 4 + 8 + 5 + 4
		// = 28 bytes are the five events below.
		byte[] expected = new Bytes().b('M', 'T', 'h', 'd').i(6).s(0).s(1).s(480)
				.b('M', 'T', 'r', 'k').i(28)
				.b(0, 0xff, 0x51, 3, 0x07, 0xa1, 0x20)
				.b(0, 0x90, 60, 100)
				.b(0x81, 0x70, 0xff, 0x51, 3, 0x03, 0xd0, 0x90)
				.b(0x81, 0x70, 0x80, 60, 64)
				.b(0, 0xff, 0x2f, 0).toByteArray();
		assertArrayEquals(expected, sequence.outputBytes);
	}

	/**
	 * Has a script play track 5 (opcode 3201 hands it to SharedTable.processIds) on a synth that
	 * the mixer mixes, with the given patches and sound effects archives, and runs the music
	 * player's steps for ten client cycles.
	 */
	static MidiSynth playTrack5(SoundMixer mixer, Renderer patches, Renderer effects) {
		ItemCache.sharedPool = archive(5, 0, packedTrack());
		SoundQueue queue = new SoundQueue();
		MidiSynth synth = new MidiSynth(mixer);
		queue.attachTo(synth);
		mixer.setSinkSlot(queue, 0);
		java.util.ArrayList synths = new java.util.ArrayList();
		synths.add(synth);
		IdentityKitDefinition.setArchives(patches, null, effects, synths, 0);
		SpriteCache.pendingEntries.clear();
		java.util.ArrayList ids = new java.util.ArrayList();
		ids.add(5);
		SharedTable.processIds(ids, 0, 0, 0, 0, -1826870880);
		// The player runs one queued step per cycle, so ten cycles let every step of the start
		// finish.
		for (int cycle = 0; cycle < 10; cycle++) {
			SpriteCache.runActions();
		}
		return synth;
	}

	/**
	 * A script plays track 5 (opcode 3201 hands it to SharedTable.processIds). The music player
	 * runs one queued step per client cycle: it loads the track, gives it one of the synths the
	 * audio stage made, starts it and fades it in; the mixer then mixes the synth. The note sounds
	 * until the note-off at tick 480: 240 ticks at 500000 us per quarter (5512.5 samples) and 240
	 * at 250000 (2756.25 samples).
	 */
	@Test
	void scriptStartsMusicThatPlaysInTime() {
		SoundMixer mixer = new SoundMixer();
		MidiSynth synth = playTrack5(mixer, null, null);
		assertTrue(SpriteCache.actions.isEmpty());
		assertEquals(1, SpriteCache.pendingEntries.size());
		assertTrue(MidiSynth.isPlayingOf(synth, (byte) 0));
		assertEquals(127, synth.masterVolume * 314987467); // faded in to the music volume

		int[] before = new int[512];
		mixer.mixBlock(before, 512);
		int peak = 0;
		for (int sample : before) {
			peak = Math.max(peak, Math.abs(sample));
		}
		assertTrue(peak > 1000 && peak <= 32767, "peak " + peak);

		// The note-off falls at sample 8268.75: held a few samples before, released a few after.
		mixer.mixBlock(new int[8264 - 512], 8264 - 512);
		// 512 + 7752 = 8264 samples have been mixed, short of the note-off at 8268.75.
		assertEquals(1, ((int[]) synth.voices.get(0))[4]);
		// After this block 8272 samples have been mixed, past the note-off.
		mixer.mixBlock(new int[8], 8);
		assertEquals(0, ((int[]) synth.voices.get(0))[4]);
		// A further second lets the released voice finish and be removed.
		mixer.mixBlock(new int[RATE], RATE);
		assertTrue(synth.voices.isEmpty());
		assertFalse(MidiSynth.isPlayingOf(synth, (byte) 0));
	}

	/**
	 * The same track, its program's patch (patch 0, file 0 of group 0 of the patches archive)
	 * naming for note 60 sound effect 7, a 441 Hz sine, recorded at note 48: the loaded track plays
	 * the note as that sample an octave up, 882 Hz, through the synth's sample stream, not as the
	 * built-in tone.
	 */
	@Test
	void noteOfAPatchedProgramPlaysItsSample() {
		Bytes patch = new Bytes();
		for (int note = 0; note < 128; note++) {
			// Only note 60 names a sound effect (7, recorded at note 48); every other note names
			// none.
			patch.b(note == 60 ? 1 : 0).s(note == 60 ? 7 : 0).b(48).b(0);
		}
		SoundMixer mixer = new SoundMixer();
		MidiSynth synth = playTrack5(mixer, archive(0, 0, patch.toByteArray()),
				archive(7, 0, effect(0, 0, track(2, 441, 50, 1000, 0))));

		int[] buffer = new int[512];
		mixer.mixBlock(buffer, 512);
		// The note plays through the sample stream, so no built-in voice is started.
		assertTrue(synth.voices.isEmpty());
		int peak = 0;
		for (int k = 0; k < 512; k++) {
			peak = Math.max(peak, Math.abs(buffer[k]));
			if (k >= 100 && k + 25 < 512) {
				assertEquals(buffer[k], buffer[k + 25], 300, "sample " + k); // 22050 / 882 = 25
			}
		}
		// A sine at 50% (16384) at velocity 100, channel volume 100 and music volume 127: 77/256.
		assertEquals(16384 * 77 / 256, peak, 300);
	}

	// ---- streams and the mixer

	/** A sound of n samples, each its own index plus one, looping over [loopStart, loopEnd). */
	static PcmSound ramp(int n, int loopStart, int loopEnd) {
		short[] data = new short[n];
		for (int k = 0; k < n; k++) {
			// Each sample is its index plus one, so a mixed 0 can only mean silence.
			data[k] = (short) (k + 1);
		}
		return new PcmSound(RATE, data, loopStart, loopEnd, false, false);
	}

	@Test
	void streamRepeatsItsLoopSectionThenPlaysOut() {
		InflateState stream = InflateState.create(ramp(10, 4, 8), 256, 256, InflateState.CENTRE_PAN);
		stream.setRate(1);
		int[] out = new int[20];
		stream.mix(out, 0, 20);
		// 1..8, the loop 5..8 once more, then 9 and 10, then the sound has played out.
		int[] expected = {1, 2, 3, 4, 5, 6, 7, 8, 5, 6, 7, 8, 9, 10, 0, 0, 0, 0, 0, 0};
		assertArrayEquals(expected, out);

		// Skipping keeps the same place as mixing would.
		InflateState skipped = InflateState.create(ramp(10, 4, 8), 256, 256, InflateState.CENTRE_PAN);
		skipped.setRate(1);
		// Nine samples run 1 to 8 and then 5 from the loop, so playback resumes at 6.
		skipped.skip(9);
		int[] rest = new int[3];
		skipped.mix(rest, 0, 3);
		assertArrayEquals(new int[] {6, 7, 8}, rest);
	}

	@Test
	void mixerAddsItsSourcesAndStereoSplitsByPan() {
		SoundMixer mixer = new SoundMixer();
		SoundQueue queue = new SoundQueue();
		mixer.setSink(queue);
		queue.addSource(InflateState.create(ramp(600, 0, 0), 256, 256, InflateState.CENTRE_PAN));
		queue.addSource(InflateState.create(ramp(600, 0, 0), 256, 128, InflateState.CENTRE_PAN));
		int[] buffer = new int[512];
		mixer.mixBlock(buffer, 512);
		// The half-volume source adds 1 * 128 / 256, which rounds down to 0.
		assertEquals(1, buffer[0]); // 1 at full volume plus 1 at half volume, rounded down to 0
		assertEquals(300 + 150, buffer[299]);

		// In stereo the buffer interleaves left and right, so 512 frames take 1024 ints.
		SoundMixer.configureRate(RATE, true, 0);
		try {
			SoundQueue stereoQueue = new SoundQueue();
			mixer.setSink(stereoQueue);
			stereoQueue.addSource(InflateState.create(ramp(600, 0, 0), 256, 256, 0));
			int[] stereo = new int[1024];
			mixer.mixBlock(stereo, 512);
			// Frame 99 holds sample value 100, all of it on the left.
			assertEquals(100, stereo[99 * 2]); // all left
			assertEquals(0, stereo[99 * 2 + 1]);
		} finally {
			SoundMixer.configureRate(RATE, false, 0);
		}
	}

	@Test
	void outputClipsTheMixToSixteenBits() throws Exception {
		AudioOutput output = new AudioOutput();
		output.onResume(0);
		output.buffer = new int[512];
		output.buffer[0] = 40000;
		output.buffer[1] = -40000;
		output.buffer[2] = 1234;
		byte[][] written = new byte[1][];
		output.line = (javax.sound.sampled.SourceDataLine) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {javax.sound.sampled.SourceDataLine.class},
				(proxy, method, args) -> {
					if (method.getName().equals("write")) {
						written[0] = ((byte[]) args[0]).clone();
						return args[2];
					}
					return null;
				});
		output.onBlockWritten();
		// 512 mono samples at two bytes each, low byte first.
		assertEquals(1024, written[0].length);
		// Out-of-range sums clamp to the 16-bit limits; values in range pass unchanged.
		assertEquals(32767, (short) (written[0][0] & 255 | written[0][1] << 8));
		assertEquals(-32768, (short) (written[0][2] & 255 | written[0][3] << 8));
		assertEquals(1234, (short) (written[0][4] & 255 | written[0][5] << 8));
	}
}
