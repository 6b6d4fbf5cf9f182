/**
 * Defines a fixed table of instances, each built from an id and a second int, alongside static
 * scene and client helpers that never touch that table. The helpers work on shared global
 * structures: the occlusion flag grid in RenderFlags, the current scene's tiles, the tracked
 * object indices and the Matrix4 pool. Occluder building reads the occlusion flags and clears them
 * as it emits boxes, so the grid is changed by each run. Object updates chain new TileModelOverlay
 * instances onto the renderables already on a tile and report each call through
 * SceneTiles.onObjectChanged. Most helpers take a guard int that can abort work, and rethrow
 * runtime failures wrapped with a short context label.
 */
public class HslColor implements Keyed {
    /**
     * TYPE_0 through TYPE_100 are left unassigned here and set in the static block below, where
     * each TYPE_n gets id n; TYPE_35, 38, 45, 70 and 72 are package-private rather than public.
     */
    public static final HslColor TYPE_0;
    public static final HslColor TYPE_1;
    public static final HslColor TYPE_2;
    public static final HslColor TYPE_3;
    public static final HslColor TYPE_4;
    public static final HslColor TYPE_5;
    public static final HslColor TYPE_6;
    public static final HslColor TYPE_7;
    public static final HslColor TYPE_8;
    public static final HslColor TYPE_9;
    public static final HslColor TYPE_10;
    public static final HslColor TYPE_11;
    public static final HslColor TYPE_12;
    public static final HslColor TYPE_13;
    public static final HslColor TYPE_14;
    public static final HslColor TYPE_15;
    public static final HslColor TYPE_16;
    public static final HslColor TYPE_17;
    public static final HslColor TYPE_18;
    public static final HslColor TYPE_19;
    public static final HslColor TYPE_20;
    public static final HslColor TYPE_21;
    public static final HslColor TYPE_22;
    public static final HslColor TYPE_23;
    public static final HslColor TYPE_24;
    public static final HslColor TYPE_25;
    public static final HslColor TYPE_26;
    public static final HslColor TYPE_27;
    public static final HslColor TYPE_28;
    public static final HslColor TYPE_29;
    public static final HslColor TYPE_30;
    public static final HslColor TYPE_31;
    public static final HslColor TYPE_32;
    public static final HslColor TYPE_33;
    public static final HslColor TYPE_34;
    static final HslColor TYPE_35;
    public static final HslColor TYPE_36;
    public static final HslColor TYPE_37;
    static final HslColor TYPE_38;
    public static final HslColor TYPE_39;
    public static final HslColor TYPE_40;
    public static final HslColor TYPE_41;
    public static final HslColor TYPE_42;
    public static final HslColor TYPE_43;
    public static final HslColor TYPE_44;
    static final HslColor TYPE_45;
    public static final HslColor TYPE_46;
    public static final HslColor TYPE_47;
    public static final HslColor TYPE_48;
    public static final HslColor TYPE_49;
    public static final HslColor TYPE_50;
    public static final HslColor TYPE_51;
    public static final HslColor TYPE_52;
    public static final HslColor TYPE_53;
    public static final HslColor TYPE_54;
    public static final HslColor TYPE_55;
    public static final HslColor TYPE_56;
    public static final HslColor TYPE_57;
    public static final HslColor TYPE_58;
    public static final HslColor TYPE_59;
    public static final HslColor TYPE_60;
    public static final HslColor TYPE_61;
    public static final HslColor TYPE_62;
    public static final HslColor TYPE_63;
    public static final HslColor TYPE_64;
    public static final HslColor TYPE_65;
    public static final HslColor TYPE_66;
    public static final HslColor TYPE_67;
    public static final HslColor TYPE_68;
    public static final HslColor TYPE_69;
    static final HslColor TYPE_70;
    public static final HslColor TYPE_71;
    static final HslColor TYPE_72;
    public static final HslColor TYPE_73;
    public static final HslColor TYPE_74;
    public static final HslColor TYPE_75;
    public static final HslColor TYPE_76;
    public static final HslColor TYPE_77;
    public static final HslColor TYPE_78;
    public static final HslColor TYPE_79;
    public static final HslColor TYPE_80;
    public static final HslColor TYPE_81;
    public static final HslColor TYPE_82;
    public static final HslColor TYPE_83;
    public static final HslColor TYPE_84;
    public static final HslColor TYPE_85;
    public static final HslColor TYPE_86;
    public static final HslColor TYPE_87;
    public static final HslColor TYPE_88;
    public static final HslColor TYPE_89;
    public static final HslColor TYPE_90;
    public static final HslColor TYPE_91;
    public static final HslColor TYPE_92;
    public static final HslColor TYPE_93;
    public static final HslColor TYPE_94;
    public static final HslColor TYPE_95;
    public static final HslColor TYPE_96;
    public static final HslColor TYPE_97;
    public static final HslColor TYPE_98;
    public static final HslColor TYPE_99;
    public static final HslColor TYPE_100;
    /**
     * Holds the id passed to the constructor multiplied by 1502439203 with int wrap-around, so for
     * most ids the field does not read back as the plain id.
     */
    final int key;
    /**
     * Likewise stores the second constructor argument times 694826977, wrapping on overflow; for a
     * second value of 0, as on TYPE_12, TYPE_47 or TYPE_99, the stored field is also 0.
     */
    final int priority;
    /**
     * Two packet types that no numbered type matches by size, given ids past the numbered ones
     * (101 is ClientPacketType.COMPONENT_ACTION): the two-int packet BitReader.flushPacket sends,
     * and the file-name packet (a length byte and a string) ArchiveLoader.saveFile sends.
     */
    public static final HslColor outgoingPacketType = new HslColor(102, 8);
    /**
     * Both this and the field above are initialised before the static block runs, because static
     * initialisers execute in text order and these two declarations come first.
     */
    public static final HslColor packetType = new HslColor(103, -1);

