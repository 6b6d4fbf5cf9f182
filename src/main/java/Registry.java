/**
 * Holds a checksum, a seed and an ordered list of child codecs, filled from a PacketBuffer and
 * later applied to a PacketWriter. Every reader reads the checksum long, then the seed long, then
 * kind-tagged children until a kind of 0, building and decoding one codec per kind and appending
 * it to children. The apply methods first compare writer.hash with the checksum and
 * writer.position with the seed, and throw on a mismatch. They then apply each child and advance
 * writer.position. loadEntries is a separate static helper that turns decoded sprite data into
 * Canvas objects.
 */
public class Registry {

    /**
     * checksum and seed are stored as the read long times a fixed multiplier. The apply methods
     * multiply them again before comparing with the writer.
     */
    long checksum;

    static final int KIND_TWO = 2;

    static final int KIND_THREE = 3;

    /**
     * Every reader replaces this initial seed.
     */
    public long seed = 6747610093283633055L;

    static final int KIND_FIVE = 5;

    /**
     * Children are linked in decode order, and the apply methods walk them from the first one.
     */
    Cache children = new Cache();

    static final int KIND_FOUR = 4;

    static final int KIND_ONE = 1;

    public static final int CHECK_VALUE = 51;

    static RgbSprite activePanel;

    void readNodesA(PacketBuffer buf) {
        this.checksum = buf.readLong((byte) 5) * 475436342386381175L;
        this.seed = buf.readLong((byte) 5) * -6747610093283633055L;

        // Each child is prefixed by its kind; a kind of 0 ends the list.
        for (int kind = buf.readSmallValue((byte) -45); kind != 0; kind = buf.readSmallValue((byte) -27)) {
            // Kinds map as 1 ItemTypeRecord, 2 FloatArrayUtil, 3 ShadeGrid, 4 SettingsRecord and 5
            // StringObjectSorter. Any other nonzero kind throws and leaves children holding the
            // codecs already linked. Example: kinds 1, 3, 0 add an ItemTypeRecord and a ShadeGrid
            // and stop.
            Codec codec;
            if (kind == KIND_ONE) {
                codec = new ItemTypeRecord(this);
            } else if (kind == KIND_FOUR) {
                codec = new SettingsRecord(this);
            } else if (kind == KIND_THREE) {
                codec = new ShadeGrid(this);
            } else if (KIND_TWO == kind) {
                codec = new FloatArrayUtil(this);
            } else {
                if (KIND_FIVE != kind) {
                    throw new RuntimeException("");
                }

                codec = new StringObjectSorter(this);
            }

            // Each codec reads its own bytes from buf before the next kind is read, so a codec
            // that reads too much or too little misaligns the rest of the list.
            codec.decodeVersioned(buf, 1665789280);
            this.children.linkLast(codec);
        }
    }

