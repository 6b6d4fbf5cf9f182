import java.util.HashMap;

/**
 * An item definition, read from file group 10 of the config archive. Ints that other classes read
 * through a multiplier are stored encoded; the comments give each reader's multiplier.
 *
 * The file is a list of opcodes ending with opcode 0:
 * 1 inventory model (unsigned short), 2 name (string), 3 info (string),
 * 4 icon zoom, 5 icon pitch, 6 icon yaw, 7 icon roll (unsigned shorts),
 * 8 icon offset x, 9 icon offset y (signed shorts), 10 stackable, 11 members,
 * 12 male model, 13 female model (unsigned shorts), 14 wear position, 15 second wear position,
 * 16 third wear position (unsigned bytes, 255 for none), 17 male head model,
 * 18 female head model (unsigned shorts),
 * 20 to 24 ground actions and 25 to 29 inventory actions (strings; "hidden" for none),
 * 30 recolor and 31 retexture (a count byte, then from/to short pairs),
 * 32 shift-click action (signed byte), 33 tradable, 34 team (unsigned byte),
 * 35 sub-actions (an action index byte, a count byte, then that many strings),
 * 40 to 49 stack variants (item id, then the amount from which it shows; unsigned shorts),
 * 50 noted item and 51 noted template, 52 bought item and 53 bought template,
 * 54 placeholder item and 55 placeholder template (unsigned shorts),
 * 249 params (a count byte, then per param a string flag byte, the id as a signed medium and a
 * string or int value).
 */
public class ItemDef extends DefinitionBase {

    /**
     * Holds up to 64 decoded definitions.
     */
    static LruCache cache = new LruCache(64);

    /**
     * Lit inventory models by item id.
     */
    static final HashMap modelCache = new HashMap();

    /**
     * Inventory icon sprites, by a key made of the item and how it is drawn.
     */
    static LruCache iconCache = new LruCache(200);

    /**
     * The sprites the inventory icons are drawn on; reloaded when null.
     */
    static Object iconSprite;

    /**
     * The font stack quantities are drawn in.
     */
    static RendererRef quantityFont;

    /**
     * How many items the config archive holds, stored encoded: the real count is
     * count * 1628459993.
     */
    static int count;

    /**
     * The item's id, stored encoded: the real id is id * 2067157301.
     */
    int id;

    /**
     * Items the file gives no name show as the text "null".
     */
    String name = "null";

    String info;

    int inventoryModel;

    int maleModel = -1;

    int femaleModel = -1;

    /** The chat-head models, -1 for none. */
    int maleHead = -1;

    int femaleHead = -1;

    /**
     * Icon placement, stored encoded; the readers multiply by 183835513 (zoom), 996342717 (pitch),
     * -2067238483 (yaw), 1354504901 (roll), 803638903 (x) and 216325413 (y).
     */
    int iconZoom = 2000 * 1550802633;
    int iconPitch;
    int iconYaw;
    int iconRoll;
    int iconOffsetX;
    int iconOffsetY;

    /**
     * 1 when copies stack in one slot, stored encoded (read * 922312451).
     */
    int stackable;

    boolean members;

    boolean tradable;

    int team;

    /**
     * The default of -2 is encoded with the factor opcode 32 uses.
     */
    int shiftClickIndex = -2 * 1550802633;

    /**
     * Equipment slots, stored encoded (read * 1067819619, * -2128541913 and * 1815638765); -1
     * for none.
     */
    int wearPos = -1 * 257290059;
    /**
     * Defaults of -1, each encoded with the factor its opcode 14, 15 or 16 uses.
     */
    int wearPos2 = -1 * -619579241;
    int wearPos3 = -1 * -521815323;

    /**
     * Take sits in ground slot 2 and Drop in inventory slot 4; opcodes 20 to 29 replace single
     * slots.
     */
    String[] groundActions = {null, null, "Take", null, null};

    String[] inventoryActions = {null, null, null, null, "Drop"};

    String[][] subActions;

    short[] recolorFrom;
    short[] recolorTo;
    short[] retextureFrom;
    short[] retextureTo;

    int[] stackVariantIds;
    int[] stackVariantAmounts;

    /**
     * The item this one is a note, purchase or placeholder of, and the definition that gives its
     * look; -1 for none. Stored encoded: notedId * -1597347533, notedTemplate * -281069471,
     * boughtId * -444629929, boughtTemplate * 1229915573, placeholderId * -1285430063 and
     * placeholderTemplate * 964781943 give the real ids.
     */
    int notedId = -1 * 1080539643;
    /**
     * Like notedId, each default of -1 is encoded with the factor its opcode, 51 to 55, uses.
     */
    int notedTemplate = -1 * 1473080225;
    int boughtId = -1 * -796446873;
    int boughtTemplate = -1 * -1236041571;
    int placeholderId = -1 * -1804798927;
    int placeholderTemplate = -1 * -1305107897;

