// Stand-in for a linked web document: the plain JSON document and image that the web server
// stand-in serves for a link component (type 11) to show.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * A document in the layout that the client's OverlayConfig reads below version 2: a message with
 * one image (a plain box) on the left, one label on the right, and a click behaviour over the whole
 * component whose endpoint is the web server's /link/ path. Placements are left, top, right and
 * bottom as fractions of the component.
 */
public final class LinkDocument {

	static final String PATH = "/link/document.json";

	static final String IMAGE_PATH = "/link/image.png";

	/**
	 * Serves the document and its image on web, whose addresses it gives as host and web's port.
	 */
	public static void register(WebServer web, String host) {
		String base = "http://" + host + ":" + web.getPort();
		String json = "{\"version\":1,\"message\":{"
				+ "\"images\":[{\"src\":\"" + base + IMAGE_PATH + "\",\"placement\":[0.05,0.1,0.35,0.9]}],"
				+ "\"labels\":[{\"text\":\"Linked content\",\"align_x\":\"centre\",\"align_y\":\"centre\",\"font\":2,"
				+ "\"placement\":[0.4,0,1,1]}],"
				+ "\"behaviour\":{\"clickbounds\":[0,0,1,1],\"endpoint\":\"" + base + "/link/\"}}}";
		byte[] document = json.getBytes(StandardCharsets.UTF_8);
		byte[] image = box(64, 32, 0x3366cc);
		web.serve(PATH, "application/json", () -> document);
		web.serve(IMAGE_PATH, "image/png", () -> image);
	}

	static byte[] box(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return png.toByteArray();
	}

	private LinkDocument() {
	}
}
