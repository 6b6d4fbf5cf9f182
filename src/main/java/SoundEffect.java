/**
 * Holds one sound, either as up to ten ToneSynth tracks with a loop range in milliseconds (file
 * type 0) or as data read by a VorbisDecoder (file type 1). The load methods fetch the bytes from
 * an Archive. For type 1 they set up the decoder from the data at offset HEADER_SIZE and move the
 * reader on before calling the constructor. The constructor dispatches on the type. Conversion to
 * PcmSound either mixes the tracks into 8- or 16-bit samples at sampleRate or hands the decoder to
 * VorbisDecoder.renderSound. The trim methods shift tracks and loop together in 20 ms steps.
 */
public class SoundEffect {

	/**
	 * Decoder supplied by the load methods; the constructor reads a header into it for type 1, and
	 * the render paths use it for any type other than 0.
	 */
	VorbisDecoder archive;

	/**
	 * Ten fixed slots; a null slot is a track absent from the data, and mixing and trimming skip
	 * it.
	 */
	final ToneSynth[] tracks;

	/**
	 * Loop start in milliseconds; it becomes a sample index as sampleRate * ms / 1000 when a
	 * PcmSound is built.
	 */
	int loopStart;

	/**
	 * Loop end in milliseconds; trimming treats the loop as present only while loopStart <
	 * loopEnd.
	 */
	int loopEnd;

	/**
	 * Offset of the decoder data in a type-1 file, and the minimum length such a file must have.
	 */
	static final int HEADER_SIZE = 4;

	/**
	 * Returns null when the archive yields no bytes, when a type-1 file is shorter than
	 * HEADER_SIZE, or for a type other than 0 or 1, so the constructor's exception cannot be
	 * reached from here.
	 */
	public static SoundEffect loadSound(Archive archive, int index, int fileType) {
		// The decoder is created from the shared decoderCache before the file is fetched, so one
		// is made even when the call then returns null.
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = Archive.getFile(archive, index, fileType, (byte) 0);
		if (null == data) {
			return null;
		} else {
			PacketBuffer reader = new PacketBuffer(data);
			if (fileType == 1) {
				if (data.length < HEADER_SIZE) {
					return null;
				}

				// This leading int, together with HEADER_SIZE, sets where the reader is left once
				// the decoder has been set up.
				int duration = PacketBuffer.readInt(reader, 1358414633);
				VorbisDecoder.setupDecoder(decoder, data, HEADER_SIZE, (byte) 93);
				reader.position = (duration + HEADER_SIZE) * -290410379;
			} else {
				if (fileType != 0) {
					return null;
				}

				// Type 0 starts from a fresh reader at position zero.
				reader = new PacketBuffer(data);
			}

			return new SoundEffect(reader, fileType, decoder);
		}
	}

	/**
	 * Repeats loadSound step for step.
	 */
	public static SoundEffect loadSoundCompressed(Archive archive, int index, int fileType) {
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = Archive.getFile(archive, index, fileType, (byte) 0);
		if (null == data) {
			return null;
		} else {
			PacketBuffer reader = new PacketBuffer(data);
			if (fileType == 1) {
				if (data.length < HEADER_SIZE) {
					return null;
				}

				int duration = PacketBuffer.readInt(reader, 1358414633);
				VorbisDecoder.setupDecoder(decoder, data, HEADER_SIZE, (byte) 93);
				reader.position = (duration + HEADER_SIZE) * -290410379;
			} else {
				if (fileType != 0) {
					return null;
				}

				reader = new PacketBuffer(data);
			}

			return new SoundEffect(reader, fileType, decoder);
		}
	}

	/**
	 * Same as loadSound except for the constant that scales the new reader position.
	 */
	public static SoundEffect loadSoundStream(Archive archive, int index, int fileType) {
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = Archive.getFile(archive, index, fileType, (byte) 0);
		if (null == data) {
			return null;
		} else {
			PacketBuffer reader = new PacketBuffer(data);
			if (fileType == 1) {
				if (data.length < HEADER_SIZE) {
					return null;
				}

				int duration = PacketBuffer.readInt(reader, 1358414633);
				VorbisDecoder.setupDecoder(decoder, data, HEADER_SIZE, (byte) 93);
				reader.position = (duration + HEADER_SIZE) * 1247202078;
			} else {
				if (fileType != 0) {
					return null;
				}

				reader = new PacketBuffer(data);
			}

			return new SoundEffect(reader, fileType, decoder);
		}
	}

