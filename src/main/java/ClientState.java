/**
 * Where script events raised outside a script go: submit queues them on client.scriptEvents for the
 * next script pass. option is the switch scripts set through opcode 3127.
 */
public class ClientState {

	static final ClientState instance = new ClientState();

	static boolean option;

	ClientState() {
	}

	static ClientState getClientState(int guard) {
		return instance;
	}

	void submit(ScriptEvent event) {
		client.scriptEvents.add(event);
	}

	static void setOption(boolean value, int guard) {
		option = value;
	}
}
