/*
 * Provides a random-access byte stream over a PageFile using two in-memory regions: a read window
 * (buffer, based at windowEnd and holding bufCount bytes) and a write run (pending, based at
 * bufStart and holding pendingLen bytes) that gathers small writes until flushed. Reads take bytes
 * from the pending run if it covers the whole request; otherwise they use the read window,
 * refilled by fillBuffer or bypassed for large requests, and then lay pending bytes over the
 * result so unflushed writes are seen. Writes raise limit, flush the run when position leaves it
 * or it would overflow, and then either extend the run or write straight to the file while
 * patching buffer. flushPos tracks where the backing file is positioned, so seekTo is issued only
 * when that differs from the target offset.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/**
 * Each position-like field is compared only after it is multiplied by its own read multiplier, so
 * changing how one field is stored means changing every read and every write of that field
 * together; mixing multipliers would make comparisons between fields meaningless.
 */
public class BufferedPagedStream {
	// Numeric fields are stored multiplied by fixed keys and decoded on every use.
	long bufStart;
	/**
	 * PageFile behind the stream; file access goes through it: size at construction, then seekTo,
	 * readChunk, writeChunk, sync and getFile.
	 */
	PageFile backing;
	/**
	 * Decoded, the offset the backing file is currently positioned at; readChunk and writeChunk
	 * results advance it, and it is compared to each target offset so seekTo runs only when they
	 * differ.
	 */
	long flushPos;
	/**
	 * Decoded, the file offset that buffer[0] holds; fillBuffer sets it to the position it filled
	 * from, so the read window covers windowEnd up to windowEnd + bufCount.
	 */
	long windowEnd = 8572598269842313627L;
	/**
	 * Decoded, how many leading bytes of buffer hold file data; fillBuffer zeroes it and adds each
	 * chunk read, so it stays below buffer.length only when the file ended first.
	 */
	int bufCount;
	/**
	 * Read window; its length, fixed by the constructor, also splits reads: a remaining request
	 * longer than buffer.length skips the window and is read straight into the caller's array.
	 */
	byte[] buffer;
	/**
	 * Write run storage; pending[i] holds the byte for file offset bufStart + i. Its length caps
	 * the run and also splits writes: a remainder longer than pending.length goes straight to the
	 * file.
	 */
	byte[] pending;
	/**
	 * Decoded, how many bytes of pending belong to the run; it grows only when a write ends past
	 * the run's end, so overwriting inside the run leaves it unchanged, and flushes reset it to
	 * zero.
	 */
	int pendingLen;
	final static int BLOCK_MASK = 4095;
	/**
	 * Decoded, the highest file offset any write has reached; each path that calls writeChunk
	 * raises it when flushPos passes it.
	 */
	long maxPos;
	/**
	 * Same value as the per-call read cap written as a literal in fillBuffer.
	 */
	final static int MAX_CHUNK = 200000000;
	/**
	 * Decoded, the logical offset of the next read or write; it may lie past the file's end, since
	 * the setters reject only negative offsets.
	 */
	long position;
	/**
	 * Decoded, the logical length of the stream; it starts from the backing file's size and is
	 * raised by any write whose end passes it, even while those bytes still sit in pending.
	 */
	long limit;

	/**
	 * Static form of getFile: returns the backing PageFile's file, fetched with a fixed argument.
	 */
	public static File fileOf(BufferedPagedStream stream, int x) {
		if (stream == null) {
			stream.getFile(x);
		}
		try {
			return stream.backing.getFile(182829404);
		} catch (RuntimeException e) {
			// Runtime failures are handed to ErrorWrapper.wrapWithContext with a short label for
			// this method, and the result is thrown in their place.
			throw ErrorWrapper.wrapWithContext(e, "vv.ac(" + ')');
		}
	}

