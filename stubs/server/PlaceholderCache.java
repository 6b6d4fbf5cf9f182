// Stand-in for the game server's data: the archives it serves, built on the fly.
package server;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * The archives the game server stand-in serves, in the layout the client's file store reads
 * (Archive.decodeIndex, Archive.unpack, Geometry.decompress):
 * <ul>
 * <li>a group's container: compression 0, the length as an int, the group's data. A group of one
 * file is that file; a group of several is the files one after the other, then for each file the
 * change in length from the file before as an int, then the chunk count 1;</li>
 * <li>archive n's index, served as group n of archive 255: a container of format 6 (the format
 * byte, the revision as an int, flags 1 when the groups have names, the group count and the group
 * ids as gaps in shorts, the name hashes, CRCs and versions as ints, the file counts and file ids
 * as gaps in shorts, the file name hashes);</li>
 * <li>the master reference, group 255 of archive 255: a container with each archive's index CRC
 * and revision as two ints, archive 0 first.</li>
 * </ul>
 * Art, maps and models cannot be had, so the content is blank: empty archives, and in the
 * archives the loading stages and the game read, the plainest groups the readers accept (see
 * standard()): the one map is flat ground to walk on.
 */
public final class PlaceholderCache {

	/**
	 * The archives the client creates: 0 to 23.
	 */
	public static final int ARCHIVE_COUNT = 24;

	private static final int REVISION = 1;

	private static final int GROUP_VERSION = 1;

	/**
	 * Group id -> group, per archive; an archive with named groups has its names in the index.
	 */
	private final Map<Integer, TreeMap<Integer, Group>> archives = new TreeMap<>();

	private static final class Group {
		final String name;
		final int[] fileIds;
		final byte[][] files;
		final String[] fileNames;

		Group(String name, int[] fileIds, byte[][] files, String[] fileNames) {
			this.name = name;
			this.fileIds = fileIds;
			this.files = files;
			this.fileNames = fileNames;
		}
	}

	public PlaceholderCache() {
		for (int i = 0; i < ARCHIVE_COUNT; i++) {
			this.archives.put(i, new TreeMap<>());
		}
	}

	/**
	 * Puts a group of one file, named (name may be null) with its file named "".
	 */
	public PlaceholderCache put(int archive, int group, String name, byte[] file) {
		return this.put(archive, group, name, new byte[][] {file});
	}

	/**
	 * Puts a group of several files, ids 0 up, each named "".
	 */
	public PlaceholderCache put(int archive, int group, String name, byte[][] files) {
		int[] fileIds = new int[files.length];
		for (int i = 0; i < fileIds.length; i++) {
			fileIds[i] = i;
		}
		return this.put(archive, group, name, fileIds, files);
	}

	/**
	 * Puts a group whose files have the given ids (ascending), each named "".
	 */
	public synchronized PlaceholderCache put(int archive, int group, String name, int[] fileIds, byte[][] files) {
		String[] fileNames = new String[files.length];
		java.util.Arrays.fill(fileNames, "");
		this.archives.computeIfAbsent(archive, a -> new TreeMap<>()).put(group, new Group(name, fileIds, files, fileNames));
		return this;
	}

	/**
	 * The first free group id of the archive.
	 */
	public synchronized int nextGroup(int archive) {
		TreeMap<Integer, Group> groups = this.archives.get(archive);
		return groups == null || groups.isEmpty() ? 0 : groups.lastKey() + 1;
	}

	/**
	 * What a request for this group gets: the container, or null when there is no such group.
	 */
	public synchronized byte[] reply(int archive, int group) {
		if (archive == 255) {
			if (group == 255) {
				return this.reference();
			}
			return this.archives.containsKey(group) ? this.index(group) : null;
		}
		TreeMap<Integer, Group> groups = this.archives.get(archive);
		Group g = groups == null ? null : groups.get(group);
		return g == null ? null : container(groupData(g.files));
	}

