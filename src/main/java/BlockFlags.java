/**
 * Holds four fixed instances, each built from a row number, an id and four mask columns that the
 * constructor stores multiplied by per-field constants. Each blocks* method takes one stored mask
 * and multiplies it by a second constant. It then passes that product and three flags to
 * matchesMask or testMask, which build a bit set from the flags and report whether it overlaps the
 * mask. readAt and readValue return the scaled id through Coded. dispatchTarget is a separate
 * static helper that runs an ArrayUtil operation on a TypedArray's backing storage.
 */
public class BlockFlags implements Coded {

	static final BlockFlags EMPTY;

	public static final BlockFlags ALL;

	static final BlockFlags NONE;

	static final BlockFlags FULL;

	final int maskA;

	final int maskB;

	final int id;

	final int maskC;

	final int maskD;

	final int index;

	static VarStore sharedCache;

	static final int BASE_VALUE = 1;

	static final int LIMIT_VALUE = 45;

	static {
		// EMPTY has every column zero, so both products are zero and every check against it
		// returns false whatever the flags.
		EMPTY = new BlockFlags(0, 0, 0, 0, 0, 0);
		ALL = new BlockFlags(1, 1, 507, 507, 507, 507);
		NONE = new BlockFlags(2, 2, 338, 338, 338, 507);
		FULL = new BlockFlags(3, 3, 499, 499, 499, 507);
	}

	/**
	 * values, allTypes and allFlags return the same four instances in the same order, and each
	 * call builds a new array, so a caller may modify the returned array without touching the
	 * constants.
	 */
	public static BlockFlags[] values() {
		return new BlockFlags[]{EMPTY, ALL, NONE, FULL};
	}

	public static BlockFlags[] allTypes() {
		return new BlockFlags[]{EMPTY, ALL, NONE, FULL};
	}

	public static BlockFlags[] allFlags() {
		return new BlockFlags[]{EMPTY, ALL, NONE, FULL};
	}

	/**
	 * Each argument is stored multiplied by its own constant, and every reader multiplies the
	 * field by a different constant before use, so changing either constant changes the value
	 * every reader sees.
	 */
	BlockFlags(int row, int id, int colA, int colB, int colC, int colD) {
		this.index = row * 317065063;
		this.id = id * 1718359723;
		this.maskA = colA * -945309693;
		this.maskB = colB * -1258620989;
		this.maskC = colC * 1223310719;
		this.maskD = colD * -795776111;
	}

