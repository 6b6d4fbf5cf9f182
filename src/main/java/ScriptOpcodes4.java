/**
 * Dispatches script opcodes 6600 to 6640 and 6693 to 6699. Most of them read or change the state
 * returned by BoundingBox.getSharedState, looking up WorldMapArea and ModelInfo entries along the
 * way. Each branch takes its arguments from ScriptStack.intStack by adjusting
 * ShadeBuffer.intStackSize, and leaves results on that stack or on ScriptStack.stringStack.
 * insertAt places an element into a TypedArray at a position, shifting later elements up.
 * processActorMove finds one SceneObject of an Actor and, when it is visible, inside the scene
 * range and passes the tile check, computes its height offset and hands it to the actor's
 * SceneTiles. Every method rethrows any RuntimeException through ErrorWrapper.wrapWithContext with
 * a short context string.
 */
public class ScriptOpcodes4 {
	public static final int NONE_ID = -2;
	static final int OPCODE_BASE = 1006;
	static final byte ARG_WIDTH = 20;
	public static final int NONE = -1;

	// Returns 1 when the opcode was handled here, 2 otherwise.
	static int execute(int opcode, ScriptDefinition script, boolean flag, short token) {
		// Each branch below that sees token equal to 255 throws IllegalStateException; that, like
		// any other RuntimeException raised inside, is caught at the bottom and rethrown wrapped.
		try {
			if (6600 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Plane comes straight from the scene data, while X and Y add the scaled scene
				// base to the local player's scaled tile value shifted right by 7, which keeps
				// only the bits above the low seven, e.g. a scaled tileX of 6464 contributes 50.
				int plane = -71765503 * MapUtil2.sceneData.plane;
				int worldX = MapUtil2.sceneData.baseX * -1803587969 + (Players.local.tileX * 303437413 >> 7);
				int worldY = (Players.local.tileY * -1160761169 >> 7) + 1957453421 * MapUtil2.sceneData.baseY;
				// Nothing is read from the stack and nothing is pushed; the computed plane and
				// coordinates go to setRegion with true.
				BoundingBox.getSharedState(47121015).setRegion(plane, worldX, worldY, true, (byte) 36);
				return 1;
			}
			if (opcode == 6601) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Shrinks intStackSize and reads the area id from the slot the scaled size now
				// points at; every single-argument opcode below reads its argument the same way.
				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// Starts as the empty string so an unknown area id still yields a string result
				// instead of null.
				String label = "";
				WorldMapArea area = BoundingBox.getSharedState(209778592).lookupArea(areaId, 1937087129);
				if (null != area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					label = area.getLabel(-2008599195);
				}

				// The label goes to stringStack at the slot derived from the adjusted
				// objectStackSize minus one, which uses its own pair of constants separate from
				// the int stack.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = label;
				return 1;
			}
			if (opcode == 6602) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// Removes the area with the popped id from the shared state; nothing is pushed.
				BoundingBox.getSharedState(876548109).removeArea(areaId, (byte) 48);
				return 1;
			}
			if (6603 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Grows intStackSize first, then writes into the slot one below the new scaled
				// size; every push in this method follows that order.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BoundingBox.getSharedState(493614971).getCount(1916792241);
				return 1;
			}
			if (6604 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				BoundingBox.getSharedState(-743078712).clearArea(areaId, -1808273967);
				return 1;
			}
			if (opcode == 6605) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int[] stack = ScriptStack.intStack;
				// The result slot is reserved before the shared state is queried, so the stack
				// grows whichever value is chosen afterwards.
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int value;
				if (BoundingBox.getSharedState(1217211938).isEnabled(1944563741)) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}

				stack[index] = value;
				return 1;
			}
			if (6606 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// The popped int is handed whole to the Coord constructor, and x and y are then
				// read back through their scaling constants.
				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				BoundingBox.getSharedState(703674397).setPosition(1526442279 * coord.x, 1470369101 * coord.y, 1996653355);
				return 1;
			}
			if (6607 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				// Like 6606 but calls setLocation with x and y only; the Coord's plane is not
				// used.
				BoundingBox.getSharedState(-2142065686).setLocation(1526442279 * coord.x, 1470369101 * coord.y, (byte) 22);
				return 1;
			}
			if (6608 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				// Unlike 6607 this also passes the Coord's plane, ahead of x and y, to
				// setLocationZ.
				BoundingBox.getSharedState(-210861726).setLocationZ(-1110557383 * coord.plane, 1526442279 * coord.x, 1470369101 * coord.y, (byte) -74);
				return 1;
			}
			if (6609 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				// Passes plane, x and y of the popped Coord to setTile.
				BoundingBox.getSharedState(89139740).setTile(coord.plane * -1110557383, 1526442279 * coord.x, 1470369101 * coord.y, 1272575081);
				return 1;
			}
			if (opcode == 6610) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int flags = BoundingBox.getSharedState(-387633516).getFlags((byte) 44);
				// Two values are pushed in order, getFlags first and readItemField second, so the
				// item field ends up in the higher slot.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = flags;
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = SharedState.readItemField(BoundingBox.getSharedState(321534503), -950722206);
				return 1;
			}
			if (6611 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				WorldMapArea area = BoundingBox.getSharedState(1745704851).lookupArea(areaId, 1131215944);
				// An unknown area pushes 0 here, while 6614 pushes -1 for the same case.
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
				} else {
					// copyCenter gives a Coord whose computeHash result is pushed as one int.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = area.copyCenter((byte) 115).computeHash(1971253775);
				}

				return 1;
			}
			if (6612 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				WorldMapArea area = BoundingBox.getSharedState(-293948926).lookupArea(areaId, 1512049116);
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					// Both branches push two values, so the stack depth after this opcode does not
					// depend on whether the area exists.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
				} else {
					// Width is pushed first, then height; each is the inclusive span of the area's
					// bounds times 64, e.g. minX 50 and maxX 52 give 64 * (52 - 50 + 1) = 192.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 * (WorldMapArea.getMaxXStatic(area, (byte) 72) - WorldMapArea.getMinX(area, 1952641719) + 1);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 * (area.getMaxY((byte) 13) - area.getMinY(-851217320) + 1);
				}

				return 1;
			}
			if (opcode == 6613) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				WorldMapArea area = BoundingBox.getSharedState(1463045778).lookupArea(areaId, 759374168);
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					// Four zeros keep the stack depth equal to the found case.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
				} else {
					// Pushes minX, minY, maxX, maxY in that order; minimums are times 64 and
					// maximums reach the last value of their 64-wide step, e.g. minX 50 gives 3200
					// and maxX 52 gives 64 + 3328 - 1 = 3391, a span of 192 matching 6612.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 * WorldMapArea.getMinX(area, 1904553793);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 * area.getMinY(942689700);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 + 64 * WorldMapArea.getMaxXStatic(area, (byte) 63) - 1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 64 + 64 * area.getMaxY((byte) 82) - 1;
				}

				return 1;
			}
			if (opcode == 6614) {
				int areaId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				WorldMapArea area = BoundingBox.getSharedState(1547709828).lookupArea(areaId, -70754736);
				if (null == area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					// -1 marks an unknown area; otherwise the area's getZoom value is pushed.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = area.getZoom(2029327651);
				}

				return 1;
			}
			if (opcode == 6615) {
				// Takes no argument; the shared state's current Coord is pushed as x then y, or -1
				// twice when there is none.
				Coord coord = BoundingBox.getSharedState(1404802618).getCoord(-1868149629);
				if (coord == null) {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1526442279 * coord.x;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1470369101 * coord.y;
				}

				return 1;
			}
			if (opcode == 6616) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BoundingBox.getSharedState(-312949448).getStateFlag((byte) -32);
				return 1;
			}
			if (6617 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				// The region comes from the shared state alone; the popped coordinate is used only
				// for the pixel lookup below.
				WorldMapArea region = BoundingBox.getSharedState(301557957).getRegionAt(-1917039377);
				if (null == region) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					// Returns early after pushing two -1 values so getRegionPixels is never called
					// on a null region.
					return 1;
				}

				int[] pixels = region.getRegionPixels(-1110557383 * coord.plane, coord.x * 1526442279, coord.y * 1470369101, (byte) 87);
				if (pixels == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					// Only the first two entries of the returned array are pushed, index 0 before
					// index 1.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pixels[0];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pixels[1];
				}
				return 1;
			}

			if (opcode == 6618) {
				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);

				WorldMapArea region = BoundingBox.getSharedState(-1574274929).getRegionAt(-1404970106);

				if (null == region) {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					return 1;
				}

				// getRegionCenter takes only x and y of the popped Coord; the plane is not passed.
				Coord center = region.getRegionCenter(1526442279 * coord.x, 1470369101 * coord.y, 1234976605);

				if (center == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					return 1;
				}

				// Exactly one value is pushed on every path: the center's hash, or -1 when the
				// region or the center is missing.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = center.computeHash(-1491437969);
				return 1;
			}
			if (6619 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// intStackSize is adjusted here by a different constant, and the two arguments are
				// then read from consecutive slots: moveId from the scaled index and the Coord
				// source from index + 1.
				ShadeBuffer.intStackSize -= -271206630;
				int moveId = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				Coord target = new Coord(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1]);
				// 6619 and 6620 differ only in the boolean passed to applyMove, false here and
				// true in 6620.
				SharedState.applyMove(moveId, target, false, (byte) 83);
				return 1;
			}
			if (6620 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ShadeBuffer.intStackSize -= -271206630;
				int moveId = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				Coord target = new Coord(ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339]);
				SharedState.applyMove(moveId, target, true, (byte) 90);
				return 1;
			}
			if (opcode == 6621) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ShadeBuffer.intStackSize -= -271206630;
				int areaId = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				Coord coord = new Coord(ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize]);
				// Both arguments are read before the lookup; an unknown area pushes 0 and returns
				// early without testing containment.
				WorldMapArea area = BoundingBox.getSharedState(-1374081898).lookupArea(areaId, 1920027466);
				if (null == area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					return 1;
				}

				int[] stack = ScriptStack.intStack;
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int value;
				// Pushes 1 when the area contains the popped plane, x and y, otherwise 0.
				if (area.containsPosition(-1110557383 * coord.plane, coord.x * 1526442279, coord.y * 1470369101, (byte) 0)) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}
				stack[index] = value;
				return 1;
			}
			if (opcode == 6622) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Element count is pushed before layer count.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BoundingBox.getSharedState(1379217036).getElementCount(2087666513);
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BoundingBox.getSharedState(56103903).getLayerCount(-2108734733);
				return 1;
			}
			if (6623 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				Coord coord = new Coord(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				// findRegion searches by plane, x and y of the popped Coord; the found region's
				// revision is pushed, or -1 when none matches.
				WorldMapArea region = SharedState.findRegion(BoundingBox.getSharedState(312925571), -1110557383 * coord.plane, coord.x * 1526442279, coord.y * 1470369101, 1675301300);
				if (region == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = region.getRevision(746994103);
				}

				return 1;
			}
			if (6624 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int groupId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// clearGroup receives the popped group id; nothing is pushed.
				BoundingBox.getSharedState(-1454485097).clearGroup(groupId, -1371035593);
				return 1;
			}
			if (opcode == 6625) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Takes no stack argument and pushes nothing, as do 6627 and 6631.
				BoundingBox.getSharedState(1123761803).resetLayer(662418951);
				return 1;
			}
			if (6626 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int layer = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				BoundingBox.getSharedState(-117423905).setLayer(layer, -598723011);
				return 1;
			}
			if (opcode == 6627) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				BoundingBox.getSharedState(-2116961834).clearLayers(-80510106);
				return 1;
			}
			if (6628 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Only exactly 1 counts as true; 0, 2 or any other value sets visible to false.
				boolean visible = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
				BoundingBox.getSharedState(744242417).setVisible(visible, -1381268968);
				return 1;
			}
			if (opcode == 6629) {
				int offset = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				// The popped value is passed unchanged to setOffset; nothing is pushed.
				BoundingBox.getSharedState(-661305074).setOffset(offset, (byte) 4);
				return 1;
			}
			if (opcode == 6630) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int state = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				// setItemState gets the shared state and the popped value; nothing is pushed.
				SharedState.setItemState(BoundingBox.getSharedState(718908073), state, -154190528);
				return 1;
			}
			if (opcode == 6631) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				BoundingBox.getSharedState(-310275540).resetBounds(1805247827);
				return 1;
			}
			if (6632 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// As with 6628, only the value 1 turns enabled on.
				boolean enabled = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
				BoundingBox.getSharedState(-772592753).setEnabled(enabled, 1377404131);
				return 1;
			}
			if (opcode == 6633) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ShadeBuffer.intStackSize -= -271206630;
				int itemIndex = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				// The index comes from the lower slot and the flag from the upper one, which is
				// true only when it equals 1.
				boolean itemFlag = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize] == 1;
				SharedState.setItemFlag(BoundingBox.getSharedState(471829539), itemIndex, itemFlag, 2063083119);
				return 1;
			}
			if (6634 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ShadeBuffer.intStackSize -= -271206630;
				int itemIndex = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				// Same two-slot layout as 6633, with the boolean passed to setSelected.
				boolean selected = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1] == 1;

				BoundingBox.getSharedState(1037602110).setSelected(itemIndex, selected, (byte) 55);
				return 1;
			}
			if (6635 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int[] stack = ScriptStack.intStack;
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int value;
				// Pushes 1 when isReady holds, otherwise 0.
				if (BoundingBox.getSharedState(-2057191261).isReady(-1888969317)) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}
				stack[index] = value;
				return 1;
			}
			if (opcode == 6636) {
				int id = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				int[] stack = ScriptStack.intStack;
				// The id is popped and a result slot pushed straight after, so the stack ends at
				// its starting depth holding 1 or 0 from isValid.
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int value;
				if (BoundingBox.getSharedState(1501207992).isValid(id, -787759728)) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}
				stack[index] = value;
				return 1;
			}
			if (6637 == opcode) {
				int id = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				int[] stack = ScriptStack.intStack;
				int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int value;
				// Same pop-then-push pattern as 6636, testing isInside instead.
				if (BoundingBox.getSharedState(444484160).isInside(id, -1679049436)) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					value = 1;
				} else {
					value = 0;
				}
				stack[index] = value;
				return 1;
			}
			if (6638 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ShadeBuffer.intStackSize -= -271206630;
				int id = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				Coord coord = new Coord(ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1]);

				// findCoord takes the id and the popped Coord; the result is pushed as its
				// computeHash, or -1 when nothing is found.
				Coord found = BoundingBox.getSharedState(338534390).findCoord(id, coord, -857717885);
				if (null == found) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = found.computeHash(-1328241171);
				}
				return 1;
			}

			if (6639 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Pushes getVariant then the hash of the source position, or -1 for both when
				// getTileSource returns null.
				TileSource source = BoundingBox.getSharedState(-46530838).getTileSource((byte) 4);
				if (null == source) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = source.getVariant(-1313098329);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = source.position.computeHash(2107225046);
				}

				return 1;
			}
			if (6640 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Same shape as 6639 but the source comes from getTileSourceAlt.
				TileSource source = BoundingBox.getSharedState(-1023579935).getTileSourceAlt((byte) -68);
				if (source == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = source.getVariant(-1313098329);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = source.position.computeHash(906255670);
				}

				return 1;
			}
			if (6693 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ModelInfo entry = ModelLoader.lookupCached(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 8);
				// A null name is written as the empty string, so the string stack always receives
				// a non-null value here.
				if (entry.name == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = "";
				} else {
					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = entry.name;
				}

				return 1;
			}
			if (6694 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ModelInfo entry = ModelLoader.lookupCached(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) -8);
				// Pushes the cached entry's priority through its scaling constant.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = entry.priority * -367454329;
				return 1;
			}
			if (6695 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ModelInfo entry = ModelLoader.lookupCached(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 1);
				if (entry == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					// -1 marks a missing entry; otherwise the category is pushed.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = entry.category * -566293439;
				}

				return 1;
			}
			if (6696 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ModelInfo entry = ModelLoader.lookupCached(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 21);
				if (null == entry) {
					// -1 marks a missing entry; otherwise the icon id is pushed.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = -1;
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 191158763 * entry.iconId;
				}

				return 1;
			}

			if (opcode == 6697) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Takes no argument and pushes the modelCache count.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1321013979 * WorldMapArea.modelCache.count;
				return 1;
			}
			if (opcode == 6698) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				// Pushes the label of the cache's default model; 6699 does the same for the last
				// model.
				int defaultLabel = WorldMapArea.modelCache.defaultModel.getLabelOf(1530226510);
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = defaultLabel;
				return 1;
			}

			if (6699 == opcode) {
				int lastLabel = WorldMapArea.modelCache.lastModel.getLabelOf(-1982395809);
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lastLabel;
				return 1;
			}

			// Reached only when no branch matched, and no stack change has happened on this path.
			return 2;
		} catch (RuntimeException cause) {
			// The exception is wrapped with this handler's context string, and the wrapped result
			// is what propagates.
			throw ErrorWrapper.wrapWithContext(cause, "pz.bc(" + ')');
		}
	}

	/**
	 * Always throws Error, so the class cannot be instantiated through this constructor.
	 */
	ScriptOpcodes4() throws Throwable {
		throw new Error();
	}

	/**
	 * Inserts o at index, accepting 0 through the current size inclusive; any other index, or a
	 * token other than -1936454229, ends in an exception.
	 */
	public static void insertAt(TypedArray list, int index, Object o, int token) {
		try {
			// Checks that the list may be changed before its size or contents are touched.
			ArrayUtils.validateMutable(list);
			if (index >= 0) {
				if (token != -1936454229) {
					throw new IllegalStateException();
				}

				if (index <= -1549457881 * list.size) {
					// checkSize is called with size + 1 before shifting so the shifted tail has
					// room.
					list.checkSize(-1549457881 * list.size + 1, 962628418);
					if (index < -1549457881 * list.size) {
						if (token != -1936454229) {
							throw new IllegalStateException();
						}

						// Only a middle insert shifts, moving the elements from index to the end
						// up one slot, e.g. with size 3 and index 1, two elements move from slots
						// 1-2 to 2-3; an index equal to size appends without copying.
						FormatSymbols.copyElements(list, index, list, index + 1, list.size * -1549457881 - index, (byte) 23);
					}

					// Written after the shift so the shifted copy does not overwrite the new
					// element.
					list.setChecked(index, o, -342330548);
					// size is updated only once the element is in place.
					list.size -= 698619497;
					return;
				}

				if (token != -1936454229) {
					throw new IllegalStateException();
				}
			}

			// A negative index or one past the size ends here, e.g. size 3 with index 4 or -1
			// throws RuntimeException, which the catch wraps.
			throw new RuntimeException();
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapWithContext(cause, "pz.ag(" + ')');
		}
	}

	static void processActorMove(Actor actor, int tag, boolean allowAnim, int token) {
		try {
			// Looks up the SceneObject stored under tag in actor.objects; a missing, invisible or
			// hidden object returns with nothing changed.
			SceneObject sceneObject = (SceneObject) NodeTable.find(actor.objects, tag);
			if (null != sceneObject) {
				if (token != -944000169) {
					return;
				}

				if (sceneObject.isVisible(-1156925082)) {
					if (token != -944000169) {
						throw new IllegalStateException();
					}

					if (!sceneObject.hidden) {
						if (token != -944000169) {
							return;
						}

						// tileId is taken from the object's plane field and passed first to
						// findMinCost and to both tile calls below.
						int tileId = sceneObject.plane * 306222651;
						// needsRedraw is cleared before the checks, so only the animation check
						// below can set it again.
						sceneObject.needsRedraw = false;

						// The labelled blocks choose when the animation check runs: with
						// lowDetail, a scaled activeCount above 50 reaches it, otherwise above 200
						// is needed, e.g. 60 with lowDetail runs the check and 60 without it
						// skips.
						animCheck:
						{
							thresholdReached:
							{
								if (client.lowDetail) {
									if (token != -944000169) {
										throw new IllegalStateException();
									}

									if (client.playerIndexList.activeCount * -1051146723 > 50) {
										break thresholdReached;
									}

									if (token != -944000169) {
										throw new IllegalStateException();
									}
								}

								if (client.playerIndexList.activeCount * -1051146723 <= 200) {
									break animCheck;
								}

								if (token != -944000169) {
									throw new IllegalStateException();
								}
							}

							if (allowAnim) {
								if (token != -944000169) {
									throw new IllegalStateException();
								}

								// needsRedraw becomes true only when allowAnim is set and the
								// current anim frame equals the scaled targetId.
								if (sceneObject.getAnimFrame(526104048) == 1817974403 * sceneObject.targetId) {
									if (token != -944000169) {
										throw new IllegalStateException();
									}

									sceneObject.needsRedraw = true;
								}
							}
						}

						// Scene coordinates drop the low 7 bits of the tile values, e.g. 6464
						// gives 50; both must be from 0 to 103 or the object is not placed.
						int sceneX = sceneObject.tileX * 303437413 >> 7;
						int sceneY = sceneObject.tileY * -1160761169 >> 7;
						if (0 <= sceneX && sceneX < 104) {
							if (token != -944000169) {
								throw new IllegalStateException();
							}

							if (0 <= sceneY) {
								if (token != -944000169) {
									throw new IllegalStateException();
								}

								if (sceneY < 104) {
									if (token != -944000169) {
										throw new IllegalStateException();
									}

									// The key combines zeros with the owner index and actor id and
									// is passed with the object to whichever tile call runs.
									long packedKey = PlayerSameWorldComparator.computeTag(0, 0, 0, 0, false, -1651928137 * sceneObject.ownerIndex, 542989475 * actor.id, 369312725);
									if (null != sceneObject.model) {
										if (token != -944000169) {
											throw new IllegalStateException();
										}

										// With a model and the current cycle in the half-open
										// window from startTick to endTick, the object is queued
										// with its min and max bounds through queueTile and the
										// method returns, skipping the tile check and addEntity.
										if (client.cycle * -1422845267 >= sceneObject.startTick * -1917832763) {
											if (token != -944000169) {
												throw new IllegalStateException();
											}

											if (client.cycle * -1422845267 < sceneObject.endTick * -531848807) {
												if (token != -944000169) {
													throw new IllegalStateException();
												}

												sceneObject.needsRedraw = false;
												// Height offset is findMinCost at the object's
												// position minus getHeightAt, both stored through
												// the same scaling constant.
												sceneObject.heightOffset = Entity.findMinCost(actor, sceneObject.tileX * 303437413, sceneObject.tileY * -1160761169, tileId, sceneObject.computeRotation((byte) 37), (byte) -74) * -231607679;
												sceneObject.heightOffset -= sceneObject.getHeightAt(48778735) * -231607679;
												// lastMoveTick records the current cycle on both
												// placement paths.
												sceneObject.lastMoveTick = -1080266493 * client.cycle;
												SceneTiles.queueTile(actor.sceneTiles, tileId, sceneObject.tileX * 303437413, -1160761169 * sceneObject.tileY, -186364543 * sceneObject.heightOffset, 60, sceneObject, -586567781 * sceneObject.yaw, packedKey, sceneObject.minX * -2014968995, sceneObject.minY * 855169737, sceneObject.maxX * -1151402741, -1098440261 * sceneObject.maxY);
												return;
											}
										}
									}

									// Only objects whose tile values have low 7 bits equal to 64
									// on both axes go through the per-tile check, e.g. 6464
									// qualifies and 6400 does not.
									if ((sceneObject.tileX * 303437413 & 0x7F) == 64) {
										if (token != -944000169) {
											throw new IllegalStateException();
										}

										if ((-1160761169 * sceneObject.tileY & 0x7F) == 64) {
											// If this tile already holds the current markerId the
											// object is skipped; otherwise the tile is stamped so
											// a later object on it with the same markerId returns
											// here.
											if (actor.tileCycles[sceneX][sceneY] == client.markerId * 1067132621) {
												if (token != -944000169) {
													throw new IllegalStateException();
												}

												return;
											}

											actor.tileCycles[sceneX][sceneY] = client.markerId * 1067132621;
										}
									}

									sceneObject.heightOffset = Entity.findMinCost(actor, 303437413 * sceneObject.tileX, sceneObject.tileY * -1160761169, tileId, sceneObject.computeRotation((byte) -10), (byte) -104) * -231607679;
									sceneObject.heightOffset -= sceneObject.getHeightAt(1576749271) * -231607679;
									sceneObject.lastMoveTick = client.cycle * -1080266493;
									// Outside the timed window the object is added through
									// addEntity with its renderKey instead of explicit bounds.
									actor.sceneTiles.addEntity(tileId, sceneObject.tileX * 303437413, -1160761169 * sceneObject.tileY, -186364543 * sceneObject.heightOffset, 60, sceneObject, -586567781 * sceneObject.yaw, packedKey, sceneObject.renderKey);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException cause) {
			// The exception is wrapped with this method's context string before it propagates.
			throw ErrorWrapper.wrapWithContext(cause, "pz.jb(" + ')');
		}
	}
}
