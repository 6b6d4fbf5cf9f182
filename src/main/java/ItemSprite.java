/*
 * Holds one sprite definition decoded from an archive file, with a static LruCache keyed by id.
 * Each loader returns a cached entry, or reads the file, decodes its opcode stream into a new
 * instance, calls finishLoad, and caches the result even when the file is absent. Decoding reads
 * an unsigned-byte opcode, applies its payload, and stops at opcode 0. finishLoad then turns the
 * base and offset fields into boundingBox and a four-slot bounds array, so it must run after
 * decoding. Numeric fields hold their value times one constant, and getters multiply by another
 * constant to return it.
 */
import java.awt.event.WindowEvent;

public class ItemSprite extends DefinitionBase {

    static final int OPCODE_SIZE_X = 2;
    /**
     * Like the other numeric fields, this never holds the plain value: writers multiply by one
     * constant and readers by another, so any new access must reuse the constants already paired
     * with this field.
     */
    int sizeX;
    static final int OPCODE_HEIGHT = 5;
    static final int OPCODE_OFFSET_X = 6;
    static final int OPCODE_OFFSET_Y = 7;
    static final int OPCODE_NAME = 12;
    static final int OPCODE_INTERACTIVE = 14;
    static final int OPCODE_SIZE_Y = 4;
    static final int OPCODE_SKIP = 20;
    int height;
    public static final int NONE = -1;
    LayoutMode animation;
    /**
     * Starts as ChatTypes.defaultName and is replaced only by opcode 12.
     */
    public String name = ChatTypes.defaultName;
    /**
     * One slot per action opcode 15 to 19; a slot stays null when its opcode is not sent or when
     * its text matches the hidden marker.
     */
    public String[] actions = new String[5];
    /**
     * The constructor sizes this to 4; the bound builders fill slots 0 to 2 and make slot 3 the
     * same object as slot 1.
     */
    RotatedSpriteBounds[] bounds;
    int sizeY;
    static LruCache cache = new LruCache(64);
    int offsetX;
    int offsetY;
    int baseX;
    int baseY;
    /**
     * Null until finishLoad or a refresh method runs; it uses the base position without the
     * 256/334/362 shifts used by the bounds slots.
     */
    RotatedSpriteBounds boundingBox;
    static final int OPCODE_ACTION_FIRST = 15;
    /**
     * Loaders store id times -63362239 and readers multiply by -389978943; the two constants
     * multiply to 1 modulo 2^32, so id 5 reads back as 5.
     */
    int definitionId;
    /**
     * Set by opcode 14, and by every action opcode 15..19 even when its text is cleared; nothing
     * here sets it back to false.
     */
    public boolean interactive = false;
    static final int OPCODE_ACTION_LAST = 19;
    InteractMode shape;

    public LayoutMode getAnimation() {
        // KIND_ALIAS from the constructor until opcode 23 is decoded.
        return this.animation;
    }

