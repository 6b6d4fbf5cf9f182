import java.awt.FontMetrics;

public class ScriptClientUtil extends DefinitionBase {

	static LruCache cache;

	static final int maxCacheSize = 30;

	static FontMetrics fontMetrics;

	static final int drawFlags = 87;

	static {
		cache = new LruCache(64);
	}

	// Copies the current values into the saved ones under the shared lock, then clears buttonFlags.
	public static void resetBufferState(int unusedArg) {
		try {
			// Holding InputState.instance makes the eight copies and the clear of buttonFlags one step,
			// so a reader under the same lock never sees a mix of saved and current values.
			synchronized(InputState.instance) {
			  	InputState.heldButton = InputState.pendingButtons * 809105931;
			  	InputState.mouseX = InputState.rawMouseX * -1622570597;
			  	InputState.mouseY = 1811942637 * InputState.rawMouseY;
			  	InputState.snapWhen = 5287308559252721125L * InputState.lastWhen;
			  	InputState.clickButton = 1026594963 * InputState.buttonFlags;
				InputState.clickX = 622748743 * InputState.pressX;
				InputState.clickY = InputState.pressY * 1696574605;
				InputState.snapClickTime = -1903374584937432609L * InputState.clickTime;
				// buttonFlags is cleared only after clickButton has taken its value; swapping these two
				// lines would always save zero.
				InputState.buttonFlags = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gp.aw(" + ')');
		}
	}

	/**
	 * Always throws, so this class is never instantiated and is used only through its static
	 * members.
	 */
	ScriptClientUtil() throws Throwable {
		throw new Error();
	}

	static final void resetClient(int unusedArg) {
		try {
			// Leaving the chat channel sends the join packet (TYPE_52, as UiState.sendChatMessage does)
			// with a name length of 0 and no name.
			Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_52, client.connection.cipher, -2007023412);
			// The packet body is a single value of 0 with no other fields.
			packet.buffer.writeByte(0, (byte)-15);
			client.connection.send(packet, (short)26043);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gp.ob(" + ')');
		}
	}

	public static String getName(Holder holder) {
		return holder.getRememberedUsername();
	}
}