	byte[] reference() {
		Out out = new Out();
		for (int i = 0; i < ARCHIVE_COUNT; i++) {
			byte[] index = this.archives.containsKey(i) ? this.index(i) : null;
			out.putInt(index == null ? 0 : crc(index));
			out.putInt(index == null ? 0 : REVISION);
		}
		return container(out.toByteArray());
	}

	byte[] index(int archive) {
		TreeMap<Integer, Group> groups = this.archives.get(archive);
		boolean named = false;
		for (Group g : groups.values()) {
			named |= g.name != null;
		}
		Out out = new Out();
		out.putByte(6);
		out.putInt(REVISION);
		out.putByte(named ? 1 : 0);
		out.putShort(groups.size());
		int last = 0;
		for (int id : groups.keySet()) {
			out.putShort(id - last);
			last = id;
		}
		if (named) {
			for (Group g : groups.values()) {
				out.putInt(g.name == null ? 0 : hash(g.name));
			}
		}
		for (Group g : groups.values()) {
			out.putInt(crc(container(groupData(g.files))));
		}
		for (int i = 0; i < groups.size(); i++) {
			out.putInt(GROUP_VERSION);
		}
		for (Group g : groups.values()) {
			out.putShort(g.files.length);
		}
		for (Group g : groups.values()) {
			int lastFile = 0;
			for (int id : g.fileIds) {
				out.putShort(id - lastFile);
				lastFile = id;
			}
		}
		if (named) {
			for (Group g : groups.values()) {
				for (String fileName : g.fileNames) {
					out.putInt(hash(fileName));
				}
			}
		}
		return container(out.toByteArray());
	}

	static byte[] groupData(byte[][] files) {
		if (files.length == 1) {
			return files[0];
		}
		Out out = new Out();
		for (byte[] file : files) {
			out.putBytes(file);
		}
		int previous = 0;
		for (byte[] file : files) {
			out.putInt(file.length - previous);
			previous = file.length;
		}
		out.putByte(1);
		return out.toByteArray();
	}

	/**
	 * An uncompressed container of data.
	 */
	public static byte[] container(byte[] data) {
		Out out = new Out();
		out.putByte(0);
		out.putInt(data.length);
		out.putBytes(data);
		return out.toByteArray();
	}

	public static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	/**
	 * The name hash the client looks names up by: 31 * hash + character over the lower-case name.
	 */
	public static int hash(String name) {
		String lower = name.toLowerCase();
		int hash = 0;
		for (int i = 0; i < lower.length(); i++) {
			hash = hash * 31 + lower.charAt(i);
		}
		return hash;
	}

	// -- the placeholder content

	/**
	 * The group id in archive 8 of the first of the eleven sprite sets the defaults record names;
	 * the others follow it.
	 */
	static final int FIRST_SPRITE_SET = 0;

	static final String[] FONTS = {"p11_full", "p12_full", "b12_full", "verdana_11pt_regular", "verdana_13pt_regular",
			"verdana_15pt_regular"};

	static final String[] TITLE_SPRITES = {"logo", "titlebox", "titlebutton", "titlebutton_large", "play_now_text",
			"titlebutton_wide42,1", "runes", "title_mute", "options_radio_buttons,0", "options_radio_buttons,2",
			"options_radio_buttons,4", "options_radio_buttons,6"};