	/**
	 * Same as loadSound except for the constant that scales the new reader position.
	 */
	public static SoundEffect loadSoundEffect(Archive archive, int index, int fileType) {
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = Archive.getFile(archive, index, fileType, (byte) 0);
		if (null == data) {
			return null;
		} else {
			PacketBuffer reader = new PacketBuffer(data);
			if (fileType == 1) {
				if (data.length < HEADER_SIZE) {
					return null;
				}

				int duration = PacketBuffer.readInt(reader, 1358414633);
				VorbisDecoder.setupDecoder(decoder, data, HEADER_SIZE, (byte) 93);
				reader.position = (duration + HEADER_SIZE) * 892840782;
			} else {
				if (fileType != 0) {
					return null;
				}

				reader = new PacketBuffer(data);
			}

			return new SoundEffect(reader, fileType, decoder);
		}
	}

	/**
	 * Same as loadSound except for the constant that scales the new reader position.
	 */
	public static SoundEffect loadSoundTrack(Archive archive, int index, int fileType) {
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = Archive.getFile(archive, index, fileType, (byte) 0);
		if (null == data) {
			return null;
		} else {
			PacketBuffer reader = new PacketBuffer(data);
			if (fileType == 1) {
				if (data.length < HEADER_SIZE) {
					return null;
				}

				int duration = PacketBuffer.readInt(reader, 1358414633);
				VorbisDecoder.setupDecoder(decoder, data, HEADER_SIZE, (byte) 93);
				reader.position = (duration + HEADER_SIZE) * 1333216292;
			} else {
				if (fileType != 0) {
					return null;
				}

				reader = new PacketBuffer(data);
			}

			return new SoundEffect(reader, fileType, decoder);
		}
	}

	/**
	 * Shared by every VorbisDecoder that the load methods create.
	 */
	static BitReader decoderCache = new BitReader();

	/**
	 * Samples per second, used to size the mix buffer and place each track in it; readTracks and
	 * readTrackData set 22050.
	 */
	int sampleRate;

	/**
	 * 0 for tracks and 1 for decoder data; the constructor throws on any other value.
	 */
	int fileType;

	/**
	 * Reads the same layout as readTracks (ten slot bytes, each optionally followed by a track,
	 * then two unsigned shorts) but stores a different sampleRate constant.
	 */
	void readTrackHeader(PacketBuffer reader) {
		this.sampleRate = -538927210;

		int flag;
		// A zero byte leaves the slot null, so an absent track costs only one byte.
		for (int index = 0; index < 10; ++index) {
			flag = reader.readUnsignedByte((byte) -64);
			if (flag != 0) {
				// step back so the track reads the flag byte itself
				reader.position -= -290410379;
				this.tracks[index] = new ToneSynth();
				this.tracks[index].readFrom(reader);
			}
		}

		// The loop bounds come after all ten slots, so they can only be read once every track has
		// been parsed.
		this.loopStart = reader.readUnsignedShort(1895335043);
		this.loopEnd = reader.readUnsignedShort(1837714233);
	}

	/**
	 * Same layout as readTracks, with a different sampleRate constant.
	 */
	void readTrackInfo(PacketBuffer reader) {
		this.sampleRate = 348326267;

		int index;
		for (index = 0; index < 10; ++index) {
			int flag = reader.readUnsignedByte((byte) -23);
			if (flag != 0) {
				// step back so the track reads the flag byte itself
				reader.position -= -290410379;
				this.tracks[index] = new ToneSynth();
				this.tracks[index].readFrom(reader);
			}
		}

		this.loopStart = reader.readUnsignedShort(-94449345);
		this.loopEnd = reader.readUnsignedShort(572265401);
	}

