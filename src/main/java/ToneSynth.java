/*
 * Builds one synthesized tone as integer samples from settings decoded off a PacketBuffer. Five
 * read methods fill the fields in one fixed order: two base envelopes, three optional envelope
 * pairs, up to five harmonics, echo settings, two keyed ints, and an equalizer filter with its
 * envelope. A render method then works in fixed stages: harmonic oscillators with pitch and volume
 * modulation, pulse gating, echo, time-varying filtering and clamping to the 16-bit range.
 * Oscillator state, lookup tables and the output buffer are static, so every instance shares them,
 * one render must finish before another starts, and each render overwrites the last result.
 */
import java.util.Random;

/**
 * Holds one tone's parameters. A read method must run before any render, because render
 * dereferences startEnvelope, endEnvelope, filter and filterEnvelope without checking them.
 */
public class ToneSynth {
    /**
     * Starts with all five harmonic slots at amplitude 0, which render skips, so a fresh tone
     * mixes nothing. Echo feedback starts at 100 and delay at 0, so echo stays off until a delay
     * is set.
     */
    ToneSynth() {
        startTime = 0;
        amplitudes = new int[] { 0, 0, 0, 0, 0 };
        pitchOffsets = new int[] { 0, 0, 0, 0, 0 };
        phaseOffsets = new int[] { 0, 0, 0, 0, 0 };
        echoDelay = 0;
        echoFeedback = 100;
    }

    // This synthesizes this tone generator's output.
    // samples - the number of samples to be generated
    // samplesStart - the length the envelopes are scaled against; below 10 the output stays silent
    // filtered - passed on to the filter coefficient computation
    final int[] render(int samples, int samplesStart, int filtered) {
        // Clearing comes before the early return so a too-short request yields silence rather than
        // the previous render's samples. samples must not exceed the 220500 entries of the shared
        // buffer.
        SampleBuffers.clear(sampleBuffer, 0, samples);
        if (samplesStart < 10)
            return sampleBuffer;

        // ratio is output samples per unit of samplesStart. For example, 22050 samples over
        // samplesStart 1000 gives 22.05, and every per-unit rate below is divided by it to become
        // a per-sample step.
        double ratio = samples / (samplesStart + 0.0D);
        // Envelopes keep their read position between calls, so each one is reset here and
        // nextSample starts from its beginning on every render.
        startEnvelope.reset();
        endEnvelope.reset();

        // State for the pitch LFO. modPhaseBase is its phase, modPhaseStep its fixed per-sample
        // increment, and modPhaseGain scales the pitch envelope's sample into an extra increment.
        // All three stay 0 when there is no pitch pair.
        int modPhaseGain = 0;
        int modPhaseStep = 0;
        int modPhaseBase = 0;
        if (pitchEnvelope != null) {
            pitchEnvelope.reset();
            vibratoEnvelope.reset();
            // The factor 32.768 turns a rate of 1000 per unit into 32768 phase units per unit of
            // samplesStart, one full 0x7fff cycle of the waveforms. With ratio 22.05, a start of
            // 100 gives about 100*32.768/22.05 = 148 phase units per sample.
            modPhaseGain = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768D / ratio);
            modPhaseStep = (int) (pitchEnvelope.start * 32.768D / ratio);
        }

        // State for the volume LFO: amplitudeStep is its phase, amplitudeBase its constant
        // increment, and amplitudeGain scales the volume envelope's sample into an extra
        // increment.
        int amplitudeGain = 0;
        int amplitudeStep = 0;
        int amplitudeBase = 0;
        if (volumeEnvelope != null) {
            volumeEnvelope.reset();
            volumeRateEnvelope.reset();
            amplitudeGain = (int) ((volumeEnvelope.end - volumeEnvelope.start) * 32.768D / ratio);
            amplitudeBase = (int) (volumeEnvelope.start * 32.768D / ratio);
        }

        // Setup writes into static arrays and refreshes only the slots with nonzero amplitude. A
        // zero slot keeps whatever values it had, but the mixing loop never reads it.
        for (int i = 0; i < 5; i++) {
            if (amplitudes[i] != 0) {  // 某个音调振幅不为0
                // Each harmonic restarts at phase 0 on every render, so rendering the same tone
                // twice gives the same samples.
                ToneSynth.phaseAccumulators[i] = 0;
                // The phase offset becomes a delay in samples. For example, offset 10 with ratio
                // 22.05 delays the harmonic by 220 samples.
                ToneSynth.sampleOffsets[i] = (int) (phaseOffsets[i] * ratio);

                // adjust output amplitude to make it between 0 and 16384 for individual sampleBuffer
                ToneSynth.amplitudeScale
                        [i] = (amplitudes[i] << 14) / 100;
                // The start envelope's span is multiplied by 1.0057929410678534 raised to the
                // harmonic's pitch offset. Offset 0 leaves the step unchanged, positive offsets
                // enlarge it and negative ones shrink it. Math.pow accepts negative exponents.
                ToneSynth.phaseStep[i] = (int) ((startEnvelope.end -
                        startEnvelope.start) * 32.768D
                        * Math.pow(1.0057929410678534D, pitchOffsets[i]) / ratio);
                // phaseGain is the constant per-sample phase increment taken from
                // startEnvelope.start. phaseStep, by contrast, is weighted each sample by the
                // start envelope's current value in the mixing loop.
                ToneSynth.phaseGain
                        [i] = (int) (startEnvelope.start * 32.768D / ratio);
            }
        }

