import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Link components (type 11): script op 1130 links one to a JSON document that the URL fetcher
 * (CharNormalizer) fetches and ColorSumBuffer reads as CachedItem.refreshLinked polls it; op 1152
 * then answers 1, the component draws the document's image in its placement, and a click in the
 * click bounds opens the endpoint.
 */
class UiLinkTest {

	static final int GROUP = 6;

	static final int LINK = GROUP << 16 | 1;

	final List<String> opened = new ArrayList<>();

	HttpServer web;

	CharNormalizer fetcher;

	CharNormalizer saved;

	@BeforeEach
	void setUp() throws Exception {
		UiTestSupport.install();
		client.callbacks = new net.runelite.api.hooks.PrintingCallbacks() {
			@Override
			public void openUrl(String url) {
				opened.add(url);
			}
		};
		web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		String base = "http://localhost:" + web.getAddress().getPort();
		serve("/doc.json", ("{\"version\":1,\"message\":{\"images\":[{\"src\":\"" + base + "/box.png\",\"placement\":[0.5,0,1,1]}],"
				+ "\"labels\":[{\"text\":\"Hi\",\"align_x\":\"centre\",\"align_y\":\"centre\",\"font\":0}],"
				+ "\"behaviour\":{\"clickbounds\":[0,0,0.5,1],\"endpoint\":\"" + base + "/end\"},"
				+ "\"meta\":{\"shown\":true,\"title\":\"Hi\"}}}").getBytes(StandardCharsets.UTF_8));
		java.awt.image.BufferedImage box = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
		box.setRGB(0, 0, 4, 4, new int[] {0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00,
				0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00, 0x00ff00}, 0, 4);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(box, "png", png);
		serve("/box.png", png.toByteArray());
		web.start();
		fetcher = new CharNormalizer(false, 1);
		saved = FloorDecoder.normalizer;
		FloorDecoder.normalizer = fetcher;
		byte[][] group = {UiWidgetTest.component(0, 0, 0, 100, 40, -1, null), UiWidgetTest.component(11, 0, 0, 100, 40, GROUP << 16, null)};
		byte[][][] groups = new byte[GROUP + 1][][];
		java.util.Arrays.fill(groups, new byte[0][]);
		groups[GROUP] = group;
		NodeLinker.sharedStore = new ItemCache(new UiWidgetTest.Groups(groups), null, null, null, null);
		// 9400(url): links the component to url; 9401 asks op 1152 of it.
		UiTestSupport.load(9400, UiTestSupport.script(0, 1, 0, 1,
				UiTestSupport.op(35, 0), UiTestSupport.op(0, LINK), UiTestSupport.op(2130, 0), UiTestSupport.op(21, 0)));
		UiTestSupport.load(9401, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, LINK), UiTestSupport.op(2152, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9400, base + "/doc.json");
	}

	void serve(String path, byte[] body) {
		web.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@AfterEach
	void tearDown() {
		FloorDecoder.normalizer = saved;
		fetcher.close((short) 0);
		web.stop(0);
	}

	/** Polls as the layout pass does until the content has reported the given state. */
	List<Integer> pollUntil(CachedItem link, int last) throws InterruptedException {
		List<Integer> reported = new ArrayList<>();
		for (int i = 0; i < 500 && !reported.contains(last); i++) {
			if (CachedItem.refreshLinked(link, NodeLinker.sharedStore, fetcher, (byte) 0)) {
				reported.add(link.getLinkedResource((byte) 0).getStateMul());
			}
			Thread.sleep(10);
		}
		return reported;
	}

	static int ask1152() {
		UiScriptTest.run(9401);
		return ScriptStack.intStack[0];
	}

	@Test
	void linkedDocumentLoadsIsDrawnAndItsClickBoundsOpenTheEndpoint() throws Exception {
		CachedItem link = NodeLinker.sharedStore.getItem(LINK, 0);
		assertEquals(0, ask1152());

		// Parsed with its label (1), then its image has come (2); each step is reported once.
		assertEquals(List.of(1, 2), pollUntil(link, 2));
		assertTrue(CachedItem.consumeUpdate(link, (byte) 0));
		assertFalse(CachedItem.consumeUpdate(link, (byte) 0));
		assertEquals(1, ask1152());
		// The meta object's boolean is kept as 1, its text as a string.
		assertEquals(1, link.getLinkedResource((byte) 0).indexOf("shown"));
		assertEquals("Hi", link.getLinkedResource((byte) 0).getStringValue("title"));

		int[] pixels = new int[100 * 40];
		Rasterizer.setRasterBuffer(pixels, 100, 40, null);
		client.redrawAll = true;
		InterfaceRenderer.draw(GROUP, 0, 0, 100, 40, 0, 0, -1, (byte) 0);
		assertEquals(0x00ff00, pixels[20 * 100 + 75] & 0xffffff);
		assertEquals(0, pixels[20 * 100 + 25]);

		// The input pass takes a click on the link (which has no press handler); the click bounds
		// are the left half: a click there opens the endpoint, one right of it does nothing.
		UiWidgetTest.cycle(GROUP, 70, 20, false, true);
		UiWidgetTest.cycle(GROUP, 30, 20, false, true);
		assertEquals(List.of("http://localhost:" + web.getAddress().getPort() + "/end"), opened);
	}

	@Test
	void missingDocumentIsReportedOnceWithoutContent() throws Exception {
		UiScriptTest.run(9400, "http://localhost:" + web.getAddress().getPort() + "/none.json");
		CachedItem link = NodeLinker.sharedStore.getItem(LINK, 0);
		// No data (4): reported, but nothing new to show, and op 1152 stays 0.
		assertEquals(List.of(4), pollUntil(link, 4));
		assertFalse(CachedItem.consumeUpdate(link, (byte) 0));
		assertEquals(0, ask1152());
	}
}
