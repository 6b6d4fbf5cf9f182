import java.util.ArrayList;

/**
 * Plays music tracks: reads the standard MIDI file a MidiSequence holds, runs its events in time
 * with the samples mixed, and sounds each note with a simple tone whose pitch, loudness and
 * length follow the track. Channel 9 is played as percussion, as short noise bursts.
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
    final int[] programs = new int[CHANNELS];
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

    MidiSynth(SoundMixer mixer) {
        this.mixer = mixer;
        this.resetChannels();
        this.masterVolume = 256 * 537049571;
    }

    final void resetChannels() {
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
        synchronized(synth) {
            synth.programs[channel] = value;
        }
    }

    static boolean isPlayingOf(MidiSynth synth, byte guard) {
        synchronized(synth) {
            return synth.track != null && (synth.looping || synth.eventIndex < synth.events.size() || !synth.voices.isEmpty());
        }
    }

    /**
     * Scales the lightness of a packed hue, saturation and lightness colour by light / 128,
     * keeping it within 2 to 126.
     */
    static int scaleController(int hsl, int light, int guard) {
        int lightness = (hsl & 127) * light >> 7;
        if(lightness < 2) {
            lightness = 2;
        } else if(lightness > 126) {
            lightness = 126;
        }
        return (hsl & 65408) + lightness;
    }

    /**
     * Nothing needs fetching for the built-in tones, so a track is ready as soon as it is read.
     */
    final boolean loadTrack(MidiSequence sequence, Archive patches, Archive samples, Archive effects) {
        return sequence != null && sequence.outputBytes != null;
    }

    final synchronized void setVolume(int volume, int guard) {
        this.masterVolume = volume * 537049571;
    }

    /**
     * Starts sequence from its beginning.
     */
    final synchronized void playTrack(MidiSequence sequence, boolean loop) {
        this.track = sequence;
        this.looping = loop;
        this.events.clear();
        this.voices.clear();
        this.eventIndex = 0;
        this.tick = 0.0D;
        this.tempo = 500000;
        this.resetChannels();
        if(sequence != null && sequence.outputBytes != null) {
            this.parse(sequence.outputBytes);
        }
    }

    final synchronized void stop(int guard) {
        this.track = null;
        this.events.clear();
        this.voices.clear();
        this.eventIndex = 0;
    }

    /**
     * Releases every note and puts the controllers back to their defaults.
     */
    final synchronized void reset(int guard) {
        this.voices.clear();
        this.resetChannels();
    }

    /**
     * Reads the events of every track of a standard MIDI file, ordered by time. Each event is
     * its absolute tick, then status, first and second data byte, or for a tempo change the
     * status 0xff51 and the tempo.
     */
    final void parse(byte[] data) {
        int pos = 0;
        if(data.length < 14 || data[0] != 'M' || data[1] != 'T' || data[2] != 'h' || data[3] != 'd') {
            return;
        }
        int trackCount = (data[10] & 255) << 8 | data[11] & 255;
        this.division = (data[12] & 255) << 8 | data[13] & 255;
        if(this.division <= 0) {
            this.division = 480;
        }
        pos = 8 + ((data[4] & 255) << 24 | (data[5] & 255) << 16 | (data[6] & 255) << 8 | data[7] & 255);
        for(int t = 0; t < trackCount && pos + 8 <= data.length; ++t) {
            int length = (data[pos + 4] & 255) << 24 | (data[pos + 5] & 255) << 16 | (data[pos + 6] & 255) << 8 | data[pos + 7] & 255;
            int p = pos + 8;
            int end = Math.min(data.length, p + length);
            long time = 0L;
            int status = 0;
            while(p < end) {
                int delta = 0;
                int b;
                do {
                    b = data[p++] & 255;
                    delta = delta << 7 | b & 127;
                } while((b & 128) != 0 && p < end);
                time += delta;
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
                    if(type == 81 && metaLength == 3) {
                        this.events.add(new long[]{time, 65361, (data[p] & 255) << 16 | (data[p + 1] & 255) << 8 | data[p + 2] & 255, 0});
                    }
                    p += metaLength;
                    continue;
                }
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
                if((first & 128) != 0) {
                    status = first;
                    ++p;
                }
                int kind = status & 240;
                int d1 = p < end ? data[p++] & 255 : 0;
                int d2 = 0;
                if(kind != 192 && kind != 208) {
                    d2 = p < end ? data[p++] & 255 : 0;
                }
                this.events.add(new long[]{time, status, d1, d2});
            }
            pos = end;
        }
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
                if(d2 == 0) {
                    this.noteOff(channel, d1);
                } else {
                    this.voices.add(new int[]{channel, d1, d2, 0, 1, 0});
                }
                break;
            case 176:
                if(d1 == 7) {
                    this.volumes[channel] = d2;
                } else if(d1 == 10) {
                    this.pans[channel] = d2;
                } else if(d1 == 64) {
                    this.channelFlags[channel] = d2 >= 64 ? this.channelFlags[channel] | 4 : this.channelFlags[channel] & -5;
                } else if(d1 == 5) {
                    this.portamentos[channel] = d2;
                } else if(d1 == 120 || d1 == 123) {
                    this.noteOff(channel, -1);
                } else if(d1 == 121) {
                    this.volumes[channel] = 100;
                    this.pitchBends[channel] = 8192;
                    this.channelFlags[channel] = 0;
                }
                break;
            case 192:
                this.programs[channel] = d1;
                break;
            case 224:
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
                voice[4] = 0;
            }
        }
    }

    @Override
    public synchronized void fill(int[] samples, int offset, int length) {
        int rate = SoundMixer.sampleRate * 693833959;
        if(rate <= 0 || this.track == null) {
            return;
        }
        int master = this.masterVolume * 314987467;
        boolean stereo = SoundMixer.stereo;
        for(int i = 0; i < length; ++i) {
            while(this.eventIndex < this.events.size() && ((long[])this.events.get(this.eventIndex))[0] <= (long)this.tick) {
                this.runEvent((long[])this.events.get(this.eventIndex++));
            }
            if(this.eventIndex >= this.events.size() && this.voices.isEmpty()) {
                if(!this.looping) {
                    break;
                }
                this.eventIndex = 0;
                this.tick = 0.0D;
            }
            this.tick += (double)this.division * 1000000.0D / ((double)this.tempo * rate);
            int left = 0;
            int right = 0;
            for(int v = this.voices.size() - 1; v >= 0; --v) {
                int[] voice = (int[])this.voices.get(v);
                int channel = voice[0];
                int value = this.sample(voice, rate);
                if(voice[5] >= 65536) {
                    this.voices.remove(v);
                    continue;
                }
                int level = value * voice[2] * this.volumes[channel] >> 14;
                left += level * (127 - this.pans[channel]) >> 6;
                right += level * this.pans[channel] >> 6;
            }
            left = left * master >> 8;
            right = right * master >> 8;
            if(stereo) {
                samples[offset + i << 1] += left;
                samples[(offset + i << 1) + 1] += right;
            } else {
                samples[offset + i] += left + right >> 1;
            }
        }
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
            this.noise = this.noise * 1103515245 + 12345;
            wave = (this.noise >> 16 & 65535) - 32768 >> 1;
            voice[5] += 65536 * 20 / rate + 1;
        } else {
            double bend = (this.pitchBends[channel] - 8192) / 4096.0D;
            double frequency = 440.0D * Math.pow(2.0D, (voice[1] - 69 + bend) / 12.0D);
            voice[3] = (int)((voice[3] + (long)(frequency * 65536.0D / rate)) & 65535L);
            int phase = voice[3];
            wave = phase < 32768 ? phase * 2 - 32768 : 98303 - phase * 2;
            if(voice[4] == 0 && (this.channelFlags[channel] & 4) == 0) {
                voice[5] += 65536 * 8 / rate + 1;
            } else if(voice[5] < 32768) {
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
        if(node.remaining <= 0) {
            node.unlink();
            return true;
        }
        return false;
    }

    /**
     * Accounts length samples of a patch voice; done once its remaining samples are used up.
     */
    final boolean renderVoice(StreamNode node, int[] samples, int offset, int length, byte guard) {
        node.remaining -= Math.min(length, Math.max(node.remaining, 0));
        return true;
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
