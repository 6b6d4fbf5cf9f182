/**
 * Mixes the voice nodes queued for a synth into sample buffers.
 */
public class SampleStream extends AudioSource {

	static final int MAX_PENDING = 14;
	public static final int MAX_INDEX = 31;

	/**
	 * Holds old voice buffers handed over at a phase wrap; each mix and skip method runs this
	 * queue first over the whole block, before any node.
	 */
	SoundQueue mixer;
	/**
	 * Nodes are walked from the head forward. pollHeadCursor starts a pass, stepForward
	 * continues it, and the pass ends when it returns null.
	 */
	ObjectList queue = new ObjectList();
	/**
	 * Synth that supplies per-channel flags, scales and portamento values and, through
	 * tryFinishVoice and renderVoice, decides when a node stops or continues.
	 */
	MidiSynth context;
	static final int PRIORITY_LEVELS = 3;

	@Override
	protected AudioSource peekReady() {
		// Starts a new pass at the head. If that node has no buffer, the search continues through
		// pollNextReady, which skips further bufferless nodes.
		StreamNode node = (StreamNode) queue.pollHeadCursor();
		if (null == node) {
			return null;
		} else {
			if (null != node.currentBuffer) {
				return node.currentBuffer;
			}
			return pollNextReady();
		}
	}

	/**
	 * The mixer queue is created per stream; the node list starts empty from its field
	 * initializer.
	 */
	SampleStream(MidiSynth context) {
		this.mixer = new SoundQueue();
		this.context = context;
	}

