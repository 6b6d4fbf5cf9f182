/*
 * Wraps a TCP Socket as a client stream. Reads go through a StreamBuffer built on the socket's
 * input stream, and writes go through an AsyncOutputBuffer on its output stream. Many overrides
 * are thin forwards with differing guard arguments. The index checks call
 * StreamBuffer.ensureStatic, single-value reads call readByte, counts call available, and methods
 * taking a byte range call readWithFlag or writeBytesChecked. seek, reset and flush share one
 * teardown, and the close helpers and finalize all reach it through seek.
 */
import java.io.IOException;
import java.net.Socket;

public class SocketStream extends AbstractSocket {

	/**
	 * Each close helper calls seek with a different argument; seek does not use its argument.
	 */
	protected void closeSoon() {
		seek(829896474);
	}

	@Override
	public boolean seekTo(int i, int guard) throws IOException {
		try {
			return StreamBuffer.ensureStatic(input, i, 317208011);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.af("
					+ ')'));
		}
	}

	@Override
	public int bytesAvailable(int guard) throws IOException {
		try {
			return input.available(-1994415983);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.aw("
					+ ')'));
		}
	}

	@Override
	public void seek(int i) {
		try {
			// Teardown order is writer, then socket, then reader. A failure to close the socket is
			// ignored, so the input is still aborted.
			output.stopWriter(179023291);
			try {
				socket.close();
			} catch (IOException ioexception) {
				/* empty */
			}
			StreamBuffer.abortStatic(input, 978848607);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.aq("
					+ ')'));
		}
	}

	public SocketStream(Socket socket, int inputBufSize, int outputBufSize)
			throws IOException {
		this.socket = socket;
		// Blocking reads wait at most 30000 ms, after which the socket throws
		// SocketTimeoutException.
		this.socket.setSoTimeout(30000);
		// TCP_NODELAY sends small writes at once instead of holding them to combine them.
		this.socket.setTcpNoDelay(true);
		// 65536 is only a hint; the platform may pick another socket buffer size.
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		// inputBufSize and outputBufSize size the client-side buffers, which are separate from the
		// socket buffers requested above.
		input = new StreamBuffer(this.socket.getInputStream(), inputBufSize);
		output = new AsyncOutputBuffer(this.socket.getOutputStream(),
				outputBufSize);
	}

	@Override
	public void writeBlock(byte[] buffer, int off, int len, int guard)
			throws IOException {
		try {
			output.writeBytesChecked(buffer, off, len, (byte) 81);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.ap("
					+ ')'));
		}
	}

	@Override
	public void reset() {
		output.stopWriter(1478956966);
		try {
			socket.close();
		} catch (IOException ioexception) {
			/* empty */
		}
		StreamBuffer.abortStatic(input, -2142237094);
	}

	@Override
	protected void finalize() {
		try {
			// Runs the same teardown when the object is collected. A RuntimeException is wrapped
			// and rethrown, and the finalizer thread ignores it.
			seek(217506457);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("ts.finalize(" + ')'));
		}
	}

	protected void closeLater() {
		seek(1256886817);
	}

	protected void closeNow() {
		seek(-108473182);
	}

	@Override
	public boolean isEnabled(int i) throws IOException {
		return StreamBuffer.ensureStatic(input, i, -1036076084);
	}

	@Override
	public int readBytes(byte[] buffer, int off, int len, int guard)
			throws IOException {
		try {
			return input.readWithFlag(buffer, off, len, (byte) -34);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.ac("
					+ ')'));
		}
	}

	@Override
	public boolean isAvailable(int i) throws IOException {
		return StreamBuffer.ensureStatic(input, i, -1831403572);
	}

	@Override
	public int read(byte[] buffer, int off, int len) throws IOException {
		return input.readWithFlag(buffer, off, len, (byte) -22);
	}

	@Override
	public int readByte(byte i) throws IOException {
		try {
			return input.readByte(-1758403815);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("ts.at("
					+ ')'));
		}
	}

	@Override
	public boolean isSet(int i) throws IOException {
		return StreamBuffer.ensureStatic(input, i, -1031403550);
	}

	@Override
	public int readChunk(byte[] buffer, int off, int len) throws IOException {
		return input.readWithFlag(buffer, off, len, (byte) 38);
	}

	@Override
	public int readLength() throws IOException {
		return input.available(-1388813102);
	}

	@Override
	public int readInt() throws IOException {
		return input.readByte(-2005389420);
	}

	@Override
	public int available() throws IOException {
		return input.readByte(-1946895774);
	}

	@Override
	public int writeChunk(byte[] buffer, int off, int len) throws IOException {
		return input.readWithFlag(buffer, off, len, (byte) -108);
	}

	@Override
	public int position() throws IOException {
		return input.readByte(-2140610253);
	}

	protected void closeAfterFlush() {
		seek(304299592);
	}

	@Override
	public int readPartial(byte[] buffer, int off, int len) throws IOException {
		return input.readWithFlag(buffer, off, len, (byte) 8);
	}

	@Override
	public boolean hasFlag(int i) throws IOException {
		return StreamBuffer.ensureStatic(input, i, -1030775029);
	}

	public static Object readCachedObject(ResultTask task) {
		// Looks up task.key in task.cache; this method does nothing more on a miss.
		return task.cache.get(task.key);
	}

	public static int drainBuffer(ByteArrayUtil buffer, int count) {
		// dereferences a null buffer so the call fails early
		if (buffer == null) {
			buffer.checkBounds(count);
		}
		// Reads the single-element range count to count + 1; with count = Integer.MAX_VALUE, the
		// end wraps to a negative value.
		return ByteArrayUtil.readRange(buffer, count, count + 1, (byte) -117);
	}

	@Override
	public int readShort() throws IOException {
		return input.available(-1439793171);
	}

	@Override
	public int writePartial(byte[] buffer, int off, int len) throws IOException {
		return input.readWithFlag(buffer, off, len, (byte) -72);
	}

	@Override
	public void writeRange(byte[] buffer, int off, int len) throws IOException {
		output.writeBytesChecked(buffer, off, len, (byte) -95);
	}

	@Override
	public void writeSlice(byte[] buffer, int off, int len) throws IOException {
		output.writeBytesChecked(buffer, off, len, (byte) 10);
	}

	@Override
	public void flush() {
		output.stopWriter(259906826);
		try {
			socket.close();
		} catch (IOException ioexception) {
			/* empty */
		}
		StreamBuffer.abortStatic(input, -1753327436);
	}

	@Override
	public int readVarInt() throws IOException {
		return input.readByte(-2146284841);
	}

	static void sendUpdate(Actor actor, int state) {
		try {
			// Acts only while client.updateCount, read through its multiplier, is positive. In
			// that case state must equal this value, or an IllegalStateException is thrown and
			// wrapped with context.
			if (-1997385273 * client.updateCount > 0) {
				if (state != -1790419855) {
					throw new IllegalStateException();
				}
				SceneControl.applyEvent(actor, 1831512448 * client.updateValue,
						ArchiveHolder.secondaryArchive, (byte) 94);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"ts.jw(" + ')');
		}
	}
	
	public static int extractBits(int value, int bitCount) {
		try {
			// Shifts value right by 4 without sign extension, then masks with a product of
			// CoordUtil.PLANE_MASK; for example, 0x123 shifts to 0x12. bitCount is not used.
			return value >>> 4 & -16234221 * CoordUtil.PLANE_MASK;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					"ts.aw(" + ')');
		}
	}
	/**
	 * These three fields are set once in the constructor and shared by every read, write and
	 * teardown method.
	 */
	AsyncOutputBuffer output;
	Socket socket;
	StreamBuffer input;
}
