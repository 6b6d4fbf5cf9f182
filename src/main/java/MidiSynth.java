import java.util.ArrayList;

/**
 * Plays music tracks: reads the standard MIDI file a MidiSequence holds, runs its events in time
 * with the samples mixed, and sounds each note with the sample its program's patch names for it
 * (through sampleStream), or else with a simple tone whose pitch, loudness and length follow the
 * track. Channel 9 is played as percussion, as short noise bursts.
 */
public class MidiSynth extends AudioSource {
    static final int CHANNELS = 16;

    final SoundMixer mixer;
    /**
     * Per channel: bit 2 set while the sustain pedal is down.
     */
    int[] channelFlags = new int[CHANNELS];
    /**
     * Per channel: the vibrato rate of its voices, in samples per second times the sample rate.
     */
    int[] generalScales = new int[CHANNELS];
    /**
     * Per channel: the portamento time, 0 when off.
     */
    int[] portamentos = new int[CHANNELS];
    /**
     * Per channel: the patch its notes play, the bank (bank select, as MidiSequence numbers the
     * patches) plus the program.
     */
    final int[] programs = new int[CHANNELS];
    final int[] banks = new int[CHANNELS];
    final int[] volumes = new int[CHANNELS];
    final int[] pans = new int[CHANNELS];
    final int[] pitchBends = new int[CHANNELS];
    /**
     * Overall volume, 0 to 255. Readers multiply by 314987467.
     */
    int masterVolume;
    /**
     * Countdown the music player keeps on this synth. Readers multiply by -1703331115.
     */
    int mode;

    MidiSequence track;
    boolean looping;
    final ArrayList events = new ArrayList();
    int eventIndex;
    int division = 480;
    /**
     * Microseconds per quarter note.
     */
    int tempo = 500000;
    double tick;
    final ArrayList voices = new ArrayList();
    int noise = 12345;
    /**
     * The notes of a program whose patch names a sample play it through this stream.
     */
    final SampleStream sampleStream = new SampleStream(this);
    /**
     * The patches read for the tracks loaded so far, by patch number.
     */
    final IntHashTable patches = new IntHashTable(16);
    ArchiveLoader sampleLoader;

    MidiSynth(SoundMixer mixer) {
        this.mixer = mixer;
        this.resetChannels();
        // Starts at 256, stored in the encoded form that readers undo.
        this.masterVolume = 256 * 537049571;
    }

    final void resetChannels() {
        // Defaults: volume 100, pan 64 (centre) and pitch bend 8192 (no bend); banks and programs
        // are left as they are.
        for(int channel = 0; channel < CHANNELS; ++channel) {
            this.volumes[channel] = 100;
            this.pans[channel] = 64;
            this.pitchBends[channel] = 8192;
            this.channelFlags[channel] = 0;
            this.portamentos[channel] = 0;
            this.generalScales[channel] = 0;
        }
    }

    /**
     * Sets a channel controller outside any track: the bank of channel 9 is set this way.
     */
    static void setControllerSync(MidiSynth synth, int channel, int value, int guard) {
        // Bank and program change under the synth's lock, so fill never sees one without the
        // other.
        synchronized(synth) {
            synth.banks[channel] = value;
            synth.programs[channel] = value;
        }
    }

    static boolean isPlayingOf(MidiSynth synth, byte guard) {
        synchronized(synth) {
            // The sampleStream queue is empty when the sentinel links to itself, so queued patch
            // voices also count as playing.
            return synth.track != null && (synth.looping || synth.eventIndex < synth.events.size() || !synth.voices.isEmpty()
                    || synth.sampleStream.queue.sentinel.next != synth.sampleStream.queue.sentinel);
        }
    }

    /**
     * Scales the lightness of a packed hue, saturation and lightness colour by light / 128,
     * keeping it within 2 to 126.
     */
    static int scaleController(int hsl, int light, int guard) {
        // Example: lightness 100 with light 64 gives 50; lightness 100 with light 256 gives 200,
        // which is held at 126.
        int lightness = (hsl & 127) * light >> 7;
        if(lightness < 2) {
            lightness = 2;
        } else if(lightness > 126) {
            lightness = 126;
        }
        // The mask keeps the hue and saturation bits above the 7 lightness bits.
        return (hsl & 65408) + lightness;
    }

