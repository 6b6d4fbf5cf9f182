public class ScriptOpcodes4 {
	public static final int NONE_ID = -2;
	static final int OPCODE_BASE = 1006;
	static final byte ARG_WIDTH = 20;
	public static final int NONE = -1;

	// Returns 1 when the opcode was handled here, 2 otherwise.
	static int executeOpcode(int opcode, cg script, boolean flag, short token) {
		try {
			if (6600 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int plane = -71765503 * mj.fr.plane;
				int worldX = mj.fr.baseX * -1803587969 + (ch.worldState.mapOffsetX * 303437413 >> 7);
				int worldY = (ch.worldState.mapOffsetY * -1160761169 >> 7) + 1957453421 * mj.fr.baseY;
				ic.getSharedState(47121015).setRegion(plane, worldX, worldY, true, (byte) 36);
				return 1;
			}
			if (opcode == 6601) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				String label = "";
				ll area = ic.getSharedState(209778592).lookupArea(areaId, 1937087129);
				if (null != area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					label = area.getLabel(-2008599195);
				}

				bv.stringStack[(bv.stringSp -= 613264871) * 1771498025 - 1] = label;
				return 1;
			}
			if (opcode == 6602) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ic.getSharedState(876548109).removeArea(areaId, (byte) 48);
				return 1;
			}
			if (6603 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = ic.getSharedState(493614971).getCount(1916792241);
				return 1;
			}
			if (6604 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ic.getSharedState(-743078712).clearArea(areaId, -1808273967);
				return 1;
			}
			if (opcode == 6605) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int[] stack = bv.intStack;
				int index = (ee.intSp += 2011880333) * -1006641339 - 1;
				int value;
				if (ic.getSharedState(1217211938).isEnabled(1944563741)) {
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

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ic.getSharedState(703674397).setPosition(1526442279 * coord.localX, 1470369101 * coord.localY, 1996653355);
				return 1;
			}
			if (6607 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ic.getSharedState(-2142065686).setLocation(1526442279 * coord.localX, 1470369101 * coord.localY, (byte) 22);
				return 1;
			}
			if (6608 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ic.getSharedState(-210861726).setLocationZ(-1110557383 * coord.plane, 1526442279 * coord.localX, 1470369101 * coord.localY, (byte) -74);
				return 1;
			}
			if (6609 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ic.getSharedState(89139740).setTile(coord.plane * -1110557383, 1526442279 * coord.localX, 1470369101 * coord.localY, 1272575081);
				return 1;
			}
			if (opcode == 6610) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int flags = ic.getSharedState(-387633516).getFlags((byte) 44);
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = flags;
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = vi.readItemField(ic.getSharedState(321534503), -950722206);
				return 1;
			}
			if (6611 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ll area = ic.getSharedState(1745704851).lookupArea(areaId, 1131215944);
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = area.copyCenter((byte) 115).computeHash(1971253775);
				}

				return 1;
			}
			if (6612 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ll area = ic.getSharedState(-293948926).lookupArea(areaId, 1512049116);
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 * (ll.getMaxXStatic(area, (byte) 72) - ll.getMinX(area, 1952641719) + 1);
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 * (area.getMaxY((byte) 13) - area.getMinY(-851217320) + 1);
				}

				return 1;
			}
			if (opcode == 6613) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ll area = ic.getSharedState(1463045778).lookupArea(areaId, 759374168);
				if (area == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 * ll.getMinX(area, 1904553793);
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 * area.getMinY(942689700);
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 + 64 * ll.getMaxXStatic(area, (byte) 63) - 1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 64 + 64 * area.getMaxY((byte) 82) - 1;
				}

				return 1;
			}
			if (opcode == 6614) {
				int areaId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];

				ll area = ic.getSharedState(1547709828).lookupArea(areaId, -70754736);
				if (null == area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = area.getZoom(2029327651);
				}

				return 1;
			}
			if (opcode == 6615) {
				na coord = ic.getSharedState(1404802618).getCoord(-1868149629);
				if (coord == null) {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 1526442279 * coord.localX;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 1470369101 * coord.localY;
				}

				return 1;
			}
			if (opcode == 6616) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = ic.getSharedState(-312949448).getStateFlag((byte) -32);
				return 1;
			}
			if (6617 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ll region = ic.getSharedState(301557957).getRegionAt(-1917039377);
				if (null == region) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					return 1;
				}

				int[] pixels = region.getRegionPixels(-1110557383 * coord.plane, coord.localX * 1526442279, coord.localY * 1470369101, (byte) 87);
				if (pixels == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = pixels[0];
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = pixels[1];
				}
				return 1;
			}

			if (opcode == 6618) {
				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);

				ll region = ic.getSharedState(-1574274929).getRegionAt(-1404970106);

				if (null == region) {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					return 1;
				}

				na center = region.getRegionCenter(1526442279 * coord.localX, 1470369101 * coord.localY, 1234976605);

				if (center == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					return 1;
				}

				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = center.computeHash(-1491437969);
				return 1;
			}
			if (6619 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ee.intSp -= -271206630;
				int moveId = bv.intStack[ee.intSp * -1006641339];
				na target = new na(bv.intStack[ee.intSp * -1006641339 + 1]);
				kd.applyMove(moveId, target, false, (byte) 83);
				return 1;
			}
			if (6620 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ee.intSp -= -271206630;
				int moveId = bv.intStack[ee.intSp * -1006641339];
				na target = new na(bv.intStack[1 + ee.intSp * -1006641339]);
				kd.applyMove(moveId, target, true, (byte) 90);
				return 1;
			}
			if (opcode == 6621) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ee.intSp -= -271206630;
				int areaId = bv.intStack[-1006641339 * ee.intSp];
				na coord = new na(bv.intStack[1 + -1006641339 * ee.intSp]);
				ll area = ic.getSharedState(-1374081898).lookupArea(areaId, 1920027466);
				if (null == area) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 0;
					return 1;
				}

				int[] stack = bv.intStack;
				int index = (ee.intSp += 2011880333) * -1006641339 - 1;
				int value;
				if (area.containsPosition(-1110557383 * coord.plane, coord.localX * 1526442279, coord.localY * 1470369101, (byte) 0)) {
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

				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = ic.getSharedState(1379217036).getElementCount(2087666513);
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = ic.getSharedState(56103903).getLayerCount(-2108734733);
				return 1;
			}
			if (6623 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				na coord = new na(bv.intStack[(ee.intSp -= 2011880333) * -1006641339]);
				ll region = vi.findRegion(ic.getSharedState(312925571), -1110557383 * coord.plane, coord.localX * 1526442279, coord.localY * 1470369101, 1675301300);
				if (region == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = region.getRevision(746994103);
				}

				return 1;
			}
			if (6624 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int groupId = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ic.getSharedState(-1454485097).clearGroup(groupId, -1371035593);
				return 1;
			}
			if (opcode == 6625) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ic.getSharedState(1123761803).resetLayer(662418951);
				return 1;
			}
			if (6626 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int layer = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				ic.getSharedState(-117423905).setLayer(layer, -598723011);
				return 1;
			}
			if (opcode == 6627) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ic.getSharedState(-2116961834).clearLayers(-80510106);
				return 1;
			}
			if (6628 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				boolean visible = bv.intStack[(ee.intSp -= 2011880333) * -1006641339] == 1;
				ic.getSharedState(744242417).setVisible(visible, -1381268968);
				return 1;
			}
			if (opcode == 6629) {
				int offset = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];

				ic.getSharedState(-661305074).setOffset(offset, (byte) 4);
				return 1;
			}
			if (opcode == 6630) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int state = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];

				vi.setItemState(ic.getSharedState(718908073), state, -154190528);
				return 1;
			}
			if (opcode == 6631) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ic.getSharedState(-310275540).resetBounds(1805247827);
				return 1;
			}
			if (6632 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				boolean enabled = bv.intStack[(ee.intSp -= 2011880333) * -1006641339] == 1;
				ic.getSharedState(-772592753).setEnabled(enabled, 1377404131);
				return 1;
			}
			if (opcode == 6633) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ee.intSp -= -271206630;
				int itemIndex = bv.intStack[-1006641339 * ee.intSp];
				boolean itemFlag = bv.intStack[1 + -1006641339 * ee.intSp] == 1;
				vi.setItemFlag(ic.getSharedState(471829539), itemIndex, itemFlag, 2063083119);
				return 1;
			}
			if (6634 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ee.intSp -= -271206630;
				int itemIndex = bv.intStack[ee.intSp * -1006641339];
				boolean selected = bv.intStack[ee.intSp * -1006641339 + 1] == 1;

				ic.getSharedState(1037602110).setSelected(itemIndex, selected, (byte) 55);
				return 1;
			}
			if (6635 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int[] stack = bv.intStack;
				int index = (ee.intSp += 2011880333) * -1006641339 - 1;
				int value;
				if (ic.getSharedState(-2057191261).isReady(-1888969317)) {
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
				int id = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];
				int[] stack = bv.intStack;
				int index = (ee.intSp += 2011880333) * -1006641339 - 1;
				int value;
				if (ic.getSharedState(1501207992).isValid(id, -787759728)) {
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
				int id = bv.intStack[(ee.intSp -= 2011880333) * -1006641339];

				int[] stack = bv.intStack;
				int index = (ee.intSp += 2011880333) * -1006641339 - 1;
				int value;
				if (ic.getSharedState(444484160).isInside(id, -1679049436)) {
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

				ee.intSp -= -271206630;
				int id = bv.intStack[-1006641339 * ee.intSp];
				na coord = new na(bv.intStack[ee.intSp * -1006641339 + 1]);

				na found = ic.getSharedState(338534390).findCoord(id, coord, -857717885);
				if (null == found) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = found.computeHash(-1328241171);
				}
				return 1;
			}

			if (6639 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				le source = ic.getSharedState(-46530838).getTileSource((byte) 4);
				if (null == source) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = source.getVariant(-1313098329);
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = source.position.computeHash(2107225046);
				}

				return 1;
			}
			if (6640 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				le source = ic.getSharedState(-1023579935).getTileSourceAlt((byte) -68);
				if (source == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = source.getVariant(-1313098329);
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = source.position.computeHash(906255670);
				}

				return 1;
			}
			if (6693 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ha entry = hx.lookupCached(bv.intStack[(ee.intSp -= 2011880333) * -1006641339], (byte) 8);
				if (entry.name == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.stringStack[(bv.stringSp -= 613264871) * 1771498025 - 1] = "";
				} else {
					bv.stringStack[(bv.stringSp -= 613264871) * 1771498025 - 1] = entry.name;
				}

				return 1;
			}
			if (6694 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ha entry = hx.lookupCached(bv.intStack[(ee.intSp -= 2011880333) * -1006641339], (byte) -8);
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = entry.priority * -367454329;
				return 1;
			}
			if (6695 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ha entry = hx.lookupCached(bv.intStack[(ee.intSp -= 2011880333) * -1006641339], (byte) 1);
				if (entry == null) {
					if (token == 255) {
						throw new IllegalStateException();
					}

					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = entry.category * -566293439;
				}

				return 1;
			}
			if (6696 == opcode) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				ha entry = hx.lookupCached(bv.intStack[(ee.intSp -= 2011880333) * -1006641339], (byte) 21);
				if (null == entry) {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = -1;
				} else {
					bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 191158763 * entry.iconId;
				}

				return 1;
			}

			if (opcode == 6697) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = 1321013979 * jj.modelCache.count;
				return 1;
			}
			if (opcode == 6698) {
				if (token == 255) {
					throw new IllegalStateException();
				}

				int defaultLabel = jj.modelCache.defaultModel.getLabelOf(1530226510);
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = defaultLabel;
				return 1;
			}

			if (6699 == opcode) {
				int lastLabel = jj.modelCache.lastModel.getLabelOf(-1982395809);
				bv.intStack[(ee.intSp += 2011880333) * -1006641339 - 1] = lastLabel;
				return 1;
			}

			return 2;
		} catch (RuntimeException cause) {
			throw ay.wrapWithContext(cause, "pz.bc(" + ')');
		}
	}

	ScriptOpcodes4() throws Throwable {
		throw new Error();
	}

	public static void insertAt(ti list, int index, Object o, int token) {
		try {
			ow.checkArray(list, 1346880902);
			if (index >= 0) {
				if (token != -1936454229) {
					throw new IllegalStateException();
				}

				if (index <= -1549457881 * list.size) {
					list.setSize(-1549457881 * list.size + 1, 962628418);
					if (index < -1549457881 * list.size) {
						if (token != -1936454229) {
							throw new IllegalStateException();
						}

						da.shiftArray(list, index, list, index + 1, list.size * -1549457881 - index, (byte) 23);
					}

					list.setChecked(index, o, -342330548);
					list.size -= 698619497;
					return;
				}

				if (token != -1936454229) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException();
		} catch (RuntimeException cause) {
			throw ay.wrapWithContext(cause, "pz.ag(" + ')');
		}
	}

	static void processActorMove(dr actor, int tag, boolean allowAnim, int token) {
		try {
			cv sceneObject = (cv) qf.lookupNode(actor.nodeTable, tag);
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

						int tileId = sceneObject.tileId * 306222651;
						sceneObject.needsRedraw = false;

						animCheck:
						{
							thresholdReached:
							{
								if (client.lowDetail) {
									if (token != -944000169) {
										throw new IllegalStateException();
									}

									if (client.localPlayer.level * -1051146723 > 50) {
										break thresholdReached;
									}

									if (token != -944000169) {
										throw new IllegalStateException();
									}
								}

								if (client.localPlayer.level * -1051146723 <= 200) {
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

								if (sceneObject.getAnimFrame(526104048) == 1817974403 * sceneObject.lastFrame) {
									if (token != -944000169) {
										throw new IllegalStateException();
									}

									sceneObject.needsRedraw = true;
								}
							}
						}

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

									long packedKey = ei.packKey(0, 0, 0, 0, false, -1651928137 * sceneObject.shadowKey, 542989475 * actor.sceneSeed, 369312725);
									if (null != sceneObject.animSeq) {
										if (token != -944000169) {
											throw new IllegalStateException();
										}

										if (client.currentTick * -1422845267 >= sceneObject.startTick * -1917832763) {
											if (token != -944000169) {
												throw new IllegalStateException();
											}

											if (client.currentTick * -1422845267 < sceneObject.endTick * -531848807) {
												if (token != -944000169) {
													throw new IllegalStateException();
												}

												sceneObject.needsRedraw = false;
												sceneObject.heightOffset = jx.findMinCost(actor, sceneObject.tileX * 303437413, sceneObject.tileY * -1160761169, tileId, sceneObject.computeRotation((byte) 37), (byte) -74) * -231607679;
												sceneObject.heightOffset -= sceneObject.getHeightAt(48778735) * -231607679;
												sceneObject.lastMoveTick = -1080266493 * client.currentTick;
												it.queueTile(actor.sceneTiles, tileId, sceneObject.tileX * 303437413, -1160761169 * sceneObject.tileY, -186364543 * sceneObject.heightOffset, 60, sceneObject, -586567781 * sceneObject.tag, packedKey, sceneObject.colorA * -2014968995, sceneObject.colorB * 855169737, sceneObject.rotation * -1151402741, -1098440261 * sceneObject.opacity);
												return;
											}
										}
									}

									if ((sceneObject.tileX * 303437413 & 0x7F) == 64) {
										if (token != -944000169) {
											throw new IllegalStateException();
										}

										if ((-1160761169 * sceneObject.tileY & 0x7F) == 64) {
											if (actor.blockedTiles[sceneX][sceneY] == client.markerId * 1067132621) {
												if (token != -944000169) {
													throw new IllegalStateException();
												}

												return;
											}

											actor.blockedTiles[sceneX][sceneY] = client.markerId * 1067132621;
										}
									}

									sceneObject.heightOffset = jx.findMinCost(actor, 303437413 * sceneObject.tileX, sceneObject.tileY * -1160761169, tileId, sceneObject.computeRotation((byte) -10), (byte) -104) * -231607679;
									sceneObject.heightOffset -= sceneObject.getHeightAt(1576749271) * -231607679;
									sceneObject.lastMoveTick = client.currentTick * -1080266493;
									actor.sceneTiles.addTileObject(tileId, sceneObject.tileX * 303437413, -1160761169 * sceneObject.tileY, -186364543 * sceneObject.heightOffset, 60, sceneObject, -586567781 * sceneObject.tag, packedKey, sceneObject.renderKey);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException cause) {
			throw ay.wrapWithContext(cause, "pz.jb(" + ')');
		}
	}
}
