/**
 * Definition of a location (a wall, decoration or object placed on the map), from group 6 of the
 * config archive, and the model building for it. A definition lists its models by shape; a loc
 * of that shape is built from them, recoloured, scaled, turned to its rotation and fitted to the
 * ground heights under it.
 * <p>
 * The fields read by the map code are stored multiplied: width * 193539187, length *
 * -1163164861, solidType * -163576607, interactType * 1351164419, animationId * -2126342771,
 * decorOffset * -725155053, renderPriority * 934255011 and id * -445634399 as written by the
 * loader.
 * <p>
 * Opcodes: 1 model ids with their shapes, 2 name, 5 model ids for every shape, 14 width, 15
 * length, 17 not solid, 18 does not block projectiles, 19 interact type, 24 animation, 28 decor
 * offset, 29 ambient, 39 contrast, 30-34 actions, 40 recolours, 41 retextures, 62 mirrored, 64
 * no shadow, 65-67 scale, 68 map icon, 69 blocked sides, 70-72 offset, 73 occludes, 74 hollow,
 * 75 interactive flag, 77 transforms, 78 render priority, 79 random animation start, 81 force
 * visible, 82 always animates, 249 params. Opcode 0 ends the list.
 */
public class ActionDef extends DefinitionBase {

    /**
     * One entry of the params table: an Integer or a String.
     */
    static class ParamNode extends CacheEntry2 {
        /**
         * An Integer or a String, as opcode 249 decodes it.
         */
        final Object value;

        ParamNode(Object value) {
            this.value = value;
        }
    }

    static Archive archive;
    static Archive modelArchive;

    /**
     * Low detail: definitions loaded while it is set are locked, losing ambient light and
     * shadows.
     */
    static boolean stereoDisabledFlag;

    static LruCache cache = new LruCache(4096);
    static LruCache definitionCache = new LruCache(500);
    static LruCache modelDataCache = new LruCache(30);
    static LruCache entityCache = new LruCache(30);
    static LruCache modelCache = new LruCache(50);

    int id;
    String name = "null";
    String[] actions = new String[5];
    int[] modelIds;
    int[] modelTypes;
    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;
    /**
     * Defaults are kept in stored form: this equals what opcode 14 stores for a width of 1.
     */
    int width = 1109874875;
    /**
     * Equals what opcode 15 stores for a length of 1.
     */
    int length = -1467899541;
    int solidType = 2 * 101465889;
    boolean blocksProjectiles = true;
    /**
     * Equals what opcode 19 stores for -1, the value postDecode replaces with a type derived from
     * models and actions.
     */
    int interactType = 1491986261;
    boolean nonInteractive;
    /**
     * Equals what opcode 24 stores for -1, which hasAnimation reads as no animation.
     */
    int animationId = -64337221;
    boolean randomAnimStart = true;
    /**
     * Animation changes sent for a loc of this type start the animation at once, as well as being
     * stored on the loc's entry.
     */
    boolean alwaysAnimates;
    /**
     * Equals what opcode 28 stores for an offset of 16.
     */
    int decorOffset = 16 * -1126482149;
    int amount;
    int contrast;
    boolean active = true;
    boolean castsShadow = true;
    boolean occludes;
    boolean forceVisible;
    boolean mirrored;
    boolean hollow;
    boolean locked;
    /**
     * 128 means unscaled; buildData skips scaling when all three are 128.
     */
    int scaleX = 128;
    int scaleHeight = 128;
    int scaleY = 128;
    int offsetX;
    int offsetHeight;
    int offsetY;
    int renderPriority;
    int blockedSides;
    int typeId = -1;
    int transformVarbit = -1;
    int transformVarp = -1;
    int[] transformIds;
    NodeTable params;
    ScriptCommands2 scriptCommands;

    /**
     * Sets the archive definitions are read from; the loading stage sets it, and the models
     * archive beside it, before this runs.
     */
    static void init(Renderer source, byte guard) {
        // Only archive is set here; guard plays no part.
        archive = source;
    }

