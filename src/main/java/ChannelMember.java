/**
 * A member of a chat channel, known by name.
 */
public class ChannelMember {

	ScriptRequest username;

	ChannelMember(ScriptRequest username) {
		this.username = username;
	}
}
