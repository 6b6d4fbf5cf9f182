/**
 * Client packet types used by name: COMPONENT_ACTION is the action on a chat channel member. Its
 * opcode is the first one after the types HslColor defines; its size is variable (-1), the first
 * payload byte giving it.
 */
public class ClientPacketType {

	/**
	 * Opcode 101 with size -1: the length comes from the first payload byte, not from a fixed
	 * size.
	 */
	static final HslColor COMPONENT_ACTION = new HslColor(101, -1);

	/**
	 * The options on what the scene shows, sent when their menu entries run
	 * (MenuController.sendOption); the code names no packet for them, so these are this client's,
	 * each on a type of HslColor of its length that nothing else sends: the option number (1 to
	 * 5, 6 for Examine; for a player 1 to 8), then the player's or the npc's index, or the location's or the item's id
	 * and its world tile x and y, all shorts.
	 */
	static final HslColor OP_PLAYER = HslColor.TYPE_25;
	/**
	 * Each option packet takes its length from the HslColor type it uses; a new option needs a
	 * type of exactly its length.
	 */
	static final HslColor OP_NPC = HslColor.TYPE_27;
	static final HslColor OP_LOC = HslColor.TYPE_32;
	static final HslColor OP_OBJ = HslColor.TYPE_45;
	/**
	 * A world entity's option, as a location's: the option, the entity's id (Examine: its
	 * config's id) and its tile.
	 */
	static final HslColor OP_WORLD_ENTITY = HslColor.TYPE_56;

	/**
	 * A target entry, chosen in the target mode (MenuController.sendTarget), this client's own
	 * too: the selected component's id as an int, its child index and its item id as shorts (as
	 * ChatPacket.enterRegion stored them), then the target as the options above send it (no
	 * option byte): an npc's or a player's index, a location's or a ground item's id and its world
	 * tile; on a component, its id as an int, its child index and item id as shorts. HslColor has
	 * no free type of the lengths 10 and 14, so those four come after COMPONENT_ACTION.
	 */
	static final HslColor TARGET_NPC = new HslColor(104, 10);
	/**
	 * 10 bytes: component id int 4, child index and item id shorts 4, then the npc's or player's
	 * index short 2.
	 */
	static final HslColor TARGET_PLAYER = new HslColor(105, 10);
	/**
	 * 14 bytes: the selected component's 8, then the id, tile x and tile y as shorts, 6.
	 */
	static final HslColor TARGET_LOC = new HslColor(106, 14);
	static final HslColor TARGET_OBJ = new HslColor(107, 14);
	/**
	 * 16 bytes: the selected component's 8, then the target component's id int, child index and
	 * item id shorts, 8 more.
	 */
	static final HslColor TARGET_COMPONENT = HslColor.TYPE_24;

	/**
	 * The logout asked for (client.actionState, sent by client.connectionStep): no payload, on a
	 * type of HslColor of length 0 that nothing else sends. The server ends the session.
	 */
	static final HslColor LOGOUT = HslColor.TYPE_47;

	ClientPacketType() {
	}
}