    // Reads opcodes until the 0 terminator.
    void decodeFrom(PacketBuffer buffer, byte mode) {
        try {
            for (; ; ) {
                // Each opcode is one unsigned byte followed by its payload; an opcode without a
                // case in applyOpcode reads nothing, so its payload bytes would be read as the
                // next opcodes.
                int opcode = buffer.readUnsignedByte((byte) -103);
                // Opcode 0 ends the record whatever mode is.
                if (0 == opcode) {
                    if (mode == 1) {
                        return;
                    }
                    return;
                }

                applyOpcode(this, buffer, opcode, 1350581480);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.at(" + ')');
        }
    }

    void readOpcode(PacketBuffer buffer, int opcode) {
        // Decodes the same opcodes, payload types and fields as applyOpcode, applyDefinitionOpcode
        // and readOpcodeValue, so a format change has to be made in each of them to keep records
        // decoding alike.
        switch (opcode) {
            case OPCODE_SIZE_X:
                // Only sizeX comes from a single byte (0..255); sizeY, height and both offsets use
                // unsigned shorts.
                this.sizeX = buffer.readUnsignedByte((byte) -124) * -614380587;
                break;
            case OPCODE_SIZE_Y:
                this.sizeY = buffer.readUnsignedShort((byte) -20) * -84180851;
                break;
            case OPCODE_HEIGHT:
                this.height = buffer.readUnsignedShort((byte) -87) * 224819663;
                break;
            case OPCODE_OFFSET_X:
                this.offsetX = buffer.readUnsignedShort((byte) -5) * -38650053;
                break;
            case OPCODE_OFFSET_Y:
                this.offsetY = buffer.readUnsignedShort((byte) -99) * -77187067;
                break;
            case 8:
                // Opcodes 8 and 9 carry full ints, so base positions may be negative or above
                // 65535.
                this.baseX = buffer.readInt(1118579859) * 329905927;
                break;
            case 9:
                this.baseY = buffer.readInt(-1545795158) * 921629775;
                break;
            case OPCODE_NAME:
                this.name = buffer.readString((byte) -18);
                break;
            case OPCODE_INTERACTIVE:
                this.interactive = true;
                break;
            case OPCODE_ACTION_FIRST:
            case 16:
            case 17:
            case 18:
            case OPCODE_ACTION_LAST:
                // Opcodes 15..19 map to actions[0..4]; for example opcode 17 fills actions[2].
                int index = opcode - OPCODE_ACTION_FIRST;
                this.actions[index] = buffer.readString((byte) -91);
                // A hidden-marker action is cleared but still marks the sprite interactive below.
                if (this.actions[index].equalsIgnoreCase(ChatTypes.hiddenActionText)) {
                    this.actions[index] = null;
                }

                this.interactive = true;
                break;
            case OPCODE_SKIP:
                // The int is read only to move past its four bytes; nothing stores it.
                buffer.readInt(104002785);
                break;
            case 23:
                // The byte chooses the LayoutMode through findById over LayoutMode.allValues().
                this.animation = (LayoutMode) DefinitionCache.findById(LayoutMode.allValues(), buffer.readUnsignedByte((byte) -86), -1006641339);
                break;
            case 24:
                // The byte selects one of the three listed InteractMode values through findById.
                // If opcode 24 is absent, shape stays DEFAULT.
                this.shape = (InteractMode) DefinitionCache
                        .findById(new InteractMode[]{InteractMode.NONE, InteractMode.TRACKED, InteractMode.SECURE},
                                buffer.readUnsignedByte((byte) -5), -1006641339);
        }

    }

    /**
     * Applies one health-bar opcode: opcodes 1 and 6 read and discard their payload, opcode 4
     * reads nothing, and opcodes without a branch (such as 9, 10, 12 or 13) also read nothing.
     */
    public static void applyModelOpcode(HealthBarDefinition healthBar, PacketBuffer buffer, int opcode) {
        if (healthBar == null) {
            healthBar.setPadding(opcode);
        } else {
            if (1 == opcode) {
                buffer.readInt(-111150219);
            } else if (opcode == 2) {
                healthBar.spriteWidth = buffer.readUnsignedByte((byte) -24) * 1335798385;
            } else if (opcode == 3) {
                healthBar.spriteHeight = buffer.readUnsignedByte((byte) -117) * -1938916757;
            } else if (opcode == 4) {
                // Opcode 4 has no payload and only zeroes borderWidth, while opcode 11 sets
                // borderWidth from an int.
                healthBar.borderWidth = 0;
            } else if (opcode == 5) {
                healthBar.color = buffer.readInt(-776525810) * 1367799271;
            } else if (6 == opcode) {
                buffer.readUnsignedByte((byte) -44);
            } else if (7 == opcode) {
                // Opcodes 7 and 8 read their sprite ids with readLargeSmart, unlike the byte and
                // int readers used for the other fields.
                healthBar.frontSpriteId = buffer.readLargeSmart((byte) -34) * -424496423;
            } else if (opcode == 8) {
                healthBar.backSpriteId = buffer.readLargeSmart((byte) -113) * 1351747781;
            } else if (opcode == 11) {
                healthBar.borderWidth = buffer.readInt(-937568750) * 2060542839;
            } else if (14 == opcode) {
                healthBar.zOffset = buffer.readUnsignedByte((byte) -100) * -882866771;
            } else if (15 == opcode) {
                healthBar.padding = buffer.readUnsignedByte((byte) -64) * -906260041;
            }

        }
    }

    public static void applyDefinitionOpcode(ItemSprite sprite, PacketBuffer buffer, int opcode) {
        if (sprite == null) {
            sprite.getBoundingBoxCopy();
        }

        // Same table as applyOpcode, but failures are not wrapped by ErrorWrapper.
        switch (opcode) {
            case OPCODE_SIZE_X:
                sprite.sizeX = buffer.readUnsignedByte((byte) -87) * -614380587;
                break;
            case OPCODE_SIZE_Y:
                sprite.sizeY = buffer.readUnsignedShort((byte) -108) * -84180851;
                break;
            case OPCODE_HEIGHT:
                sprite.height = buffer.readUnsignedShort((byte) -10) * 224819663;
                break;
            case OPCODE_OFFSET_X:
                sprite.offsetX = buffer.readUnsignedShort((byte) -126) * -38650053;
                break;
            case OPCODE_OFFSET_Y:
                sprite.offsetY = buffer.readUnsignedShort((byte) -65) * -77187067;
                break;
            case 8:
                sprite.baseX = buffer.readInt(1879649338) * 329905927;
                break;
            case 9:
                sprite.baseY = buffer.readInt(611103655) * 921629775;
                break;
            case OPCODE_NAME:
                sprite.name = buffer.readString((byte) -109);
                break;
            case OPCODE_INTERACTIVE:
                sprite.interactive = true;
                break;
            case OPCODE_ACTION_FIRST:
            case 16:
            case 17:
            case 18:
            case OPCODE_ACTION_LAST:
                int index = opcode - OPCODE_ACTION_FIRST;
                sprite.actions[index] = buffer.readString((byte) -94);
                if (sprite.actions[index].equalsIgnoreCase(ChatTypes.hiddenActionText)) {
                    sprite.actions[index] = null;
                }

                sprite.interactive = true;
                break;
            case OPCODE_SKIP:
                buffer.readInt(781100968);
                break;
            case 23:
                sprite.animation = (LayoutMode) DefinitionCache.findById(LayoutMode.allValues(), buffer.readUnsignedByte((byte) -107), -1006641339);
                break;
            case 24:
                sprite.shape = (InteractMode) DefinitionCache
                        .findById(new InteractMode[]{InteractMode.NONE, InteractMode.TRACKED, InteractMode.SECURE},
                                buffer.readUnsignedByte((byte) -119), -1006641339);
        }

    }

    public static int definitionIdOf(ItemSprite sprite, int ignored) {
        if (sprite == null) {
            sprite.getBaseY(ignored);
        }

        try {
            // Same value as getDefinitionId, with a runtime failure wrapped.
            return sprite.definitionId * -389978943;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.aw(" + ')');
        }
    }

    void buildBounds(int ignored) {
        try {
            // Slots 0, 1 and 2 shift the decoded base by 256, 334 and 362 on both axes and share
            // the same offsets; for a decoded base of (100, 40) they start at (356, 296), (434,
            // 374) and (462, 402).
            byte slot = 0;
            this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 256, 1189323439 * this.baseY + 256,
                    this.offsetX * 1832927731, this.offsetY * -695348019);
            slot = 1;
            this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 334, 1189323439 * this.baseY + 334,
                    this.offsetX * 1832927731, this.offsetY * -695348019);
            slot = 2;
            this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 362, 1189323439 * this.baseY + 362,
                    1832927731 * this.offsetX, this.offsetY * -695348019);
            // Slot 3 is not a new object: it aliases slot 1, so a change made through either one
            // is seen by both.
            slot = 3;
            this.bounds[slot] = this.bounds[1];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.aq(" + ')');
        }
    }

    public int getSizeX(byte ignored) {
        try {
            return 1668257149 * this.sizeX;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.ao(" + ')');
        }
    }

    public int getSizeY(int ignored) {
        try {
            return -136691131 * this.sizeY;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.as(" + ')');
        }
    }

    public int getHeight(byte ignored) {
        try {
            return this.height * -2019168977;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.al(" + ')');
        }
    }

    public static void computeBounds(ItemSprite sprite) {
        if (sprite == null) {
            sprite.getRawHeight();
        }

        // Fills the same four slots as buildBounds, from the same fields and shifts.
        byte slot = 0;
        sprite.bounds[slot] = new RotatedSpriteBounds(256 + 1523041975 * sprite.baseX, 256 + 1189323439 * sprite.baseY,
                sprite.offsetX * 1832927731, sprite.offsetY * -695348019);
        slot = 1;
        sprite.bounds[slot] = new RotatedSpriteBounds(334 + 1523041975 * sprite.baseX, 334 + 1189323439 * sprite.baseY,
                1832927731 * sprite.offsetX, -695348019 * sprite.offsetY);
        slot = 2;
        sprite.bounds[slot] = new RotatedSpriteBounds(362 + 1523041975 * sprite.baseX, 362 + 1189323439 * sprite.baseY,
                1832927731 * sprite.offsetX, sprite.offsetY * -695348019);
        slot = 3;
        sprite.bounds[slot] = sprite.bounds[1];
    }

    public static void applyOpcode(ItemSprite sprite, PacketBuffer buffer, int opcode, int ignored) {
        if (sprite == null) {
            sprite.applyOpcodeFallback(buffer, opcode, opcode);
        }

        try {
            // Payload sizes: opcode 2 takes one byte, 4 to 7 two bytes each, 8, 9 and 20 four
            // bytes, 12 and 15 to 19 a string, 14 nothing, and 23 and 24 one byte. A wrong size
            // here shifts the stream and misreads every later opcode in the record.
            switch (opcode) {
                case OPCODE_SIZE_X:
                    sprite.sizeX = buffer.readUnsignedByte((byte) -102) * -614380587;
                    break;
                case OPCODE_SIZE_Y:
                    sprite.sizeY = buffer.readUnsignedShort((byte) -49) * -84180851;
                    break;
                case OPCODE_HEIGHT:
                    sprite.height = buffer.readUnsignedShort((byte) -16) * 224819663;
                    break;
                case OPCODE_OFFSET_X:
                    sprite.offsetX = buffer.readUnsignedShort((byte) -41) * -38650053;
                    break;
                case OPCODE_OFFSET_Y:
                    sprite.offsetY = buffer.readUnsignedShort((byte) -78) * -77187067;
                    break;
                case 8:
                    sprite.baseX = buffer.readInt(-853349527) * 329905927;
                    break;
                case 9:
                    sprite.baseY = buffer.readInt(-678944725) * 921629775;
                    break;
                case OPCODE_NAME:
                    sprite.name = buffer.readString((byte) -128);
                    break;
                case OPCODE_INTERACTIVE:
                    sprite.interactive = true;
                    break;
                case OPCODE_ACTION_FIRST:
                case 16:
                case 17:
                case 18:
                case OPCODE_ACTION_LAST:
                    int index = opcode - OPCODE_ACTION_FIRST;
                    sprite.actions[index] = buffer.readString((byte) -34);
                    if (sprite.actions[index].equalsIgnoreCase(ChatTypes.hiddenActionText)) {
                        sprite.actions[index] = null;
                    }

                    sprite.interactive = true;
                    break;
                case OPCODE_SKIP:
                    buffer.readInt(379578592);
                    break;
                case 23:
                    sprite.animation = (LayoutMode) DefinitionCache
                            .findById(LayoutMode.allValues(), buffer.readUnsignedByte((byte) -122), -1006641339);
                    break;
                case 24:
                    sprite.shape = (InteractMode) DefinitionCache
                            .findById(new InteractMode[]{InteractMode.NONE, InteractMode.TRACKED, InteractMode.SECURE},
                                    buffer.readUnsignedByte((byte) -46), -1006641339);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.ac(" + ')');
        }
    }

    public RotatedSpriteBounds getBoundingBoxAt(int ignored) {
        try {
            return this.boundingBox;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.au(" + ')');
        }
    }

    public LayoutMode getAnimationAt(int ignored) {
        try {
            return this.animation;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.ai(" + ')');
        }
    }

    public InteractMode getShapeAt(int ignored) {
        try {
            return this.shape;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.aa(" + ')');
        }
    }

    public int getDefinitionId() {
        return this.definitionId * -389978943;
    }

    public RotatedSpriteBounds getBoundingBox() {
        // Null until finishLoad, updateBoundingBox or a refresh method has run.
        return this.boundingBox;
    }

    public static void updateBoundingBox(ItemSprite sprite) {
        if (sprite == null) {
            sprite.refreshBoundingBox();
        } else {
            // The box takes the decoded base with no shift, and buildBounds then derives the four
            // slots from the same fields.
            sprite.boundingBox = new RotatedSpriteBounds(sprite.baseX * 1523041975,
                    sprite.baseY * 1189323439, sprite.offsetX * 1832927731, sprite.offsetY * -695348019);
            sprite.buildBounds(-304521491);
        }
    }

    public static ItemSprite getDefinition(int id) {
        ItemSprite sprite = (ItemSprite) cache.get(id);
        if (sprite != null) {
            return sprite;
        }
        // When the archive has no file for id, data is null and the sprite keeps its constructor
        // defaults, but it still gets finishLoad and is cached under id.
        byte[] data = Archive.getFile(ErrorWrapper.definitionArchive, 1771682622, id, (byte) 0);
        sprite = new ItemSprite();
        sprite.definitionId = id * -63362239;
        if (data != null) {
            sprite.decodeFrom(new PacketBuffer(data), (byte) 1);
        }

        // Runs after decoding because it reads the decoded base and offset fields.
        sprite.finishLoad(-327334422);
        // put takes the value first and the key second.
        cache.put(sprite, id);
        return sprite;
    }

    /**
     * Same steps as getDefinition; only the second getFile argument and the finishLoad argument
     * differ.
     */
    public static ItemSprite getDefinitionFromCache(int id) {
        ItemSprite sprite = (ItemSprite) cache.get(id);
        if (sprite != null) {
            return sprite;
        }
        byte[] data = Archive.getFile(ErrorWrapper.definitionArchive, 72, id, (byte) 0);
        sprite = new ItemSprite();
        sprite.definitionId = id * -63362239;
        if (data != null) {
            sprite.decodeFrom(new PacketBuffer(data), (byte) 1);
        }

        sprite.finishLoad(-1028852672);
        cache.put(sprite, id);
        return sprite;
    }

    void rebuildBounds() {
        // Same four slots as buildBounds, without the exception wrapping.
        byte slot = 0;
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 256,
                1189323439 * this.baseY + 256, this.offsetX * 1832927731, this.offsetY * -695348019);
        slot = 1;
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 334, 1189323439 * this.baseY + 334,
                this.offsetX * 1832927731, this.offsetY * -695348019);
        slot = 2;
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 362, 1189323439 * this.baseY + 362,
                1832927731 * this.offsetX, this.offsetY * -695348019);
        slot = 3;
        this.bounds[slot] = this.bounds[1];
    }

    public static void decodeAll(ItemSprite sprite, PacketBuffer buffer) {
        if (sprite == null) {
            sprite.getRawScale();
        }

        // Same terminator loop as decodeFrom, applied to the sprite passed in.
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -56);
            if (0 == opcode) {
                return;
            }

            applyOpcode(sprite, buffer, opcode, 1712914479);
        }
    }

    public InteractMode getShape() {
        return this.shape;
    }

    public static void rebuildBoundsFor(ItemSprite sprite) {
        if (sprite == null) {
            sprite.rebuildBounds();
        } else {
            // Same four slots as buildBounds, including slot 3 aliasing slot 1.
            byte slot = 0;
            sprite.bounds[slot] = new RotatedSpriteBounds(1523041975 * sprite.baseX + 256, 1189323439 * sprite.baseY + 256,
                    sprite.offsetX * 1832927731, -695348019 * sprite.offsetY);
            slot = 1;
            sprite.bounds[slot] = new RotatedSpriteBounds(1523041975 * sprite.baseX + 334, 1189323439 * sprite.baseY + 334,
                    sprite.offsetX * 1832927731, -695348019 * sprite.offsetY);
            slot = 2;
            sprite.bounds[slot] = new RotatedSpriteBounds(1523041975 * sprite.baseX + 362, 1189323439 * sprite.baseY + 362,
                    sprite.offsetX * 1832927731, sprite.offsetY * -695348019);
            slot = 3;
            sprite.bounds[slot] = sprite.bounds[1];
        }
    }

    public int getCacheKey() {
        // Same value as getDefinitionId: the loader id, or -1 before a loader sets it.
        return this.definitionId * -389978943;
    }

    /**
     * Same steps as getDefinition; only the second getFile argument and the finishLoad argument
     * differ.
     */
    public static ItemSprite fetchDefinition(int id) {
        ItemSprite sprite = (ItemSprite) cache.get(id);
        if (sprite != null) {
            return sprite;
        }
        byte[] data = Archive.getFile(ErrorWrapper.definitionArchive, 72, id, (byte) 0);
        sprite = new ItemSprite();
        sprite.definitionId = id * -63362239;
        if (data != null) {
            sprite.decodeFrom(new PacketBuffer(data), (byte) 1);
        }

        sprite.finishLoad(-1341422765);
        cache.put(sprite, id);
        return sprite;
    }

    void readOpcodeStream(PacketBuffer buffer) {
        // Same terminator loop as decodeFrom, on this instance.
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -24);
            if (0 == opcode) {
                return;
            }

            applyOpcode(this, buffer, opcode, 599404400);
        }
    }

    /**
     * Same steps as getDefinition; only the second getFile argument and the finishLoad argument
     * differ.
     */
    public static ItemSprite loadDefinition(int id) {
        ItemSprite sprite = (ItemSprite) cache.get(id);
        if (sprite != null) {
            return sprite;
        }
        byte[] data = Archive.getFile(ErrorWrapper.definitionArchive, 72, id, (byte) 0);
        sprite = new ItemSprite();
        sprite.definitionId = id * -63362239;
        if (data != null) {
            sprite.decodeFrom(new PacketBuffer(data), (byte) 1);
        }

        sprite.finishLoad(-248876687);
        cache.put(sprite, id);
        return sprite;
    }

    void readOpcodeList(PacketBuffer buffer) {
        // Same terminator loop as decodeFrom, on this instance.
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -103);
            if (0 == opcode) {
                return;
            }

            applyOpcode(this, buffer, opcode, 1695849163);
        }
    }