	@Override
	protected AudioSource pollNextReady() {
		try {
			StreamNode node;
			// Continues a pass started from the head; nodes whose currentBuffer is null are passed
			// over, so null comes back only once the list runs out.
			do {
				node = (StreamNode) queue.stepForward();
				if (null == node) {
					return null;
				}
			} while (node.currentBuffer == null);

			return node.currentBuffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.ao(" + ')');
		}
	}

	@Override
	protected AudioSource peekNextReady() {
		try {
			StreamNode node = (StreamNode) queue.pollHeadCursor();
			if (null == node) {
				return null;
			} else {
				if (null != node.currentBuffer) {
					return node.currentBuffer;
				}
				return pollNextReady();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.aq(" + ')');
		}
	}

	/**
	 * Adds every voice into samples from offset to offset + length. The mixer goes first, then
	 * each node from the head. A node for which tryFinishVoice returns true is left out of this
	 * block.
	 */
	@Override
	protected void mixInto(int[] samples, int offset, int length) {
		try {
			// Buffers already handed to mixer are mixed over the full block before the live nodes
			// add theirs.
			mixer.mix(samples, offset, length);
			for (StreamNode node = (StreamNode) queue.pollHeadCursor(); null != node; node = (StreamNode) queue.stepForward()) {
				if (!context.tryFinishVoice(node, -1846573175)) {
					int pos = offset;
					int rem = length;
					do {
						// The node's remaining count is read as 1379239075 * node.remaining. When
						// it covers the rest of the block, that part is mixed and the count
						// reduced, and the node is done for this block; length 256 against
						// remaining 300 mixes 256 and leaves 44.
						if (rem <= node.remaining * 1379239075) {
							// end is pos + rem, the block's end, so a buffer replaced during the
							// segment can play its tail to the end of the block.
							mixNodeSegmentFlagged(node, samples, pos, rem, pos + rem, (byte) -87);
							node.remaining -= rem * 1148669707;
							break;
						}
						// Otherwise the node runs out inside the block: its remaining samples are
						// mixed, pos and rem move past them, and renderVoice gets the rest, with
						// false meaning test the node's count again. Length 256 with remaining 100
						// mixes 100, then hands renderVoice pos offset + 100 and rem 156.
						mixNodeSegmentFlagged(node, samples, pos, 1379239075 * node.remaining, pos + rem, (byte) -31);
						pos += node.remaining * 1379239075;
						rem -= 1379239075 * node.remaining;
					} while (!context.renderVoice(node, samples, pos, rem, (byte) -30));
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.al(" + ')');
		}
	}

	/**
	 * Advances the same state as mixInto without output: the mixer skips first, then each live
	 * node skips through advanceNodeWithFlag, and renderVoice gets null samples and offset 0.
	 */
	@Override
	protected void skipSamples(int count) {
		try {
			mixer.skipSamples(count);
			for (StreamNode node = (StreamNode) queue.pollHeadCursor(); node != null; node = (StreamNode) queue.stepForward()) {
				if (!context.tryFinishVoice(node, -1529717605)) {
					int rem = count;
					do {
						if (rem <= node.remaining * 1379239075) {
							// Every call here passes a positive flag, which advanceNodeWithFlag
							// needs to avoid its IllegalStateException throws and early return.
							advanceNodeWithFlag(node, rem, (byte) 94);
							node.remaining -= 1148669707 * rem;
							break;
						}
						advanceNodeWithFlag(node, node.remaining * 1379239075, (byte) 50);
						rem -= node.remaining * 1379239075;
					} while (!context.renderVoice(node, null, 0, rem, (byte) 75));
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.ai(" + ')');
		}
	}

	// Skips samples; on a retriggering channel the buffer restarts each time the fixed-point phase wraps.
	void advanceNode(StreamNode node, int samples) {
		// Retriggering applies only when bit 4 of the channel's flags is set and the node's phase
		// reads negative; in any other case the buffer simply skips.
		if ((context.channelFlags[node.channelIndex * 760781403] & 4) != 0 && node.phase * 1518610583 < 0) {
			// rate is the phase increment per output sample: the channel's scale divided by the
			// sample-rate value.
			int rate = context.generalScales[760781403 * node.channelIndex] / (SoundMixer.sampleRate * 693833959);
			// ticks is the number of samples until the phase first reaches 1048576, rounded up;
			// rate 65536 and phase 0 give (65536 + 1048575) / 65536 = 16.
			int ticks = (rate + 1048575 - node.accumulator * -1034569253) / rate;
			// Only the part of the phase below 1048576 is kept; rate 65536, phase 0 and 40 samples
			// give 2621440, which masks to 524288.
			node.accumulator = (node.accumulator * -1034569253 + rate * samples & 1048575) * 459643475;
			// A wrap falls inside the skip, so the buffer is rebuilt from sourceBuffer at the old
			// position and limit; with a nonzero portamento it gets 0 in place of the old
			// remaining and the synth repositions the voice.
			if (ticks <= samples) {
				if (0 == context.portamentos[node.channelIndex * 760781403]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), node.currentBuffer.getRemaining(), node.currentBuffer.getLimit());
				} else {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), 0, node.currentBuffer.getLimit());
					context.setVoicePosition(node, node.envelope.tileHeights[1956043795 * node.stateIndex] < 0, (byte) 1);
				}

				if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
					node.currentBuffer.setRate(-1);
				}

				// The new buffer skips only the samples after the last wrap: 524288 / 65536 = 8 in
				// the example, which is the 40 less the 32 up to that wrap.
				samples = -1034569253 * node.accumulator / rate;
			}
		}
		node.currentBuffer.skipSamples(samples);
	}

	/**
	 * Same block loop as mixInto: mixer first, then each live node mixed segment by segment until
	 * renderVoice returns true or its count covers the block.
	 */
	@Override
	protected void mixIntoAll(int[] samples, int offset, int length) {
		mixer.mix(samples, offset, length);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); null != node; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -2103897762)) {
				int pos = offset;
				int rem = length;
				do {
					if (rem <= node.remaining * 1379239075) {
						mixNodeSegmentFlagged(node, samples, pos, rem, pos + rem, (byte) -24);
						node.remaining -= rem * 1148669707;
						break;
					}
					mixNodeSegmentFlagged(node, samples, pos, 1379239075 * node.remaining, pos + rem, (byte) -103);
					pos += node.remaining * 1379239075;
					rem -= 1379239075 * node.remaining;
				} while (!context.renderVoice(node, samples, pos, rem, (byte) -13));
			}
		}
	}