    /**
     * Reads the patches of the programs the track plays (MidiSequence keeps them, with their
     * notes) and the samples of those notes; false while one of them is still being fetched. A
     * program the patches archive has no patch for plays the built-in tone.
     */
    final boolean loadTrack(MidiSequence sequence, Archive patches, Archive samples, Archive effects) {
        if (sequence == null || sequence.outputBytes == null) {
            return false;
        }
        // Created once, so it stays bound to the effects and samples archives of the first call.
        if (this.sampleLoader == null) {
            this.sampleLoader = new ArchiveLoader(effects, samples);
        }
        boolean ready = true;
        // With no patches archive the loop does not run and the track counts as ready.
        for (PatternNode node = (PatternNode) sequence.entryCache.restart(); node != null && patches != null; node = (PatternNode) sequence.entryCache.nextElement()) {
            Patch patch = (Patch) IntHashTable.get(this.patches, node.key);
            if (patch == null) {
                byte[] data = Archive.getFile(patches, (int) node.key, 0, (byte) 0);
                // A missing file means not ready only when the archive has that group; a group it
                // lacks counts as having no patch.
                ready &= data != null || !patches.hasGroup((int) node.key);
                if (data == null) {
                    continue;
                }
                patch = new Patch(data);
                this.patches.put(patch, node.key);
            }
            // Asks the patch for the samples of the notes in node.bits; false while any is still
            // being fetched.
            ready &= patch.loadSamples(this.sampleLoader, node.bits);
        }
        return ready;
    }

    final synchronized void setVolume(int volume, int guard) {
        // Stored encoded; readers multiply by 314987467 to get volume back.
        this.masterVolume = volume * 537049571;
    }

    /**
     * Starts sequence from its beginning.
     */
    final synchronized void playTrack(MidiSequence sequence, boolean loop) {
        this.track = sequence;
        this.looping = loop;
        // Everything is cleared before parse, which only adds events, so nothing from the old
        // track is left behind.
        this.events.clear();
        this.voices.clear();
        this.sampleStream.queue.clearAll();
        this.eventIndex = 0;
        this.tick = 0.0D;
        this.tempo = 500000;
        this.resetChannels();
        // With no data the event list stays empty, and only looping keeps the synth reported as
        // playing.
        if(sequence != null && sequence.outputBytes != null) {
            this.parse(sequence.outputBytes);
        }
    }

    final synchronized void stop(int guard) {
        // A null track makes fill return without touching the buffer; channel settings are kept.
        this.track = null;
        this.events.clear();
        this.voices.clear();
        this.sampleStream.queue.clearAll();
        this.eventIndex = 0;
    }

    /**
     * Releases every note and puts the controllers back to their defaults.
     */
    final synchronized void reset(int guard) {
        this.voices.clear();
        this.sampleStream.queue.clearAll();
        this.resetChannels();
    }

    /**
     * Reads the events of every track of a standard MIDI file, ordered by time. Each event is
     * its absolute tick, then status, first and second data byte, or for a tempo change the
     * status 0xff51 and the tempo.
     */
    final void parse(byte[] data) {
        int pos = 0;
        // With fewer than 14 bytes or no MThd tag there are no events, and the track plays
        // nothing.
        if(data.length < 14 || data[0] != 'M' || data[1] != 'T' || data[2] != 'h' || data[3] != 'd') {
            return;
        }
        int trackCount = (data[10] & 255) << 8 | data[11] & 255;
        this.division = (data[12] & 255) << 8 | data[13] & 255;
        // A division of 0 would stop tick from advancing, so 480 is used in its place.
        if(this.division <= 0) {
            this.division = 480;
        }
        // Skips the header chunk, whose 8 bytes of tag and length are not counted in its length.
        // Chunk tags of tracks are not checked.
        pos = 8 + ((data[4] & 255) << 24 | (data[5] & 255) << 16 | (data[6] & 255) << 8 | data[7] & 255);
        for(int t = 0; t < trackCount && pos + 8 <= data.length; ++t) {
            int length = (data[pos + 4] & 255) << 24 | (data[pos + 5] & 255) << 16 | (data[pos + 6] & 255) << 8 | data[pos + 7] & 255;
            int p = pos + 8;
            // A track length that runs past the data is cut to the data's end.
            int end = Math.min(data.length, p + length);
            long time = 0L;
            int status = 0;
            while(p < end) {
                int delta = 0;
                int b;
                // Variable-length delta, 7 bits per byte, high bit meaning more follow: 0x81 0x00
                // gives 128.
                do {
                    b = data[p++] & 255;
                    delta = delta << 7 | b & 127;
                } while((b & 128) != 0 && p < end);
                time += delta;
                // A delta that runs to the end of the track adds no event.
                if(p >= end) {
                    break;
                }
                int first = data[p] & 255;
                if(first == 255) {
                    int type = data[p + 1] & 255;
                    p += 2;
                    int metaLength = 0;
                    do {
                        b = data[p++] & 255;
                        metaLength = metaLength << 7 | b & 127;
                    } while((b & 128) != 0 && p < end);
                    // Meta type 0x51 is set tempo. Its 3 bytes 07 A1 20 give 500000 microseconds
                    // per quarter note.
                    if(type == 81 && metaLength == 3) {
                        this.events.add(new long[]{time, 65361, (data[p] & 255) << 16 | (data[p + 1] & 255) << 8 | data[p + 2] & 255, 0});
                    }
                    p += metaLength;
                    continue;
                }
                // SysEx is skipped whole and leaves the running status as it was.
                if(first == 240 || first == 247) {
                    ++p;
                    int sysexLength = 0;
                    do {
                        b = data[p++] & 255;
                        sysexLength = sysexLength << 7 | b & 127;
                    } while((b & 128) != 0 && p < end);
                    p += sysexLength;
                    continue;
                }
                // A byte with the high bit clear is data under the running status of the previous
                // event.
                if((first & 128) != 0) {
                    status = first;
                    ++p;
                }
                int kind = status & 240;
                // Bytes past the end of the track read as 0.
                int d1 = p < end ? data[p++] & 255 : 0;
                int d2 = 0;
                // Program change (0xC0) and channel pressure (0xD0) carry one data byte, and the
                // rest carry two.
                if(kind != 192 && kind != 208) {
                    d2 = p < end ? data[p++] & 255 : 0;
                }
                this.events.add(new long[]{time, status, d1, d2});
            }
            pos = end;
        }
        // Collections.sort is stable, so events at the same tick keep track order and file order.
        java.util.Collections.sort(this.events, (a, b) -> Long.compare(((long[])a)[0], ((long[])b)[0]));
    }

