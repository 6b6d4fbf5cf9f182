/**
 * The menu, and what its entries do.
 *
 * closeMenu puts it back to its resting state: closed, no entries but Cancel. The game cycle does
 * that before each input pass while it is closed (reset), so that the pass fills it afresh for the
 * point under the mouse; step then handles the mouse (a right-click opens it there, a left click
 * runs its top entry), draw shows it while it is open and run runs an entry by its opcode.
 */
public class MenuController {

	static String cancel = "Cancel";

	static String title = "Choose Option";

	/**
	 * Where the open menu lies: its header, then a row of ROW pixels per entry, the last entry
	 * added at the top and Cancel (the first) at the bottom.
	 */
	static int x;
	static int y;
	static int width;
	static int height;

	static final int HEADER = 19;

	static final int ROW = 15;

	/**
	 * How far the mouse may leave the open menu before it closes.
	 */
	static final int MARGIN = 10;

	/**
	 * The route search of walks, and the waypoints it gives.
	 */
	static PathFinder pathFinder = new PathFinder();
	static int[] routeX = new int[25];
	static int[] routeY = new int[25];

	static {
		pathFinder.buffers = new RouteBuffer[] {new RouteBuffer(128, 128)};
	}

	/**
	 * A walk chosen at a point of the viewport waits for the frame that finds the tile under it.
	 */
	static boolean walkPending;

	MenuController() {
	}

	static void closeMenu(byte guard) {
		client.menuOpen = false;
		if (client.menu != null) {
			client.menu.optionCount = 0;
			// Cancel goes in right after clearing, so it is always entry 0 and the bottom row; add
			// never places an entry below index 1.
			Menu.insert(cancel, "", 1006, 0, 0, 0, -1, false, -1, guard);
		}
	}

	/**
	 * At the start of the input pass: a closed menu is emptied for the pass to fill.
	 */
	static void reset() {
		if (!client.menuOpen) {
			closeMenu((byte) 0);
		}
	}

	/**
	 * After the input pass, with the mouse of this cycle: while the menu is open, a click closes
	 * it, after running the entry under it when it is a left click, and so does the mouse going
	 * more than MARGIN off it. While it is closed, a right-click opens it at the click and a left
	 * click runs its top entry.
	 */
	static void step() {
		int button = InputState.clickButton * 973036237;
		int clickX = InputState.clickX * -166288193;
		int clickY = InputState.clickY * 199036767;
		// client.menu is read without a null check here, unlike insert and closeMenu.
		int count = client.menu.optionCount * 437518483;
		if (client.menuOpen) {
			if (button != 0) {
				int entry = entryAt(clickX, clickY);
				// The entry runs before closeMenu clears the arrays, so run still sees it.
				if (button == 1 && entry != -1) {
					run(entry);
				}
				// Any click closes the open menu, even one on no row or a right-click.
				closeMenu((byte) 0);
				return;
			}
			int mouseX = InputState.mouseX * -817960703;
			int mouseY = InputState.mouseY * -1414060127;
			// The bounds are inclusive with MARGIN on each side. Example: x 100, width 80 keeps it
			// open for mouseX 90 to 190.
			if (mouseX < x - MARGIN || mouseX > x + width + MARGIN || mouseY < y - MARGIN || mouseY > y + height + MARGIN) {
				closeMenu((byte) 0);
			}
			return;
		}
		// With Cancel always present count is at least 1, so a left click on the closed menu runs
		// count - 1, the top row, the last entry added.
		if (button == 2 && count > 0) {
			open(clickX, clickY);
		} else if (button == 1 && count > 0) {
			run(count - 1);
		}
	}

	/**
	 * Opens the menu centred on x over the point, as wide as its widest line, kept inside the game
	 * area.
	 */
	static void open(int pointX, int pointY) {
		RendererRef font = FontStore.defaultFont;
		int count = client.menu.optionCount * 437518483;
		int widest = font.stringWidth(title);
		for (int i = 0; i < count; ++i) {
			widest = Math.max(widest, font.stringWidth(text(i)));
		}
		width = widest + 8;
		// Example: 3 entries give 19 + 45 + 3 = 67 pixels.
		height = HEADER + count * ROW + 3;
		int areaWidth = client.canvasWidth * 1240233703;
		int areaHeight = Viewport.height * 948767385;
		// min comes first, then max, so a menu wider than the area sticks to the left edge.
		// Example: width 80 at point 20 gives 20 - 40 = -20, clamped to 0.
		x = Math.max(0, Math.min(pointX - width / 2, areaWidth - width));
		y = Math.max(0, Math.min(pointY, areaHeight - height));
		client.menuOpen = true;
	}