    static {
        // Ids run 0 to 100 in field order. Second values range from -2 to 26: TYPE_63 has the
        // largest, -1 appears on many entries, and only TYPE_17, TYPE_36, TYPE_65 and TYPE_95 use
        // -2.
        TYPE_0 = new HslColor(0, 7);
        TYPE_1 = new HslColor(1, 15);
        TYPE_2 = new HslColor(2, 3);
        TYPE_3 = new HslColor(3, 7);
        TYPE_4 = new HslColor(4, -1);
        TYPE_5 = new HslColor(5, 6);
        TYPE_6 = new HslColor(6, 7);
        TYPE_7 = new HslColor(7, 4);
        TYPE_8 = new HslColor(8, 4);
        TYPE_9 = new HslColor(9, 9);
        TYPE_10 = new HslColor(10, -1);
        TYPE_11 = new HslColor(11, 6);
        TYPE_12 = new HslColor(12, 0);
        TYPE_13 = new HslColor(13, -1);
        TYPE_14 = new HslColor(14, 1);
        TYPE_15 = new HslColor(15, 3);
        TYPE_16 = new HslColor(16, 7);
        TYPE_17 = new HslColor(17, -2);
        TYPE_18 = new HslColor(18, 7);
        TYPE_19 = new HslColor(19, -1);
        TYPE_20 = new HslColor(20, -1);
        TYPE_21 = new HslColor(21, 6);
        TYPE_22 = new HslColor(22, 15);
        TYPE_23 = new HslColor(23, 11);
        TYPE_24 = new HslColor(24, 16);
        TYPE_25 = new HslColor(25, 3);
        TYPE_26 = new HslColor(26, -1);
        TYPE_27 = new HslColor(27, 3);
        TYPE_28 = new HslColor(28, 5);
        TYPE_29 = new HslColor(29, 3);
        TYPE_30 = new HslColor(30, 11);
        TYPE_31 = new HslColor(31, 11);
        TYPE_32 = new HslColor(32, 7);
        TYPE_33 = new HslColor(33, 3);
        TYPE_34 = new HslColor(34, 2);
        TYPE_35 = new HslColor(35, 1);
        TYPE_36 = new HslColor(36, -2);
        TYPE_37 = new HslColor(37, 1);
        TYPE_38 = new HslColor(38, -1);
        TYPE_39 = new HslColor(39, 15);
        TYPE_40 = new HslColor(40, -1);
        TYPE_41 = new HslColor(41, 3);
        TYPE_42 = new HslColor(42, 3);
        TYPE_43 = new HslColor(43, 3);
        TYPE_44 = new HslColor(44, 3);
        TYPE_45 = new HslColor(45, 7);
        TYPE_46 = new HslColor(46, -1);
        TYPE_47 = new HslColor(47, 0);
        TYPE_48 = new HslColor(48, 4);
        TYPE_49 = new HslColor(49, 3);
        TYPE_50 = new HslColor(50, 3);
        TYPE_51 = new HslColor(51, 2);
        TYPE_52 = new HslColor(52, -1);
        TYPE_53 = new HslColor(53, 3);
        TYPE_54 = new HslColor(54, -1);
        TYPE_55 = new HslColor(55, 3);
        TYPE_56 = new HslColor(56, 7);
        TYPE_57 = new HslColor(57, 11);
        TYPE_58 = new HslColor(58, 7);
        TYPE_59 = new HslColor(59, -1);
        TYPE_60 = new HslColor(60, 11);
        TYPE_61 = new HslColor(61, 3);
        TYPE_62 = new HslColor(62, -1);
        TYPE_63 = new HslColor(63, 26);
        TYPE_64 = new HslColor(64, -1);
        TYPE_65 = new HslColor(65, -2);
        TYPE_66 = new HslColor(66, 4);
        TYPE_67 = new HslColor(67, -1);
        TYPE_68 = new HslColor(68, -1);
        TYPE_69 = new HslColor(69, 1);
        TYPE_70 = new HslColor(70, -1);
        TYPE_71 = new HslColor(71, 0);
        TYPE_72 = new HslColor(72, 2);
        TYPE_73 = new HslColor(73, 15);
        TYPE_74 = new HslColor(74, 3);
        TYPE_75 = new HslColor(75, 4);
        TYPE_76 = new HslColor(76, 10);
        TYPE_77 = new HslColor(77, -1);
        TYPE_78 = new HslColor(78, 2);
        TYPE_79 = new HslColor(79, -1);
        TYPE_80 = new HslColor(80, 22);
        TYPE_81 = new HslColor(81, 9);
        TYPE_82 = new HslColor(82, 11);
        TYPE_83 = new HslColor(83, -1);
        TYPE_84 = new HslColor(84, 1);
        TYPE_85 = new HslColor(85, -1);
        TYPE_86 = new HslColor(86, 3);
        TYPE_87 = new HslColor(87, 4);
        TYPE_88 = new HslColor(88, 2);
        TYPE_89 = new HslColor(89, 2);
        TYPE_90 = new HslColor(90, -1);
        TYPE_91 = new HslColor(91, 3);
        TYPE_92 = new HslColor(92, 7);
        TYPE_93 = new HslColor(93, 3);
        TYPE_94 = new HslColor(94, 16);
        TYPE_95 = new HslColor(95, -2);
        TYPE_96 = new HslColor(96, 0);
        TYPE_97 = new HslColor(97, 7);
        TYPE_98 = new HslColor(98, 7);
        TYPE_99 = new HslColor(99, 0);
        TYPE_100 = new HslColor(100, 10);
    }