	/**
	 * What the loading stages, the title screen and the game read, in the plainest form: every
	 * archive empty but these groups.
	 * <ul>
	 * <li>archive 17 (defaults): the record naming the eleven sprite sets (opcode 2 with eleven
	 * group ids of archive 8, then 0). The client reads it as id 3, which in an archive of one
	 * group is the file of that id, so it is file 3 of group 0;</li>
	 * <li>archive 8 (sprites): those eleven sets and the title screen's sprites by name, each a
	 * blank sprite of one transparent pixel, but for the login box ("titlebox", 360 by 200) and
	 * its buttons ("titlebutton", 150 by 40), plain boxes with a border; and the glyph sheets of
	 * the six fonts by name, 256 frames each, drawn from a font of this machine (blank frames if
	 * it has none);</li>
	 * <li>archive 13 (fonts): each font's metrics under the same group id as its glyph sheet: 256
	 * advances and the ascent;</li>
	 * <li>archive 10 (binary): "title.jpg", a plain dark grey JPEG of 383 by 503 (the left half of
	 * the title area; the client mirrors it for the right half), and "huffman", 256 code lengths
	 * of 8 (each byte its own code);</li>
	 * <li>archive 3 (interfaces): the root interface GameSession sends, group ROOT_INTERFACE: a
	 * layer the size of the game area (765 by 503) holding the viewport component (content type
	 * 1337) where the client draws it by default, at 4, 4, 512 by 334; both plain, with no
	 * options and no handlers;</li>
	 * <li>archive 5 (maps): the terrain of the region the start tile lies in ("m50_50"), flat
	 * ground of underlay 1 on plane 0, so that there are tiles to click and walk on; archive 2
	 * (config) group 1: that underlay, plain grey.</li>
	 * <li>the local player's look (the appearance GameSession sends): archive 2 group 3 (identity
	 * kits) file FIGURE_KIT, a kit of one model (opcode 2), and that model, archive 7 group
	 * FIGURE_MODEL: a plain box of one colour (figure()).</li>
	 * </ul>
	 */
	public static PlaceholderCache standard() {
		PlaceholderCache cache = new PlaceholderCache();
		Out defaults = new Out();
		defaults.putByte(2);
		for (int i = 0; i < 11; i++) {
			defaults.putShort(FIRST_SPRITE_SET + i);
			// Set 9 is the scrollbar's arrows: ChatPacket.drawScrollbar draws its frames 0 and 1;
			// set 8 the map dots, of which the minimap draws frames 0 and 1.
			cache.put(8, FIRST_SPRITE_SET + i, null, blankSprite(i == 9 || i == 8 ? 2 : 1));
		}
		defaults.putByte(0);
		cache.put(17, 0, null, new int[] {3}, new byte[][] {defaults.toByteArray()});
		// "runes" has as many blank frames as the flames (FireEffect.updateFire) read: twelve.
		for (String name : TITLE_SPRITES) {
			byte[] sprite = name.equals("titlebox") ? boxSprite(360, 200, 0x181818, 0x808080)
					: name.equals("titlebutton") ? boxSprite(150, 40, 0x303030, 0xa0a0a0)
					: blankSprite(name.equals("runes") ? 12 : 1);
			cache.put(8, cache.nextGroup(8), name, sprite);
		}
		for (int i = 0; i < FONTS.length; i++) {
			int group = cache.nextGroup(8);
			byte[][] font = fontSprite(FONT_SIZES[i], FONTS[i].startsWith("b"));
			cache.put(8, group, FONTS[i], font[0]);
			cache.put(13, group, FONTS[i], font[1]);
		}
		cache.put(10, cache.nextGroup(10), "title.jpg", plainJpeg(383, 503, 0x202020));
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		cache.put(10, cache.nextGroup(10), "huffman", lengths);
		cache.put(3, ROOT_INTERFACE, null, new byte[][] {component(0, 0, 0, 765, 503, -1),
				component(1337, 4, 4, 512, 334, ROOT_INTERFACE << 16)});
		cache.put(5, cache.nextGroup(5), "m" + (GameSession.START_X >> 6) + "_" + (GameSession.START_Y >> 6), flatTerrain());
		cache.put(2, 1, null, new byte[] {1, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0});
		cache.put(2, 3, null, new int[] {FIGURE_KIT}, new byte[][] {{2, 1, 0, FIGURE_MODEL, 0}});
		cache.put(7, FIGURE_MODEL, null, figure());
		return cache;
	}

	/**
	 * The identity kit the local player wears, and the model it names.
	 */
	static final int FIGURE_KIT = 0;
	static final int FIGURE_MODEL = 0;

