/**
 * Models one world-map section that maps an 8x8 tile block spanning a range of levels onto a
 * second 8x8 block, and also holds a static widget pass that clips, hit-tests and dispatches
 * script events for an interface tree. Each of the four readers fills the ten region fields from
 * the buffer in the same order. The containment methods test either block, the coordinate methods
 * shift points by a fixed offset, and the clamp methods widen a WorldMapArea's region bounds.
 * drawEntities visits widgets in array order, so a later widget can cancel mouse events queued for
 * earlier ones, and it recurses into containers with a narrowed clip rectangle.
 */
public class WorldMapRegionType3 implements WorldMapSection {

    /**
     * Tests whether a tile lies in the source block. The level must be in the half-open range from
     * plane to plane plus planeCount. Each axis must fall in an inclusive 8-tile span whose start
     * is a 64-step term plus an 8-step term. Example: if -587744763*chunkX gives 50 and
     * -341652159*localX gives 3, tileX must be 3224 to 3231. On Y the roles swap: chunkY supplies
     * the 8-step term and localY the 64-step one. Once the first level test passes, a guard of
     * -2091239843 throws IllegalStateException at the next check.
     */
    @Override
    public boolean containsPosition(int level, int tileX, int tileY, int guard) {
        try {
            if (level >= -286391635 * plane) {
                if (guard == -2091239843) throw new IllegalStateException();
                if (level < plane * -286391635 + planeCount * -1102309851) {
                    if (tileX >= (chunkX * -587744763 << 6) + (-341652159 * localX << 3)) {
                        if (guard == -2091239843) throw new IllegalStateException();
                        if (tileX <= 7 + ((-587744763 * chunkX << 6) + (localX * -341652159 << 3))) {
                            if (guard == -2091239843) throw new IllegalStateException();
                            if (tileY >= (1204110005 * chunkY << 3) + (localY * 1730320183 << 6)) {
                                if (guard == -2091239843) throw new IllegalStateException();
                                if (tileY <= 7 + ((1204110005 * chunkY << 3) + (localY * 1730320183 << 6))) {
                                    if (guard == -2091239843) throw new IllegalStateException();
                                    return true;
                                }
                            }
                        }
                    }
                    // Reached when the level fits but the tile falls outside the X or Y span.
                    return false;
                }
            }
            // Reached when the level is below plane or at or above plane plus planeCount.
            return false;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the guard's IllegalStateException, leaves as
            // whatever wrapWithContext returns, tagged with a method label. The other try blocks
            // in this class follow the same pattern.
            throw ErrorWrapper.wrapWithContext(e, "ly.aw(" + ')');
        }
    }

    /**
     * Guard-free inclusive 8-tile test of a point against a block built from four fields. X starts
     * at originX in 64-steps plus extentX in 8-steps. Y starts at originY in 8-steps plus extentY
     * in 64-steps. The upper bound on each axis is that start plus 7.
     */
    @Override
    public boolean containsChunkPos(int chunkWorldX, int chunkWorldY) {
        return chunkWorldX >= (originX * -15977254 << 6) + (-1064668053 * extentX << 3)
                && chunkWorldX <= (extentX * -1064668053 << 3) + (originX * -1399519995 << 6) + 7
                && chunkWorldY >= (originY * 733093462 << 3) + (-603067818 * extentY << 6)
                && chunkWorldY <= 7 + ((extentY * -1126354700 << 6) + (originY * 1100952894 << 3));
    }

    void reset() {
    }

    /**
     * Guard-free test against the source block. It checks the level range first, then the
     * inclusive 8-tile spans from chunkX/localX and chunkY/localY, stopping at the first bound
     * that fails.
     */
    @Override
    public boolean containsInside(int level, int tileX, int tileY) {
        if (level >= -286391635 * plane && level < plane * 1359441599 + planeCount * 1641741495) {
            return tileX >= (chunkX * 1156194858 << 6) + (-341652159 * localX << 3)
                    && tileX <= 7 + ((-2094848877 * chunkX << 6) + (localX * -2094449463 << 3))
                    && tileY >= (296591713 * chunkY << 3) + (localY * 1730320183 << 6)
                    && tileY <= 7 + ((1131400463 * chunkY << 3) + (localY * -313112717 << 6));
        }
        return false;
    }

    /**
     * Returns null unless containsPosition accepts the tile. Otherwise it returns {x, y}, where
     * each value is the input coordinate plus an offset built only from the block fields. Every
     * tile of the block therefore moves by the same amount and the 8x8 shape is kept. The guard
     * passed here is not the throwing value, so only the bounds decide.
     */
    @Override
    public int[] toWorldCoordsB(int level, int tileX, int tileY) {
        if (containsPosition(level, tileX, tileY, 1070067553)) {
            int[] coords = new int[2];
            // Among the inputs only tileX reaches coords[0]; the level is used solely by the
            // containment check and is not part of the result.
            coords[0] = originX * 625033536 - 1039040832 * chunkX + tileX + (213237861 * extentX - localX * 1561750024);
            coords[1] = extentY * -496558656 - localY * 1829552933 + tileY + (-1894639928 * originY - -848051533 * chunkY);
            return coords;
        } else return null;
    }

    /**
     * Fills all ten fields in a fixed order: plane and planeCount as bytes, then chunkX, localX,
     * localY, chunkY, originX, extentX, extentY, originY. The 64-step fields (chunkX, localY,
     * originX, extentY) come from unsigned shorts and the 8-step fields from unsigned bytes. Each
     * read advances the buffer, so the order must match the data exactly.
     */
    @Override
    public void readBoundsCompact(PacketBuffer data) {
        plane = data.readUnsignedByte((byte) -117) * 1052815653;
        planeCount = data.readUnsignedByte((byte) -30) * -1603005011;
        chunkX = data.readUnsignedShort(245713588) * -2126773555;
        localX = data.readUnsignedByte((byte) -85) * 1958265537;
        localY = data.readUnsignedShort(-2064792350) * 327995015;
        chunkY = data.readUnsignedByte((byte) -71) * -483845219;
        originX = data.readUnsignedShort(-30642952) * -1980760115;
        extentX = data.readUnsignedByte((byte) -62) * 1022138435;
        extentY = data.readUnsignedShort(759969504) * 1231879495;
        originY = data.readUnsignedByte((byte) -81) * 698359145;
        finishRead((byte) 118);
    }

    /**
     * Reads the same ten fields with the same widths and order as readBoundsCompact. Swapping any
     * two lines would change which bytes land in which field.
     */
    @Override
    public void readBounds(PacketBuffer buffer) {
        plane = buffer.readUnsignedByte((byte) -121) * 1052815653;
        planeCount = buffer.readUnsignedByte((byte) -3) * -1603005011;
        chunkX = buffer.readUnsignedShort(165873540) * -2126773555;
        localX = buffer.readUnsignedByte((byte) -26) * 1958265537;
        localY = buffer.readUnsignedShort(1271403931) * 327995015;
        chunkY = buffer.readUnsignedByte((byte) -29) * -483845219;
        originX = buffer.readUnsignedShort(-335558315) * -1980760115;
        extentX = buffer.readUnsignedByte((byte) -93) * 1022138435;
        extentY = buffer.readUnsignedShort(-2123037356) * 1231879495;
        originY = buffer.readUnsignedByte((byte) -63) * 698359145;
        finishRead((byte) 116);
    }

