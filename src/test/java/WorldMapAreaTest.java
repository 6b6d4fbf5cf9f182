import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A world map area decoded as the world map decodes it (WorldMapArea.readFromBuffer, which
 * ZoneSet.decode reads its header with), and the lookups the world map scripts make on it.
 */
class WorldMapAreaTest {

	/** An area "Main" with a region of type 0 (two squares moved) and one of type 1 (a block). */
	static PacketBuffer areaData() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("Main");
		out.write(0);
		out.writeBytes("Surface");
		out.write(0);
		out.writeInt(1 << 28 | 3200 << 14 | 3300);   // the centre: plane 1, (3200, 3300)
		out.writeInt(5);                               // offset x
		out.writeInt(-6);                              // offset y
		out.write(0);
		out.write(1);                                  // members
		out.write(4);                                  // zoom
		out.write(2);                                  // two regions
		// Type 0: planes 0..0, squares (30, 70) and (31, 70) shown at (40, 50) and (41, 50).
		out.write(0);
		out.write(0);
		out.write(1);
		out.writeShort(30);
		out.writeShort(70);
		out.write(2);
		out.write(1);
		out.writeShort(40);
		out.writeShort(50);
		// Type 1: planes 0..3, squares (48, 48)..(49, 49) shown at (60, 60)..(61, 61).
		out.write(1);
		out.write(0);
		out.write(4);
		out.writeInt(48);
		out.writeInt(48);
		out.writeInt(49);
		out.writeInt(49);
		out.writeInt(60);
		out.writeInt(60);
		out.writeInt(61);
		out.writeInt(61);
		return new PacketBuffer(bytes.toByteArray());
	}

	@Test
	void decodesAnAreaAndMapsItsRegions() throws IOException {
		WorldMapArea area = new WorldMapArea();
		area.readFromBuffer(areaData(), 7, 0);
		assertEquals("Main", area.getName(0));
		assertEquals("Surface", area.getLabel(0));
		assertTrue(area.isMembers(0));
		assertEquals(4, area.getZoom(0));
		assertEquals(7, area.getRevision(0));
		assertEquals(1, area.getCenterPlane());
		assertEquals(3200, WorldMapArea.getCenterX(area, 0));
		assertEquals(-6, WorldMapArea.getOffsetYStatic(area, 0));
		// The bounds cover both regions, in map squares.
		assertEquals(40, WorldMapArea.getMinX(area, 0));
		assertEquals(61, WorldMapArea.getMaxXStatic(area, (byte) 0));
		assertEquals(50, area.getMinY(0));
		assertEquals(61, area.getMaxY((byte) 0));

		// Map position of a source tile, and back.
		assertTrue(area.containsPosition(0, 31 * 64 + 5, 70 * 64 + 9, (byte) 0));
		assertArrayEquals(new int[] {41 * 64 + 5, 50 * 64 + 9}, area.getRegionPixels(0, 31 * 64 + 5, 70 * 64 + 9, (byte) 1));
		Coord back = area.getRegionCenter(41 * 64 + 5, 50 * 64 + 9, 0);
		assertEquals(31 * 64 + 5, back.x * 1526442279);
		assertEquals(70 * 64 + 9, back.y * 1470369101);
		assertArrayEquals(new int[] {60 * 64 + 3, 61 * 64 + 7}, area.getRegionPixels(2, 48 * 64 + 3, 49 * 64 + 7, (byte) 1));
		Coord block = area.getRegionCenter(61 * 64, 60 * 64 + 63, 0);
		assertEquals(49 * 64, block.x * 1526442279);
		assertEquals(48 * 64 + 63, block.y * 1470369101);
	}

	@Test
	void regionEdgesAndPlanesBound() throws IOException {
		WorldMapArea area = new WorldMapArea();
		area.readFromBuffer(areaData(), 7, 0);
		// Type 0 covers one plane and two squares wide; the square after it is outside.
		assertFalse(area.containsPosition(1, 31 * 64 + 5, 70 * 64 + 9, (byte) 0));
		assertFalse(area.containsPosition(0, 32 * 64, 70 * 64, (byte) 0));
		assertTrue(area.containsPosition(0, 30 * 64, 70 * 64 + 63, (byte) 0));
		assertNull(area.getRegionPixels(0, 29 * 64 + 63, 70 * 64, (byte) 1));
		// Type 1 takes planes 0 to 3 and includes its last square on both axes.
		assertTrue(area.containsPosition(3, 49 * 64 + 63, 49 * 64 + 63, (byte) 0));
		assertFalse(area.containsPosition(4, 49 * 64, 49 * 64, (byte) 0));
		assertFalse(area.containsPosition(0, 50 * 64, 49 * 64, (byte) 0));
		assertNull(area.getRegionCenter(62 * 64, 60 * 64, 0));
		// A region of an unknown type fails the decode.
		byte[] data = areaData().buffer.clone();
		data[data.length - 35] = 9;
		assertThrows(RuntimeException.class, () -> new WorldMapArea().readFromBuffer(new PacketBuffer(data), 7, 0));
	}
}
