/**
 * Keeps a 256-word state and a 256-word output buffer that are stirred together to produce a
 * stream of pseudo-random ints. The constructor copies caller words into output. seed then folds
 * them through eight mixing words into state and calls refill, which rewrites both arrays, after
 * which position is reset. Readers turn position into an output index by multiplying it by a
 * constant, and when that index is zero they refill first. Several methods take a guard argument
 * and throw an IllegalStateException, wrapped by ErrorWrapper with a label, when it fails its
 * check.
 */
public final class ScrambleStream {
	/**
	 * Advanced by a fixed step at the start of each refill-style pass and folded into seedState,
	 * so consecutive passes start differently even from the same state.
	 */
	int counter;
	static final int STATE_SIZE = 256;
	/**
	 * Carries over between words and between passes: each output word is derived from it, and each
	 * pass first adds the scaled counter to it.
	 */
	int seedState;
	/**
	 * Not an index itself; every read multiplies it by a constant to get the output index, and
	 * refill paths reset it to the same fixed value.
	 */
	int position;
	/**
	 * Holds the caller's seed words until seed runs, then the words produced by the latest refill;
	 * it needs 256 entries because seed and refill index up to 255.
	 */
	int[] output;
	int[] state = new int[STATE_SIZE];
	/**
	 * Running mix value updated once per word in every pass; seed and reseed never reset it.
	 */
	int accumulator;
	static final int BLOCK_SIZE = 8;
	/**
	 * Equals 1020; ANDing with it keeps bits 2 to 9, and shifting right by 2 then gives an index
	 * from 0 to 255 into state.
	 */
	static final int MASK_LIMIT = (STATE_SIZE - 1) * 4;