	/**
	 * Restarts the pass at the head, as peekReady does.
	 */
	@Override
	protected AudioSource peekFirst() {
		StreamNode node = (StreamNode) queue.pollHeadCursor();
		if (null == node) {
			return null;
		} else {
			if (null != node.currentBuffer) {
				return node.currentBuffer;
			}
			return pollNextReady();
		}
	}

	/**
	 * Continues the current pass exactly as pollNextReady does, without the wrapping catch;
	 * pollFollowing, pollAfter and pollLast below do the same.
	 */
	@Override
	protected AudioSource pollNext() {
		StreamNode node;
		do {
			node = (StreamNode) queue.stepForward();
			if (null == node) {
				return null;
			}
		} while (node.currentBuffer == null);

		return node.currentBuffer;
	}

	@Override
	protected AudioSource pollFollowing() {
		StreamNode node;
		do {
			node = (StreamNode) queue.stepForward();
			if (null == node) {
				return null;
			}
		} while (node.currentBuffer == null);

		return node.currentBuffer;
	}

	@Override
	protected AudioSource pollAfter() {
		StreamNode node;
		do {
			node = (StreamNode) queue.stepForward();
			if (null == node) {
				return null;
			}
		} while (node.currentBuffer == null);

		return node.currentBuffer;
	}

	@Override
	protected AudioSource pollLast() {
		StreamNode node;
		do {
			node = (StreamNode) queue.stepForward();
			if (null == node) {
				return null;
			}
		} while (node.currentBuffer == null);

		return node.currentBuffer;
	}

	/**
	 * This and the two latency methods after it each return 0.
	 */
	@Override
	protected int getLatencyA() {
		return 0;
	}

	@Override
	protected int getLatencyB() {
		return 0;
	}

	@Override
	protected int getLatencyC() {
		return 0;
	}