    /**
     * Opens a store on archive index with the given flags; the retry-on-failure flag stays off.
     */
    static Renderer createStore(int index, boolean owner, boolean owned, boolean saveData, boolean keepPending, byte guard) {
        return SplineMath.createRenderer(index, owner, owned, saveData, keepPending, false, 1784249341);
    }

    /**
     * Reads the opcodes of the definition until 0.
     */
    void decode(PacketBuffer buffer, byte guard) {
        while (true) {
            // An opcode that decodeOpcode does not list reads no payload, so the next byte is read
            // as the next opcode.
            int opcode = buffer.readUnsignedByte((byte) -108);
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        // Ids and shapes are read in pairs, so both arrays keep the same length.
        if (opcode == 1) {
            int count = buffer.readUnsignedByte((byte) -108);
            this.modelIds = new int[count];
            this.modelTypes = new int[count];
            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = buffer.readUnsignedShort(1688888747);
                this.modelTypes[i] = buffer.readUnsignedByte((byte) -108);
            }
        } else if (opcode == 2) {
            this.name = buffer.readString((byte) -68);
        } else if (opcode == 5) {
            int count = buffer.readUnsignedByte((byte) -108);
            // Clearing the shape list makes buildData take every model for whatever shape is
            // asked.
            this.modelTypes = null;
            this.modelIds = new int[count];
            for (int i = 0; i < count; ++i) {
                this.modelIds[i] = buffer.readUnsignedShort(1688888747);
            }
        } else if (opcode == 14) {
            this.width = buffer.readUnsignedByte((byte) -108) * 1109874875;
        } else if (opcode == 15) {
            this.length = buffer.readUnsignedByte((byte) -108) * -1467899541;
        } else if (opcode == 17) {
            this.solidType = 0;
            this.blocksProjectiles = false;
        } else if (opcode == 18) {
            this.blocksProjectiles = false;
        } else if (opcode == 19) {
            this.interactType = buffer.readUnsignedByte((byte) -108) * -1491986261;
        } else if (opcode == 24) {
            int animation = buffer.readUnsignedShort(1688888747);
            // 65535 is read as no animation, -1.
            if (animation == 65535) {
                animation = -1;
            }
            this.animationId = animation * 64337221;
        } else if (opcode == 28) {
            this.decorOffset = buffer.readUnsignedByte((byte) -108) * -1126482149;
        } else if (opcode == 29) {
            // The byte cast makes the ambient signed: 200 is stored as -56.
            this.amount = (byte) buffer.readUnsignedByte((byte) -108);
        } else if (opcode == 39) {
            // The value is made signed before scaling: 4 gives 100, and 255 gives -25.
            this.contrast = (byte) buffer.readUnsignedByte((byte) -108) * 25;
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.readString((byte) -68);
            // An action named "Hidden", in any letter case, leaves its slot null.
            this.actions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte((byte) -108);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; ++i) {
                // The short casts keep 16 bits, so values above 32767 are held negative.
                this.recolorFrom[i] = (short) buffer.readUnsignedShort(1688888747);
                this.recolorTo[i] = (short) buffer.readUnsignedShort(1688888747);
            }
        } else if (opcode == 41) {
            int count = buffer.readUnsignedByte((byte) -108);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];
            for (int i = 0; i < count; ++i) {
                this.retextureFrom[i] = (short) buffer.readUnsignedShort(1688888747);
                this.retextureTo[i] = (short) buffer.readUnsignedShort(1688888747);
            }
        } else if (opcode == 62) {
            this.mirrored = true;
        } else if (opcode == 64) {
            this.castsShadow = false;
        } else if (opcode == 65) {
            this.scaleX = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 66) {
            this.scaleHeight = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 67) {
            this.scaleY = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 68) {
            this.typeId = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 69) {
            this.blockedSides = buffer.readUnsignedByte((byte) -108);
        } else if (opcode == 70) {
            // Offsets are signed: 65535 gives -1.
            this.offsetX = (short) buffer.readUnsignedShort(1688888747);
        } else if (opcode == 71) {
            this.offsetHeight = (short) buffer.readUnsignedShort(1688888747);
        } else if (opcode == 72) {
            this.offsetY = (short) buffer.readUnsignedShort(1688888747);
        } else if (opcode == 73) {
            this.occludes = true;
        } else if (opcode == 74) {
            this.hollow = true;
        } else if (opcode == 75) {
            this.nonInteractive = buffer.readUnsignedByte((byte) -108) == 0;
        } else if (opcode == 77) {
            // Read as signed shorts, so 65535 gives -1 and that source is not used.
            this.transformVarbit = (short) buffer.readUnsignedShort(1688888747);
            this.transformVarp = (short) buffer.readUnsignedShort(1688888747);
            int count = buffer.readUnsignedByte((byte) -108);
            // One more id than count. The last one is the fallback transform uses for values
            // outside the list.
            this.transformIds = new int[count + 1];
            for (int i = 0; i <= count; ++i) {
                // An id of 65535 becomes -1, for which transform returns null.
                this.transformIds[i] = (short) buffer.readUnsignedShort(1688888747);
            }
        } else if (opcode == 78) {
            this.renderPriority = buffer.readUnsignedByte((byte) -108) * 84697611;
        } else if (opcode == 79) {
            this.randomAnimStart = buffer.readUnsignedByte((byte) -108) == 1;
        } else if (opcode == 81) {
            this.forceVisible = true;
        } else if (opcode == 82) {
            this.alwaysAnimates = true;
        } else if (opcode == 249) {
            int count = buffer.readUnsignedByte((byte) -108);
            // Repeated opcode 249 blocks add to the same table.
            if (this.params == null) {
                this.params = new NodeTable(16);
            }
            for (int i = 0; i < count; ++i) {
                boolean isString = buffer.readUnsignedByte((byte) -108) == 1;
                int key = buffer.readMedium(0);
                // A flag byte of 1 means a string value; any other flag reads an int.
                Object value = isString ? (Object) buffer.readString((byte) -68) : (Object) Integer.valueOf(PacketBuffer.readInt(buffer, 1358414633));
                this.params.putNode(new ParamNode(value), (long) key);
            }
        }
    }

    /**
     * Completes a decoded definition: the interact type defaults from the models and actions,
     * and low detail locks the definition.
     */
    void postDecode(int guard) {
        if (this.interactType * 1351164419 == -1) {
            // Only the first shape is checked, so shape 10 later in the list does not count here.
            boolean interactive = this.modelIds != null && (this.modelTypes == null || this.modelTypes[0] == 10);
            for (int i = 0; i < 5; ++i) {
                if (this.actions[i] != null) {
                    interactive = true;
                }
            }
            this.interactType = (interactive ? 1 : 0) * -1491986261;
        }
        // Copied at decode time, so changing stereoDisabledFlag later leaves definitions already
        // decoded as they are.
        this.locked = stereoDisabledFlag;
    }

    int getParam(int key, int defaultValue) {
        return ObjectIdUtil.lookupParam(this.params, key, defaultValue, -1962721277);
    }

    /**
     * True when the definition has models for shape type, or lists no shapes and so serves every
     * shape.
     */
    boolean hasType(int type, int guard) {
        if (this.modelTypes == null) {
            // Without a shape list only shape 10 counts here, though buildData takes every model
            // for any shape.
            return this.modelIds != null && type == 10;
        }
        for (int i = 0; i < this.modelTypes.length; ++i) {
            if (this.modelTypes[i] == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every model the definition lists is loaded; missing ones are requested.
     */
    boolean modelsReady(byte guard) {
        if (this.modelIds == null) {
            return true;
        }
        boolean ready = true;
        for (int i = 0; i < this.modelIds.length; ++i) {
            // &= keeps the loop going, so every missing model is requested and not just the first.
            ready &= modelArchive.tryLoadFile(this.modelIds[i] & 65535, 0, -3204311);
        }
        return ready;
    }

    boolean hasAnimation(byte guard) {
        return this.animationId * -2126342771 != -1 || this.transformIds != null;
    }

    /**
     * True for a definition whose look can change after placing: it animates or transforms.
     */
    boolean isDynamic(byte guard) {
        return this.hasAnimation(guard);
    }

    /**
     * The form the definition takes now, picked by its varbit or varp value; the last entry of
     * transformIds is used for values past the list. Null when that entry is -1.
     */
    ActionDef transform(int guard) {
        // transformIds must be set; getDefinition checks this before calling.
        int value = -1;
        // The varbit wins when both are set. With neither set, value stays -1 and the last entry
        // is taken.
        if (this.transformVarbit != -1) {
            value = VarbitReader.read(this.transformVarbit, 0);
        } else if (this.transformVarp != -1) {
            value = ClientVarps.values[this.transformVarp];
        }
        int id;
        // With four ids, values 0 to 2 pick their own entry, while 3, 10 or -1 all pick the last.
        if (value >= 0 && value < this.transformIds.length - 1) {
            id = this.transformIds[value];
        } else {
            id = this.transformIds[this.transformIds.length - 1];
        }
        return id == -1 ? null : ActionDefLoader.loadObjDef(id, (byte) 1);
    }

    ActionDef getDefinition(int guard) {
        return this.transformIds == null ? this : this.transform(guard);
    }

    /**
     * The model data for shape type turned by rotation, merged, recoloured, scaled and offset;
     * null while a model is not loaded.
     */
    ModelData buildData(int type, int rotation) {
        if (this.modelIds == null) {
            return null;
        }
        ModelData[] parts = new ModelData[this.modelIds.length];
        int count = 0;
        for (int i = 0; i < this.modelIds.length; ++i) {
            if (this.modelTypes != null && this.modelTypes[i] != type) {
                continue;
            }
            // A single part that is not loaded makes the whole build return null.
            ModelData part = ModelData.load(modelArchive, this.modelIds[i] & 65535, 0);
            if (part == null) {
                return null;
            }
            parts[count++] = part;
        }
        // No model matches this shape.
        if (count == 0) {
            return null;
        }
        ModelData data = count == 1 ? parts[0].duplicate(false) : new ModelData(parts, count);
        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; ++i) {
                data.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }
        if (this.retextureFrom != null) {
            for (int i = 0; i < this.retextureFrom.length; ++i) {
                data.retexture(this.retextureFrom[i], this.retextureTo[i]);
            }
        }
        // Scaling comes before the turn and the offset after it, so offsets are not turned with
        // the rotation.
        if (this.scaleX != 128 || this.scaleHeight != 128 || this.scaleY != 128) {
            data.scale(this.scaleX, this.scaleHeight, this.scaleY);
        }
        // Only the low two bits count: rotation 5 turns like 1.
        data.rotate(rotation & 3, this.mirrored);
        if (this.offsetX != 0 || this.offsetHeight != 0 || this.offsetY != 0) {
            data.translate(this.offsetX, this.offsetHeight, this.offsetY);
        }
        return data;
    }

    /**
     * The lit model for shape type and rotation, fitted to the ground heights around centreX,
     * centreY, or null while its models are loading. Locked definitions are lit without their
     * own ambient light.
     */
    Cursor buildLit(int type, int rotation, int[][] heights, int centerX, int height, int centerY) {
        ModelData data = this.buildData(type, rotation);
        if (data == null) {
            return null;
        }
        if (heights != null) {
            // heights may be null to leave the model unfitted.
            data.fitToGround(heights, centerX, height, centerY);
        }
        int ambient = this.locked ? 0 : this.amount;
        // With amount 10 and contrast 100 the model is lit with 74 and 868. A locked definition
        // gets 64 whatever its amount.
        return data.light(64 + ambient, 768 + this.contrast, -50, -10, -50);
    }

    /**
     * guard plays no part. This method and the two static forms below all build through buildLit.
     */
    SceneRenderable getModel(int type, int rotation, int[][] heights, int centerX, int height, int centerY, int guard) {
        return this.buildLit(type, rotation, heights, centerX, height, centerY);
    }

    static SceneRenderable buildModel(ActionDef def, int type, int rotation, int[][] heights, int centerX, int height, int centerY, byte guard) {
        return def.buildLit(type, rotation, heights, centerX, height, centerY);
    }

    static Cursor buildCursor(ActionDef def, int type, int rotation, int[][] heights, int centerX, int height, int centerY, byte guard) {
        return def.buildLit(type, rotation, heights, centerX, height, centerY);
    }
}
