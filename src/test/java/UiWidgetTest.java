import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Interfaces: components decoded by the interface cache (ItemCache) from their archive as the
 * client loads them, and an interface opened inside a component (PageLoadTask.loadScene) running
 * its components' load scripts with the event's values put in for the argument markers; the menu
 * that the input pass fills for the component under the mouse (MenuController).
 */
class UiWidgetTest {

	/**
	 * The archive of interface groups, with each group's files already in memory, by id as
	 * decodeIndex keeps them; a null group is an id that the archive skips.
	 */
	static final class Groups extends Archive {
		Groups(byte[][]... groups) {
			super(false, false);
			this.sizes = new int[groups.length];
			this.needed = new int[groups.length];
			this.subIndexes = new int[groups.length][];
			this.subObjects = new Object[groups.length][];
			this.objects = new Object[groups.length];
			for (int g = 0; g < groups.length; g++) {
				if (groups[g] == null) {
					continue;
				}
				this.sizes[this.groupCount++] = g;
				this.needed[g] = groups[g].length;
				this.subIndexes[g] = new int[groups[g].length];
				this.subObjects[g] = new Object[groups[g].length];
				for (int f = 0; f < groups[g].length; f++) {
					this.subIndexes[g][f] = f;
					this.subObjects[g][f] = groups[g][f];
				}
			}
		}

		@Override void requestEntry(int group, int guard) { }
		@Override void requestAsync(int group) { }
		@Override void requestBackground(int group) { }
		@Override void requestImmediate(int group) { }
		@Override void requestLowPriority(int group) { }
		@Override void requestWithFlag(int group, int guard) { }
		@Override int getEntryPercentAt(int group, int guard) { return 100; }
		@Override int getEntryPercent(int group) { return 100; }
	}

	/** A component in the versioned layout that CachedItem.decodeVersioned reads. */
	static byte[] component(int type, int x, int y, int width, int height, int parent, Object[] onLoad) {
		return component(type, x, y, width, height, parent, onLoad, null);
	}

	/** As component, with the event handler (the one script ops 1927/2927 queue) too. */
	static byte[] component(int type, int x, int y, int width, int height, int parent, Object[] onLoad, Object[] onEvent) {
		return component(type, x, y, width, height, parent, onLoad, null, onEvent);
	}

	/** As component, with the release handler and the event handler. */
	static byte[] component(int type, int x, int y, int width, int height, int parent, Object[] onLoad, Object[] onRelease,
			Object[] onEvent) {
		return component(type, x, y, width, height, parent, new String[] {"Select"}, onLoad, null, onRelease, onEvent);
	}