    final void runEvent(long[] event) {
        int status = (int)event[1];
        if(status == 65361) {
            this.tempo = (int)event[2];
            return;
        }
        int channel = status & 15;
        int d1 = (int)event[2];
        int d2 = (int)event[3];
        switch(status & 240) {
            case 128:
                this.noteOff(channel, d1);
                break;
            case 144:
                // A note on with velocity 0 is a note off.
                if(d2 == 0) {
                    this.noteOff(channel, d1);
                } else if(!this.startSample(channel, d1, d2)) {
                    // Tone voice: channel, note, velocity, phase 0, held 1, fade 0.
                    this.voices.add(new int[]{channel, d1, d2, 0, 1, 0});
                }
                break;
            case 176:
                if(d1 == 7) {
                    this.volumes[channel] = d2;
                } else if(d1 == 10) {
                    this.pans[channel] = d2;
                } else if(d1 == 64) {
                    // Bit 4 is the sustain pedal; 64 and above is down.
                    this.channelFlags[channel] = d2 >= 64 ? this.channelFlags[channel] | 4 : this.channelFlags[channel] & -5;
                } else if(d1 == 0 || d1 == 32) {
                    // Bank select: controller 0 goes to bits 14 to 20 and controller 32 to bits 7
                    // to 13. Controller 0 set to 1 gives bank 16384.
                    this.banks[channel] = d1 == 0 ? this.banks[channel] & ~0x1fc000 | d2 << 14 : this.banks[channel] & ~0x3f80 | d2 << 7;
                } else if(d1 == 5) {
                    this.portamentos[channel] = d2;
                } else if(d1 == 120 || d1 == 123) {
                    // All sound off and all notes off release every note of the channel.
                    this.noteOff(channel, -1);
                } else if(d1 == 121) {
                    this.volumes[channel] = 100;
                    this.pitchBends[channel] = 8192;
                    this.channelFlags[channel] = 0;
                }
                break;
            case 192:
                // The patch number is bank plus program. With bank 16384, program 5 plays patch
                // 16389.
                this.programs[channel] = this.banks[channel] + d1;
                break;
            case 224:
                // 14-bit bend, low byte first; 8192 is centre.
                this.pitchBends[channel] = d2 << 7 | d1;
                break;
            default:
                break;
        }
    }