	/**
	 * The entry whose row holds the point, or -1.
	 */
	static int entryAt(int pointX, int pointY) {
		int count = client.menu.optionCount * 437518483;
		if (pointX < x || pointX >= x + width) {
			return -1;
		}
		for (int i = 0; i < count; ++i) {
			// Rows count down from the header, last entry first. Example: count 3, entry 0 has top
			// y + 19 + 30, the bottom row.
			int top = y + HEADER + (count - 1 - i) * ROW;
			if (pointY >= top && pointY < top + ROW) {
				return i;
			}
		}
		return -1;
	}

	static String text(int entry) {
		String target = client.menu.targets[entry];
		// A null or empty target shows the option alone, with no trailing space.
		return target == null || target.isEmpty() ? client.menu.options[entry] : client.menu.options[entry] + " " + target;
	}

	/**
	 * The open menu, over the frame: the title on the header, then the entries, the one under the
	 * mouse in yellow.
	 */
	static void draw() {
		RendererRef font = FontStore.defaultFont;
		if (!client.menuOpen || font == null) {
			return;
		}
		Rasterizer.fillRectangle(x, y, width, height, 0x5d5447);
		Rasterizer.fillRectangle(x + 1, y + HEADER - 1, width - 2, height - HEADER, 0);
		Rasterizer.drawRect(x + 1, y + HEADER - 1, width - 2, height - HEADER, 0x5d5447);
		font.draw(title, x + 3, y + 14, 0, -1);
		int hovered = entryAt(InputState.mouseX * -817960703, InputState.mouseY * -1414060127);
		int count = client.menu.optionCount * 437518483;
		for (int i = 0; i < count; ++i) {
			int top = y + HEADER + (count - 1 - i) * ROW;
			font.draw(text(i), x + 3, top + 12, i == hovered ? 0xffff00 : 0xffffff, 0);
		}
	}