	/// <summary>Regenerates 256 words of pseudo-random output.</summary>
	final void refill(short guard) {
		// Every refill call in this file passes a guard above 16383, the smallest value the checks
		// accept. A smaller value throws on the first iteration before state is written, but
		// counter and seedState have already been advanced.
		try {
			this.seedState = this.seedState + (this.counter = this.counter + 1039644805) * 1086836647;
			for (int i = 0; i < STATE_SIZE; i++) {
				if (guard <= 16383)
					throw new IllegalStateException();
				// The old word is kept before state[i] is overwritten, because it feeds both the
				// first lookup and the final spread.
				int entropy = this.state[i];
				// The low two bits of i pick the shift: i%4 of 0 uses left 13, 1 uses unsigned
				// right 6, 2 uses left 2, 3 uses unsigned right 16. Shift binds tighter than XOR,
				// so only the second product is shifted.
				if (0 == (i & 0x2)) {
					if (guard <= 16383)
						throw new IllegalStateException();
					if ((i & 0x1) == 0) {
						this.accumulator = 601651791 * (this.accumulator * 694967471 ^ 694967471 * this.accumulator << 13);
					} else {
						this.accumulator = (694967471 * this.accumulator ^ this.accumulator * 694967471 >>> 6) * 601651791;
					}
				} else {
					if ((i & 0x1) == 0) {
						this.accumulator = 601651791 * (694967471 * this.accumulator ^ this.accumulator * 694967471 << 2);
					} else {
						this.accumulator = (this.accumulator * 694967471 ^ this.accumulator * 694967471 >>> 16) * 601651791;
					}
				}
				// Adds the word half the array away, wrapped with 0xff; for i = 200 that is
				// state[(128 + 200) & 255] = state[72].
				this.accumulator += this.state[(STATE_SIZE / 2 + i) & 0xff] * 601651791;
				// entropy drives the first lookup: for entropy 1000, 1000 & 1020 is 1000, and
				// shifting right by 2 gives index 250.
				int mix = this.state[(entropy & MASK_LIMIT) >> 2] + this.accumulator * 694967471 + this.seedState * 945377003;
				this.state[i] = mix;
				// The second lookup uses bits 10 to 17 of the new mix, so it can read a word
				// already rewritten earlier in this pass.
				int spread = entropy + this.state[(mix >> 8 & MASK_LIMIT) >> 2];
				// seedState is set to the scaled spread before the output word is formed from it,
				// chaining each word into the next.
				this.output[i] = (this.seedState = spread * 1781524931) * 945377003;
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xj.at(" + ')');
		}
	}

	/// <summary>Initialises the state from the output words and performs the first refill.</summary>
	final void seed(byte guard) {
		// guard must be positive; the constructor passes 82.
		try {
			// All eight mixing words start equal, and the four passes below scramble them through
			// the shift-and-add network before any seed word is added.
			int v0 = -1640531527;
			int v1 = -1640531527;
			int v2 = -1640531527;
			int v3 = -1640531527;
			int v4 = -1640531527;
			int v5 = -1640531527;
			int v6 = -1640531527;
			int v7 = -1640531527;
			for (int pass = 0; pass < BLOCK_SIZE / 2; pass++) {
				if (guard <= 0)
					throw new IllegalStateException();
				int v8 = v7 ^ v6 << 11;
				int v9 = v4 + v8;
				int v10 = v6 + v5 ^ v5 >>> 2;
				int v11 = v3 + v10;
				int v12 = v5 + v9 ^ v9 << 8;
				int v13 = v2 + v12;
				v4 = v9 + v11 ^ v11 >>> 16;
				int v14 = v1 + v4;
				v3 = v11 + v13 ^ v13 << 10;
				int v15 = v0 + v3;
				v2 = v13 + v14 ^ v14 >>> 4;
				int v16 = v8 + v2;
				v1 = v14 + v15 ^ v15 << 8;
				v6 = v10 + v1;
				v0 = v15 + v16 ^ v16 >>> 9;
				v5 = v12 + v0;
				v7 = v16 + v6;
			}
			// First pass adds eight output words at a time to the mixing words and writes the
			// mixed result into the matching eight state slots; 256 / 8 gives 32 blocks.
			for (int i = 0; i < STATE_SIZE; i += BLOCK_SIZE) {
				if (guard <= 0)
					throw new IllegalStateException();
				int v8 = v7 + this.output[i];
				int v9 = v6 + this.output[i + 1];
				int v10 = v5 + this.output[i + 2];
				int v11 = v4 + this.output[i + 3];
				int v12 = v3 + this.output[i + 4];
				int v13 = v2 + this.output[i + 5];
				int v14 = v1 + this.output[i + 6];
				int v15 = v0 + this.output[i + 7];
				int v16 = v8 ^ v9 << 11;
				int v17 = v11 + v16;
				int v18 = v9 + v10 ^ v10 >>> 2;
				int v19 = v12 + v18;
				int v20 = v10 + v17 ^ v17 << 8;
				int v21 = v13 + v20;
				v4 = v17 + v19 ^ v19 >>> 16;
				int v22 = v14 + v4;
				v3 = v19 + v21 ^ v21 << 10;
				int v23 = v15 + v3;
				v2 = v21 + v22 ^ v22 >>> 4;
				int v24 = v16 + v2;
				v1 = v22 + v23 ^ v23 << 8;
				v6 = v18 + v1;
				v0 = v23 + v24 ^ v24 >>> 9;
				v5 = v20 + v0;
				v7 = v24 + v6;
				this.state[i] = v7;
				this.state[i + 1] = v6;
				this.state[i + 2] = v5;
				this.state[i + 3] = v4;
				this.state[i + 4] = v3;
				this.state[i + 5] = v2;
				this.state[i + 6] = v1;
				this.state[i + 7] = v0;
			}
			// Second pass mixes again over the state just written, so words from late blocks also
			// reach the early ones through the mixing words carried over from the first pass.
			for (int i = 0; i < STATE_SIZE; i += BLOCK_SIZE) {
				if (guard <= 0)
					throw new IllegalStateException();
				int v8 = v7 + this.state[i];
				int v9 = v6 + this.state[i + 1];
				int v10 = v5 + this.state[i + 2];
				int v11 = v4 + this.state[i + 3];
				int v12 = v3 + this.state[i + 4];
				int v13 = v2 + this.state[i + 5];
				int v14 = v1 + this.state[i + 6];
				int v15 = v0 + this.state[i + 7];
				int v16 = v8 ^ v9 << 11;
				int v17 = v11 + v16;
				int v18 = v9 + v10 ^ v10 >>> 2;
				int v19 = v12 + v18;
				int v20 = v10 + v17 ^ v17 << 8;
				int v21 = v13 + v20;
				v4 = v17 + v19 ^ v19 >>> 16;
				int v22 = v14 + v4;
				v3 = v19 + v21 ^ v21 << 10;
				int v23 = v15 + v3;
				v2 = v21 + v22 ^ v22 >>> 4;
				int v24 = v16 + v2;
				v1 = v22 + v23 ^ v23 << 8;
				v6 = v18 + v1;
				v0 = v23 + v24 ^ v24 >>> 9;
				v5 = v20 + v0;
				v7 = v24 + v6;
				this.state[i] = v7;
				this.state[i + 1] = v6;
				this.state[i + 2] = v5;
				this.state[i + 3] = v4;
				this.state[i + 4] = v3;
				this.state[i + 5] = v2;
				this.state[i + 6] = v1;
				this.state[i + 7] = v0;
			}
			// refill must follow both passes because it reads state; it fills output, and the
			// position reset lets the next read see the fresh buffer.
			this.refill((short)28026);
			this.position = 720827648;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xj.ac(" + ')');
		}
	}

	/// <summary>Map each byte through a lookup table; null for missing, empty, too long or out-of-range input.</summary>
	public static int[] decodeBytes(byte[] source, int guard) {
		// A null input returns null without checking guard. Null also comes back for an empty
		// array, more than 8 bytes, or any byte outside 0 to the table length minus one. For {0,
		// 2} the result is {table[0], table[2]}. A non-null, non-empty input with the wrong guard
		// throws instead, wrapped by ErrorWrapper.
		try {
			if (source != null) {
				if (guard != 1586986119)
					throw new IllegalStateException();
				if (source.length != 0) {
					if (guard != 1586986119)
						throw new IllegalStateException();
					if (source.length <= 8) {
						int[] result = new int[source.length];
						for (int i = 0; i < source.length; i++) {
							if (guard != 1586986119)
								throw new IllegalStateException();
							// Negative bytes are rejected here, so a byte of -1 returns null
							// rather than indexing the table.
							if (source[i] < 0 || source[i] >= ByteTable.COLOR_PALETTE.length)
								return null;
							result[i] = ByteTable.COLOR_PALETTE[source[i]];
						}
						return result;
					}
					if (guard != 1586986119)
						throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xj.at(" + ')');
		}
	}

	/// <summary>Regeneration pass using a different set of constants.</summary>
	final void stir() {
		// Same per-word update as refill but with different multipliers, no guard and no exception
		// wrapping. The half-array offset reduces to 144 under the 0xff mask, so for i = 200 it
		// reads state[(144 + 200) & 255] = state[88].
		this.seedState = this.seedState + (this.counter = this.counter + 1056209376) * -1147386642;
		for (int i = 0; i < STATE_SIZE; i++) {
			int entropy = this.state[i];
			if (0 == (i & 0x2)) {
				if ((i & 0x1) == 0) {
					this.accumulator = 601651791 * (this.accumulator * -569586817 ^ 694967471 * this.accumulator << 13);
				} else {
					this.accumulator = (694967471 * this.accumulator ^ this.accumulator * -1209945749 >>> 6) * 601651791;
				}
			} else if ((i & 0x1) == 0) {
				this.accumulator = 601651791 * (-1846646357 * this.accumulator ^ this.accumulator * 1703488691 << 2);
			} else {
				this.accumulator = (this.accumulator * 694967471 ^ this.accumulator * 694967471 >>> 16) * -1963299682;
			}
			this.accumulator += this.state[(-1322474864 + i) & 0xff] * 601651791;
			int mix = this.state[(entropy & MASK_LIMIT) >> 2] + this.accumulator * 694967471 + this.seedState * 945377003;
			this.state[i] = mix;
			int spread = entropy + this.state[(mix >> 8 & MASK_LIMIT) >> 2];
			this.output[i] = (this.seedState = spread * 1781524931) * 771109502;
		}
	}

	/**
	 * Rebuilds the given stream's state the way seed does, but three of the starting mixing words
	 * differ, so the same output words give a different state. It has no guard and does not wrap
	 * exceptions; its refill guard 21985 passes the above-16383 check.
	 */
	public static void reseed(ScrambleStream stream) {
		if (stream == null)
			stream.churnState();
		int v0 = -1640531527;
		int v1 = -231188886;
		int v2 = -1640531527;
		int v3 = 1069567927;
		int v4 = -1640531527;
		int v5 = 8670036;
		int v6 = -1640531527;
		int v7 = -1640531527;
		for (int pass = 0; pass < BLOCK_SIZE / 2; pass++) {
			int v8 = v7 ^ v6 << 11;
			int v9 = v4 + v8;
			int v10 = v6 + v5 ^ v5 >>> 2;
			int v11 = v3 + v10;
			int v12 = v5 + v9 ^ v9 << 8;
			int v13 = v2 + v12;
			v4 = v9 + v11 ^ v11 >>> 16;
			int v14 = v1 + v4;
			v3 = v11 + v13 ^ v13 << 10;
			int v15 = v0 + v3;
			v2 = v13 + v14 ^ v14 >>> 4;
			int v16 = v8 + v2;
			v1 = v14 + v15 ^ v15 << 8;
			v6 = v10 + v1;
			v0 = v15 + v16 ^ v16 >>> 9;
			v5 = v12 + v0;
			v7 = v16 + v6;
		}
		// The two block passes match seed's: output words go in first, then the state just written
		// is mixed again.
		for (int i = 0; i < STATE_SIZE; i += BLOCK_SIZE) {
			int v8 = v7 + stream.output[i];
			int v9 = v6 + stream.output[i + 1];
			int v10 = v5 + stream.output[i + 2];
			int v11 = v4 + stream.output[i + 3];
			int v12 = v3 + stream.output[i + 4];
			int v13 = v2 + stream.output[i + 5];
			int v14 = v1 + stream.output[i + 6];
			int v15 = v0 + stream.output[i + 7];
			int v16 = v8 ^ v9 << 11;
			int v17 = v11 + v16;
			int v18 = v9 + v10 ^ v10 >>> 2;
			int v19 = v12 + v18;
			int v20 = v10 + v17 ^ v17 << 8;
			int v21 = v13 + v20;
			v4 = v17 + v19 ^ v19 >>> 16;
			int v22 = v14 + v4;
			v3 = v19 + v21 ^ v21 << 10;
			int v23 = v15 + v3;
			v2 = v21 + v22 ^ v22 >>> 4;
			int v24 = v16 + v2;
			v1 = v22 + v23 ^ v23 << 8;
			v6 = v18 + v1;
			v0 = v23 + v24 ^ v24 >>> 9;
			v5 = v20 + v0;
			v7 = v24 + v6;
			stream.state[i] = v7;
			stream.state[i + 1] = v6;
			stream.state[i + 2] = v5;
			stream.state[i + 3] = v4;
			stream.state[i + 4] = v3;
			stream.state[i + 5] = v2;
			stream.state[i + 6] = v1;
			stream.state[i + 7] = v0;
		}
		for (int i = 0; i < STATE_SIZE; i += BLOCK_SIZE) {
			int v8 = v7 + stream.state[i];
			int v9 = v6 + stream.state[i + 1];
			int v10 = v5 + stream.state[i + 2];
			int v11 = v4 + stream.state[i + 3];
			int v12 = v3 + stream.state[i + 4];
			int v13 = v2 + stream.state[i + 5];
			int v14 = v1 + stream.state[i + 6];
			int v15 = v0 + stream.state[i + 7];
			int v16 = v8 ^ v9 << 11;
			int v17 = v11 + v16;
			int v18 = v9 + v10 ^ v10 >>> 2;
			int v19 = v12 + v18;
			int v20 = v10 + v17 ^ v17 << 8;
			int v21 = v13 + v20;
			v4 = v17 + v19 ^ v19 >>> 16;
			int v22 = v14 + v4;
			v3 = v19 + v21 ^ v21 << 10;
			int v23 = v15 + v3;
			v2 = v21 + v22 ^ v22 >>> 4;
			int v24 = v16 + v2;
			v1 = v22 + v23 ^ v23 << 8;
			v6 = v18 + v1;
			v0 = v23 + v24 ^ v24 >>> 9;
			v5 = v20 + v0;
			v7 = v24 + v6;
			stream.state[i] = v7;
			stream.state[i + 1] = v6;
			stream.state[i + 2] = v5;
			stream.state[i + 3] = v4;
			stream.state[i + 4] = v3;
			stream.state[i + 5] = v2;
			stream.state[i + 6] = v1;
			stream.state[i + 7] = v0;
		}
		stream.refill((short)21985);
		stream.position = 720827648;
	}

	/**
	 * Repeats refill's per-word update with the same constants but no guard check and no exception
	 * wrapping; like refill, it leaves position to the caller.
	 */
	final void churn() {
		this.seedState = this.seedState + (this.counter = this.counter + 1039644805) * 1086836647;
		for (int i = 0; i < STATE_SIZE; i++) {
			int entropy = this.state[i];
			if (0 == (i & 0x2)) {
				if ((i & 0x1) == 0) {
					this.accumulator = 601651791 * (this.accumulator * 694967471 ^ 694967471 * this.accumulator << 13);
				} else {
					this.accumulator = (694967471 * this.accumulator ^ this.accumulator * 694967471 >>> 6) * 601651791;
				}
			} else if ((i & 0x1) == 0) {
				this.accumulator = 601651791 * (694967471 * this.accumulator ^ this.accumulator * 694967471 << 2);
			} else {
				this.accumulator = (this.accumulator * 694967471 ^ this.accumulator * 694967471 >>> 16) * 601651791;
			}
			this.accumulator += this.state[(STATE_SIZE / 2 + i) & 0xff] * 601651791;
			int mix = this.state[(entropy & MASK_LIMIT) >> 2] + this.accumulator * 694967471 + this.seedState * 945377003;
			this.state[i] = mix;
			int spread = entropy + this.state[(mix >> 8 & MASK_LIMIT) >> 2];
			this.output[i] = (this.seedState = spread * 1781524931) * 945377003;
		}
	}

	/**
	 * Same body as churn; one call regenerates all 256 words once.
	 */
	final void churnOnce() {
		this.seedState = this.seedState + (this.counter = this.counter + 1039644805) * 1086836647;
		for (int i = 0; i < STATE_SIZE; i++) {
			int entropy = this.state[i];
			if (0 == (i & 0x2)) {
				if ((i & 0x1) == 0) {
					this.accumulator = 601651791 * (this.accumulator * 694967471 ^ 694967471 * this.accumulator << 13);
				} else {
					this.accumulator = (694967471 * this.accumulator ^ this.accumulator * 694967471 >>> 6) * 601651791;
				}
			} else if ((i & 0x1) == 0) {
				this.accumulator = 601651791 * (694967471 * this.accumulator ^ this.accumulator * 694967471 << 2);
			} else {
				this.accumulator = (this.accumulator * 694967471 ^ this.accumulator * 694967471 >>> 16) * 601651791;
			}
			this.accumulator += this.state[(STATE_SIZE / 2 + i) & 0xff] * 601651791;
			int mix = this.state[(entropy & MASK_LIMIT) >> 2] + this.accumulator * 694967471 + this.seedState * 945377003;
			this.state[i] = mix;
			int spread = entropy + this.state[(mix >> 8 & MASK_LIMIT) >> 2];
			this.output[i] = (this.seedState = spread * 1781524931) * 945377003;
		}
	}

	/**
	 * Also the same update as churn with the same constants, so calling any of the three from one
	 * state gives the same result.
	 */
	final void churnState() {
		this.seedState = this.seedState + (this.counter = this.counter + 1039644805) * 1086836647;
		for (int i = 0; i < STATE_SIZE; i++) {
			int entropy = this.state[i];
			if (0 == (i & 0x2)) {
				if ((i & 0x1) == 0) {
					this.accumulator = 601651791 * (this.accumulator * 694967471 ^ 694967471 * this.accumulator << 13);
				} else {
					this.accumulator = (694967471 * this.accumulator ^ this.accumulator * 694967471 >>> 6) * 601651791;
				}
			} else if ((i & 0x1) == 0) {
				this.accumulator = 601651791 * (694967471 * this.accumulator ^ this.accumulator * 694967471 << 2);
			} else {
				this.accumulator = (this.accumulator * 694967471 ^ this.accumulator * 694967471 >>> 16) * 601651791;
			}
			this.accumulator += this.state[(STATE_SIZE / 2 + i) & 0xff] * 601651791;
			int mix = this.state[(entropy & MASK_LIMIT) >> 2] + this.accumulator * 694967471 + this.seedState * 945377003;
			this.state[i] = mix;
			int spread = entropy + this.state[(mix >> 8 & MASK_LIMIT) >> 2];
			this.output[i] = (this.seedState = spread * 1781524931) * 945377003;
		}
	}

	/// <summary>Returns the current word of a stream without advancing, refilling when exhausted.</summary>
	public static int nextKeyed(ScrambleStream self) {
		// Reads the word just below the computed index without moving position, refilling first
		// when the check finds zero.
		if (0 == self.position * -484903017) {
			self.refill((short)18370);
			self.position = 720827648;
		}
		return self.output[self.position * -631536291 - 1];
	}

	/// <summary>Returns the current word of a stream without advancing, refilling when exhausted.</summary>
	public static int peekOf(ScrambleStream stream) {
		// Static form of peekValue, using the same multiplier in the zero check and the read; its
		// refill guard 17068 passes.
		if (0 == stream.position * -631536291) {
			stream.refill((short)17068);
			stream.position = 720827648;
		}
		return stream.output[stream.position * -631536291 - 1];
	}

	/// <summary>Returns the next word and advances, refilling when exhausted.</summary>
	public final int nextValue() {
		// Unlike the peek methods, it moves position before reading and uses the updated index
		// directly rather than index minus one.
		if (0 == position * -631536291) {
			this.refill((short)29628);
			this.position = 720827648;
		}
		return output[(position -= -819267851) * -631536291];
	}

	/// <summary>Returns the next word and advances, refilling when exhausted.</summary>
	public final int next(byte guard) {
		// Same as nextValue, but a non-positive guard throws, wrapped, only when a refill is
		// needed; while words remain, guard is not checked.
		try {
			if (0 == this.position * -631536291) {
				if (guard <= 0)
					throw new IllegalStateException();
				this.refill((short)25677);
				this.position = 720827648;
			}
			return this.output[(this.position -= -819267851) * -631536291];
		} catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapWithContext(runtimeException, "xj.af(" + ')');
		}
	}

	/// <summary>Read the current word without advancing.</summary>
	public final int peek(int guard) {
		// guard must equal 478036767, and, as in next, it is checked only when the buffer needs a
		// refill.
		try {
			if (0 == this.position * -631536291) {
				if (guard != 478036767)
					throw new IllegalStateException();
				this.refill((short)16853);
				this.position = 720827648;
			}
			return this.output[this.position * -631536291 - 1];
		} catch (RuntimeException runtimeException) {
			throw ErrorWrapper.wrapWithContext(runtimeException, "xj.aw(" + ')');
		}
	}

	/**
	 * Reads without advancing, like peekValue; its refill guard 27494 passes refill's check.
	 */
	public final int current() {
		if (0 == this.position * -1941923005) {
			this.refill((short)27494);
			this.position = 720827648;
		}
		return this.output[this.position * -631536291 - 1];
	}

	/// <summary>Read the current word without advancing.</summary>
	public final int peekValue() {
		// Instance form of peekOf, with the same multiplier and no guard.
		if (0 == this.position * -631536291) {
			this.refill((short)24893);
			this.position = 720827648;
		}
		return this.output[this.position * -631536291 - 1];
	}

	/// <summary>Copies the seed words and initialises the state.</summary>
	public ScrambleStream(int[] outputBuffer) {
		// A buffer longer than 256 words throws ArrayIndexOutOfBoundsException in the copy loop,
		// and a null one throws NullPointerException. A shorter one leaves the remaining words
		// zero before seeding.
		this.output = new int[STATE_SIZE];
		for (int i = 0; i < outputBuffer.length; i++) {
			this.output[i] = outputBuffer[i];
		}
		// Seeding runs last so that all copied words are already in output; 82 passes seed's
		// positive-guard check.
		this.seed((byte)82);
	}
}