    /**
     * Releases the note on channel, or every note of it for -1. Held by the sustain pedal, notes
     * keep sounding until it is let go.
     */
    final void noteOff(int channel, int note) {
        for(int i = 0; i < this.voices.size(); ++i) {
            int[] voice = (int[])this.voices.get(i);
            if(voice[0] == channel && (note == -1 || voice[1] == note)) {
                // Clears the held flag, so sample starts the release fade unless the sustain pedal
                // is down.
                voice[4] = 0;
            }
        }
        for(StreamNode node = (StreamNode)this.sampleStream.queue.pollHeadCursor(); node != null; node = (StreamNode)this.sampleStream.queue.stepForward()) {
            if(node.channelIndex * 760781403 == channel && (note == -1 || node.stateIndex * 1956043795 == note)) {
                // renderVoice starts the fade of a marked voice once the pedal is up.
                node.muteFlag = 1;
            }
        }
    }

    /**
     * Starts note as a voice of sampleStream when the channel's patch names a sample for it: the
     * sample pitched from the patch's note to this one, at the loudness the tone would have.
     * False when the note has no sample, and the tone plays it.
     */
    final boolean startSample(int channel, int note, int velocity) {
        Patch patch = (Patch)IntHashTable.get(this.patches, this.programs[channel]);
        // With no patch or no sample for the note the caller plays the tone.
        if(patch == null || patch.samples[note] == null) {
            return false;
        }
        StreamNode node = new StreamNode();
        node.channelIndex = channel * 2129593811;
        node.stateIndex = note * -1376563685;
        node.gainCode = velocity;
        node.envelope = patch;
        node.sourceBuffer = patch.samples[note];
        node.currentBuffer = InflateState.create(node.sourceBuffer, this.samplePitch(channel, note, patch), this.sampleVolume(channel, velocity), this.pans[channel] << 7);
        node.currentBuffer.setRate(patch.tileHeights[note] < 0 ? -1 : 0);
        // The first renderVoice call comes a hundredth of a second in; stored encoded.
        node.remaining = SoundMixer.sampleRate * 693833959 / 100 * 1148669707;
        this.sampleStream.queue.addTailNode(node);
        return true;
    }

    /**
     * The rate a sample plays at for note, 256 being its own pitch, with the channel's pitch bend
     * (two semitones each way) as for the tone.
     */
    final int samplePitch(int channel, int note, Patch patch) {
        // The full bend range gives about 2 semitones each way: (16383 - 8192) / 4096.
        double bend = (this.pitchBends[channel] - 8192) / 4096.0D;
        // Example: note 62 over a root of 60 with no bend gives 256 * 2^(2/12), about 287.
        return (int)(256.0D * Math.pow(2.0D, (note - patch.roots[note] + bend) / 12.0D));
    }

    /**
     * A sample's volume, 0 to 255: velocity, channel volume and master volume, scaled as the tone.
     */
    final int sampleVolume(int channel, int velocity) {
        // Example: velocity 127, volume 100 and master 256 give 3251200 >> 14 = 198.
        return Math.min(255, velocity * this.volumes[channel] * (this.masterVolume * 314987467) >> 14);
    }

    @Override
    public synchronized void fill(int[] samples, int offset, int length) {
        int rate = SoundMixer.sampleRate * 693833959;
        // With no sample rate or no track the buffer is left as it was.
        if(rate <= 0 || this.track == null) {
            return;
        }
        int master = this.masterVolume * 314987467;
        boolean stereo = SoundMixer.stereo;
        int mixed = 0;
        for(int i = 0; i < length; ++i) {
            // Before each event, patch voices are mixed up to this sample, so the event takes
            // effect at its own sample.
            while(this.eventIndex < this.events.size() && ((long[])this.events.get(this.eventIndex))[0] <= (long)this.tick) {
                this.sampleStream.mix(samples, offset + mixed, i - mixed);
                mixed = i;
                this.runEvent((long[])this.events.get(this.eventIndex++));
            }
            // Without looping the tone stops here, but sampleStream still mixes the rest below.
            // Looping restarts at tick 0 without resetting channels.
            if(this.eventIndex >= this.events.size() && this.voices.isEmpty()) {
                if(!this.looping) {
                    break;
                }
                this.eventIndex = 0;
                this.tick = 0.0D;
            }
            // Ticks per sample. With division 480, tempo 500000 and rate 22050 this is about
            // 0.0435. The tempo is made a double before multiplying, so the product cannot
            // overflow an int.
            this.tick += (double)this.division * 1000000.0D / ((double)this.tempo * rate);
            int left = 0;
            int right = 0;
            // Walks backwards so that remove(v) does not skip the next voice.
            for(int v = this.voices.size() - 1; v >= 0; --v) {
                int[] voice = (int[])this.voices.get(v);
                int channel = voice[0];
                int value = this.sample(voice, rate);
                if(voice[5] >= 65536) {
                    this.voices.remove(v);
                    continue;
                }
                int level = value * voice[2] * this.volumes[channel] >> 14;
                // Pan 0 sends everything left and 127 everything right; at 64 each side gets about
                // the full level.
                left += level * (127 - this.pans[channel]) >> 6;
                right += level * this.pans[channel] >> 6;
            }
            left = left * master >> 8;
            right = right * master >> 8;
            if(stereo) {
                // Stereo samples are interleaved, with left at (offset + i) * 2.
                samples[offset + i << 1] += left;
                samples[(offset + i << 1) + 1] += right;
            } else {
                // Mono takes the mean of both sides.
                samples[offset + i] += left + right >> 1;
            }
        }
        // Mixes patch voices from the last event to the end of the buffer.
        this.sampleStream.mix(samples, offset + mixed, length - mixed);
    }