    NodeTable params;

    ItemDef() {
    }

    void decode(PacketBuffer buffer, int guard) {
        // Opcode 0 ends the list; an unknown opcode throws in decodeOpcode and the rest of the
        // file is not read.
        for(int opcode = buffer.readUnsignedByte((byte)0); opcode != 0; opcode = buffer.readUnsignedByte((byte)0)) {
            this.decodeOpcode(buffer, opcode);
        }
    }

    void decodeOpcode(PacketBuffer buffer, int opcode) {
        if(opcode == 1) {
            this.inventoryModel = buffer.readUnsignedShort(0);
        } else if(opcode == 2) {
            this.name = buffer.readString((byte)0);
        } else if(opcode == 3) {
            this.info = buffer.readString((byte)0);
        } else if(opcode == 4) {
            this.iconZoom = buffer.readUnsignedShort(0) * 1550802633;
        } else if(opcode == 5) {
            this.iconPitch = buffer.readUnsignedShort(0) * -1015834731;
        } else if(opcode == 6) {
            this.iconYaw = buffer.readUnsignedShort(0) * 1223432741;
        } else if(opcode == 7) {
            this.iconRoll = buffer.readUnsignedShort(0) * 430068749;
        } else if(opcode == 8) {
            // The cast makes the unsigned read signed: 65535 becomes -1.
            this.iconOffsetX = (short)buffer.readUnsignedShort(0) * 1770236743;
        } else if(opcode == 9) {
            this.iconOffsetY = (short)buffer.readUnsignedShort(0) * 1777465005;
        } else if(opcode == 10) {
            // Flag opcodes (10, 11 and 33) carry no bytes; their presence alone sets the flag.
            this.stackable = 1 * -1337621589;
        } else if(opcode == 11) {
            this.members = true;
        } else if(opcode == 12) {
            this.maleModel = buffer.readUnsignedShort(0);
        } else if(opcode == 13) {
            this.femaleModel = buffer.readUnsignedShort(0);
        } else if(opcode == 14) {
            // 255 is turned into -1, no slot, before being encoded.
            this.wearPos = slotOf(buffer.readUnsignedByte((byte)0)) * 257290059;
        } else if(opcode == 15) {
            this.wearPos2 = slotOf(buffer.readUnsignedByte((byte)0)) * -619579241;
        } else if(opcode == 16) {
            this.wearPos3 = slotOf(buffer.readUnsignedByte((byte)0)) * -521815323;
        } else if(opcode == 17) {
            this.maleHead = buffer.readUnsignedShort(0);
        } else if(opcode == 18) {
            this.femaleHead = buffer.readUnsignedShort(0);
        } else if(opcode >= 20 && opcode < 25) {
            // opcode - 20 picks slot 0 to 4; a later opcode for the same slot replaces it.
            this.groundActions[opcode - 20] = actionOf(buffer.readString((byte)0));
        } else if(opcode >= 25 && opcode < 30) {
            this.inventoryActions[opcode - 25] = actionOf(buffer.readString((byte)0));
        } else if(opcode == 30) {
            // A count of 0 leaves empty arrays rather than null, so applyColors loops no times.
            int pairs = buffer.readUnsignedByte((byte)0);
            this.recolorFrom = new short[pairs];
            this.recolorTo = new short[pairs];
            for(int index = 0; index < pairs; ++index) {
                // Colors are read unsigned and kept as shorts; values over 32767 turn negative but
                // keep their 16 bits.
                this.recolorFrom[index] = (short)buffer.readUnsignedShort(0);
                this.recolorTo[index] = (short)buffer.readUnsignedShort(0);
            }
        } else if(opcode == 31) {
            int pairs = buffer.readUnsignedByte((byte)0);
            this.retextureFrom = new short[pairs];
            this.retextureTo = new short[pairs];
            for(int index = 0; index < pairs; ++index) {
                this.retextureFrom[index] = (short)buffer.readUnsignedShort(0);
                this.retextureTo[index] = (short)buffer.readUnsignedShort(0);
            }
        } else if(opcode == 32) {
            // Read as a signed byte: 255 becomes -1.
            this.shiftClickIndex = (byte)buffer.readUnsignedByte((byte)0) * 1550802633;
        } else if(opcode == 33) {
            this.tradable = true;
        } else if(opcode == 34) {
            this.team = buffer.readUnsignedByte((byte)0);
        } else if(opcode == 35) {
            int action = buffer.readUnsignedByte((byte)0);
            int options = buffer.readUnsignedByte((byte)0);
            if(this.subActions == null) {
                // Five action slots, as for inventoryActions; an action index of 5 or more throws.
                this.subActions = new String[5][];
            }
            this.subActions[action] = new String[options];
            for(int index = 0; index < options; ++index) {
                this.subActions[action][index] = buffer.readString((byte)0);
            }
        } else if(opcode >= 40 && opcode < 50) {
            if(this.stackVariantIds == null) {
                // One slot per opcode 40 to 49; slots never given stay id 0 and amount 0.
                this.stackVariantIds = new int[10];
                this.stackVariantAmounts = new int[10];
            }
            this.stackVariantIds[opcode - 40] = buffer.readUnsignedShort(0);
            this.stackVariantAmounts[opcode - 40] = buffer.readUnsignedShort(0);
        } else if(opcode == 50) {
            this.notedId = buffer.readUnsignedShort(0) * 1080539643;
        } else if(opcode == 51) {
            this.notedTemplate = buffer.readUnsignedShort(0) * 1473080225;
        } else if(opcode == 52) {
            this.boughtId = buffer.readUnsignedShort(0) * -796446873;
        } else if(opcode == 53) {
            this.boughtTemplate = buffer.readUnsignedShort(0) * -1236041571;
        } else if(opcode == 54) {
            this.placeholderId = buffer.readUnsignedShort(0) * -1804798927;
        } else if(opcode == 55) {
            this.placeholderTemplate = buffer.readUnsignedShort(0) * -1305107897;
        } else if(opcode == 249) {
            int params = buffer.readUnsignedByte((byte)0);
            if(this.params == null) {
                // Sized from the count with nextPowerOfTwo; a second opcode 249 adds to the same
                // table.
                this.params = new NodeTable(OffsetRecord.nextPowerOfTwo(params, (byte)4));
            }
            for(int index = 0; index < params; ++index) {
                // A flag byte of 1 means a string value; any other value means an int.
                boolean isString = buffer.readUnsignedByte((byte)0) == 1;
                // A signed 24-bit id, widened to long as the table key.
                int key = buffer.readMedium(0);
                Object value = isString ? (Object)buffer.readString((byte)0) : (Object)Integer.valueOf(buffer.readIntBE());
                this.params.putNode(new ValueNode(value), (long)key);
            }
        } else {
            // Any opcode not listed, such as 19, 36 to 39 or 56 to 248, ends decoding with this
            // exception.
            throw new IllegalStateException("item opcode " + opcode);
        }
    }

