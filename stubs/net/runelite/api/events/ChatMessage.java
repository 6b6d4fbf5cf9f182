// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

/**
 * Posted when a chat line is added, with the line, its kind, name, text, sender and time.
 */
public final class ChatMessage
{
	private final MessageNode messageNode;

	private final ChatMessageType type;

	private final String name;

	private final String message;

	private final String sender;

	private final int timestamp;

	public ChatMessage(MessageNode messageNode, ChatMessageType type, String name, String message, String sender, int timestamp)
	{
		this.messageNode = messageNode;
		this.type = type;
		this.name = name;
		this.message = message;
		this.sender = sender;
		this.timestamp = timestamp;
	}

	@Override
	public String toString()
	{
		return "ChatMessage(messageNode=" + messageNode + ", type=" + type + ", name=" + name + ", message=" + message + ", sender=" + sender + ", timestamp=" + timestamp + ")";
	}
}