	/**
	 * Runs an entry: the menu's copy for the scripts (ItemMenuAction.copySceneData) is taken,
	 * then its opcode says what it does (one 2000 above is the same entry ranked lower). Walk here
	 * (23) walks to the tile under its point of the viewport; a component's option (57, 1007) goes
	 * to its handler and the server (ShapeMaskSet.queueObjectOp); the options of players, npcs,
	 * locations, ground items and world entities, and their Examine, go to the server in
	 * ClientPacketType's packets. A component's target entry (25) enters the target mode as key
	 * trigger 10 does (selectTarget); a target entry (2, 8, 15, 17, 58) sends its target with the
	 * selected component (sendTarget). A continue button's entry (30) continues on its component
	 * as op 1121 does, and the component waits (client.pendingItem) until the next interface
	 * opens. The other legacy buttons' entries (24, 26, 28, 29) run as the component's first
	 * option. Cancel (1006) does nothing. Any entry but 25 ends the target mode.
	 */
	static void run(int entry) {
		Menu menu = client.menu;
		int opcode = menu.opcodes[entry];
		int identifier = menu.identifiers[entry];
		int argument1 = menu.arguments1[entry];
		int argument2 = menu.arguments2[entry];
		// The copy is taken before the opcode is decoded, from the entry as stored.
		ItemMenuAction.copySceneData(entry, 0);
		// A low-priority entry runs exactly as its base opcode.
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		if (opcode == 23) {
			walkAt(argument1, argument2);
		} else if (opcode == 57 || opcode == 1007) {
			ShapeMaskSet.queueObjectOp(identifier, argument2, argument1, menu.itemIds[entry], menu.opParams[entry], (byte) 1);
		} else if (opcode >= 9 && opcode <= 13 || opcode == 1003) {
			// Opcodes 9 to 13 send options 1 to 5.
			sendOption(ClientPacketType.OP_NPC, opcode == 1003 ? EXAMINE : opcode - 8, identifier, -1, -1);
		} else if (opcode >= 3 && opcode <= 6 || opcode == 1001 || opcode == 1002) {
			// Opcodes 3 to 6 send options 1 to 4, and 1001 sends option 5.
			sendOption(ClientPacketType.OP_LOC, opcode == 1001 ? 5 : opcode == 1002 ? EXAMINE : opcode - 2, identifier, argument1, argument2);
		} else if (opcode >= 18 && opcode <= 22 || opcode == 1004) {
			sendOption(ClientPacketType.OP_OBJ, opcode == 1004 ? EXAMINE : opcode - 17, identifier, argument1, argument2);
		} else if (opcode >= 63 && opcode <= 67 || opcode == 1013) {
			sendOption(ClientPacketType.OP_WORLD_ENTITY, opcode == 1013 ? EXAMINE : opcode - 62, identifier, argument1, argument2);
		} else if (opcode == 25) {
			selectTarget(NodeLinker.sharedStore.getSubItemChecked(argument2, argument1, (byte) -1));
			// Returning here skips syncFromServer, so the target mode just entered stays.
			return;
		} else if (opcode == 2 || opcode == 17) {
			sendTarget(opcode == 2 ? ClientPacketType.TARGET_LOC : ClientPacketType.TARGET_OBJ, identifier, argument1, argument2);
		} else if (opcode == 8 || opcode == 15) {
			sendTarget(opcode == 8 ? ClientPacketType.TARGET_NPC : ClientPacketType.TARGET_PLAYER, identifier, -1, -1);
		} else if (opcode == 58) {
			sendTarget(ClientPacketType.TARGET_COMPONENT, argument2, argument1, menu.itemIds[entry]);
		} else if (opcode == 30) {
			CachedItem component = NodeLinker.sharedStore.getSubItemChecked(argument2, argument1, (byte) -1);
			BitReader.selectWidget(argument2, argument1, (byte) 113);
			client.pendingItem = component;
			WidgetUpdater.invalidate(component, 1853994895);
		} else if (opcode == 24 || opcode == 26 || opcode == 28 || opcode == 29) {
			ShapeMaskSet.queueObjectOp(1, argument2, -1, menu.itemIds[entry], "", (byte) 1);
		} else {
			// Any other opcode is looked up among the player options; the first match sends its
			// slot plus one, and no match sends nothing.
			for (int option = 0; option < 8; ++option) {
				if (client.playerOptions[option] != null && client.playerOptionOpcodes[option] == opcode) {
					sendOption(ClientPacketType.OP_PLAYER, option + 1, identifier, -1, -1);
					break;
				}
			}
		}
		InputTracker.syncFromServer(0);
	}

	/**
	 * Enters the target mode for the component (none when it is gone), as key trigger 10 does
	 * (WorldMapRegionType3): the earlier selection ends, the component, its target flags and item
	 * are kept (ChatPacket.enterRegion), and its target action and name make the target entries'
	 * text.
	 */
	static void selectTarget(CachedItem component) {
		if (component == null) {
			return;
		}
		InputTracker.syncFromServer(0);
		int flags = ObjectIdUtil.fromFlags(NodeUtil.getFlags(component, 0), 0);
		ChatPacket.enterRegion(component.id * -852378921, component.childIndex * -217986249, flags, component.itemId * 220844043, (byte) 0);
		String action = PriorityLevel.getTextOrNull(component, 0);
		client.selectedSpellAction = action == null ? ChatTypes.defaultAction : action;
		client.selectedSpellName = component.targetName + SplineMath.colorTag(16777215, 0);
	}

	/**
	 * A target entry: the selected component (its id, child index and item, as enterRegion stored
	 * them), then the target: for a component its id, child index and item; else the id or index,
	 * and for a location or a ground item its tile (within the scene, sent as a world tile).
	 */
	static void sendTarget(HslColor type, int id, int tileX, int tileY) {
		// Checked before the buffer is obtained, so a skipped entry takes no cipher step.
		if (viewGone()) {
			return;
		}
		Packet packet = PlayerNameComparator.obtainBuffer(type, client.connection.cipher, -2037562468);
		PacketBuffer.writeId(packet.buffer, ActionDefLoader.sequence * 785422869, 0);
		packet.buffer.writeShort(client.selectedId * 1167624643, 0);
		packet.buffer.writeShort(client.selectionMode * 290948069, 0);
		if (type == ClientPacketType.TARGET_COMPONENT) {
			PacketBuffer.writeId(packet.buffer, id, 0);
			packet.buffer.writeShort(tileX, 0);
			packet.buffer.writeShort(tileY, 0);
			client.connection.send(packet, (short) 0);
		} else {
			writeTarget(packet, id, tileX, tileY);
		}
	}

