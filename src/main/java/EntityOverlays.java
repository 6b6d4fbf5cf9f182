/**
 * Draws the overhead text of the players Overlays collected for this frame, centred above each
 * one. Players of another world view than the given one, or whose point does not project onto
 * the viewport, are skipped.
 */
public class EntityOverlays {

	/** Height above the ground at which the text is placed. */
	static final int TEXT_HEIGHT = 190;

	EntityOverlays() {
	}

	static void drawAll(Actor world, int left, int top, int width, int height, byte guard) {
		if (world != MapUtil2.sceneData || FontStore.defaultFont == null) {
			return;
		}

		int plane = world.plane * -71765503;
		for (int i = 0; i < Overlays.speakers.size(); ++i) {
			SceneObject player = (SceneObject) Overlays.speakers.get(i);
			int x = player.tileX * 303437413;
			int y = player.tileY * -1160761169;
			SceneUtil.projectToScreen(world, x, y, x, y, TEXT_HEIGHT, plane, (byte) 1);
			int screenX = client.screenX * -704663783;
			int screenY = client.screenY * -161613583;
			if (screenX < 0 || screenX >= width || screenY < 0 || screenY >= height) {
				continue;
			}

			String text = player.overheadText;
			RendererRef font = FontStore.defaultFont;
			font.draw(text, left + screenX - font.stringWidth(text) / 2, top + screenY, 16776960, 0);
		}
	}
}
