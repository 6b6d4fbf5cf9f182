import java.util.ArrayList;

/**
 * Every chat message the client has shown, oldest first. add stores one and returns its index.
 */
public class MessageLog {

	final ArrayList messages = new ArrayList();

	MessageLog() {
	}

	static int add(MessageLog log, String sender, String message, int type, int senderId, int worldId, int rank, int flags, boolean important, int channel, byte guard) {
		log.messages.add(new Object[] {sender, message, type, senderId, worldId, rank, flags, important, channel});
		return log.messages.size() - 1;
	}
}