	/**
	 * The option number that Examine is sent as.
	 */
	static final int EXAMINE = 6;

	/**
	 * An option on what the scene shows: the option number, the player or npc index, the location
	 * id or the item id; for a location or a ground item its tile (tileX, tileY within the scene,
	 * sent as world tiles).
	 */
	static void sendOption(HslColor type, int option, int id, int tileX, int tileY) {
		if (viewGone()) {
			return;
		}
		Packet packet = PlayerNameComparator.obtainBuffer(type, client.connection.cipher, -2037562468);
		packet.buffer.writeByte(option, (byte) 0);
		writeTarget(packet, id, tileX, tileY);
	}

	/**
	 * Whether the world view of the running entry has gone (its entity removed while the menu was
	 * open); then the entry sends nothing, and no packet takes a step of the cipher.
	 */
	static boolean viewGone() {
		return client.actors.getViewById(ObjectIdUtil.current.index * 1984162679, 0) == null;
	}

	/**
	 * The id and, unless tileX is -1, the world tile; then the packet goes out.
	 */
	static void writeTarget(Packet packet, int id, int tileX, int tileY) {
		packet.buffer.writeShort(id, 0);
		// tileX -1 marks a target without a tile, an npc or a player.
		if (tileX != -1) {
			Actor view = client.actors.getViewById(ObjectIdUtil.current.index * 1984162679, 0);
			// The view's base added to the scene tile gives the world tile sent.
			packet.buffer.writeShort(view.baseX * -1803587969 + tileX, 0);
			packet.buffer.writeShort(view.baseY * 1957453421 + tileY, 0);
		}
		client.connection.send(packet, (short) 0);
	}

	/**
	 * Walk here: the next frame looks for the tile under the point (relative to the viewport) on
	 * the player's plane; walkToClickedTile walks there once it has.
	 */
	static void walkAt(int pointX, int pointY) {
		Actor view = MapUtil2.sceneData;
		view.sceneTiles.checkClick(view.plane * -71765503, pointX, pointY);
		walkPending = true;
	}

	/**
	 * After a frame: the walk waiting for it goes to the tile it found (none when the point lay
	 * on no tile).
	 */
	static void walkToClickedTile() {
		SceneTiles tiles = MapUtil2.sceneData.sceneTiles;
		// While clickCheck is still set the frame has not looked yet, so the walk keeps waiting.
		if (walkPending && !tiles.clickCheck) {
			walkPending = false;
			if (tiles.clickedTileX != -1) {
				walkTo(tiles.clickedTileX, tiles.clickedTileY);
			}
		}
	}

	/**
	 * Walks the local player to a tile of the scene: the route from where it is going (its first
	 * path step) through PathFinder, to the tile or, when the tile cannot be reached, to the
	 * nearest one that can; its end goes to the server with the walk writer
	 * (AffineTransform.sendCameraUpdate, from a scene click its two bytes after the destination 0).
	 * Returns the route's waypoints: 0 when the player is there already, -1 when no tile near
	 * it can be reached; then nothing is sent.
	 */
	static int walkTo(int tileX, int tileY) {
		SceneObject local = Players.local;
		Actor view = MapUtil2.sceneData;
		SlotMatcher target = new SlotMatcher();
		target.targetX = tileX * -1664163199;
		target.targetY = tileY * 979816125;
		target.targetWidth = -78076905;
		target.targetHeight = 748183661;
		// The route starts at pathX[0], where the player is heading, not where it stands.
		int steps = pathFinder.findPath(local.pathX[0], local.pathY[0], 1, target, view.collisionMaps[view.plane * -71765503], true,
				routeX, routeY, 0);
		// Only a route with waypoints is sent; its last waypoint is the destination.
		if (steps > 0) {
			AffineTransform.sendCameraUpdate(routeX[steps - 1], routeY[steps - 1], 0, 0, 0);
		}
		return steps;
	}
}
