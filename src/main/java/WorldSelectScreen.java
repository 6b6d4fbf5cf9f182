/**
 * The World button of the title screen and the world select screen, drawn where
 * OverlayConfig.handleClick takes their clicks: the button at 5, 463 (100 by 35) past the title's
 * left edge; on the screen, the header with two sort arrows for each column (ascending at the
 * column's x, descending at x + 15) and Cancel at 708, one row for each world of the page with
 * its number, player count, location and activity under those columns, and the page arrows at
 * the canvas's left and right edges.
 */
public class WorldSelectScreen {

	static final int[] COLUMN_X = {280, 390, 500, 610};

	static final String[] COLUMN_NAMES = {"World", "Players", "Location", "Activity"};

	/**
	 * The first row's top and the height of each row.
	 */
	static final int LIST_TOP = 28;

	static final int ROW_HEIGHT = 18;

	/**
	 * Draws the world select screen while it is open, setting the hovered world and the last page
	 * (LoginState.hoveredWorld, worldPageCount) that the clicks read, and answers true: the login
	 * box is then not drawn. Otherwise draws the World button in states 10 and 11 and answers
	 * false.
	 */
	static boolean draw(int left) {
		RendererRef font = FontStore.defaultFont;
		// The small font falls back to the default one when it is not loaded.
		RendererRef small = WavLoadThreadFactory.wavLoader != null ? WavLoadThreadFactory.wavLoader : font;
		// Without the default font nothing is drawn, and the list counts as closed.
		if (font == null) {
			return false;
		}
		if (!LoginState.worldSelectOpen) {
			// The title's World button shows only in states 10 and 11.
			int state = client.gameState * 1412765109;
			if ((state == 10 || state == 11) && CollationMode.activeMode == TileIndex.cachedHandle) {
				Rasterizer.fillRectangle(left + 5, 463, 100, 35, 0);
				Rasterizer.drawRect(left + 5, 463, 100, 35, 0xffffff);
				client.drawCentered(small, "World " + client.currentWorld * -98902411, left + 55, 478, 0xffffff);
				client.drawCentered(small, "Click to switch", left + 55, 493, 0xffffff);
			}
			return false;
		}
		int canvasWidth = client.canvasWidth * 1240233703;
		int height = Viewport.height * 948767385;
		Rasterizer.fillRectangle(0, 0, canvasWidth, height, 0);
		Rasterizer.fillRectangle(left, 0, 765, 23, 0x2b2b2b);
		font.draw("Select a world", left + 10, 17, 0xffffff, 0);
		for (int column = 0; column < COLUMN_X.length; column++) {
			int x = left + COLUMN_X[column];
			drawSortArrow(x, true);
			drawSortArrow(x + 15, false);
			small.draw(COLUMN_NAMES[column], x + 30, 16, 0xffffff, 0);
		}
		Rasterizer.drawRect(left + 708, 4, 50, 17, 0xffffff);
		client.drawCentered(small, "Cancel", left + 733, 17, 0xffffff);

		LongObjectSorter[] worlds = LongObjectSorter.entries;
		// At the default height of 503, (503 - 28) / 18 gives 26 rows a page.
		int perPage = (height - LIST_TOP) / ROW_HEIGHT;
		// Integer division: 26 worlds give a last page of 0 and 27 give 1. An empty list gives -1
		// / 26, which truncates to 0.
		int lastPage = (worlds.length - 1) / perPage;
		LoginState.worldPageCount = Math.max(0, lastPage) * 417010849;
		int page = LoginState.worldPage * -1025910609;
		int mouseX = InputState.mouseX * -817960703;
		int mouseY = InputState.mouseY * -1414060127;
		int hovered = -1;
		// Only the page's rows are drawn, stopping at the end of the list on the last page.
		for (int i = page * perPage; i < worlds.length && i < (page + 1) * perPage; i++) {
			LongObjectSorter world = worlds[i];
			int y = LIST_TOP + (i - page * perPage) * ROW_HEIGHT;
			// A row takes the mouse across x 30 to 735 of the title and over its full 18 pixels of
			// height.
			if (mouseX >= left + 30 && mouseX < left + 735 && mouseY >= y && mouseY < y + ROW_HEIGHT) {
				hovered = i;
				Rasterizer.fillRectangle(left + 30, y, 705, ROW_HEIGHT, 0x5a4a2a);
			}
			int players = world.count * 353989651;
			// A negative player count marks the world offline: it is drawn grey, with OFF for the
			// count.
			int color = players < 0 ? 0x808080 : 0xffffff;
			small.draw(String.valueOf(world.getId()), left + COLUMN_X[0] + 30, y + 13, color, 0);
			small.draw(players < 0 ? "OFF" : String.valueOf(players), left + COLUMN_X[1] + 30, y + 13, color, 0);
			small.draw(String.valueOf(world.level * -1477016689), left + COLUMN_X[2] + 30, y + 13, color, 0);
			small.draw(world.name, left + COLUMN_X[3] + 30, y + 13, color, 0);
		}
		// -1 when the mouse is over no row. Clicks read this, not the mouse.
		LoginState.hoveredWorld = hovered * -1853648093;

		// Both arrows are built together on the first open, so testing one covers both.
		if (LoginAssets.leftArrow == null) {
			LoginAssets.leftArrow = pageArrow(false);
			WorldSelectAssets.rightArrow = pageArrow(true);
		}
		// An arrow shows only where a page exists in that direction.
		if (page > 0) {
			Canvas.drawSprite(LoginAssets.leftArrow, 0, height / 2 - LoginAssets.leftArrow.height / 2);
		}
		if (page < lastPage) {
			Canvas.drawSprite(WorldSelectAssets.rightArrow, canvasWidth - WorldSelectAssets.rightArrow.width - 5,
					height / 2 - WorldSelectAssets.rightArrow.height / 2);
		}
		return true;
	}

	/**
	 * A triangle 11 wide and 6 tall in the 14 by 14 box at x, 4, pointing up or down.
	 */
	static void drawSortArrow(int x, boolean up) {
		for (int row = 0; row < 6; row++) {
			// Pointing up, the widths run 1, 3, ... 11 from the top; pointing down, the reverse.
			// At x + 7 - width / 2 each row is centred on x + 7, so the widest spans x + 2 to x +
			// 12.
			int width = 1 + 2 * (up ? row : 5 - row);
			Rasterizer.drawHorizontalLine(x + 7 - width / 2, 8 + row, width, 0xc0c0c0);
		}
	}

	/**
	 * A white triangle 16 wide and 32 tall pointing right or left, in the form of the sprites.
	 */
	static Canvas pageArrow(boolean right) {
		Canvas arrow = new Canvas();
		arrow.width = arrow.maxWidth = 16;
		arrow.height = arrow.maxHeight = 32;
		arrow.palette = new int[] {0, 0xffffff};
		arrow.pixels = new byte[16 * 32];
		for (int y = 0; y < 32; y++) {
			// Rows 0 and 31 reach 0, one pixel; rows 15 and 16 reach 7, eight pixels from the base
			// edge.
			int reach = Math.min(y, 31 - y) / 2;
			for (int x = 0; x <= reach; x++) {
				// The right arrow fills from column 0, so its point is to the right. The left one
				// mirrors it from column 15.
				arrow.pixels[(right ? x : 15 - x) + y * 16] = 1;
			}
		}
		return arrow;
	}

	WorldSelectScreen() {
	}
}
