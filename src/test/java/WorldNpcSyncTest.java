import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * NPC updates (NPC_UPDATE, NPC_UPDATE_LARGE) fed through client.handlePacket, which hands them
 * to CollisionMap2.loadRegion: NPCs come into the view with their definition from the config
 * archive (group 9), move, get their update block and leave, as the scene, the menus and the
 * timers read them (Actor.npcs, npcIndexList, LocalObject).
 */
class WorldNpcSyncTest {

	static final int LOCAL = 5;
	/**
	 * Definition id, the record at index 2 of group 9 below.
	 */
	static final int GUARD = 2;

	Actor view;
	Object[] saved;

	@BeforeEach
	void setUp() {
		saved = new Object[] {MapUtil2.sceneData, ObjectDef.definitionArchive, ObjectDef.cacheTable, client.localPlayerIndex, client.markerId,
				ObjectDef.modelArchive, Scenes.current};
		view = new Actor(-1, 104, 104, 4, DirectionMode.DEFAULT);
		MapUtil2.sceneData = view;
		Scenes.current = view;
		// The local player stands on tile (50, 50) of the view, as the player sync leaves it.
		client.localPlayerIndex = LOCAL * WorldPlayerSyncTest.inv(-968136727);
		SceneObject local = new SceneObject(LOCAL);
		local.setPosition(50, 50, 0);
		NodeTable.putEntry(view.objects, local, LOCAL);
		// Npc 2 of the config archive: model 0 (opcode 1), name "Guard" (opcode 2), size 1 (opcode 12).
		byte[] guard = {1, 1, 0, 0, 2, 'G', 'u', 'a', 'r', 'd', 0, 12, 1, 0};
		byte[][][] groups = new byte[10][][];
		for (int g = 0; g < 9; g++) {
			groups[g] = new byte[0][];
		}
		// Ids 0 and 1 have no record.
		groups[9] = new byte[][] {null, null, guard};
		ObjectDef.definitionArchive = new UiWidgetTest.Groups(groups);
		ObjectDef.cacheTable = new LruCache(64);
		// Model 0: one face over three vertices, colour 100, no texture (-1).
		ObjectDef.modelArchive = new UiWidgetTest.Groups(new byte[][] {{0, 3, 0, 1, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 100,
				0, 0, 0, 0, 0, 1, 0, 2, 0, 100, 0, 0, 0, 0, 0, -1, -1}});
	}

	@AfterEach
	void tearDown() {
		// Restores in the same order setUp saved them.
		MapUtil2.sceneData = (Actor) saved[0];
		ObjectDef.definitionArchive = (Archive) saved[1];
		ObjectDef.cacheTable = (LruCache) saved[2];
		client.localPlayerIndex = (Integer) saved[3];
		client.markerId = (Integer) saved[4];
		ObjectDef.modelArchive = (Archive) saved[5];
		Scenes.current = (Actor) saved[6];
	}

	/** Sends the frame as the connection hands it on: packetLength is what loadRegion checks. */
	void send(int id, WorldPlayerSyncTest.Bits bits) {
		bits.align();
		// Set along with the length handed over, since loadRegion checks packetLength.
		client.connection.packetLength = bits.length() * WorldPlayerSyncTest.inv(745654293);
		client.handlePacket(id, bits.length(), bits.buffer());
	}

	/** A count as the player sync reads it: 0, or a 5-bit value. */
	static WorldPlayerSyncTest.Bits count(WorldPlayerSyncTest.Bits bits, int n) {
		// Two bits 0 for none, or 01 and a 5-bit value, so at most 31: a count of 1 is 01 00001.
		return n == 0 ? bits.bits(2, 0) : bits.bits(2, 1).bits(5, n);
	}

	/** One addition: index, x and y from the local player's tile, definition id, block bit. */
	static WorldPlayerSyncTest.Bits add(WorldPlayerSyncTest.Bits bits, int index, int dx, int dy, int width, int id, int block) {
		// Offsets are masked to width bits in two's complement: -2 in 5 bits is 30 (11110), read
		// back as -2.
		return bits.bits(16, index).bits(width, dx & (1 << width) - 1).bits(width, dy & (1 << width) - 1).bits(16, id).bits(1, block);
	}