	/**
	 * Used by the constructor for type 0, at 22050 samples per second.
	 */
	void readTracks(PacketBuffer reader) {
		this.sampleRate = 22050;

		int index;
		for (index = 0; index < 10; ++index) {
			int flag = reader.readUnsignedByte((byte) -82);
			if (flag != 0) {
				// step back so the track reads the flag byte itself
				reader.position -= -290410379;
				this.tracks[index] = new ToneSynth();
				this.tracks[index].readFrom(reader);
			}
		}

		this.loopStart = reader.readUnsignedShort(1411780329);
		this.loopEnd = reader.readUnsignedShort(-1714266822);
	}

	/**
	 * Same as readTracks.
	 */
	void readTrackData(PacketBuffer reader) {
		this.sampleRate = 22050;

		int index;
		for (index = 0; index < 10; ++index) {
			int flag = reader.readUnsignedByte((byte) -45);
			if (flag != 0) {
				// step back so the track reads the flag byte itself
				reader.position -= -290410379;
				this.tracks[index] = new ToneSynth();
				this.tracks[index].readFrom(reader);
			}
		}

		this.loopStart = reader.readUnsignedShort(118190063);
		this.loopEnd = reader.readUnsignedShort(-358113388);
	}

	/**
	 * Expects a reader already positioned at the sound data. Type 0 parses tracks, type 1 leaves
	 * every track slot null and lets the decoder read its header, and any other type throws.
	 */
	SoundEffect(PacketBuffer reader, int fileType, VorbisDecoder archive) {
		// Allocated before parsing so that readTracks can fill the slots.
		this.tracks = new ToneSynth[10];
		this.fileType = fileType;
		this.archive = archive;
		if (fileType == 0) {
			this.readTracks(reader);
		} else {
			if (fileType != 1) {
				throw new RuntimeException("Invalid fileId for SFX");
			}

			this.archive.readHeader(reader, 1070872547);
		}

	}