    public RotatedSpriteBounds getBoundingBoxCopy() {
        return this.boundingBox;
    }

    public static void handleWindowEvent(DialogHost host, WindowEvent event) {
        if (host == null) {
            host.windowClosing(event);
        }
    }

    void readOpcodeValue(PacketBuffer buffer, int opcode) {
        // Instance copy of the applyOpcode table, with the same opcodes, readers and fields.
        switch (opcode) {
            case OPCODE_SIZE_X:
                this.sizeX = buffer.readUnsignedByte((byte) -26) * -614380587;
                break;
            case OPCODE_SIZE_Y:
                this.sizeY = buffer.readUnsignedShort((byte) -24) * -84180851;
                break;
            case OPCODE_HEIGHT:
                this.height = buffer.readUnsignedShort((byte) -20) * 224819663;
                break;
            case OPCODE_OFFSET_X:
                this.offsetX = buffer.readUnsignedShort((byte) -86) * -38650053;
                break;
            case OPCODE_OFFSET_Y:
                this.offsetY = buffer.readUnsignedShort((byte) -14) * -77187067;
                break;
            case 8:
                this.baseX = buffer.readInt(-271284796) * 329905927;
                break;
            case 9:
                this.baseY = buffer.readInt(667021506) * 921629775;
                break;
            case OPCODE_NAME:
                this.name = buffer.readString((byte) -25);
                break;
            case OPCODE_INTERACTIVE:
                this.interactive = true;
                break;
            case OPCODE_ACTION_FIRST:
            case 16:
            case 17:
            case 18:
            case OPCODE_ACTION_LAST:
                int index = opcode - OPCODE_ACTION_FIRST;
                this.actions[index] = buffer.readString((byte) -27);
                if (this.actions[index].equalsIgnoreCase(ChatTypes.hiddenActionText)) {
                    this.actions[index] = null;
                }

                this.interactive = true;
                break;
            case OPCODE_SKIP:
                buffer.readInt(2089327996);
                break;
            case 23:
                this.animation = (LayoutMode) DefinitionCache.findById(LayoutMode.allValues(), buffer.readUnsignedByte((byte) -118), -1006641339);
                break;
            case 24:
                this.shape = (InteractMode) DefinitionCache
                        .findById(new InteractMode[]{InteractMode.NONE, InteractMode.TRACKED, InteractMode.SECURE},
                                buffer.readUnsignedByte((byte) -85), -1006641339);
        }

    }