        // apply pitch and volume modulation, and add each harmonic to the sampleBuffer.
        for (int i = 0; i < samples; i++) {
            // Every envelope in use advances exactly once per output sample, each given the full
            // sample count as its length. startSample then serves as the frequency weight for all
            // harmonics.
            int startSample = SideInfoReader.nextSample(startEnvelope, samples);
            // endSample serves as this sample's loudness, before tremolo and the per-harmonic
            // amplitude scale are applied.
            int endSample = SideInfoReader.nextSample(endEnvelope, samples);

            if (pitchEnvelope != null) {
                int freqSample = SideInfoReader.nextSample(pitchEnvelope, samples);
                int phaseDelta = SideInfoReader.nextSample(vibratoEnvelope, samples);
                // Vibrato: an LFO waveform, chosen by pitchEnvelope.mode and sized by the vibrato
                // envelope's sample, is halved and added to the frequency weight. This bends the
                // pitch of all harmonics together.
                int offset = waveSampleStatic(this, modPhaseBase, phaseDelta, pitchEnvelope.mode) >> 1;
                startSample += offset;
                // The result of >>16 drops the 16.16 fixed-point fraction. For example, a pitch
                // sample of 32768 with modPhaseGain 200 adds 32768*200>>16 = 100 to the LFO phase,
                // plus modPhaseStep.
                modPhaseBase += (freqSample * modPhaseGain >> 16) + modPhaseStep;
            }

            if (volumeEnvelope != null) {  // 对音量进行调整
                int amplitudeSample = SideInfoReader.nextSample(volumeEnvelope, samples);
                int reg = SideInfoReader.nextSample(volumeRateEnvelope, samples);
                // Tremolo: the halved LFO sample, sized by reg, scales the loudness by
                // (offset+32768)>>15. An offset of 0 leaves endSample unchanged, 16384 multiplies
                // it by 1.5, and -16384 halves it.
                int offset = waveSampleStatic
                        (this, amplitudeStep, reg,
                                volumeEnvelope.mode) >> 1;

                // 乘以一个数值，调整输出音量？
                endSample = (endSample * (offset + 32768)) >> 15;

                // The volume LFO phase advances like the pitch LFO's: the envelope's sample times
                // the gain, shifted >>16, plus the constant amplitudeBase.
                amplitudeStep += (amplitudeSample * amplitudeGain >> 16) + amplitudeBase;
            }

            // Harmonic outputs are summed into the buffer, so their total can leave the 16-bit
            // range until the final clamp.
            for (int phase = 0; phase < 5; phase++) {
                if (amplitudes[phase] != 0) {
                    // A delayed harmonic writes the value computed at time i into slot i plus its
                    // delay. The whole modulated signal therefore shifts later, and writes that
                    // would land past the end are dropped.
                    int position = i + sampleOffsets[phase];
                    if (position < samples) {
                        // Amplitude is endSample*amplitudeScale>>15. For example, endSample 32768
                        // with amplitude 100 (scale 16384) gives a peak of 16384. The waveform
                        // comes from startEnvelope.mode, and any mode other than 1 to 4 mixes
                        // silence.
                        sampleBuffer[position] += waveSampleStatic( // mix harmonic into buffer
                                this, phaseAccumulators[phase],
                                endSample * amplitudeScale[phase] >> 15,
                                startEnvelope.mode);
                        // A harmonic's phase advances only while its writes land inside the
                        // buffer. Its phase increment combines the weighted phaseStep with the
                        // constant phaseGain.
                        phaseAccumulators[phase] += (startSample * phaseStep[phase] >> 16)
                                + phaseGain[phase];
                    }
                }
            }
        }

