import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What components draw: a model component (type 6) shows its model, turned and zoomed, in the
 * middle of itself, after the viewport drawn before it; a tooltip component (type 8) shows its
 * tooltip once the mouse has been over it for client.tooltipDelay cycles of the input pass
 * (client.inputPass), and a component's hover colour shows while the mouse is over it.
 */
class UiComponentDrawTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
		// Built before any frame, as the assertions compare exact pixel colours.
		ColorTable.buildGammaPalette(0.8);
	}

	/** A flat square 100 on a side lying about the origin, its two faces seen from above and below, in ModelData's layout. */
	static byte[] square() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[][] vertices = {{-50, 0, -50}, {50, 0, -50}, {50, 0, 50}, {-50, 0, 50}};
		int[][] faces = {{0, 1, 2}, {0, 2, 3}, {0, 2, 1}, {0, 3, 2}};
		UiWidgetTest.short16(out, vertices.length);
		UiWidgetTest.short16(out, faces.length);
		for (int[] vertex : vertices) {
			for (int c : vertex) {
				UiWidgetTest.short16(out, c);
			}
		}
		for (int[] face : faces) {
			for (int v : face) {
				UiWidgetTest.short16(out, v);
			}
		}
		for (int i = 0; i < faces.length; i++) {
			UiWidgetTest.short16(out, 43 << 10 | 7 << 7 | 70);
		}
		// faces.length * 2 + vertices.length zero bytes, 12 here. A different count would shift
		// every field read after them.
		out.write(new byte[faces.length * 2 + vertices.length], 0, faces.length * 2 + vertices.length);
		for (int i = 0; i < faces.length; i++) {
			UiWidgetTest.short16(out, -1);
		}
		return out.toByteArray();
	}

	/**
	 * A model component in the versioned layout: model, offsets 0, turned about x by pitch, at
	 * zoom, no animation (-1).
	 */
	static byte[] modelComponent(int x, int y, int width, int height, int parent, int model, int pitch, int zoom) {
		byte[] layer = UiWidgetTest.component(0, x, y, width, height, parent, new String[0], null, null, null, null);
		// Byte 1 of the versioned record is the type. 6 turns the plain component into a model
		// component.
		layer[1] = 6;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Bytes 18 to 22 of the plain record are replaced by the model fields and a 0 byte.
		// Everything from 23 on is copied unchanged.
		out.write(layer, 0, 18);
		for (int value : new int[] {model, 0, 0, pitch, 0, 0, zoom, -1}) {
			UiWidgetTest.short16(out, value);
		}
		out.write(0);
		out.write(layer, 23, layer.length - 23);
		return out.toByteArray();
	}

	/**
	 * A component in the legacy layout: type, button type, content type 0, x, y, width, height,
	 * transparency 0, parent, text, colour, active colour 0, hover colour, no sprite, no model, no
	 * options and, for a button, the text as its tooltip.
	 */
	static byte[] legacy(int type, int button, int x, int y, int width, int height, int parent, String text, int color, int hover) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(type);
		out.write(button);
		for (int value : new int[] {0, x, y, width, height}) {
			UiWidgetTest.short16(out, value);
		}
		out.write(0);
		UiWidgetTest.int32(out, parent);
		UiWidgetTest.string(out, text);
		for (int value : new int[] {color, 0, hover, -1}) {
			UiWidgetTest.int32(out, value);
		}
		UiWidgetTest.short16(out, -1);
		out.write(0);
		if (button != 0) {
			UiWidgetTest.string(out, text);
		}
		return out.toByteArray();
	}

	@Test
	void aModelComponentShowsItsModelInItsMiddle() {
		// Group 4: the viewport at 0,0 and after it a model component at 100,100 showing model 0,
		// a square seen from straight above (pitch 512, a quarter turn) at zoom 600.
		WorldRasterTest world = new WorldRasterTest();
		world.keep();
		try {
			WorldRasterTest.place(0, 3222, 3218);
			ColorTable.context.scene = new TextureCache(new UiWidgetTest.Groups(), null, 20, 0.8, 128);
			byte[] viewport = UiWidgetTest.component(0, 0, 0, 100, 100, 4 << 16, null);
			// Bytes 2 and 3 are overwritten with 1337, high byte first, which makes this component
			// the viewport.
			viewport[2] = 1337 >> 8;
			viewport[3] = (byte) 1337;
			byte[][] none = new byte[0][];
			byte[][] group = {UiWidgetTest.component(0, 0, 0, 200, 200, -1, null), viewport,
				modelComponent(100, 100, 100, 100, 4 << 16, 0, 512, 600)};
			NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(none, none, none, none, group),
					new UiWidgetTest.Groups(new byte[][] {square()}), null, null, null);
			int[] pixels = draw(4);
			// 100 units at depth 600 with a scale of 512 are about 85 pixels: the square covers
			// the middle of the component, not its corners.
			assertNotEquals(0, pixels[150 * 200 + 150]);
			assertNotEquals(0, pixels[110 * 200 + 110]);
			// Centred at 150 and about 85 pixels across, the square spans roughly 107 to 193. So
			// 110 falls inside it and 102 and 198 outside.
			assertEquals(0, pixels[102 * 200 + 102]);
			assertEquals(0, pixels[198 * 200 + 198]);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			world.restore();
		}
	}

	/** The input pass of a game cycle over group 5, the mouse at x, y. */
	static void inputPass(int x, int y) {
		InputState.mouseX = x * 1741821697;
		InputState.mouseY = y * -1083671455;
		client.inputPass();
	}

	/** A frame of the group, 200 by 200. */
	static int[] draw(int group) {
		int[] pixels = new int[200 * 200];
		Rasterizer.setRasterBuffer(pixels, 200, 200, null);
		// Forces a full redraw, so each call gives a whole frame in its fresh buffer.
		client.redrawAll = true;
		InterfaceRenderer.draw(group, 0, 0, 200, 200, 0, 0, -1, (byte) 0);
		return pixels;
	}

	/**
	 * Group 5: a layer holding, in the legacy layout, a button (a red box, green while the mouse
	 * is over it) and a tooltip component at 100,10 saying "Tip".
	 */
	Object[] group5() {
		// Every static changed below is kept here for restore to put back.
		Object[] kept = {client.rootInterface, DialogHost.canvasWidth, Viewport.height, FontStore.defaultFont};
		byte[][] none = new byte[0][];
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 200, 200, -1, null),
			legacy(3, 3, 10, 10, 50, 20, 5 << 16, "", 0xff0000, 0x00ff00),
			legacy(8, 3, 100, 10, 50, 20, 5 << 16, "Tip", 0, 0)};
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(none, none, none, none, none, group), null, null, null, null);
		// The button's menu entry is checked against the world view, as in the game.
		client.actors = new SplineExtrapolator();
		client.actors.createSelectedView(104, 104, 4, 0);
		client.rootInterface = 5 * 2064660069;
		DialogHost.canvasWidth = 200 * -1645855529;
		Viewport.height = 200 * -2110936663;
		byte[] metrics = new byte[257];
		java.util.Arrays.fill(metrics, (byte) 6);
		metrics[256] = 10;
		FontStore.defaultFont = new RendererRef(metrics);
		return kept;
	}

	void restore(Object[] kept) {
		// The mouse is moved off every component first, so no hover or tooltip state carries into
		// the next test.
		inputPass(-1, -1);
		client.rootInterface = (Integer) kept[0];
		DialogHost.canvasWidth = (Integer) kept[1];
		Viewport.height = (Integer) kept[2];
		FontStore.defaultFont = (RendererRef) kept[3];
		MenuController.closeMenu((byte) 0);
	}

	@Test
	void aTooltipShowsOnceTheMouseHasStayedOverItsComponent() {
		Object[] kept = group5();
		try {
			int delay = client.tooltipDelay * 403913315;
			assertTrue(delay > 0);
			// Under the component, right-aligned 5 pixels in from its right edge: the box.
			int box = 37 * 200 + 123;
			// For the first delay passes over the component the box stays empty. It shows only on
			// the pass after them.
			for (int cycle = 0; cycle < delay; cycle++) {
				inputPass(120, 20);
				assertEquals(0, draw(5)[box]);
			}
			inputPass(120, 20);
			assertEquals(0xffffa0, draw(5)[box]);
			// Moving within the same component keeps the tooltip and does not restart the delay.
			inputPass(121, 21);
			assertEquals(0xffffa0, draw(5)[box]);
			// The mouse leaves: gone, and back over it the delay starts again.
			inputPass(180, 100);
			assertEquals(0, draw(5)[box]);
			// One pass after coming back is not enough: the count started again when the mouse
			// left.
			inputPass(120, 20);
			assertEquals(0, draw(5)[box]);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			restore(kept);
		}
	}

	@Test
	void aHoverColourShowsWhileTheMouseIsOverItsComponent() {
		Object[] kept = group5();
		try {
			inputPass(30, 20);
			// 10,10 is the button's top-left pixel. The mouse at 30,20 lies inside its 50 by 20
			// box.
			assertEquals(0x00ff00, draw(5)[10 * 200 + 10]);
			inputPass(180, 100);
			assertEquals(0xff0000, draw(5)[10 * 200 + 10]);
			assertTrue(callbacks.errors.isEmpty(), callbacks.errors.toString());
		} finally {
			restore(kept);
		}
	}
}
