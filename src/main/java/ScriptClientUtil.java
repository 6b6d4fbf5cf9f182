import java.awt.FontMetrics;

public class ScriptClientUtil extends DefinitionBase {

	static LruCache cache;

	static final int maxCacheSize = 30;

	static FontMetrics fontMetrics;

	static final int drawFlags = 87;

	static {
		cache = new LruCache(64);
	}

	// Copies the current values into the saved ones under the shared lock, then clears currentE.
	public static void resetBufferState(int unusedArg) {
		try {
			// Holding BufferState.lock makes the eight copies and the clear of currentE one step,
			// so a reader under the same lock never sees a mix of saved and current values.
			synchronized(BufferState.lock) {
			  	BufferState.savedA = BufferState.currentA * 809105931;
			  	BufferState.savedB = BufferState.currentB * -1622570597;
			  	BufferState.savedC = 1811942637 * BufferState.currentC;
			  	BufferState.savedD = 5287308559252721125L * BufferState.currentD;
			  	BufferState.savedE = 1026594963 * BufferState.currentE;
				BufferState.savedF = 622748743 * BufferState.currentF;
				BufferState.savedG = BufferState.currentG * 1696574605;
				BufferState.savedH = -1903374584937432609L * BufferState.currentH;
				// currentE is cleared only after savedE has taken its value; swapping these two
				// lines would always save zero.
				BufferState.currentE = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gp.aw(" + ')');
		}
	}

	/**
	 * Always throws, so this class is never instantiated and is used only through its static
	 * members.
	 */
	ScriptClientUtil() throws Throwable {
		throw new Error();
	}

	static final void sendMessagePacket(int unusedArg) {
		try {
			Packet packet = BoolSetF.newPacket(HslColor.typeCodeA, client.connection.sessionKey, -2007023412);
			// The packet body is a single value of 0 with no other fields.
			packet.payload.writeValue(0, (byte)-15);
			client.connection.send(packet, (short)26043);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gp.ob(" + ')');
		}
	}

	public static String getName(Holder holder) {
		return holder.name;
	}
}
