/*
 * Base for world map icons exposed through the RuneLite WorldMapIcon interface; it holds spawn and
 * current positions plus an anchor in baseX and baseY. Hit testing combines two checks: a
 * footprint box sized and aligned by the icon's ModelInfo, and a sprite rectangle taken from
 * getSpriteInfo. The containment methods return true when either check passes. Subclasses supply
 * the variant, sizes and sprite data, and a negative variant fails the footprint test. Static
 * helpers also remove one object from a scene tile and search a typed array for a value.
 */
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.worldmap.WorldMapIcon;

public abstract class TileSource implements WorldMapIcon {
	static SpriteCache	spriteCache;
	int baseY;
	int baseX;
	public final Coord position;
	public final Coord spawnPosition;
	public abstract int getLevel();

	TileSource(Coord spawnPosition, Coord position) {
		this.spawnPosition = spawnPosition;
		this.position = position;
	}

	public int getType() {
		return this.getVariant(-1313098329);
	}
	public abstract int getVariant(int guard);

	/**
	 * Builds a WorldPoint from the current position, reading x, y and plane each through its own
	 * multiplier.
	 */
	public WorldPoint getCoordinate() {
		Coord coord = this.getPosition();
		return new WorldPoint(coord.x * 1526442279, coord.y * 1470369101, coord.plane * -1110557383);
	}

	/**
	 * True when the point lies in the footprint box or, failing that, in the sprite rectangle;
	 * containsPoint and isNearby apply the same two-step test.
	 */
	boolean containsTile(int x, int y) {
		if (this.isInsideFootprint(x, y, -1582842808)) {
			return true;
		} else if (this.isWithinBounds(x, y, 528850452)) {
			return true;
		} else {
			return false;
		}
	}

	boolean isPlaced() {
		return this.getVariant(-1313098329) >= 0;
	}

	abstract int getX();
	abstract int getY();
	public abstract int getLayer();

	boolean containsPoint(int x, int y) {
		if (this.isInsideFootprint(x, y, 1155301856)) {
			return true;
		} else if (this.isWithinBounds(x, y, -1246613678)) {
			return true;
		} else {
			return false;
		}
	}

