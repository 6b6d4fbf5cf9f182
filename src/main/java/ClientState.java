/**
 * Where script events raised outside a script go: submit queues them on client.scriptEvents for the
 * next script pass. setOption keeps the switch scripts set through opcode 3127 in client.flagSet,
 * which opcode 3128 reads back (ValueUtil.isEnabled).
 */
public class ClientState {

	static final ClientState instance = new ClientState();

	ClientState() {
	}

	static ClientState getClientState(int guard) {
		return instance;
	}

	void submit(ScriptEvent event) {
		// Only queued here; the event runs on the next script pass, not before submit returns.
		client.scriptEvents.add(event);
	}

	static void setOption(boolean value, int guard) {
		// guard is ignored.
		client.flagSet = value;
	}
}
