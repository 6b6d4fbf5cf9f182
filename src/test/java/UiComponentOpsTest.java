import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Script ops on components, run as a component's event runs its script: children created by a
 * script (100) and the component ops that read and write them (1300, 1801, 205), and the size
 * modes (2122, 2123) that a layer's new scroll size (2120) lays its group out by.
 */
class UiComponentOpsTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
	}

	static Object[] op(int opcode, Object operand) {
		return UiTestSupport.op(opcode, operand);
	}

	static void run(int script) {
		ScriptEvent event = new ScriptEvent();
		event.args = new Object[] {script};
		// The script id goes in args[0], the way a component's event hands its script to the
		// interpreter.
		Packet.initWorld(event, (byte) 0);
	}

	/** Group 3: a root layer and, inside it, the given component. */
	static void serve(byte[] component) {
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 300, 200, -1, null), component};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(new byte[0][], new byte[0][], new byte[0][], group), null, null, null, null);
	}

	@Test
	void aCreatedChildBelongsToItsLayerAndReadsBackItsOption() {
		// The group sits above bit 16 and the index below it. 3 << 16 | 1 is the component that
		// serve adds after the root layer.
		int layer = 3 << 16 | 1;
		serve(UiWidgetTest.component(0, 10, 10, 100, 50, 3 << 16, null));
		// 9330: a rectangle created in slot 0 of the layer (100), its option 1 set (1300) and read
		// (1801), then its owner made the current component (205).
		UiTestSupport.load(9330, UiTestSupport.script(0, 0, 0, 0,
				op(0, layer), op(0, 3), op(0, 0), op(0, 0), op(100, 0),
				op(3, "Take"), op(0, 1), op(1300, 0),
				op(0, 1), op(1801, 0),
				op(205, 0), op(21, 0)));
		run(9330);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		CachedItem owner = NodeLinker.sharedStore.getItem(layer, 0);
		CachedItem child = owner.children[0];
		assertEquals(layer, child.parentId * 1399008907);
		assertEquals("Take", ScriptStack.stringStack[0]);
		assertEquals(1, ScriptStack.intStack[0]);
		assertSame(owner, PendingWidgetHolder.sharedModel);
	}

	@Test
	void sizeModesSetByAScriptSizeTheComponentByItsParent() {
		int rect = 3 << 16 | 1;
		serve(UiWidgetTest.component(3, 0, 150, 40, 150, 3 << 16, null));
		// 9331: width and height mode 1 (the parent's less the raw size), then the root layer's
		// scroll size, which lays its group out again.
		UiTestSupport.load(9331, UiTestSupport.script(0, 0, 0, 0,
				op(0, 1), op(0, rect), op(2122, 0),
				op(0, 1), op(0, rect), op(2123, 0),
				op(0, 0), op(0, 0), op(0, 3 << 16), op(2120, 0), op(21, 0)));
		run(9331);
		assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		CachedItem component = NodeLinker.sharedStore.getItem(rect, 0);
		// Mode 1 takes the raw size from the parent's: 300 - 40 = 260 wide, and 200 - 150 = 50
		// high.
		assertEquals(260, component.width * 469894397);
		assertEquals(50, component.height * 1156037777);
	}
}
