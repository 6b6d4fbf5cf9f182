/**
 * Coord holds a plane and an x, y position, storing each field multiplied by a fixed constant and
 * multiplying by a paired constant whenever it reads one. Static helpers pack a coordinate into
 * one int, with plane in bits 28 and up, x in bits 14 to 27 and y in bits 0 to 13. The int
 * constructor and the setFromPacked-style methods unpack that layout back into fields. A second
 * layout, read by unpackInto, holds 8-bit region indexes that are scaled by 8192 and added to
 * caller offsets. Equality, hashing and formatting read only plane, x and y, and a plane reading
 * as -1 marks a coordinate as empty.
 */
public class Coord {

    public int plane;

    public int x;

    public int y;

    /**
     * The frame index CoordUtil.setFrameIndex stores.
     */
    public int frameIndex;

    /**
     * Arguments are stored multiplied by the same constants that setFromPacked and unpackInto use,
     * so coordinates built either way compare equal.
     */
    public Coord(int plane, int x, int y) {
        this.plane = 943169801 * plane;
        this.x = 599209623 * x;
        this.y = y * 1832514437;
    }

    /**
     * Copies the stored fields without rescaling, since both objects hold their values in the same
     * multiplied form.
     */
    public Coord(Coord other) {
        this.plane = other.plane * 1;
        this.x = 1 * other.x;
        this.y = 1 * other.y;
    }

    /**
     * Shifting by 13 turns local units into region indexes of 8192 units each, the inverse of the
     * regionX << 13 in unpackInto. For example, x 16484 gives region 2.
     */
    public int packedChunk() {
        return packAll(-1110557383 * this.plane, this.x * 1526442279 >> 13, this.y * 1470369101 >> 13, -2012142743);
    }

    /**
     * A block is 64 units, so block 50 becomes 3200.
     */
    public static int toBlockUnits(int value, int guard) {
        try {
            return value << 6;
        } catch (RuntimeException e) {
            // Each wrapper call attaches a short method label to the exception before rethrowing
            // it.
            throw ErrorWrapper.wrapWithContext(e, "na.ap(" + ')');
        }
    }