	int[] list() {
		int[] indices = new int[ArrayLength.length(view.npcIndexList, (byte) 0)];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = view.npcIndexList.get(i, (byte) 0);
		}
		return indices;
	}

	LocalObject npc(int index) {
		return (LocalObject) NodeTable.lookup(view.npcs, index);
	}

	/** Adds npc 9 (a guard) at (53, 48) with a tint for 50 cycles. */
	void addGuard() {
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().align();
		// The block bit is 1, so the guard's update block follows once the bits are aligned.
		add(count(bits, 1), 9, 3, -2, 5, GUARD, 1).align();
		// Mask 0x102: bit 0x2 brings the second byte with 0x100, the tint.
		bits.bytes(0x02, 0x01, 0, 0, 0, 50, 10, 20, 30, 40);
		send(client.NPC_UPDATE, bits);
	}

	@Test
	void npcsComeIntoViewMoveAndLeave() {
		addGuard();
		LocalObject guard = npc(9);
		assertNotNull(guard);
		assertArrayEquals(new int[] {9}, list());
		assertEquals("Guard", guard.definition.name);
		// Tile 50 + 3 = 53 and 50 - 2 = 48, each at 128 fine units a tile plus 64 for the middle.
		assertEquals(9, guard.index * -1651928137);
		assertEquals((53 << 7) + 64, guard.localX * 303437413);
		assertEquals((48 << 7) + 64, guard.localY * -1160761169);
		assertEquals(guard.localX, guard.tileX);
		assertEquals(50, guard.remainingCycles * -2124863453);
		assertEquals(40, guard.colorPalette.amount);
		// The scene's default pass of a draw (its marker set) places it on its tile.
		client.markerId = 1;
		ActionDefLoader.updateVisibleEntities(view, ScriptCommands2.DEFAULT_INSTANCE, 0);
		assertSame(guard, view.sceneTiles.tileGrid[0][53][48].objects[0].renderable);
		// It is drawn with its definition's model.
		assertEquals(3, guard.resolveAnimation(0).vertexCount);

		// The large view: the guard steps east (direction 4), and npc 12 comes in 40 tiles east
		// and 30 south of the player, in 8-bit offsets.
		WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().bits(1, 1).bits(1, 0).bits(2, 1).bits(3, 4).align();
		// 8-bit offsets: 50 + 40 = 90 and 50 - 30 = 20 (-30 goes out as 226).
		add(count(bits, 1), 12, 40, -30, 8, GUARD, 0);
		send(client.NPC_UPDATE_LARGE, bits);
		// The step is queued on its route; the game cycles walk it (32 for a tile), and the scene
		// reads where it is.
		assertEquals(54, guard.pathX[0]);
		assertEquals(48, guard.pathY[0]);
		assertEquals((53 << 7) + 64, guard.localX * 303437413);
		// 4 fine units a cycle: 32 cycles make the 128 of one tile.
		for (int i = 0; i < 32; i++) {
			client.cycle += -616212187;
			guard.step(view);
		}
		assertEquals((54 << 7) + 64, guard.localX * 303437413);
		assertEquals((48 << 7) + 64, guard.localY * -1160761169);
		assertArrayEquals(new int[] {9, 12}, list());
		assertEquals((90 << 7) + 64, npc(12).localX * 303437413);
		assertEquals((20 << 7) + 64, npc(12).localY * -1160761169);

		// The guard leaves (movement 0 without a block); npc 12 is in a run that stays.
		bits = new WorldPlayerSyncTest.Bits().bits(1, 1).bits(1, 0).bits(2, 0);
		// Npc 12: a 0 bit starts a run of unchanged npcs, and the count after it, 0, adds none
		// beyond it.
		bits.bits(1, 0).bits(2, 0).align();
		count(bits, 0);
		send(client.NPC_UPDATE, bits);
		// A leaving npc is gone from both the npc table and npcIndexList.
		assertNull(npc(9));
		assertArrayEquals(new int[] {12}, list());
		assertEquals((90 << 7) + 64, npc(12).localX * 303437413);
	}

	/**
	 * After WORLD_VIEW names a world entity's view (16 tiles square, no local player in it), an
	 * addition is placed in that view from its middle tile, 8,8, and clicked as itself.
	 */
	@Test
	void anEntitysViewPlacesItsNewNpcsFromItsMiddleTile() {
		SplineExtrapolator actors = client.actors;
		client.actors = new SplineExtrapolator();
		try {
			// View id 7, which the WORLD_VIEW body below names in two bytes.
			Actor inside = client.actors.addWorldView(7, 16, 16, 4, DirectionMode.DEFAULT);
			client.handlePacket(client.WORLD_VIEW, 2, new WorldPlayerSyncTest.Bits().bytes(0, 7).buffer());
			WorldPlayerSyncTest.Bits bits = new WorldPlayerSyncTest.Bits().align();
			add(count(bits, 1), 9, 3, -2, 5, GUARD, 0);
			send(client.NPC_UPDATE, bits);
			LocalObject guard = (LocalObject) NodeTable.lookup(inside.npcs, 9);
			// From the middle tile 8,8: 8 + 3 = 11 and 8 - 2 = 6.
			assertEquals((11 << 7) + 64, guard.localX * 303437413);
			assertEquals((6 << 7) + 64, guard.localY * -1160761169);
			assertNull(npc(9));
			// Placed in the view's scene, it takes its own clicks: its tag lacks bit 19, which
			// would hand them to the entity.
			client.markerId = 1;
			ActionDefLoader.updateVisibleEntities(inside, ScriptCommands2.DEFAULT_INSTANCE, 0);
			// Bit 19 (0x80000) of the tag read back from the scene must be clear.
			assertEquals(0, inside.sceneTiles.tileGrid[0][11][6].objects[0].tag * -3451756420657839043L & 0x80000);
		} finally {
			client.actors = actors;
		}
	}

	@Test
	void updatesThatDisagreeWithTheViewAreRejected() {
		addGuard();
		// A run that skips more npcs than the view holds.
		WorldPlayerSyncTest.Bits run = new WorldPlayerSyncTest.Bits().bits(1, 0).bits(2, 1).bits(5, 1).align();
		count(run, 0);
		assertThrows(RuntimeException.class, () -> send(client.NPC_UPDATE, run));
		// An npc added under an index already in the view.
		WorldPlayerSyncTest.Bits twice = new WorldPlayerSyncTest.Bits().bits(1, 0).bits(2, 0).align();
		add(count(twice, 1), 9, 0, 0, 5, GUARD, 0);
		assertThrows(RuntimeException.class, () -> send(client.NPC_UPDATE, twice));
		// A block of a kind this client does not read (0x4) leaves its bytes over.
		WorldPlayerSyncTest.Bits block = new WorldPlayerSyncTest.Bits().bits(1, 1).bits(1, 1).bits(2, 0).align();
		count(block, 0).align().bytes(0x04, 0, 7, 0);
		assertThrows(RuntimeException.class, () -> send(client.NPC_UPDATE, block));
		// The guard is still there after all three rejected frames.
		assertNotNull(npc(9));
	}
}