    void finishLoad(int ignored) {
        try {
            // The box uses the decoded base with no shift and the decoded offsets; buildBounds
            // then fills bounds from the same fields, so both stay consistent after each load.
            this.boundingBox = new RotatedSpriteBounds(this.baseX * 1523041975, this.baseY * 1189323439,
                    this.offsetX * 1832927731, this.offsetY * -695348019);
            this.buildBounds(2111540176);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.ap(" + ')');
        }
    }

    void refreshBounds() {
        // Same computation as finishLoad, without the exception wrapping.
        this.boundingBox = new RotatedSpriteBounds(this.baseX * 1523041975, 1189323439 * this.baseY,
                this.offsetX * 1832927731, this.offsetY * -695348019);
        this.buildBounds(1166560797);
    }

    void refreshBoundsAlt() {
        // Same computation as finishLoad, without the exception wrapping.
        this.boundingBox = new RotatedSpriteBounds(this.baseX * 1523041975, this.baseY * 1189323439,
                this.offsetX * 1832927731, this.offsetY * -695348019);
        this.buildBounds(-1378030549);
    }

    ItemSprite() {
        // Raw 0 decodes to 0 whatever the multiplier; definitionId starts at 63362239, which
        // getDefinitionId returns as -1 (63362239 times -389978943 is -1 modulo 2^32), equal to
        // NONE.
        this.sizeY = 0;
        this.height = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.bounds = new RotatedSpriteBounds[4];
        this.definitionId = 63362239;
        this.sizeX = 0;
        // These defaults stay unless opcode 23 or 24 appears in the record.
        this.animation = LayoutMode.KIND_ALIAS;
        this.shape = InteractMode.DEFAULT;
    }

    public int getWidth() {
        // Returns the same value as getSizeX.
        return 1668257149 * this.sizeX;
    }

    void resetBounds() {
        byte slot = 0;
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 256,
                1189323439 * this.baseY + 256, this.offsetX * 1832927731, this.offsetY * -695348019);
        slot = 1;
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 334, 1189323439 * this.baseY + 334,
                this.offsetX * 1832927731, this.offsetY * -695348019);
        slot = 2;
        // Same four slots as buildBounds, including slot 3 aliasing slot 1.
        this.bounds[slot] = new RotatedSpriteBounds(1523041975 * this.baseX + 362, this.baseY * 1189323439 + 362,
                1832927731 * this.offsetX, this.offsetY * -695348019);
        slot = 3;
        this.bounds[slot] = this.bounds[1];
    }

    public int getRawSizeY() {
        return -136691131 * this.sizeY;
    }

    public int getRawScale() {
        return this.height * -2019168977;
    }

    /**
     * getRawScale, getScale, getRawHeight, getRawScaleAlt and getHeight all return the same
     * decoded height.
     */
    public int getScale() {
        return this.height * -2019168977;
    }

    public int getRawHeight() {
        return this.height * -2019168977;
    }

    public int getRawScaleAlt() {
        return this.height * -2019168977;
    }

    public static ItemSprite lookupDefinition(int id) {
        ItemSprite sprite = (ItemSprite) cache.get(id);
        if (sprite != null) {
            return sprite;
        }
        // Same steps as getDefinition; only the second getFile argument and the finishLoad
        // argument differ.
        byte[] data = Archive.getFile(ErrorWrapper.definitionArchive, 1031688576, id, (byte) 0);
        sprite = new ItemSprite();
        sprite.definitionId = id * -63362239;
        if (data != null) {
            sprite.decodeFrom(new PacketBuffer(data), (byte) 1);
        }

        sprite.finishLoad(-1256109030);
        cache.put(sprite, id);
        return sprite;
    }

    void readOpcodeLoop(PacketBuffer buffer) {
        // Same terminator loop as decodeFrom, on this instance.
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -116);
            if (0 == opcode) {
                return;
            }

            applyOpcode(this, buffer, opcode, -287853711);
        }
    }

    public int getBaseY(int ignored) {
        try {
            // Decoded base y, as used by the bounds builders before their shifts.
            return this.baseY * 1189323439;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.aw(" + ')');
        }
    }

    /**
     * This table has its own field mapping and readers, and is not interchangeable with
     * applyOpcode. For example, opcode 2 reads a signed byte into definitionId, and opcode 24
     * chooses among a different list of InteractMode values.
     */
    void applyOpcodeFallback(PacketBuffer buffer, int opcode, int ignored) {
        try {
            // In this table opcodes 5, 6 and 7 all write sizeY with different readers, so the last
            // of them in a record wins.
            switch (opcode) {
                case 2:
                    this.definitionId = buffer.readSignedByte((byte) -102) * -614380587;
                    break;
                case 4:
                    this.offsetY = buffer.readSignedShort((byte) -49) * -84180851;
                    break;
                case 5:
                    this.sizeY = buffer.readLargeSmart((byte) -16) * 224819663;
                    break;
                case 6:
                    this.sizeY = buffer.readUnsignedShort((byte) -41) * -38650053;
                    break;
                case 7:
                    this.sizeY = buffer.readLargeSmart((byte) -78) * -77187067;
                    break;
                case 8:
                    // Opcodes 8 and 9 use readIntLE and readIntMiddle, and write height and
                    // offsetX instead of base positions.
                    this.height = buffer.readIntLE(-853349527) * 329905927;
                    break;
                case 9:
                    this.offsetX = buffer.readIntMiddle(-678944725) * 921629775;
                    break;
                case OPCODE_NAME:
                    this.name = buffer.readString((byte) -128);
                    break;
                case OPCODE_INTERACTIVE:
                    this.interactive = true;
                    break;
                case OPCODE_ACTION_FIRST:
                case 16:
                case 17:
                case 18:
                case OPCODE_ACTION_LAST:
                    int index = opcode - OPCODE_ACTION_FIRST;
                    // Actions use readTerminatedString and are compared with hiddenOptionText, not
                    // hiddenActionText.
                    this.actions[index] = buffer.readTerminatedString((byte) -34);
                    if (this.actions[index].equalsIgnoreCase(ChatTypes.hiddenOptionText)) {
                        this.actions[index] = null;
                    }

                    this.interactive = true;
                    break;
                case OPCODE_SKIP:
                    // Opcode 20 still skips an int, read here with readIntMiddle.
                    buffer.readIntMiddle(379578592);
                    break;
                case 23:
                    this.animation = (LayoutMode) DefinitionCache
                            .findById(LayoutMode.allValues(), buffer.readUnsignedByte((byte) -122), -1006641339);
                    break;
                case 24:
                    // The selector byte is read with readUnsignedByteAdd instead of
                    // readUnsignedByte.
                    this.shape = (InteractMode) DefinitionCache
                            .findById(new InteractMode[]{InteractMode.TRACKED, InteractMode.TRACKED, InteractMode.NONE},
                                    buffer.readUnsignedByteAdd((byte) -46), -1006641339);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "hu.ac(" + ')');
        }
    }

    void refreshBoundingBox() {
        // Unlike finishLoad, the box takes sizeX for its first two arguments and sizeY for the
        // third, while buildBounds below still uses the base and offset fields.
        this.boundingBox = new RotatedSpriteBounds(this.sizeX * 1523041975, this.sizeX * 1189323439,
                this.sizeY * 1832927731, this.offsetY * -695348019);
        this.buildBounds(-304521491);
    }
}