    void finishRead(byte unused) {
        try {
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.ao(" + ')');
        }
    }

    /**
     * Moves dest's region bounds outward toward this section's 64-step destination values: originX
     * for X and extentY for Y. A bound changes only when the compared product lies beyond it.
     * Example: if dest.minRegionX compares as 52 and originX as 50, minRegionX is replaced, while
     * a maxRegionX comparing as 60 stays.
     */
    @Override
    public void clampBoundsLow(WorldMapArea dest) {
        if (-1772867871 * dest.minRegionX > originX * -1399519995) dest.minRegionX = 101701775 * originX;
        if (-550132127 * dest.maxRegionX < 1170109853 * originX) dest.maxRegionX = originX * 323694223;
        if (dest.minRegionY * 82083805 > 274016265 * extentY) dest.minRegionY = extentY * 285514363;
        if (dest.maxRegionY * 74286967 < extentY * 1789637094) dest.maxRegionY = -560920628 * extentY;
    }

    /**
     * Maps a destination-block point back to a source tile. It returns null unless containsCoord
     * accepts the point. Otherwise it returns a Coord on the section's first plane, with x and y
     * equal to the inputs plus fixed offsets from the block fields. The guard -107 is below 1, so
     * containsCoord cannot throw here.
     */
    @Override
    public Coord tileAtWorld(int worldX, int worldY) {
        if (containsCoord(worldX, worldY, (byte) -107)) {
            int x = -2122806507 * chunkX - -1651924726 * originX + worldX + (localX * 1561750024 - 1521512083 * extentX);
            int y = chunkY * 1042945448 - originY * 1363624873 + (localY * 2014430593 - extentY * 1623348995 + worldY);
            return new Coord(-286391635 * plane, x, y);
        } else {
            return null;
        }
    }

    /**
     * Same containCoord check and offset mapping as tileAtWorld, with its own multipliers. The
     * guard -18 keeps containsCoord from throwing.
     */
    @Override
    public Coord tileAtLocal(int localWorldX, int localWorldY) {
        if (containsCoord(localWorldX, localWorldY, (byte) -18)) {
            int x = 1039040832 * chunkX - 625033536 * originX + localWorldX + (localX * 1561750024 - 72590168 * extentX);
            int y = chunkY * 1042945448 - originY * -1894639928 + (localY * -928657984 - extentY * -1457199621 + localWorldY);
            return new Coord(934943299 * plane, x, y);
        } else {
            return null;
        }
    }

    /**
     * Outside the destination block, a guard of 1 yields null and any other value throws
     * IllegalStateException, which the catch rewraps. Inside the block the guard is ignored and
     * the offset Coord is returned.
     */
    @Override
    public Coord getCoord(int worldX, int worldY, byte guard) {
        try {
            if (!containsCoord(worldX, worldY, (byte) -112)) {
                if (guard != 1) throw new IllegalStateException();
                return null;
            }
            int x = 1039040832 * chunkX - 625033536 * originX + worldX + (localX * 1561750024 - 72590168 * extentX);
            int y = chunkY * 1042945448 - originY * -1894639928 + (localY * -928657984 - extentY * -496558656 + worldY);
            return new Coord(-286391635 * plane, x, y);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.ap(" + ')');
        }
    }

    /**
     * Returns null outside the source block; otherwise returns the tile shifted by a fixed offset.
     * The guard -1839433771 never triggers containsPosition's throw.
     */
    @Override
    public int[] toWorldCoordsA(int level, int tileX, int tileY) {
        if (containsPosition(level, tileX, tileY, -1839433771)) {
            int[] coords = new int[2];
            coords[0] = originX * 625033536 - 1039040832 * chunkX + tileX + (72590168 * extentX - localX * 1561750024);
            coords[1] = extentY * -496558656 - localY * -928657984 + tileY + (-1894639928 * originY - 1042945448 * chunkY);
            return coords;
        } else return null;
    }

    /**
     * Outside the source block, a guard of -1731531291 throws IllegalStateException (rewrapped)
     * and any other value returns null. Inside the block it returns the same offset pair as
     * toWorldCoordsA, term for term.
     */
    @Override
    public int[] getPosition(int level, int tileX, int tileY, int guard) {
        try {
            if (!containsPosition(level, tileX, tileY, -602061213)) {
                if (guard == -1731531291) throw new IllegalStateException();
                return null;
            }
            int[] coords = new int[2];
            coords[0] = originX * 625033536 - 1039040832 * chunkX + tileX + (72590168 * extentX - localX * 1561750024);
            coords[1] = extentY * -496558656 - localY * -928657984 + tileY + (-1894639928 * originY - 1042945448 * chunkY);
            return coords;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.ac(" + ')');
        }
    }

    /**
     * Performs the same ten reads as readBounds inside the wrapping try; the int parameter is not
     * read. A failure part-way leaves the earlier fields already overwritten and the later ones
     * holding their previous values.
     */
    @Override
    public void read(PacketBuffer data, int unused) {
        try {
            plane = data.readUnsignedByte((byte) 2) * 1052815653;
            planeCount = data.readUnsignedByte((byte) -78) * -1603005011;
            chunkX = data.readUnsignedShort(1877558375) * -2126773555;
            localX = data.readUnsignedByte((byte) -16) * 1958265537;
            localY = data.readUnsignedShort(-396159298) * 327995015;
            chunkY = data.readUnsignedByte((byte) -127) * -483845219;
            originX = data.readUnsignedShort(943220994) * -1980760115;
            extentX = data.readUnsignedByte((byte) -66) * 1022138435;
            extentY = data.readUnsignedShort(-1918589990) * 1231879495;
            originY = data.readUnsignedByte((byte) -24) * 698359145;
            finishRead((byte) 34);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.aq(" + ')');
        }
    }

    /**
     * Uses the same read widths and order as the other readers, so all four consume the buffer
     * identically.
     */
    @Override
    public void readBoundsLegacy(PacketBuffer data) {
        plane = data.readUnsignedByte((byte) -35) * 1052815653;
        planeCount = data.readUnsignedByte((byte) -46) * -246153891;
        chunkX = data.readUnsignedShort(1110950694) * -2126773555;
        localX = data.readUnsignedByte((byte) -53) * 1958265537;
        localY = data.readUnsignedShort(-76431964) * 327995015;
        chunkY = data.readUnsignedByte((byte) -56) * -483845219;
        originX = data.readUnsignedShort(1855439928) * -683629718;
        extentX = data.readUnsignedByte((byte) -99) * 114474835;
        extentY = data.readUnsignedShort(2123752005) * 1231879495;
        originY = data.readUnsignedByte((byte) -117) * 698359145;
        finishRead((byte) 63);
    }

    /**
     * Inclusive 8-tile test against the destination block. X starts at originX in 64-steps plus
     * extentX in 8-steps; Y starts at originY in 8-steps plus extentY in 64-steps. Example: if
     * originX gives 40 and extentX gives 2, chunkWorldX must be 2576 to 2583. A guard of 1 or more
     * throws once the first X bound passes, which is why internal callers pass negative bytes.
     */
    @Override
    public boolean containsCoord(int chunkWorldX, int chunkWorldY, byte guard) {
        try {
            if (chunkWorldX >= (originX * -1399519995 << 6) + (-1064668053 * extentX << 3)) {
                if (guard >= 1) throw new IllegalStateException();
                if (chunkWorldX <= (extentX * -1064668053 << 3) + (originX * -1399519995 << 6) + 7) {
                    if (guard >= 1) throw new IllegalStateException();
                    if (chunkWorldY >= (originY * -1847442727 << 3) + (1334418551 * extentY << 6)) {
                        if (guard >= 1) throw new IllegalStateException();
                        if (chunkWorldY <= 7 + ((extentY * 1334418551 << 6) + (originY * -1847442727 << 3))) {
                            if (guard >= 1) throw new IllegalStateException();
                            return true;
                        }
                    }
                }
            }
            // Any failed bound ends here. No level is checked for this block.
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.at(" + ')');
        }
    }

    /**
     * Applies the same four outward adjustments as clampBoundsHigh, but a guard at or below
     * 1833995378 changes the flow. If minRegionX needs lowering, the method returns before
     * touching any bound. If maxRegionX or minRegionY needs changing, it throws
     * IllegalStateException, which the catch wraps. The maxRegionY step has no guard. Only a guard
     * above 1833995378 lets all four updates run.
     */
    @Override
    public void initialize(WorldMapArea dest, int guard) {
        try {
            if (-1772867871 * dest.minRegionX > originX * -1399519995) {
                if (guard <= 1833995378) return;
                dest.minRegionX = -1701671259 * originX;
            }
            if (1634868523 * dest.maxRegionX < -1399519995 * originX) {
                if (guard <= 1833995378) throw new IllegalStateException();
                dest.maxRegionX = originX * 323694223;
            }
            if (dest.minRegionY * 82083805 > 1334418551 * extentY) {
                if (guard <= 1833995378) throw new IllegalStateException();
                dest.minRegionY = extentY * -649121181;
            }
            if (dest.maxRegionY * -990520379 < extentY * 1334418551) {
                dest.maxRegionY = 421539595 * extentY;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ly.af(" + ')');
        }
    }

    @Override
    public boolean containsBounded(int level, int tileX, int tileY) {
        if (level >= -286391635 * plane && level < plane * -1358175374 + planeCount * 1611565604) {
            return tileX >= (chunkX * 999056412 << 6) + (-341652159 * localX << 3)
                    && tileX <= 7 + ((733296678 * chunkX << 6) + (localX * -539299956 << 3)) && (tileY
                    >= (1204110005 * chunkY << 3) + (localY * 1730320183 << 6)
                    && tileY <= 7 + ((-1227379683 * chunkY << 3) + (localY * 1730320183 << 6)));
        }
        return false;
    }

    /**
     * Identical tests and assignments to initialize, without its guard, so every needed bound is
     * widened.
     */
    @Override
    public void clampBoundsHigh(WorldMapArea dest) {
        if (-1772867871 * dest.minRegionX > originX * -1399519995) dest.minRegionX = -1701671259 * originX;
        if (1634868523 * dest.maxRegionX < -1399519995 * originX) dest.maxRegionX = originX * 323694223;
        if (dest.minRegionY * 82083805 > 1334418551 * extentY) dest.minRegionY = extentY * -649121181;
        if (dest.maxRegionY * -990520379 < extentY * 1334418551) dest.maxRegionY = 421539595 * extentY;
    }

    public static int getBufferSize(PacketBufferOwner owner) {
        if (owner == null) {
            return owner.getPacketBufferSize();
        }
        // Every non-null owner gets 0.
        return 0;
    }

    /**
     * Processes entities[start..end] for one parent. It filters by parentId and childKey, clips
     * each widget and handles drag, menu, key triggers and mouse state. It queues ScriptEvents on
     * the client's lists and recurses into type-0 containers. renderMode and id are the parent id
     * and child key to match. A guard of 1778209111 makes the method return at many branch points;
     * the recursive calls pass other values.
     */
    static final void drawEntities(CachedItem[] entities, int start, int end, int renderMode, int id, int clipLeft, int clipBottom, int clipRight, int clipTop, int offsetX, int offsetY, int guard) {
        client.prepareWidgets(entities, start, end, renderMode, id, clipLeft, clipBottom, clipRight, clipTop, offsetX, offsetY);
        try {
            // end is inclusive, so a whole array is passed as 0 and length - 1, as the
            // dynamicChildren recursion does; an empty array gives -1 and no iterations.
            for (int index = start; index <= end; ++index) {
                CachedItem widget = entities[index];
                // A widget goes on only if three tests pass. It belongs here: parentId equals
                // renderMode and childKey equals id. It is active, has non-zero getFlags or
                // getObjectSize, or is the drag area. It passes visibility: scripted widgets must
                // not be hidden, while a non-scripted one is kept when hidden if its type is
                // non-zero or it is the hover item. A hidden non-scripted type-0 container is
                // therefore skipped along with its subtree.
                if (null != widget && widget.parentId * 1399008907 == renderMode && widget.childKey * -1993001915 == id && (widget.isActive(-915947143) || NodeUtil.getFlags(widget, 924285280) != 0 || BitFields.getObjectSize(widget, (short) 255) != 0 || widget == client.dragArea) && (widget.scripted ? !ItemVisibility.isHidden(widget, -2084658164) : (0 != widget.type * 1795407049 || HoverState.item == widget || !ItemVisibility.isHidden(widget, -2057523647)))) {
                    // Type 11 widgets refresh their link first. Only on success is a pending
                    // update applied: invalidate, relayout of dynamicChildren, and render-state
                    // value copied into model state slot 3. The load event is queued on every pass
                    // where refreshLinked succeeds, whether or not an update was consumed.
                    if (11 == widget.type * 1795407049) {
                        if (CachedItem.refreshLinked(widget, NodeLinker.sharedStore, FloorDecoder.normalizer, (byte) 9)) {
                            if (CachedItem.consumeUpdate(widget, (byte) 42)) {
                                WidgetUpdater.invalidate(widget, 1853994895);
                                WidgetLayout.layoutChildren(widget.dynamicChildren, widget, true, (byte) 30);
                                widget.getRenderState((byte) 121).getModelState(468276964).setValue(3, widget.getRenderState((byte) 32).getValue(1331148026), 1653758586);
                            }

                            if (widget.loadHandler != null) {
                                ScriptEvent event = new ScriptEvent();
                                event.source = widget;
                                event.args = widget.loadHandler;
                                client.scriptEvents.add(event);
                            }
                        }
                    } else if (12 == 1795407049 * widget.type && CachedItem.refreshModel(widget, NodeLinker.sharedStore, -859036667)) {
                        WidgetUpdater.invalidate(widget, 1853994895);
                    }

                    // The absolute position is the parent's offset plus the widget's own x and y;
                    // children later receive this minus the scroll amounts.
                    int absX = offsetX + widget.x * 748626899;
                    int absY = offsetY + -1397075659 * widget.y;
                    // These four bounds hold the widget rectangle intersected with the parent
                    // clip. Every hit test below uses them as a half-open range, and children
                    // receive them as their clip. innerBottom is the smaller Y bound and innerTop
                    // the larger.
                    int innerLeft;
                    int innerBottom;
                    int innerRight;
                    int innerTop;
                    // Type 9 widgets may have negative width or height, so the corners are sorted,
                    // the far corner is made exclusive by adding 1, and the result is clipped.
                    // Example: absX 100 with width -20 gives x1 80 and x2 100, then 101 after the
                    // increment. With clipLeft 0 and clipRight 512 the span is 80 to 101.
                    if (9 == 1795407049 * widget.type) {
                        int x1 = absX;
                        int y1 = absY;
                        int x2 = absX + 469894397 * widget.width;
                        int y2 = 1156037777 * widget.height + absY;
                        if (x2 < x1) {
                            int swap = x1;
                            x1 = x2;
                            x2 = swap;
                        }

                        if (y2 < y1) {
                            int swap = y1;
                            y1 = y2;
                            y2 = swap;
                        }

                        ++x2;
                        ++y2;
                        int left;
                        if (x1 > clipLeft) {
                            if (guard == 1778209111) {
                                return;
                            }

                            left = x1;
                        } else {
                            left = clipLeft;
                        }

                        innerLeft = left;
                        int bottom;
                        if (y1 > clipBottom) {
                            if (guard == 1778209111) {
                                return;
                            }

                            bottom = y1;
                        } else {
                            bottom = clipBottom;
                        }

                        innerBottom = bottom;
                        innerRight = x2 < clipRight ? x2 : clipRight;
                        int top;
                        if (y2 < clipTop) {
                            if (guard == 1778209111) {
                                return;
                            }

                            top = y2;
                        } else {
                            top = clipTop;
                        }

                        innerTop = top;
                    } else {
                        // Other types take the span from absX to absX + width as it stands and
                        // clip it; the far edge is already treated as exclusive, so it is not
                        // incremented.
                        int farX = absX + widget.width * 469894397;
                        int farY = absY + widget.height * 1156037777;
                        innerLeft = absX > clipLeft ? absX : clipLeft;
                        int bottom;
                        if (absY > clipBottom) {
                            if (guard == 1778209111) {
                                return;
                            }

                            bottom = absY;
                        } else {
                            bottom = clipBottom;
                        }

                        innerBottom = bottom;
                        innerRight = farX < clipRight ? farX : clipRight;
                        int top;
                        if (farY < clipTop) {
                            if (guard == 1778209111) {
                                return;
                            }

                            top = farY;
                        } else {
                            top = clipTop;
                        }

                        innerTop = top;
                    }

                    // Records the dragged widget's absolute position and flags that it was reached
                    // in this pass.
                    if (client.draggedWidget == widget) {
                        client.draggedWidgetDrawn = true;
                        client.draggedWidgetX = absX * -1170800565;
                        client.draggedWidgetY = 446215135 * absY;
                    }

                    // keyInput decides whether key triggers are checked. Only widgets with hasData
                    // qualify. Mode 0 accepts all of them, mode 2 accepts a widget whose id value
                    // has the target in its upper 16 bits, and mode 3 needs an exact id match; any
                    // other mode accepts none. Example: id 0x00A20005 matches target 0xA2 in mode
                    // 2 but not in mode 3.
                    boolean keyInput = false;
                    if (widget.hasData) {
                        switch (1835977501 * client.mode) {
                            case 0:
                                keyInput = true;
                                break;
                            case 2:
                                if (-852378921 * widget.id >>> 16 == 951850989 * client.modeTarget) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    keyInput = true;
                                }
                                break;
                            case 3:
                                if (client.modeTarget * 951850989 == widget.id * -852378921) {
                                    keyInput = true;
                                }
                        }
                    }

                    // A scripted widget clipped to nothing is skipped entirely unless it takes key
                    // input. The continue also skips its children, its handlers and its mouse
                    // state changes.
                    if (!keyInput && widget.scripted && (innerLeft >= innerRight || innerBottom >= innerTop)) {
                        continue;
                    }

                    // Scripted widgets can block input for widgets processed earlier in this pass.
                    if (widget.scripted) {
                        // With the mouse inside, every queued mouse event is removed and its
                        // source's hovered flag is cleared, so earlier widgets lose their press,
                        // hover and wheel events. The drag is dropped when Scene.sharedTick is 0,
                        // and closeMenu is called when menuOpen is false.
                        if (widget.noClickThrough) {
                            if (guard == 1778209111) {
                                return;
                            }

                            if (-817960703 * InputState.mouseX >= innerLeft && InputState.mouseY * -1414060127 >= innerBottom && -817960703 * InputState.mouseX < innerRight && -1414060127 * InputState.mouseY < innerTop) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                for (ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); null != event; event = (ScriptEvent) client.scriptEvents.next()) {
                                    if (event.mouseEvent) {
                                        event.unlink();
                                        event.source.hovered = false;
                                    }
                                }

                                Facing.processAllNodes(566898958);
                                if (0 == -692034665 * Scene.sharedTick) {
                                    client.draggedWidget = null;
                                    client.dragArea = null;
                                }

                                if (!client.menuOpen) {
                                    MenuController.closeMenu((byte) 3);
                                }
                            }
                        } else if (widget.noScrollThrough && -817960703 * InputState.mouseX >= innerLeft) {
                            if (guard == 1778209111) {
                                return;
                            }

                            if (-1414060127 * InputState.mouseY >= innerBottom) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                if (-817960703 * InputState.mouseX < innerRight && InputState.mouseY * -1414060127 < innerTop) {
                                    for (ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); null != event; event = (ScriptEvent) client.scriptEvents.next()) {
                                        if (event.mouseEvent && event.args == event.source.wheelHandler) {
                                            event.unlink();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // a pending click is tested at the click position instead of the current mouse position
                    int pointerX = -817960703 * InputState.mouseX;
                    int pointerY = InputState.mouseY * -1414060127;
                    if (InputState.clickButton * 973036237 != 0) {
                        pointerX = -166288193 * InputState.clickX;
                        pointerY = 199036767 * InputState.clickY;
                    }

                    // pointerInside tests the chosen pointer, the click position if a click is
                    // pending, against the half-open inner rectangle; the menu and map branches
                    // below use it.
                    boolean pointerInside;
                    if (pointerX >= innerLeft && pointerY >= innerBottom && pointerX < innerRight) {
                        if (guard == 1778209111) {
                            return;
                        }

                        pointerInside = pointerY < innerTop;
                    } else {
                        pointerInside = false;
                    }

                    // Content types 1337 and 1338 are handled only by their own branches. They get
                    // no key triggers, script events, hover, scrollbar or child recursion, all of
                    // which sit in the final else. The action menu is built only with the pointer
                    // inside, the viewport unlocked and no menu open.
                    if (354780731 * widget.contentType == 1337) {
                        if (!client.viewportLocked && !client.menuOpen) {
                            if (guard == 1778209111) return;

                            if (pointerInside) {
                                MenuMode.buildActionMenu(pointerX, pointerY, innerLeft, innerBottom, 1443965317);
                            }
                        }
                    } else if (1338 == widget.contentType * 354780731) {
                        // Minimap widgets receive only their absolute position here.
                        MinimapWidget.update(widget, absX, absY, 1388841937);
                    } else {
                        // The 1400 map widget gets the live mouse position and pointerInside
                        // before any menu check, so it is updated even while a menu is open.
                        if (widget.contentType * 354780731 == 1400) {
                            TileModelOverlay.mapLoader.updatePointer(-817960703 * InputState.mouseX, InputState.mouseY * -1414060127, pointerInside, absX, absY, 469894397 * widget.width, widget.height * 1156037777, -1889354368);
                        }

                        // Menu entries are added only when no menu is open and the pointer is
                        // inside; the map widget adds world map entries and any other widget goes
                        // to renderChatLine.
                        if (!client.menuOpen && pointerInside) {
                            if (guard == 1778209111) return;

                            if (widget.contentType * 354780731 == 1400) {
                                WorldMapMenu.addEntries(TileModelOverlay.mapLoader, absX, absY, 469894397 * widget.width, widget.height * 1156037777, pointerX, pointerY, 811164429);
                            } else {
                                MayaAnimThreadFactory.renderChatLine(widget, -1162921603);
                            }
                        }

                        // Each trigger index has a list of keys, with matching modifier bytes in
                        // secondaryData. A key counts when containsClientEntry reports it, or when
                        // it is held and keyNextCycles exists. Because keyNextCycles is created on
                        // the first fire, a held key alone cannot start a trigger. Once a key
                        // counts, a trigger whose next cycle is still ahead stops without firing.
                        // Otherwise failing modifiers move on to the next key, and passing ones
                        // fire.
                        if (keyInput) {
                            for (int trigger = 0; trigger < widget.keyTriggers.length; ++trigger) {
                                // matched records that some key of this trigger counted this pass,
                                // and fired that the trigger acts; both restart at 0 for each
                                // trigger.
                                int matched = 0;
                                int fired = 0;
                                if (matched == 0 && widget.keyTriggers[trigger] != null) {
                                    for (int keyIndex = 0; keyIndex < widget.keyTriggers[trigger].length; ++keyIndex) {
                                        boolean keyHeld = false;
                                        if (null != widget.keyNextCycles) {
                                            keyHeld = Keyboard.isHeld(client.keyboard, widget.keyTriggers[trigger][keyIndex], 1454096038);
                                        }

                                        if (!InputState.containsClientEntry(widget.keyTriggers[trigger][keyIndex], (byte) 49)) {
                                            if (!keyHeld) {
                                                continue;
                                            }

                                            if (guard == 1778209111) {
                                                return;
                                            }
                                        }

                                        matched = 1;
                                        if (null != widget.keyNextCycles && widget.keyNextCycles[trigger] > -1422845267 * client.cycle) {
                                            break;
                                        }

                                        // bit 8: no modifier may be held; bits 2, 1, 4: keys 86, 82, 81 must be held
                                        byte modifiers = widget.secondaryData[trigger][keyIndex];
                                        // A zero byte fires whatever modifiers are held. Set bits
                                        // combine, so 3 requires keys 86 and 82 both held.
                                        if (0 != modifiers) {
                                            if (0 != (modifiers & 8)) {
                                                if (Keyboard.isHeld(client.keyboard, 86, 1114154791) || Keyboard.isHeld(client.keyboard, 82, 1124737620)) {
                                                    continue;
                                                }

                                                if (guard == 1778209111) {
                                                    return;
                                                }

                                                if (Keyboard.isHeld(client.keyboard, 81, 1578245813)) {
                                                    continue;
                                                }
                                            }

                                            if ((modifiers & 2) != 0 && !Keyboard.isHeld(client.keyboard, 86, 1242582601)) {
                                                continue;
                                            }

                                            if ((modifiers & 1) != 0) {
                                                if (guard == 1778209111) {
                                                    return;
                                                }

                                                if (!Keyboard.isHeld(client.keyboard, 82, 761403530)) {
                                                    continue;
                                                }
                                            }

                                            if (0 != (modifiers & 4) && !Keyboard.isHeld(client.keyboard, 81, 1989280482)) {
                                                if (guard == 1778209111) {
                                                    return;
                                                }

                                                continue;
                                            }
                                        }

                                        fired = 1;
                                        break;
                                    }
                                }

                                if (fired != 0) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    // Triggers 0 to 9 call queueObjectOp with op number trigger +
                                    // 1. Trigger 10 starts a targeted selection: after two setup
                                    // calls it stores the widget's text, or
                                    // ChatTypes.defaultAction when absent, as selectedSpellAction,
                                    // and targetName with a colour tag as selectedSpellName.
                                    // Higher indices only update timing.
                                    if (trigger < 10) {
                                        ShapeMaskSet.queueObjectOp(1 + trigger, -852378921 * widget.id, -217986249 * widget.childIndex, 220844043 * widget.itemId, "", (byte) 1);
                                    } else if (trigger == 10) {
                                        InputTracker.syncFromServer(905663720);
                                        ChatPacket.enterRegion(widget.id * -852378921, -217986249 * widget.childIndex, ObjectIdUtil.fromFlags(NodeUtil.getFlags(widget, 924285280), -617326647), 220844043 * widget.itemId, (byte) -53);
                                        client.selectedSpellAction = PriorityLevel.getTextOrNull(widget, -1701904132);
                                        if (null == client.selectedSpellAction) {
                                            client.selectedSpellAction = ChatTypes.defaultAction;
                                        }

                                        client.selectedSpellName = widget.targetName + SplineMath.colorTag(16777215, 1741508341);
                                    }

                                    // Repeat timing comes from valuesA[trigger]. A first fire,
                                    // with next cycle 0, schedules cycle + delay + initial delay;
                                    // later fires schedule cycle + delay. A delay of 0 stores
                                    // Integer.MAX_VALUE, so the trigger does not repeat while
                                    // held. Example: at cycle 1000 with delay 5 and initial delay
                                    // 20, fires follow at 1025, 1030, 1035.
                                    int delay = widget.valuesA[trigger];
                                    if (null == widget.keyNextCycles) {
                                        widget.keyNextCycles = new int[widget.keyTriggers.length];
                                    }

                                    // keyInitialDelays is created all zeros when absent, so the
                                    // first repeat then waits only delay cycles.
                                    if (widget.keyInitialDelays == null) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        widget.keyInitialDelays = new int[widget.keyTriggers.length];
                                    }

                                    if (delay != 0) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        if (widget.keyNextCycles[trigger] == 0) {
                                            widget.keyNextCycles[trigger] = client.cycle * -1422845267 + delay + widget.keyInitialDelays[trigger];
                                        } else {
                                            widget.keyNextCycles[trigger] = delay + -1422845267 * client.cycle;
                                        }
                                    } else {
                                        widget.keyNextCycles[trigger] = Integer.MAX_VALUE;
                                    }
                                }

                                // When no key counted this pass, the schedule resets to 0. The
                                // next press then fires at once with the initial delay applied
                                // again, and a zero-delay trigger's MAX_VALUE is cleared.
                                if (matched == 0 && null != widget.keyNextCycles) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    widget.keyNextCycles[trigger] = 0;
                                }
                            }
                        }

                        // Scripted widgets turn mouse state into events. mouseInside uses the live
                        // mouse. held needs button 1 down inside, or button 4 while Flags.ready is
                        // false. clicked needs the same button codes on a click whose position is
                        // inside.
                        if (widget.scripted) {
                            boolean mouseInside = false;
                            if (-817960703 * InputState.mouseX >= innerLeft) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                if (InputState.mouseY * -1414060127 >= innerBottom && -817960703 * InputState.mouseX < innerRight && -1414060127 * InputState.mouseY < innerTop) {
                                    mouseInside = true;
                                }
                            }

                            boolean held = false;
                            if ((1 == -2138446539 * InputState.heldButton || !Flags.ready && 4 == InputState.heldButton * -2138446539) && mouseInside) {
                                held = true;
                            }

                            boolean clicked = false;
                            if ((1 == 973036237 * InputState.clickButton || !Flags.ready && InputState.clickButton * 973036237 == 4) && -166288193 * InputState.clickX >= innerLeft) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                if (199036767 * InputState.clickY >= innerBottom && InputState.clickX * -166288193 < innerRight && 199036767 * InputState.clickY < innerTop) {
                                    clicked = true;
                                }
                            }

                            if (clicked) {
                                // Passes the click position relative to the widget corner; a click
                                // at 130,210 on a widget at 100,200 gives 30,10.
                                SceneStateUtil.setSceneState(widget, InputState.clickX * -166288193 - absX, InputState.clickY * 199036767 - absY, -2139264577);
                            }

                            // Pointer events carry the live mouse position relative to the widget,
                            // kind 0 for a click and 1 for a hold; one pass can add both.
                            if (widget.wantsPointerEvents(-1570467604)) {
                                if (clicked) {
                                    client.pointerEvents.add(new DateValue(0, InputState.mouseX * -817960703 - absX, InputState.mouseY * -1414060127 - absY, widget));
                                }

                                if (held) {
                                    client.pointerEvents.add(new DateValue(1, InputState.mouseX * -817960703 - absX, InputState.mouseY * -1414060127 - absY, widget));
                                }
                            }

                            // The map widget receives the chosen pointer, with the hold and click
                            // states each masked by mouseInside.
                            if (1400 == 354780731 * widget.contentType) {
                                TileModelOverlay.mapLoader.handleClicks(pointerX, pointerY, mouseInside & held, mouseInside & clicked, (byte) -63);
                            }

                            // While another widget is dragged, a widget under the mouse whose
                            // flags pass hasFlagBit20 becomes the drop target; a later widget in
                            // the pass overwrites an earlier one.
                            if (client.draggedWidget != null && widget != client.draggedWidget && mouseInside && (EntryList.hasFlagBit20(NodeUtil.getFlags(widget, 924285280), -544260998))) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                client.dropTarget = widget;
                            }

                            // Records the drag area's absolute position and marks it reached.
                            if (client.dragArea == widget) {
                                client.dragParentDrawn = true;
                                client.dragAreaX = 1983572713 * absX;
                                client.dragAreaY = absY * -1462031797;
                            }

                            // The handlers below run in a fixed order: wheel, press, repeat,
                            // release, hold, enter, hover, leave, timer, change logs, update
                            // cycles, then keys.
                            if (widget.hasHandlers) {
                                // The wheel event is queued before the drag and menu check, so it
                                // still reaches a widget during a drag or with a menu open; the
                                // rotation travels in mouseY.
                                if (mouseInside && 0 != client.wheelRotation * 168964391 && null != widget.wheelHandler) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    ScriptEvent event = new ScriptEvent();
                                    event.mouseEvent = true;
                                    event.source = widget;
                                    event.mouseY = -691477367 * client.wheelRotation;
                                    event.args = widget.wheelHandler;
                                    client.scriptEvents.add(event);
                                }

                                // During a drag or with a menu open, the widget sees no mouse at
                                // all. A pressed widget then gets its release event and a hovered
                                // one its leave event in this same pass.
                                if (client.draggedWidget == null) {
                                    if (client.menuOpen) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        clicked = false;
                                        held = false;
                                        mouseInside = false;
                                    }
                                } else {
                                    clicked = false;
                                    held = false;
                                    mouseInside = false;
                                }

                                // pressed makes the press handler fire once per press, at the
                                // click position. The repeat handler runs on every pass the button
                                // stays held, including the one that set pressed.
                                if (!widget.pressed && clicked) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    widget.pressed = true;
                                    if (null != widget.pressHandler) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.mouseEvent = true;
                                        event.source = widget;
                                        event.mouseX = 540156917 * (-166288193 * InputState.clickX - absX);
                                        event.mouseY = (InputState.clickY * 199036767 - absY) * -635475249;
                                        event.args = widget.pressHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                if (widget.pressed && held) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    if (null != widget.pressRepeatHandler) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.mouseEvent = true;
                                        event.source = widget;
                                        event.mouseX = (InputState.mouseX * -817960703 - absX) * 540156917;
                                        event.mouseY = -635475249 * (-1414060127 * InputState.mouseY - absY);
                                        event.args = widget.pressRepeatHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                // Release events go to client.releaseEvents rather than
                                // scriptEvents, as leave events do below; both use the live mouse
                                // position.
                                if (widget.pressed && !held) {
                                    widget.pressed = false;
                                    if (null != widget.releaseHandler) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.mouseEvent = true;
                                        event.source = widget;
                                        event.mouseX = 540156917 * (-817960703 * InputState.mouseX - absX);
                                        event.mouseY = (InputState.mouseY * -1414060127 - absY) * -635475249;
                                        event.args = widget.releaseHandler;
                                        client.releaseEvents.add(event);
                                    }
                                }

                                // The hold handler fires on every held pass whether or not pressed
                                // is set, so a button pressed outside and moved inside still
                                // triggers it.
                                if (held && null != widget.holdHandler) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.mouseEvent = true;
                                    event.source = widget;
                                    event.mouseX = (-817960703 * InputState.mouseX - absX) * 540156917;
                                    event.mouseY = (-1414060127 * InputState.mouseY - absY) * -635475249;
                                    event.args = widget.holdHandler;
                                    client.scriptEvents.add(event);
                                }

                                // hovered tracks the enter and leave edges. Enter fires once when
                                // the mouse arrives, hover fires on every pass inside including
                                // the entering one, and leave fires once when the mouse goes.
                                if (!widget.hovered && mouseInside) {
                                    widget.hovered = true;
                                    if (null != widget.enterHandler) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        ScriptEvent event = new ScriptEvent();
                                        event.mouseEvent = true;
                                        event.source = widget;
                                        event.mouseX = (InputState.mouseX * -817960703 - absX) * 540156917;
                                        event.mouseY = (InputState.mouseY * -1414060127 - absY) * -635475249;
                                        event.args = widget.enterHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                if (widget.hovered && mouseInside && widget.hoverHandler != null) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    ScriptEvent event = new ScriptEvent();
                                    event.mouseEvent = true;
                                    event.source = widget;
                                    event.mouseX = (InputState.mouseX * -817960703 - absX) * 540156917;
                                    event.mouseY = -635475249 * (-1414060127 * InputState.mouseY - absY);
                                    event.args = widget.hoverHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (widget.hovered && !mouseInside) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    widget.hovered = false;
                                    if (null != widget.leaveHandler) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        ScriptEvent event = new ScriptEvent();
                                        event.mouseEvent = true;
                                        event.source = widget;
                                        event.mouseX = 540156917 * (-817960703 * InputState.mouseX - absX);
                                        event.mouseY = -635475249 * (InputState.mouseY * -1414060127 - absY);
                                        event.args = widget.leaveHandler;
                                        client.releaseEvents.add(event);
                                    }
                                }

                                // The timer handler is queued on client.timerEvents on every pass
                                // that reaches here.
                                if (widget.timerHandler != null) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.timerHandler;
                                    client.timerEvents.add(event);
                                }

                                // change logs are ring buffers of 32 entries
                                if (widget.varChangeHandler != null && 1949112271 * client.varChangeCount > widget.lastVarChange * -1390684493) {
                                    // With filters and at most 32 new entries, the ring is scanned
                                    // from lastVarChange up to the current count at slot count &
                                    // 31, firing once on the first filtered id. With no filters,
                                    // or a gap over 32 whose older entries are overwritten, the
                                    // handler fires without checking. Example: last 40 and count
                                    // 45 scan slots 8 to 12; count 80 fires directly.
                                    if (null != widget.varChangeTriggers && client.varChangeCount * 1949112271 - -1390684493 * widget.lastVarChange <= 32) {
                                        varScan:
                                        for (int count = -1390684493 * widget.lastVarChange; count < client.varChangeCount * 1949112271; ++count) {
                                            int changed = client.varChanges[count & 31];

                                            for (int filterIndex = 0; filterIndex < widget.varChangeTriggers.length; ++filterIndex) {
                                                if (widget.varChangeTriggers[filterIndex] == changed) {
                                                    if (guard == 1778209111) {
                                                        return;
                                                    }

                                                    ScriptEvent event = new ScriptEvent();
                                                    event.source = widget;
                                                    event.args = widget.varChangeHandler;
                                                    client.scriptEvents.add(event);
                                                    break varScan;
                                                }
                                            }
                                        }
                                    } else {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.args = widget.varChangeHandler;
                                        client.scriptEvents.add(event);
                                    }

                                    // The marker moves to the current count even when no filter
                                    // matched, so those entries are not scanned again.
                                    widget.lastVarChange = -1015535499 * client.varChangeCount;
                                }

                                // Item changes follow the same scan-or-fire rule, using
                                // itemChangeTriggers and client.itemChanges.
                                if (widget.itemChangeHandler != null && client.itemChangeCount * 1927380943 > widget.lastItemChange * 1590007693) {
                                    if (null != widget.itemChangeTriggers && 1927380943 * client.itemChangeCount - 1590007693 * widget.lastItemChange <= 32) {
                                        itemScan:
                                        for (int count = 1590007693 * widget.lastItemChange; count < 1927380943 * client.itemChangeCount; ++count) {
                                            int changed = client.itemChanges[count & 31];

                                            for (int filterIndex = 0; filterIndex < widget.itemChangeTriggers.length; ++filterIndex) {
                                                if (widget.itemChangeTriggers[filterIndex] == changed) {
                                                    ScriptEvent event = new ScriptEvent();
                                                    event.source = widget;
                                                    event.args = widget.itemChangeHandler;
                                                    client.scriptEvents.add(event);
                                                    break itemScan;
                                                }
                                            }
                                        }
                                    } else {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.args = widget.itemChangeHandler;
                                        client.scriptEvents.add(event);
                                    }

                                    widget.lastItemChange = 2030657483 * client.itemChangeCount;
                                }

                                // Stat changes follow the same rule, using statChangeTriggers and
                                // client.statChanges.
                                if (widget.statChangeHandler != null && client.statChangeCount * -529782765 > 1752468179 * widget.lastStatChange) {
                                    if (widget.statChangeTriggers != null && client.statChangeCount * -529782765 - widget.lastStatChange * 1752468179 <= 32) {
                                        statScan:
                                        for (int count = 1752468179 * widget.lastStatChange; count < -529782765 * client.statChangeCount; ++count) {
                                            int changed = client.statChanges[count & 31];

                                            for (int filterIndex = 0; filterIndex < widget.statChangeTriggers.length; ++filterIndex) {
                                                if (changed == widget.statChangeTriggers[filterIndex]) {
                                                    ScriptEvent event = new ScriptEvent();
                                                    event.source = widget;
                                                    event.args = widget.statChangeHandler;
                                                    client.scriptEvents.add(event);
                                                    break statScan;
                                                }
                                            }
                                        }
                                    } else {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.args = widget.statChangeHandler;
                                        client.scriptEvents.add(event);
                                    }

                                    widget.lastStatChange = -400218687 * client.statChangeCount;
                                }

                                // Each update handler below compares its own client cycle with the
                                // single lastUpdateCycle. That field is overwritten only after all
                                // the comparisons, so assigning it earlier would suppress the
                                // handlers that follow.
                                if (client.chatCycle * 1863335467 > -530114031 * widget.lastUpdateCycle && widget.chatUpdateHandler != null) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.chatUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (client.savedTime * 469301589 > widget.lastUpdateCycle * -530114031) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    if (widget.friendUpdateHandler != null) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.args = widget.friendUpdateHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                if (client.clanUpdateCycle * 1487779339 > widget.lastUpdateCycle * -530114031 && widget.clanUpdateHandler != null) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.clanUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (736785051 * client.stockUpdateCycle > -530114031 * widget.lastUpdateCycle && widget.stockUpdateHandler != null) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.stockUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (-1916481829 * client.miscUpdateCycle > -530114031 * widget.lastUpdateCycle && null != widget.miscUpdateHandler) {
                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.miscUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (63095057 * client.groupUpdateCycle > -530114031 * widget.lastUpdateCycle) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    if (null != widget.groupUpdateHandler) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.args = widget.groupUpdateHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                if (client.settingsUpdateCycle * 657702577 > widget.lastUpdateCycle * -530114031 && null != widget.settingsUpdateHandler) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.settingsUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                if (-893776771 * client.playerUpdateCycle > widget.lastUpdateCycle * -530114031 && null != widget.playerUpdateHandler) {
                                    if (guard == 1778209111) {
                                        return;
                                    }

                                    ScriptEvent event = new ScriptEvent();
                                    event.source = widget;
                                    event.args = widget.playerUpdateHandler;
                                    client.scriptEvents.add(event);
                                }

                                // Stamps the current tick, so a handler fires again only once its
                                // client cycle passes this value.
                                widget.lastUpdateCycle = client.tickCounter * -1429036529;
                                // Queues one event per key typed this pass, carrying both the code
                                // and the character.
                                if (null != widget.keyTypedHandler) {
                                    for (int keyIndex = 0; keyIndex < client.typedKeyCount * 1153945257; ++keyIndex) {
                                        if (guard == 1778209111) {
                                            return;
                                        }

                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.keyCode = client.typedKeyCodes[keyIndex] * 983285599;
                                        event.keyChar = 55561905 * client.typedKeyChars[keyIndex];
                                        event.args = widget.keyTypedHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                // Pressed and released keys come from the keyboard as arrays, with
                                // one event per entry carrying only a key code.
                                if (widget.keyPressedHandler != null) {
                                    int[] keys = client.keyboard.getPressedKeys(-950945526);

                                    for (int keyIndex = 0; keyIndex < keys.length; ++keyIndex) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.keyCode = 983285599 * keys[keyIndex];
                                        event.args = widget.keyPressedHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }

                                if (widget.keyReleasedHandler != null) {
                                    int[] keys = client.keyboard.getReleasedKeys((byte) 84);

                                    for (int keyIndex = 0; keyIndex < keys.length; ++keyIndex) {
                                        ScriptEvent event = new ScriptEvent();
                                        event.source = widget;
                                        event.keyCode = keys[keyIndex] * 983285599;
                                        event.args = widget.keyReleasedHandler;
                                        client.scriptEvents.add(event);
                                    }
                                }
                            }
                        }

                        // Non-scripted widgets take no input while a drag or menu is active; this
                        // continue also skips their children.
                        if (!widget.scripted) {
                            if (client.draggedWidget != null || client.menuOpen) {
                                continue;
                            }

                            // A widget with a hover parent index or a hover colour becomes the
                            // hover target while the mouse is inside. The index points into this
                            // same entities array, so the entry it names is stored instead of the
                            // widget.
                            if ((widget.hoverParentIndex * -2054325193 >= 0 || widget.hoverColor * -598340221 != 0) && -817960703 * InputState.mouseX >= innerLeft && InputState.mouseY * -1414060127 >= innerBottom && -817960703 * InputState.mouseX < innerRight && InputState.mouseY * -1414060127 < innerTop) {
                                if (-2054325193 * widget.hoverParentIndex >= 0) {
                                    HoverState.item = entities[-2054325193 * widget.hoverParentIndex];
                                } else {
                                    HoverState.item = widget;
                                }
                            }

                            // A type 8 widget under the mouse is stored in
                            // SplineMath.cachedBuffer, and a later one overwrites an earlier one.
                            if (8 == 1795407049 * widget.type) {
                                if (guard == 1778209111) {
                                    return;
                                }

                                if (InputState.mouseX * -817960703 >= innerLeft && InputState.mouseY * -1414060127 >= innerBottom && InputState.mouseX * -817960703 < innerRight && InputState.mouseY * -1414060127 < innerTop) {
                                    SplineMath.cachedBuffer = widget;
                                }
                            }

                            // A scrollbar is handled only when scrollHeight exceeds the height,
                            // and is placed against the right edge at absX + width.
                            if (-1030638467 * widget.scrollHeight > widget.height * 1156037777) {
                                SplineMath.handleScrollbarInput(widget, absX + widget.width * 469894397, absY, widget.height * 1156037777, widget.scrollHeight * -1030638467, InputState.mouseX * -817960703, InputState.mouseY * -1414060127, -120078607);
                            }
                        }

                        // Type 0 containers recurse twice, using the inner rectangle as the new
                        // clip and the position minus scroll as the offset. The first call covers
                        // static children, a range of this array matched by this widget's id and
                        // childIndex. The second covers dynamicChildren, matched by childKey -1.
                        // Example: at absX 200 with scrollX 30, children are placed from 170.
                        if (0 == widget.type * 1795407049) {
                            drawEntities(entities, widget.minChildIndex * -143815995, widget.maxChildIndex * -290949815, widget.id * -852378921, widget.childIndex * -217986249, innerLeft, innerBottom, innerRight, innerTop, absX - widget.scrollX * -1114694847, absY - widget.scrollY * -915859377, -1613487634);
                            if (null != widget.dynamicChildren) {
                                drawEntities(widget.dynamicChildren, 0, widget.dynamicChildren.length - 1, widget.id * -852378921, -1, innerLeft, innerBottom, innerRight, innerTop, absX - widget.scrollX * -1114694847, absY - widget.scrollY * -915859377, 43823248);
                            }

                            // Only containers with childIndex -1 look up an attached sub-interface
                            // by id. A non-modal one under the mouse, with no menu open, clears
                            // queued mouse events the way noClickThrough does. flushPixels runs
                            // whenever the sub-interface exists and receives this container's clip
                            // and position.
                            if (widget.childIndex * -217986249 == -1) {
                                ScriptWidget subInterface = (ScriptWidget) IntHashTable.find(client.subInterfaces, -852378921 * widget.id);
                                if (null != subInterface) {
                                    if (-1117596947 * subInterface.modalMode == 0 && -817960703 * InputState.mouseX >= innerLeft && InputState.mouseY * -1414060127 >= innerBottom && InputState.mouseX * -817960703 < innerRight && InputState.mouseY * -1414060127 < innerTop && !client.menuOpen) {
                                        for (ScriptEvent event = (ScriptEvent) client.scriptEvents.first(); null != event; event = (ScriptEvent) client.scriptEvents.next()) {
                                            if (event.mouseEvent) {
                                                event.unlink();
                                                event.source.hovered = false;
                                            }
                                        }

                                        if (-692034665 * Scene.sharedTick == 0) {
                                            client.draggedWidget = null;
                                            client.dragArea = null;
                                        }

                                        if (!client.menuOpen) {
                                            MenuController.closeMenu((byte) -124);
                                        }
                                    }

                                    PriorityLevel.flushPixels(1081489017 * subInterface.id, innerLeft, innerBottom, innerRight, innerTop, absX, absY, -857880315);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Each recursion level rewraps exceptions from its children on the way out.
            throw ErrorWrapper.wrapWithContext(e, "ly.nf(" + ')');
        }
    }

    public static void setLevel(Holder holder, int level) {
        if (holder == null) {
            holder.toggleSoundMutedNotify();
        }

        // The level is stored before preferencesChanged is called, so that call runs after
        // musicVolume holds the new value.
        holder.musicVolume = level * 1274533105;
        ActionFlags.preferencesChanged((byte) 2);
    }

    public static void renderFloats(AcceleratedBackend backend, int[] indices, float[] buffer, int start, int end, float ox) {
        if (backend == null) {
            backend.drawRange(indices, buffer, start, start, start, ox);
        } else {
            // computeScale reads buffer[start], so start must be a valid index into buffer; the
            // range and ox are passed through unchanged.
            backend.drawScaled(indices, buffer, start, end, ox, AcceleratedBackend.computeScale(buffer[start], ox));
        }

    }

    // region values are stored multiplied by obfuscation constants
    int plane;
    /**
     * Number of consecutive levels from plane that the source block covers.
     */
    int planeCount;
    /**
     * 8-step X term of the destination block; read as an unsigned byte.
     */
    int extentX;
    static final int MAX_PLANE = 19;
    /**
     * 8-step Y term of the destination block; read as an unsigned byte.
     */
    int originY;
    /**
     * 64-step Y term of the source block; read as an unsigned short.
     */
    int localY;
    /**
     * 64-step X term of the destination block, and the X value the region-bound clamps compare;
     * read as an unsigned short.
     */
    int originX;
    /**
     * 64-step X term of the source block; read as an unsigned short.
     */
    int chunkX;
    /**
     * 8-step X term of the source block; read as an unsigned byte.
     */
    int localX;
    /**
     * 64-step Y term of the destination block, and the Y value the clamps compare; read as an
     * unsigned short.
     */
    int extentY;
    /**
     * 8-step Y term of the source block; read as an unsigned byte.
     */
    int chunkY;
    static int instanceCount;
    static final int MAX_CHUNKS = 30;
    WorldMapRegionType3() {
    }
}
