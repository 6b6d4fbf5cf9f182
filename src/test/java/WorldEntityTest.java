import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * World entities (WORLD_ENTITIES, 44) fed through client.handlePacket, which hands them to
 * IntFieldNode.readFrames: an entity comes into the scene's world entities (Actor.nodes,
 * worldEntityIds) with its own view and its config (group 72 of the config archive), is placed in
 * the scene where the packet puts it (ObjectPass, ScreenHelper.updateActorMovement), is offered in
 * the menu with its config's options (MenuMode.buildActionMenu), and leaves with a later frame.
 */
class WorldEntityTest {

	/**
	 * The entity's id is the key it is looked up by in the view's nodes, in worldEntityIds and in
	 * the view table.
	 */
	static final int ENTITY = 7;
	/**
	 * The config id is the file index in group 72; Examine carries this id, while the other
	 * options carry ENTITY.
	 */
	static final int CONFIG = 3;

	Actor view;
	Object[] saved;

	@BeforeEach
	void setUp() {
		// Static state the tests replace, kept so tearDown can put every piece back.
		saved = new Object[] {client.actors, MapUtil2.sceneData, Scenes.current, ErrorWrapper.definitionArchive, ItemSprite.cache};
		client.actors = new SplineExtrapolator();
		view = client.actors.createSelectedView(104, 104, 4, 0);
		MapUtil2.sceneData = view;
		Scenes.current = view;
		// Config 3 of group 72: name "Raft" (opcode 12), options "Board" and "Inspect" (15, 16).
		byte[] raft = {12, 'R', 'a', 'f', 't', 0, 15, 'B', 'o', 'a', 'r', 'd', 0, 16, 'I', 'n', 's', 'p', 'e', 'c', 't', 0, 0};
		// Length 73 so that index 72, the world entity config group, exists.
		byte[][][] groups = new byte[73][][];
		// Config 3 sits at file index 3 of the group.
		groups[72] = new byte[][] {null, null, null, raft};
		ErrorWrapper.definitionArchive = new UiWidgetTest.Groups(groups);
		ItemSprite.cache = new LruCache(64);
	}

	@AfterEach
	void tearDown() {
		client.actors = (SplineExtrapolator) saved[0];
		MapUtil2.sceneData = (Actor) saved[1];
		Scenes.current = (Actor) saved[2];
		ErrorWrapper.definitionArchive = (Archive) saved[3];
		ItemSprite.cache = (LruCache) saved[4];
		// Clears the tags and menu the click tests filled, so later tests start without them.
		ViewportTags.tagCount = 0;
		MenuController.closeMenu((byte) 0);
	}

	/** Sends the frame as the connection hands it on: packetLength bounds the new entities. */
	static void send(WorldPlayerSyncTest.Bits bits) {
		client.connection.packetLength = bits.length() * WorldPlayerSyncTest.inv(745654293);
		client.handlePacket(client.WORLD_ENTITIES, bits.length(), bits.buffer());
	}

	/** Entity 7 comes in: a view of 2 by 2 chunks, config 3, at fine (x, y), origin mode, no flags. */
	static void addEntity(int x, int y) {
		// Each coordinate goes as two bytes, high first; 50 * 128 + 64 = 6464 sends 25 then 64, so
		// values must stay below 65536.
		send(new WorldPlayerSyncTest.Bits().bytes(0, 0, 0, 0, ENTITY, 2, 2, CONFIG, 0x22, x >> 8, x & 255, y >> 8, y & 255, 0, 0));
	}

	LocalObjectHolder entity() {
		return (LocalObjectHolder) NodeTable.lookup(view.nodes, ENTITY);
	}

	/** The tag of what stands in the scene's tile first, as the scene keeps it. */
	long tagAt(int x, int y) {
		return view.sceneTiles.tileGrid[0][x][y].objects[0].tag * -3451756420657839043L;
	}

	@Test
	void anEntityComesIntoTheSceneAtItsPlaceMovesAndLeaves() {
		addEntity(50 * 128 + 64, 52 * 128 + 64);
		assertEquals(1, ArrayLength.sizeOf(view.worldEntityIds, (byte) 0));
		assertEquals(ENTITY, view.worldEntityIds.get(0, (byte) 0));
		LocalObjectHolder entity = entity();
		assertNotNull(entity);
		assertEquals(50 * 128 + 64, entity.getX((short) 0));
		assertEquals(52 * 128 + 64, entity.getY(0));
		assertEquals("Raft", entity.context.name);
		// It carries its own view, 16 tiles square, in the client's views; the players are not
		// touched, so the figures' step goes on.
		assertSame(entity.worldView, client.actors.getViewById(ENTITY, 0));
		// Two chunks of 8 tiles on each side make 16 tiles.
		assertEquals(16, entity.worldView.sizeX * 688942373);
		// The entity lives in the view's nodes, not among its objects.
		assertNull(NodeTable.lookup(view.objects, ENTITY));
		// An entity frame must not disturb the figures' step, so this must still run.
		client.stepFigures();
		// The frame puts it into the scene on its tile, tagged as a world entity (type 4).
		ObjectPass.addObjects(view, Profile.ORIGIN, 0);
		// Bits 16 to 18 of the tag hold the object type.
		assertEquals(4, tagAt(50, 52) >>> 16 & 7);
		assertEquals(ENTITY, ObjectIdUtil.getObjectId(tagAt(50, 52)));

		// A later frame keeps it and places it a tile east (mode 3, an x delta as a short).
		send(new WorldPlayerSyncTest.Bits().bytes(1, 3, 0x02, 0, 128, 0));
		assertSame(entity, entity());
		assertEquals(51 * 128 + 64, entity.getX((short) 0));
		assertEquals(52 * 128 + 64, entity.getY(0));

		// The next keeps none: it leaves the scene's world entities, and its view is gone.
		send(new WorldPlayerSyncTest.Bits().bytes(0));
		assertEquals(0, ArrayLength.sizeOf(view.worldEntityIds, (byte) 0));
		assertNull(entity());
		assertNull(client.actors.getViewById(ENTITY, 0));
		// Mode 0 takes one away as well; a count above those known is refused.
		addEntity(640, 640);
		// Count 1 with mode 0 drops the one entity known.
		send(new WorldPlayerSyncTest.Bits().bytes(1, 0));
		assertNull(entity());
		// Count 1 with nothing known asks for more entities than exist, so the frame must fail.
		assertThrows(RuntimeException.class, () -> send(new WorldPlayerSyncTest.Bits().bytes(1, 1, 0)));
	}

