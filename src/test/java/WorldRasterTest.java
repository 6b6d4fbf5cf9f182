import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The software renderer: a model drawn into a sprite canvas the way item icons are made
 * (Rasterizer target, ColorTable clip and centre, Cursor.render), triangles clipped at the raster
 * borders, and sprites with transparent pixels.
 */
class WorldRasterTest {

	@BeforeAll
	static void palette() {
		ColorTable.buildGammaPalette(0.8);
	}

	/** A model of one flat face: a triangle around the origin, pointing down the screen. */
	static Cursor triangle(int hsl) {
		Cursor model = new Cursor();
		model.vertexCount = 3;
		model.vertexX = new int[] {-100, 100, 0};
		model.vertexY = new int[] {-100, -100, 100};
		model.vertexZ = new int[] {0, 0, 0};
		model.boundingRadius = 1;
		model.faceA = new int[] {0};
		model.faceB = new int[] {1};
		model.faceC = new int[] {2};
		model.faceColors1 = new int[] {hsl};
		model.faceColors2 = new int[] {hsl};
		model.faceColors3 = new int[] {-1};
		return model;
	}

	@Test
	void drawsAModelIntoASpriteCanvas() {
		int hsl = 20 << 10 | 5 << 7 | 64;
		Component2 canvas = new Component2(36, 32);
		Rasterizer.setRasterBuffer(canvas.pixels, 36, 32, null);
		Rasterizer.resetClip();
		ColorTable.resetClip();
		ColorTable.drawRowAt(18, 16);
		triangle(hsl).render(0, 0, 0, 0, 0, 0, 1024);
		int color = ColorTable.colorLookup[hsl];
		assertNotEquals(0, color);
		// 100 units at depth 1024 with a scale of 512 are 50 pixels: the face covers the middle.
		assertEquals(color, canvas.pixels[18 + 16 * 36]);
		assertEquals(color, canvas.pixels[18 + 1 * 36]);
		// Below the apex row the face is narrow; the corners stay empty.
		assertEquals(0, canvas.pixels[0 + 31 * 36]);
		assertEquals(0, canvas.pixels[35 + 31 * 36]);

		// A model behind the near plane is not drawn.
		Arrays.fill(canvas.pixels, 0);
		triangle(hsl).render(0, 0, 0, 0, 0, 0, 10);
		assertEquals(0, Arrays.stream(canvas.pixels).filter(p -> p != 0).count());
	}

	@Test
	void trianglesKeepToTheClip() {
		int[] pixels = new int[16 * 16];
		Rasterizer.setRasterBuffer(pixels, 16, 16, null);
		Rasterizer.setClip(4, 4, 12, 12);
		ColorTable.resetClip();
		// Far larger than the clip on every side, in clip coordinates.
		ColorTable.drawFlatTriangle(-50, 100, -50, -50, -50, 100, 0, 0, 0, 0xff0000);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				boolean inside = x >= 4 && x < 12 && y >= 4 && y < 12;
				assertEquals(inside ? 0xff0000 : 0, pixels[x + y * 16], x + "," + y);
			}
		}
		// A shaded triangle hanging over the clip's right and bottom edges.
		Arrays.fill(pixels, 0);
		int hsl = 10 << 10 | 7 << 7 | 40;
		ColorTable.drawTriangle(2, 30, 2, 2, 2, 30, 0, 0, 0, hsl, hsl, hsl);
		assertEquals(ColorTable.colorLookup[hsl], pixels[11 + 11 * 16] & 0xffffff);
		assertEquals(0, pixels[12 + 11 * 16]);
		assertEquals(0, pixels[11 + 12 * 16]);
		assertEquals(0, pixels[5 + 5 * 16]);
	}

	@Test
	void spritesSkipTransparentPixelsAndClip() {
		int[] pixels = new int[8 * 8];
		Arrays.fill(pixels, 0x123456);
		Rasterizer.setRasterBuffer(pixels, 8, 8, null);
		Component2 sprite = new Component2(3, 3);
		Arrays.fill(sprite.pixels, 0xabcdef);
		sprite.pixels[4] = 0;
		// Hanging over the top-left corner: only its bottom-right 2x2 is on the raster.
		sprite.drawAt(-1, -1);
		assertEquals(0xabcdef, pixels[1 + 0 * 8]);
		assertEquals(0xabcdef, pixels[0 + 1 * 8]);
		assertEquals(0x123456, pixels[0 + 0 * 8]);
		assertEquals(0x123456, pixels[2 + 2 * 8]);
		// Its frame offset moves it, and the far corner clips too.
		sprite.xOffset = 1;
		sprite.drawAt(5, 5);
		assertEquals(0xabcdef, pixels[7 + 7 * 8]);
		assertEquals(0x123456, pixels[5 + 5 * 8]);
		assertEquals(0x123456, pixels[7 + 6 * 8]);
	}

	@Test
	void drawsTheGroundOfAShadedRegionInsideTheViewport() {
		Actor view = new Actor(0, 104, 104, 4, DirectionMode.DEFAULT);
		MapUtil.allocateRegionArrays();
		EventSink grass = new EventSink();
		grass.rgb = 0x40a040;
		EventSink.postDecode(grass, (short) 0);
		EventSink.cache.store(grass, 0L);
		// Underlay 1 and height 10 on every tile of plane 0 of the region at (20, 20).
		java.io.ByteArrayOutputStream terrain = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < 4 * 64 * 64; i++) {
			if (i < 64 * 64) {
				terrain.write(82);
				terrain.write(1);
				terrain.write(10);
			} else {
				terrain.write(0);
			}
		}
		MapUtil.loadRegionTiles(view, terrain.toByteArray(), 20, 20, 0, 0);
		MapUtil.shadeRegion(view);

		int[] pixels = new int[200 * 150];
		Rasterizer.setRasterBuffer(pixels, 200, 150, null);
		Rasterizer.setClip(10, 10, 190, 140);
		ColorTable.resetClip();
		// From 1400 units behind and above tile (52, 40), looking north and down.
		view.sceneTiles.draw(52 * 128, -1200, 40 * 128 - 700, 300, 0, 0, 0, 0, false);
		assertNotEquals(0, pixels[100 + 75 * 200]);
		assertNotEquals(0, pixels[11 + 139 * 200]);
		assertEquals(0, pixels[5 + 75 * 200]);
		assertEquals(0, pixels[100 + 145 * 200]);

		// Turned to look away from the region: tiles behind the camera are left out.
		Arrays.fill(pixels, 0);
		view.sceneTiles.draw(52 * 128, -1200, 10 * 128, 300, 1024, 0, 0, 0, false);
		assertEquals(0, Arrays.stream(pixels).filter(p -> p != 0).count());
	}
}