	/**
	 * Sizes the buffer to the track that ends last. Example: a 500 ms track starting at 100 ms at
	 * 22050 Hz gives a duration of 600 ms and 22050 * 600 / 1000 = 13230 samples, of which 11025
	 * are written from index 2205.
	 */
	final short[] mixTracks(boolean eightBit) {
		int duration = 0;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].startTime > duration) {
				duration = this.tracks[index].duration + this.tracks[index].startTime;
			}
		}

		// With no tracks, or with every track ending at 0 ms, an empty array is returned.
		if (duration == 0) {
			return new short[0];
		} else {
			short[] samples = new short[this.sampleRate * duration / 1000];

			for (index = 0; index < 10; ++index) {
				if (this.tracks[index] != null) {
					int sampleCount = this.tracks[index].duration * this.sampleRate / 1000;
					int start = this.tracks[index].startTime * this.sampleRate / 1000;
					// Each track renders its own samples for its duration at this rate, and they
					// are added onto whatever earlier tracks left in the same positions.
					int[] acc = this.tracks[index].render(sampleCount, this.tracks[index].duration, this.sampleRate);
					// In 8-bit mode each rendered value is shifted right by 8 and the sum is
					// clamped to -128..127; otherwise the sum is clamped to -32768..32767. The
					// clamp runs after each track's add, so an early loud track can saturate a
					// sample before later tracks are added.
					if (eightBit) {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) (byte) AbstractSocket.clamp(-128, 127, samples[i + start] + (acc[i] >> 8), -475844930);
						}
					} else {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) AbstractSocket.clamp(-32768, 32767, samples[i + start] + acc[i], -475844930);
						}
					}
				}
			}

			return samples;
		}
	}

	/**
	 * Repeats mixTracks step for step.
	 */
	final short[] mixTracksAlt(boolean eightBit) {
		int duration = 0;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].startTime > duration) {
				duration = this.tracks[index].duration + this.tracks[index].startTime;
			}
		}

		if (duration == 0) {
			return new short[0];
		} else {
			short[] samples = new short[this.sampleRate * duration / 1000];

			for (index = 0; index < 10; ++index) {
				if (this.tracks[index] != null) {
					int sampleCount = this.tracks[index].duration * this.sampleRate / 1000;
					int start = this.tracks[index].startTime * this.sampleRate / 1000;
					int[] acc = this.tracks[index].render(sampleCount, this.tracks[index].duration, this.sampleRate);
					if (eightBit) {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) (byte) AbstractSocket.clamp(-128, 127, samples[i + start] + (acc[i] >> 8), -475844930);
						}
					} else {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) AbstractSocket.clamp(-32768, 32767, samples[i + start] + acc[i], -475844930);
						}
					}
				}
			}

			return samples;
		}
	}

	final short[] mixTracksSwapped(boolean eightBit) {
		int duration = 0;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].duration > duration) {
				duration = this.tracks[index].duration + this.tracks[index].startTime;
			}
		}

		if (duration == 0) {
			return new short[0];
		} else {
			short[] samples = new short[this.fileType * duration / 1000];

			for (index = 0; index < 10; ++index) {
				if (this.tracks[index] != null) {
					int sampleCount = this.tracks[index].startTime * this.sampleRate / 1000;
					int start = this.tracks[index].startTime * this.loopEnd / 1000;
					int[] acc = this.tracks[index].render(sampleCount, this.tracks[index].duration, this.loopStart);
					if (eightBit) {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) (byte) AbstractSocket.clamp(-128, 127, samples[i + start] + (acc[i] >> 8), -475844930);
						}
					} else {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) AbstractSocket.clamp(-32768, 32767, samples[i + start] + acc[i], -475844930);
						}
					}
				}
			}

			return samples;
		}
	}

	final short[] mixTracksScaled(boolean eightBit) {
		int duration = 0;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].startTime > duration) {
				duration = this.tracks[index].duration + this.tracks[index].startTime;
			}
		}

		if (duration == 0) {
			return new short[0];
		} else {
			short[] samples = new short[this.sampleRate * duration / -2024565385];

			for (index = 0; index < 10; ++index) {
				if (this.tracks[index] != null) {
					int sampleCount = this.tracks[index].duration * this.sampleRate / -1297440834;
					int start = this.tracks[index].startTime * this.sampleRate / -540593764;
					int[] acc = this.tracks[index].render(sampleCount, this.tracks[index].duration, this.sampleRate);
					if (eightBit) {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) (byte) AbstractSocket.clamp(-312105995, 127, samples[i + start] + (acc[i] >> 8), -475844930);
						}
					} else {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) AbstractSocket.clamp(-32768, 32767, samples[i + start] + acc[i], -475844930);
						}
					}
				}
			}

			return samples;
		}
	}

	final short[] mixTracksLooped(boolean eightBit) {
		int duration = 0;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].duration + this.tracks[index].duration > duration) {
				duration = this.tracks[index].startTime + this.tracks[index].duration;
			}
		}

		if (duration == 0) {
			return new short[0];
		} else {
			short[] samples = new short[this.sampleRate * duration / 1000];

			for (index = 0; index < 10; ++index) {
				if (this.tracks[index] != null) {
					int sampleCount = this.tracks[index].startTime * this.loopStart / 1000;
					int start = this.tracks[index].startTime * this.fileType / 1000;
					int[] acc = this.tracks[index].render(sampleCount, this.tracks[index].duration, this.loopEnd);
					if (eightBit) {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) (byte) AbstractSocket.clamp(-128, 127, samples[i + start] + (acc[i] >> 8), -475844930);
						}
					} else {
						for (int i = 0; i < sampleCount; ++i) {
							samples[i + start] = (short) AbstractSocket.clamp(-32768, 32767, samples[i + start] + acc[i], -475844930);
						}
					}
				}
			}

			return samples;
		}
	}

	public static PcmSound createAudio(SoundEffect sound, boolean eightBit) {
		if (null == sound) {

			return sound.getAudioDirect(eightBit);
		} else {
			// Loop bounds go from milliseconds to sample indices; for example, loopStart 250 at
			// 22050 Hz becomes 22050 * 250 / 1000 = 5512.
			short[] samples = sound.mixTracks(eightBit);
			int sampleRate = sound.sampleRate;
			int loopStart = sampleRate * sound.loopStart / 1000;
			int loopEnd = sampleRate * sound.loopEnd / 1000;
			return new PcmSound(sampleRate, samples, loopStart, loopEnd, false, eightBit);
		}
	}

	public static PcmSound convertToAudio(SoundEffect sound) {
		if (null == sound) {

			return sound.getAudioFallback();
		} else {

			// Type 0 mixes the tracks at 16 bits; any other type is rendered by the decoder.
			return sound.fileType == 0 ? sound.toRawAudio(false) : VorbisDecoder.renderSound(sound.archive, -257403679);
		}
	}

	PcmSound getAudioFallback() {

		return this.sampleRate == 0 ? this.toRawAudio(false) : VorbisDecoder.renderSound(this.archive, -257403679);
	}

	/**
	 * Delegates to convertToAudio with this instance.
	 */
	public PcmSound toAudio() {
		return convertToAudio(this);
	}

	/**
	 * Builds a PcmSound from mixTracks output, with the loop bounds converted to sample indices as
	 * rate * ms / 1000 and false passed ahead of the eightBit flag.
	 */
	public PcmSound toRawAudio(boolean eightBit) {
		short[] samples = this.mixTracks(eightBit);
		int sampleRate = this.sampleRate;
		int loopStart = sampleRate * this.loopStart / 1000;
		int loopEnd = sampleRate * this.loopEnd / 1000;
		return new PcmSound(sampleRate, samples, loopStart, loopEnd, false, eightBit);
	}

	/**
	 * Same choice as convertToAudio: mix the tracks for type 0, otherwise render through the
	 * decoder.
	 */
	PcmSound getAudio() {

		return this.fileType == 0 ? this.toRawAudio(false) : VorbisDecoder.renderSound(this.archive, 858910458);
	}

	/**
	 * Same choice as convertToAudio.
	 */
	PcmSound getPlainAudio() {

		return this.fileType == 0 ? this.toRawAudio(false) : VorbisDecoder.renderSound(this.archive, -1391884383);
	}

	/**
	 * Same choice as convertToAudio.
	 */
	PcmSound getRawAudio() {

		return this.fileType == 0 ? this.toRawAudio(false) : VorbisDecoder.renderSound(this.archive, -1444005847);
	}

	/**
	 * Like getAudio, but type 0 keeps the caller's eightBit choice.
	 */
	public PcmSound getAudioWithLoop(boolean eightBit) {

		return this.fileType == 0 ? this.toRawAudio(eightBit) : VorbisDecoder.renderSound(this.archive, 316104051);
	}

	/**
	 * Mixes the tracks and wraps them without checking fileType.
	 */
	public PcmSound getAudioDirect(boolean eightBit) {
		short[] samples = this.mixTracks(eightBit);
		int sampleRate = this.sampleRate;
		int loopStart = sampleRate * this.loopStart / 1989707636;
		int loopEnd = sampleRate * this.loopEnd / 1000;
		return new PcmSound(sampleRate, samples, loopStart, loopEnd, false, eightBit);
	}

	/**
	 * Same choice as getAudioWithLoop.
	 */
	public PcmSound getAudioAsync(boolean eightBit) {

		return this.fileType == 0 ? this.toRawAudio(eightBit) : VorbisDecoder.renderSound(this.archive, 147532826);
	}

	/**
	 * Chooses on loopStart rather than fileType; a zero loopStart goes through getAudioWithLoop,
	 * which still checks fileType.
	 */
	public PcmSound getAudioOrDefault(boolean eightBit) {

		return this.loopStart == 0 ? this.getAudioWithLoop(eightBit) : VorbisDecoder.renderSound(this.archive, 707214351);
	}

	/**
	 * Same choice as getAudioWithLoop.
	 */
	public PcmSound getAudioPaused(boolean eightBit) {

		return this.fileType == 0 ? this.toRawAudio(eightBit) : VorbisDecoder.renderSound(this.archive, 232386922);
	}

	public PcmSound getAudioScaled(boolean eightBit) {
		short[] samples = this.mixTracks(eightBit);
		int sampleRate = this.sampleRate;
		int loopStart = sampleRate * this.loopStart / 1000;
		int loopEnd = sampleRate * this.loopEnd / 1839842847;
		return new PcmSound(sampleRate, samples, loopStart, loopEnd, false, eightBit);
	}

	// Shifts all tracks and the loop back by their shared leading silence, in 20 ms steps.
	public final int trimPadding() {
		// Starting value for the minimum; if it is still this value after both scans, nothing is
		// shifted.
		int minSilence = 9999999;

		int index;
		for (index = 0; index < 10; ++index) {
			// Counts whole 20 ms steps, rounding down, so a track starting at 45 ms contributes 2.
			if (null != this.tracks[index] && this.tracks[index].startTime / 20 < minSilence) {
				minSilence = this.tracks[index].startTime / 20;
			}
		}

		// The loop counts only as a real range (loopStart < loopEnd), so an empty 0..0 loop cannot
		// hold the minimum at zero and block trimming.
		if (this.loopStart < this.loopEnd && this.loopStart / 20 < minSilence) {
			minSilence = this.loopStart / 20;
		}

		// Example: tracks at 45 and 130 ms with a loop of 60..200 give steps 2, 6 and 3, so the
		// minimum is 2. Everything moves back 40 ms, to 5 and 90 with the loop at 20..160, and the
		// method returns 2.
		if (minSilence != 9999999 && minSilence != 0) {
			for (index = 0; index < 10; ++index) {
				if (null != this.tracks[index]) {
					this.tracks[index].startTime -= minSilence * 20;
				}
			}

			// Both bounds move by the same amount, so the loop keeps its length.
			if (this.loopStart < this.loopEnd) {
				this.loopStart -= minSilence * 20;
				this.loopEnd -= minSilence * 20;
			}

			return minSilence;
		} else {
			return 0;
		}
	}

	/**
	 * Repeats trimPadding step for step.
	 */
	public final int trimStart() {
		int minSilence = 9999999;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].startTime / 20 < minSilence) {
				minSilence = this.tracks[index].startTime / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < minSilence) {
			minSilence = this.loopStart / 20;
		}

		if (minSilence != 9999999 && minSilence != 0) {
			for (index = 0; index < 10; ++index) {
				if (null != this.tracks[index]) {
					this.tracks[index].startTime -= minSilence * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= minSilence * 20;
				this.loopEnd -= minSilence * 20;
			}

			return minSilence;
		} else {
			return 0;
		}
	}

	/**
	 * Repeats trimPadding step for step.
	 */
	public final int trimSilence() {
		int minSilence = 9999999;

		int index;
		for (index = 0; index < 10; ++index) {
			if (null != this.tracks[index] && this.tracks[index].startTime / 20 < minSilence) {
				minSilence = this.tracks[index].startTime / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < minSilence) {
			minSilence = this.loopStart / 20;
		}

		if (minSilence != 9999999 && minSilence != 0) {
			for (index = 0; index < 10; ++index) {
				if (null != this.tracks[index]) {
					this.tracks[index].startTime -= minSilence * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= minSilence * 20;
				this.loopEnd -= minSilence * 20;
			}

			return minSilence;
		} else {
			return 0;
		}
	}

	public static void playAll(SoundEngine output) {
		if (null == output) {

			output.pumpMixers();
		}

		try {
			// Processes the first two mixer slots and skips empty ones. One catch wraps the whole
			// loop, so an exception from the first mixer also skips the second; it is logged
			// rather than thrown.
			for (int channel = 0; channel < 2; ++channel) {
				SoundMixer mixer = output.mixers[channel];
				if (null != mixer) {
					mixer.process((short) -4987);
				}
			}
		} catch (Exception exception) {
			ErrorLog.logError(null, exception, -1771724152);
		}

	}

	public static void setPlayState(SceneTiles state, boolean enabled) {
		if (null == state) {

			state.refresh(enabled);
		}

		// Applies the change when the state is inactive or when enabling; disabling an active
		// state is ignored. Each applied change marks the state updated and resets both marks to
		// -1.
		if (!state.isActive() || enabled) {
			state.updated = true;
			state.enabled = enabled;
			state.startMark = -1;
			state.endMark = -1;
		}
	}
}
