/*
 * Holds four byte flags (layer, mode, depth, enabled) whose cleared state is -1, -1, -1 and 0. The
 * constructor, four reset methods and the static clearState all produce that state, while three
 * setters and three copy methods overwrite all four fields at once.
 */
import javax.net.ssl.HandshakeCompletedListener;

public class ObjectState {
	byte layer;
	byte mode = -1;
	byte depth = -1;
	byte enabled = 0;

	void copyFrom(ObjectState other) {
		layer = other.layer;
		mode = other.mode;
		depth = other.depth;
		enabled = other.enabled;
	}

	public void setFlags(byte layer, byte mode, byte depth, byte enabled) {
		this.layer = layer;
		this.mode = mode;
		this.depth = depth;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		// Bytes are signed, so only values 1 to 127 count as enabled; 0 and negative values do
		// not.
		return enabled > 0;
	}

	public void reset() {
		layer = -1;
		mode = -1;
		depth = -1;
		enabled = 0;
	}

	public void assignFlags(byte layer, byte mode, byte depth, byte enabled) {
		this.layer = layer;
		this.mode = mode;
		this.depth = depth;
		this.enabled = enabled;
	}

	public void applyFlags(byte layer, byte mode, byte depth, byte enabled) {
		this.layer = layer;
		this.mode = mode;
		this.depth = depth;
		this.enabled = enabled;
	}

	public static void setActorIndex(ClientInfo info, int i) {
		if (info == null) {
			info.postAnimationChanged(i);
		} else {
			// frameCounter stores i multiplied by a constant, not i itself.
			info.frameCounter = i * -2089195479;
		}
	}

	public void resetAll() {
		layer = -1;
		mode = -1;
		depth = -1;
		enabled = 0;
	}

	public static void clearState(ObjectState state) {
		if (state == null) {
			state.clearFlags();
		}

		state.layer = -1;
		state.mode = -1;
		state.depth = -1;
		state.enabled = 0;
	}

	public void assignFrom(ObjectState other) {
		copyFrom(other);
	}

	void duplicateFrom(ObjectState other) {
		layer = other.layer;
		mode = other.mode;
		depth = other.depth;
		enabled = other.enabled;
	}

	public static void flushClient(TlsSocket client, HandshakeCompletedListener listener) {
	 try {
		if (client == null) {
			client.flush();
		}
	 } catch (Throwable thrown) {
		throw rethrowUnchecked(thrown);
	 }
	}

	public void resetDefaults() {
		layer = -1;
		mode = -1;
		depth = -1;
		enabled = 0;
	}

	public ObjectState() {
		layer = -1;
		mode = -1;
		depth = -1;
		enabled = 0;
	}

	public void clearFlags() {
		layer = -1;
		mode = -1;
		depth = -1;
		enabled = 0;
	}

	/**
	 * The cast to T is unchecked and erased at runtime, so any Throwable, checked or not,
	 * propagates unchanged, while callers can still write throw on the declared RuntimeException
	 * result.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
