// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

public interface MessageNode
{
	int getId();

	ChatMessageType getType();

	String getName();

	String getSender();

	void setSender(String sender);

	String getValue();

	void setValue(String value);

	String getRuneLiteFormatMessage();

	int getTimestamp();
}
