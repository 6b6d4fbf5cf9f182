import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The menu's entries (MenuController.run) in the target mode: a component's target entry enters
 * it, and a target entry sends its target with the selected component and ends it; and a
 * continue button's entry.
 */
class WorldMenuTest {

	/**
	 * Group 6: a layer and a text component at 10,10 ("Hello", named "Bolt") whose flags
	 * (COMPONENT_FLAGS) let it target npcs (target flag 2, bits 11 and up). A right-click on it
	 * offers its target entry (25) with its text; choosing it enters the target mode. The menu over
	 * an npc then holds "Hello Bolt -> Guard" (opcode 8) and no Walk here; a left click runs it:
	 * the npc target packet (104: the component's id, child and item, then the npc's index) goes
	 * out and the target mode ends.
	 */
	@Test
	void theTargetEntryOnAnNpcSendsItsPacketAndEndsTheSelection() {
		// The recorded host callbacks collect errors; the test ends by checking that none were
		// raised.
		UiTestSupport.Recording callbacks = UiTestSupport.install();
		// Groups takes the archive's groups in order, so only the seventh (index 6) holds
		// anything: group 6.
		byte[][] none = new byte[0][];
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 200, 200, -1, null),
			UiWidgetTest.component(4, 10, 10, 20, 20, 6 << 16, new String[0], null, null, null, null)};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(none, none, none, none, none, none, group), null, null, null, null);
		OutputBuffer flags = new OutputBuffer(16);
		// The flags body is 12 bytes: the component id, two shorts and the flag word, as the
		// length passed below says.
		PacketBuffer.writeInt(flags, 6 << 16 | 1, 0);
		flags.writeShort(65535, 0);
		flags.writeShort(65535, 0);
		PacketBuffer.writeInt(flags, 2 << 11, 0);
		// The writes moved position past the body; handlePacket reads from where position stands.
		flags.position = 0;
		client.handlePacket(client.COMPONENT_FLAGS, 12, flags);
		// The name follows the component's text in its target entries, as in "Hello Bolt ->
		// Guard".
		NodeLinker.sharedStore.getItem(6 << 16 | 1, 0).targetName = "Bolt";
		// Menu texts are measured with the default font; here every metric byte is 6.
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		FontStore.defaultFont = new RendererRef(metrics);
		client.canvasWidth = 200 * -1645855529;
		Viewport.height = 200 * -2110936663;
		// The scene and the world views are shared statics; the finally block puts these back.
		Actor scene = MapUtil2.sceneData;
		SplineExtrapolator views = client.actors;
		// The menu entries are checked against the world view, as in the game.
		client.actors = new SplineExtrapolator();
		Actor view = client.actors.createSelectedView(104, 104, 4, 0);
		int[] seed = {2, 7, 1, 8};
		// Sent packets go through this cipher; UiTestSupport.firstSent rebuilds one from the same
		// seed to read them.
		client.connection.cipher = new ScrambleStream(seed);
		// The queue is emptied so that the first packet found is this test's.
		client.connection.packetQueue.clear();
		try {
			// A right click (button 2) at 15,15 falls inside the component's 20 x 20 box at 10,10.
			UiWidgetTest.menuCycle(15, 15, 2);
			assertTrue(client.menuOpen);
			assertEquals(25, client.menu.opcodes[1]);
			assertEquals("Hello Bolt", MenuController.text(1));
			// A left click just below the open menu's header picks its first row, the entry
			// checked above.
			UiWidgetTest.menuCycle(MenuController.x + 5, MenuController.y + MenuController.HEADER + 5, 1);
			assertTrue(client.spellSelected);
			// Entering the target mode sends nothing; the packet goes only once a target is
			// chosen.
			assertNull(ReflectionTables.peekCache(client.connection.packetQueue));

			// Npc 9, "Guard", on tile 20, 30 of the scene, under the mouse.
			MapUtil2.sceneData = view;
			LocalObject npc = new LocalObject();
			npc.definition = new ObjectDef();
			npc.definition.name = "Guard";
			NodeTable.putEntry(MapUtil2.sceneData.npcs, npc, 9);
			// Tile x is in the low 7 bits, y from bit 7 and the npc index 9 from bit 20; the
			// player tag in WorldPlayerSyncTest has no 1 << 16 bit.
			ViewportTags.tagList[0] = 20 | 30 << 7 | 1 << 16 | 9L << 20 | 4095L << 52;
			ViewportTags.tagCount = 305890009;
			// Closing first drops the earlier entries, so the built menu holds only this build's.
			MenuController.closeMenu((byte) 0);
			MenuMode.buildActionMenu(100, 100, 0, 0, Integer.MAX_VALUE);
			// Two entries: the target entry and the one that is always there. Walk here is not
			// offered in the target mode.
			assertEquals(2, client.menu.optionCount * 437518483);
			assertEquals(8, client.menu.opcodes[1]);
			assertEquals("Hello Bolt<col=ffffff> -> <col=ffff00>Guard", MenuController.text(1));
			InputState.clickButton = 1 * 734274053;
			// With the menu closed, a left click runs the top entry.
			MenuController.step();

			OutputBuffer out = UiTestSupport.firstSent(seed, 11);
			assertEquals(104, out.readOpcodeByte(0));
			assertEquals(6 << 16 | 1, out.readInt(0));
			assertEquals(65535, out.readUnsignedShort());
			assertEquals(65535, out.readUnsignedShort());
			assertEquals(9, out.readUnsignedShort());
			assertFalse(client.spellSelected);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			MapUtil2.sceneData = scene;
			client.actors = views;
			// Target mode, input, tags, menu, queue and cipher are reset even when an assertion
			// fails, so later tests start clear.
			client.spellSelected = false;
			InputState.clickButton = 0;
			ViewportTags.tagCount = 0;
			MenuController.closeMenu((byte) 0);
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
			InterfaceEvents.table = new IntHashTable(32);
			FontStore.defaultFont = null;
		}
	}

	/**
	 * Group 6: a layer and, in the legacy layout, a continue button (button type 6, tooltip
	 * "Continue") at 10,10. A right-click offers its entry (30); choosing it sends the continue
	 * packet (BitReader.selectWidget: the component's id and child) and the component waits
	 * (client.pendingItem), so the entry is not offered again until the next interface opens.
	 */
	@Test
	void aContinueButtonContinuesOnceUntilTheNextInterface() {
		UiTestSupport.Recording callbacks = UiTestSupport.install();
		byte[][] none = new byte[0][];
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 200, 200, -1, null),
			UiComponentDrawTest.legacy(4, 6, 10, 10, 20, 20, 6 << 16, "Continue", 0, 0)};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(none, none, none, none, none, none, group), null, null, null, null);
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		FontStore.defaultFont = new RendererRef(metrics);
		SplineExtrapolator views = client.actors;
		client.actors = new SplineExtrapolator();
		// The menu checks entries against the selected world view, so one is needed even though
		// nothing is placed in it.
		client.actors.createSelectedView(104, 104, 4, 0);
		int[] seed = {2, 7, 1, 8};
		client.connection.cipher = new ScrambleStream(seed);
		client.connection.packetQueue.clear();
		try {
			UiWidgetTest.menuCycle(15, 15, 2);
			assertEquals(30, client.menu.opcodes[1]);
			assertEquals("Continue", MenuController.text(1));
			UiWidgetTest.menuCycle(MenuController.x + 5, MenuController.y + MenuController.HEADER + 5, 1);
			// The waiting component is held in pendingItem until the next interface opens.
			assertSame(NodeLinker.sharedStore.getItem(6 << 16 | 1, 0), client.pendingItem);
			OutputBuffer out = UiTestSupport.firstSent(seed, 9);
			assertEquals(102, out.readOpcodeByte(0));
			assertEquals(6 << 16 | 1, out.readInt(0));
			MenuController.closeMenu((byte) 0);
			UiWidgetTest.menuCycle(15, 15, 2);
			// Only the entry that is always there: the button is not offered again while it waits.
			assertEquals(1, client.menu.optionCount * 437518483);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			client.actors = views;
			// Left set, this would keep the continue entry off the menus of later tests.
			client.pendingItem = null;
			InputState.clickButton = 0;
			MenuController.closeMenu((byte) 0);
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
			FontStore.defaultFont = null;
		}
	}
}
