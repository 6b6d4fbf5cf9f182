import java.util.Iterator;

/**
 * Draws what the players Overlays collected for this frame show over their heads: the overhead
 * text centred above each one, its health bars above the text and its hit splats below it.
 * Players of another world view than the given one, or whose point does not project onto the
 * viewport, are skipped. The placement (heights and gaps) is this client's: the code names none.
 */
public class EntityOverlays {

	/** Height above the ground at which the text is placed. */
	static final int TEXT_HEIGHT = 190;

	/** The line the text takes above its point, and the height of a bar drawn without sprites. */
	static final int TEXT_LINE = 12;

	static final int BAR_HEIGHT = 5;

	EntityOverlays() {
	}

	static void drawAll(Actor world, int left, int top, int width, int height, byte guard) {
		// Only the top-level scene gets overlays; any other world view draws nothing.
		if (world != MapUtil2.sceneData) {
			return;
		}

		int plane = world.plane * -71765503;
		int now = client.cycle * -1422845267;
		RendererRef font = FontStore.defaultFont;
		for (int i = 0; i < Overlays.speakers.size(); ++i) {
			SceneObject player = (SceneObject) Overlays.speakers.get(i);
			int x = player.tileX * 303437413;
			int y = player.tileY * -1160761169;
			// The projection leaves its result in client.screenX and client.screenY, which are
			// read next.
			SceneUtil.projectToScreen(world, x, y, x, y, TEXT_HEIGHT, plane, (byte) 1);
			int screenX = client.screenX * -704663783;
			int screenY = client.screenY * -161613583;
			// An off-viewport point skips its text, bars and splats together.
			if (screenX < 0 || screenX >= width || screenY < 0 || screenY >= height) {
				continue;
			}

			int centreX = left + screenX;
			String text = player.overheadText;
			if (text != null && font != null) {
				font.draw(text, centreX - font.stringWidth(text) / 2, top + screenY, 16776960, 0);
			}

			// Each bar shows its update current at this cycle; a queue left empty goes.
			int barBottom = top + screenY - TEXT_LINE;
			// An explicit iterator lets empty queues be removed while looping.
			for (Iterator bars = player.healthBars.values().iterator(); bars.hasNext();) {
				SpawnQueue bar = (SpawnQueue) bars.next();
				StringConstants update = TextureCache.takeExpired(bar, now);
				if (update != null) {
					// Bars stack upward with a 2-pixel gap between them.
					barBottom -= drawHealthBar(bar.level, update, now, centreX, barBottom) + 2;
				} else if (bar.isEmpty()) {
					bars.remove();
				}
			}

			int splatTop = top + screenY + 2;
			for (int slot = 0; slot < 4; ++slot) {
				int type = player.hitSplatTypes[slot];
				int start = player.hitSplatCycles[slot];
				// -1 marks an empty slot; a splat whose start cycle lies ahead waits.
				if (type == -1 || start > now) {
					continue;
				}

				ConfigDefinition splat = ConfigDefinition.getDefinition(type);
				if (now >= start + splat.getCount()) {
					// Clearing the slot skips the lookup on later frames.
					player.hitSplatTypes[slot] = -1;
					continue;
				}

				splatTop += drawHitSplat(splat, player.hitSplatValues[slot], centreX, splatTop, font);
				// The slot's second splat goes directly below its first.
				if (player.hitSplatTypes2[slot] != -1) {
					splatTop += drawHitSplat(ConfigDefinition.getDefinition(player.hitSplatTypes2[slot]),
							player.hitSplatValues2[slot], centreX, splatTop, font);
				}
			}
		}
	}

	/**
	 * Draws one bar centred on centreX with its bottom at bottom, and returns its height. Its
	 * width goes from the update's start width to its end width over the update's duration. A bar
	 * with sprites shows the back sprite and the front one cut to the width; one without is the
	 * definition's width (opcode 14) filled green to the width and red beyond (this client's
	 * colours).
	 */
	static int drawHealthBar(HealthBarDefinition bar, StringConstants update, int now, int centreX, int bottom) {
		int elapsed = now - update.cycle * 876498697;
		int duration = update.duration * -1463772141;
		int shown = update.health2;
		if (elapsed < duration) {
			// Example: health 10 to 30 over 20 cycles, 5 elapsed, gives 10 + 20 * 5 / 20 = 15.
			shown = update.health + (update.health2 - update.health) * elapsed / duration;
		}

		RgbSprite front = bar.getFrontSprite();
		RgbSprite back = bar.getBackSprite();
		int barWidth = front != null ? front.width : bar.getZOffset();
		int barHeight = front != null ? front.height : BAR_HEIGHT;
		// Keeps the fill within 0 to barWidth whatever the health values.
		int fill = Math.max(0, Math.min(shown, barWidth));
		int x = centreX - barWidth / 2;
		int y = bottom - barHeight;
		if (front != null) {
			if (back != null) {
				back.drawAt(x, y);
			}
			front.drawClipped(x, y, fill, barHeight);
		} else {
			Rasterizer.fillRectangle(x, y, fill, barHeight, 0x00ff00);
			// The red part covers the rest, so the bar is always barWidth wide.
			Rasterizer.fillRectangle(x + fill, y, barWidth - fill, barHeight, 0xff0000);
		}

		return barHeight;
	}

	/**
	 * Draws one hit splat centred on centreX from top down, and returns its height: the
	 * definition's sprite, and over it its text with the value put in, in the definition's font
	 * (the overhead text's when it has none) and colour.
	 */
	static int drawHitSplat(ConfigDefinition splat, int value, int centreX, int top, RendererRef font) {
		RgbSprite sprite = splat.getSprite(0);
		int height = 0;
		if (sprite != null) {
			sprite.drawAt(centreX - sprite.width / 2, top);
			height = sprite.height;
		}

		RendererRef splatFont = splat.getModel((byte) 1);
		if (splatFont == null) {
			splatFont = font;
		}
		String text = splat.formatText(value);
		if (splatFont != null && text.length() > 0) {
			// The text is centred in the taller of the sprite and a line: with a 20-high sprite,
			// top + 10 + 6.
			splatFont.draw(text, centreX - splatFont.stringWidth(text) / 2, top + Math.max(height, TEXT_LINE) / 2 + TEXT_LINE / 2, splat.flags * 256683899, 0);
			// Once text is drawn the splat takes at least one line, so the next one doesn't
			// overlap it.
			height = Math.max(height, TEXT_LINE);
		}

		return height;
	}
}