	boolean isNearby(int x, int y) {
		if (this.isInsideFootprint(x, y, -1800310783)) {
			return true;
		} else if (this.isWithinBounds(x, y, 409694725)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Applies the same two-step test, but a guard at or above -16131078 throws instead of
	 * returning true.
	 */
	boolean containsCoordinate(int x, int y, int guard) {
		try {
			if (this.isInsideFootprint(x, y, 1299692522)) {
				if (guard >= -16131078) {
					throw new IllegalStateException();
				}
				return true;
			} else if (this.isWithinBounds(x, y, 1058781978)) {
				if (guard >= -16131078) {
					throw new IllegalStateException();
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "le.ay(" + ')');
		}
	}

	abstract CameraState getSpriteInfo(int guard);
	abstract int getSizeX(int guard);
	abstract int getOffsetX();
	abstract int getSizeY(byte guard);
	abstract int getOffsetY();
	abstract int getPlaneIndex();
	abstract int getFlags();
	abstract int getAlpha();
	abstract int getRotation();
	abstract CameraState getBounds();

	/**
	 * Removes only the first object on the tile whose tag kind is 2 and whose origin is this same
	 * tile; objects whose origin lies on another tile are skipped. A null tile leaves the scene
	 * unchanged.
	 */
	public static void removeLocFromTile(SceneTiles sceneTiles, int plane, int tileX, int tileY) {
		Tile tile = sceneTiles.tileGrid[plane][tileX][tileY];
		if (tile == null) {
			return;
		} else {
			// The loop bound is the stored object count, read through its multiplier, rather than
			// the array length.
			for (int index = 0; index < tile.objectCount * 422153801; ++index) {
				Region loc = tile.objects[index];
				// kind stored in bits 16-18 of the tag
				if (2 == (int) (-3451756420657839043L * loc.tag >>> 16 & 7L)) {
					if (loc.originX * -1193957357 == tileX && loc.originY * 1581408207 == tileY) {
						sceneTiles.removeObject(loc);
						return;
					}
				}
			}
		}
	}

	boolean hasValidType() {
		return this.getVariant(-1313098329) >= 0;
	}

	/**
	 * Requires a non-negative variant, then tests x against a width taken from getSizeY and y
	 * against a height taken from getSizeX, aligned as the ModelInfo says. For x, iconType 0
	 * centres on baseX with both edges included, 1 extends right and excludes the far edge, and 2
	 * extends left and excludes the far edge. With baseX 10 and width 5, type 0 accepts 8 to 12
	 * because 5/2 is 2, type 1 accepts 10 to 14, and type 2 accepts 6 to 10.
	 */
	boolean isInsideFootprint(int x, int y, int guard) {
		try {
			if (!this.isTypeValid(67672059)) {
				if (guard >= 1381030191) {
					throw new IllegalStateException();
				}
				return false;
			}
			ModelInfo type = ModelLoader.lookupCached(this.getVariant(-1313098329), (byte) 52);
			int sizeX = this.getSizeY((byte) 96);
			int sizeY = this.getSizeX(-1852373606);

			switch (type.iconType.value * 1646399517) {
				case 0:
					if (x >= this.baseX * -1142290253 - sizeX / 2) {
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
						if (x <= this.baseX * -1142290253 + sizeX / 2) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				case 1:
					if (x >= this.baseX * -1142290253) {
						if (x < this.baseX * -1142290253 + sizeX) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				case 2:
					if (x > this.baseX * -1142290253 - sizeX) {
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
						if (x <= this.baseX * -1142290253) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				default:
					break;
			}

			// Anchor 0 accepts baseY up to baseY+sizeY-1, 1 accepts baseY-sizeY+1 up to baseY, and
			// 2 centres on baseY with both edges included. Any other anchor, like any other
			// iconType, leaves that axis unchecked.
			switch (1187839087 * type.anchor.value) {
				case 0:
					if (y >= this.baseY * 1891308037) {
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
						if (y < this.baseY * 1891308037 + sizeY) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				case 1:
					if (y > this.baseY * 1891308037 - sizeY) {
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
						if (y <= this.baseY * 1891308037) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				case 2:
					if (y >= this.baseY * 1891308037 - sizeY / 2) {
						if (y <= this.baseY * 1891308037 + sizeY / 2) {
							break;
						}
						if (guard >= 1381030191) {
							throw new IllegalStateException();
						}
					}
					return false;
				default:
					break;
			}

			return true;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "le.ag(" + ')');
		}
	}

	boolean isInsideBoundsA(int x, int y) {
		CameraState shape = this.getSpriteInfo(-1622002688);
		if (shape == null) {
			return false;
		} else if (x < this.baseX * 609045780 - shape.priority * 1305762797 / 2) {
			return false;
		} else if (x > shape.priority * 1305762797 / 2 + 964311156 * this.baseX) {
			return false;
		} else if (y < this.baseY * 1164911419) {
			return false;
		} else {
			return y <= this.baseY * -860151929 + shape.delay * 1015778207;
		}
	}

	boolean isInsideBoundsB(int x, int y) {
		CameraState shape = this.getSpriteInfo(-1793504428);
		if (shape == null) {
			return false;
		} else if (x < this.baseX * -1142290253 - shape.priority * 1305762797 / 2) {
			return false;
		} else if (x > shape.priority * -657939088 / 2 + -1142290253 * this.baseX) {
			return false;
		} else if (y < this.baseY * 1633826100) {
			return false;
		} else {
			return y <= 1546835938 * this.baseY + shape.delay * 936450591;
		}
	}

	/**
	 * Applies the same rectangle as isWithinBounds without the guard: x within priority/2 of baseX
	 * on each side and y from baseY to baseY plus delay, all edges included. Returns false when
	 * there is no sprite info.
	 */
	boolean isInsideBoundsC(int x, int y) {
		CameraState shape = this.getSpriteInfo(-2023593551);
		if (shape == null) {
			return false;
		} else if (x < this.baseX * -1142290253 - shape.priority * 1305762797 / 2) {
			return false;
		} else if (x > shape.priority * 1305762797 / 2 + -1142290253 * this.baseX) {
			return false;
		} else if (y < this.baseY * 1891308037) {
			return false;
		} else {
			return y <= this.baseY * 1891308037 + shape.delay * 1015778207;
		}
	}

	/**
	 * Identical to isInsideBoundsC.
	 */
	boolean isInsideBoundsD(int x, int y) {
		CameraState shape = this.getSpriteInfo(-1800333749);
		if (shape == null) {
			return false;
		} else if (x < this.baseX * -1142290253 - shape.priority * 1305762797 / 2) {
			return false;
		} else if (x > shape.priority * 1305762797 / 2 + -1142290253 * this.baseX) {
			return false;
		} else if (y < this.baseY * 1891308037) {
			return false;
		} else {
			return y <= this.baseY * 1891308037 + shape.delay * 1015778207;
		}
	}

	public Coord getPosition() {
		return this.position;
	}

	// index of target within search between startIndex and endIndex, or -1
	public static int containsChunk(TypedArray search, Object target, int startIndex, int endIndex, int flags) {
		// Out-of-range ends are clamped. A start below 0 becomes 0 and a negative end becomes the
		// size. An end past the size becomes the size only when flags is Integer.MAX_VALUE;
		// otherwise it throws. With size 5, start -3 and end 9, indices 0 to 4 are searched.
		try {
			if (startIndex < 0) {
				startIndex = 0;
			}

			if (endIndex >= 0) {
				if (endIndex > search.getSize(1771498025)) {
					if (flags != Integer.MAX_VALUE) {
						throw new IllegalStateException();
					}

					endIndex = search.getSize(1771498025);
				}
			} else {
				endIndex = search.getSize(1771498025);
			}

			// With flags other than Integer.MAX_VALUE, the long branch throws before scanning, the
			// object branch throws on its first element, and the int branch throws only on a
			// match.
			int i;
			if (Constants.INTEGER == search.type) {
				// Int arrays compare by value after unboxing target, which must then be an
				// Integer; the long branch likewise needs a Long.
				int[] intData = search.getIntsAt(1192999187);
				int targetInt = (Integer)target;

				for (i = startIndex; i < endIndex; ++i) {
					if (intData[i] == targetInt) {
						if (flags != Integer.MAX_VALUE) {
							throw new IllegalStateException();
						}

						return i;
					}
				}
			} else if (Constants.LONG == search.type) {
				if (flags != Integer.MAX_VALUE) {
					throw new IllegalStateException();
				}

				long[] longData = search.getLongsAt(-1295657262);
				long targetLong = (Long)target;

				for (i = startIndex; i < endIndex; ++i) {
					if (flags != Integer.MAX_VALUE) {
						throw new IllegalStateException();
					}

					if (longData[i] == targetLong) {
						if (flags != Integer.MAX_VALUE) {
							throw new IllegalStateException();
						}

						return i;
					}
				}
			} else {
				// Object entries match first by identity, then by equals on non-null entries, so a
				// null target matches only null entries.
				Object[] objData = search.getObjectsAt(-1271534194);

				for (i = startIndex; i < endIndex; ++i) {
					if (flags != Integer.MAX_VALUE) {
						throw new IllegalStateException();
					}

					if (objData[i] == target) {
						return i;
					}

					if (flags != Integer.MAX_VALUE) {
						throw new IllegalStateException();
					}

					if (null != objData[i] && objData[i].equals(target)) {
						if (flags != Integer.MAX_VALUE) {
							throw new IllegalStateException();
						}

						return i;
					}
				}
			}

			return -1;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "le.aw(" + ')');
		}
	}

	public static boolean isReachable(TileSource tile, int param1, int param2) {
		if (tile == null) {
			return tile.isInsideBoundsB(param1, param1);
		} else if (!tile.isTypeValid(-1328768114)) {
			return false;
		} else {
			ModelInfo typeInfo = ModelLoader.lookupCached(tile.getVariant(-1313098329), (byte) -70);
			int heightVal = tile.getSizeY((byte) 91);
			int sizeVal = tile.getSizeX(-1703000420);

			switch (typeInfo.iconType.value * 1646399517) {
				case 0:
					if (param1 < tile.baseX * -1142290253 - heightVal / 2 || param1 > tile.baseX * -1142290253 + heightVal / 2) {
						return false;
					}
					break;
				case 1:
					if (param1 < tile.baseX * -1142290253 || param1 >= tile.baseX * -1142290253 + heightVal) {
						return false;
					}
					break;
				case 2:
					if (param1 <= tile.baseX * -1142290253 - heightVal || param1 > tile.baseX * -1142290253) {
						return false;
					}
			}

			switch (1187839087 * typeInfo.anchor.value) {
				case 0:
					if (param2 < tile.baseY * 1891308037 || param2 >= tile.baseY * 1891308037 + sizeVal) {
						return false;
					}
					break;
				case 1:
					if (param2 <= tile.baseY * 1891308037 - sizeVal || param2 > tile.baseY * 1891308037) {
						return false;
					}
					break;
				case 2:
					if (param2 < tile.baseY * 1891308037 - sizeVal / 2 || param2 > tile.baseY * 1891308037 + sizeVal / 2) {
						return false;
					}
			}

			return true;
		}
	}

	/**
	 * A non-negative variant marks a valid type; hasValidType and isPlaced give the same answer
	 * without a guard, while a guard of -490143078 makes a valid type throw.
	 */
	boolean isTypeValid(int guard) {
		try {
			boolean output;
			if (this.getVariant(-1313098329) >= 0) {
				if (guard == -490143078) {
					throw new IllegalStateException();
				}
				output = true;
			} else {
				output = false;
			}
			return output;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "le.ad(" + ')');
		}
	}

	/**
	 * Tests the sprite rectangle, with all edges included: x within priority/2 of baseX on each
	 * side and y from baseY up to baseY plus delay. With baseX 20 and priority 6, x may be 17 to
	 * 23. A null sprite gives false, and a guard of -1868602775 throws unless x lies left of the
	 * rectangle.
	 */
	boolean isWithinBounds(int x, int y, int guard) {
		try {
			CameraState spriteInfo = this.getSpriteInfo(-1635642188);
			if (spriteInfo == null) {
				if (guard == -1868602775) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (x >= this.baseX * -1142290253 - spriteInfo.priority * 1305762797 / 2) {
				if (guard == -1868602775) {
					throw new IllegalStateException();
				}
				if (x <= -1142290253 * this.baseX + 1305762797 * spriteInfo.priority / 2) {
					if (y >= this.baseY * 1891308037) {
						if (guard == -1868602775) {
							throw new IllegalStateException();
						}
						if (y <= this.baseY * 1891308037 + spriteInfo.delay * 1015778207) {
							return true;
						}
						if (guard == -1868602775) {
							throw new IllegalStateException();
						}
					}
					return false;
				}
				if (guard == -1868602775) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "le.av(" + ')');
		}
	}

}
