/**
 * Mouse handling of the minimap widget: a click inside it sets the walk destination to the tile
 * under the mouse, measured from the local player at the minimap centre (4 pixels per tile,
 * rotated by the camera yaw).
 */
public class MinimapWidget {

	MinimapWidget() {
	}

	static void update(CachedItem widget, int x, int y, int guard) {
		if (InputState.clickButton * -2009315941 == 0 || Players.local == null) {
			return;
		}

		int dx = InputState.clickX * -166288193 - x - widget.width * 469894397 / 2;
		int dy = InputState.clickY * 199036767 - y - widget.height * 1156037777 / 2;
		// Clicks farther than 76 pixels from the centre, outside the round map, do nothing.
		if (dx * dx + dy * dy > 76 * 76) {
			return;
		}

		// Yaw has 2048 steps to a turn; the tables are 16.16 fixed point, hence >> 16.
		int yaw = client.cameraAngle * -2012695269 & 2047;
		int sin = ColorTable.sinTableFixed[yaw];
		int cos = ColorTable.cosTableFixed[yaw];
		int tileDx = dx * cos + dy * sin >> 16;
		int tileDy = dy * cos - dx * sin >> 16;
		// 4 pixels per tile, so 40 pixels right is 10 tiles; >> 7 turns 128 units into tiles.
		client.destinationX = ((Players.local.tileX * 303437413 >> 7) + tileDx / 4) * -1968910673;
		// Screen y grows downward, so it is subtracted.
		client.destinationY = ((Players.local.tileY * -1160761169 >> 7) - tileDy / 4) * -694972437;
	}
}
