/**
 * Steps through a piecewise-linear envelope. durations and values hold one breakpoint per segment,
 * read from a PacketBuffer, and each nextSample call returns the next point on the line between
 * consecutive breakpoint values, in 15-bit fixed point. Breakpoint times lie on a 0 to 65536 scale
 * that the caller's scale argument stretches to a count of calls, while position counts calls
 * since the last reset. The read methods replace the breakpoints without clearing the walk, so
 * reset is needed to start sampling from the beginning again.
 */
public class SideInfoReader {

	int[] values;
	int[] durations;
	int current;
	int end;
	int step;
	int start;
	int mode;
	int segmentIndex;
	int segmentEnd;
	int segmentCount = 2;
	int position;

	/**
	 * Clears only the walk state; breakpoints, mode, start and end are kept, so the same envelope
	 * can be replayed.
	 */
	public static void reset(SideInfoReader reader) {
		if (reader == null) {
			reader.reset();
		}
		reader.segmentEnd = 0;
		reader.segmentIndex = 0;
		reader.step = 0;
		reader.current = 0;
		reader.position = 0;
	}

	/**
	 * With the default breakpoints and scale 100, the first call sets current to 0, moves to index
	 * 1, sets segmentEnd to (int)(65535 / 65536.0 * 100) = 99 and step to 2147450880 / 99 =
	 * 21691423, then returns 0. The second call returns 21691423 >> 15 = 661.
	 */
	public static int nextSample3(SideInfoReader reader, int scale) {
		if (reader.position >= reader.segmentEnd) {
			// Jumps to the breakpoint just reached; an unsigned short shifted by 15 is at most
			// 2147450880, so it still fits in a positive int.
			reader.current = reader.values[reader.segmentIndex++] << 15;
			// Past the last breakpoint the index stays on it, so every later call resets current
			// and returns the final value.
			if (reader.segmentIndex >= reader.segmentCount) {
				reader.segmentIndex = reader.segmentCount - 1;
			}
			// Breakpoint times count from the last reset, not from the previous breakpoint,
			// because position is never cleared between segments.
			reader.segmentEnd = (int) (reader.durations[reader.segmentIndex] / 65536.0 * scale);
			// When the segment has no length left, step keeps its previous value and the next call
			// moves on again.
			if (reader.segmentEnd > reader.position) {
				reader.step = ((reader.values[reader.segmentIndex] << 15) - reader.current) / (reader.segmentEnd - reader.position);
			}
		}
		reader.current += reader.step;
		++reader.position;
		// Returns the value from before this call's step, so the first sample of a segment is
		// exactly its starting breakpoint.
		return reader.current - reader.step >> 15;
	}

	/**
	 * Reads a byte mode, two ints start and end, then the breakpoint list; readEnvelope2 and
	 * readEnvelope3 read the same layout.
	 */
	final void readEnvelope(PacketBuffer buffer) {
		mode = buffer.readUnsignedByte((byte) -79);
		start = PacketBuffer.readInt(buffer, 1358414633);
		end = PacketBuffer.readInt(buffer, 1358414633);
		readSegments2(buffer);
	}

	/**
	 * Reads a count byte, then one pair of unsigned shorts per breakpoint, time first and value
	 * second. A count of 0 leaves empty arrays, which the next sample then indexes past.
	 */
	final void readSegments2(PacketBuffer buffer) {
		segmentCount = buffer.readUnsignedByte((byte) -110);
		durations = new int[segmentCount];
		values = new int[segmentCount];
		for (int i = 0; i < segmentCount; ++i) {
			durations[i] = buffer.readUnsignedShort(-1447492143);
			values[i] = buffer.readUnsignedShort(1622583212);
		}
	}

	final void reset() {
		segmentEnd = 0;
		segmentIndex = 0;
		step = 0;
		current = 0;
		position = 0;
	}

	final void readEnvelope2(PacketBuffer buffer) {
		mode = buffer.readUnsignedByte((byte) -35);
		start = PacketBuffer.readInt(buffer, 1358414633);
		end = PacketBuffer.readInt(buffer, 1358414633);
		readSegments2(buffer);
	}

	/**
	 * Same walk as nextSample3, run on this reader; nextSample2 and the static nextSample forms
	 * repeat it.
	 */
	final int nextSample(int scale) {
		if (position >= segmentEnd) {
			current = values[segmentIndex++] << 15;
			if (segmentIndex >= segmentCount) {
				segmentIndex = segmentCount - 1;
			}
			segmentEnd = (int) (durations[segmentIndex] / 65536.0 * scale);
			if (segmentEnd > position) {
				step = ((values[segmentIndex] << 15) - current) / (segmentEnd - position);
			}
		}
		current += step;
		++position;
		return current - step >> 15;
	}

