/**
 * Definition of an npc, from group 9 of the config archive: its models and head models, size,
 * name and menu actions, the forms it can take, and a table of key and value pairs that scripts
 * read. size is stored multiplied (read size * 45603997), entryCount too (read entryCount *
 * -1609043253), and id as the loader writes it (id * -1373641583).
 * <p>
 * Opcodes: 1 model ids, 2 name, 12 size, 13 the idle pose (a sequence, as a short), 30-34
 * actions, 40 recolours, 41 retextures, 60 head model ids, 93 not interactive, 97 width scale, 98
 * height scale, 106 transforms, 249 key and value table (a count, then an int key and a short
 * value each). Opcode 0 ends the list.
 */
public class ObjectDef extends DefinitionBase {

    static LruCache cacheTable = new LruCache(64);
    static Archive definitionArchive;
    static Archive modelArchive;

    /**
     * The sprites the npc markers are drawn with, once loaded.
     */
    static Object objectSprite;

    /**
     * Built models kept between draws; dropped when the model caches are cleared.
     */
    static Object cachedData;

    int id;
    /**
     * Without opcode 2, the name stays the text "null".
     */
    String name = "null";
    /**
     * Five slots for opcodes 30 to 34, where opcode - 30 picks the slot.
     */
    String[] actions = new String[5];
    int size = -1452963403;
    /**
     * The sequence the npc stands in (RenderConfig.targetId), -1 for none.
     */
    int idlePose = -1;
    int[] modelIds;
    int[] headModelIds;
    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;
    /**
     * 128 means unscaled; getModel scales only when either value differs from it.
     */
    int widthScale = 128;
    int heightScale = 128;
    /**
     * As its reader (ActionDefLoader.updateVisibleEntities) takes it: set, the default, for an npc
     * that takes its own clicks; opcode 93 (not interactive) clears it, and the npc's scene tag
     * then carries bit 19, as a location's that takes no clicks does, which on a world entity's
     * view hands the click to the entity (ProjectionRenderer).
     */
    boolean nonInteractive = true;
    int transformVarbit = -1;
    int transformVarp = -1;
    int[] transforms;
    int[] intValues;
    short[] shortValues;
    int entryCount;
    /**
     * The pass of the scene draw the npc is placed in (ActionDefLoader.updateVisibleEntities):
     * no opcode sets another, so every npc is placed in the default pass.
     */
    ScriptCommands2 scriptCommands = ScriptCommands2.DEFAULT_INSTANCE;

