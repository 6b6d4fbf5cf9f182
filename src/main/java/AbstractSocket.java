/*
 * Declares an abstract byte-stream contract, whose subclasses supply the transport, together with
 * a set of static helpers that use no instance state. The concrete instance methods only forward:
 * write goes to writeBlock and close goes to reset. The helpers do bit arithmetic, clamp values,
 * format counts, build sprites from static per-frame tables, queue a sequence's file for loading
 * when no scheduler exists for it, and compare Matrix fields. Four of them wrap any
 * RuntimeException through ErrorWrapper with a short tag.
 */
import java.io.IOException;

public abstract class AbstractSocket {

	static Rect sharedStream;

	// guard must be the expected constant; any other value makes the checked branches throw
	public static int highestSetBit(int value, int guard) {
		try {
			// Halves the search range by 16, 8, 4, 2 and 1 bits, which yields the bit length. For
			// 1000, the 256 step gives value 3 and result 8, the 1 step gives value 1 and result
			// 9, and the return is 10. Zero returns 0.
			int result = 0;
			if (value >= 0) {
				if (value >= 65536) {
					if (guard != -23187275) throw new IllegalStateException();
					value >>>= 16;
					result += 16;
				}
			} else {
				// A negative value has its top bit set, so the upper half is taken unsigned and
				// the answer ends at 32.
				value >>>= 16;
				result += 16;
			}
			if (value >= 256) {
				if (guard != -23187275) throw new IllegalStateException();
				value >>>= 8;
				result += 8;
			}
			if (value >= 16) {
				if (guard != -23187275) throw new IllegalStateException();
				value >>>= 4;
				result += 4;
			}
			if (value >= 4) {
				value >>>= 2;
				result += 2;
			}
			if (value >= 1) {
				if (guard != -23187275) throw new IllegalStateException();
				value >>>= 1;
				++result;
			}
			return value + result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tf.ao(" + ')');
		}
	}

	/**
	 * value limited to min..max: below min gives min, above max gives max. guard picks no path here.
	 */
	public static int clamp(int min, int max, int value, int guard) {
		// Because min is tested first, min wins when min is greater than max. For example,
		// clamp(0, 10, 15) gives 10.
		return value < min ? min : (value > max ? max : value);
	}

	static void addPendingEntry(int key, int guard) {
		try {
			MathUtil entry = MathUtil.getSequenceById(key);
			// A sequence whose frame set is not yet loaded is never queued.
			if (!entry.isFrameSetLoaded(-1262124675)) {
				if (guard < 1582714863) return;
				else throw new IllegalStateException();
			} else {
				// The same fileId product used for this lookup is the value queued below.
				Scheduler scheduler = CharNormalizer.find(entry.fileId * -1276980385, 1880070209);
				int state;
				if (null == scheduler) {
					if (guard >= 1582714863) return;
					state = 2;
				} else if (scheduler.isReady(1179201358)) {
					if (guard >= 1582714863) throw new IllegalStateException();
					state = 0;
				} else {
					state = 1;
				}

				// only entries without a scheduler are queued
				if (2 == state) {
					if (guard >= 1582714863) throw new IllegalStateException();
					client.pendingIds.add(Integer.valueOf(entry.fileId * -1276980385));
					return;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tf.pm(" + ')');
		}
	}

	static final String formatCount(int count, byte unused) {
		try {
			// 999999999 and above print as "*", while 999999998 prints in full. Negative counts
			// pass through toString unchanged.
			return count < 999999999 ? Integer.toString(count) : "*";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tf.mj(" + ')');
		}
	}

	static RgbSprite[] createSpriteArray(int guard) {
		try {
			// Builds one sprite per frame, and every per-frame static array is read at the same
			// index.
			RgbSprite[] sprites = new RgbSprite[SpriteDecoder.frameCount * 1661550193];

			for (int index = 0; index < SpriteDecoder.frameCount * 1661550193; ++index) {
				RgbSprite sprite = sprites[index] = new RgbSprite();
				sprite.maxWidth = SpriteDecoder.canvasWidth * -867682607;
				sprite.maxHeight = ParallelArraySorter.sortCount * 1177119463;
				sprite.xOffset = LongStringOption.lookupTable[index];
				sprite.yOffset = ThresholdHolder.yOffsets[index];
				sprite.width = Entity.sharedBuffer[index];
				sprite.height = PendingWorldLogin.worldIds[index];
				int pixelCount = sprite.width * sprite.height;
				byte[] paletteIndices = AsyncTask.buffers[index];
				sprite.pixels = new int[pixelCount];

				// map each palette index to its colour
				for (int pixel = 0; pixel < pixelCount; ++pixel) {
					if (guard <= -1252137473) throw new IllegalStateException();
					// The & 255 reads the byte as unsigned, so byte -1 selects colour 255 rather
					// than a negative index.
					sprite.pixels[pixel] = ClipboardHelper.ids[paletteIndices[pixel] & 255];
				}
			}

			// Runs once, after every frame has been built; an exception in the loop skips it.
			BitFields.clearCaches(1225002484);
			return sprites;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "tf.as(" + ')');
		}
	}

	/**
	 * The abstract operations below define the transport that subclasses supply; the guard
	 * arguments are passed through from callers.
	 */
	public abstract int bytesAvailable(int guard) throws IOException;

	public abstract int readBytes(byte[] buffer, int off, int len, int guard) throws IOException;

	public abstract int read(byte[] buffer, int off, int len) throws IOException;

	public abstract void seek(int guard);

	public abstract int readInt() throws IOException;

	public abstract boolean isSet(int count) throws IOException;

	public abstract boolean hasFlag(int count) throws IOException;

	public abstract boolean isEnabled(int count) throws IOException;

	public abstract int readShort() throws IOException;

	public abstract int readLength() throws IOException;

	public abstract void writeBlock(byte[] buffer, int off, int len, int guard) throws IOException;

	public abstract void flush();

	public abstract int readVarInt() throws IOException;

	public abstract int position() throws IOException;

	public abstract int readChunk(byte[] buffer, int off, int len) throws IOException;

	public abstract int readPartial(byte[] buffer, int off, int len) throws IOException;

	public abstract boolean seekTo(int count, int guard) throws IOException;

	public static boolean sameKey(Matrix matrix, Object object) {
		// dereference to fail fast on a null receiver
		if (matrix == null) {
			matrix.validate();
		}
		// A null object or a non-Matrix object gives false; equality needs all four of x, y, z and
		// w to match.
		if (object instanceof Matrix) {
			Matrix other = (Matrix) object;
			return other.x == matrix.x && (matrix.y == other.y && other.z == matrix.z && matrix.w == other.w);
		}
		return false;
	}

	public abstract int writeChunk(byte[] buffer, int off, int len) throws IOException;

	public abstract int writePartial(byte[] buffer, int off, int len) throws IOException;

	public abstract void writeRange(byte[] buffer, int off, int len) throws IOException;

	public abstract void writeSlice(byte[] buffer, int off, int len) throws IOException;

	public abstract boolean isAvailable(int count) throws IOException;

	public abstract int readByte(byte guard) throws IOException;

	AbstractSocket() {
	}

	public abstract int available() throws IOException;

	public abstract void reset();

	/**
	 * Writes len bytes of data, from off on, to the stream; the form the packet writer flushes
	 * through.
	 */
	public void write(byte[] data, int off, int len, int guard) throws IOException {
		// Passes guard through unchanged, so any guard checks in the subclass's writeBlock still
		// apply.
		this.writeBlock(data, off, len, guard);
	}

	/**
	 * Closes the stream: the connection is dropped and its reader and writer stop.
	 */
	public void close(int guard) {
		// The guard argument is ignored; closing is just the subclass's reset.
		this.reset();
	}

	/**
	 * Script opcode 3189: queues the frames of the sequence with this id for loading, as
	 * addPendingEntry does.
	 */
	static void apply(int sequenceId, int guard) {
		// Forwards the guard unchanged, so addPendingEntry's threshold rules decide whether to
		// return, throw or queue.
		addPendingEntry(sequenceId, guard);
	}
}