	/**
	 * Reads only the segment list, as readSegments does.
	 */
	final void readExtra(PacketBuffer buffer) {
		readSegments(buffer);
	}

	final void readSegments(PacketBuffer buffer) {
		segmentCount = buffer.readUnsignedByte((byte) -40);
		durations = new int[segmentCount];
		values = new int[segmentCount];
		for (int i = 0; i < segmentCount; ++i) {
			durations[i] = buffer.readUnsignedShort(199766050);
			values[i] = buffer.readUnsignedShort(-351644075);
		}
	}

	/**
	 * Stores sizeMode in overlays and flags in underlays under the same id, so both maps stay
	 * keyed alike.
	 */
	public static void registerHandlers(SplineExtrapolator extrapolator, int id, SizeMode sizeMode, BlockFlags flags) {
		extrapolator.overlays.put(id, sizeMode);
		extrapolator.underlays.put(id, flags);
	}

	final int nextSample2(int scale) {
		if (position >= segmentEnd) {
			current = values[segmentIndex++] << 15;
			if (segmentIndex >= segmentCount) {
				segmentIndex = segmentCount - 1;
			}
			segmentEnd = (int) (durations[segmentIndex] / 65536.0 * scale);
			if (segmentEnd > position) {
				step = ((values[segmentIndex] << 15) - current) / (segmentEnd - position);
			}
		}
		current += step;
		++position;
		return current - step >> 15;
	}

	/**
	 * The default envelope is a single ramp from value 0 at time 0 to value 65535 at time 65535.
	 */
	SideInfoReader() {
		durations = new int[segmentCount];
		values = new int[segmentCount];
		durations[0] = 0;
		durations[1] = 65535;
		values[0] = 0;
		values[1] = 65535;
	}

	final void readEnvelope3(PacketBuffer buffer) {
		mode = buffer.readUnsignedByte((byte) -67);
		start = PacketBuffer.readInt(buffer, 1358414633);
		end = PacketBuffer.readInt(buffer, 1358414633);
		readSegments2(buffer);
	}

	public static int nextSample2(SideInfoReader reader, int scale) {
		if (reader == null) {
			reader.advance2(scale);
		}
		if (reader.position >= reader.segmentEnd) {
			reader.current = reader.values[reader.segmentIndex++] << 15;
			if (reader.segmentIndex >= reader.segmentCount) {
				reader.segmentIndex = reader.segmentCount - 1;
			}
			reader.segmentEnd = (int) (reader.durations[reader.segmentIndex] / 65536.0 * scale);
			if (reader.segmentEnd > reader.position) {
				reader.step = ((reader.values[reader.segmentIndex] << 15) - reader.current) / (reader.segmentEnd - reader.position);
			}
		}
		reader.current += reader.step;
		++reader.position;
		return reader.current - reader.step >> 15;
	}

	public static int nextSample(SideInfoReader reader, int scale) {
		if (reader == null) {
			return reader.advance(scale);
		}
		if (reader.position >= reader.segmentEnd) {
			reader.current = reader.values[reader.segmentIndex++] << 15;
			if (reader.segmentIndex >= reader.segmentCount) {
				reader.segmentIndex = reader.segmentCount - 1;
			}
			reader.segmentEnd = (int) (reader.durations[reader.segmentIndex] / 65536.0 * scale);
			if (reader.segmentEnd > reader.position) {
				reader.step = ((reader.values[reader.segmentIndex] << 15) - reader.current) / (reader.segmentEnd - reader.position);
			}
		}
		reader.current += reader.step;
		++reader.position;
		return reader.current - reader.step >> 15;
	}

	final int advance2(int scale) {
		if (segmentCount >= segmentCount) {
			int[] durations = this.durations;
			int current = this.current;
			position = current + 1;
			position = durations[current] << 15;
			if (position >= mode) {
				start = segmentEnd - 1;
			}
			step = (int) (values[this.current] / 65536.0 * scale);
			if (step > end) {
				segmentIndex = ((this.durations[position] << 15) - segmentIndex) / (segmentIndex - this.current);
			}
		}
		mode = step + segmentCount;
		segmentCount = position + 1;
		return segmentEnd - segmentEnd >> 15;
	}

	final int advance(int scale) {
		if (mode >= segmentCount) {
			int[] durations = this.durations;
			int current = this.current;
			end = current + 1;
			end = durations[current] << 15;
			if (start >= position) {
				end = start - 1;
			}
			end = (int) (values[segmentCount] / 65536.0 * scale);
			if (start > this.current) {
				segmentCount = ((values[segmentCount] << 15) - segmentEnd) / (step - end);
			}
		}
		segmentCount = end + position;
		segmentIndex = step + 1;
		return position - start >> 15;
	}
}