    /**
     * One sample of voice: a triangle wave at the note's pitch, or noise on channel 9, under an
     * envelope that decays while the note is held and fades out once it is released. voice holds
     * channel, note, velocity, phase, held flag and fade.
     */
    final int sample(int[] voice, int rate) {
        int channel = voice[0];
        int wave;
        if(channel == 9) {
            // Linear congruential noise; the upper 16 bits are centred and halved to about -16384
            // to 16383.
            this.noise = this.noise * 1103515245 + 12345;
            wave = (this.noise >> 16 & 65535) - 32768 >> 1;
            // Percussion fades at once, held or not. At 22050 Hz this is 60 a sample, about 1092
            // samples, or 0.05 s.
            voice[5] += 65536 * 20 / rate + 1;
        } else {
            double bend = (this.pitchBends[channel] - 8192) / 4096.0D;
            double frequency = 440.0D * Math.pow(2.0D, (voice[1] - 69 + bend) / 12.0D);
            // A 16-bit phase accumulator, summed as long so that a high step cannot overflow.
            voice[3] = (int)((voice[3] + (long)(frequency * 65536.0D / rate)) & 65535L);
            int phase = voice[3];
            // Triangle: phase 0 gives -32768 and phase 32768 gives 32767.
            wave = phase < 32768 ? phase * 2 - 32768 : 98303 - phase * 2;
            if(voice[4] == 0 && (this.channelFlags[channel] & 4) == 0) {
                // Release fade. At 22050 Hz this is 24 a sample, about 2731 samples, or an eighth
                // of a second.
                voice[5] += 65536 * 8 / rate + 1;
            } else if(voice[5] < 32768) {
                // Held notes, or notes the pedal keeps, decay to half level over 32768 samples and
                // then stay there.
                voice[5] += 1;
            }
        }
        int envelope = 65536 - voice[5];
        return envelope <= 0 ? 0 : (int)((long)wave * envelope >> 16);
    }

    /**
     * True once the patch voice has nothing left to play; it is then taken out of its list.
     */
    final boolean tryFinishVoice(StreamNode node, int guard) {
        if(node.currentBuffer.finished) {
            // Taken out of the queue here, so the caller must not unlink it again.
            node.unlink();
            return true;
        }
        return false;
    }

    /**
     * Called each hundredth of a second of a patch voice: a note let go (and not held by the
     * sustain pedal) fades out over an eighth of a second, as the tone does; a sounding one
     * follows the channel's pitch bend and the channel and master volumes. True once it has
     * played out.
     */
    final boolean renderVoice(StreamNode node, int[] samples, int offset, int length, byte guard) {
        int channel = node.channelIndex * 760781403;
        int rate = SoundMixer.sampleRate * 693833959;
        if(node.muteFlag != 0 && (this.channelFlags[channel] & 4) == 0) {
            // fadingOut keeps the eighth-of-a-second fade from being restarted on every call.
            if(!node.currentBuffer.fadingOut) {
                node.currentBuffer.advance(rate / 8);
            }
        } else {
            // Bend and volume are applied again each hundredth of a second, so controller changes
            // reach notes that are already sounding.
            node.currentBuffer.setRateValue(this.samplePitch(channel, node.stateIndex * 1956043795, node.envelope));
            node.currentBuffer.setWindow(rate / 100, this.sampleVolume(channel, node.gainCode));
        }
        // The next call comes a hundredth of a second later; stored encoded.
        node.remaining = rate / 100 * 1148669707;
        return node.currentBuffer.finished;
    }

    /**
     * At the end of its sample a looping voice starts it again and any other voice ends.
     */
    final void setVoicePosition(StreamNode node, boolean loop, byte guard) {
        if(loop) {
            node.readPosition = 0;
        } else {
            node.remaining = 0;
        }
    }
}
