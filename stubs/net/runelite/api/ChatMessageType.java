// Stand-in for the host's API: only the members this client uses.
package net.runelite.api;

/**
 * Kinds of chat line, looked up by the numeric type the client stores with each line. Only the
 * kinds the client names are listed. No file here tells the numeric type of a clan line, so the clan
 * kinds carry none (-1) and of() reports every type as UNKNOWN until such ids are filled in here.
 * The CLAN_GIM_* kinds have no type of their own: the client derives them from a leading "|".
 */
public enum ChatMessageType
{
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