    /**
     * For every actor in client.actors, walks the tracked active indices, looks each up in the
     * scene's object table and resets any non-null result. The inner loop never reads actor, so
     * the same objects are reset once per actor, and with no actors nothing is reset. A guard at
     * or below -1775336331 returns at the first inner step, before any lookup.
     */
    static final void clearEntities(int guard) {
        try {
            for (Actor actor : (Iterable<Actor>) client.actors) {
                // The bound is activeCount multiplied by -1051146723, not the raw field; a product
                // of zero or less skips the loop, and each i selects an entry of activeIndices
                // whose value is the lookup key.
                for (int i = 0; i < client.trackedIds.activeCount * -1051146723; i++) {
                    if (guard <= -1775336331) {
                        return;
                    }
                    SceneObject object = (SceneObject) NodeTable.find(MapUtil2.sceneData.objects, client.trackedIds.activeIndices[i]);
                    if (null != object) {
                        if (guard <= -1775336331) {
                            throw new IllegalStateException();
                        }
                        SceneObject.reset(object, -1418702940);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown wrapped with the context label built here; the
            // concatenation yields mn.ot() with both parentheses.
            throw ErrorWrapper.wrapWithContext(e, "mn.ot(" + ')');
        }
    }

    /**
     * Offers a Matrix4 back to the shared pool; it is stored only while the pool has room,
     * otherwise the call does nothing and the object is left for the garbage collector.
     */
    public static void returnToPool(Matrix4 stream) {
        if (stream == null) {
            stream.hashValuesB();
        }
        // Locking the pool array makes the capacity check and the count increment one atomic step,
        // so two threads cannot pass the check together and overfill the array.
        synchronized (Matrix4.pool) {
            // Both sides are multiplied forms of the stored fields, pooledCount times -822907755
            // and poolSize times -1197267316; the store happens only while the first is strictly
            // below the second.
            if (GameState.pooledCount * -822907755 < Matrix4.poolSize * -1197267316) {
                // The += updates GameState.pooledCount before the product is taken, so the index
                // is the incremented value times -1464030514, minus one.
                Matrix4.pool[(GameState.pooledCount += 718279906) * -1464030514 - 1] = stream;
            }
        }
    }

    // Merges runs of flagged tiles into occluder boxes and clears the merged flags.
    static void renderTileFaces(Actor actor, int guard) {
        // Every occluder grows from a flagged cell: the method extends a run from it, sizes the
        // box, emits it if large enough and clears the covered flags so later cells do not emit
        // overlapping boxes. A guard at or below -1698190070 returns at the first check, before
        // any level is processed.
        try {
            // maxX and maxZ are inclusive limits: the x and z loops and every run extension stop
            // at them, so the grid covers maxX+1 by maxZ+1 cells, taken from the actor's size
            // fields times constants.
            int maxX = actor.sizeX * 688942373;
            int maxZ = actor.sizeY * 1737912357;
            // heights is indexed [plane][x][z] and supplies the top and bottom of each box;
            // RenderFlags.occlusion uses the same [plane][x][z] order.
            int[][][] heights = actor.tileHeights;
            SceneTiles tiles = actor.sceneTiles;
            // Each level owns three flag bits; at level 0, bit 1 marks cells that form boxes at a
            // fixed x, bit 2 boxes at a fixed z, and bit 4 flat boxes at one height.
            int maskX = 1;
            int maskZ = 2;
            int maskFloor = 4;
            for (int level = 0; level < 4; level++) {
                if (guard <= -1698190070) {
                    return;
                }
                // The shift is cumulative and skipped at level 0, so level n uses the level-0 bits
                // shifted left by 3n: level 1 tests 8, 16 and 32, level 3 tests 512, 1024 and
                // 2048.
                if (level > 0) {
                    maskX <<= 3;
                    maskZ <<= 3;
                    maskFloor <<= 3;
                }
                // Runs may start on any plane from 0 up to the current level, and vertical growth
                // never passes the current level, so a level's boxes only use planes at or below
                // it.
                for (int plane = 0; plane <= level; plane++) {
                    if (guard <= -1698190070) {
                        throw new IllegalStateException();
                    }
                    for (int z = 0; z <= maxZ; z++) {
                        if (guard <= -1698190070) {
                            throw new IllegalStateException();
                        }
                        for (int x = 0; x <= maxX; x++) {
                            if (guard <= -1698190070) {
                                throw new IllegalStateException();
                            }
                            // A fixed-x box first grows along z on the starting plane, then across
                            // planes; each extension checks the neighbouring cell's bit and stops
                            // at the grid edge.
                            if (0 != (RenderFlags.occlusion[plane][x][z] & maskX)) {
                                if (guard <= -1698190070) {
                                    throw new IllegalStateException();
                                }
                                int start = z;
                                int end = z;
                                int low = plane;
                                int high = plane;
                                // start moves toward z=0 while the cell before it is flagged, end
                                // toward maxZ while the cell after it is flagged; the starting
                                // cell is itself flagged, so the run has at least one tile.
                                for (; start > 0 && (RenderFlags.occlusion[plane][x][start - 1] & maskX) != 0; start--) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; end < maxZ && (RenderFlags.occlusion[plane][x][1 + end] & maskX) != 0; end++) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                }
                                // The run spreads down one plane at a time only if every cell from
                                // start to end on the plane below is flagged; one gap ends the
                                // growth, keeping the box rectangular.
                                scanDown:
                                while (low > 0) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    for (int k = start; k <= end; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (RenderFlags.occlusion[low - 1][x][k] & maskX)) {
                                            if (guard <= -1698190070) {
                                                throw new IllegalStateException();
                                            }
                                            break scanDown;
                                        }
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    low--;
                                }
                                // Upward growth mirrors this, stopping at the current level rather
                                // than at the top plane index.
                                scanUp:
                                while (high < level) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    for (int k = start; k <= end; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (RenderFlags.occlusion[1 + high][x][k] & maskX)) {
                                            if (guard <= -1698190070) {
                                                throw new IllegalStateException();
                                            }
                                            break scanUp;
                                        }
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                    }
                                    high++;
                                }
                                // Area counts planes times tiles: two planes by four tiles gives 8
                                // and is emitted, one plane by seven tiles gives 7 and is not, and
                                // its flags stay set so other runs may still include them.
                                int area = (high - low + 1) * (1 + end - start);
                                if (area >= 8) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                    // Coordinates are tile indices times 128. Both x bounds are
                                    // x*128, making the box flat in x, and z spans start*128 to
                                    // end*128+128 so the last tile is fully covered: x=3, start=2,
                                    // end=5 gives x 384 to 384 and z 256 to 768. The top is the
                                    // high plane's height at (x, start) minus 240 and the bottom
                                    // is the low plane's height there.
                                    tiles.addOccluder(level, 1, x * 128, x * 128, start * 128, end * 128 + 128, heights[high][x][start] - 240, heights[low][x][start]);
                                    // Clearing the bit on every covered cell stops later cells
                                    // inside this box from starting a second, overlapping box of
                                    // the same orientation.
                                    for (int p = low; p <= high; p++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        for (int q = start; q <= end; q++) {
                                            RenderFlags.occlusion[p][x][q] &= ~maskX;
                                        }
                                    }
                                }
                            }
                            // The fixed-z case is the same procedure with x and z swapped: the run
                            // grows along x at row z, then across planes, using maskZ.
                            if (0 != (RenderFlags.occlusion[plane][x][z] & maskZ)) {
                                int start = x;
                                int end = x;
                                int low = plane;
                                int high = plane;
                                for (; start > 0 && (RenderFlags.occlusion[plane][start - 1][z] & maskZ) != 0; start--) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; end < maxX && (RenderFlags.occlusion[plane][end + 1][z] & maskZ) != 0; end++) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                }
                                scanDown:
                                while (low > 0) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    for (int k = start; k <= end; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (RenderFlags.occlusion[low - 1][k][z] & maskZ)) {
                                            break scanDown;
                                        }
                                    }
                                    low--;
                                }
                                scanUp:
                                while (high < level) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                    for (int k = start; k <= end; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (RenderFlags.occlusion[high + 1][k][z] & maskZ)) {
                                            if (guard <= -1698190070) {
                                                return;
                                            }
                                            break scanUp;
                                        }
                                    }
                                    high++;
                                }
                                // The same threshold of 8 applies; three planes by three tiles
                                // gives 9 and is emitted.
                                int area = (1 + high - low) * (end - start + 1);
                                if (area >= 8) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    // Type 2 boxes are flat in z, both z bounds being z*128, and
                                    // span start*128 to end*128+128 in x, with heights read at
                                    // (start, z) on the high and low planes.
                                    tiles.addOccluder(level, 2, start * 128, end * 128 + 128, z * 128, z * 128, heights[high][start][z] - 240, heights[low][start][z]);
                                    for (int p = low; p <= high; p++) {
                                        for (int q = start; q <= end; q++) {
                                            if (guard <= -1698190070) {
                                                throw new IllegalStateException();
                                            }
                                            RenderFlags.occlusion[p][q][z] &= ~maskZ;
                                        }
                                    }
                                }
                            }
                            // Floor boxes stay on the starting plane: here low and high hold z
                            // limits, not planes, and start and end hold x limits.
                            if (0 != (RenderFlags.occlusion[plane][x][z] & maskFloor)) {
                                if (guard <= -1698190070) {
                                    return;
                                }
                                int start = x;
                                int end = x;
                                int low = z;
                                int high = z;
                                // The z run is found first within column x, bounded by 0 and maxZ.
                                for (; low > 0 && (RenderFlags.occlusion[plane][x][low - 1] & maskFloor) != 0; low--) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; high < maxZ && (RenderFlags.occlusion[plane][x][high + 1] & maskFloor) != 0; high++) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                }
                                // Widening toward x=0 and then toward maxX each stop at the first
                                // column with any unflagged cell in low..high, so the result is a
                                // filled rectangle.
                                scanDown:
                                while (start > 0) {
                                    if (guard <= -1698190070) {
                                        return;
                                    }
                                    for (int k = low; k <= high; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if ((RenderFlags.occlusion[plane][start - 1][k] & maskFloor) == 0) {
                                            if (guard <= -1698190070) {
                                                throw new IllegalStateException();
                                            }
                                            break scanDown;
                                        }
                                    }
                                    start--;
                                }
                                scanUp:
                                while (end < maxX) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    for (int k = low; k <= high; k++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (RenderFlags.occlusion[plane][end + 1][k] & maskFloor)) {
                                            if (guard <= -1698190070) {
                                                return;
                                            }
                                            break scanUp;
                                        }
                                    }
                                    end++;
                                }
                                // Floors need only 4 tiles, so a 2 by 2 patch or a 1 by 4 strip is
                                // emitted, while a 1 by 3 strip is not.
                                if ((1 + (high - low)) * (end - start + 1) >= 4) {
                                    if (guard <= -1698190070) {
                                        throw new IllegalStateException();
                                    }
                                    // One height, read at (start, low) on this plane, serves as
                                    // both top and bottom, so the box is flat; the x and z extents
                                    // use the same 128-per-tile scaling.
                                    int height = heights[plane][start][low];
                                    tiles.addOccluder(level, 4, start * 128, end * 128 + 128, low * 128, 128 + high * 128, height, height);
                                    for (int p = start; p <= end; p++) {
                                        if (guard <= -1698190070) {
                                            throw new IllegalStateException();
                                        }
                                        for (int q = low; q <= high; q++) {
                                            if (guard <= -1698190070) {
                                                return;
                                            }
                                            RenderFlags.occlusion[plane][p][q] &= ~maskFloor;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "mn.an(" + ')');
        }
    }

    HslColor(int key, int priority) {
        this.key = 1502439203 * key;
        this.priority = 694826977 * priority;
    }

    /**
     * Attaches an overlay carrying animationId to the object of the given category on a tile,
     * choosing among wall, wall decoration, floor decoration and interactive objects by comparing
     * category with each setting's id times 1920067021. The overlay's last argument is the
     * renderable already there, so overlays chain. Returns true only when an object of that
     * category exists on the tile, otherwise false. Every return is preceded by one
     * SceneTiles.onObjectChanged call with the method's arguments.
     */
    static boolean addLocation(int level, int x, int y, int shape, int rotation, int category, int animationId, int guard) {
        try {
            SceneTiles tiles = Scenes.current.sceneTiles;
            // A guard equal to -1642382566 makes the wall, wall-decoration and floor-decoration
            // branches throw IllegalStateException once entered, the wall branch only when a wall
            // exists; the interactive branch has no such check.
            if (1920067021 * ClientSettings.wall.id == category) {
                Sprite wall = tiles.getWall(level, x, y);
                if (null != wall) {
                    if (guard == -1642382566) {
                        throw new IllegalStateException();
                    }
                    int id = ObjectIdUtil.getObjectId(9027675054958033925L * wall.tag);
                    // A corner gets two overlays with shape 2: the primary uses rotation+4 and the
                    // secondary (rotation+1)&3, since + binds tighter than &. With rotation 3
                    // these are 7 and 0.
                    if (shape == ObjectKind.wallCorner.id * -93451035) {
                        if (guard == -1642382566) {
                            throw new IllegalStateException();
                        }
                        wall.primary = new TileModelOverlay(Scenes.current, id, 2, rotation + 4, level, x, y, animationId, false, wall.primary);
                        wall.secondary = new TileModelOverlay(Scenes.current, id, 2, 1 + rotation & 3, level, x, y, animationId, false, wall.secondary);
                    } else {
                        wall.primary = new TileModelOverlay(Scenes.current, id, shape, rotation, level, x, y, animationId, false, wall.primary);
                    }
                    SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
                    return true;
                }
            } else if (category == 1920067021 * ClientSettings.wallDecoration.id) {
                if (guard == -1642382566) {
                    throw new IllegalStateException();
                }
                Decor decor = SceneTiles.getDecor(tiles, level, x, y);
                if (decor != null) {
                    if (guard == -1642382566) {
                        throw new IllegalStateException();
                    }
                    int id = ObjectIdUtil.getObjectId(1018809780381384529L * decor.tag);
                    // Straight and offset decor skip to the plain overlay below with shape 4 and
                    // the unchanged rotation.
                    if (shape != ObjectKind.decorStraight.id * -93451035) {
                        if (guard == -1642382566) {
                            throw new IllegalStateException();
                        }
                        if (shape != ObjectKind.decorOffset.id * -93451035) {
                            decorShape:
                            {
                                // Diagonal shapes use shape 4 with rotation offset by 4: outward
                                // uses 4+rotation, inward 4+((rotation+2)&3), so rotation 3 gives
                                // 7 and 5; the both-ways shape sets the primary outward and the
                                // secondary inward.
                                if (shape == -93451035 * ObjectKind.decorDiagonalOut.id) {
                                    if (guard == -1642382566) {
                                        throw new IllegalStateException();
                                    }
                                    decor.primary = new TileModelOverlay(Scenes.current, id, 4, 4 + rotation, level, x, y, animationId, false, decor.primary);
                                } else {
                                    if (-93451035 * ObjectKind.decorDiagonalIn.id == shape) {
                                        if (guard == -1642382566) {
                                            throw new IllegalStateException();
                                        }
                                        decor.primary = new TileModelOverlay(Scenes.current, id, 4, 4 + (2 + rotation & 3), level, x, y, animationId, false, decor.primary);
                                        break decorShape;
                                    }
                                    if (shape == -93451035 * ObjectKind.decorDiagonalBoth.id) {
                                        if (guard == -1642382566) {
                                            throw new IllegalStateException();
                                        }
                                        decor.primary = new TileModelOverlay(Scenes.current, id, 4, 4 + rotation, level, x, y, animationId, false, decor.primary);
                                        decor.secondary = new TileModelOverlay(Scenes.current, id, 4, 4 + (2 + rotation & 3), level, x, y, animationId, false, decor.secondary);
                                    }
                                }
                            }
                            // A decor shape matching none of the five kinds reaches here without
                            // any overlay being added, yet still reports the change and returns
                            // true.
                            SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
                            return true;
                        }
                    }
                    decor.primary = new TileModelOverlay(Scenes.current, id, 4, rotation, level, x, y, animationId, false, decor.primary);
                    SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
                    return true;
                }
            } else if (category == 1920067021 * ClientSettings.floorDecoration.id) {
                if (guard == -1642382566) {
                    throw new IllegalStateException();
                }
                Region floorDecor = SceneTiles.getFloorDecor(tiles, level, x, y);
                // floorVariant is rewritten to the floorDecoration shape before use, so the
                // overlay and onObjectChanged, including the false path at the end, receive the
                // rewritten shape.
                if (ObjectKind.floorVariant.id * -93451035 == shape) {
                    if (guard == -1642382566) {
                        throw new IllegalStateException();
                    }
                    shape = ObjectKind.floorDecoration.id * -93451035;
                }
                if (floorDecor != null) {
                    floorDecor.renderable = new TileModelOverlay(Scenes.current, ObjectIdUtil.getObjectId(-3451756420657839043L * floorDecor.tag), shape, rotation, level, x, y, animationId, false, floorDecor.renderable);
                    SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
                    return true;
                }
            } else if (category == 1920067021 * ClientSettings.interactive.id) {
                // Interactive objects always get overlay shape 22 whatever shape was passed, while
                // onObjectChanged still receives the caller's shape.
                Effect effect = tiles.getObject(level, x, y);
                if (effect != null) {
                    effect.renderable = new TileModelOverlay(Scenes.current, ObjectIdUtil.getObjectId(7455486665087214275L * effect.tag), 22, rotation, level, x, y, animationId, false, effect.renderable);
                    SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
                    return true;
                }
            }
            // Reached when the category matches none of the four settings or the tile holds no
            // object of it; the change is still reported before returning false.
            SceneTiles.onObjectChanged(level, x, y, shape, rotation, category, animationId);
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "mn.kp(" + ')');
        }
    }

    /**
     * Packs hue, saturation and lightness into one int: lightness/2 in bits 0-6, saturation/32 in
     * bits 7-9 and hue/4 from bit 10 upward. For values from 0 to 255 each part fits its bits, so
     * adding them equals OR-ing them; larger or negative inputs spill into neighbouring fields. A
     * guard of 27 throws IllegalStateException whenever lightness exceeds 179.
     */
    static final int packColour(int hue, int saturation, int lightness, byte guard) {
        try {
            // Very light colours lose saturation: each threshold passed halves it, so above 243 it
            // is divided by 16 overall; with truncating division 200 becomes 100, 50, 25, then 12.
            if (lightness > 179) {
                if (guard == 27) {
                    throw new IllegalStateException();
                }
                saturation /= 2;
            }
            if (lightness > 192) {
                if (guard == 27) {
                    throw new IllegalStateException();
                }
                saturation /= 2;
            }
            if (lightness > 217) {
                if (guard == 27) {
                    throw new IllegalStateException();
                }
                saturation /= 2;
            }
            if (lightness > 243) {
                if (guard == 27) {
                    throw new IllegalStateException();
                }
                saturation /= 2;
            }
            // Example: hue 200, saturation 128, lightness 200 passes 179 and 192, so saturation
            // becomes 32; the result is (1<<7)+(50<<10)+100 = 128+51200+100 = 51428.
            return (saturation / 32 << 7) + (hue / 4 << 10) + lightness / 2;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "mn.ab(" + ')');
        }
    }

    /**
     * Removes one entry from the object list on a tile of the actor's grid, indexed [level][x][y],
     * then refreshes that tile. The first node whose item id and quantity both match is unlinked
     * and the loop stops at once, so iteration never continues after an unlink; further duplicates
     * stay. A missing list skips everything, while an existing list is refreshed even when nothing
     * matched. A guard of 612673854 or more throws once a list is found.
     */
    static void removeLocation(Actor actor, int level, int x, int y, int itemId, int quantity, int guard) {
        try {
            ObjectList list = actor.objectLists[level][x][y];
            if (null != list) {
                if (guard >= 612673854) {
                    throw new IllegalStateException();
                }
                for (ObjectNode node = (ObjectNode) list.first(); null != node; node = (ObjectNode) list.next()) {
                    if (guard >= 612673854) {
                        throw new IllegalStateException();
                    }
                    // Only the low 15 bits of itemId take part, so 0x8005 is compared as 5; the
                    // node's fields are compared as products with their constants.
                    if ((itemId & 0x7fff) == -1278167567 * node.itemId) {
                        if (guard >= 612673854) {
                            throw new IllegalStateException();
                        }
                        if (node.quantity * -1278625025 == quantity) {
                            if (guard >= 612673854) {
                                throw new IllegalStateException();
                            }
                            ObjectNode.unlink(node, (byte) -96);
                            break;
                        }
                    }
                }
                ObjectUpdater.refreshTile(level, x, y, 1831031376);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "mn.ke(" + ')');
        }
    }
}