        // 应用pulse（脉冲音）调整effect
        if (pulseEnvelope != null) {
            // The pulse envelope pair is reset before gating, so gating replays from its start on
            // every render.
            pulseEnvelope.reset();
            pulseRateEnvelope.reset();
            int pulseCounter = 0;
            int pulseStepCounter = 0;
            // Here pulseHigh means muted. The gate starts muted, so output stays silent until the
            // counter first reaches the threshold.
            boolean pulseHigh = true;
            for (int i = 0; i < samples; i++) {
                int available = SideInfoReader.nextSample(pulseEnvelope, samples);
                int pulseRate = SideInfoReader.nextSample(pulseRateEnvelope, samples);
                int pulseThreshold;
                // While muted, the threshold comes from the pulse envelope's sample; while open,
                // it comes from pulseRate. Both interpolate from start to end through >>8, so a
                // sample of 0 gives start and 256 gives end.
                if (pulseHigh)
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * available >> 8);
                else {
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * pulseRate >> 8);
                }
                // The counter grows by 256 per sample. A threshold of 2560 flips the gate every 10
                // samples, and any threshold of 256 or less flips it on every sample.
                pulseStepCounter += 256;
                if (pulseStepCounter >= pulseThreshold) {
                    pulseStepCounter = 0;
                    pulseHigh = !pulseHigh;
                }
                // Gating overwrites mixed samples with 0. Because echo runs afterwards, echoes of
                // earlier sound can still fill the muted stretches.
                if (pulseHigh)
                    sampleBuffer[i] = 0;
            }
        }

        // 对regenerated echo进行调整
        if (echoDelay > 0 && echoFeedback > 0) {
            // The delay is scaled by ratio; for example, echoDelay 20 with ratio 22.05 gives 441
            // samples. If the product truncates to 0, each sample is added to itself scaled by
            // echoFeedback.
            int echoLength
                    = (int) (echoDelay * ratio);
            // The loop runs forward in place, so a sample that already holds an echo is echoed
            // again later and repeats compound. Feedback 50 gives repeats at 1/2, 1/4 and so on,
            // with integer division truncating toward zero.
            for (int position = echoLength; position < samples; position++)
                sampleBuffer[position] += sampleBuffer[position - echoLength] * echoFeedback / 100;
        }

        // Filtering runs only when either band count is positive; otherwise the echoed samples go
        // straight to clamping.
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.reset();
            // The filter envelope gets samples + 1 as its length, and its integer sample divided
            // by 65536 becomes the float argument to computeFilter.
            int freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
            // computeFilter returns the number of coefficients for direction 0 (forward taps) and
            // direction 1 (feedback taps). The loops below read those taps from
            // EqualizerFilter.filterCoeffsFixed[0] and [1], with EqualizerFilter.scaleFixed as the
            // gain on the newest input.
            int forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
            int invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
            // When the buffer is shorter than both coefficient counts together, filtering is
            // skipped entirely and clamping follows.
            if (samples >= forwardCoeffCount + invertedCoeffCount) { // filter using mostly integer values
                int position
                        = 0;
                // Startup phase: the first invertedCoeffCount outputs have fewer earlier outputs
                // than feedback taps, so the feedback sum below stops at position. The limit is
                // also capped so the forward reads stay inside the buffer.
                int limit = invertedCoeffCount;
                if (limit > samples - forwardCoeffCount)
                    limit = samples - forwardCoeffCount;
                for (; position < limit; position++) {
                    // Filtering works in place. Forward taps read indices position through
                    // position+forwardCoeffCount, none of which has been overwritten yet, while
                    // feedback taps read filtered outputs below position. Products are taken in
                    // long and shifted >>16 as 16.16 fixed point, so a coefficient of 32768
                    // contributes half the sample.
                    int sample = (int) ((long) sampleBuffer[position + forwardCoeffCount]
                            * EqualizerFilter.scaleFixed >> 16);
                    for (int pos = 0; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < position; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    // The filter envelope advances once per output to stay in step with the
                    // samples, but its value is used only when coefficients are recomputed.
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
                // Middle phase: coefficients are recomputed every 128 outputs, at positions 128,
                // 256 and so on, from the latest freqChange. decodeChunk is capped at samples -
                // forwardCoeffCount so every forward read stays in bounds.
                int decodeChunk = 128;
                while (true) {
                    if (decodeChunk > samples - forwardCoeffCount)
                        decodeChunk = samples - forwardCoeffCount;
                    for (; position < decodeChunk; position++) {
                        int sample = (int) (((long) sampleBuffer[position + forwardCoeffCount]
                                * EqualizerFilter.scaleFixed) >> 16);
                        for (int pos = 0; pos < forwardCoeffCount; pos++)
                            sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                    EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                        for (int pos = 0; pos < invertedCoeffCount; pos++)
                            sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                    * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                        sampleBuffer[position] = sample;
                        freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                    }
                    // The loop exits once every position that has a full set of forward inputs has
                    // been filtered.
                    if (position >= samples - forwardCoeffCount)
                        break;
                    // Recomputed counts may differ from the previous ones. The cap at the top of
                    // the next pass then uses the new forwardCoeffCount.
                    forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
                    invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
                    decodeChunk += 128;
                }
                // Tail phase: the last positions lack a full set of forward inputs. pos starts at
                // position+forwardCoeffCount-samples so the highest index read is samples-1, and
                // the scale term is dropped because its index would lie past the end. For example,
                // with samples 1000, forwardCoeffCount 4 and position 997, pos starts at 1 and
                // reads 999, 998 and 997.
                for (; position < samples; position++) {
                    int sample = 0;
                    for (int pos = position + forwardCoeffCount - samples; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < invertedCoeffCount; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }

            }
        }

        // Clamping to -32768..32767 comes last because summed harmonics, echo and filtering can
        // each push samples out of the 16-bit range.
        for (int i = 0; i < samples; i++) {
            if (sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if (sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        // The returned array is the shared static buffer, and only its first samples entries
        // belong to this render. A caller must copy them before any instance renders again.
        return sampleBuffer;
    }

    // Reads the tone's envelopes, harmonics, echo, timing and filter from the stream.
    public static void readTone(ToneSynth tone, PacketBuffer stream) {
        if (tone == null) {
            tone.readHeader(stream);
            return;
        }
        // Fields are read in a fixed wire order: start and end envelopes, three flagged envelope
        // pairs, the harmonic list, echo delay and feedback, two keyed ints, then the filter.
        // Reordering any step misaligns everything after it.
        tone.startEnvelope = new SideInfoReader();
        tone.startEnvelope.readEnvelope(stream);
        tone.endEnvelope = new SideInfoReader();
        tone.endEnvelope.readEnvelope(stream);
        // A zero flag skips the pair and leaves both fields as they were, which is null on a fresh
        // instance. Render then skips the pitch modulation stage.
        if (stream.readFlagByte((byte) -91) != 0) {
            stream.position -= -290410379;
            tone.pitchEnvelope = new SideInfoReader();
            tone.pitchEnvelope.readEnvelope(stream);
            tone.vibratoEnvelope = new SideInfoReader();
            tone.vibratoEnvelope.readEnvelope(stream);
        }
        // Volume envelope pair: when present, render applies tremolo to the per-sample loudness.
        if (stream.readFlagByte((byte) -48) != 0) {
            stream.position -= -290410379;
            tone.volumeEnvelope = new SideInfoReader();
            tone.volumeEnvelope.readEnvelope(stream);
            tone.volumeRateEnvelope = new SideInfoReader();
            tone.volumeRateEnvelope.readEnvelope(stream);
        }
        // Pulse envelope pair: when present, render gates the mixed samples on and off.
        if (stream.readFlagByte((byte) -119) != 0) {
            stream.position -= -290410379;
            tone.pulseEnvelope = new SideInfoReader();
            tone.pulseEnvelope.readEnvelope(stream);
            tone.pulseRateEnvelope = new SideInfoReader();
            tone.pulseRateEnvelope.readEnvelope(stream);
        }
        // The harmonic list holds at most 10 entries and ends early at an amplitude of 0. Entries
        // 5 to 9 are still read, keeping the stream aligned for the echo fields, but they are
        // dropped because the arrays hold five slots.
        for (int index = 0; index < 10; index++) {
            int amplitude = PacketBuffer.readVarByte(stream, (byte) -11);
            if (amplitude == 0)
                break;
            int pitchOffset = PacketBuffer.readVarInt(stream, -74960570);
            int phaseOffset = PacketBuffer.readVarByte(stream, (byte) 1);
            if (index < tone.amplitudes.length) {
                tone.amplitudes[index] = amplitude;
                tone.pitchOffsets[index] = pitchOffset;
                tone.phaseOffsets[index] = phaseOffset;
            }
        }

        // Echo delay is later scaled by ratio in render, and echo feedback acts as a percentage of
        // the delayed sample added back.
        tone.echoDelay = PacketBuffer.readVarByte(stream, (byte) 86);
        tone.echoFeedback = PacketBuffer.readVarByte(stream, (byte) 64);
        // duration and startTime are stored here, but no render method reads them.
        tone.duration = stream.readIntKeyed(-1932026454);
        tone.startTime = stream.readIntKeyed(1426535539);
        // A new filter and filter envelope are always created. readFilterSetB fills both, and
        // render uses the filter only when a band count is positive.
        tone.filter = new EqualizerFilter();
        tone.filterEnvelope = new SideInfoReader();
        tone.filter.readFilterSetB(stream, tone.filterEnvelope);
    }

    /**
     * Decodes into this instance in the same wire order as readTone. Each envelope gets a new
     * SideInfoReader that consumes its own bytes.
     */
    final void readFrom(PacketBuffer stream) {
        startEnvelope = new SideInfoReader();
        startEnvelope.readEnvelope(stream);
        endEnvelope = new SideInfoReader();
        endEnvelope.readEnvelope(stream);
        // A zero flag leaves the pitch and vibrato fields unchanged, so a tone decoded twice can
        // keep a pair from the first decode.
        if (stream.readFlagByte((byte) -31) != 0) {
            stream.position -= -290410379;
            pitchEnvelope = new SideInfoReader();
            pitchEnvelope.readEnvelope(stream);
            vibratoEnvelope = new SideInfoReader();
            vibratoEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -43) != 0) {
            stream.position -= -290410379;
            volumeEnvelope = new SideInfoReader();
            volumeEnvelope.readEnvelope(stream);
            volumeRateEnvelope = new SideInfoReader();
            volumeRateEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -121) != 0) {
            stream.position -= -290410379;
            pulseEnvelope = new SideInfoReader();
            pulseEnvelope.readEnvelope(stream);
            pulseRateEnvelope = new SideInfoReader();
            pulseRateEnvelope.readEnvelope(stream);
        }
        // At most five of the up to 10 harmonic entries are stored. The rest are read only to keep
        // the stream position right for the fields after them.
        for (int index = 0; index < 10; index++) {
            int amplitude = PacketBuffer.readVarByte(stream, (byte) -54);
            if (amplitude == 0)
                break;
            int pitchOffset = PacketBuffer.readVarInt(stream, -1862445369);
            int phaseOffset = PacketBuffer.readVarByte(stream, (byte) 66);
            if (index < amplitudes.length) {
                amplitudes[index] = amplitude;
                pitchOffsets[index] = pitchOffset;
                phaseOffsets[index] = phaseOffset;
            }
        }
        // The echo, timing and filter fields follow the harmonic list directly, so their reads
        // depend on that loop having consumed every entry.
        echoDelay = PacketBuffer.readVarByte(stream, (byte) 28);
        echoFeedback = PacketBuffer.readVarByte(stream, (byte) -42);
        duration = stream.readIntKeyed(-693733402);
        startTime = stream.readIntKeyed(-1900457957);
        filter = new EqualizerFilter();
        filterEnvelope = new SideInfoReader();
        filter.readFilterSetB(stream, filterEnvelope);
    }

    /**
     * Decodes this instance in the same field order as readFrom, replacing the base envelopes and
     * filter and any flagged envelope pairs.
     */
    final void readSettings(PacketBuffer stream) {
        startEnvelope = new SideInfoReader();
        startEnvelope.readEnvelope(stream);
        endEnvelope = new SideInfoReader();
        endEnvelope.readEnvelope(stream);
        // Pitch pair, read only when its flag byte is nonzero.
        if (stream.readFlagByte((byte) -53) != 0) {
            stream.position -= -290410379;
            pitchEnvelope = new SideInfoReader();
            pitchEnvelope.readEnvelope(stream);
            vibratoEnvelope = new SideInfoReader();
            vibratoEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -84) != 0) {
            stream.position -= -290410379;
            volumeEnvelope = new SideInfoReader();
            volumeEnvelope.readEnvelope(stream);
            volumeRateEnvelope = new SideInfoReader();
            volumeRateEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -37) != 0) {
            stream.position -= -290410379;
            pulseEnvelope = new SideInfoReader();
            pulseEnvelope.readEnvelope(stream);
            pulseRateEnvelope = new SideInfoReader();
            pulseRateEnvelope.readEnvelope(stream);
        }
        // The harmonic list stops at the first amplitude of 0 or after 10 entries, whichever comes
        // first.
        for (int index = 0; index < 10; index++) {
            int amplitude = PacketBuffer.readVarByte(stream, (byte) 97);
            if (amplitude == 0)
                break;
            int pitchOffset = PacketBuffer.readVarInt(stream, 608497347);
            int phaseOffset = PacketBuffer.readVarByte(stream, (byte) 90);
            if (index < amplitudes.length) {
                amplitudes[index] = amplitude;
                pitchOffsets[index] = pitchOffset;
                phaseOffsets[index] = phaseOffset;
            }
        }
        echoDelay = PacketBuffer.readVarByte(stream, (byte) -23);
        echoFeedback = PacketBuffer.readVarByte(stream, (byte) 71);
        // The keyed ints fill duration and startTime, replacing the defaults of 500 and 0.
        duration = stream.readIntKeyed(-438603493);
        startTime = stream.readIntKeyed(-1714461745);
        filter = new EqualizerFilter();
        filterEnvelope = new SideInfoReader();
        filter.readFilterSetB(stream, filterEnvelope);
    }

    /**
     * Returns the argument's hasRequestBody field and reads no state of this class. A null
     * argument throws NullPointerException.
     */
    public static boolean isEnabled(HermiteSegments tone) {
        return tone.hasRequestBody;
    }

    // This pulls in data from a tone generator.
    final void readData(PacketBuffer stream) {
        // Replaces the two base envelopes first; render requires both.
        startEnvelope = new SideInfoReader();
        startEnvelope.readEnvelope(stream);
        endEnvelope = new SideInfoReader();
        endEnvelope.readEnvelope(stream);
        if (stream.readFlagByte((byte) -54) != 0) {
            stream.position -= -290410379;
            pitchEnvelope = new SideInfoReader();
            pitchEnvelope.readEnvelope(stream);
            vibratoEnvelope = new SideInfoReader();
            vibratoEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -92) != 0) {
            stream.position -= -290410379;
            volumeEnvelope = new SideInfoReader();
            volumeEnvelope.readEnvelope(stream);
            volumeRateEnvelope = new SideInfoReader();
            volumeRateEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -20) != 0) {
            stream.position -= -290410379;
            pulseEnvelope = new SideInfoReader();
            pulseEnvelope.readEnvelope(stream);
            pulseRateEnvelope = new SideInfoReader();
            pulseRateEnvelope.readEnvelope(stream);
        }
        // Harmonic slots beyond the number of entries read keep their previous amplitude, pitch
        // and phase values.
        for (int index = 0; index < 10; index++) {
            int amplitude = PacketBuffer.readVarByte(stream, (byte) -73);
            if (amplitude == 0)
                break;
            int pitchOffset = PacketBuffer.readVarInt(stream, -980957806);
            int phaseOffset = PacketBuffer.readVarByte(stream, (byte) -25);
            if (index < amplitudes.length) {
                amplitudes[index] = amplitude;
                pitchOffsets[index] = pitchOffset;
                phaseOffsets[index] = phaseOffset;
            }
        }
        echoDelay = PacketBuffer.readVarByte(stream, (byte) -1);
        echoFeedback = PacketBuffer.readVarByte(stream, (byte) -22);
        duration = stream.readIntKeyed(-912237057);
        startTime = stream.readIntKeyed(-1745934327);
        filter = new EqualizerFilter();
        filterEnvelope = new SideInfoReader();
        // readFilterSetB reads the filter settings and the filter envelope's data together, so
        // both objects must exist before the call.
        filter.readFilterSetB(stream, filterEnvelope);
    }

    // Waveform sample: 1 square, 2 sine, 3 saw, 4 noise; anything else is silent.
    public static int waveSampleStatic(ToneSynth tone, int pos, int amplitude, int waveShape) {
        if (tone == null) {
            tone.waveSampleTable(pos, pos, pos);
        }
        // Square wave: phases 0 to 16383 of each 32768-unit cycle return +amplitude and the other
        // half -amplitude. The mask keeps negative or wrapped phases in the same cycle.
        if (waveShape == 1) {
            if ((pos & 0x7fff) < 16384)
                return amplitude;
            return -amplitude;
        }
        // The sine table peaks at 16384, so >>14 makes the output peak equal amplitude. For
        // example, index 8192 gives sin(1.5708)*16384 ≈ 16384, and with amplitude 1000 the result
        // is about 1000.
        if (waveShape == 2)
            return sineTable[pos & 0x7fff] * amplitude >> 14;
        // Sawtooth: rises from -amplitude at phase 0 through 0 at phase 16384 to just under
        // +amplitude at 32767.
        if (waveShape == 3)
            return ((pos & 0x7fff) * amplitude >> 14) - amplitude;
        // Noise: each table entry lasts 2607 phase units and yields +amplitude or -amplitude. For
        // a negative pos the quotient is negative, but the mask still gives an index from 0 to
        // 32767.
        if (waveShape == 4)
            return noiseTable[pos / 2607 & 0x7fff] * amplitude;
        // Shapes outside 1 to 4, including 0, return silence. An envelope with mode 0 therefore
        // mutes whatever it drives.
        return 0;
    }

    /**
     * Computes the same four waveforms as waveSampleStatic on this instance. pos is masked to one
     * 32768-unit cycle and amplitude sets the peak.
     */
    final int renderRawSample(int pos, int amplitude, int waveShape) {
        if (waveShape == 1) {
            if ((pos & 0x7fff) < 16384)
                return amplitude;
            return -amplitude;
        }
        if (waveShape == 2)
            return sineTable[pos & 0x7fff] * amplitude >> 14;
        if (waveShape == 3)
            return ((pos & 0x7fff) * amplitude >> 14) - amplitude;
        if (waveShape == 4)
            return noiseTable[pos / 2607 & 0x7fff] * amplitude;
        return 0;
    }

    // Same synthesis as render.
    final int[] renderClamped(int samples, int seconds, int filtered) {
        // The shared buffer is cleared over samples entries first, so the silent early return
        // below is correct.
        SampleBuffers.clear(sampleBuffer, 0, samples);
        if (seconds < 10)
            return sampleBuffer;

        // Per-unit rates are turned into per-sample steps by dividing by this ratio, so halving
        // seconds at a fixed samples count doubles every step.
        double ratio = samples / (seconds + 0.0D);
        startEnvelope.reset();
        endEnvelope.reset();

        int modPhaseGain = 0;
        int modPhaseStep = 0;
        int modPhaseBase = 0;
        if (pitchEnvelope != null) {
            pitchEnvelope.reset();
            vibratoEnvelope.reset();
            modPhaseGain = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768D / ratio);
            modPhaseStep = (int) (pitchEnvelope.start * 32.768D / ratio);
        }

        int amplitudeGain = 0;
        int amplitudeStep = 0;
        int amplitudeBase = 0;
        if (volumeEnvelope != null) {
            volumeEnvelope.reset();
            volumeRateEnvelope.reset();
            amplitudeGain = (int) ((volumeEnvelope.end - volumeEnvelope.start) * 32.768D / ratio);
            amplitudeBase = (int) (volumeEnvelope.start * 32.768D / ratio);
        }

        // Only nonzero harmonic slots get fresh oscillator state in the shared static arrays.
        for (int i = 0; i < 5; i++) {
            if (amplitudes[i] != 0) {
                ToneSynth.phaseAccumulators[i] = 0;
                ToneSynth.sampleOffsets[i] = (int) (phaseOffsets[i] * ratio);
                ToneSynth.amplitudeScale[i] = (amplitudes[i] << 14) / 100;
                ToneSynth.phaseStep[i] = (int) ((startEnvelope.end -
                        startEnvelope.start) * 32.768D
                        * Math.pow(1.0057929410678534D, pitchOffsets[i]) / ratio);
                ToneSynth.phaseGain[i] = (int) (startEnvelope.start * 32.768D / ratio);
            }
        }

        // Each iteration reads every active envelope once, then mixes each harmonic into its
        // delayed slot.
        for (int i = 0; i < samples; i++) {
            int startSample = SideInfoReader.nextSample(startEnvelope, samples);
            int endSample = SideInfoReader.nextSample(endEnvelope, samples);

            if (pitchEnvelope != null) {
                int freqSample = SideInfoReader.nextSample(pitchEnvelope, samples);
                int phaseDelta = SideInfoReader.nextSample(vibratoEnvelope, samples);
                int offset = waveSampleStatic(this, modPhaseBase, phaseDelta, pitchEnvelope.mode) >> 1;
                startSample += offset;
                modPhaseBase += (freqSample * modPhaseGain >> 16) + modPhaseStep;
            }

            if (volumeEnvelope != null) {
                int amplitudeSample = SideInfoReader.nextSample(volumeEnvelope, samples);
                int reg = SideInfoReader.nextSample(volumeRateEnvelope, samples);
                int offset = waveSampleStatic(this, amplitudeStep, reg, volumeEnvelope.mode) >> 1;
                endSample = (endSample * (offset + 32768)) >> 15;
                amplitudeStep += (amplitudeSample * amplitudeGain >> 16) + amplitudeBase;
            }

            for (int phase = 0; phase < 5; phase++) {
                if (amplitudes[phase] != 0) {
                    int position = i + sampleOffsets[phase];
                    if (position < samples) {
                        sampleBuffer[position] += waveSampleStatic(
                                this, phaseAccumulators[phase],
                                endSample * amplitudeScale[phase] >> 15,
                                startEnvelope.mode);
                        phaseAccumulators[phase] += (startSample * phaseStep[phase] >> 16)
                                + phaseGain[phase];
                    }
                }
            }
        }

        // The gate starts muted and flips whenever its counter, growing 256 per sample, reaches
        // the current threshold.
        if (pulseEnvelope != null) {
            pulseEnvelope.reset();
            pulseRateEnvelope.reset();
            int pulseCounter = 0;
            int pulseStepCounter = 0;
            boolean pulseHigh = true;
            for (int i = 0; i < samples; i++) {
                int available = SideInfoReader.nextSample(pulseEnvelope, samples);
                int pulseRate = SideInfoReader.nextSample(pulseRateEnvelope, samples);
                int pulseThreshold;
                if (pulseHigh)
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * available >> 8);
                else {
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * pulseRate >> 8);
                }
                pulseStepCounter += 256;
                if (pulseStepCounter >= pulseThreshold) {
                    pulseStepCounter = 0;
                    pulseHigh = !pulseHigh;
                }
                if (pulseHigh)
                    sampleBuffer[i] = 0;
            }
        }

        // Both delay and feedback must be positive for echo to run. A feedback of 100 repeats each
        // echo at full strength.
        if (echoDelay > 0 && echoFeedback > 0) {
            int echoLength = (int) (echoDelay * ratio);
            for (int position = echoLength; position < samples; position++)
                sampleBuffer[position] += sampleBuffer[position - echoLength] * echoFeedback / 100;
        }

        // The filter stage is used only when the filter has at least one band.
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.reset();
            int freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
            int forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
            int invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
            if (samples >= forwardCoeffCount + invertedCoeffCount) {
                int position = 0;
                int limit = invertedCoeffCount;
                if (limit > samples - forwardCoeffCount)
                    limit = samples - forwardCoeffCount;
                for (; position < limit; position++) {
                    int sample = (int) ((long) sampleBuffer[position + forwardCoeffCount]
                            * EqualizerFilter.scaleFixed >> 16);
                    for (int pos = 0; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < position; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
                // Coefficients follow the filter envelope in 128-sample steps during the middle
                // phase.
                int decodeChunk = 128;
                while (true) {
                    if (decodeChunk > samples - forwardCoeffCount)
                        decodeChunk = samples - forwardCoeffCount;
                    for (; position < decodeChunk; position++) {
                        int sample = (int) (((long) sampleBuffer[position + forwardCoeffCount]
                                * EqualizerFilter.scaleFixed) >> 16);
                        for (int pos = 0; pos < forwardCoeffCount; pos++)
                            sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                    EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                        for (int pos = 0; pos < invertedCoeffCount; pos++)
                            sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                    * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                        sampleBuffer[position] = sample;
                        freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                    }
                    if (position >= samples - forwardCoeffCount)
                        break;
                    forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
                    invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
                    decodeChunk += 128;
                }
                // The tail drops the forward taps whose inputs would lie past samples - 1.
                for (; position < samples; position++) {
                    int sample = 0;
                    for (int pos = position + forwardCoeffCount - samples; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < invertedCoeffCount; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
            }
        }

        // Clamping leaves every returned sample inside the signed 16-bit range.
        for (int i = 0; i < samples; i++) {
            if (sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if (sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        // The result is the static shared buffer, so the next render on any instance overwrites
        // it.
        return sampleBuffer;
    }

    // Same synthesis as render.
    final int[] renderRaw(int samples, int seconds, int filtered) {
        // Clearing always comes first, so a seconds value below 10 returns samples zeros.
        SampleBuffers.clear(sampleBuffer, 0, samples);
        if (seconds < 10)
            return sampleBuffer;

        // For example, 11025 samples over seconds 500 gives a ratio of 22.05.
        double ratio = samples / (seconds + 0.0D);
        startEnvelope.reset();
        endEnvelope.reset();

        int modPhaseGain = 0;
        int modPhaseStep = 0;
        int modPhaseBase = 0;
        if (pitchEnvelope != null) {
            pitchEnvelope.reset();
            vibratoEnvelope.reset();
            modPhaseGain = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768D / ratio);
            modPhaseStep = (int) (pitchEnvelope.start * 32.768D / ratio);
        }

        int amplitudeGain = 0;
        int amplitudeStep = 0;
        int amplitudeBase = 0;
        if (volumeEnvelope != null) {
            volumeEnvelope.reset();
            volumeRateEnvelope.reset();
            amplitudeGain = (int) ((volumeEnvelope.end - volumeEnvelope.start) * 32.768D / ratio);
            amplitudeBase = (int) (volumeEnvelope.start * 32.768D / ratio);
        }

        // An amplitude of 50 gives a scale of (50<<14)/100 = 8192, half the scale of amplitude
        // 100.
        for (int i = 0; i < 5; i++) {
            if (amplitudes[i] != 0) {
                ToneSynth.phaseAccumulators[i] = 0;
                ToneSynth.sampleOffsets[i] = (int) (phaseOffsets[i] * ratio);
                ToneSynth.amplitudeScale[i] = (amplitudes[i] << 14) / 100;
                ToneSynth.phaseStep[i] = (int) ((startEnvelope.end -
                        startEnvelope.start) * 32.768D
                        * Math.pow(1.0057929410678534D, pitchOffsets[i]) / ratio);
                ToneSynth.phaseGain[i] = (int) (startEnvelope.start * 32.768D / ratio);
            }
        }

        // Envelope order within each sample is fixed: start, end, pitch pair, volume pair.
        for (int i = 0; i < samples; i++) {
            int startSample = SideInfoReader.nextSample(startEnvelope, samples);
            int endSample = SideInfoReader.nextSample(endEnvelope, samples);

            if (pitchEnvelope != null) {
                int freqSample = SideInfoReader.nextSample(pitchEnvelope, samples);
                int phaseDelta = SideInfoReader.nextSample(vibratoEnvelope, samples);
                int offset = waveSampleStatic(this, modPhaseBase, phaseDelta, pitchEnvelope.mode) >> 1;
                startSample += offset;
                modPhaseBase += (freqSample * modPhaseGain >> 16) + modPhaseStep;
            }

            if (volumeEnvelope != null) {
                int amplitudeSample = SideInfoReader.nextSample(volumeEnvelope, samples);
                int reg = SideInfoReader.nextSample(volumeRateEnvelope, samples);
                int offset = waveSampleStatic(this, amplitudeStep, reg, volumeEnvelope.mode) >> 1;
                endSample = (endSample * (offset + 32768)) >> 15;
                amplitudeStep += (amplitudeSample * amplitudeGain >> 16) + amplitudeBase;
            }

            for (int phase = 0; phase < 5; phase++) {
                if (amplitudes[phase] != 0) {
                    int position = i + sampleOffsets[phase];
                    if (position < samples) {
                        sampleBuffer[position] += waveSampleStatic(
                                this, phaseAccumulators[phase],
                                endSample * amplitudeScale[phase] >> 15,
                                startEnvelope.mode);
                        phaseAccumulators[phase] += (startSample * phaseStep[phase] >> 16)
                                + phaseGain[phase];
                    }
                }
            }
        }

        // Muting runs after all harmonics have been mixed, so it silences every harmonic together.
        if (pulseEnvelope != null) {
            pulseEnvelope.reset();
            pulseRateEnvelope.reset();
            int pulseCounter = 0;
            int pulseStepCounter = 0;
            boolean pulseHigh = true;
            for (int i = 0; i < samples; i++) {
                int available = SideInfoReader.nextSample(pulseEnvelope, samples);
                int pulseRate = SideInfoReader.nextSample(pulseRateEnvelope, samples);
                int pulseThreshold;
                if (pulseHigh)
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * available >> 8);
                else {
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * pulseRate >> 8);
                }
                pulseStepCounter += 256;
                if (pulseStepCounter >= pulseThreshold) {
                    pulseStepCounter = 0;
                    pulseHigh = !pulseHigh;
                }
                if (pulseHigh)
                    sampleBuffer[i] = 0;
            }
        }

        // The echo reads earlier samples that may already carry echo, so repeats compound.
        if (echoDelay > 0 && echoFeedback > 0) {
            int echoLength = (int) (echoDelay * ratio);
            for (int position = echoLength; position < samples; position++)
                sampleBuffer[position] += sampleBuffer[position - echoLength] * echoFeedback / 100;
        }

        // freqChange/65536 is the value given to computeFilter at start-up and at every 128-sample
        // boundary.
        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.reset();
            int freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
            int forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
            int invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
            // Filtering needs at least forwardCoeffCount + invertedCoeffCount samples; shorter
            // buffers stay unfiltered.
            if (samples >= forwardCoeffCount + invertedCoeffCount) {
                int position = 0;
                int limit = invertedCoeffCount;
                if (limit > samples - forwardCoeffCount)
                    limit = samples - forwardCoeffCount;
                for (; position < limit; position++) {
                    int sample = (int) ((long) sampleBuffer[position + forwardCoeffCount]
                            * EqualizerFilter.scaleFixed >> 16);
                    for (int pos = 0; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < position; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
                int decodeChunk = 128;
                while (true) {
                    if (decodeChunk > samples - forwardCoeffCount)
                        decodeChunk = samples - forwardCoeffCount;
                    for (; position < decodeChunk; position++) {
                        int sample = (int) (((long) sampleBuffer[position + forwardCoeffCount]
                                * EqualizerFilter.scaleFixed) >> 16);
                        for (int pos = 0; pos < forwardCoeffCount; pos++)
                            sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                    EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                        for (int pos = 0; pos < invertedCoeffCount; pos++)
                            sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                    * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                        sampleBuffer[position] = sample;
                        freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                    }
                    if (position >= samples - forwardCoeffCount)
                        break;
                    forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
                    invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
                    decodeChunk += 128;
                }
                for (; position < samples; position++) {
                    int sample = 0;
                    for (int pos = position + forwardCoeffCount - samples; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < invertedCoeffCount; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
            }
        }

        // Saturates instead of wrapping, so a sum of 40000 becomes 32767.
        for (int i = 0; i < samples; i++) {
            if (sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if (sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        return sampleBuffer;
    }

    // Same synthesis as render.
    final int[] renderFiltered(int samples, int seconds, int filtered) {
        // The shared buffer must hold at least samples entries, and its capacity is 220500.
        SampleBuffers.clear(sampleBuffer, 0, samples);
        if (seconds < 10)
            return sampleBuffer;

        // All pitch, volume and harmonic step sizes divide by this ratio.
        double ratio = samples / (seconds + 0.0D);
        startEnvelope.reset();
        endEnvelope.reset();

        int modPhaseGain = 0;
        int modPhaseStep = 0;
        int modPhaseBase = 0;
        if (pitchEnvelope != null) {
            pitchEnvelope.reset();
            vibratoEnvelope.reset();
            modPhaseGain = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768D / ratio);
            modPhaseStep = (int) (pitchEnvelope.start * 32.768D / ratio);
        }

        int amplitudeGain = 0;
        int amplitudeStep = 0;
        int amplitudeBase = 0;
        if (volumeEnvelope != null) {
            volumeEnvelope.reset();
            volumeRateEnvelope.reset();
            amplitudeGain = (int) ((volumeEnvelope.end - volumeEnvelope.start) * 32.768D / ratio);
            amplitudeBase = (int) (volumeEnvelope.start * 32.768D / ratio);
        }

        // Each harmonic's delay, amplitude scale and phase steps are stored in static arrays
        // indexed by slot.
        for (int i = 0; i < 5; i++) {
            if (amplitudes[i] != 0) {
                ToneSynth.phaseAccumulators[i] = 0;
                ToneSynth.sampleOffsets[i] = (int) (phaseOffsets[i] * ratio);
                ToneSynth.amplitudeScale[i] = (amplitudes[i] << 14) / 100;
                ToneSynth.phaseStep[i] = (int) ((startEnvelope.end -
                        startEnvelope.start) * 32.768D
                        * Math.pow(1.0057929410678534D, pitchOffsets[i]) / ratio);
                ToneSynth.phaseGain[i] = (int) (startEnvelope.start * 32.768D / ratio);
            }
        }

        for (int i = 0; i < samples; i++) {
            int startSample = SideInfoReader.nextSample(startEnvelope, samples);
            int endSample = SideInfoReader.nextSample(endEnvelope, samples);

            if (pitchEnvelope != null) {
                int freqSample = SideInfoReader.nextSample(pitchEnvelope, samples);
                int phaseDelta = SideInfoReader.nextSample(vibratoEnvelope, samples);
                int offset = waveSampleStatic(this, modPhaseBase, phaseDelta, pitchEnvelope.mode) >> 1;
                startSample += offset;
                modPhaseBase += (freqSample * modPhaseGain >> 16) + modPhaseStep;
            }

            if (volumeEnvelope != null) {
                int amplitudeSample = SideInfoReader.nextSample(volumeEnvelope, samples);
                int reg = SideInfoReader.nextSample(volumeRateEnvelope, samples);
                int offset = waveSampleStatic(this, amplitudeStep, reg, volumeEnvelope.mode) >> 1;
                endSample = (endSample * (offset + 32768)) >> 15;
                amplitudeStep += (amplitudeSample * amplitudeGain >> 16) + amplitudeBase;
            }

            for (int phase = 0; phase < 5; phase++) {
                if (amplitudes[phase] != 0) {
                    int position = i + sampleOffsets[phase];
                    if (position < samples) {
                        sampleBuffer[position] += waveSampleStatic(
                                this, phaseAccumulators[phase],
                                endSample * amplitudeScale[phase] >> 15,
                                startEnvelope.mode);
                        phaseAccumulators[phase] += (startSample * phaseStep[phase] >> 16)
                                + phaseGain[phase];
                    }
                }
            }
        }

        // Muted samples are set to 0 before echo and filtering run.
        if (pulseEnvelope != null) {
            pulseEnvelope.reset();
            pulseRateEnvelope.reset();
            int pulseCounter = 0;
            int pulseStepCounter = 0;
            boolean pulseHigh = true;
            for (int i = 0; i < samples; i++) {
                int available = SideInfoReader.nextSample(pulseEnvelope, samples);
                int pulseRate = SideInfoReader.nextSample(pulseRateEnvelope, samples);
                int pulseThreshold;
                if (pulseHigh)
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * available >> 8);
                else {
                    pulseThreshold = pulseEnvelope.start + ((pulseEnvelope.end - pulseEnvelope.start) * pulseRate >> 8);
                }
                pulseStepCounter += 256;
                if (pulseStepCounter >= pulseThreshold) {
                    pulseStepCounter = 0;
                    pulseHigh = !pulseHigh;
                }
                if (pulseHigh)
                    sampleBuffer[i] = 0;
            }
        }

        // The echo length in samples is echoDelay * ratio, truncated toward zero.
        if (echoDelay > 0 && echoFeedback > 0) {
            int echoLength = (int) (echoDelay * ratio);
            for (int position = echoLength; position < samples; position++)
                sampleBuffer[position] += sampleBuffer[position - echoLength] * echoFeedback / 100;
        }

        if (filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0) {
            filterEnvelope.reset();
            int freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
            int forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
            int invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
            // When the filter is longer than the buffer, the echoed samples are only clamped.
            if (samples >= forwardCoeffCount + invertedCoeffCount) {
                int position = 0;
                int limit = invertedCoeffCount;
                if (limit > samples - forwardCoeffCount)
                    limit = samples - forwardCoeffCount;
                for (; position < limit; position++) {
                    int sample = (int) ((long) sampleBuffer[position + forwardCoeffCount]
                            * EqualizerFilter.scaleFixed >> 16);
                    for (int pos = 0; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < position; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
                int decodeChunk = 128;
                while (true) {
                    if (decodeChunk > samples - forwardCoeffCount)
                        decodeChunk = samples - forwardCoeffCount;
                    for (; position < decodeChunk; position++) {
                        int sample = (int) (((long) sampleBuffer[position + forwardCoeffCount]
                                * EqualizerFilter.scaleFixed) >> 16);
                        for (int pos = 0; pos < forwardCoeffCount; pos++)
                            sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                    EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                        for (int pos = 0; pos < invertedCoeffCount; pos++)
                            sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                    * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                        sampleBuffer[position] = sample;
                        freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                    }
                    if (position >= samples - forwardCoeffCount)
                        break;
                    forwardCoeffCount = filter.computeFilter(0, freqChange / 65536.0F, filtered);
                    invertedCoeffCount = filter.computeFilter(1, freqChange / 65536.0F, filtered);
                    decodeChunk += 128;
                }
                for (; position < samples; position++) {
                    int sample = 0;
                    for (int pos = position + forwardCoeffCount - samples; pos < forwardCoeffCount; pos++)
                        sample += (int) (((long) sampleBuffer[position + forwardCoeffCount - 1 - pos] *
                                EqualizerFilter.filterCoeffsFixed[0][pos]) >> 16);
                    for (int pos = 0; pos < invertedCoeffCount; pos++)
                        sample -= (int) (((long) sampleBuffer[position - 1 - pos]
                                * EqualizerFilter.filterCoeffsFixed[1][pos]) >> 16);
                    sampleBuffer[position] = sample;
                    freqChange = SideInfoReader.nextSample(filterEnvelope, samples + 1);
                }
            }
        }

        // Clamping comes after filtering, so filter overshoot is limited too.
        for (int i = 0; i < samples; i++) {
            if (sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if (sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        return sampleBuffer;
    }

    /**
     * Decodes this instance with the same wire layout as the other read methods. It replaces both
     * base envelopes, the echo and timing fields and the filter.
     */
    final void readHeader(PacketBuffer stream) {
        startEnvelope = new SideInfoReader();
        startEnvelope.readEnvelope(stream);
        endEnvelope = new SideInfoReader();
        endEnvelope.readEnvelope(stream);
        if (stream.readFlagByte((byte) -51) != 0) {
            stream.position -= -290410379;
            pitchEnvelope = new SideInfoReader();
            pitchEnvelope.readEnvelope(stream);
            vibratoEnvelope = new SideInfoReader();
            vibratoEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -74) != 0) {
            stream.position -= -290410379;
            volumeEnvelope = new SideInfoReader();
            volumeEnvelope.readEnvelope(stream);
            volumeRateEnvelope = new SideInfoReader();
            volumeRateEnvelope.readEnvelope(stream);
        }
        if (stream.readFlagByte((byte) -1) != 0) {
            stream.position -= -290410379;
            pulseEnvelope = new SideInfoReader();
            pulseEnvelope.readEnvelope(stream);
            pulseRateEnvelope = new SideInfoReader();
            pulseRateEnvelope.readEnvelope(stream);
        }
        // Up to 10 harmonic entries are read, and only the first five are stored.
        for (int index = 0; index < 10; index++) {
            int amplitude = PacketBuffer.readVarByte(stream, (byte) 60);
            if (amplitude == 0) {
                break;
            }
            int pitchOffset = PacketBuffer.readVarInt(stream, 613497926);
            int phaseOffset = PacketBuffer.readVarByte(stream, (byte) -56);
            if (index < amplitudes.length) {
                amplitudes[index] = amplitude;
                pitchOffsets[index] = pitchOffset;
                phaseOffsets[index] = phaseOffset;
            }
        }
        echoDelay = PacketBuffer.readVarByte(stream, (byte) -1);
        echoFeedback = PacketBuffer.readVarByte(stream, (byte) -28);
        // duration and startTime are read here, but render does not use them.
        duration = stream.readIntKeyed(1167970903);
        startTime = stream.readIntKeyed(-652787285);
        filter = new EqualizerFilter();
        filterEnvelope = new SideInfoReader();
        filter.readFilterSetB(stream, filterEnvelope);
    }

    /**
     * Instance waveform lookup: 1 square, 2 sine from the table, 3 sawtooth, 4 held noise, and 0
     * for any other shape.
     */
    final int waveSample(int pos, int amplitude, int waveShape) {
        if (waveShape == 1) {
            if ((pos & 0x7fff) < 16384)
                return amplitude;
            return -amplitude;
        } if (waveShape == 2)
            return sineTable[pos & 0x7fff] * amplitude >> 14;
            if (waveShape == 3)
                return ((pos & 0x7fff) * amplitude >> 14) - amplitude;
            if (waveShape == 4)
                return noiseTable[pos / 2607 & 0x7fff] * amplitude;
            return 0;
        }


    /**
     * Computes the same waveform set from the shared sine and noise tables, with pos masked to the
     * 32768-unit cycle.
     */
    final int waveSampleTable(int pos, int amplitude, int waveShape) {
        if (waveShape == 1) {
            if ((pos & 0x7fff) < 16384)
                return amplitude;
            return -amplitude;
        } if (waveShape == 2)
            return sineTable[pos & 0x7fff] * amplitude >> 14;
        if (waveShape == 3)
            return ((pos & 0x7fff) * amplitude >> 14) - amplitude;
        if (waveShape == 4)
            return noiseTable[pos / 2607 & 0x7fff] * amplitude;
        return 0;
    }

    // fields
    static {
        // Five slots match the five harmonic amplitudes that render iterates over.
        amplitudeScale = new int[5];
        phaseStep = new int[5];
        phaseGain = new int[5];
        noiseTable = new int[32768];
        // The fixed seed 0 makes java.util.Random produce the same sequence, so the noise table is
        // identical on every run.
        Random random = new Random(0L);
        for (int i = 0; i < 32768; i++)
            ToneSynth.noiseTable[i] = (random.nextInt() & 0x2) - 1;
        sineTable = new int[32768];
        // Entry i holds sin(i/5215.1903)*16384. For example, entry 8192 is about 16384 and entry
        // 16384 is near 0, and the last entry is just short of where the curve returns to 0.
        for (int i = 0; i < 32768; i++)
            ToneSynth.sineTable[i] = (int) (Math.sin(i / 5215.1903D) * 16384.0D);
        // 220500 entries cap the samples argument of every render method.
        sampleBuffer = new int[220500];
    }

    /**
     * Its mode picks the harmonics' waveform, its start and end set the phase rates, and its
     * sample weights the frequency each sample.
     */
    SideInfoReader startEnvelope;
    /**
     * Its sample is the per-sample loudness fed to every harmonic.
     */
    SideInfoReader endEnvelope;
    /**
     * Its sample sets the depth of the pitch LFO; it is read only when pitchEnvelope is set.
     */
    SideInfoReader vibratoEnvelope;
    /**
     * Its mode picks the pitch LFO waveform, its start and end set the LFO rate, and null disables
     * pitch modulation.
     */
    SideInfoReader pitchEnvelope;
    /**
     * Its sample sets the tremolo depth; it is read only when volumeEnvelope is set.
     */
    SideInfoReader volumeRateEnvelope;
    /**
     * Its mode picks the tremolo waveform, its start and end set the tremolo rate, and null
     * disables tremolo.
     */
    SideInfoReader volumeEnvelope;
    /**
     * Supplies the gate threshold while the pulse gate is open.
     */
    SideInfoReader pulseRateEnvelope;
    /**
     * Supplies the gate threshold while muted, and its start and end bound both thresholds. Null
     * disables gating.
     */
    SideInfoReader pulseEnvelope;
    /**
     * Five harmonic amplitudes, where 0 disables a slot and 100 maps to a scale of 16384.
     */
    int[] amplitudes;
    /**
     * Exponents applied to 1.0057929410678534 to scale each harmonic's phase step.
     */
    int[] pitchOffsets;
    /**
     * Per-harmonic delays in units of the render length argument, multiplied by ratio to get
     * samples.
     */
    int[] phaseOffsets;
    /**
     * Echo delay in the same units as phaseOffsets; 0 disables echo.
     */
    int echoDelay;
    /**
     * Defaults to 500 until a read method replaces it.
     */
    int duration = 500;
    /**
     * Set to 0 by the constructor and replaced by the read methods.
     */
    int startTime;
    /**
     * Provides band counts and coefficient computation for render's filter stage.
     */
    EqualizerFilter filter;
    /**
     * Drives the float passed to computeFilter at each coefficient update.
     */
    SideInfoReader filterEnvelope;
    /**
     * Equal to the factor render raises to each harmonic's pitch offset.
     */
    static final double SEMITONE_RATIO
            = 1.0057929410678534D;
    /**
     * Per-harmonic phases, shared by every instance and reset at the start of each render.
     */
    static int[] phaseAccumulators = new int[5];
    /**
     * Per-harmonic delays in samples, shared by every instance.
     */
    static int[] sampleOffsets = new int[5];
    /**
     * Per-harmonic amplitude scales, up to 16384 for amplitude 100.
     */
    static int[] amplitudeScale;
    /**
     * Per-harmonic phase increments weighted by the start envelope's sample.
     */
    static int[] phaseStep;
    /**
     * Per-harmonic constant phase increments.
     */
    static int[] phaseGain;
    /**
     * 32768 entries of -1 or +1, indexed by phase divided by 2607.
     */
    static int[] noiseTable;
    /**
     * 32768 sine values scaled to peak near 16384.
     */
    static int[] sineTable;
    /**
     * Output buffer shared by all instances and returned by every render method.
     */
    static int[] sampleBuffer;
    /**
     * Echo strength as a percentage of the delayed sample, 100 by default.
     */
    int echoFeedback;
}