	@Test
	void aClickOnTheEntityOffersItsConfigsOptionsAndExamine() {
		addEntity(50 * 128 + 64, 52 * 128 + 64);
		ObjectPass.addObjects(view, Profile.ORIGIN, 0);
		MenuController.closeMenu((byte) 0);
		// The tile's tag stands first among the viewport tags, so the menu is built for the
		// entity.
		ViewportTags.tagList[0] = tagAt(50, 52);
		ViewportTags.tagCount = 305890009;
		MenuMode.buildActionMenu(100, 100, 0, 0, Integer.MAX_VALUE);
		// Its options in their order, then Examine on top, which names the config.
		int count = client.menu.optionCount * 437518483;
		// Examine is the last entry, the top of the menu, and it names the config rather than the
		// entity.
		assertEquals("Examine", client.menu.options[count - 1]);
		assertEquals(1013, client.menu.opcodes[count - 1]);
		assertEquals(CONFIG, client.menu.identifiers[count - 1]);
		assertEquals("Board", client.menu.options[count - 2]);
		assertTrue(client.menu.targets[count - 2].endsWith("Raft"), client.menu.targets[count - 2]);
		assertEquals(63, client.menu.opcodes[count - 2]);
		assertEquals(ENTITY, client.menu.identifiers[count - 2]);
		assertEquals("Inspect", client.menu.options[count - 3]);
		assertEquals(64, client.menu.opcodes[count - 3]);
	}

	/**
	 * Climb on location 900 at 3,3 of the entity's view (its base 3200, 6400) sends that tile of
	 * the view (OP_LOC, 32: the option, the id, the world x and y), not the top-level view's.
	 */
	@Test
	void anOptionOnALocationInTheEntitysViewSendsTheViewsTile() {
		addEntity(50 * 128 + 64, 52 * 128 + 64);
		Actor inside = entity().worldView;
		inside.baseX = 3200 * WorldPlayerSyncTest.inv(-1803587969);
		inside.baseY = 6400 * WorldPlayerSyncTest.inv(1957453421);
		WorldRegionTest.define(900, 30, 'C', 'l', 'i', 'm', 'b', 0);
		// Tag layout: x in the low 7 bits, y from bit 7, type 2 at bit 16, location id from bit
		// 20, the owning view's id from bit 52.
		long tag = 3 | 3 << 7 | 2 << 16 | 900L << 20 | (long) ENTITY << 52;
		SceneTiles.addGameObject(inside.sceneTiles, 0, 3, 3, 0, 1, 1, new SceneRenderable() {}, 0, tag, 0);
		ViewportTags.tagList[0] = tag;
		ViewportTags.tagCount = 305890009;
		MenuController.closeMenu((byte) 0);
		MenuMode.buildActionMenu(100, 100, 0, 0, Integer.MAX_VALUE);
		int[] seed = {2, 7, 1, 8};
		// A cipher with a known seed, so firstSent can read the opcode back with the same seed.
		client.connection.cipher = new ScrambleStream(seed);
		client.connection.packetQueue.clear();
		try {
			assertEquals("Climb", client.menu.options[2]);
			MenuController.run(2);
			OutputBuffer out = UiTestSupport.firstSent(seed, 8);
			assertEquals(32, out.readOpcodeByte(0));
			assertEquals(1, out.readUnsignedByte((byte) 0));
			assertEquals(900, out.readUnsignedShort());
			// Sent as the view's base plus the local tile, 3200 + 3 and 6400 + 3, not as top-level
			// coordinates.
			assertEquals(3203, out.readUnsignedShort());
			assertEquals(6403, out.readUnsignedShort());
			// The same entry, chosen after the entity has gone (a frame keeping none), sends nothing
			// and leaves the keystream where it was, so the next packet's id still reads right.
			client.connection.packetQueue.clear();
			client.connection.cipher = new ScrambleStream(seed);
			send(new WorldPlayerSyncTest.Bits().bytes(0));
			MenuController.run(2);
			assertTrue(client.connection.packetQueue.isEmpty());
			// Equal next values show that nothing drew from the keystream while the entity was
			// gone.
			assertEquals(new ScrambleStream(seed).next((byte) 0), client.connection.cipher.next((byte) 0));
		} finally {
			// Location 900's definition is removed so it does not reach other tests.
			ActionDef.cache.remove(900);
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
		}
	}
}