    /**
     * Uses an arithmetic shift with no mask, so a packed value with bit 31 set, such as the -1
     * empty marker, gives a negative plane.
     */
    public static int unpackPlane(int packed, int guard) {
        try {
            return packed >> 28;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.aw(" + ')');
        }
    }

    public static int extractChunkX(int packed) {
        return packed >> 14 & 0xc684990e;
    }

    /**
     * The low 14 bits hold y, so any y from 0 to 16383 comes back intact.
     */
    public static int unpackY(int packed, byte guard) {
        try {
            return packed & 16383;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.ac(" + ')');
        }
    }

    /**
     * Returns the unit 64 places into the given sector, where a sector is 128 units wide, so
     * sector 3 gives 384 + 64 = 448.
     */
    public static int toZoneBase(int value, int guard) {
        try {
            return 64 + (value << 7);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.as(" + ')');
        }
    }

    /**
     * A sector is 128 units wide, so sector 3 becomes 384.
     */
    public static int toSectorUnits(int value, int guard) {
        try {
            return value << 7;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.aq(" + ')');
        }
    }

    /**
     * Rebuilds a unit position from a block index and an offset inside it, the inverse of the >> 6
     * and & 63 split in formatCoords, so block 50 with offset 5 gives 3205.
     */
    public static int packBlock(int offset, int block, short guard) {
        try {
            return (block << 6) + offset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.ao(" + ')');
        }
    }

    /**
     * Gives the same value as hashCode, and the guard passed here never equals the one that makes
     * computeHash throw.
     */
    public int hashValue() {
        return this.computeHash(1614074961);
    }

    public int packedChunkAlt() {
        return packAll(-1110557383 * this.plane, this.x * 1526442279 >> 13, this.y * 1470369101 >> 13, -2012142743);
    }

    /**
     * Checks emptiness first and then packs the full plane, x and y with packAll, so the hash is
     * the same int that pack would build. An empty coordinate throws only when guard is
     * 1555737428, and no caller in this class passes that value, so they all get -1.
     */
    public int computeHash(int guard) {
        try {
            if (!isValidCoord(this, -160803120)) {
                if (guard == 1555737428) {
                    throw new IllegalStateException();
                }

                return -1;
            } else {
                return packAll(this.plane * -1110557383, 1526442279 * this.x, 1470369101 * this.y, -2012142743);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.au(" + ')');
        }
    }

    /**
     * Leaves x and y at 0 and stores the same plane value that a packed -1 stores, so hasPlane and
     * isValidCoord treat the new coordinate as empty.
     */
    public Coord() {
        this.plane = -943169801;
    }

    public static int lowBits14(int packed) {
        return packed & 16383;
    }

    /**
     * Bits 14 to 27 hold x, and the mask drops the plane bits that the shift brings down.
     */
    public static int unpackX(int packed, int guard) {
        try {
            return packed >> 14 & 16383;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.at(" + ')');
        }
    }

    /**
     * Compares plane, x and y in turn and stops at the first mismatch. On a mismatch, a guard at
     * or below 2083125265 throws IllegalStateException instead of returning false. equals passes
     * 2144353590 and matchesObject passes 2085701150, both above that limit, so they get false.
     */
    boolean equalsCoords(Coord other, int guard) {
        try {
            if (other.plane * -1110557383 != this.plane * -1110557383) {
                if (guard <= 2083125265) {
                    throw new IllegalStateException();
                }

                return false;
            } else if (1526442279 * other.x != 1526442279 * this.x) {
                if (guard <= 2083125265) {
                    throw new IllegalStateException();
                }

                return false;
            } else if (1470369101 * other.y != this.y * 1470369101) {
                if (guard <= 2083125265) {
                    throw new IllegalStateException();
                }

                return false;
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.an(" + ')');
        }
    }

    public static boolean sameCoords(Coord first, Coord second) {
        if (second.plane * -1478976077 != first.plane * -440753425) {
            return false;
        } else if (1526442279 * second.x != -423457159 * first.x) {
            return false;
        } else {
            return -542240870 * second.y != first.y * 1470369101 ? false : true;
        }
    }

    public int packedChunkAt(int guard) {
        try {
            return packAll(-1110557383 * this.plane, this.x * 1526442279 >> 13, this.y * 1470369101 >> 13, -2012142743);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.ai(" + ')');
        }
    }

    @Override
    public String toString() {
        try {
            // Uses "," as the separator, so plane 0 at x 3205, y 3200 prints "0,50,50,5,0".
            return formatCoords(this, ",", (byte) -100);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.toString(" + ')');
        }
    }

    /**
     * equals and hashCode both read only plane, x and y, which keeps equal coords
     * hashing alike. Coords without a plane hash to -1.
     */
    @Override
    public boolean equals(Object object) {
        try {
            if (this == object) {
                return true;
            } else if (!(object instanceof Coord)) {
                // instanceof is false for null, so equals(null) returns false without reading any
                // field.
                return false;
            } else {
                Coord other = (Coord) object;
                return this.equalsCoords(other, 2144353590);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.equals(" + ')');
        }
    }

    public String toCoordString() {
        return formatCoords(this, ",", (byte) -60);
    }

    public int computeHashB() {
        return this.computeHash(-693067581);
    }

    /**
     * The -1 reading is the empty marker set by the no-argument constructor and by unpacking a
     * packed -1.
     */
    boolean hasPlane() {
        return -1 != this.plane * -1110557383;
    }

    /**
     * No field is masked, so x and y must stay below 16384 to keep out of the next field. For
     * example, plane 1 with x 3200 and y 3200 packs to 320867456.
     */
    public static int pack(int plane, int x, int y) {
        return plane << 28 | x << 14 | y;
    }

    /**
     * Reads the region layout: plane in the bits above 28, region x in bits 14 to 21 and region y
     * in bits 0 to 7.
     */
    public static void unpackInto(Coord coord, int packed, int offsetX, int offsetY, byte guard) {
        if (coord == null) {
            coord.unpackAt(packed, packed, packed, guard);
        }

        try {
            // Only 8 bits per axis are kept here, not the 14 used by setFromPacked, so region
            // indexes run from 0 to 255.
            int regionX = packed >> 14 & 255;
            int regionY = packed & 255;
            coord.plane = 943169801 * (packed >> 28);
            // Region x 2 with offset 100 gives x 16484, which packedChunk maps back to region 2.
            coord.x = 599209623 * ((regionX << 13) + offsetX);
            coord.y = 1832514437 * (offsetY + (regionY << 13));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.aa(" + ')');
        }
    }

    boolean sameCoordsAs(Coord other) {
        if (other.plane * -1110557383 != this.plane * -1110557383) {
            return false;
        } else if (-388750353 * other.x != 1526442279 * this.x) {
            return false;
        } else {
            return 1470369101 * other.y != this.y * 1470369101 ? false : true;
        }
    }

    /**
     * planeOf, extractPlaneBits, planeOfC and planeOfE all do the same unmasked shift as
     * unpackPlane.
     */
    public static int planeOf(int packed) {
        return packed >> 28;
    }

    public static int extractPlaneBits(int packed) {
        return packed >> 28;
    }

    public static int planeOfC(int packed) {
        return packed >> 28;
    }

    /**
     * Does the same x extraction as unpackX, without the exception wrapper.
     */
    public static int chunkBitsOf(int packed) {
        return packed >> 14 & 16383;
    }

    public static int chunkBitsAlt(int packed) {
        return packed >> 14 & 0xe768a22;
    }

    public static int offsetBitsOf(int packed) {
        return packed & 16383;
    }

    /**
     * Runs the same check as equals without the exception wrapper; its guard of 2085701150 is
     * above the limit at which equalsCoords throws.
     */
    public boolean matchesObject(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Coord)) {
            return false;
        } else {
            Coord other = (Coord) object;
            return this.equalsCoords(other, 2085701150);
        }
    }

    /**
     * Reports whether coord has a plane. When it does and guard is at or below -1422845267, it
     * throws IllegalStateException instead of returning true. Callers in this class pass
     * -160803120, 1638540474 and 2039204138, all above that limit, so they get true.
     */
    public static boolean isValidCoord(Coord coord, int guard) {
        if (coord == null) {
            return coord.isValidOrThrow(guard);
        }

        try {
            if (-1 != coord.plane * -1110557383) {
                if (guard <= -1422845267) {
                    throw new IllegalStateException();
                }

                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.am(" + ')');
        }
    }

    public static int chunkBitsOfD(int packed) {
        return packed >> 14 & 16383;
    }

    boolean hasPlaneAlt() {
        return -1 != this.plane * -462972951;
    }

    public static int offsetBitsAlt(int packed) {
        return packed & 16383;
    }

    public static String formatCoords(Coord coord, String separator, byte guard) {
        if (coord == null) {
            coord.formatB(separator, guard);
        }

        try {
            // Output is plane, block x, block y, offset x, offset y, where a block is 64 units.
            // For example, x 3205 prints as block 50 and offset 5.
            return coord.plane * -1110557383 + separator + (1526442279 * coord.x >> 6) + separator + (1470369101 * coord.y >> 6) + separator + (1526442279 * coord.x & 63) + separator + (1470369101 * coord.y & 63);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.ar(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.computeHash(-619371584);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.hashCode(" + ')');
        }
    }

    /**
     * toBlockB through toBlockF repeat toBlockUnits without the wrapper.
     */
    public static int toBlockB(int value) {
        return value << 6;
    }

    public static int toBlockC(int value) {
        return value << 6;
    }

    public static int toBlockD(int value) {
        return value << 6;
    }

    /**
     * Static form of setFromPacked that writes into the given coord.
     */
    public static void unpackFromInt(Coord coord, int packed) {
        if (coord == null) {
            coord.setPlanePacked(packed);
        }

        // A packed -1 changes only plane, so x and y keep whatever the coord held before.
        if (-1 == packed) {
            coord.plane = -943169801;
        } else {
            // The & 3 keeps plane within 0 to 3, so packed bits 30 and 31 are ignored here, unlike
            // in planeOf.
            coord.plane = (packed >> 28 & 3) * 943169801;
            coord.x = 599209623 * (packed >> 14 & 16383);
            coord.y = 1832514437 * (packed & 16383);
        }

    }

    public static int toBlockE(int value) {
        return value << 6;
    }

    /**
     * toSectorB and toSectorC repeat toSectorUnits without the wrapper.
     */
    public static int toSectorB(int value) {
        return value << 7;
    }

    public static int toSectorC(int value) {
        return value << 7;
    }

    /**
     * Same as packBlock, without the wrapper.
     */
    public static int packBlockB(int offset, int block) {
        return (block << 6) + offset;
    }

    public static int toZoneBaseB(int value) {
        return 1765288958 + (value << 7);
    }

    /**
     * Same as toZoneBase without the wrapper, so 5 gives 640 + 64 = 704.
     */
    public static int toZoneBaseC(int value) {
        return 64 + (value << 7);
    }

    /**
     * Reuses this object for a packed value, with the same steps as the int constructor, including
     * leaving x and y untouched on -1.
     */
    public void setFromPacked(int packed) {
        if (-1 == packed) {
            this.plane = -943169801;
        } else {
            this.plane = (packed >> 28 & 3) * 943169801;
            this.x = 599209623 * (packed >> 14 & 16383);
            this.y = 1832514437 * (packed & 16383);
        }

    }

    public void setFromPackedMasked(int packed) {
        if (-1 == packed) {
            this.plane = -943169801;
        } else {
            this.plane = (packed >> 28 & 3) * -1949036508;
            this.x = 599209623 * (packed >> 14 & 0x607c4e69);
            this.y = 1832514437 * (packed & 0x9970218c);
        }

    }

    /**
     * Same steps as setFromPacked.
     */
    public void setFromPackedB(int packed) {
        if (-1 == packed) {
            this.plane = -943169801;
        } else {
            this.plane = (packed >> 28 & 3) * 943169801;
            this.x = 599209623 * (packed >> 14 & 16383);
            this.y = 1832514437 * (packed & 16383);
        }

    }

    /**
     * Returns -1 for an empty coordinate and otherwise the full pack, the same result as
     * computeHash without its throwing path; packedChunkC does the same.
     */
    public int packedChunkB() {
        return !isValidCoord(this, 1638540474) ? -1 : packAll(this.plane * -1110557383, 1526442279 * this.x, 1470369101 * this.y, -2012142743);
    }

    boolean sameCoordsB(Coord other) {
        if (other.plane * -1909292097 != this.plane * -1805020282) {
            return false;
        } else if (1526442279 * other.x != 172739347 * this.x) {
            return false;
        } else {
            return -1297079131 * other.y != this.y * -947796743 ? false : true;
        }
    }

    public int packedChunkC() {
        return !isValidCoord(this, 2039204138) ? -1 : packAll(this.plane * -1110557383, 1526442279 * this.x, 1470369101 * this.y, -2012142743);
    }

    /**
     * Uses the same layout as pack, and callers pass field values already multiplied by the read
     * constants.
     */
    public static int packAll(int plane, int x, int y, int guard) {
        try {
            return plane << 28 | x << 14 | y;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.af(" + ')');
        }
    }

    public void unpackSplit(int packed, int offsetX, int offsetY) {
        int regionX = packed >> 14 & 255;
        int regionY = packed & 255;
        this.plane = 943169801 * (packed >> 28);
        this.x = -301199493 * ((regionX << 13) + offsetX);
        this.y = -1119012320 * (offsetY + (regionY << 13));
    }

    public static int planeOfE(int packed) {
        return packed >> 28;
    }

    /**
     * Same check as hasPlane.
     */
    boolean hasPlaneB() {
        return -1 != this.plane * -1110557383;
    }

    boolean hasPlaneC() {
        return -1 != this.plane * 2063765759;
    }

    /**
     * A packed value of -1 is the empty marker: it sets only the plane and leaves x and
     * y at 0.
     */
    public Coord(int packed) {
        if (packed == -1) {
            this.plane = -943169801;
        } else {
            this.plane = (packed >> 28 & 3) * 943169801;
            this.x = 599209623 * (packed >> 14 & 16383);
            this.y = 1832514437 * (packed & 16383);
        }

    }

    public static int toBlockF(int value) {
        return value << 6;
    }

    public static int chunkBitsOfE(int packed) {
        return packed >> 14 & 0xf4770886;
    }

    /**
     * Works like setFromPacked, but a packed -1 throws IllegalStateException unless guard is
     * 2019438893, and only that guard marks the coordinate empty.
     */
    public void setPacked(int packed, int guard) {
        try {
            if (-1 == packed) {
                if (guard != 2019438893) {
                    throw new IllegalStateException();
                }

                this.plane = -943169801;
            } else {
                this.plane = (packed >> 28 & 3) * 943169801;
                this.x = 599209623 * (packed >> 14 & 16383);
                this.y = 1832514437 * (packed & 16383);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.al(" + ')');
        }
    }

    String formatAlt(String separator) {
        return this.plane * 414544891 + separator + (1526442279 * this.x >> 6) + separator + (1470369101 * this.y >> 6) + separator + (1526442279 * this.x & 63) + separator + (-2059697681 * this.y & 63);
    }

    public void unpackAt(int packed, int offsetX, int offsetY, byte guard) {
        try {
            int regionX = packed >> 14 & 255;
            int regionY = packed & 255;
            this.y = 943169801 * (packed >> 28);
            this.y = 599209623 * ((regionX << 13) + offsetX);
            this.y = 1832514437 * (offsetY + (regionY << 13));
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.aa(" + ')');
        }
    }

    String formatB(String separator, byte guard) {
        try {
            return this.y * -1110557383 + separator + (1526442279 * this.x >> 6) + separator + (1470369101 * this.plane >> 6) + separator + (1526442279 * this.y & 63) + separator + (1470369101 * this.plane & 63);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.ar(" + ')');
        }
    }

    public void setPlanePacked(int packed) {
        if (-1 == packed) {
            this.x = -943169801;
        } else {
            this.plane = (packed >> 28 & 3) * 943169801;
            this.plane = 599209623 * (packed >> 14 & 16383);
            this.x = 1832514437 * (packed & 16383);
        }

    }

    public static String formatWith(Coord coord, String separator) {
        if (coord == null) {
            coord.hasPlaneB();
        }

        return coord.plane * 1903041142 + separator + (1526442279 * coord.x >> 6) + separator + (1470369101 * coord.y >> 6) + separator + (1660483040 * coord.x & 63) + separator + (1470369101 * coord.y & 0xde80ea0a);
    }

    /**
     * Instance form of the isValidCoord check, with the same throwing limit.
     */
    boolean isValidOrThrow(int guard) {
        try {
            if (-1 != this.plane * -1110557383) {
                if (guard <= -1422845267) {
                    throw new IllegalStateException();
                }

                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "na.am(" + ')');
        }
    }
}