	/**
	 * A plain figure in the layout ModelData reads: a box 80 wide and deep and 200 high standing
	 * on the ground (up is negative y), its twelve faces of one colour (16-bit HSL, a plain blue),
	 * opaque, priority 0, no labels and no textures.
	 */
	static byte[] figure() {
		int[][] vertices = {{-40, 0, -40}, {40, 0, -40}, {40, 0, 40}, {-40, 0, 40},
				{-40, -200, -40}, {40, -200, -40}, {40, -200, 40}, {-40, -200, 40}};
		int[][] faces = {{0, 2, 1}, {0, 3, 2}, {4, 5, 6}, {4, 6, 7}, {0, 1, 5}, {0, 5, 4}, {1, 2, 6}, {1, 6, 5},
				{2, 3, 7}, {2, 7, 6}, {3, 0, 4}, {3, 4, 7}};
		Out out = new Out();
		out.putShort(vertices.length);
		out.putShort(faces.length);
		for (int[] vertex : vertices) {
			for (int c : vertex) {
				out.putShort(c);
			}
		}
		for (int[] face : faces) {
			for (int v : face) {
				out.putShort(v);
			}
		}
		for (int i = 0; i < faces.length; i++) {
			out.putShort(43 << 10 | 7 << 7 | 70);
		}
		out.putBytes(new byte[faces.length * 2 + vertices.length]);
		for (int i = 0; i < faces.length; i++) {
			out.putShort(-1);
		}
		return out.toByteArray();
	}

	/**
	 * The group of the root interface.
	 */
	static final int ROOT_INTERFACE = 0;

	/**
	 * A layer (type 0) in the layout CachedItem.decodeVersioned reads: the marker 255, the type,
	 * the content type, x, y, width and height, both size modes 0, the parent, no scrolling, no
	 * options and none of the 31 handler and trigger counts.
	 */
	static byte[] component(int contentType, int x, int y, int width, int height, int parent) {
		Out out = new Out();
		out.putByte(255);
		out.putByte(0);
		out.putShort(contentType);
		out.putShort(x);
		out.putShort(y);
		out.putShort(width);
		out.putShort(height);
		out.putByte(0);
		out.putByte(0);
		out.putInt(parent);
		out.putShort(0);
		out.putShort(0);
		out.putByte(0);
		out.putByte(0);
		out.putBytes(new byte[31]);
		return out.toByteArray();
	}

	/**
	 * The terrain of a region as MapUtil.decodeTile reads it, tile by tile over the four planes:
	 * on plane 0 underlay 1 (opcode 82) and height 0 (opcode 1), above it nothing (opcode 0).
	 */
	static byte[] flatTerrain() {
		Out out = new Out();
		for (int tile = 0; tile < 64 * 64; tile++) {
			out.putBytes(new byte[] {82, 1, 0});
		}
		out.putBytes(new byte[3 * 64 * 64]);
		return out.toByteArray();
	}

	/**
	 * A sprite set of the given number of frames, each one transparent pixel: the frames' pixels
	 * (a flags byte and the pixel), then the palette (none but the transparent entry), the canvas
	 * size, the palette size less one, the x and y offsets, widths and heights, and the frame count.
	 */
	static byte[] blankSprite(int frames) {
		Out out = new Out();
		for (int i = 0; i < frames; i++) {
			out.putByte(0);
			out.putByte(0);
		}
		out.putShort(1);
		out.putShort(1);
		out.putByte(0);
		for (int table = 0; table < 4; table++) {
			for (int i = 0; i < frames; i++) {
				out.putShort(table < 2 ? 0 : 1);
			}
		}
		out.putShort(frames);
		return out.toByteArray();
	}

	/**
	 * The pixel sizes of FONTS.
	 */
	static final int[] FONT_SIZES = {11, 12, 12, 11, 13, 15};