	/** As component, with its options and its press handler. */
	static byte[] component(int type, int x, int y, int width, int height, int parent, String[] options, Object[] onLoad,
			Object[] onPress, Object[] onRelease, Object[] onEvent) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(255);
		out.write(type);
		short16(out, 0);
		short16(out, x);
		short16(out, y);
		short16(out, width);
		short16(out, height);
		out.write(0);
		out.write(0);
		int32(out, parent);
		if (type == 0) {
			short16(out, 0);
			short16(out, 0);
			out.write(0);
		} else if (type == 3) {
			int32(out, 0xff0000);
			out.write(1);
			out.write(0);
		} else if (type == 4) {
			short16(out, -1);
			string(out, "Hello");
			out.write(12);
			out.write(1);
			out.write(1);
			out.write(0);
			int32(out, 0xffff00);
		}
		out.write(options.length);
		for (String option : options) {
			string(out, option);
		}
		handler(out, onLoad);
		// press .. option; the release handler is the third, the event handler the tenth, and the
		// var, item and stat change handlers (11th to 13th) are each followed by their triggers.
		for (int i = 1; i <= 27; i++) {
			handler(out, i == 1 ? onPress : i == 3 ? onRelease : i == 10 ? onEvent : null);
			if (i >= 11 && i <= 13) {
				out.write(0);
			}
		}
		return out.toByteArray();
	}

	static void handler(ByteArrayOutputStream out, Object[] args) {
		if (args == null) {
			out.write(0);
			return;
		}
		out.write(args.length);
		for (Object arg : args) {
			if (arg instanceof Integer) {
				out.write(0);
				int32(out, (Integer) arg);
			} else {
				out.write(1);
				string(out, (String) arg);
			}
		}
	}

	static void short16(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	static void int32(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24); out.write(value >>> 16); out.write(value >>> 8); out.write(value);
	}

	static void string(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		out.write(bytes, 0, bytes.length);
		out.write(0);
	}

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		// The menu entries the input pass adds are checked against the world view, as in the game.
		client.actors = new SplineExtrapolator();
		client.actors.createSelectedView(104, 104, 4, 0);
	}

	@Test
	void openedInterfaceRunsItsLoadScriptWithTheEventValues() {
		// Script 9200: local int 0 (the component id the marker stood for) plus local int 1, and
		// the string argument joined to "!".
		UiTestSupport.load(9200, UiTestSupport.script(2, 1, 2, 1,
				UiTestSupport.op(33, 0), UiTestSupport.op(33, 1), UiTestSupport.op(4000, 0),
				UiTestSupport.op(35, 0), UiTestSupport.op(3, "!"), UiTestSupport.op(4101, 0),
				UiTestSupport.op(21, 0)));
		byte[][] root = {component(0, 0, 0, 512, 334, -1, null)};
		byte[][] opened = {
			component(0, 10, 20, 200, 100, -1, null),
			component(4, 5, 6, 50, 20, 2 << 16, new Object[] {9200, -2147483645, 7, "hi"}),
		};
		NodeLinker.sharedStore = new ItemCache(new Groups(new byte[0][], root, opened), null, null, null, null);

		PageLoadTask.loadScene(1 << 16, 2, 0, -2000000000);

		CachedItem text = NodeLinker.sharedStore.getItem(2 << 16 | 1, 0);
		assertEquals(4, text.type * 1795407049);
		assertEquals("Hello", text.text);
		assertEquals(2 << 16 | 1, text.id * -852378921);
		assertEquals(2 << 16, text.parentId * 1399008907);
		assertEquals((2 << 16 | 1) + 7, ScriptStack.intStack[0]);
		assertEquals("hi!", ScriptStack.stringStack[0]);
		// Group 0 holds no files: a component of it is missing, not a crash.
		assertNull(NodeLinker.sharedStore.getItem(0, 0));
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		// Closed as the session's end closes it, while its group is still there.
		Point3D.handleSelection((ScriptWidget) client.subInterfaces.restart(), true, -788686614);
	}

	@Test
	void interfaceGroupDrawsIntoTheRaster() {
		byte[][] group = {component(0, 0, 0, 100, 100, -1, null), component(3, 10, 20, 30, 5, 3 << 16, null)};
		NodeLinker.sharedStore = new ItemCache(new Groups(new byte[0][], new byte[0][], new byte[0][], group), null, null, null, null);
		int[] pixels = new int[100 * 100];
		Rasterizer.setRasterBuffer(pixels, 100, 100, null);
		// A full redraw, as after a resize or on the first frame.
		client.redrawAll = true;
		InterfaceRenderer.draw(3, 0, 0, 100, 100, 0, 0, -1, (byte) 0);
		assertEquals(0xff0000, pixels[20 * 100 + 10]);
		assertEquals(0xff0000, pixels[24 * 100 + 39]);
		assertEquals(0, pixels[25 * 100 + 10]);
		assertEquals(0, pixels[20 * 100 + 40]);
		assertEquals(0, pixels[19 * 100 + 10]);
	}

	@Test
	void aTextInputsLettersStandTheirFontsAdvancesApart() {
		byte[][] group = {component(12, 0, 0, 100, 20, -1, null)};
		Groups archive = new Groups(new byte[0][], new byte[0][], new byte[0][], group);
		NodeLinker.sharedStore = new ItemCache(archive, null, archive, archive, null);
		// Font 9: each glyph a dot at its left; l advances 3, H, e and o 7.
		byte[] metrics = new byte[257];
		int[] zeros = new int[256];
		int[] ones = new int[256];
		byte[][] glyphs = new byte[256][];
		for (char c : "Helo".toCharArray()) {
			metrics[c] = (byte) (c == 'l' ? 3 : 7);
			ones[c] = 1;
			glyphs[c] = new byte[] {1};
		}
		NodeLinker.sharedStore.indexCache.put(new RendererRef(metrics, zeros, zeros, ones, ones, null, glyphs), 9L);
		CachedItem input = NodeLinker.sharedStore.getItem(3 << 16, 0);
		input.fontId = 9 * 410440623;
		input.color = 0xffffff * 1731560641;
		input.getTextInput(0).setText("Hello", (byte) 0);
		int[] pixels = new int[100 * 20];
		Rasterizer.setRasterBuffer(pixels, 100, 20, null);
		client.redrawAll = true;
		InterfaceRenderer.draw(3, 0, 0, 100, 20, 0, 0, -1, (byte) 0);
		java.util.List<Integer> dots = new java.util.ArrayList<>();
		for (int x = 0; x < 100; x++) {
			if (pixels[x] == 0xffffff) {
				dots.add(x);
			}
		}
		assertEquals(java.util.List.of(0, 7, 14, 17, 20), dots);
	}

	@Test
	void eventsQueuedByScriptsCarryTheirDepth() {
		byte[][] group = {component(0, 0, 0, 10, 10, -1, null, new Object[] {9211})};
		NodeLinker.sharedStore = new ItemCache(new Groups(new byte[0][], new byte[0][], new byte[0][], new byte[0][], group), null, null, null, null);
		// 9210 queues the event of component 4:0 (op 2927).
		UiTestSupport.load(9210, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, 4 << 16), UiTestSupport.op(2927, 0), UiTestSupport.op(21, 0)));
		client.pendingEvents.clear();
		ScriptEvent event = new ScriptEvent();
		event.args = new Object[] {9210};
		Packet.initWorld(event, (byte) 0);
		ScriptEvent queued = (ScriptEvent) client.pendingEvents.startFirst();
		assertEquals(9211, queued.args[0]);
		assertEquals(1, queued.depth * 777036783);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		// An event already ten deep may queue no more.
		event.depth = 10 * 1473702671;
		Packet.initWorld(event, (byte) 0);
		assertEquals(1, callbacks.errors.size());
		client.pendingEvents.clear();
	}

	/**
	 * Group 5: a layer (the drag area), a red box at 10,10 that its flags let be dragged inside
	 * the layer (depth 1, bits 17-19) and whose release script 9300 keeps its own id and the
	 * drop target's id, and a layer at 100,100 whose flags take drops (bit 20). The flags go where
	 * the input pass looks them up (InterfaceEvents.table).
	 */
	static void dragGroup(int draggedFlags) {
		UiTestSupport.load(9300, UiTestSupport.script(2, 0, 2, 0,
				UiTestSupport.op(33, 0), UiTestSupport.op(33, 1), UiTestSupport.op(21, 0)));
		byte[][] group = {
			component(0, 0, 0, 200, 200, -1, null),
			component(3, 10, 10, 20, 20, 5 << 16, null, new Object[] {9300, -2147483645, -2147483642}, null),
			component(0, 100, 100, 50, 50, 5 << 16, null),
		};
		byte[][] none = new byte[0][];
		NodeLinker.sharedStore = new ItemCache(new Groups(none, none, none, none, none, group), null, null, null, null);
		InterfaceEvents.table = new IntHashTable(32);
		client.addEventSpan(5 << 16 | 1, -1, -1, draggedFlags);
		client.addEventSpan(5 << 16 | 2, -1, -1, 1 << 20);
		client.draggedWidget = null;
		client.dragArea = null;
		client.dragging = false;
		client.dragMoved = false;
		ScriptStack.intStack[0] = -99;
	}

	/**
	 * One cycle's interface part as client.doCycle runs it, the mouse as InputState.snapshotState
	 * leaves it: the input pass over group 5, the drag step, then the pointer events and the
	 * release events' scripts.
	 */
	static void cycle(int x, int y, boolean held, boolean click) {
		cycle(5, x, y, held, click);
	}

	/** As cycle, over the given group, the script events (presses) run too. */
	static void cycle(int group, int x, int y, boolean held, boolean click) {
		InputState.mouseX = x * 1741821697;
		InputState.mouseY = y * -1083671455;
		InputState.heldButton = held ? 590021917 : 0;
		InputState.clickButton = click ? 734274053 : 0;
		InputState.clickX = x * -1531524289;
		InputState.clickY = y * -1679487841;
		PriorityLevel.flushPixels(group, 0, 0, 200, 200, 0, 0, 0);
		client.dragStep();
		for (NodeDeque queue : new NodeDeque[] {client.pointerEvents, client.scriptEvents, client.releaseEvents}) {
			for (CacheEntry2 event = queue.startFirst(); event != null; event = queue.startFirst()) {
				event.unlink();
				if (event instanceof DateValue) {
					Scheduler.handleInteraction((DateValue) event, (short) 0);
				} else {
					Packet.initWorld((ScriptEvent) event, (byte) 0);
				}
			}
		}
	}

	@Test
	void aComponentTakenByTheMouseIsDraggedAndDroppedOnATarget() {
		dragGroup(1 << 17);
		try {
			CachedItem box = NodeLinker.sharedStore.getItem(5 << 16 | 1, 0);
			// Pressed at 15,15 (5,5 into the box): taken, inside the layer, not moved yet.
			cycle(15, 15, true, true);
			assertSame(box, client.draggedWidget);
			assertSame(NodeLinker.sharedStore.getItem(5 << 16, 0), client.dragArea);
			assertFalse(client.dragMoved);
			// Held and moved over the target: the frame draws the box at the mouse, less where it
			// was taken, and no longer in its place.
			cycle(120, 120, true, false);
			assertTrue(client.dragging && client.dragMoved);
			int[] pixels = new int[200 * 200];
			Rasterizer.setRasterBuffer(pixels, 200, 200, null);
			java.util.Arrays.fill(client.redrawFlags, true);
			StringObjectSorter.scheduleLoad(5, 0, 0, 200, 200, 0, 0, -1, (byte) 0);
			assertNotEquals(0, pixels[120 * 200 + 120]);
			assertEquals(0, pixels[15 * 200 + 15]);
			// Let go there: the box's release script gets the target, and the drag is over.
			cycle(120, 120, false, false);
			assertEquals(5 << 16 | 1, ScriptStack.intStack[0]);
			assertEquals(5 << 16 | 2, ScriptStack.intStack[1]);
			assertNull(client.draggedWidget);
			assertFalse(client.dragMoved);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			InterfaceEvents.table = new IntHashTable(32);
		}
	}

	@Test
	void noDragWithoutTheFlagsDepthOrBelowTheDistance() {
		// Flags that give no depth: the press takes nothing.
		dragGroup(1);
		try {
			cycle(15, 15, true, true);
			assertNull(client.draggedWidget);
			// Taken, then moved DRAG_DISTANCE in x and y: not dragged; let go over the target,
			// no drop, and the drag is over.
			dragGroup(1 << 17);
			cycle(15, 15, true, true);
			cycle(15 + client.DRAG_DISTANCE, 15 + client.DRAG_DISTANCE, true, false);
			assertFalse(client.dragMoved);
			cycle(120, 120, false, false);
			assertEquals(-99, ScriptStack.intStack[0]);
			assertNull(client.draggedWidget);
		} finally {
			InterfaceEvents.table = new IntHashTable(32);
		}
	}

	@Test
	void anInterfaceIdTheArchiveDoesNotHoldOpensNothing() {
		// The archive's only group is 50: the root, a layer holding a red box; 999 it does not hold.
		byte[][][] groups = new byte[51][][];
		groups[50] = new byte[][] {component(0, 0, 0, 100, 100, -1, null), component(3, 10, 10, 20, 20, 50 << 16, null)};
		NodeLinker.sharedStore = new ItemCache(new Groups(groups), null, null, null, null);
		int root = client.rootInterface;
		client.rootInterface = 50 * 2064660069;
		try {
			ConfigHolder.onLoad(50, (short) 0);
			PageLoadTask.loadScene(50 << 16, 999, 0, -2000000000);
			int[] pixels = new int[100 * 100];
			Rasterizer.setRasterBuffer(pixels, 100, 100, null);
			client.redrawAll = true;
			InterfaceRenderer.draw(50, 0, 0, 100, 100, 0, 0, -1, (byte) 0);
			assertEquals(0xff0000, pixels[10 * 100 + 10]);
			// Closed as the session's end closes it.
			Point3D.handleSelection((ScriptWidget) IntHashTable.find(client.subInterfaces, 50 << 16), true, -788686614);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			client.rootInterface = root;
		}
	}

	@Test
	void anInterfaceOpenedIntoAPlainLayerIsDrawnAndTakesInput() {
		// Group 7: a layer and, at 20,20, a plain layer (no options, no press or hover handler)
		// that interface 8 is opened into; 8 holds a red box whose press script 9400 turns it green.
		UiTestSupport.load(9400, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, 0x00ff00), UiTestSupport.op(0, 8 << 16 | 1), UiTestSupport.op(2101, 0), UiTestSupport.op(21, 0)));
		String[] none = {};
		byte[][] root = {component(0, 0, 0, 200, 200, -1, none, null, null, null, null),
			component(0, 20, 20, 100, 100, 7 << 16, none, null, null, null, null)};
		byte[][] opened = {component(0, 0, 0, 100, 100, -1, none, null, null, null, null),
			component(3, 10, 10, 20, 20, 8 << 16, none, null, new Object[] {9400}, null, null)};
		byte[][] empty = new byte[0][];
		NodeLinker.sharedStore = new ItemCache(new Groups(empty, empty, empty, empty, empty, empty, empty, root, opened), null, null, null, null);
		PageLoadTask.loadScene(7 << 16 | 1, 8, 0, -2000000000);
		// The layer's action mask comes from the event settings of its children (none here), not
		// from the table of interfaces opened into components.
		assertEquals(0, BitFields.getObjectSize(NodeLinker.sharedStore.getItem(7 << 16 | 1, 0), (short) 255));
		int[] pixels = new int[200 * 200];
		Rasterizer.setRasterBuffer(pixels, 200, 200, null);
		java.util.Arrays.fill(client.redrawFlags, true);
		StringObjectSorter.scheduleLoad(7, 0, 0, 200, 200, 0, 0, -1, (byte) 0);
		assertEquals(0xff0000, pixels[30 * 200 + 30]);
		// Pressed at 35,35, inside the box: its script runs and the next frame draws it green.
		cycle(7, 35, 35, true, true);
		cycle(7, 35, 35, false, false);
		java.util.Arrays.fill(client.redrawFlags, true);
		StringObjectSorter.scheduleLoad(7, 0, 0, 200, 200, 0, 0, -1, (byte) 0);
		assertEquals(0x00ff00, pixels[30 * 200 + 30]);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		Point3D.handleSelection((ScriptWidget) IntHashTable.find(client.subInterfaces, 7 << 16 | 1), true, -788686614);
	}

	/**
	 * Group 6: a layer and a box at 10,10 with the option "Select", which the server's flags
	 * (COMPONENT_FLAGS: the box itself, bit 1 for option 1) let the input pass offer. A right-click
	 * on the box opens the menu with it above Cancel; a left click on its row runs it: the box's
	 * option script (9301, given the option's number) runs, the component option packet goes out
	 * (HslColor TYPE_9: the id, the child index, the item and the option) and the menu closes.
	 */
	@Test
	void aRightClickOpensTheMenuAndALeftClickRunsItsEntry() {
		UiTestSupport.load(9301, UiTestSupport.script(1, 0, 1, 0, UiTestSupport.op(33, 0), UiTestSupport.op(21, 0)));
		byte[] box = component(3, 10, 10, 20, 20, 6 << 16, null);
		ByteArrayOutputStream withScript = new ByteArrayOutputStream();
		withScript.write(box, 0, box.length - 1);
		handler(withScript, new Object[] {9301, -2147483644});
		byte[][] none = new byte[0][];
		byte[][] group = {component(0, 0, 0, 200, 200, -1, null), withScript.toByteArray()};
		NodeLinker.sharedStore = new ItemCache(new Groups(none, none, none, none, none, none, group), null, null, null, null);
		OutputBuffer flags = new OutputBuffer(16);
		PacketBuffer.writeInt(flags, 6 << 16 | 1, 0);
		flags.writeShort(65535, 0);
		flags.writeShort(65535, 0);
		PacketBuffer.writeInt(flags, 2, 0);
		flags.position = 0;
		client.handlePacket(client.COMPONENT_FLAGS, 12, flags);
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		FontStore.defaultFont = new RendererRef(metrics);
		client.canvasWidth = 200 * -1645855529;
		Viewport.height = 200 * -2110936663;
		int[] seed = {3, 1, 4, 1};
		client.connection.cipher = new ScrambleStream(seed);
		client.connection.packetQueue.clear();
		try {
			menuCycle(15, 15, 2);
			assertTrue(client.menuOpen);
			assertEquals(2, client.menu.optionCount * 437518483);
			assertEquals("Select", client.menu.options[1]);
			assertEquals(MenuController.cancel, client.menu.options[0]);
			// Moving about on it keeps it open, and its entries stay as they were.
			menuCycle(MenuController.x + 5, MenuController.y + 5, 0);
			assertTrue(client.menuOpen);
			assertNull(ReflectionTables.peekCache(client.connection.packetQueue));
			// The top row, under the header, is the last entry added.
			ScriptStack.intStack[0] = -99;
			menuCycle(MenuController.x + 5, MenuController.y + MenuController.HEADER + 5, 1);
			assertFalse(client.menuOpen);
			assertEquals(1, ScriptStack.intStack[0]);
			Packet packet = (Packet) ReflectionTables.peekCache(client.connection.packetQueue);
			OutputBuffer in = new OutputBuffer(16);
			System.arraycopy(packet.buffer.buffer, 0, in.buffer, 0, 10);
			in.setCipher(new ScrambleStream(seed), 0);
			assertEquals(9, in.readOpcodeByte(0));
			assertEquals(6 << 16 | 1, in.readInt(0));
			assertEquals(65535, in.readUnsignedShort());
			in.readUnsignedShort();
			assertEquals(1, in.readUnsignedByte((byte) 0));
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			client.connection.packetQueue.clear();
			client.connection.cipher = null;
			InterfaceEvents.table = new IntHashTable(32);
			FontStore.defaultFont = null;
		}
	}

	/**
	 * Group 9: a layer holding the viewport (content type 1337) and over it a layer that lets no
	 * click through (its byte in the layout 1) with the press script 9500. A left click on it runs
	 * the script; the pass drops the viewport's Walk here, so no walk goes out.
	 */
	@Test
	void aClickThatAComponentOverTheViewportTakesDoesNotWalk() {
		UiTestSupport.load(9500, UiTestSupport.script(0, 0, 0, 0, UiTestSupport.op(0, 5), UiTestSupport.op(21, 0)));
		byte[] viewport = component(0, 0, 0, 200, 200, 9 << 16, null);
		viewport[2] = 1337 >> 8;
		viewport[3] = (byte) 1337;
		byte[] button = component(0, 50, 50, 40, 20, 9 << 16, new String[0], null, new Object[] {9500}, null, null);
		button[22] = 1;
		byte[][][] groups = new byte[10][][];
		groups[9] = new byte[][] {component(0, 0, 0, 200, 200, -1, null), viewport, button};
		NodeLinker.sharedStore = new ItemCache(new Groups(groups), null, null, null, null);
		ScriptStack.intStack[0] = -99;
		try {
			menuCycle(9, 60, 60, 1);
			for (ScriptEvent event = (ScriptEvent) client.scriptEvents.startFirst(); event != null; event = (ScriptEvent) client.scriptEvents.startFirst()) {
				event.unlink();
				Packet.initWorld(event, (byte) 0);
			}
			assertEquals(5, ScriptStack.intStack[0]);
			assertEquals(1, client.menu.optionCount * 437518483);
			assertFalse(MenuController.walkPending);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			InputState.clickButton = 0;
			MenuController.closeMenu((byte) 0);
		}
	}

	/** The menu's part of a cycle of client.doCycle over group 6, with a click of the button. */
	static void menuCycle(int x, int y, int button) {
		menuCycle(6, x, y, button);
	}

	/** As menuCycle, over the given group. */
	static void menuCycle(int group, int x, int y, int button) {
		InputState.mouseX = x * 1741821697;
		InputState.mouseY = y * -1083671455;
		InputState.clickButton = button * 734274053;
		InputState.clickX = x * -1531524289;
		InputState.clickY = y * -1679487841;
		MenuController.reset();
		PriorityLevel.flushPixels(group, 0, 0, 200, 200, 0, 0, 0);
		MenuController.step();
	}
}