    static int slotOf(int value) {
        // 255 in the file stands for no slot.
        return value == 255 ? -1 : value;
    }

    static String actionOf(String action) {
        // "hidden" in any case leaves the action slot empty.
        return action.equalsIgnoreCase("hidden") ? null : action;
    }

    /**
     * A definition with no stack variants has nothing to finish; one with variants drops the
     * unused slots' amounts so that they never match.
     */
    void postDecode(int guard) {
        if(this.stackVariantIds != null) {
            for(int index = 0; index < this.stackVariantIds.length; ++index) {
                if(this.stackVariantIds[index] == 0) {
                    // Zeroing the amount of an id-0 slot makes forQuantity skip it, since it
                    // ignores amounts of 0.
                    this.stackVariantAmounts[index] = 0;
                }
            }
        }
    }

    /**
     * Makes this the note of target, drawn like the note template: the template's look, the
     * target's name, value and membership.
     */
    void toNoted(ItemDef template, ItemDef target, byte guard) {
        this.copyLook(template);
        this.name = target.name;
        this.members = target.members;
        // A note always stacks, whatever target does.
        this.stackable = 1 * -1337621589;
    }

    /**
     * Makes this the bought copy of target: target's look and actions, drawn as the template says.
     */
    void toBought(ItemDef template, ItemDef target, int guard) {
        this.copyLook(target);
        this.iconZoom = template.iconZoom;
        this.name = target.name;
        this.members = target.members;
        this.stackable = target.stackable;
        // Cloned so that setting Discard leaves target's actions as they were.
        this.inventoryActions = target.inventoryActions.clone();
        this.inventoryActions[4] = "Discard";
        // The params table is shared with target, not copied.
        this.params = target.params;
    }

    /**
     * Makes item the placeholder of target: the template's look with target's name; a
     * placeholder can be neither traded nor stacked with anything.
     */
    static void toPlaceholder(ItemDef item, ItemDef template, ItemDef target, int guard) {
        item.copyLook(template);
        item.name = target.name;
        item.members = target.members;
        item.stackable = 0;
        item.tradable = false;
        // Fresh empty arrays: a placeholder offers no actions.
        item.inventoryActions = new String[5];
        item.groundActions = new String[5];
    }

    void copyLook(ItemDef from) {
        this.inventoryModel = from.inventoryModel;
        this.iconZoom = from.iconZoom;
        this.iconPitch = from.iconPitch;
        this.iconYaw = from.iconYaw;
        this.iconRoll = from.iconRoll;
        this.iconOffsetX = from.iconOffsetX;
        this.iconOffsetY = from.iconOffsetY;
        // The recolor and retexture arrays are shared with from, not copied; a change to one shows
        // in both.
        this.recolorFrom = from.recolorFrom;
        this.recolorTo = from.recolorTo;
        this.retextureFrom = from.retextureFrom;
        this.retextureTo = from.retextureTo;
    }

