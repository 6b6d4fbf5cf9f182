/**
 * Client packet types used by name: COMPONENT_ACTION is the action on a chat channel member. Its
 * opcode is the first one after the types HslColor defines; its size is variable (-1), the first
 * payload byte giving it.
 */
public class ClientPacketType {

	static final HslColor COMPONENT_ACTION = new HslColor(101, -1);

	ClientPacketType() {
	}
}