	/**
	 * A sprite of one frame, width by height, filled with fill inside a border of one pixel.
	 */
	static byte[] boxSprite(int width, int height, int fill, int border) {
		Out out = new Out();
		out.putByte(0);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				out.putByte(x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 2 : 1);
			}
		}
		out.putMedium(fill);
		out.putMedium(border);
		out.putShort(width);
		out.putShort(height);
		out.putByte(2);
		out.putShort(0);
		out.putShort(0);
		out.putShort(width);
		out.putShort(height);
		out.putShort(1);
		return out.toByteArray();
	}

	/**
	 * A font of the given pixel size drawn from the sans serif font of this machine: the glyph
	 * sheet (a frame per Windows-1252 code, cut to the glyph's ink, its offsets from the top left
	 * of the line; a frame of one transparent pixel for a code with no glyph) and the metrics
	 * (256 advances, then the ascent). Blank glyphs when this machine has no font.
	 */
	static byte[][] fontSprite(int size, boolean bold) {
		int[] xs = new int[256];
		int[] ys = new int[256];
		int[] widths = new int[256];
		int[] heights = new int[256];
		byte[][] pixels = new byte[256][];
		byte[] metrics = new byte[257];
		int lineHeight = 1;
		try {
			java.awt.Font font = new java.awt.Font(java.awt.Font.SANS_SERIF, bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN, size);
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size * 3, size * 3, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setFont(font);
			java.awt.FontMetrics fm = g.getFontMetrics();
			int ascent = fm.getAscent();
			lineHeight = ascent + fm.getDescent();
			metrics[256] = (byte) ascent;
			java.nio.charset.Charset cp1252 = java.nio.charset.Charset.forName("windows-1252");
			for (int code = 32; code < 256; code++) {
				if (code >= 127 && code < 160) {
					continue;
				}
				char c = new String(new byte[] {(byte) code}, cp1252).charAt(0);
				metrics[code] = (byte) fm.charWidth(c);
				g.setColor(java.awt.Color.BLACK);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.setColor(java.awt.Color.WHITE);
				g.drawString(String.valueOf(c), 0, ascent);
				int left = image.getWidth();
				int top = image.getHeight();
				int right = -1;
				int bottom = -1;
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						if ((image.getRGB(x, y) & 0xff) >= 128) {
							left = Math.min(left, x);
							top = Math.min(top, y);
							right = Math.max(right, x);
							bottom = Math.max(bottom, y);
						}
					}
				}
				if (right < 0) {
					continue;
				}
				xs[code] = left;
				ys[code] = top;
				widths[code] = right - left + 1;
				heights[code] = bottom - top + 1;
				pixels[code] = new byte[widths[code] * heights[code]];
				for (int y = 0; y < heights[code]; y++) {
					for (int x = 0; x < widths[code]; x++) {
						if ((image.getRGB(left + x, top + y) & 0xff) >= 128) {
							pixels[code][y * widths[code] + x] = 1;
						}
					}
				}
			}
			g.dispose();
		} catch (Throwable noFont) {
			java.util.Arrays.fill(pixels, null);
			java.util.Arrays.fill(widths, 0);
			java.util.Arrays.fill(heights, 0);
		}
		Out out = new Out();
		for (int code = 0; code < 256; code++) {
			if (pixels[code] == null) {
				xs[code] = 0;
				ys[code] = 0;
				widths[code] = 1;
				heights[code] = 1;
				pixels[code] = new byte[1];
			}
			out.putByte(0);
			out.putBytes(pixels[code]);
		}
		out.putMedium(0xffffff);
		out.putShort(size * 3);
		out.putShort(lineHeight);
		out.putByte(1);
		for (int[] table : new int[][] {xs, ys, widths, heights}) {
			for (int code = 0; code < 256; code++) {
				out.putShort(table[code]);
			}
		}
		out.putShort(256);
		return new byte[][] {out.toByteArray(), metrics};
	}

	static byte[] plainJpeg(int width, int height, int rgb) {
		try {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "jpg", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static final class Out extends ByteArrayOutputStream {
		void putByte(int value) {
			this.write(value);
		}

		void putShort(int value) {
			this.write(value >> 8);
			this.write(value);
		}

		void putMedium(int value) {
			this.write(value >> 16);
			this.putShort(value & 0xffff);
		}

		void putInt(int value) {
			this.putShort(value >>> 16);
			this.putShort(value & 0xffff);
		}

		void putBytes(byte[] data) {
			this.write(data, 0, data.length);
		}
	}
}