    /**
     * The definition drawn for a stack of quantity: the variant with the highest amount that the
     * quantity reaches, or item itself.
     */
    static ItemDef forQuantity(ItemDef item, int quantity) {
        // A stack of one, or an item without variants, always shows the item itself.
        if(item.stackVariantIds != null && quantity > 1) {
            int variant = -1;
            // The last matching slot wins, so the highest amount is picked only when amounts rise
            // slot by slot. Amounts 2, 3 and 5 and a stack of 4 pick the slot for 3.
            for(int index = 0; index < 10; ++index) {
                if(item.stackVariantAmounts[index] != 0 && quantity >= item.stackVariantAmounts[index]) {
                    variant = item.stackVariantIds[index];
                }
            }
            if(variant != -1) {
                return ItemLoader.loadObjectDef(variant, 1539864336);
            }
        }
        return item;
    }

    /**
     * The lit inventory model for a stack of quantity, or null while its model data is not
     * loaded. Lit models are kept by item id.
     */
    static Cursor getModel(ItemDef item, int quantity, byte guard) {
        ItemDef shown = forQuantity(item, quantity);
        // Keyed by the shown variant's real id, so each variant gets its own lit model.
        Integer key = Integer.valueOf(shown.id * 2067157301);
        Cursor model = (Cursor)modelCache.get(key);
        if(model != null) {
            return model;
        }
        ModelData data = ModelData.getModel(DelayRecord.packTable, shown.inventoryModel, 0);
        // Nothing is cached while the data is missing, so a later call tries again.
        if(data == null) {
            return null;
        }
        // Colors are applied before lighting, with no override for inventory models.
        shown.applyColors(data, null);
        model = data.light(64, 768, -50, -10, -50);
        modelCache.put(key, model);
        return model;
    }

    void applyColors(ModelData data, TextureOverride override) {
        if(this.recolorFrom != null) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
                short to = this.recolorTo[index];
                // The override replaces recolor targets index by index; indices past its length
                // keep the definition's own.
                if(override != null && index < override.recolorsTo.length) {
                    to = override.recolorsTo[index];
                }
                data.recolor(this.recolorFrom[index], to);
            }
        }
        if(this.retextureFrom != null) {
            for(int index = 0; index < this.retextureFrom.length; ++index) {
                short to = this.retextureTo[index];
                // A null textureReplacements keeps every one of the definition's own texture
                // targets.
                if(override != null && override.textureReplacements != null && index < override.textureReplacements.length) {
                    to = override.textureReplacements[index];
                }
                data.retexture(this.retextureFrom[index], to);
            }
        }
    }

    /**
     * The model worn by a player of gender (1 for female), with the colors the override asks for,
     * or null when the item has no worn model for that gender or it is not loaded.
     */
    ModelData getBodyModel(int gender, TextureOverride override, int guard) {
        // Any gender other than 1 takes the male model.
        int modelId = gender == 1 ? this.femaleModel : this.maleModel;
        if(modelId == -1) {
            return null;
        }
        ModelData data = ModelData.getModel(DelayRecord.packTable, modelId, 0);
        if(data == null) {
            return null;
        }
        this.applyColors(data, override);
        return data;
    }

    /** Whether the worn model of gender is loaded (true when there is none). */
    boolean isBodyReady(int gender, TextureOverride override, int guard) {
        int modelId = gender == 1 ? this.femaleModel : this.maleModel;
        // An item with no model counts as ready, so callers never wait on it.
        return modelId == -1 || Archive.isFileReady(DelayRecord.packTable, modelId, 0);
    }

    /** Whether the chat-head model of gender is loaded (true when there is none). */
    boolean isHeadReady(int gender, TextureOverride override, int guard) {
        int modelId = gender == 1 ? this.femaleHead : this.maleHead;
        return modelId == -1 || Archive.isFileReady(DelayRecord.packTable, modelId, 0);
    }

    /** As getBodyModel for the chat-head model. */
    ModelData getHeadModel(int gender, TextureOverride override, int guard) {
        int modelId = gender == 1 ? this.femaleHead : this.maleHead;
        if(modelId == -1) {
            return null;
        }
        ModelData data = ModelData.getModel(DelayRecord.packTable, modelId, 0);
        if(data == null) {
            return null;
        }
        this.applyColors(data, override);
        return data;
    }

    /** The definition drawn for a stack of quantity (see forQuantity). */
    ItemDef variantFor(int quantity, int guard) {
        return forQuantity(this, quantity);
    }
}
