import java.security.Principal;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Holds a plane range plus two boxes. One box is tested against x >> 6 and y >> 6 together with
 * the plane, the other without it. Points move between the two by a fixed offset built from
 * minTileX, minChunkX, minTileY and minChunkY.
 */
public class WorldMapRegionType1 implements WorldMapSection {

	int planeCount;

	int maxTileX;

	int minChunkX;

	int planeSpan;

	int maxChunkX;

	int minChunkY;

	int minTileX;

	int minTileY;

	int basePlane;

	int maxTileY;

	static LruCache cache = new LruCache(64);

	/**
	 * Bytes text takes in a packet: one per character and the terminating zero.
	 */
	static int measure(String text, int guard) {
		return text.length() + 1;
	}

	/**
	 * True when plane lies in the half-open range starting at the base plane and spanning
	 * planeSpan. Both x >> 6 and y >> 6 must also fall inside the chunk box, with both ends
	 * included. x >> 6 is floor division by 64, so x = 130 gives 2 and x = -1 gives -1. Flag
	 * -2091239843 throws IllegalStateException at any checkpoint reached.
	 */
	@Override
	public boolean containsPosition(int plane, int x, int y, int flag) {
		try {
			// Check if plane is within valid range (base plane to base plane + plane span)
			if (plane >= this.basePlane * 918663535) {
				if (flag == -2091239843) {
					throw new IllegalStateException();
				}
				if (plane < -1429189785 * this.planeSpan + this.basePlane * 918663535) {
					// Check if chunk X coordinate is within valid range (shifted by 6 bits = divide by 64)
					if (x >> 6 >= -1543150995 * this.minChunkX) {
						if (flag == -2091239843) {
							throw new IllegalStateException();
						}
						if (x >> 6 <= 1126996333 * this.maxChunkX && y >> 6 >= 126941049 * this.minChunkY) {
							if (flag == -2091239843) {
								throw new IllegalStateException();
							}
							if (y >> 6 <= this.planeCount * 1276808359) {
								if (flag == -2091239843) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					return false;
				}
				if (flag == -2091239843) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.aw(" + ')');
		}
	}

	WorldMapRegionType1() {
	}

	void flush() {
	}

	/**
	 * Each bound only moves outward: a minimum is replaced when the area's is larger, a maximum
	 * when the area's is smaller. The area thus grows to cover this region's tile box.
	 */
	@Override
	public void clampBoundsHigh(WorldMapArea area) {
		// Clamp minimum region X to tile X bounds
		if (-1772867871 * area.minRegionX > this.minTileX * 915645513) {
			area.minRegionX = this.minTileX * 1119638895;
		}

		// Clamp maximum region X to tile X bounds
		if (area.maxRegionX * 1634868523 < 157438001 * this.maxTileX) {
			area.maxRegionX = this.maxTileX * -1031818287;
		}

		// Clamp minimum region Y to tile Y bounds
		if (area.minRegionY * 1673623046 > this.minTileY * 2063505575) {
			area.minRegionY = -1955821305 * this.minTileY;
		}

		// Clamp maximum region Y to tile Y bounds
		if (area.maxRegionY * -990520379 < -1405319925 * this.maxTileY) {
			area.maxRegionY = -372385137 * this.maxTileY;
		}
	}

	/**
	 * Hands back the response's own headers map, not a copy.
	 */
	public static Map getConfigMap(RestResponse response) {
		return response.headers;
	}

	/**
	 * Null when containsPosition rejects the point. Otherwise returns a new two-element array with x and y
	 * shifted by the fixed offset; the plane is only checked, never returned.
	 */
	@Override
	public int[] toWorldCoordsA(int plane, int x, int y) {
		if (!this.containsPosition(plane, x, y, 625802035)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = x + (-1528229312 * this.minTileX - this.minChunkX * 22584128);
			coords[1] = -1171193152 * this.minTileY - this.minChunkY * -465707456 + y;
			return coords;
		}
	}

	/**
	 * Same box test as containsCoord, without the flag.
	 */
	@Override
	public boolean containsChunkPos(int x, int y) {
		return x >> 6 >= 915645513 * this.minTileX && x >> 6 <= this.maxTileX * -1185983241
			&& y >> 6 >= 1525203979 * this.minTileY && y >> 6 <= this.maxTileY * -1405319925;
	}

	/**
	 * Always returns null.
	 */
	public static Principal getPeerPrincipal(TlsSession session) throws SSLPeerUnverifiedException {
		if (session == null) session.getProtocol();
		return null;
	}

	/**
	 * Orders two sequences in up to four passes. The first is a folded pass with ligature
	 * expansion. Then comes a case-insensitive tie-break over the raw chars, then the length
	 * difference, then a case-sensitive pass. Only the sign of the result is meaningful, since it
	 * may be a weight difference, a length difference or ±1. Two empty sequences give 0, and an
	 * empty seq1 against a non-empty seq2 gives -1. Passing flag 249365103 makes the first
	 * checkpoint reached throw IllegalStateException.
	 */
	public static int compareStrings(CharSequence seq1, CharSequence seq2, CollationMode mode, int flag) {
		try {
			// Get lengths of both sequences
			int len1 = seq1.length();
			int len2 = seq2.length();

			// Track current positions in each sequence and expanded char buffers
			int pos1 = 0;
			int pos2 = 0;
			char expandedChar1 = 0;
			char expandedChar2 = 0;

			while (true) {
				// Both sequences exhausted (including expanded chars)
				if (pos1 - expandedChar1 >= len1) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					if (pos2 - expandedChar2 >= len2) {
						if (flag == 249365103) {
							throw new IllegalStateException();
						}
						// Both tie-break loops cover only the common prefix; a longer sequence is
						// ordered later by the length difference.
						int min = Math.min(len1, len2);

						// Case-insensitive comparison, from the end in reversed mode
						for (int i = 0; i < min; i++) {
							int index1;
							int index2;
							if (mode == CollationMode.REVERSE_TIEBREAK) {
								if (flag == 249365103) {
									throw new IllegalStateException();
								}
								index1 = len1 - 1 - i;
								index2 = len2 - 1 - i;
							} else {
								index2 = i;
								index1 = i;
							}
							char char1 = seq1.charAt(index1);
							char char2 = seq2.charAt(index2);
							if (char1 != char2) {
								if (flag == 249365103) {
									throw new IllegalStateException();
								}
								// Compare in upper case
								if (Character.toUpperCase(char1) != Character.toUpperCase(char2)) {
									// Compare in lower case
									char lower1 = Character.toLowerCase(char1);
									char lower2 = Character.toLowerCase(char2);
									if (lower1 != lower2) {
										if (flag == 249365103) {
											throw new IllegalStateException();
										}
										// Compare by collation order
										int weight1 = CollationUtil.caseInsensitiveKey(lower1, mode);
										int weight2 = CollationUtil.caseInsensitiveKey(lower2, mode);
										return weight1 - weight2;
									}
								}
							}
						}

						// Compare lengths
						int lengthDiff = len1 - len2;
						if (lengthDiff != 0) {
							if (flag == 249365103) {
								throw new IllegalStateException();
							}
							return lengthDiff;
						}

						// Case-sensitive comparison of equal-length sequences
						for (int i = 0; i < min; i++) {
							if (flag == 249365103) {
								throw new IllegalStateException();
							}
							char char1 = seq1.charAt(i);
							char char2 = seq2.charAt(i);

							if (char2 != char1) {
								if (flag == 249365103) {
									throw new IllegalStateException();
								}
								int weight1 = CollationUtil.caseInsensitiveKey(char1, mode);
								int weight2 = CollationUtil.caseInsensitiveKey(char2, mode);
								return weight1 - weight2;
							}
						}

						return 0;
					}
				}

				// If one sequence ended but the other didn't, shorter one comes first
				if (pos1 - expandedChar1 >= len1) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					return -1;
				}
				if (pos2 - expandedChar2 >= len2) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					return 1;
				}

				// Get next characters (handling expanded characters from previous iteration)
				char char1;
				if (expandedChar1 != 0) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					char1 = expandedChar1;
				} else {
					char1 = seq1.charAt(pos1++);
				}
				char char2;
				if (expandedChar2 != 0) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					char2 = expandedChar2;
				} else {
					char2 = seq2.charAt(pos2++);
				}

				// Fill expanded char buffers for the next iteration
				expandedChar1 = CollationUtil.foldLigatureChar(char1);
				expandedChar2 = CollationUtil.foldLigatureChar(char2);

				// Case fold for locale-specific and locale-independent comparison
				char foldedChar1 = CollationUtil.stripAccent(char1, mode);
				char foldedChar2 = CollationUtil.stripAccent(char2, mode);

				// Compare raw case-folded characters
				if (foldedChar1 != foldedChar2) {
					if (flag == 249365103) {
						throw new IllegalStateException();
					}
					// Compare in upper case
					if (Character.toUpperCase(foldedChar1) != Character.toUpperCase(foldedChar2)) {
						if (flag == 249365103) {
							throw new IllegalStateException();
						}
						// Compare in lower case
						char lower1 = Character.toLowerCase(foldedChar1);
						char lower2 = Character.toLowerCase(foldedChar2);
						if (lower2 != lower1) {
							// Compare by collation order
							int weight1 = CollationUtil.caseInsensitiveKey(lower1, mode);
							int weight2 = CollationUtil.caseInsensitiveKey(lower2, mode);
							return weight1 - weight2;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure, such as a null sequence, is rethrown as the value
			// ErrorWrapper.wrapWithContext builds from it and the method tag.
			throw ErrorWrapper.wrapWithContext(e, "la.af(" + ')');
		}
	}

	/**
	 * Returns the map's tail field directly.
	 */
	public static EntryList getHolderValue(PackedTileMap packedTileMap) {
		if (packedTileMap == null) packedTileMap.getTail();
		return packedTileMap.tail;
	}

	void init() {
	}

	/**
	 * Same outward-only update as clampBoundsHigh.
	 */
	@Override
	public void clampBoundsLow(WorldMapArea area) {
		// Clamp minimum region X to tile X bounds
		if (-1772867871 * area.minRegionX > this.minTileX * 915645513) {
			area.minRegionX = 1263250025 * this.minTileX;
		}

		// Clamp maximum region X to tile X bounds
		if (area.maxRegionX * 1634868523 < -1185983241 * this.maxTileX) {
			area.maxRegionX = this.maxTileX * 591526245;
		}

		// Clamp minimum region Y to tile Y bounds
		if (area.minRegionY * 82083805 > this.minTileY * 1525203979) {
			area.minRegionY = -1955821305 * this.minTileY;
		}

		// Clamp maximum region Y to tile Y bounds
		if (area.maxRegionY * -990520379 < -1405319925 * this.maxTileY) {
			area.maxRegionY = -372385137 * this.maxTileY;
		}

	}

	/**
	 * Subtracts the same offset getPosition adds, so a point mapped there and back gets its
	 * original x and y, int wraparound included. The plane is always the base plane.
	 */
	@Override
	public Coord tileAtWorld(int worldX, int worldY) {
		if (!this.containsCoord(worldX, worldY, (byte) -63)) {
			return null;
		} else {
			int tileX = 22584128 * this.minChunkX - this.minTileX * -1528229312 + worldX;
			int tileY = -465707456 * this.minChunkY - this.minTileY * -1171193152 + worldY;
			return new Coord(this.basePlane * 918663535, tileX, tileY);
		}
	}

	/**
	 * Reads two unsigned bytes then eight ints. This order fixes the record layout, so
	 * read, readBoundsCompact and readBoundsLegacy read the fields in the same
	 * sequence.
	 */
	@Override
	public void readBounds(PacketBuffer buffer) {
		// Read plane configuration
		this.basePlane = buffer.readUnsignedByte((byte) -70) * 1355337103;
		this.planeSpan = buffer.readUnsignedByte((byte) -45) * 1668980823;

		// Read chunk coordinates
		this.minChunkX = buffer.readInt(-1363920469) * 1039005541;
		this.minChunkY = buffer.readInt(-789664189) * -742079799;
		this.maxChunkX = buffer.readInt(-311372547) * 1158830181;
		this.planeCount = buffer.readInt(1944492313) * -684565737;

		// Read tile coordinates
		this.minTileX = buffer.readInt(-1942312051) * 262245881;
		this.minTileY = buffer.readInt(-712109196) * -625432669;
		this.maxTileX = buffer.readInt(110525927) * -1896239929;
		this.maxTileY = buffer.readInt(1612422252) * -1516233053;

		WorldMapRegionType1.validateState(this, -435721460);
	}

	/**
	 * With a non-null region this does nothing.
	 */
	public static void validateState(WorldMapRegionType1 region, int flag) {
		if (region == null) {
			region.validate(flag);
		}

		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.ao(" + ')');
		}
	}

	@Override
	public void read(PacketBuffer buffer, int flag) {
		try {
			// Read plane configuration
			this.basePlane = buffer.readUnsignedByte((byte) -110) * 1355337103;
			this.planeSpan = buffer.readUnsignedByte((byte) -3) * 1668980823;

			// Read chunk coordinates
			this.minChunkX = buffer.readInt(-1346741910) * 1039005541;
			this.minChunkY = buffer.readInt(968748350) * -742079799;
			this.maxChunkX = buffer.readInt(1556576984) * 1158830181;
			this.planeCount = buffer.readInt(505313089) * -684565737;

			// Read tile coordinates
			this.minTileX = buffer.readInt(111862081) * 262245881;
			this.minTileY = buffer.readInt(1204612788) * -625432669;
			this.maxTileX = buffer.readInt(969405502) * -1896239929;
			this.maxTileY = buffer.readInt(-749154661) * -1516233053;

			WorldMapRegionType1.validateState(this, 1011254922);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.aq(" + ')');
		}

	}

	void reset() {
	}

	void validate(int flag) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.ao(" + ')');
		}

	}

	/**
	 * Same mapping as tileAtWorld. The flag must be 1, or a point outside the box throws
	 * IllegalStateException instead of returning null.
	 */
	@Override
	public Coord getCoord(int worldX, int worldY, byte flag) {
		try {
			if (!this.containsCoord(worldX, worldY, (byte) -123)) {
				if (flag != 1) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				int tileX = 22584128 * this.minChunkX - this.minTileX * -1528229312 + worldX;
				int tileY = -465707456 * this.minChunkY - this.minTileY * -1171193152 + worldY;
				return new Coord(918663535 * this.basePlane, tileX, tileY);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.ap(" + ')');
		}
	}

	/**
	 * Inclusive box test on x >> 6 and y >> 6 with no plane check. A flag of 1 or above throws
	 * IllegalStateException once x passes the lower bound.
	 */
	@Override
	public boolean containsCoord(int x, int y, byte flag) {
		try {
			if (x >> 6 >= this.minTileX * 915645513) {
				if (flag >= 1) {
					throw new IllegalStateException();
				}
				if (x >> 6 <= this.maxTileX * -1185983241) {
					if (flag >= 1) {
						throw new IllegalStateException();
					}
					if (y >> 6 >= this.minTileY * 1525203979) {
						if (flag >= 1) {
							throw new IllegalStateException();
						}
						if (y >> 6 <= this.maxTileY * -1405319925) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.at(" + ')');
		}
	}

	void release() {
	}

	@Override
	public void readBoundsCompact(PacketBuffer buffer) {
		// Read plane configuration
		this.basePlane = buffer.readUnsignedByte((byte) -94) * 1355337103;
		this.planeSpan = buffer.readUnsignedByte((byte) -104) * 1668980823;

		// Read chunk coordinates
		this.minChunkX = buffer.readInt(-1134350922) * 1039005541;
		this.minChunkY = buffer.readInt(-1428839824) * -742079799;
		this.maxChunkX = buffer.readInt(-297883809) * 1158830181;
		this.planeCount = buffer.readInt(24975761) * -684565737;

		// Read tile coordinates
		this.minTileX = buffer.readInt(1144193722) * 262245881;
		this.minTileY = buffer.readInt(-1299445804) * -625432669;
		this.maxTileX = buffer.readInt(-14458561) * -1896239929;
		this.maxTileY = buffer.readInt(1119337333) * -1516233053;

		WorldMapRegionType1.validateState(this, 517306821);
	}

	@Override
	public void readBoundsLegacy(PacketBuffer buffer) {
		this.basePlane = buffer.readUnsignedByte((byte) -31) * -758216015;
		this.planeSpan = buffer.readUnsignedByte((byte) -39) * 1260604553;
		this.minChunkX = buffer.readInt(205735454) * 1039005541;
		this.minChunkY = buffer.readInt(1170635938) * -1234094518;
		this.maxChunkX = buffer.readInt(370289433) * 1314475572;
		this.planeCount = buffer.readInt(2061152792) * -684565737;
		this.minTileX = buffer.readInt(1833457892) * 262245881;
		this.minTileY = buffer.readInt(-313669384) * 887537948;
		this.maxTileX = buffer.readInt(1445203456) * -1896239929;
		this.maxTileY = buffer.readInt(1708552558) * -1516233053;
		WorldMapRegionType1.validateState(this, 825460019);
	}

	@Override
	public Coord tileAtLocal(int localX, int localY) {
		if (!this.containsCoord(localX, localY, (byte) -1)) {
			return null;
		} else {
			localX = -291401764 * this.minChunkX - this.minTileX * -1528229312 + localX;
			localY = this.minChunkY * -465707456 - this.minTileY * -1171193152 + localY;
			return new Coord(this.basePlane * -539300260, localX, localY);
		}
	}

	@Override
	public int[] getPosition(int plane, int x, int y, int flag) {
		try {
			if (!this.containsPosition(plane, x, y, 2120944262)) {
				return null;
			} else {
				int[] coords = new int[2];
				coords[0] = x + (-1528229312 * this.minTileX - this.minChunkX * 22584128);
				coords[1] = -1171193152 * this.minTileY - this.minChunkY * -465707456 + y;
				return coords;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.ac(" + ')');
		}
	}

	@Override
	public boolean containsBounded(int plane, int x, int y) {
		if (plane >= 918663535 * this.basePlane && plane < this.basePlane * 918663535 + 483345884 * this.planeSpan) {
			return x >> 6 >= -1147361296 * this.minChunkX && x >> 6 <= this.maxChunkX * 1126996333
				&& y >> 6 >= 126941049 * this.minChunkY && y >> 6 <= this.planeCount * 1841652463;
		} else {
			return false;
		}
	}

	/**
	 * Same test as containsPosition without the flag checkpoints.
	 */
	@Override
	public boolean containsInside(int plane, int x, int y) {
		if (plane >= this.basePlane * 918663535 && plane < -1429189785 * this.planeSpan + 918663535 * this.basePlane) {
			return x >> 6 >= -1543150995 * this.minChunkX && x >> 6 <= 1126996333 * this.maxChunkX
				&& y >> 6 >= this.minChunkY * 126941049 && y >> 6 <= this.planeCount * 1276808359;
		} else {
			return false;
		}
	}

	/**
	 * Same outward-only update. A flag at or below 1833995378 throws IllegalStateException when
	 * the maximum X must move. By then the minimum X may already have been changed.
	 */
	@Override
	public void initialize(WorldMapArea area, int flag) {
		try {
			// Clamp minimum region X to tile X bounds
			if (-1772867871 * area.minRegionX > this.minTileX * 915645513) {
				area.minRegionX = this.minTileX * 1263250025;
			}

			// Clamp maximum region X to tile X bounds
			if (area.maxRegionX * 1634868523 < -1185983241 * this.maxTileX) {
				if (flag <= 1833995378) {
					throw new IllegalStateException();
				}
				area.maxRegionX = this.maxTileX * 591526245;
			}

			// Clamp minimum region Y to tile Y bounds
			if (area.minRegionY * 82083805 > this.minTileY * 1525203979) {
				area.minRegionY = -1955821305 * this.minTileY;
			}

			// Clamp maximum region Y to tile Y bounds
			if (area.maxRegionY * -990520379 < -1405319925 * this.maxTileY) {
				area.maxRegionY = -372385137 * this.maxTileY;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.af(" + ')');
		}
	}

	@Override
	public int[] toWorldCoordsB(int plane, int x, int y) {
		if (!this.containsPosition(plane, x, y, 1908353071)) {
			return null;
		} else {
			int[] coords = new int[2];
			coords[0] = x + (-1528229312 * this.minTileX - this.minChunkX * 22584128);
			coords[1] = -1171193152 * this.minTileY - this.minChunkY * -465707456 + y;
			return coords;
		}
	}

	// Length of the string plus one terminator character
	public static int nullTerminatedLength(String s, int flag) {
		try {
			// An empty string gives 1.
			return s.length() + 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "la.bn(" + ')');
		}
	}
}