	@Override
	public int readAt(int guard) {
		try {
			// Gives the same product as readValue; the guard argument plays no part in the result.
			return this.id * 1013134339;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.af(" + ')');
		}
	}

	public boolean blocksNorthEast(boolean north, boolean south, boolean east, int guard) {
		try {
			// maskB feeds six checks. blocksNorthEast, blocksWall and blocksEntry go through
			// matchesMask, while blocksEast, blocksDown and blocksRight go through testMask, so
			// with the same mask they test different bit positions.
			return this.matchesMask(this.maskB * 193868011, north, south, east, (byte) -119);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.ai(" + ')');
		}
	}

	public boolean blocksProjectile(boolean north, boolean south, boolean east, byte guard) {
		try {
			// maskC also feeds six checks: blocksProjectile, blocksCeiling and blocksDoor use the
			// matchesMask bits, while blocksUp, blocksAll and blocksFront use the testMask bits.
			return this.matchesMask(this.maskC * 166691455, north, south, east, (byte) -4);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.aa(" + ')');
		}
	}

	public boolean blocksSouth(boolean north, boolean south, boolean east, int guard) {
		try {
			return this.testMask(this.maskD * -1113410191, north, south, east, 1996011260);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.al(" + ')');
		}
	}

	public boolean blocksNorth(boolean north, boolean south, boolean east, int guard) {
		// This is the only check on maskD that uses the matchesMask bits, and unlike most public
		// checks it has no context-wrapping try.
		return this.matchesMask(this.maskD * -1113410191, north, south, east, (byte) -119);
	}

	public boolean blocksUp(boolean north, boolean south, boolean east, int guard) {
		try {
			return this.testMask(this.maskC * 166691455, north, south, east, 2001419389);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.as(" + ')');
		}
	}

	// Tests the mask against the bits picked by the flags: south 2, north 16 (else 64), east 256.
	boolean matchesMask(int maskValue, boolean northBlocked, boolean southBlocked, boolean eastBlocked, byte guard) {
		try {
			// With south and east set and north clear, block is 2|64|256 = 322, so a mask of 64
			// matches through the north-clear bit alone. Exactly one of 16 and 64 is always set,
			// so block is never zero, and a mask holding both matches every flag combination.
			int block = 0 | (southBlocked ? 2 : 0);
			if (northBlocked) {
				// Every caller in this class passes a negative guard, so these throws are not
				// reached. A non-negative guard throws as soon as north or east is set or the mask
				// overlaps.
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				block |= 16;
			} else {
				block |= 64;
			}
			if (eastBlocked) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				block |= 256;
			}
			boolean result = false;
			if ((maskValue & block) != 0) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				result = true;
			}
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.ap(" + ')');
		}
	}

	public static boolean hasAnyFlag(BlockFlags flags, int maskValue, boolean north, boolean south, boolean east) {
		if (flags == null) {
			flags.blocksGround(north, north, north);
		}
		// Uses the same bit choice as matchesMask but on the given mask directly and without guard
		// checks, so the result depends only on maskValue and the three booleans.
		return (maskValue & (0 | (south ? 2 : 0) | (north ? 16 : 64) | (east ? 256 : 0))) != 0;
	}

	boolean maskContains(int maskValue, boolean north, boolean south, boolean east) {
		// maskContains and maskIncludes apply the testMask bits with no guard, so a clear north
		// always contributes bit 32; for example, maskValue 32 with all flags false returns true.
		return 0 != (maskValue & (0 | (south ? 1 : 0) | (north ? 8 : 32) | (east ? 128 : 0)));
	}

	boolean maskIncludes(int maskValue, boolean north, boolean south, boolean east) {
		return 0 != (maskValue & (0 | (south ? 1 : 0) | (north ? 8 : 32) | (east ? 128 : 0)));
	}

	boolean matchesWideMask(int maskValue, boolean north, boolean south, boolean east) {
		return (maskValue & (0 | (south ? 2 : 0) | (north ? 16 : -2068960668) | (east ? -363075879 : 0))) != 0;
	}

	public boolean blocksEast(boolean north, boolean south, boolean east, int guard) {
		try {
			return this.testMask(this.maskB * 193868011, north, south, east, 2109616322);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.ao(" + ')');
		}
	}

	@Override
	public int readValue() {
		return this.id * 1013134339;
	}

	public boolean blocksDiagonal(boolean north, boolean south, boolean east, byte guard) {
		try {
			return this.matchesMask(this.maskA * -2029866325, north, south, east, (byte) -44);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.au(" + ')');
		}
	}

	public boolean blocksWest(boolean north, boolean south, boolean east, int guard) {
		try {
			return this.testMask(this.maskA * -2029866325, north, south, east, 2093749101);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.aq(" + ')');
		}
	}

	public boolean blocksWall(boolean north, boolean south, boolean east) {
		return this.matchesMask(this.maskB * 193868011, north, south, east, (byte) -108);
	}

	public boolean blocksAll(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskC * 166691455, north, south, east, 1877151028);
	}

	public boolean blocksCeiling(boolean north, boolean south, boolean east) {
		return this.matchesMask(this.maskC * 166691455, north, south, east, (byte) -53);
	}

	public boolean blocksBack(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskD * -1113410191, north, south, east, 1933172292);
	}

	public boolean blocksDown(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskB * 193868011, north, south, east, 1940919730);
	}

	public boolean blocksFront(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskC * 166691455, north, south, east, 2009906215);
	}

	public boolean blocksLeft(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskD * -1113410191, north, south, east, 1892799044);
	}

	// Tests the mask against the bits picked by the flags: south 1, north 8 (else 32), east 128.
	boolean testMask(int maskValue, boolean north, boolean south, boolean east, int guard) {
		try {
			boolean result = false;
			int mask = 0;
			if (south) {
				// Every caller in this class passes a guard above 1868584618, so these checks do
				// not fire. A new caller with a smaller value gets an IllegalStateException as
				// soon as any flag is set or the mask matches.
				if (guard <= 1868584618) {
					throw new IllegalStateException();
				}
				mask |= 1;
			}
			if (north) {
				if (guard <= 1868584618) {
					throw new IllegalStateException();
				}
				mask |= 8;
			} else {
				mask |= 32;
			}
			if (east) {
				if (guard <= 1868584618) {
					throw new IllegalStateException();
				}
				mask |= 128;
			}
			if (0 != (maskValue & mask)) {
				if (guard <= 1868584618) {
					throw new IllegalStateException();
				}
				result = true;
			}

			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.ac(" + ')');
		}
	}

	public boolean blocksDoor(boolean north, boolean south, boolean east) {
		return this.matchesMask(this.maskC * 166691455, north, south, east, (byte) -45);
	}

	public boolean blocksRight(boolean north, boolean south, boolean east) {
		return this.testMask(this.maskB * 193868011, north, south, east, 2054074302);
	}

	public boolean blocksGround(boolean north, boolean south, boolean east) {
		return this.matchesMask(this.maskA * -2029866325, north, south, east, (byte) -43);
	}

	public boolean blocksFloor(boolean north, boolean south, boolean east) {
		return this.matchesMask(this.maskA * -2029866325, north, south, east, (byte) -91);
	}

	/**
	 * Does nothing for a null array or one with size 0 or 1. Otherwise it checks that the array
	 * may be modified, then passes its storage, size, start and end to the ArrayUtil method for
	 * its element type, treating anything other than INTEGER or LONG as objects. A guard of
	 * 1692851531 throws for any non-null array before the size is read.
	 */
	public static void dispatchTarget(TypedArray array, int start, int end, int guard) {
		try {
			if (null != array) {
				if (guard == 1692851531) {
					throw new IllegalStateException();
				}

				if (array.getSize(1771498025) > 1) {
					ArrayUtils.validateMutable(array);
					if (array.type == Constants.INTEGER) {
						if (guard == 1692851531) {
							return;
						}

						ArrayUtil.applyInts(array.getIntsAt(1192999187), array.getSize(1771498025), start, end);
					} else if (Constants.LONG == array.type) {
						if (guard == 1692851531) {
							return;
						}

						ArrayUtil.applyLongs(array.getLongsAt(-203779431), array.getSize(1771498025), start, end);
					} else {
						ArrayUtil.applyObjects(array.getObjectsAt(-1851760339), array.getSize(1771498025), start, end);
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "tz.an(" + ')');
		}
	}

	public boolean blocksEntry(boolean westBoundary, boolean eastBoundary, boolean southBoundary) {
		return this.matchesMask(this.maskB * 193868011, westBoundary, eastBoundary, southBoundary, (byte) -62);
	}

}