	/**
	 * Static form of mixNodeSegment, working on the given stream's context and passing replaced
	 * buffers to stream.mixer.
	 */
	public static void mixNodeBlock(SampleStream stream, StreamNode node, int[] samples, int offset, int length, int end) {
		if (0 != (stream.context.channelFlags[760781403 * node.channelIndex] & 4) && node.phase * 1518610583 < 0) {
			int period = stream.context.generalScales[node.channelIndex * 760781403] / (693833959 * SoundMixer.sampleRate);

			while (true) {
				int step = (1048575 + period - -1034569253 * node.accumulator) / period;
				if (step > length) {
					node.accumulator += length * period * 459643475;
					break;
				}

				node.currentBuffer.readSamples(samples, offset, step);
				offset += step;
				length -= step;
				node.accumulator += 459643475 * (period * step - 1048576);
				int chunk = SoundMixer.sampleRate * 693833959 / 100;
				int limit = 262144 / period;
				if (limit < chunk) {
					chunk = limit;
				}

				InflateState current = node.currentBuffer;
				if (0 == stream.context.portamentos[760781403 * node.channelIndex]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), current.getRemaining(), current.getLimit());
				} else {
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), 0, current.getLimit());
					stream.context.setVoicePosition(node, node.envelope.tileHeights[node.stateIndex * 1956043795] < 0, (byte) 1);
					node.currentBuffer.setWindow(chunk, current.getRemaining());
				}

				if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
					node.currentBuffer.setRate(-1);
				}

				current.advance(chunk);
				current.readSamples(samples, offset, end - offset);
				if (current.isExhausted()) {
					// Being static, this hands the old buffer to the passed stream's mixer.
					stream.mixer.enqueue(current);
				}
			}
		}

		node.currentBuffer.readSamples(samples, offset, length);
	}

	/**
	 * Identical to mixInto apart from the flag bytes passed, all negative for
	 * mixNodeSegmentFlagged.
	 */
	@Override
	protected void mixPlain(int[] samples, int offset, int length) {
		mixer.mix(samples, offset, length);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); null != node; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -1461702379)) {
				int pos = offset;
				int rem = length;
				do {
					if (rem <= node.remaining * 1379239075) {
						mixNodeSegmentFlagged(node, samples, pos, rem, pos + rem, (byte) -90);
						node.remaining -= rem * 1148669707;
						break;
					}
					mixNodeSegmentFlagged(node, samples, pos, 1379239075 * node.remaining, pos + rem, (byte) -10);
					pos += node.remaining * 1379239075;
					rem -= 1379239075 * node.remaining;
				} while (!context.renderVoice(node, samples, pos, rem, (byte) -93));
			}
		}
	}

	/**
	 * Another copy of the mixInto loop; the node count is tested and reduced through the same
	 * multipliers.
	 */
	@Override
	protected void mixMuted(int[] samples, int offset, int length) {
		mixer.mix(samples, offset, length);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); null != node; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -1387983761)) {
				int pos = offset;
				int rem = length;
				do {
					if (rem <= node.remaining * 1379239075) {
						mixNodeSegmentFlagged(node, samples, pos, rem, pos + rem, (byte) -60);
						node.remaining -= rem * 1148669707;
						break;
					}
					mixNodeSegmentFlagged(node, samples, pos, 1379239075 * node.remaining, pos + rem, (byte) -111);
					pos += node.remaining * 1379239075;
					rem -= 1379239075 * node.remaining;
				} while (!context.renderVoice(node, samples, pos, rem, (byte) -3));
			}
		}
	}

	/**
	 * Static form of advanceNode on the given stream's context, with the same rate, wrap and
	 * rebuild steps.
	 */
	public static void advanceNodeStatic(SampleStream stream, StreamNode node, int samples) {
		if ((stream.context.channelFlags[node.channelIndex * 760781403] & 4) != 0 && node.phase * 1518610583 < 0) {
			int rate = stream.context.generalScales[760781403 * node.channelIndex] / (SoundMixer.sampleRate * 693833959);
			int ticks = (rate + 1048575 - node.accumulator * -1034569253) / rate;
			node.accumulator = (node.accumulator * -1034569253 + rate * samples & 1048575) * 459643475;
			if (ticks <= samples) {
				if (0 == stream.context.portamentos[node.channelIndex * 760781403]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), node.currentBuffer.getRemaining(), node.currentBuffer.getLimit());
				} else {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), 0, node.currentBuffer.getLimit());
					stream.context.setVoicePosition(node, node.envelope.tileHeights[1956043795 * node.stateIndex] < 0, (byte) 1);
				}

				if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
					node.currentBuffer.setRate(-1);
				}

				samples = -1034569253 * node.accumulator / rate;
			}
		}

		node.currentBuffer.skipSamples(samples);
	}

	/**
	 * advanceNode with flag checks. Every caller in this class passes a positive flag, so none of
	 * the IllegalStateException throws or the early return is reached from them, and the result
	 * matches advanceNode.
	 */
	void advanceNodeWithFlag(StreamNode node, int samples, byte flag) {
		try {
			if ((context.channelFlags[node.channelIndex * 760781403] & 4) != 0) {
				if (flag <= 0) {
					throw new IllegalStateException();
				}

				if (node.phase * 1518610583 < 0) {
					if (flag <= 0) {
						throw new IllegalStateException();
					}

					int rate = context.generalScales[760781403 * node.channelIndex] / (SoundMixer.sampleRate * 693833959);
					int ticks = (rate + 1048575 - node.accumulator * -1034569253) / rate;
					node.accumulator = (node.accumulator * -1034569253 + rate * samples & 1048575) * 459643475;
					if (ticks <= samples) {
						if (flag <= 0) {
							return;
						}

						if (0 == context.portamentos[node.channelIndex * 760781403]) {
							node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), node.currentBuffer.getRemaining(), node.currentBuffer.getLimit());
						} else {
							node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), 0, node.currentBuffer.getLimit());
							MidiSynth synth = context;
							boolean voiceFlag;
							if (node.envelope.tileHeights[1956043795 * node.stateIndex] < 0) {
								if (flag <= 0) {
									throw new IllegalStateException();
								}

								voiceFlag = true;
							} else {
								voiceFlag = false;
							}

							synth.setVoicePosition(node, voiceFlag, (byte) 1);
						}

						if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
							if (flag <= 0) {
								throw new IllegalStateException();
							}

							node.currentBuffer.setRate(-1);
						}

						// As in advanceNode, the rebuilt buffer skips only the samples past the
						// last wrap.
						samples = -1034569253 * node.accumulator / rate;
					}
				}
			}

			node.currentBuffer.skipSamples(samples);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.aw(" + ')');
		}
	}

	/**
	 * Same skip loop as skipSamples, mixer first and then each live node.
	 */
	@Override
	protected void skipPlain(int samples) {
		mixer.skipSamples(samples);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); node != null; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -1714914541)) {
				int rem = samples;
				do {
					if (rem <= node.remaining * 1379239075) {
						advanceNodeWithFlag(node, rem, (byte) 78);
						node.remaining -= 1148669707 * rem;
						break;
					}
					advanceNodeWithFlag(node, node.remaining * 1379239075, (byte) 39);
					rem -= node.remaining * 1379239075;
				} while (!context.renderVoice(node, null, 0, rem, (byte) 30));
			}
		}
	}

	/**
	 * Reports 0 on every call.
	 */
	@Override
	protected int getReadCount() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.as(" + ')');
		}
	}

	/**
	 * Shaped like advanceNodeStatic, but its channel-flag and envelope lookups and the ticks
	 * formula use their own multipliers and constants.
	 */
	public static void advanceNodeAlt(SampleStream stream, StreamNode node, int samples) {
		if ((stream.context.channelFlags[node.channelIndex * 1544967504] & 4) != 0 && node.phase * 1518610583 < 0) {
			int rate = stream.context.generalScales[760781403 * node.channelIndex] / (SoundMixer.sampleRate * 693833959);
			int ticks = (rate - 329380499 - node.accumulator * 2036145208) / rate;
			node.accumulator = (node.accumulator * -1034569253 + rate * samples & 1048575) * 459643475;
			if (ticks <= samples) {
				if (0 == stream.context.portamentos[node.channelIndex * 760781403]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), node.currentBuffer.getRemaining(), node.currentBuffer.getLimit());
				} else {
					node.currentBuffer = InflateState.create(node.sourceBuffer, node.currentBuffer.getPosition(), 0, node.currentBuffer.getLimit());
					stream.context.setVoicePosition(node, node.envelope.tileHeights[-1814066559 * node.stateIndex] < 0, (byte) 1);
				}

				if (node.envelope.tileHeights[node.stateIndex * -2073886717] < 0) {
					node.currentBuffer.setRate(-1);
				}

				samples = -1034569253 * node.accumulator / rate;
			}
		}

		node.currentBuffer.skipSamples(samples);
	}

	/**
	 * Same skip loop as skipSamples; flags 119 and 36 keep advanceNodeWithFlag on its normal path.
	 */
	@Override
	protected void skipMuted(int samples) {
		mixer.skipSamples(samples);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); node != null; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -1691638369)) {
				int rem = samples;
				do {
					if (rem <= node.remaining * 1379239075) {
						advanceNodeWithFlag(node, rem, (byte) 119);
						node.remaining -= 1148669707 * rem;
						break;
					}
					advanceNodeWithFlag(node, node.remaining * 1379239075, (byte) 36);
					rem -= node.remaining * 1379239075;
				} while (!context.renderVoice(node, null, 0, rem, (byte) 5));
			}
		}
	}

	// Mixes a segment; on a retriggering channel the old buffer fades out into the mixer while a new one starts.
	void mixNodeSegment(StreamNode node, int[] samples, int offset, int length, int end) {
		// Only a channel with flag bit 4 and a node whose phase reads negative takes the retrigger
		// loop; any other node reads the whole segment straight from its buffer.
		if (0 != (context.channelFlags[760781403 * node.channelIndex] & 4) && node.phase * 1518610583 < 0) {
			// period is the phase increment per output sample, worked out as in advanceNode.
			int period = context.generalScales[node.channelIndex * 760781403] / (693833959 * SoundMixer.sampleRate);

			while (true) {
				// step counts samples up to the next wrap, rounded up: period 65536 gives 16 from
				// phase 0 and (65536 + 48575) / 65536 = 1 from phase 1000000.
				int step = (1048575 + period - -1034569253 * node.accumulator) / period;
				// No wrap falls in what is left of the segment, so the phase just grows by length
				// * period and the segment is read after the loop.
				if (step > length) {
					node.accumulator += length * period * 459643475;
					break;
				}

				// Samples up to the wrap come from the old buffer before it is replaced.
				node.currentBuffer.readSamples(samples, offset, step);
				offset += step;
				length -= step;
				// Moves the phase past the wrap by adding period * step and taking away one
				// 1048576; phase 0, period 65536 and step 16 land on 0.
				node.accumulator += 459643475 * (period * step - 1048576);
				// chunk is the smaller of a hundredth of the sample-rate value and 262144 /
				// period; 44100 with period 65536 gives min(441, 4) = 4.
				int chunk = SoundMixer.sampleRate * 693833959 / 100;
				int limit = 262144 / period;
				if (limit < chunk) {
					chunk = limit;
				}

				// current keeps the old buffer while node.currentBuffer is rebuilt from
				// sourceBuffer at the same position and limit, so the voice restarts as the old
				// one plays on.
				InflateState current = node.currentBuffer;
				if (0 == context.portamentos[760781403 * node.channelIndex]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), current.getRemaining(), current.getLimit());
				} else {
					// With a portamento the new buffer gets 0 in place of the old remaining, the
					// synth repositions the voice, and setWindow gets chunk and the old buffer's
					// remaining.
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), 0, current.getLimit());
					context.setVoicePosition(node, node.envelope.tileHeights[node.stateIndex * 1956043795] < 0, (byte) 1);
					node.currentBuffer.setWindow(chunk, current.getRemaining());
				}

				// The tileHeights entry picked by stateIndex decides both the flag given to
				// setVoicePosition and whether the new buffer runs at rate -1.
				if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
					node.currentBuffer.setRate(-1);
				}

				// The old buffer skips chunk and then reads from offset to the block end rather
				// than the segment end, so its tail overlaps the rest of the block.
				current.advance(chunk);
				current.readSamples(samples, offset, end - offset);
				// Once isExhausted reports true the old buffer is queued on mixer, which each mix
				// and skip method of this class handles before its nodes.
				if (current.isExhausted()) {
					mixer.enqueue(current);
				}
			}
		}

		// Reads whatever length remains, whether or not the loop ran.
		node.currentBuffer.readSamples(samples, offset, length);
	}

	/**
	 * Runs the same loop as mixNodeSegment, but its channel lookups, phase test, step, phase
	 * update and chunk use their own multipliers and constants.
	 */
	void mixNodeSegmentAlt(StreamNode node, int[] samples, int offset, int length, int end) {
		if (0 != (context.channelFlags[-176161634 * node.channelIndex] & 4) && node.phase * -351778398 < 0) {
			int period = context.generalScales[node.channelIndex * -1480469038] / (693833959 * SoundMixer.sampleRate);

			while (true) {
				int step = (593949925 + period - -18864597 * node.accumulator) / period;
				if (step > length) {
					node.accumulator += length * period * 1855935165;
					break;
				}

				node.currentBuffer.readSamples(samples, offset, step);
				offset += step;
				length -= step;
				node.accumulator += -1828818724 * (period * step - 191497791);
				int chunk = SoundMixer.sampleRate * 693833959 / -2004984243;
				int limit = 262144 / period;
				if (limit < chunk) {
					chunk = limit;
				}

				InflateState current = node.currentBuffer;
				if (0 == context.portamentos[760781403 * node.channelIndex]) {
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), current.getRemaining(), current.getLimit());
				} else {
					node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), 0, current.getLimit());
					context.setVoicePosition(node, node.envelope.tileHeights[node.stateIndex * 1956043795] < 0, (byte) 1);
					node.currentBuffer.setWindow(chunk, current.getRemaining());
				}

				if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
					node.currentBuffer.setRate(-1);
				}

				current.advance(chunk);
				current.readSamples(samples, offset, end - offset);
				if (current.isExhausted()) {
					mixer.enqueue(current);
				}
			}
		}

		node.currentBuffer.readSamples(samples, offset, length);
	}

	/**
	 * Same skip loop as skipSamples, with flags 81 and 62 for advanceNodeWithFlag.
	 */
	@Override
	protected void skipTimed(int samples) {
		mixer.skipSamples(samples);
		for (StreamNode node = (StreamNode) queue.pollHeadCursor(); node != null; node = (StreamNode) queue.stepForward()) {
			if (!context.tryFinishVoice(node, -1240178447)) {
				int rem = samples;
				do {
					if (rem <= node.remaining * 1379239075) {
						advanceNodeWithFlag(node, rem, (byte) 81);
						node.remaining -= 1148669707 * rem;
						break;
					}
					advanceNodeWithFlag(node, node.remaining * 1379239075, (byte) 62);
					rem -= node.remaining * 1379239075;
				} while (!context.renderVoice(node, null, 0, rem, (byte) -2));
			}
		}
	}

	/**
	 * mixNodeSegment with flag checks. Each caller in this class passes a negative flag, so the
	 * flag >= 1 throws and returns are not reached from them and the mix matches mixNodeSegment.
	 */
	void mixNodeSegmentFlagged(StreamNode node, int[] samples, int offset, int length, int end, byte flag) {
		try {
			if (0 != (context.channelFlags[760781403 * node.channelIndex] & 4)) {
				// A flag of 1 or more throws for any channel with bit 4 set, before the phase is
				// looked at.
				if (flag >= 1) {
					throw new IllegalStateException();
				}

				if (node.phase * 1518610583 < 0) {
					if (flag >= 1) {
						return;
					}

					int period = context.generalScales[node.channelIndex * 760781403] / (693833959 * SoundMixer.sampleRate);

					while (true) {
						int step = (1048575 + period - -1034569253 * node.accumulator) / period;
						if (step > length) {
							if (flag >= 1) {
								throw new IllegalStateException();
							}

							node.accumulator += length * period * 459643475;
							break;
						}

						node.currentBuffer.readSamples(samples, offset, step);
						offset += step;
						length -= step;
						node.accumulator += 459643475 * (period * step - 1048576);
						int chunk = SoundMixer.sampleRate * 693833959 / 100;
						int limit = 262144 / period;
						if (limit < chunk) {
							if (flag >= 1) {
								throw new IllegalStateException();
							}

							chunk = limit;
						}

						InflateState current = node.currentBuffer;
						if (0 == context.portamentos[760781403 * node.channelIndex]) {
							if (flag >= 1) {
								return;
							}

							node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), current.getRemaining(), current.getLimit());
						} else {
							node.currentBuffer = InflateState.create(node.sourceBuffer, current.getPosition(), 0, current.getLimit());
							MidiSynth synth = context;
							boolean voiceFlag;
							if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
								if (flag >= 1) {
									return;
								}

								voiceFlag = true;
							} else {
								voiceFlag = false;
							}

							synth.setVoicePosition(node, voiceFlag, (byte) 1);
							node.currentBuffer.setWindow(chunk, current.getRemaining());
						}

						if (node.envelope.tileHeights[node.stateIndex * 1956043795] < 0) {
							if (flag >= 1) {
								throw new IllegalStateException();
							}

							node.currentBuffer.setRate(-1);
						}

						current.advance(chunk);
						current.readSamples(samples, offset, end - offset);
						// The exhausted old buffer is queued on mixer, as in mixNodeSegment.
						if (current.isExhausted()) {
							if (flag >= 1) {
								return;
							}

							mixer.enqueue(current);
						}
					}
				}
			}

			node.currentBuffer.readSamples(samples, offset, length);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nl.af(" + ')');
		}
	}
}
