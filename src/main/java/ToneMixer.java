/*
 * Decodes one residue section of a Vorbis-style stream into a float array. The constructor reads
 * the layout from a BitReader: range, partition size, class count, class codebook and a table of
 * books per class and pass. Rendering zeroes the output, reads class digits for each partition on
 * pass 0 and, on each of eight passes, adds vectors from the book chosen for that partition's
 * class and pass. Both stages read the BitReader sequentially, so the order of reads decides every
 * later value.
 */
import java.awt.event.WindowEvent;

public class ToneMixer {

	/**
	 * Zero places vector elements interleaved across the partition; any other value writes them
	 * consecutively.
	 */
	int mode;
	int radix;
	int endOffset;
	/**
	 * Partition size in output slots; stored as the read value plus one, so it is at least 1.
	 */
	int stride;
	/**
	 * Indexed by class * 8 + pass; -1 means no vectors are read for that class in that pass.
	 */
	int[] patternTable;
	int baseIndex;
	int startOffset;

	public static void renderSamplesStatic(ToneMixer mixer, float[] out, int length, boolean silent, BitReader bits, Codebook[] codebooks) {
		if (mixer == null) {
			mixer.renderSamplesLocal(out, length, silent, bits, codebooks);
		} else {
			// Only the first length entries are cleared, and out must also reach index startOffset
			// + steps * stride - 1 for the writes below.
			for (int j = 0; j < length; j++) {
				out[j] = 0.0F;
			}

			// A silent section leaves the output zeroed and reads no bits.
			if (silent) {
			} else {
				int dimensions = codebooks[mixer.baseIndex].dimensions;
				// Counts whole partitions between start and end; a remainder shorter than a stride
				// is not decoded, e.g. start 0, end 100, stride 32 gives 3 partitions covering 0
				// to 95, and zero partitions leave all zeros.
				int steps = (mixer.endOffset - mixer.startOffset) / mixer.stride;
				int[] digits = new int[steps];

				for (int pass = 0; pass < 8; pass++) {
					int step = 0;
					while (step < steps) {
						if (pass == 0) {
							int code = Codebook.decodeScalar(codebooks[mixer.baseIndex], bits);
							// The class codeword packs up to dimensions base-radix digits, most
							// significant first: radix 3, dimensions 2 and code 7 give
							// digits[step+1] = 1 and digits[step] = 2; digits beyond the last
							// partition are dropped.
							for (int k = dimensions - 1; k >= 0; k--) {
								if (step + k < steps) {
									digits[step + k] = code % mixer.radix;
								}
								code /= mixer.radix;
							}
						}

						for (int k = 0; k < dimensions; k++) {
							int digit = digits[step];
							int book = mixer.patternTable[digit * 8 + pass];
							if (book >= 0) {
								int base = mixer.startOffset + step * mixer.stride;
								Codebook codebook = codebooks[book];
								if (mixer.mode == 0) {
									// Element d of vector r lands at base + r + d * reps; with
									// stride 8 and a 2-wide book, reps is 4 and vector 0 fills
									// base and base + 4.
									int reps = mixer.stride / codebook.dimensions;
									for (int r = 0; r < reps; r++) {
										float[] vec = codebook.decodeVector(bits);
										for (int d = 0; d < codebook.dimensions; d++) {
											out[base + r + d * reps] += vec[d];
										}
									}
								} else {
									// Vectors are written back to back until at least stride slots
									// of the partition are filled.
									int pos = 0;
									while (pos < mixer.stride) {
										float[] vec = codebook.decodeVector(bits);
										for (int d = 0; d < codebook.dimensions; d++) {
											out[base + pos] += vec[d];
											pos++;
										}
									}
								}
							}
							step++;
							if (step >= steps) {
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same decoding as renderSamplesStatic, using this instance's header fields.
	 */
	void renderSamples(float[] out, int length, boolean silent, BitReader bits, Codebook[] codebooks) {
		for (int j = 0; j < length; j++) {
			out[j] = 0.0F;
		}

		if (silent) {
		} else {
			int dimensions = codebooks[baseIndex].dimensions;
			int steps = (endOffset - startOffset) / stride;
			int[] digits = new int[steps];

			for (int pass = 0; pass < 8; pass++) {
				int step = 0;
				while (step < steps) {
					if (pass == 0) {
						int code = Codebook.decodeScalar(codebooks[baseIndex], bits);
						for (int k = dimensions - 1; k >= 0; k--) {
							if (step + k < steps) {
								digits[step + k] = code % radix;
							}
							code /= radix;
						}
					}

					for (int k = 0; k < dimensions; k++) {
						int digit = digits[step];
						int book = patternTable[digit * 8 + pass];
						if (book >= 0) {
							int base = startOffset + step * stride;
							Codebook codebook = codebooks[book];
							if (mode == 0) {
								int reps = stride / codebook.dimensions;
								for (int r = 0; r < reps; r++) {
									float[] vec = codebook.decodeVector(bits);
									for (int d = 0; d < codebook.dimensions; d++) {
										out[base + r + d * reps] += vec[d];
									}
								}
							} else {
								int pos = 0;
								while (pos < stride) {
									float[] vec = codebook.decodeVector(bits);
									for (int d = 0; d < codebook.dimensions; d++) {
										out[base + pos] += vec[d];
										pos++;
									}
								}
							}
						}
						step++;
						if (step >= steps) {
							break;
						}
					}
				}
			}
		}
	}

	public static void forwardWindowActivated(DialogHost dialog, WindowEvent event) {
		if (dialog == null) {
			dialog.windowActivated(event);
		}
	}

	public static void resetPlayback(PlaybackState state) {
		state.stream.reset(1477945922);
	}

	ToneMixer(BitReader bits) {
		// Header fields in stream order: 16-bit mode, 24-bit start and end, 24-bit stride minus
		// one, 6-bit class count minus one, 8-bit class codebook index.
		mode = bits.readBits(16, -642069040);
		startOffset = bits.readBits(24, 1563197616);
		endOffset = bits.readBits(24, -1866553771);
		stride = bits.readBits(24, -2033639381) + 1;
		radix = bits.readBits(6, 1117479027) + 1;
		baseIndex = bits.readBits(8, -1039296343);

		int[] packed = new int[radix];

		// Each entry keeps a 3-bit low mask, optionally extended by 5 more bits.
		var i = 0;
		while (i < radix) {
			int extra = 0;
			int code = bits.readBits(3, 1020041443);
			boolean hasExtra = BitReader.readBit(bits, 746041803) != 0;
			if (hasExtra) {
				extra = bits.readBits(5, -375229979);
			}

			// Example: code 5 with extra 2 gives 2 << 3 | 5 = 21, binary 10101, so passes 0, 2 and
			// 4 of this class read a book.
			packed[i] = extra << 3 | code;
			i++;
		}

		patternTable = new int[radix * 8];

		// A set bit means a codebook index follows for that pass; otherwise the pass is skipped (-1).
		i = 0;
		while (i < radix * 8) {
			// i >> 3 selects the class and i & 7 the pass, so i = 10 tests bit 2 of packed[1].
			patternTable[i] = (packed[i >> 3] & 1 << (i & 7)) != 0 ? bits.readBits(8, -444246937) : -1;
			i++;
		}

	}

	/**
	 * Same decoding as renderSamplesStatic, using this instance's header fields.
	 */
	void renderSamplesLocal(float[] out, int length, boolean silent, BitReader bits, Codebook[] codebooks) {
		for (int j = 0; j < length; j++) {
			out[j] = 0.0F;
		}

		if (silent) {
		} else {
			int dimensions = codebooks[baseIndex].dimensions;
			int steps = (endOffset - startOffset) / stride;
			int[] digits = new int[steps];

			for (int pass = 0; pass < 8; pass++) {
				int step = 0;
				while (step < steps) {
					if (pass == 0) {
						int code = Codebook.decodeScalar(codebooks[baseIndex], bits);
						for (int k = dimensions - 1; k >= 0; k--) {
							if (step + k < steps) {
								digits[step + k] = code % radix;
							}
							code /= radix;
						}
					}

					for (int k = 0; k < dimensions; k++) {
						int digit = digits[step];
						int book = patternTable[digit * 8 + pass];
						if (book >= 0) {
							int base = startOffset + step * stride;
							Codebook codebook = codebooks[book];
							if (mode == 0) {
								int reps = stride / codebook.dimensions;
								for (int r = 0; r < reps; r++) {
									float[] vec = codebook.decodeVector(bits);
									for (int d = 0; d < codebook.dimensions; d++) {
										out[base + r + d * reps] += vec[d];
									}
								}
							} else {
								int pos = 0;
								while (pos < stride) {
									float[] vec = codebook.decodeVector(bits);
									for (int d = 0; d < codebook.dimensions; d++) {
										out[base + pos] += vec[d];
										pos++;
									}
								}
							}
						}
						step++;
						if (step >= steps) {
							break;
						}
					}
				}
			}
		}
	}
}
