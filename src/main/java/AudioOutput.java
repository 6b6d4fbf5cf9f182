import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * A mixer that plays what it mixes on the machine's sound device, as signed 16-bit samples at the
 * client's sample rate, mono or stereo as SoundMixer.stereo says. The sources mix 16-bit samples
 * into the ints (InflateState, MidiSynth); sums past the 16-bit range are clipped.
 */
public class AudioOutput extends SoundMixer {

	AudioFormat format;

	SourceDataLine line;

	/**
	 * Bytes per frame: 2 in mono, 4 in stereo.
	 */
	int frameBytes;

	/**
	 * The device buffer size, in frames.
	 */
	int lineFrames;

	byte[] bytes;

	public AudioOutput() {
	}

	/**
	 * Sets up the sample format; called once before the device is first opened.
	 */
	@Override
	public void onResume(int guard) {
		int channels = stereo ? 2 : 1;
		// Signed little-endian 16-bit samples, matching the byte order that onBlockWritten writes.
		this.format = new AudioFormat((float) (693833959 * sampleRate), 16, channels, true, false);
		this.frameBytes = channels * 2;
		// Room for 512 frames, which is 1024 bytes in mono and 2048 in stereo.
		this.bytes = new byte[512 * this.frameBytes];
	}

	/**
	 * Opens the device with room for size frames, closing it first when it is open.
	 */
	@Override
	public void writeBlock(int size, byte guard) throws LineUnavailableException {
		// Any open line is closed first so that reopening does not keep the old one held.
		this.onStall(0);
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.format, size * this.frameBytes);
		this.line = (SourceDataLine) AudioSystem.getLine(info);
		this.line.open(this.format, size * this.frameBytes);
		this.line.start();
		this.lineFrames = size;
	}

	/**
	 * The frames that are written and not yet played.
	 */
	@Override
	protected int availableBytes(byte guard) {
		// available() gives free bytes. For example, 4096 frames in stereo with 6000 free bytes
		// means 1500 free frames, so 2596 are queued.
		return this.lineFrames - this.line.available() / this.frameBytes;
	}

	/**
	 * Writes the 512 frames just mixed into the buffer to the device.
	 */
	@Override
	protected void onBlockWritten() {
		// One int per sample: 512 in mono, 1024 interleaved in stereo.
		int samples = this.bytes.length / 2;
		for (int index = 0; index < samples; ++index) {
			int sample = this.buffer[index];
			// Clip to 16 bits, because the casts below would otherwise wrap a loud sum to the
			// opposite sign.
			if (sample > 32767) {
				sample = 32767;
			} else if (sample < -32768) {
				sample = -32768;
			}
			// Low byte first, as the little-endian format requires.
			this.bytes[index * 2] = (byte) sample;
			this.bytes[index * 2 + 1] = (byte) (sample >> 8);
		}
		// write blocks until the whole block has been written.
		this.line.write(this.bytes, 0, this.bytes.length);
	}

	/**
	 * Closes the device when it is open; calling it again does nothing.
	 */
	@Override
	protected void onStall(int guard) {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}
}