    /**
     * Reads the opcodes of the definition until 0.
     */
    void decode(PacketBuffer buffer, int guard) {
        while (true) {
            int opcode = buffer.readUnsignedByte((byte) -108);
            // No length precedes the opcodes, so decoding stops only at a 0 byte.
            if (opcode == 0) {
                return;
            }
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if (opcode == 1) {
            this.modelIds = readIds(buffer);
        } else if (opcode == 2) {
            this.name = buffer.readString((byte) -68);
        } else if (opcode == 12) {
            this.size = buffer.readUnsignedByte((byte) -108) * -1452963403;
        } else if (opcode == 13) {
            // An idle pose of 65535 stays 65535 here; nothing maps it to -1.
            this.idlePose = buffer.readUnsignedShort(1688888747);
        } else if (opcode >= 30 && opcode < 35) {
            String action = buffer.readString((byte) -68);
            // "Hidden" in any letter case leaves a null action, which NpcMenu skips.
            this.actions[opcode - 30] = action.equalsIgnoreCase("Hidden") ? null : action;
        } else if (opcode == 40) {
            int count = buffer.readUnsignedByte((byte) -108);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];
            for (int i = 0; i < count; ++i) {
                // The cast keeps the low 16 bits, so values above 32767 become negative shorts.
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
        } else if (opcode == 60) {
            this.headModelIds = readIds(buffer);
        } else if (opcode == 93) {
            this.nonInteractive = false;
        } else if (opcode == 97) {
            this.widthScale = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 98) {
            this.heightScale = buffer.readUnsignedShort(1688888747);
        } else if (opcode == 106) {
            // The short cast turns 65535 into -1, the "unset" value that transform tests for.
            this.transformVarbit = (short) buffer.readUnsignedShort(1688888747);
            this.transformVarp = (short) buffer.readUnsignedShort(1688888747);
            int count = buffer.readUnsignedByte((byte) -108);
            // count + 1 entries are read: the extra last one is the fallback form for values past
            // the list.
            this.transforms = new int[count + 1];
            for (int i = 0; i <= count; ++i) {
                this.transforms[i] = (short) buffer.readUnsignedShort(1688888747);
            }
        } else if (opcode == 249) {
            int count = buffer.readUnsignedByte((byte) -108);
            // A count of 0 still leaves non-null empty arrays, so hasTable reports true.
            this.intValues = new int[count];
            this.shortValues = new short[count];
            for (int i = 0; i < count; ++i) {
                this.intValues[i] = PacketBuffer.readInt(buffer, 1358414633);
                this.shortValues[i] = (short) buffer.readUnsignedShort(1688888747);
            }
            this.entryCount = count * -617192733;
        }
    }

    static int[] readIds(PacketBuffer buffer) {
        // The count is one byte, so a list holds at most 255 ids.
        int count = buffer.readUnsignedByte((byte) -108);
        int[] ids = new int[count];
        for (int i = 0; i < count; ++i) {
            ids[i] = buffer.readUnsignedShort(1688888747);
        }
        return ids;
    }

    /**
     * Nothing is derived after decoding; the definition is complete as read.
     */
    void postDecode(byte guard) {
        // A stored 0 reads back as 0 under any multiplier, so no conversion is needed.
        if (this.intValues == null) {
            this.entryCount = 0;
        }
    }

    /**
     * The form the npc takes now, picked by its varbit or varp value; the last entry of
     * transforms is used for values past the list. Null when that entry is -1.
     */
    ObjectDef transform(byte guard) {
        int value = -1;
        // The varbit wins when both a varbit and a varp are set.
        if (this.transformVarbit != -1) {
            value = VarbitReader.read(this.transformVarbit, 0);
        } else if (this.transformVarp != -1) {
            value = ClientVarps.values[this.transformVarp];
        }
        // With transforms {5, 7, -1}, value 1 gives 7; values 2, 9 or -1 give the last entry, -1,
        // and so null.
        int next = value >= 0 && value < this.transforms.length - 1 ? this.transforms[value] : this.transforms[this.transforms.length - 1];
        return next == -1 ? null : KeyCodeUtils.loadDefinition(next, 0);
    }

    /**
     * True when the npc shows in its current form: always for one without transforms.
     */
    static boolean isVisible(ObjectDef def, byte guard) {
        // transform is called only when transforms is non-null, which it requires.
        return def.transforms == null || def.transform(guard) != null;
    }

    static boolean hasTable(ObjectDef def, int guard) {
        return def.intValues != null;
    }

    static int[] getIntTable(ObjectDef def, int guard) {
        return def.intValues;
    }

    short[] getShortTable(byte guard) {
        return this.shortValues;
    }

    int getKey(int index, int guard) {
        return this.intValues[index];
    }

    int getValue(int index, int guard) {
        return this.shortValues[index];
    }

    ModelData merge(int[] ids) {
        if (ids == null) {
            return null;
        }
        ModelData[] parts = new ModelData[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            parts[i] = ModelData.load(modelArchive, ids[i], 0);
            // While any one part is still loading, the whole model is null.
            if (parts[i] == null) {
                return null;
            }
        }
        ModelData data = parts.length == 1 ? parts[0].duplicate(false) : new ModelData(parts, parts.length);
        if (this.recolorFrom != null) {
            for (int i = 0; i < this.recolorFrom.length; ++i) {
                // Opcode 40 always fills both arrays to the same length, so they pair by index.
                data.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
        }
        if (this.retextureFrom != null) {
            for (int i = 0; i < this.retextureFrom.length; ++i) {
                data.retexture(this.retextureFrom[i], this.retextureTo[i]);
            }
        }
        return data;
    }

    /**
     * The head model with the npc's colours, or null while a model is loading. The override is
     * applied when given.
     */
    ModelData getHeadModel(TextureOverride override, byte guard) {
        ModelData data = this.merge(this.headModelIds);
        if (data != null && override != null) {
            // Override recolours run after the definition's own, so they apply to already
            // recoloured faces.
            for (int i = 0; i < override.recolorsFrom.length; ++i) {
                data.recolor(override.recolorsFrom[i], override.recolorsTo[i]);
            }
        }
        return data;
    }

    /**
     * The lit body model at frame of animation, with the second animation layered on top when
     * given; null while a model is loading.
     */
    Cursor getModel(MathUtil animation, int frame, MathUtil secondary, int secondaryFrame, TextureOverride override, byte guard) {
        ModelData data = this.merge(this.modelIds);
        if (data == null) {
            return null;
        }
        if (override != null) {
            for (int i = 0; i < override.recolorsFrom.length; ++i) {
                data.recolor(override.recolorsFrom[i], override.recolorsTo[i]);
            }
        }
        if (this.widthScale != 128 || this.heightScale != 128) {
            // Depth takes widthScale too, so the width scale stretches x and z alike.
            data.scale(this.widthScale, this.heightScale, this.widthScale);
        }
        Cursor model = data.light(64, 850, -30, -50, -30);
        if (animation != null) {
            // Animations apply to the lit model: the primary first, then the secondary layered
            // over its result.
            model = MathUtil.buildSequenceFrame(animation, model, frame, 0);
        }
        if (secondary != null) {
            model = MathUtil.buildSequenceFrame(secondary, model, secondaryFrame, 0);
        }
        return model;
    }

    /**
     * Script array opcode 8029: removes count elements of array starting at index (the count is
     * the first argument the script gives, as ArrayUtils.removeRange takes it).
     */
    static void applyDefinition(TypedArray array, int count, int index, int guard) {
        ArrayUtils.removeRange(array, count, index);
    }
}
