// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

/**
 * Kinds of chat line, looked up by the numeric type the client stores with each line: the types
 * the client's own code passes to VorbisDecoder.postChatMessage (game messages 0 from scripts,
 * public chat 2 and 1 with the RenderFlags' enabled flag, their automatic forms 90 and 91, friends'
 * logins and logouts 5, the friend and ignore lists' notices 30, the client commands' answers 99).
 * No file gives the type of a private message; this client takes 3 for it (the server's MESSAGE
 * packet carries it). No file here tells the numeric type of a clan line either, so the clan kinds
 * carry none (-1) and of() never reports them. The CLAN_GIM_* kinds have no type of their own: the
 * client derives them from a leading "|". Any other type is UNKNOWN.
 */
public enum ChatMessageType
{
	GAMEMESSAGE(0),
	MODCHAT(1),
	PUBLICCHAT(2),
	PRIVATECHAT(3),
	LOGINLOGOUTNOTIFICATION(5),
	FRIENDNOTIFICATION(30),
	AUTOTYPER(90),
	MODAUTOTYPER(91),
	CONSOLE(99),
	CLAN_CHAT(-1),
	CLAN_MESSAGE(-1),
	CLAN_GIM_CHAT(-1),
	CLAN_GIM_MESSAGE(-1),
	UNKNOWN(-1);

	private final int type;

	ChatMessageType(int type)
	{
		this.type = type;
	}

	public static ChatMessageType of(int type)
	{
		for (ChatMessageType kind : values())
		{
			if (kind.type >= 0 && kind.type == type)
			{
				return kind;
			}
		}
		return UNKNOWN;
	}
}
