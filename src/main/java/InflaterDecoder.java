/*
 * Inflates a gzip member held in a PacketBuffer into a caller-sized array, using one Inflater that
 * is created on first use and reset after each call. Each variant checks the two gzip magic bytes
 * at the read position and feeds the deflate data lying between the fixed header and the trailer.
 * A bad signature or any inflate failure throws RuntimeException, and inflateGzipChecked also
 * wraps it through ErrorWrapper.
 */
import java.util.zip.Inflater;

public class InflaterDecoder {
	Inflater inflater;

	/**
	 * Delegates to target.multiplyInPlace with source as the argument.
	 */
	public static void copyInto(Matrix4 target, Matrix4 source) {
		if (target == null) {
			target.hashArray();
		}

		target.multiplyInPlace(source, 304536838);
	}

	public void inflateGzip(PacketBuffer buffer, byte[] output) {
		// -1430530410 is below -1006641339, so none of the check branches fire.
		this.inflateGzipChecked(buffer, output, -1430530410);
	}

	public void inflateGzipChecked(PacketBuffer buffer, byte[] output, int check) {
		try {
			// A gzip member starts with 0x1F then 0x8B, and 0x8B as a signed Java byte is -117.
			if (buffer.buffer[1216585693 * buffer.position] == 31) {
				if (check >= -1006641339) {
					return;
				}

				if (-117 == buffer.buffer[1 + buffer.position * 1216585693]) {
					if (null == this.inflater) {
						if (check >= -1006641339) {
							throw new IllegalStateException();
						}

						// In nowrap mode the Inflater expects raw deflate data with no zlib
						// header, which is why the gzip header is skipped by offset instead.
						this.inflater = new Inflater(true);
					}

					try {
						// skip the 10-byte gzip header and the 8-byte trailer
						this.inflater.setInput(buffer.buffer, 10 + buffer.position * 1216585693, buffer.buffer.length - (8 + (10 + 1216585693 * buffer.position)));
						// The input runs to the end of the backing array, so a 100-byte array read
						// from position 0 gives offset 10 and length 82. inflate writes at most
						// output.length bytes.
						this.inflater.inflate(output);
					} catch (Exception exception) {
						// Resetting before the rethrow keeps the shared Inflater usable for the
						// next call.
						this.inflater.reset();
						throw new RuntimeException("");
					}

					this.inflater.reset();
					return;
				}

				if (check >= -1006641339) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapWithContext(exception, "xs.af(" + ')');
		}
	}

	/**
	 * All three arguments are ignored and no state is set.
	 */
	InflaterDecoder(int mode, int inputCapacity, int outputCapacity) {
	}

	public InflaterDecoder() {
		this(-1, 1000000, 1000000);
	}

	/**
	 * Follows the same steps as inflateGzipChecked, without the check argument or error wrapping.
	 * inflateGzipAlt and inflateGzipSimple are identical copies.
	 */
	public void inflateGzipUnchecked(PacketBuffer buffer, byte[] output) {
		if (buffer.buffer[1216585693 * buffer.position] == 31 && -117 == buffer.buffer[1 + buffer.position * 1216585693]) {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.buffer, 10 + buffer.position * 1216585693, buffer.buffer.length - (8 + (10 + 1216585693 * buffer.position)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	public void inflateGzipAlt(PacketBuffer buffer, byte[] output) {
		if (buffer.buffer[1216585693 * buffer.position] == 31 && -117 == buffer.buffer[1 + buffer.position * 1216585693]) {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.buffer, 10 + buffer.position * 1216585693, buffer.buffer.length - (8 + (10 + 1216585693 * buffer.position)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	public void inflateGzipSimple(PacketBuffer buffer, byte[] output) {
		if (buffer.buffer[1216585693 * buffer.position] == 31 && -117 == buffer.buffer[1 + buffer.position * 1216585693]) {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				this.inflater.setInput(buffer.buffer, 10 + buffer.position * 1216585693, buffer.buffer.length - (8 + (10 + 1216585693 * buffer.position)));
				this.inflater.inflate(output);
			} catch (Exception exception) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}
}