	/**
	 * Writes the pending run to the file at bufStart, copies whatever part of it overlaps the read
	 * window into buffer so buffered reads see the new bytes, and then closes the run; when no run
	 * is open it does nothing. Every call in this class passes a check above 170554582, so the
	 * IllegalStateException guards and early returns inside stay inactive for them.
	 */
	void flushPending(int check) throws IOException {
		try {
			if (-1L != bufStart * 6174500122297115795L) {
				if (check <= 170554582) {
					throw new IllegalStateException();
				} else {
					// Seek only if the file is not already at bufStart; when the previous write
					// ended exactly where the run begins, the seek is skipped.
					if (6174500122297115795L * bufStart != flushPos * 1174260547301708595L) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						PageFile.seekTo(backing, bufStart * 6174500122297115795L);
						// flushPos is recomputed from bufStart so the tracked file position
						// follows the seek just made.
						flushPos = 7204188708021086497L * bufStart;
					}

					// The whole run, pending[0] up to pendingLen, is written in one call.
					backing.writeChunk(pending, 0, pendingLen * 677300503, (byte) 22);
					// flushPos advances by the bytes written; if that passes maxPos, maxPos is
					// raised to the new end so it keeps the furthest offset written.
					flushPos += pendingLen * 4677003678063227533L;
					if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
						maxPos = flushPos * -6864052868671780967L;
					}

					// start and end bound the overlap of the run with the read window, and -1
					// means none was found. Example: run 100..130, window 120..220: bufStart 100
					// lies before the window but windowEnd 120 lies inside the run, so start is
					// 120; the run's end 130 falls inside the window, so end is 130, and
					// pending[20..30) is copied to buffer[0..10).
					long start = -1L;
					long end = -1L;
					// First start case: the run begins inside the window, so the overlap begins at
					// bufStart.
					if (6174500122297115795L * bufStart >= -6851907837653920915L * windowEnd
							&& bufStart * 6174500122297115795L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						start = bufStart * 6174500122297115795L;
					} else if (windowEnd * -6851907837653920915L >= 6174500122297115795L * bufStart) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						if (-6851907837653920915L * windowEnd < pendingLen * 677300503 + bufStart * 6174500122297115795L) {
							if (check <= 170554582) {
								return;
							}

							start = -6851907837653920915L * windowEnd;
						}
					}

					// End cases mirror the start cases: the run ends inside the window, or the
					// window ends at or before the run's end.
					if (bufStart * 6174500122297115795L + pendingLen * 677300503 > -6851907837653920915L * windowEnd
							&& bufStart * 6174500122297115795L + pendingLen * 677300503 <= -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						end = bufStart * 6174500122297115795L + pendingLen * 677300503;
					} else if (-6851907837653920915L * windowEnd + -1582590597 * bufCount > bufStart * 6174500122297115795L) {
						if (check <= 170554582) {
							return;
						}

						if (-6851907837653920915L * windowEnd + -1582590597 * bufCount <= bufStart * 6174500122297115795L + pendingLen * 677300503) {
							end = -6851907837653920915L * windowEnd + -1582590597 * bufCount;
						}
					}

					if (start > -1L) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						if (end > start) {
							if (check <= 170554582) {
								throw new IllegalStateException();
							}

							// Offsets are measured from each array's own base: start minus
							// bufStart into pending, start minus windowEnd into buffer.
							System.arraycopy(pending, (int) (start - bufStart * 6174500122297115795L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
						}
					}

					// bufStart returns to the same constant the constructor starts it with and
					// pendingLen drops to zero, so the next small write opens a fresh run at its
					// own position.
					bufStart = 3680474232575583845L;
					pendingLen = 0;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.al(" + ')');
		}
	}

	/**
	 * Moves only the logical position: nothing is flushed or read. Offsets past the current length
	 * are accepted; a later read there reaches the EOF handling, and a later write there raises
	 * limit. A negative offset raises IOException with an empty message.
	 */
	public void setPosition(long pos) throws IOException {
		try {
			if (pos < 0L) {
				throw new IOException("");
			} else {
				position = pos * -7408904139572058543L;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.aw(" + ')');
		}
	}

	/**
	 * Returns limit decoded, the same value that getSize, getLength, getCount and getTotal return.
	 */
	public long getLimit(byte check) {
		try {
			return limit * 1390861569221004347L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.at(" + ')');
		}
	}

	/**
	 * Static read of exactly length bytes at the stream's position into data from offset on. If
	 * the pending run covers the whole request it is served from there; otherwise the read window
	 * supplies what it has, the rest is refilled or read directly, and pending bytes are laid over
	 * the result so unflushed writes take precedence. Missing bytes at the end raise EOFException.
	 */
	public static void readInto(BufferedPagedStream stream, byte[] data, int offset, int length) throws IOException {
		if (stream == null) {
			stream.readNoThrow(data, offset, offset);
		} else {
			try {
				// Only the end of the range is checked; the exception carries the overshoot, e.g.
				// offset 10, length 20 and data.length 25 give 5.
				if (length + offset > data.length) {
					throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
				}

				// Fast path: the request lies wholly inside the pending run, so it is copied from
				// pending without touching buffer or the file, and position advances by length.
				if (-1L != 6174500122297115795L * stream.bufStart && -5825309593361177935L * stream.position >= 6174500122297115795L * stream.bufStart && length + -5825309593361177935L * stream.position <= 677300503 * stream.pendingLen + stream.bufStart * 6174500122297115795L) {
					System.arraycopy(stream.pending, (int) (-5825309593361177935L * stream.position - stream.bufStart * 6174500122297115795L), data, offset, length);
					stream.position += length * -7408904139572058543L;
					return;
				}

				// startPos, origOffset and origLength keep the request as first made, because the
				// pending overlay later maps file offsets back to places in data after offset and
				// length have moved.
				long startPos = -5825309593361177935L * stream.position;
				int origOffset = offset;
				int origLength = length;
				// Take whatever part of the read window starts at position. Example: window
				// 0..4096, position 4000, length 200: count = 4096 - 4000 = 96 bytes are copied,
				// leaving 104 for the next step.
				if (-5825309593361177935L * stream.position >= -6851907837653920915L * stream.windowEnd && -5825309593361177935L * stream.position < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
					int count = (int) (-1582590597 * stream.bufCount - (-5825309593361177935L * stream.position - -6851907837653920915L * stream.windowEnd));
					if (count > length) {
						count = length;
					}

					System.arraycopy(stream.buffer, (int) (-5825309593361177935L * stream.position - -6851907837653920915L * stream.windowEnd), data, offset, count);
					stream.position += count * -7408904139572058543L;
					offset += count;
					length -= count;
				}

				// A remainder larger than the whole read window is read straight into data after a
				// seek; the loop ends early at end of file, leaving length above zero.
				if (length > stream.buffer.length) {
					PageFile.seekTo(stream.backing, -5825309593361177935L * stream.position);
					stream.flushPos = stream.position * 2490093153367552651L;

					int read;
					for (; length > 0; length -= read) {
						read = stream.backing.readChunk(data, offset, length, (byte) 14);
						if (read == -1) {
							break;
						}

						stream.flushPos += read * 7459493193317720059L;
						stream.position += read * -7408904139572058543L;
						offset += read;
					}
				} else if (length > 0) {
					// A smaller remainder refills the window at the current position and copies
					// the lesser of length and bufCount, so at end of file fewer bytes may be
					// copied than were asked for.
					stream.fillBuffer((byte) 0);
					int count = length;
					if (count > -1582590597 * stream.bufCount) {
						count = -1582590597 * stream.bufCount;
					}

					System.arraycopy(stream.buffer, 0, data, offset, count);
					offset += count;
					length -= count;
					stream.position += count * -7408904139572058543L;
				}

				// Lay the pending run over what was read, since its bytes are newer than the
				// file's.
				if (-1L != 6174500122297115795L * stream.bufStart) {
					// If the run begins after where file data ran out, the gap up to bufStart is
					// zero-filled and counted as read. Example: file ends at 500, run 520..540,
					// request 500..540: the refill yields nothing, then zeros fill the part of
					// data for 500..520, position becomes 520 and length 20.
					if (6174500122297115795L * stream.bufStart > -5825309593361177935L * stream.position && length > 0) {
						int fillEnd = offset + (int) (stream.bufStart * 6174500122297115795L - -5825309593361177935L * stream.position);
						if (fillEnd > length + offset) {
							fillEnd = length + offset;
						}

						for (; offset < fillEnd; stream.position += -7408904139572058543L) {
							data[offset++] = 0;
							--length;
						}
					}

					long copyStart = -1L;
					long copyEnd = -1L;
					// Overlap of the run with the original request, from startPos to startPos +
					// origLength, found with the same two start cases that flushPending uses
					// against buffer. In the example above, bufStart 520 lies inside the request,
					// so copyStart is 520 and copyEnd is 540.
					if (6174500122297115795L * stream.bufStart >= startPos && stream.bufStart * 6174500122297115795L < startPos + origLength) {
						copyStart = 6174500122297115795L * stream.bufStart;
					} else if (startPos >= 6174500122297115795L * stream.bufStart && startPos < stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen) {
						copyStart = startPos;
					}

					if (6174500122297115795L * stream.bufStart + stream.pendingLen * 677300503 > startPos && 677300503 * stream.pendingLen + stream.bufStart * 6174500122297115795L <= origLength + startPos) {
						copyEnd = 6174500122297115795L * stream.bufStart + 677300503 * stream.pendingLen;
					} else if (startPos + origLength > stream.bufStart * 6174500122297115795L && startPos + origLength <= stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen) {
						copyEnd = startPos + origLength;
					}

					// Pending bytes overwrite data; if they reach past the position reached so
					// far, position jumps to copyEnd and length drops by the extra bytes. In the
					// example, 20 bytes are copied, length becomes 0 and position 540, so no
					// EOFException follows.
					if (copyStart > -1L && copyEnd > copyStart) {
						System.arraycopy(stream.pending, (int) (copyStart - stream.bufStart * 6174500122297115795L), data, origOffset + (int) (copyStart - startPos), (int) (copyEnd - copyStart));
						if (copyEnd > -5825309593361177935L * stream.position) {
							length = (int) (length - (copyEnd - stream.position * -5825309593361177935L));
							stream.position = copyEnd * -7408904139572058543L;
						}
					}
				}
			} catch (IOException e) {
				// Before rethrowing, flushPos is overwritten with a fixed constant; later accesses
				// seek whenever flushPos differs from their target offset.
				stream.flushPos = -7459493193317720059L;
				throw e;
			}

			// Bytes still missing here mean that the file and the pending run together ended
			// before the request did.
			if (length > 0) {
				throw new EOFException();
			}
		}
	}

	/**
	 * Static counterpart of flushPending's work without its check guards: writes the run at
	 * bufStart, raises maxPos, copies the run's overlap into buffer and closes the run. It does
	 * not call backing.sync, and it does nothing when no run is open.
	 */
	public static void syncBuffer(BufferedPagedStream stream) throws IOException {
		if (-1L != stream.bufStart * 6174500122297115795L) {
			if (6174500122297115795L * stream.bufStart != stream.flushPos * 1174260547301708595L) {
				PageFile.seekTo(stream.backing, stream.bufStart * 6174500122297115795L);
				stream.flushPos = 7204188708021086497L * stream.bufStart;
			}

			stream.backing.writeChunk(stream.pending, 0, stream.pendingLen * 677300503, (byte) 79);
			stream.flushPos += stream.pendingLen * 4677003678063227533L;
			if (stream.flushPos * 1174260547301708595L > stream.maxPos * -5290086545413914453L) {
				stream.maxPos = stream.flushPos * -6864052868671780967L;
			}

			long start = -1L;
			long end = -1L;
			// Example: run 50..60 with window 0..4096: bufStart lies inside the window, so start
			// is 50; the run's end also lies inside it, so end is 60, and pending[0..10) lands at
			// buffer[50..60).
			if (6174500122297115795L * stream.bufStart >= -6851907837653920915L * stream.windowEnd && stream.bufStart * 6174500122297115795L < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
				start = stream.bufStart * 6174500122297115795L;
			} else if (stream.windowEnd * -6851907837653920915L >= 6174500122297115795L * stream.bufStart && -6851907837653920915L * stream.windowEnd < 6174500122297115795L * stream.bufStart + stream.pendingLen * 677300503) {
				start = -6851907837653920915L * stream.windowEnd;
			}

			if (stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503 > -6851907837653920915L * stream.windowEnd && stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503 <= stream.windowEnd * -6851907837653920915L + -1582590597 * stream.bufCount) {
				end = stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503;
			} else if (-6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount > stream.bufStart * 6174500122297115795L && -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount <= stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503) {
				end = -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount;
			}

			if (start > -1L && end > start) {
				System.arraycopy(stream.pending, (int) (start - stream.bufStart * 6174500122297115795L), stream.buffer, (int) (start - -6851907837653920915L * stream.windowEnd), (int) (end - start));
			}

			stream.bufStart = 3680474232575583845L;
			stream.pendingLen = 0;
		}
	}

	/**
	 * Flushes the pending run and then calls backing.sync; the order places the sync after the
	 * run's bytes have been handed to writeChunk.
	 */
	public static void closeStream(BufferedPagedStream stream, int check) throws IOException {
		if (stream == null) {
			stream.flushLocked(check);
		}

		try {
			stream.flushPending(983130825);
			stream.backing.sync((byte) -45);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.af(" + ')');
		}
	}

	/**
	 * Static copy of readInto's algorithm with the same fast path, window use, refill or direct
	 * read, zero fill and pending overlay.
	 */
	public static void readFully(BufferedPagedStream stream, byte[] data, int offset, int length) throws IOException {
		if (stream == null) {
			stream.getTotal();
		}

		try {
			if (length + offset > data.length) {
				throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
			} else if (-1L != 6174500122297115795L * stream.bufStart && -5825309593361177935L * stream.position >= 6174500122297115795L * stream.bufStart && length + -5825309593361177935L * stream.position <= 677300503 * stream.pendingLen + stream.bufStart * 6174500122297115795L) {
				System.arraycopy(stream.pending, (int) (-5825309593361177935L * stream.position - stream.bufStart * 6174500122297115795L), data, offset, length);
				stream.position += length * -7408904139572058543L;
				return;
			} else {
				long startPos = -5825309593361177935L * stream.position;
				int origOffset = offset;
				int origLength = length;
				if (-5825309593361177935L * stream.position >= -6851907837653920915L * stream.windowEnd && -5825309593361177935L * stream.position < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
					int count = (int) (-1582590597 * stream.bufCount - (-5825309593361177935L * stream.position - -6851907837653920915L * stream.windowEnd));
					if (count > length) {
						count = length;
					}

					System.arraycopy(stream.buffer, (int) (-5825309593361177935L * stream.position - -6851907837653920915L * stream.windowEnd), data, offset, count);
					stream.position += count * -7408904139572058543L;
					offset += count;
					length -= count;
				}

				// Example: buffer.length 4096 with 10000 bytes still needed: the file is sought to
				// position and readChunk fills data directly, with flushPos and position advanced
				// per chunk; buffer keeps its old contents.
				if (length > stream.buffer.length) {
					PageFile.seekTo(stream.backing, -5825309593361177935L * stream.position);
					stream.flushPos = stream.position * 2490093153367552651L;

					int read;
					for (; length > 0; length -= read) {
						read = stream.backing.readChunk(data, offset, length, (byte) 14);
						if (read == -1) {
							break;
						}

						stream.flushPos += read * 7459493193317720059L;
						stream.position += read * -7408904139572058543L;
						offset += read;
					}
				} else if (length > 0) {
					stream.fillBuffer((byte) 0);
					int count = length;
					if (count > -1582590597 * stream.bufCount) {
						count = -1582590597 * stream.bufCount;
					}

					System.arraycopy(stream.buffer, 0, data, offset, count);
					offset += count;
					length -= count;
					stream.position += count * -7408904139572058543L;
				}

				if (-1L != 6174500122297115795L * stream.bufStart) {
					// The zero fill applies only while bytes are still missing; if file data
					// already reached bufStart, fillEnd is never computed.
					if (6174500122297115795L * stream.bufStart > -5825309593361177935L * stream.position && length > 0) {
						int fillEnd = offset + (int) (stream.bufStart * 6174500122297115795L - -5825309593361177935L * stream.position);
						if (fillEnd > length + offset) {
							fillEnd = length + offset;
						}

						for (; offset < fillEnd; stream.position += -7408904139572058543L) {
							data[offset++] = 0;
							--length;
						}
					}

					long copyStart = -1L;
					long copyEnd = -1L;
					if (6174500122297115795L * stream.bufStart >= startPos && stream.bufStart * 6174500122297115795L < startPos + origLength) {
						copyStart = 6174500122297115795L * stream.bufStart;
					} else if (startPos >= 6174500122297115795L * stream.bufStart && startPos < stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen) {
						copyStart = startPos;
					}

					if (6174500122297115795L * stream.bufStart + stream.pendingLen * 677300503 > startPos && 677300503 * stream.pendingLen + stream.bufStart * 6174500122297115795L <= origLength + startPos) {
						copyEnd = 6174500122297115795L * stream.bufStart + 677300503 * stream.pendingLen;
					} else if (startPos + origLength > stream.bufStart * 6174500122297115795L && startPos + origLength <= stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen) {
						copyEnd = startPos + origLength;
					}

					// The copy goes to origOffset plus the distance from startPos, so it lands
					// correctly even when earlier steps moved offset past it.
					if (copyStart > -1L && copyEnd > copyStart) {
						System.arraycopy(stream.pending, (int) (copyStart - stream.bufStart * 6174500122297115795L), data, origOffset + (int) (copyStart - startPos), (int) (copyEnd - copyStart));
						if (copyEnd > -5825309593361177935L * stream.position) {
							length = (int) (length - (copyEnd - stream.position * -5825309593361177935L));
							stream.position = copyEnd * -7408904139572058543L;
						}
					}
				}
			}
		} catch (IOException e) {
			// flushPos gets the same fixed constant as in the other read and write paths before
			// the exception is passed on.
			stream.flushPos = -7459493193317720059L;
			throw e;
		}

		if (length > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Reads exactly data.length bytes at the current position, passing -69763938, the one check
	 * value for which readFromBuffer's guards neither throw nor return early.
	 */
	public void readBytes(byte[] data, int check) throws IOException {
		try {
			this.readFromBuffer(data, 0, data.length, -69763938);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.ap(" + ')');
		}
	}

	/**
	 * Instance version of the read algorithm in readInto, with every branch also guarded by a
	 * comparison against -69763938 that throws IllegalStateException or returns early for any
	 * other check. Runtime failures are wrapped with a label; EOFException is raised when the file
	 * and pending run end before the request.
	 */
	public void readFromBuffer(byte[] data, int offset, int length, int check) throws IOException {
		try {
			try {
				if (length + offset > data.length) {
					if (check != -69763938) {
						throw new IllegalStateException();
					} else {
						throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
					}
				}

				if (-1L != 6174500122297115795L * bufStart) {
					if (check != -69763938) {
						throw new IllegalStateException();
					}

					// The fast-path test is split into nested ifs: position at or after bufStart,
					// and the request's end within the run.
					if (-5825309593361177935L * position >= 6174500122297115795L * bufStart) {
						if (check != -69763938) {
							throw new IllegalStateException();
						}

						if (length + -5825309593361177935L * position <= 677300503 * pendingLen + bufStart * 6174500122297115795L) {
							if (check != -69763938) {
								throw new IllegalStateException();
							}

							System.arraycopy(pending, (int) (-5825309593361177935L * position - bufStart * 6174500122297115795L), data, offset, length);
							position += length * -7408904139572058543L;
							return;
						}
					}
				}

				long startPos = -5825309593361177935L * position;
				int origOffset = offset;
				int origLength = length;
				if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd) {
					if (check != -69763938) {
						throw new IllegalStateException();
					}

					if (-5825309593361177935L * position < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
						if (check != -69763938) {
							return;
						}

						// Bytes of the window from position to its end; the cast to int holds
						// because the difference is bounded by bufCount.
						int count = (int) (-1582590597 * bufCount - (-5825309593361177935L * position - -6851907837653920915L * windowEnd));
						if (count > length) {
							if (check != -69763938) {
								throw new IllegalStateException();
							}

							count = length;
						}

						System.arraycopy(buffer, (int) (-5825309593361177935L * position - -6851907837653920915L * windowEnd), data, offset, count);
						position += count * -7408904139572058543L;
						offset += count;
						length -= count;
					}
				}

				if (length > buffer.length) {
					if (check != -69763938) {
						return;
					}

					// On this direct path seekTo is called without first comparing flushPos,
					// unlike the write paths.
					PageFile.seekTo(backing, -5825309593361177935L * position);
					flushPos = position * 2490093153367552651L;

					int read;
					for (; length > 0; length -= read) {
						if (check != -69763938) {
							return;
						}

						read = backing.readChunk(data, offset, length, (byte) 14);
						if (read == -1) {
							if (check != -69763938) {
								throw new IllegalStateException();
							}
							break;
						}

						flushPos += read * 7459493193317720059L;
						position += read * -7408904139572058543L;
						offset += read;
					}
				} else if (length > 0) {
					if (check != -69763938) {
						return;
					}

					// fillBuffer reads from position onward; it does not move position, so the
					// copy below advances it by the bytes taken.
					fillBuffer((byte) 0);
					int count = length;
					if (count > -1582590597 * bufCount) {
						if (check != -69763938) {
							throw new IllegalStateException();
						}

						count = -1582590597 * bufCount;
					}

					System.arraycopy(buffer, 0, data, offset, count);
					offset += count;
					length -= count;
					position += count * -7408904139572058543L;
				}

				if (-1L != 6174500122297115795L * bufStart) {
					if (6174500122297115795L * bufStart > -5825309593361177935L * position) {
						if (check != -69763938) {
							throw new IllegalStateException();
						}

						if (length > 0) {
							// fillEnd stops at bufStart or at the request's end, whichever comes
							// first; e.g. offset 8, position 500, bufStart 520, length 10 give 28,
							// clamped to 18.
							int fillEnd = offset + (int) (bufStart * 6174500122297115795L - -5825309593361177935L * position);
							if (fillEnd > length + offset) {
								if (check != -69763938) {
									return;
								}

								fillEnd = length + offset;
							}

							for (; offset < fillEnd; position += -7408904139572058543L) {
								if (check != -69763938) {
									throw new IllegalStateException();
								}

								data[offset++] = 0;
								--length;
							}
						}
					}

					long copyStart = -1L;
					long copyEnd = -1L;
					// The labelled block picks copyStart: break findStart takes the first case,
					// the run beginning inside the request, and skips the second, the request
					// beginning inside the run.
					findStart:
					{
						if (6174500122297115795L * bufStart >= startPos) {
							if (check != -69763938) {
								throw new IllegalStateException();
							}

							if (bufStart * 6174500122297115795L < startPos + origLength) {
								copyStart = 6174500122297115795L * bufStart;
								break findStart;
							}
						}

						if (startPos >= 6174500122297115795L * bufStart) {
							if (check != -69763938) {
								return;
							}

							if (startPos < bufStart * 6174500122297115795L + 677300503 * pendingLen) {
								if (check != -69763938) {
									return;
								}

								copyStart = startPos;
							}
						}
					}

					// findEnd mirrors it for copyEnd: the run ends inside the request, or the
					// request ends inside the run.
					findEnd:
					{
						if (6174500122297115795L * bufStart + pendingLen * 677300503 > startPos) {
							if (check != -69763938) {
								throw new IllegalStateException();
							}

							if (677300503 * pendingLen + bufStart * 6174500122297115795L <= startPos + origLength) {
								if (check != -69763938) {
									throw new IllegalStateException();
								}

								copyEnd = 6174500122297115795L * bufStart + 677300503 * pendingLen;
								break findEnd;
							}
						}

						if (startPos + origLength > bufStart * 6174500122297115795L) {
							if (check != -69763938) {
								return;
							}

							if (startPos + origLength <= bufStart * 6174500122297115795L + 677300503 * pendingLen) {
								if (check != -69763938) {
									return;
								}

								copyEnd = startPos + origLength;
							}
						}
					}

					if (copyStart > -1L) {
						if (check != -69763938) {
							throw new IllegalStateException();
						}

						if (copyEnd > copyStart) {
							System.arraycopy(pending, (int) (copyStart - bufStart * 6174500122297115795L), data, (int) (copyStart - startPos) + origOffset, (int) (copyEnd - copyStart));
							if (copyEnd > -5825309593361177935L * position) {
								if (check != -69763938) {
									throw new IllegalStateException();
								}

								// Only bytes beyond the position already reached reduce length, so
								// pending bytes overlaying data that was already counted are not
								// counted twice.
								length = (int) (length - (copyEnd - position * -5825309593361177935L));
								position = copyEnd * -7408904139572058543L;
							}
						}
					}
				}
			} catch (IOException e) {
				// flushPos is set to a fixed constant before the IOException leaves, so the next
				// file access re-seeks unless its target happens to match.
				flushPos = -7459493193317720059L;
				throw e;
			}

			if (length > 0) {
				throw new EOFException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.aq(" + ')');
		}
	}

	/**
	 * Refills buffer with file data starting at the current position: bufCount is zeroed, the file
	 * is sought when flushPos is elsewhere, windowEnd is set from position, and chunks are read
	 * until buffer is full or readChunk returns -1. Position itself does not move. Every call in
	 * this class passes 0, so the guards stay inactive.
	 */
	void fillBuffer(byte check) throws IOException {
		try {
			bufCount = 0;
			if (flushPos * 1174260547301708595L != -5825309593361177935L * position) {
				if (check != 0) {
					throw new IllegalStateException();
				}

				PageFile.seekTo(backing, position * -5825309593361177935L);
				flushPos = position * 2490093153367552651L;
			}

			// windowEnd is derived from position so the window's base is the offset this refill
			// started at.
			windowEnd = -3885285813167784491L * position;
			while (-1582590597 * bufCount < buffer.length) {
				// Each request is capped at 200000000 bytes, so a very large buffer is filled over
				// several readChunk calls; a 450000000-byte buffer needs at least three.
				int chunk = buffer.length - -1582590597 * bufCount;
				if (chunk > 200000000) {
					if (check != 0) {
						throw new IllegalStateException();
					}

					chunk = 200000000;
				}

				int read = backing.readChunk(buffer, -1582590597 * bufCount, chunk, (byte) 14);
				// A result other than -1 advances both flushPos and bufCount; -1 ends the loop
				// with the window only partly filled.
				if (read != -1) {
					flushPos += read * 7459493193317720059L;
					bufCount += read * -888995405;
					continue;
				}

				if (check != 0) {
					return;
				}

				break;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.ao(" + ')');
		}
	}

	/**
	 * Same effect as setPosition without the runtime-error wrapper: negative offsets raise
	 * IOException, others just move position.
	 */
	public void moveTo(long pos) throws IOException {
		if (pos < 0L) {
			throw new IOException("");
		} else {
			position = pos * -7408904139572058543L;
		}
	}

	/**
	 * Writes out the pending run and then calls backing.sync.
	 */
	public void finish() throws IOException {
		flushPending(1461705828);
		backing.sync((byte) -79);
	}

	/**
	 * Writes length bytes at position: raises limit if the write ends past it, flushes the run
	 * when position is outside it, tops up and flushes a run that would overflow, then either
	 * writes a large remainder straight to the file while patching buffer or copies a small one
	 * into the run. Position advances past all bytes handled.
	 */
	public void write(byte[] data, int offset, int length) throws IOException {
		try {
			// Example: limit 500, position 490, length 20: 510 passes 500, so limit becomes 510.
			if (length + position * -5825309593361177935L > limit * 1390861569221004347L) {
				limit = 4174738069302930675L * (-5825309593361177935L * position + length);
			}

			// Position may lie anywhere from bufStart to the run's end inclusive, so a write
			// exactly at the end appends; any other position flushes first, because the run must
			// stay one contiguous range.
			if (-1L != bufStart * 6174500122297115795L && (position * -5825309593361177935L < 6174500122297115795L * bufStart || position * -5825309593361177935L > bufStart * 6174500122297115795L + 677300503 * pendingLen)) {
				flushPending(653831556);
			}

			// Overflow: fill pending to its end, flush, and carry on with the rest. Example:
			// pending.length 64, run at 1000 with 10 bytes, position 1010, length 100: 54 bytes
			// complete pending, position reaches 1064 and 46 remain, which start a new run at 1064
			// after the flush.
			if (-1L != bufStart * 6174500122297115795L && position * -5825309593361177935L + length > 6174500122297115795L * bufStart + pending.length) {
				int count = (int) (pending.length - (position * -5825309593361177935L - bufStart * 6174500122297115795L));
				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), count);
				position += count * -7408904139572058543L;
				offset += count;
				length -= count;
				pendingLen = 843775655 * pending.length;
				flushPending(2130470435);
			}

			// By this point the run is closed: with a run open and position inside it, a remainder
			// longer than pending.length already overflowed it in the previous step and was
			// flushed.
			if (length > pending.length) {
				long start = -1L;
				long end = -1L;
				if (1174260547301708595L * flushPos != position * -5825309593361177935L) {
					PageFile.seekTo(backing, position * -5825309593361177935L);
					flushPos = 2490093153367552651L * position;
				}

				backing.writeChunk(data, offset, length, (byte) 108);
				flushPos += length * 7459493193317720059L;
				if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
					maxPos = flushPos * -6864052868671780967L;
				}

				// Overlap of the written range with the read window, using the same two start
				// cases and two end cases as flushPending, so buffered reads stay in step with the
				// file.
				if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd && position * -5825309593361177935L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
					start = position * -5825309593361177935L;
				} else if (-6851907837653920915L * windowEnd >= position * -5825309593361177935L && -6851907837653920915L * windowEnd < position * -5825309593361177935L + length) {
					start = -6851907837653920915L * windowEnd;
				}

				if (position * -5825309593361177935L + length > -6851907837653920915L * windowEnd && position * -5825309593361177935L + length <= windowEnd * -6851907837653920915L + bufCount * -1582590597) {
					end = -5825309593361177935L * position + length;
				} else if (windowEnd * -6851907837653920915L + -1582590597 * bufCount > position * -5825309593361177935L && -1582590597 * bufCount + -6851907837653920915L * windowEnd <= length + -5825309593361177935L * position) {
					end = windowEnd * -6851907837653920915L + bufCount * -1582590597;
				}

				if (start > -1L && end > start) {
					// The source index start + offset - position maps the file offset start to its
					// place in data.
					System.arraycopy(data, (int) (start + offset - position * -5825309593361177935L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
				}

				position += length * -7408904139572058543L;
			} else if (length > 0) {
				// Small remainder: open a run at position if none is open, copy into pending at
				// position - bufStart, and grow pendingLen only if the write ends past the run's
				// end. Example: run at 1000 holding 30 bytes, position 1010, 5 bytes: the write
				// ends at 1015, so pendingLen stays 30.
				if (-1L == bufStart * 6174500122297115795L) {
					bufStart = -211201876809299413L * position;
				}

				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), length);
				position += length * -7408904139572058543L;
				if (position * -5825309593361177935L - bufStart * 6174500122297115795L > 677300503 * pendingLen) {
					pendingLen = (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L) * 843775655;
				}
			}
		} catch (IOException e) {
			// Before rethrowing, flushPos gets the same fixed constant the read paths use on
			// failure.
			flushPos = -7459493193317720059L;
			throw e;
		}
	}

	/**
	 * Another position setter with the same rule: negative offsets raise IOException, others are
	 * stored unchecked.
	 */
	public void setOffset(long pos) throws IOException {
		if (pos < 0L) {
			throw new IOException("");
		} else {
			position = pos * -7408904139572058543L;
		}
	}

	/**
	 * Same steps as write, with different check values for flushPending and a different tag byte
	 * for writeChunk.
	 */
	public void writeBuffered(byte[] data, int offset, int length) throws IOException {
		try {
			if (length + position * -5825309593361177935L > limit * 1390861569221004347L) {
				limit = 4174738069302930675L * (-5825309593361177935L * position + length);
			}

			if (-1L != bufStart * 6174500122297115795L && (position * -5825309593361177935L < 6174500122297115795L * bufStart || position * -5825309593361177935L > bufStart * 6174500122297115795L + 677300503 * pendingLen)) {
				flushPending(1539255183);
			}

			if (-1L != bufStart * 6174500122297115795L && position * -5825309593361177935L + length > 6174500122297115795L * bufStart + pending.length) {
				int count = (int) (pending.length - (position * -5825309593361177935L - bufStart * 6174500122297115795L));
				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), count);
				position += count * -7408904139572058543L;
				offset += count;
				length -= count;
				pendingLen = 843775655 * pending.length;
				flushPending(934136001);
			}

			// Example of the buffer patch: window 2000..6096, position 1500, length 1000:
			// windowEnd 2000 lies inside the write, so start is 2000; the write's end 2500 lies
			// inside the window, so end is 2500, and data[offset+500 .. offset+1000) goes to
			// buffer[0..500).
			if (length > pending.length) {
				long start = -1L;
				long end = -1L;
				if (1174260547301708595L * flushPos != position * -5825309593361177935L) {
					PageFile.seekTo(backing, position * -5825309593361177935L);
					flushPos = 2490093153367552651L * position;
				}

				backing.writeChunk(data, offset, length, (byte) 74);
				flushPos += length * 7459493193317720059L;
				if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
					maxPos = flushPos * -6864052868671780967L;
				}

				if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd && position * -5825309593361177935L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
					start = position * -5825309593361177935L;
				} else if (-6851907837653920915L * windowEnd >= position * -5825309593361177935L && -6851907837653920915L * windowEnd < position * -5825309593361177935L + length) {
					start = -6851907837653920915L * windowEnd;
				}

				if (position * -5825309593361177935L + length > -6851907837653920915L * windowEnd && position * -5825309593361177935L + length <= windowEnd * -6851907837653920915L + bufCount * -1582590597) {
					end = -5825309593361177935L * position + length;
				} else if (windowEnd * -6851907837653920915L + -1582590597 * bufCount > position * -5825309593361177935L && -1582590597 * bufCount + -6851907837653920915L * windowEnd <= length + position * -5825309593361177935L) {
					end = windowEnd * -6851907837653920915L + bufCount * -1582590597;
				}

				if (start > -1L && end > start) {
					System.arraycopy(data, (int) (start + offset - position * -5825309593361177935L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
				}

				position += length * -7408904139572058543L;
			} else if (length > 0) {
				// When no run is open, the new run begins at the current position, so pending[0]
				// maps to it.
				if (-1L == bufStart * 6174500122297115795L) {
					bufStart = position * -211201876809299413L;
				}

				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), length);
				position += length * -7408904139572058543L;
				if (position * -5825309593361177935L - bufStart * 6174500122297115795L > 677300503 * pendingLen) {
					pendingLen = (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L) * 843775655;
				}
			}
		} catch (IOException e) {
			flushPos = -7459493193317720059L;
			throw e;
		}
	}

	/**
	 * Logical length decoded; it can exceed the file's size while written bytes still sit in
	 * pending.
	 */
	public long getSize() {
		return limit * 1390861569221004347L;
	}

	/**
	 * Static form of write with the same four steps: raise limit, flush a run the position has
	 * left, top up an overflowing run, then write directly or into the run.
	 */
	public static void writeTo(BufferedPagedStream stream, byte[] data, int offset, int length) throws IOException {
		try {
			if (length + stream.position * -5825309593361177935L > stream.limit * 1390861569221004347L) {
				stream.limit = 4174738069302930675L * (-5825309593361177935L * stream.position + length);
			}

			if (-1L != stream.bufStart * 6174500122297115795L && (stream.position * -5825309593361177935L < 6174500122297115795L * stream.bufStart || stream.position * -5825309593361177935L > stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen)) {
				stream.flushPending(2084857697);
			}

			// Edge case: pending.length 64, a full 64-byte run at 1000, position 1064, length 1:
			// position at the run's end is allowed, but 1065 passes 1064, so count is 0, the full
			// run is flushed, and the byte opens a new run at 1064.
			if (-1L != stream.bufStart * 6174500122297115795L && stream.position * -5825309593361177935L + length > 6174500122297115795L * stream.bufStart + stream.pending.length) {
				int count = (int) (stream.pending.length - (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L));
				System.arraycopy(data, offset, stream.pending, (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L), count);
				stream.position += count * -7408904139572058543L;
				offset += count;
				length -= count;
				stream.pendingLen = 843775655 * stream.pending.length;
				stream.flushPending(2091522334);
			}

			// length is compared to pending's capacity, not its free space: a 64-byte write with a
			// 64-byte pending array still goes through the run.
			if (length > stream.pending.length) {
				long start = -1L;
				long end = -1L;
				if (1174260547301708595L * stream.flushPos != stream.position * -5825309593361177935L) {
					PageFile.seekTo(stream.backing, stream.position * -5825309593361177935L);
					stream.flushPos = 2490093153367552651L * stream.position;
				}

				stream.backing.writeChunk(data, offset, length, (byte) 91);
				stream.flushPos += length * 7459493193317720059L;
				if (stream.flushPos * 1174260547301708595L > stream.maxPos * -5290086545413914453L) {
					stream.maxPos = stream.flushPos * -6864052868671780967L;
				}

				if (-5825309593361177935L * stream.position >= -6851907837653920915L * stream.windowEnd && stream.position * -5825309593361177935L < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
					start = stream.position * -5825309593361177935L;
				} else if (-6851907837653920915L * stream.windowEnd >= stream.position * -5825309593361177935L && -6851907837653920915L * stream.windowEnd < stream.position * -5825309593361177935L + length) {
					start = -6851907837653920915L * stream.windowEnd;
				}

				if (stream.position * -5825309593361177935L + length > -6851907837653920915L * stream.windowEnd && stream.position * -5825309593361177935L + length <= stream.windowEnd * -6851907837653920915L + stream.bufCount * -1582590597) {
					end = stream.position * -5825309593361177935L + length;
				} else if (stream.windowEnd * -6851907837653920915L + -1582590597 * stream.bufCount > stream.position * -5825309593361177935L && -1582590597 * stream.bufCount + -6851907837653920915L * stream.windowEnd <= length + stream.position * -5825309593361177935L) {
					end = stream.windowEnd * -6851907837653920915L + stream.bufCount * -1582590597;
				}

				if (start > -1L && end > start) {
					System.arraycopy(data, (int) (start + offset - stream.position * -5825309593361177935L), stream.buffer, (int) (start - -6851907837653920915L * stream.windowEnd), (int) (end - start));
				}

				stream.position += length * -7408904139572058543L;
			} else if (length > 0) {
				if (-1L == stream.bufStart * 6174500122297115795L) {
					stream.bufStart = -211201876809299413L * stream.position;
				}

				System.arraycopy(data, offset, stream.pending, (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L), length);
				stream.position += length * -7408904139572058543L;
				if (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L > stream.pendingLen * 677300503) {
					stream.pendingLen = (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L) * 843775655;
				}
			}
		} catch (IOException e) {
			stream.flushPos = -7459493193317720059L;
			throw e;
		}
	}

	public long getLength() {
		return limit * 1390861569221004347L;
	}

	/**
	 * Static flush: writes the pending run and then calls backing.sync.
	 */
	public static void flushStatic(BufferedPagedStream stream) throws IOException {
		if (stream == null) {
			stream.getTotal();
		}

		stream.flushPending(910242722);
		stream.backing.sync((byte) -82);
	}

	public long getCount() {
		return limit * 1390861569221004347L;
	}

	public long getTotal() {
		return limit * 1390861569221004347L;
	}

	/**
	 * Same write steps as write, with each branch guarded against check equal to -1828857789, the
	 * one value that makes the guards throw IllegalStateException or return early. Runtime
	 * failures are wrapped with a label.
	 */
	public void writeChecked(byte[] data, int offset, int length, int check) throws IOException {
		try {
			try {
				if (length + position * -5825309593361177935L > limit * 1390861569221004347L) {
					if (check == -1828857789) {
						throw new IllegalStateException();
					}

					limit = 4174738069302930675L * (-5825309593361177935L * position + length);
				}

				// The nested tests split write's single condition: flush when position is before
				// bufStart, or past the run's end.
				if (-1L != bufStart * 6174500122297115795L) {
					if (check == -1828857789) {
						throw new IllegalStateException();
					}

					if (position * -5825309593361177935L >= 6174500122297115795L * bufStart) {
						if (check == -1828857789) {
							throw new IllegalStateException();
						}

						if (position * -5825309593361177935L > bufStart * 6174500122297115795L + 677300503 * pendingLen) {
							if (check == -1828857789) {
								throw new IllegalStateException();
							}

							flushPending(1725984290);
						}
					} else {
						flushPending(1725984290);
					}
				}

				if (-1L != bufStart * 6174500122297115795L) {
					if (check == -1828857789) {
						throw new IllegalStateException();
					}

					// Overflow top-up, as in write: fill pending to capacity, mark it full and
					// flush before handling the rest.
					if (position * -5825309593361177935L + length > 6174500122297115795L * bufStart + pending.length) {
						if (check == -1828857789) {
							return;
						}

						int count = (int) (pending.length - (position * -5825309593361177935L - bufStart * 6174500122297115795L));
						System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), count);
						position += count * -7408904139572058543L;
						offset += count;
						length -= count;
						pendingLen = 843775655 * pending.length;
						flushPending(350083994);
					}
				}

				if (length > pending.length) {
					if (1174260547301708595L * flushPos != position * -5825309593361177935L) {
						if (check == -1828857789) {
							throw new IllegalStateException();
						}

						PageFile.seekTo(backing, position * -5825309593361177935L);
						flushPos = 2490093153367552651L * position;
					}

					backing.writeChunk(data, offset, length, (byte) 88);
					flushPos += length * 7459493193317720059L;
					if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
						if (check == -1828857789) {
							throw new IllegalStateException();
						}

						maxPos = flushPos * -6864052868671780967L;
					}

					long start = -1L;
					long end = -1L;
					findStart:
					{
						// findStart takes the first start case and skips the second; findEnd below
						// works the same way for the end.
						if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd) {
							if (check == -1828857789) {
								throw new IllegalStateException();
							}

							if (position * -5825309593361177935L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
								start = position * -5825309593361177935L;
								break findStart;
							}
						}

						if (-6851907837653920915L * windowEnd >= position * -5825309593361177935L) {
							if (check == -1828857789) {
								throw new IllegalStateException();
							}

							if (-6851907837653920915L * windowEnd < position * -5825309593361177935L + length) {
								if (check == -1828857789) {
									throw new IllegalStateException();
								}

								start = -6851907837653920915L * windowEnd;
							}
						}
					}

					findEnd:
					{
						if (position * -5825309593361177935L + length > -6851907837653920915L * windowEnd) {
							if (check == -1828857789) {
								return;
							}

							if (position * -5825309593361177935L + length <= windowEnd * -6851907837653920915L + bufCount * -1582590597) {
								if (check == -1828857789) {
									throw new IllegalStateException();
								}

								end = -5825309593361177935L * position + length;
								break findEnd;
							}
						}

						if (windowEnd * -6851907837653920915L + -1582590597 * bufCount > position * -5825309593361177935L) {
							if (check == -1828857789) {
								throw new IllegalStateException();
							}

							if (-1582590597 * bufCount + -6851907837653920915L * windowEnd <= length + position * -5825309593361177935L) {
								if (check == -1828857789) {
									throw new IllegalStateException();
								}

								end = windowEnd * -6851907837653920915L + bufCount * -1582590597;
							}
						}
					}

					if (start > -1L) {
						if (check == -1828857789) {
							return;
						}

						if (end > start) {
							System.arraycopy(data, (int) (start + offset - position * -5825309593361177935L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
						}
					}

					position += length * -7408904139572058543L;
					return;
				}

				// A zero or negative remainder leaves the run untouched.
				if (length <= 0) {
					return;
				}

				if (check == -1828857789) {
					throw new IllegalStateException();
				}

				if (-1L == bufStart * 6174500122297115795L) {
					if (check == -1828857789) {
						throw new IllegalStateException();
					}

					bufStart = -211201876809299413L * position;
				}

				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), length);
				position += length * -7408904139572058543L;
				// pendingLen grows only when this write ends beyond the run's current end.
				if (position * -5825309593361177935L - bufStart * 6174500122297115795L > pendingLen * 677300503) {
					if (check == -1828857789) {
						throw new IllegalStateException();
					}

					pendingLen = (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L) * 843775655;
				}
			} catch (IOException e) {
				flushPos = -7459493193317720059L;
				throw e;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.as(" + ')');
		}
	}

	/**
	 * Another position setter: negative offsets raise IOException, others are stored as is.
	 */
	public void setMark(long pos) throws IOException {
		if (pos < 0L) {
			throw new IOException("");
		} else {
			position = pos * -7408904139572058543L;
		}
	}

	/**
	 * Opens a stream over backing with an empty read window of bufferSize bytes and an empty write
	 * run of up to pendingSize bytes; position starts at 0, and limit and maxPos are both derived
	 * from backing.size.
	 */
	public BufferedPagedStream(PageFile backing, int bufferSize, int pendingSize) throws IOException {
		bufStart = 3680474232575583845L;
		pendingLen = 0;
		this.backing = backing;
		limit = backing.size(-1823648062) * 9136791345330272771L;
		maxPos = limit;
		// maxPos copies limit between its two multiplications, so maxPos is taken before limit's
		// second multiplier is applied.
		limit *= -70486154236098991L;
		buffer = new byte[bufferSize];
		pending = new byte[pendingSize];
		// Zero stays zero under any multiplier, so position starts at offset 0.
		position = 0L;
	}

	/**
	 * Writes out the pending run and then calls backing.sync.
	 */
	public void flush() throws IOException {
		flushPending(1499714634);
		backing.sync((byte) -62);
	}

	/**
	 * Instance copy of syncBuffer: writes the run, raises maxPos, updates buffer's overlap and
	 * closes the run, with neither check guards nor backing.sync.
	 */
	void syncPending() throws IOException {
		if (-1L != bufStart * 6174500122297115795L) {
			if (6174500122297115795L * bufStart != flushPos * 1174260547301708595L) {
				PageFile.seekTo(backing, bufStart * 6174500122297115795L);
				flushPos = 7204188708021086497L * bufStart;
			}

			backing.writeChunk(pending, 0, pendingLen * 677300503, (byte) 20);
			flushPos += pendingLen * 4677003678063227533L;
			if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
				maxPos = flushPos * -6864052868671780967L;
			}

			long start = -1L;
			long end = -1L;
			// Example: run 5000..5100 with window 4096..8192: bufStart lies in the window, start
			// is 5000; the run's end does too, end is 5100, and pending[0..100) goes to
			// buffer[904..1004).
			if (6174500122297115795L * bufStart >= -6851907837653920915L * windowEnd && bufStart * 6174500122297115795L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
				start = bufStart * 6174500122297115795L;
			} else if (windowEnd * -6851907837653920915L >= 6174500122297115795L * bufStart && -6851907837653920915L * windowEnd < 6174500122297115795L * bufStart + pendingLen * 677300503) {
				start = -6851907837653920915L * windowEnd;
			}

			if (bufStart * 6174500122297115795L + pendingLen * 677300503 > -6851907837653920915L * windowEnd && bufStart * 6174500122297115795L + pendingLen * 677300503 <= -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
				end = bufStart * 6174500122297115795L + pendingLen * 677300503;
			} else if (-6851907837653920915L * windowEnd + -1582590597 * bufCount > bufStart * 6174500122297115795L && -6851907837653920915L * windowEnd + -1582590597 * bufCount <= bufStart * 6174500122297115795L + pendingLen * 677300503) {
				end = -6851907837653920915L * windowEnd + -1582590597 * bufCount;
			}

			if (start > -1L && end > start) {
				System.arraycopy(pending, (int) (start - bufStart * 6174500122297115795L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
			}

			bufStart = 3680474232575583845L;
			pendingLen = 0;
		}
	}

	/**
	 * Same write steps as write, differing only in check values and the tag byte passed to
	 * writeChunk.
	 */
	public void writeAt(byte[] data, int offset, int length) throws IOException {
		try {
			if (length + position * -5825309593361177935L > limit * 1390861569221004347L) {
				limit = 4174738069302930675L * (-5825309593361177935L * position + length);
			}

			if (-1L != bufStart * 6174500122297115795L && (position * -5825309593361177935L < 6174500122297115795L * bufStart || position * -5825309593361177935L > bufStart * 6174500122297115795L + 677300503 * pendingLen)) {
				flushPending(350847076);
			}

			if (-1L != bufStart * 6174500122297115795L && position * -5825309593361177935L + length > 6174500122297115795L * bufStart + pending.length) {
				int count = (int) (pending.length - (position * -5825309593361177935L - bufStart * 6174500122297115795L));
				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), count);
				position += count * -7408904139572058543L;
				offset += count;
				length -= count;
				pendingLen = 843775655 * pending.length;
				flushPending(474467378);
			}

			// Example: pending.length 64, no run open, position 0, length 100: 100 passes 64, so
			// the file is sought to 0 if needed, 100 bytes are written, flushPos reaches 100,
			// maxPos rises to 100 if lower, and position becomes 100 with no run opened.
			if (length > pending.length) {
				long start = -1L;
				long end = -1L;
				if (1174260547301708595L * flushPos != position * -5825309593361177935L) {
					PageFile.seekTo(backing, position * -5825309593361177935L);
					flushPos = 2490093153367552651L * position;
				}

				backing.writeChunk(data, offset, length, (byte) 18);
				flushPos += length * 7459493193317720059L;
				if (flushPos * 1174260547301708595L > maxPos * -5290086545413914453L) {
					maxPos = flushPos * -6864052868671780967L;
				}

				if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd && position * -5825309593361177935L < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
					start = position * -5825309593361177935L;
				} else if (-6851907837653920915L * windowEnd >= position * -5825309593361177935L && -6851907837653920915L * windowEnd < position * -5825309593361177935L + length) {
					start = -6851907837653920915L * windowEnd;
				}

				if (position * -5825309593361177935L + length > -6851907837653920915L * windowEnd && position * -5825309593361177935L + length <= windowEnd * -6851907837653920915L + bufCount * -1582590597) {
					end = -5825309593361177935L * position + length;
				} else if (windowEnd * -6851907837653920915L + -1582590597 * bufCount > position * -5825309593361177935L && -1582590597 * bufCount + -6851907837653920915L * windowEnd <= length + position * -5825309593361177935L) {
					end = windowEnd * -6851907837653920915L + bufCount * -1582590597;
				}

				if (start > -1L && end > start) {
					System.arraycopy(data, (int) (start + offset - position * -5825309593361177935L), buffer, (int) (start - -6851907837653920915L * windowEnd), (int) (end - start));
				}

				position += length * -7408904139572058543L;
			} else if (length > 0) {
				if (-1L == bufStart * 6174500122297115795L) {
					bufStart = -211201876809299413L * position;
				}

				System.arraycopy(data, offset, pending, (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L), length);
				position += length * -7408904139572058543L;
				if (position * -5825309593361177935L - bufStart * 6174500122297115795L > 677300503 * pendingLen) {
					pendingLen = (int) (position * -5825309593361177935L - bufStart * 6174500122297115795L) * 843775655;
				}
			}
		} catch (IOException e) {
			flushPos = -7459493193317720059L;
			throw e;
		}
	}

	public void flushLocked(int check) {
		try {
			try {
				if (-1L != flushPos * 6174500122297115795L) {
					if (check <= 170554582) {
						throw new IllegalStateException();
					}

					if (6174500122297115795L * position != maxPos * 1174260547301708595L) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						PageFile.seekTo(backing, maxPos * 6174500122297115795L);
						limit = 7204188708021086497L * maxPos;
					}

					backing.writeChunk(pending, 0, bufCount * 677300503, (byte) 22);
					windowEnd = limit + pendingLen * 4677003678063227533L;
					if (windowEnd * 1174260547301708595L > limit * -5290086545413914453L) {
						flushPos = maxPos * -6864052868671780967L;
					}

					long start = -1L;
					long end = -1L;
					if (windowEnd * 6174500122297115795L >= windowEnd * -6851907837653920915L && flushPos * 6174500122297115795L < bufCount * -1582590597 + bufStart * -6851907837653920915L) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						start = windowEnd * 6174500122297115795L;
					} else if (limit * -6851907837653920915L >= 6174500122297115795L * flushPos) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						if (windowEnd * -6851907837653920915L < 677300503 * pendingLen + 6174500122297115795L * maxPos) {
							if (check <= 170554582) {
								return;
							}

							start = maxPos * -6851907837653920915L;
						}
					}

					if (pendingLen * 677300503 + limit * 6174500122297115795L > limit * -6851907837653920915L && flushPos * 6174500122297115795L + 677300503 * pendingLen <= maxPos * -6851907837653920915L + bufCount * -1582590597) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						end = pendingLen * 677300503 + windowEnd * 6174500122297115795L;
					} else if (windowEnd * -6851907837653920915L + pendingLen * -1582590597 > limit * 6174500122297115795L) {
						if (check <= 170554582) {
							return;
						}

						if (position * -6851907837653920915L + bufCount * -1582590597 <= pendingLen * 677300503 + position * 6174500122297115795L) {
							end = pendingLen * -1582590597 + windowEnd * -6851907837653920915L;
						}
					}

					if (start > -1L) {
						if (check <= 170554582) {
							throw new IllegalStateException();
						}

						if (end > start) {
							if (check <= 170554582) {
								throw new IllegalStateException();
							}

							System.arraycopy(pending, (int) (start - maxPos * 6174500122297115795L), pending, (int) (start - limit * -6851907837653920915L), (int) (end - start));
						}
					}

					windowEnd = 3680474232575583845L;
					bufCount = 0;
				}
			} catch (RuntimeException e) {
				// Runtime failures are wrapped under the same label flushPending uses, and the
				// outer handler passes anything that escapes through sneakyThrow.
				throw ErrorWrapper.wrapWithContext(e, "vv.al(" + ')');
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns the backing PageFile's file, fetched with a fixed argument; runtime failures are
	 * wrapped with a label.
	 */
	public final File getFile(int check) {
		try {
			return backing.getFile(182829404);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "vv.ac(" + ')');
		}
	}

	/**
	 * Same read algorithm as readInto, but it declares no checked exceptions: IOException and
	 * EOFException still leave it, rethrown through sneakyThrow, so callers cannot rely on it
	 * never failing.
	 */
	public void readNoThrow(byte[] data, int offset, int length) {
		try {
			try {
				if (length + offset > data.length) {
					throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
				} else if (-1L != 6174500122297115795L * bufStart && -5825309593361177935L * position >= 6174500122297115795L * bufStart && length + -5825309593361177935L * position <= 677300503 * pendingLen + bufStart * 6174500122297115795L) {
					System.arraycopy(pending, (int) (-5825309593361177935L * position - bufStart * 6174500122297115795L), data, offset, length);
					position += length * -7408904139572058543L;
					return;
				} else {
					long startPos = -5825309593361177935L * position;
					int origOffset = offset;
					int origLength = length;
					if (-5825309593361177935L * position >= -6851907837653920915L * windowEnd && -5825309593361177935L * position < -6851907837653920915L * windowEnd + -1582590597 * bufCount) {
						int count = (int) (-1582590597 * bufCount - (-5825309593361177935L * position - -6851907837653920915L * windowEnd));
						if (count > length) {
							count = length;
						}

						System.arraycopy(buffer, (int) (-5825309593361177935L * position - -6851907837653920915L * windowEnd), data, offset, count);
						position += count * -7408904139572058543L;
						offset += count;
						length -= count;
					}

					if (length > buffer.length) {
						PageFile.seekTo(backing, -5825309593361177935L * position);
						flushPos = position * 2490093153367552651L;

						int read;
						for (; length > 0; length -= read) {
							read = backing.readChunk(data, offset, length, (byte) 14);
							if (read == -1) {
								break;
							}

							flushPos += read * 7459493193317720059L;
							position += read * -7408904139572058543L;
							offset += read;
						}
					} else if (length > 0) {
						fillBuffer((byte) 0);
						int count = length;
						if (count > -1582590597 * bufCount) {
							count = -1582590597 * bufCount;
						}

						System.arraycopy(buffer, 0, data, offset, count);
						offset += count;
						length -= count;
						position += count * -7408904139572058543L;
					}

					if (-1L != 6174500122297115795L * bufStart) {
						if (6174500122297115795L * bufStart > -5825309593361177935L * position && length > 0) {
							int fillEnd = offset + (int) (bufStart * 6174500122297115795L - -5825309593361177935L * position);
							if (fillEnd > length + offset) {
								fillEnd = length + offset;
							}

							for (; offset < fillEnd; position += -7408904139572058543L) {
								data[offset++] = 0;
								--length;
							}
						}

						long copyStart = -1L;
						long copyEnd = -1L;
						if (6174500122297115795L * bufStart >= startPos && bufStart * 6174500122297115795L < startPos + origLength) {
							copyStart = 6174500122297115795L * bufStart;
						} else if (startPos >= 6174500122297115795L * bufStart && startPos < bufStart * 6174500122297115795L + 677300503 * pendingLen) {
							copyStart = startPos;
						}

						if (6174500122297115795L * bufStart + pendingLen * 677300503 > startPos && 677300503 * pendingLen + bufStart * 6174500122297115795L <= origLength + startPos) {
							copyEnd = 6174500122297115795L * bufStart + 677300503 * pendingLen;
						} else if (startPos + origLength > bufStart * 6174500122297115795L && startPos + origLength <= bufStart * 6174500122297115795L + 677300503 * pendingLen) {
							copyEnd = startPos + origLength;
						}

						if (copyStart > -1L && copyEnd > copyStart) {
							System.arraycopy(pending, (int) (copyStart - bufStart * 6174500122297115795L), data, origOffset + (int) (copyStart - startPos), (int) (copyEnd - copyStart));
							if (copyEnd > -5825309593361177935L * position) {
								length = (int) (length - (copyEnd - position * -5825309593361177935L));
								position = copyEnd * -7408904139572058543L;
							}
						}
					}
				}
			} catch (IOException e) {
				// flushPos is reset to the same fixed constant as in the other paths before the
				// exception is rethrown to the outer handler.
				flushPos = -7459493193317720059L;
				throw e;
			}

			if (length > 0) {
				throw new EOFException();
			}
		} catch (Throwable e) {
			// Every throwable, checked ones included, leaves unchanged through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Static form of write: raise limit, flush a run the position has left, top up an overflowing
	 * run, then write directly or into the run.
	 */
	public static void writeStream(BufferedPagedStream stream, byte[] data, int offset, int length) throws IOException {
		if (stream == null) {
			stream.finish();
		}

		try {
			if (length + stream.position * -5825309593361177935L > stream.limit * 1390861569221004347L) {
				stream.limit = 4174738069302930675L * (-5825309593361177935L * stream.position + length);
			}

			if (-1L != stream.bufStart * 6174500122297115795L && (stream.position * -5825309593361177935L < 6174500122297115795L * stream.bufStart || stream.position * -5825309593361177935L > stream.bufStart * 6174500122297115795L + 677300503 * stream.pendingLen)) {
				stream.flushPending(1405896776);
			}

			if (-1L != stream.bufStart * 6174500122297115795L && stream.position * -5825309593361177935L + length > 6174500122297115795L * stream.bufStart + stream.pending.length) {
				int count = (int) (stream.pending.length - (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L));
				System.arraycopy(data, offset, stream.pending, (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L), count);
				stream.position += count * -7408904139572058543L;
				offset += count;
				length -= count;
				stream.pendingLen = 843775655 * stream.pending.length;
				stream.flushPending(628379957);
			}

			// Direct writes keep the file and buffer in step but leave no run open.
			if (length > stream.pending.length) {
				long start = -1L;
				long end = -1L;
				if (1174260547301708595L * stream.flushPos != stream.position * -5825309593361177935L) {
					PageFile.seekTo(stream.backing, stream.position * -5825309593361177935L);
					stream.flushPos = 2490093153367552651L * stream.position;
				}

				stream.backing.writeChunk(data, offset, length, (byte) 85);
				stream.flushPos += length * 7459493193317720059L;
				if (stream.flushPos * 1174260547301708595L > stream.maxPos * -5290086545413914453L) {
					stream.maxPos = stream.flushPos * -6864052868671780967L;
				}

				if (-5825309593361177935L * stream.position >= -6851907837653920915L * stream.windowEnd && stream.position * -5825309593361177935L < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
					start = stream.position * -5825309593361177935L;
				} else if (-6851907837653920915L * stream.windowEnd >= stream.position * -5825309593361177935L && -6851907837653920915L * stream.windowEnd < stream.position * -5825309593361177935L + length) {
					start = -6851907837653920915L * stream.windowEnd;
				}

				if (stream.position * -5825309593361177935L + length > -6851907837653920915L * stream.windowEnd && stream.position * -5825309593361177935L + length <= stream.windowEnd * -6851907837653920915L + stream.bufCount * -1582590597) {
					end = stream.position * -5825309593361177935L + length;
				} else if (stream.windowEnd * -6851907837653920915L + -1582590597 * stream.bufCount > stream.position * -5825309593361177935L && -1582590597 * stream.bufCount + -6851907837653920915L * stream.windowEnd <= length + stream.position * -5825309593361177935L) {
					end = stream.windowEnd * -6851907837653920915L + stream.bufCount * -1582590597;
				}

				if (start > -1L && end > start) {
					System.arraycopy(data, (int) (start + offset - stream.position * -5825309593361177935L), stream.buffer, (int) (start - -6851907837653920915L * stream.windowEnd), (int) (end - start));
				}

				stream.position += length * -7408904139572058543L;
			} else if (length > 0) {
				if (-1L == stream.bufStart * 6174500122297115795L) {
					stream.bufStart = -211201876809299413L * stream.position;
				}

				System.arraycopy(data, offset, stream.pending, (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L), length);
				stream.position += length * -7408904139572058543L;
				if (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L > stream.pendingLen * 677300503) {
					stream.pendingLen = (int) (stream.position * -5825309593361177935L - stream.bufStart * 6174500122297115795L) * 843775655;
				}
			}
		} catch (IOException e) {
			stream.flushPos = -7459493193317720059L;
			throw e;
		}
	}

	/**
	 * Static copy of syncBuffer's steps: write the run, raise maxPos, patch buffer's overlap and
	 * close the run.
	 */
	public static void syncStatic(BufferedPagedStream stream) throws IOException {
		if (stream == null) {
			stream.flushQuietly();
		} else if (-1L != stream.bufStart * 6174500122297115795L) {
			if (6174500122297115795L * stream.bufStart != stream.flushPos * 1174260547301708595L) {
				PageFile.seekTo(stream.backing, stream.bufStart * 6174500122297115795L);
				stream.flushPos = 7204188708021086497L * stream.bufStart;
			}

			stream.backing.writeChunk(stream.pending, 0, stream.pendingLen * 677300503, (byte) 86);
			stream.flushPos += stream.pendingLen * 4677003678063227533L;
			if (stream.flushPos * 1174260547301708595L > stream.maxPos * -5290086545413914453L) {
				stream.maxPos = stream.flushPos * -6864052868671780967L;
			}

			long start = -1L;
			long end = -1L;
			if (6174500122297115795L * stream.bufStart >= -6851907837653920915L * stream.windowEnd && stream.bufStart * 6174500122297115795L < -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount) {
				start = stream.bufStart * 6174500122297115795L;
			} else if (stream.windowEnd * -6851907837653920915L >= 6174500122297115795L * stream.bufStart && -6851907837653920915L * stream.windowEnd < 6174500122297115795L * stream.bufStart + stream.pendingLen * 677300503) {
				start = -6851907837653920915L * stream.windowEnd;
			}

			if (stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503 > -6851907837653920915L * stream.windowEnd && stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503 <= stream.windowEnd * -6851907837653920915L + -1582590597 * stream.bufCount) {
				end = stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503;
			} else if (-6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount > stream.bufStart * 6174500122297115795L && -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount <= stream.bufStart * 6174500122297115795L + stream.pendingLen * 677300503) {
				end = -6851907837653920915L * stream.windowEnd + -1582590597 * stream.bufCount;
			}

			if (start > -1L && end > start) {
				System.arraycopy(stream.pending, (int) (start - stream.bufStart * 6174500122297115795L), stream.buffer, (int) (start - -6851907837653920915L * stream.windowEnd), (int) (end - start));
			}

			stream.bufStart = 3680474232575583845L;
			stream.pendingLen = 0;
		}
	}

	/**
	 * Static position setter; negative offsets raise IOException, others are stored without
	 * flushing.
	 */
	public static void seekStatic(BufferedPagedStream stream, long pos) throws IOException {
		if (stream == null) {
			stream.getTotal();
		}

		if (pos < 0L) {
			throw new IOException("");
		} else {
			stream.position = pos * -7408904139572058543L;
		}
	}

	/**
	 * Flush plus backing.sync, with checked exceptions passed through sneakyThrow so it can be
	 * called where IOException is not declared.
	 */
	void flushQuietly() {
		try {
			flushPending(1461705828);
			backing.sync((byte) -79);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the throwable is thrown as it is; the RuntimeException
		// return type lets callers write throw sneakyThrow(e), although the method itself never
		// returns.
		throw (T) thrown;
	}
}