    /**
     * Same layout as readNodesA. When b is 10 it throws, or for kind 3 returns with only the
     * earlier children linked. The constructor passes 111.
     */
    void readNodesChecked(PacketBuffer buf, byte b) {
        try {
            this.checksum = buf.readLong((byte) 5) * 475436342386381175L;
            this.seed = buf.readLong((byte) 5) * -6747610093283633055L;

            for (int kind = buf.readSmallValue((byte) -116); kind != 0; kind = buf.readSmallValue((byte) -33)) {
                Codec codec;
                if (b == 10) {
                    throw new IllegalStateException();
                }

                if (kind == KIND_ONE) {
                    if (b == 10) {
                        throw new IllegalStateException();
                    }

                    codec = new ItemTypeRecord(this);
                } else if (kind == KIND_FOUR) {
                    if (b == 10) {
                        throw new IllegalStateException();
                    }

                    codec = new SettingsRecord(this);
                } else if (kind == KIND_THREE) {
                    if (b == 10) {
                        return;
                    }

                    codec = new ShadeGrid(this);
                } else if (KIND_TWO == kind) {
                    if (b == 10) {
                        throw new IllegalStateException();
                    }

                    codec = new FloatArrayUtil(this);
                } else {
                    if (KIND_FIVE != kind) {
                        throw new RuntimeException("");
                    }

                    codec = new StringObjectSorter(this);
                }

                codec.decodeVersioned(buf, 1665789280);
                this.children.linkLast(codec);
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ga.af(" + ')');
        }
    }

    /**
     * Returns null when the group and file names are not valid for the archive or when
     * SpriteBounds.loadSpriteData fails. Otherwise it returns one Canvas per decoded frame.
     */
    public static Canvas[] loadEntries(Archive archive, String s, String s1, int i) {
        try {
            if (!archive.isValidFileName(s, s1, (byte) -8)) {
                // Each check on i in this method throws IllegalStateException when i is
                // -1625246641 or less.
                if (i <= -1625246641) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                int id = archive.getGroupId(s, -1022700798);
                Canvas[] canvases;
                if (!SpriteBounds.loadSpriteData(archive, id, Archive.getFileId(archive, id, s1, (short) -5059), 1518282872)) {
                    canvases = null;
                } else {
                    // One canvas per decoded frame, filled from the shared decode results.
                    Canvas[] produced = new Canvas[1661550193 * SpriteDecoder.frameCount];

                    for (int j = 0; j < 1661550193 * SpriteDecoder.frameCount; j++) {
                        if (i <= -1625246641) {
                            throw new IllegalStateException();
                        }

                        Canvas canvas = produced[j] = new Canvas();
                        // maxWidth and maxHeight are the same for every frame, while offsets, size
                        // and pixels come from index j of the per-frame arrays. All canvases share
                        // one palette array.
                        canvas.maxWidth = SpriteDecoder.canvasWidth * -867682607;
                        canvas.maxHeight = 1177119463 * ParallelArraySorter.sortCount;
                        canvas.xOffset = LongStringOption.lookupTable[j];
                        canvas.yOffset = ThresholdHolder.yOffsets[j];
                        canvas.width = Entity.sharedBuffer[j];
                        canvas.height = PendingWorldLogin.worldIds[j];
                        canvas.palette = ClipboardHelper.ids;
                        canvas.pixels = AsyncTask.buffers[j];
                    }

                    // clearCaches runs only after every frame has been copied out.
                    BitFields.clearCaches(1532343720);
                    canvases = produced;
                }

                return canvases;
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ga.ac(" + ')');
        }
    }

    /**
     * A malformed kind in buf makes the constructor throw the wrapped RuntimeException.
     */
    public Registry(PacketBuffer buf) {
        this.readNodesChecked(buf, (byte) 111);
    }

    /**
     * Same layout and kind mapping as readNodesA; only the byte arguments to readSmallValue
     * differ.
     */
    void readNodesB(PacketBuffer buf) {
        this.checksum = buf.readLong((byte) 5) * 475436342386381175L;
        this.seed = buf.readLong((byte) 5) * -6747610093283633055L;

        for (int kind = buf.readSmallValue((byte) -68); kind != 0; kind = buf.readSmallValue((byte) -13)) {
            Codec codec;
            if (kind == KIND_ONE) {
                codec = new ItemTypeRecord(this);
            } else if (kind == KIND_FOUR) {
                codec = new SettingsRecord(this);
            } else if (kind == KIND_THREE) {
                codec = new ShadeGrid(this);
            } else if (KIND_TWO == kind) {
                codec = new FloatArrayUtil(this);
            } else {
                if (KIND_FIVE != kind) {
                    throw new RuntimeException("");
                }

                codec = new StringObjectSorter(this);
            }

            codec.decodeVersioned(buf, 1665789280);
            this.children.linkLast(codec);
        }
    }

    /**
     * Both checks must pass before any child is applied, so a mismatch throws before the walk
     * starts. After all children, position moves by a fixed amount, which changes what the next
     * seed check compares against.
     */
    public void applyPatchAll(PacketWriter writer) {
        if (writer.hash != 7018002505015220295L * this.checksum || -7923538897576424543L * this.seed != writer.position * -2045762478009047411L) {
            throw new RuntimeException("");
        } else {
            // The walk starts at ReflectionTables.peekCache on children and advances with
            // takeCursorNext until that returns null.
            for (Codec node = (Codec) ReflectionTables.peekCache(this.children); node != null; node = (Codec) this.children.takeCursorNext()) {
                node.applyVersioned(writer, 494116687);
            }

            writer.position += 6679429643249159237L;
        }
    }

    /**
     * Same checks, walk and position step as applyPatchAll; only the value passed to
     * applyVersioned differs.
     */
    public void applyPatchSafe(PacketWriter writer) {
        if (writer.hash != 7018002505015220295L * this.checksum || -7923538897576424543L * this.seed != writer.position * -2045762478009047411L) {
            throw new RuntimeException("");
        } else {
            for (Codec node = (Codec) ReflectionTables.peekCache(this.children); node != null; node = (Codec) this.children.takeCursorNext()) {
                node.applyVersioned(writer, -1903100617);
            }

            writer.position += 6679429643249159237L;
        }
    }

    /**
     * Identical to readNodesB apart from the readSmallValue byte arguments.
     */
    void readNodesC(PacketBuffer buf) {
        this.checksum = buf.readLong((byte) 5) * 475436342386381175L;
        this.seed = buf.readLong((byte) 5) * -6747610093283633055L;

        for (int kind = buf.readSmallValue((byte) -25); kind != 0; kind = buf.readSmallValue((byte) -44)) {
            Codec codec;
            if (kind == KIND_ONE) {
                codec = new ItemTypeRecord(this);
            } else if (kind == KIND_FOUR) {
                codec = new SettingsRecord(this);
            } else if (kind == KIND_THREE) {
                codec = new ShadeGrid(this);
            } else if (KIND_TWO == kind) {
                codec = new FloatArrayUtil(this);
            } else {
                if (KIND_FIVE != kind) {
                    throw new RuntimeException("");
                }

                codec = new StringObjectSorter(this);
            }

            codec.decodeVersioned(buf, 1665789280);
            this.children.linkLast(codec);
        }
    }

    /**
     * Also matches applyPatchAll except for the applyVersioned argument.
     */
    public void applyPatch(PacketWriter writer) {
        if (writer.hash != 7018002505015220295L * this.checksum || -7923538897576424543L * this.seed != writer.position * -2045762478009047411L) {
            throw new RuntimeException("");
        } else {
            for (Codec node = (Codec) ReflectionTables.peekCache(this.children); node != null; node = (Codec) this.children.takeCursorNext()) {
                node.applyVersioned(writer, 1275268991);
            }

            writer.position += 6679429643249159237L;
        }
    }

    /**
     * Fills the given registry the same way readNodesA fills its own instance.
     */
    public static void loadInto(Registry registry, PacketBuffer buf) {
        if (null == registry) {
            registry.readNodesA(buf);
        }

        registry.checksum = buf.readLong((byte) 5) * 475436342386381175L;
        registry.seed = buf.readLong((byte) 5) * -6747610093283633055L;

        for (int kind = buf.readSmallValue((byte) -108); kind != 0; kind = buf.readSmallValue((byte) -117)) {
            Codec codec;
            if (kind == KIND_ONE) {
                codec = new ItemTypeRecord(registry);
            } else if (kind == KIND_FOUR) {
                codec = new SettingsRecord(registry);
            } else if (kind == KIND_THREE) {
                codec = new ShadeGrid(registry);
            } else if (KIND_TWO == kind) {
                codec = new FloatArrayUtil(registry);
            } else {
                if (KIND_FIVE != kind) {
                    throw new RuntimeException("");
                }

                codec = new StringObjectSorter(registry);
            }

            codec.decodeVersioned(buf, 1665789280);
            registry.children.linkLast(codec);
        }
    }

    /**
     * Static form of applyUpdate, with the same checks in the same order.
     */
    public static void applyUpdateStatic(Registry registry, PacketWriter writer, int i) {
        if (null == registry) {
            registry.applyUpdate(writer, i);
        }

        try {
            // The hash is checked on its own first, so a hash mismatch throws before the check on
            // i and before the seed check.
            if (writer.hash != 7018002505015220295L * registry.checksum) {
                throw new RuntimeException("");
            } else {
                // An i of exactly 1607247117 throws IllegalStateException, here and once per child
                // inside the loop.
                if (i == 1607247117) {
                    throw new IllegalStateException();
                }

                if (-7923538897576424543L * registry.seed != writer.position * -2045762478009047411L) {
                    throw new RuntimeException("");
                } else {
                    for (Codec node = (Codec) ReflectionTables.peekCache(registry.children); node != null; node = (Codec) registry.children.takeCursorNext()) {
                        if (i == 1607247117) {
                            throw new IllegalStateException();
                        }

                        node.applyVersioned(writer, -358275379);
                    }

                    writer.position += 6679429643249159237L;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ga.aw(" + ')');
        }
    }

    /**
     * Same layout as readNodesA, differing only in the readSmallValue byte arguments.
     */
    void readNodesD(PacketBuffer buf) {
        this.checksum = buf.readLong((byte) 5) * 475436342386381175L;
        this.seed = buf.readLong((byte) 5) * -6747610093283633055L;

        for (int kind = buf.readSmallValue((byte) -98); kind != 0; kind = buf.readSmallValue((byte) 2)) {
            Codec codec;
            if (kind == KIND_ONE) {
                codec = new ItemTypeRecord(this);
            } else if (kind == KIND_FOUR) {
                codec = new SettingsRecord(this);
            } else if (kind == KIND_THREE) {
                codec = new ShadeGrid(this);
            } else if (KIND_TWO == kind) {
                codec = new FloatArrayUtil(this);
            } else {
                if (KIND_FIVE != kind) {
                    throw new RuntimeException("");
                }

                codec = new StringObjectSorter(this);
            }

            codec.decodeVersioned(buf, 1665789280);
            this.children.linkLast(codec);
        }
    }

    /**
     * Checks the hash, then i, then the seed against writer.position, and throws on any failure
     * before a child is applied. On success it applies each child and advances the position as
     * applyPatchAll does.
     */
    public void applyUpdate(PacketWriter writer, int i) {
        try {
            if (writer.hash != 7018002505015220295L * this.checksum) {
                throw new RuntimeException("");
            } else {
                if (i == 1607247117) {
                    throw new IllegalStateException();
                }

                if (-7923538897576424543L * this.seed != writer.position * -2045762478009047411L) {
                    throw new RuntimeException("");
                } else {
                    for (Codec node = (Codec) ReflectionTables.peekCache(this.children); node != null; node = (Codec) this.children.takeCursorNext()) {
                        if (i == 1607247117) {
                            throw new IllegalStateException();
                        }

                        node.applyVersioned(writer, -358275379);
                    }

                    writer.position += 6679429643249159237L;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "ga.aw(" + ')');
        }
    }
}
