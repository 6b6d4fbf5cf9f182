/*
 * Holds one player's look (twelve equipment slots, a default body-kit table, five color choices,
 * gender and an optional NPC form) and turns it into 3D models and wire bytes. Setters and cycle
 * methods change the tables and then recompute a CRC64-style hash, which is also the key into a
 * shared model cache; when the hash changes, the model stored under the old key is evicted.
 * getModel builds, recolors, lights and caches the full body, reusing the last built model while
 * parts are still loading, and the buildModel variants assemble an uncached head model the same
 * way. Several int and long fields are stored multiplied by a constant and read back through a
 * second constant, so writes must use the storing multiplier. The static KitPart.slotByPart table,
 * which maps body part to equipment slot, is built lazily by whichever method needs it first; the
 * file also carries a client session reset and a scene-point lookup that leave appearance state
 * alone.
 */
import java.util.Arrays;
import java.util.Iterator;

import net.runelite.api.ColorTextureOverride;
import net.runelite.api.PlayerComposition;
import net.runelite.api.kit.KitType;

/**
 * Exposes the live arrays through the PlayerComposition getters, so a caller that mutates a
 * returned array changes this appearance without any rehash taking place.
 */
public class PlayerAppearance implements PlayerComposition {
    /**
     * Shared by every appearance: lit body models keyed by the appearance hash, or by that hash
     * with shield and weapon overrides mixed in, constructed with a capacity argument of 260.
     */
    static LruCache modelCache = new LruCache(260);
    /**
     * Maps a model key to a small integer id handed out by getCacheId, getHashId and nextLookupId;
     * it is cleared together with modelCache and idCounter.
     */
    static HashTable lookupCache = new HashTable(16, CacheType.DEFAULT);
    /**
     * Source of the next id for lookupCache, kept in multiplied form; the three cache-clearing
     * methods reset it to 0.
     */
    static int idCounter = 0;
    // Equipment table entries: 0 = empty, [256, 2048) = kit id + 256, >= 2048 = item id + 2048.
    static final int kitIdOffset = 256;
    /**
     * Per color channel, the palette that a color index picks from; the model builders replace the
     * channel's BaseColors value with colorPalettes[channel][colors[channel]]. It starts as five
     * empty arrays, so until it is filled no recolor happens.
     */
    public static short[][] colorPalettes = new short[5][0];
    /**
     * Per channel, the texture id that the model builders replace with
     * textures[channel][colors[channel]]; indexed over the same five channels as colors.
     */
    public static short[] textureTargets;
    /**
     * Per-channel texture choices, indexed by the same color index as colorPalettes; an index at
     * or past a channel's length skips the texture swap for that channel only.
     */
    public static short[][] textures = new short[5][0];
    /**
     * Per-slot recolor and retexture data passed to item model lookups. It may be null, in which
     * case each item is built with a null override; its recolorsTo and textureReplacements values
     * also feed the hash.
     */
    TextureOverride[] colorOverrides;
    /**
     * Appearance hash in stored form; multiplying by 8189501649223314449L gives the key used in
     * modelCache and lookupCache.
     */
    long hash;
    /**
     * Default body-kit table, twelve slots in the same encoding as equipmentIds; its kit entries
     * are copied back into equipmentIds when gender returns to the default gender.
     */
    int[] bodyKitIds;
    /**
     * Twelve-slot table in the 0 / kit + 256 / item + 2048 encoding. It is the table models are
     * built from and the first input to the hash.
     */
    int[] equipmentIds;
    /**
     * Five color indices, one per channel, that index colorPalettes and textures; each contributes
     * one low byte to the hash.
     */
    int[] colors;
    /**
     * Stored in multiplied form; written by the appearance setters and read back by the copy
     * constructor and writeTo.
     */
    public int bodyType = -1068968627;
    /**
     * Stored multiplied by -1018868633 and read as gender * -526446761; 0 reads back as 0.
     */
    public int gender = 0;
    /**
     * When true, each rehash evicts the model cached under the previous key even if the hash is
     * unchanged, so the next getModel rebuilds it.
     */
    boolean forceCache = false;
    /**
     * Offset added to item ids in equipment slots; any entry at or above it is treated as an item.
     */
    public static final int ITEM_OFFSET = 2048;
    /**
     * NPC id this player is shown as, stored multiplied by 576623335 and read with -2061213481; a
     * decoded -1 means no transform, which selects normal kit and item model building.
     */
    int transformedNpcId;
    /**
     * Key of the last body model getModel built and cached, in stored form; getModel falls back to
     * the model under it while new parts are still loading.
     */
    long cachedKey;

    /**
     * Copies the three int tables of source, so later edits to either object do not reach the
     * other; the override array is copied too, but its entries are shared. Gender, NPC id and
     * bodyType are decoded here and re-encoded by setAppearanceStatic, which also recomputes the
     * hash. A null source leaves every field at its default, including null tables, so the result
     * must be filled by a setter before use.
     */
    PlayerAppearance(PlayerAppearance source) {
        if (null == source) {
            return;
        }
        int[] equipment = Arrays.copyOf(source.equipmentIds, source.equipmentIds.length);
        setAppearanceStatic(this, Arrays.copyOf(source.bodyKitIds, source.bodyKitIds.length), equipment,
                null != source.colorOverrides ? Arrays.copyOf(source.colorOverrides, source.colorOverrides.length) : null, false,
                Arrays.copyOf(source.colors, source.colors.length), -526446761 * source.gender, source.transformedNpcId * -2061213481, 1542820987 * source.bodyType,
                (byte) -23);
    }

    /**
     * Builds the uncached head model. An NPC transform delegates to that NPC's head model.
     * Otherwise every slot is checked first, and null is returned if any kit or item head part is
     * not ready, so callers must retry later; only then are parts gathered and recolored. The
     * check argument only decides whether IllegalStateException is thrown (at 1); every other
     * value runs normally.
     */
    ModelData buildModel(byte check) {
        try {
            if (-1 != -2061213481 * this.transformedNpcId) {
                if (check == 1) {
                    throw new IllegalStateException();
                }
                return KeyCodeUtils.loadDefinition(this.transformedNpcId * -2061213481, -1256538741).getHeadModel(null, (byte) 1);
            } else {
                // Set by any kit or item whose head parts are not ready; the loop still visits the
                // remaining slots rather than stopping at the first one.
                boolean notReady = false;

                int slot;
                int id;
                for (slot = 0; slot < 12; ++slot) {
                    if (check == 1) {
                        throw new IllegalStateException();
                    }
                    id = this.equipmentIds[slot];
                    // Kit entries (256 to 2047) resolve to definition id minus 256; a missing
                    // definition is skipped rather than counted as not ready.
                    if (this.isKit(id, -170299195)) {
                        if (check == 1) {
                            throw new IllegalStateException();
                        }
                        IdentityKitDefinition kit = this.getKitDef(id, 1904268142);
                        if (null != kit) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            if (!kit.isHeadReady((byte) -11)) {
                                if (check == 1) {
                                    throw new IllegalStateException();
                                }
                                notReady = true;
                            }
                        }
                    }

                    // Item entries (2048 and up) are checked with the decoded gender and this
                    // slot's override, the same arguments used later to fetch the head model.
                    if (this.isItemId(id, -548629053)) {
                        if (check == 1) {
                            throw new IllegalStateException();
                        }
                        TextureOverride override;
                        if (this.colorOverrides == null) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            override = null;
                        } else {
                            override = this.colorOverrides[slot];
                        }
                        if (!this.getItemDefinition(id, -1073429560).isHeadReady(-526446761 * this.gender, override, 1325737811)) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            notReady = true;
                        }
                    }
                }

                // Returning null instead of a partial head keeps half-loaded models from callers;
                // nothing is cached here, so the next call simply repeats both passes.
                if (notReady) {
                    if (check == 1) {
                        throw new IllegalStateException();
                    }
                    return null;
                } else {
                    // Room for one part per slot. Empty slots (0), values below 256 such as the
                    // jaw marker 1, and kits or items that return no head model contribute
                    // nothing, and count tells ModelData how many entries are filled.
                    ModelData[] parts = new ModelData[12];
                    int count = 0;

                    for (slot = 0; slot < 12; ++slot) {
                        if (check == 1) {
                            throw new IllegalStateException();
                        }
                        id = this.equipmentIds[slot];
                        if (this.isKit(id, -678092450)) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            IdentityKitDefinition kit = this.getKitDef(id, 574345864);
                            ModelData part = null;
                            if (null != kit) {
                                if (check == 1) {
                                    throw new IllegalStateException();
                                }
                                part = kit.getHeadModel((byte) -45);
                            }

                            if (part != null) {
                                if (check == 1) {
                                    throw new IllegalStateException();
                                }
                                parts[count++] = part;
                            }
                        }

                        if (this.isItemId(id, -1619030435)) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            TextureOverride override;
                            if (this.colorOverrides == null) {
                                if (check == 1) {
                                    throw new IllegalStateException();
                                }
                                override = null;
                            } else {
                                override = this.colorOverrides[slot];
                            }
                            ModelData part = this.getItemDefinition(id, -1373271915).getHeadModel(-526446761 * this.gender, override, -1584571808);
                            if (part != null) {
                                if (check == 1) {
                                    throw new IllegalStateException();
                                }
                                parts[count++] = part;
                            }
                        }
                    }

                    // Merges only the first count parts; with count 0 the model has no parts, yet
                    // the recolor loop below still runs.
                    ModelData model = new ModelData(parts, count);
                    slot = 0;

                    // Five color channels. Example: colors[2] = 3 with colorPalettes[2] of length
                    // 8 replaces BaseColors.values[2] with colorPalettes[2][3]; if textures[2] has
                    // length 2, index 3 is out of its range and the texture swap for that channel
                    // is skipped.
                    while (slot < 5) {
                        if (check == 1) {
                            throw new IllegalStateException();
                        }

                        if (this.colors[slot] < colorPalettes[slot].length) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            EntryNameComparator.replaceShort(model, BaseColors.values[slot], colorPalettes[slot][this.colors[slot]]);
                        }

                        if (this.colors[slot] < textures[slot].length) {
                            if (check == 1) {
                                throw new IllegalStateException();
                            }
                            EntryNameComparator.replaceShort(model, textureTargets[slot], textures[slot][this.colors[slot]]);
                        }

                        ++slot;
                    }

                    return model;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as an override array shorter than twelve, is rethrown
            // through ErrorWrapper with a method label attached.
            throw ErrorWrapper.wrapWithContext(e, "oz.aa(" + ')');
        }
    }

    /**
     * Same head-model assembly as buildModel, without the check argument or exception wrapping, so
     * runtime failures propagate as they are.
     */
    ModelData buildModelAlt() {
        if (-1 != -2061213481 * this.transformedNpcId) {
            // The NPC id is decoded with the same multiplier as the test above.
            return KeyCodeUtils.loadDefinition(this.transformedNpcId * -2061213481, -1540578180).getHeadModel(null, (byte) 1);
        }
        boolean notReady = false;
        for (int slot = 0; slot < 12; slot++) {
            int id = this.equipmentIds[slot];
            if (this.isKit(id, -2065845714)) {
                IdentityKitDefinition kit = this.getKitDef(id, 227609597);
                if (null != kit && !kit.isHeadReady((byte) -17)) {
                    notReady = true;
                }
            }
            if (this.isItemId(id, -162739391)) {
                // A null override array means no slot has overrides; a non-null one needs at least
                // twelve entries, because slot indexes it directly.
                TextureOverride override = this.colorOverrides == null ? null : this.colorOverrides[slot];
                if (!this.getItemDefinition(id, -2009491710).isHeadReady(-526446761 * this.gender, override, 1325737811)) {
                    notReady = true;
                }
            }
        }
        if (notReady) {
            return null;
        }
        ModelData[] parts = new ModelData[12];
        int count = 0;
        for (int slot = 0; slot < 12; slot++) {
            int id = this.equipmentIds[slot];
            if (this.isKit(id, 782348916)) {
                IdentityKitDefinition kit = this.getKitDef(id, 516106829);
                ModelData part = null;
                if (null != kit) {
                    part = kit.getHeadModel((byte) -58);
                }
                if (part != null) {
                    parts[count++] = part;
                }
            }
            if (this.isItemId(id, -617038462)) {
                TextureOverride override = this.colorOverrides == null ? null : this.colorOverrides[slot];
                // Gender here is decoded with the same multiplier as the readiness pass
                // above.
                ModelData part = this.getItemDefinition(id, -704932440).getHeadModel(-526446761 * this.gender, override, -1201638575);
                if (part != null) {
                    parts[count++] = part;
                }
            }
        }
        // Merges and recolors exactly as buildModel does; head models are neither lit nor cached
        // here.
        ModelData model = new ModelData(parts, count);
        for (int slot = 0; slot < 5; slot++) {
            if (this.colors[slot] < colorPalettes[slot].length) {
                EntryNameComparator.replaceShort(model, BaseColors.values[slot], colorPalettes[slot][this.colors[slot]]);
            }
            if (this.colors[slot] < textures[slot].length) {
                EntryNameComparator.replaceShort(model, textureTargets[slot], textures[slot][this.colors[slot]]);
            }
        }
        return model;
    }

    /**
     * Default table for a gender: each of the seven body parts gets the first selectable kit that
     * fits, and the other five slots stay 0 (empty). A part with no fitting kit also stays 0.
     */
    int[] newKitTable(int gender) {
        int[] kitIds = new int[12];

        for (int part = 0; part < 7; ++part) {
            assignKitSlot(gender, kitIds, part);
        }

        return kitIds;
    }

    /**
     * Identical to newKitTable.
     */
    int[] newKitTableAlt(int gender) {
        int[] kitIds = new int[12];

        for (int part = 0; part < 7; ++part) {
            assignKitSlot(gender, kitIds, part);
        }

        return kitIds;
    }

    /**
     * Scans kit definitions from index 0 upward and writes the first one that exists, is
     * selectable and fits both part and gender into that part's slot as index + 256; for example,
     * kit 17 becomes 273. When none qualifies the slot keeps its old value, which matters for
     * gender switches that put the jaw marker 1 there first.
     */
    static void assignKitSlot(int gender, int[] kitIds, int part) {
        // IdentityKitDefinition.count is stored multiplied and decoded inline; the scan stops at
        // the decoded count.
        for (int index = 0; index < -1901292413 * IdentityKitDefinition.count; ++index) {
            IdentityKitDefinition kit = IdentityKitDefinition.getDefinition(index);
            if (null != kit && !kit.nonSelectable && kit.fits(part, gender, -855719238)) {
                // slotByPart maps the seven body-part ids to equipment slot indexes. It is shared
                // and built on first use, so every reader repeats this lazy setup before indexing
                // it.
                if (null == KitPart.slotByPart) {
                    KitPart.slotByPart = new int[7];
                    KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                    KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                    KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                    KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                    KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                    KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                    KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                }
                kitIds[KitPart.slotByPart[part]] = index + 256;
                break;
            }
        }

    }

    /**
     * Re-applies the current tables through setLayers; with non-null tables the only effect is
     * reassigning the same arrays and recomputing the hash.
     */
    void reloadLayersAlt() {
        this.setLayers(this.bodyKitIds, this.equipmentIds, this.colors, -526446761 * this.gender, this.transformedNpcId * -2061213481, (byte) 67);
    }

    /**
     * Returns the live array, not a copy; changes to it need setHash before model caching sees
     * them.
     */
    public int[] getEquipmentIds() {
        return this.equipmentIds;
    }

    /**
     * Overrides and forceCache are stored before setLayers, so the hash it computes already
     * includes the new overrides and the eviction choice sees the new forceCache value.
     */
    public void setAppearanceAlt(int[] kitIds, int[] equipment, TextureOverride[] colorOverrides, boolean forceCache, int[] colors, int gender, int npcId, int bodyType) {
        this.colorOverrides = colorOverrides;
        this.forceCache = forceCache;
        this.bodyType = 1068968627 * bodyType;
        this.setLayers(kitIds, equipment, colors, gender, npcId, (byte) -59);
    }

    /**
     * Same as setAppearanceAlt, including the bodyType multiplier.
     */
    public void setAppearanceFull(int[] kitIds, int[] equipment, TextureOverride[] colorOverrides, boolean forceCache, int[] colors, int gender, int npcId, int bodyType) {
        this.colorOverrides = colorOverrides;
        this.forceCache = forceCache;
        this.bodyType = bodyType * 1068968627;
        this.setLayers(kitIds, equipment, colors, gender, npcId, (byte) 13);
    }

    public void setAppearanceBase(int[] kitIds, int[] equipment, TextureOverride[] colorOverrides, boolean forceCache, int[] colors, int gender, int npcId, int bodyType) {
        this.colorOverrides = colorOverrides;
        this.forceCache = forceCache;
        this.bodyType = bodyType * -1421979225;
        this.setLayers(kitIds, equipment, colors, gender, npcId, (byte) -20);
    }

    public void setAppearanceScaled(int[] kitIds, int[] equipment, TextureOverride[] colorOverrides, boolean forceCache, int[] colors, int gender, int npcId, int bodyType) {
        this.colorOverrides = colorOverrides;
        this.forceCache = forceCache;
        this.bodyType = bodyType * 563981483;
        this.setLayers(kitIds, equipment, colors, gender, npcId, (byte) -73);
    }

    /**
     * Static form of the appearance setters: it stores overrides and forceCache first, encodes
     * bodyType, then hands the tables to setLayers, which fills null tables with defaults and
     * rehashes. The copy constructor goes through here.
     */
    public static void setAppearanceStatic(PlayerAppearance appearance, int[] kitIds, int[] equipment, TextureOverride[] overrides, boolean forceCache, int[] colors, int gender, int npcId, int bodyType, byte check) {
        if (appearance == null) {
            appearance.applyAppearance(kitIds, kitIds, overrides, forceCache, kitIds, gender, gender, gender, check);
        }
        try {
            appearance.colorOverrides = overrides;
            appearance.forceCache = forceCache;
            appearance.bodyType = bodyType * 1068968627;
            appearance.setLayers(kitIds, equipment, colors, gender, npcId, (byte) 52);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.at(" + ')');
        }
    }

    public void applyAppearance(int[] kitIds, int[] equipment, TextureOverride[] overrides, boolean forceCache, int[] colors, int gender, int npcId, int encodedGender, byte check) {
        try {
            // Overrides and forceCache are set before setLayers for the same reason as in
            // setAppearanceAlt: its rehash reads both.
            this.colorOverrides = overrides;
            this.forceCache = forceCache;
            this.gender = encodedGender * 1068968627;
            this.setLayers(kitIds, equipment, colors, gender, npcId, (byte) 52);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.at(" + ')');
        }
    }

    /**
     * Item entries store id + 2048, so an entry of 2148 loads item 100.
     */
    ItemDef itemDefFromId(int id) {
        return ItemLoader.loadObjectDef(id - ITEM_OFFSET, 1236211482);
    }

    /**
     * Steps the kit in one body part's slot to the previous or next selectable kit that fits the
     * current gender, wrapping at both ends, then rehashes without reload. An empty slot (0) is
     * left alone. The check argument throws IllegalStateException when it is at most -371199845;
     * larger values run normally.
     */
    public void cycleKitWithLoop(int part, boolean isEndSide, int check) {
        try {
            if (null == KitPart.slotByPart) {
                if (check <= -371199845) {
                    throw new IllegalStateException();
                }
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int kitIndex = this.equipmentIds[KitPart.slotByPart[part]];
            if (0 == kitIndex) {
                return;
            }

            // Turns the slot entry into a definition index; for example, 265 becomes 9.
            kitIndex -= 256;

            // The search ends only on a fitting kit; if the current kit fits, one full lap returns
            // to it. Example with 10 definitions: going forward from 9 wraps to 0, and going back
            // from 0 wraps to 9.
            while (true) {
                if (!isEndSide) {
                    --kitIndex;
                    if (kitIndex < 0) {
                        if (check <= -371199845) {
                            throw new IllegalStateException();
                        }
                        kitIndex = IdentityKitDefinition.count * -1901292413 - 1;
                    }
                } else {
                    ++kitIndex;
                    if (kitIndex >= -1901292413 * IdentityKitDefinition.count) {
                        if (check <= -371199845) {
                            throw new IllegalStateException();
                        }
                        kitIndex = 0;
                    }
                }

                IdentityKitDefinition kit = IdentityKitDefinition.getDefinition(kitIndex);
                if (kit != null) {
                    if (check <= -371199845) {
                        throw new IllegalStateException();
                    }
                    if (!kit.nonSelectable) {
                        if (check <= -371199845) {
                            throw new IllegalStateException();
                        }
                        if (kit.fits(part, -526446761 * this.gender, -1441710592)) {
                            if (check <= -371199845) {
                                throw new IllegalStateException();
                            }
                            // Second lazy setup; the table was already built above, so this runs
                            // only if it has become null since.
                            if (KitPart.slotByPart == null) {
                                KitPart.slotByPart = new int[7];
                                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                                KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                            }
                            // Writes the new kit back in kit encoding and rehashes. There is no
                            // reload, so bodyKitIds is untouched and the new kit does not become
                            // the gender default.
                            this.equipmentIds[KitPart.slotByPart[part]] = kitIndex + 256;
                            this.recomputeHash(-1164517325);
                            return;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.aq(" + ')');
        }
    }

    /**
     * Changes one color channel and re-runs setLayers with the current tables, which recomputes
     * the hash so the next getModel builds a recolored model. The value is not range-checked; an
     * index past the palette just skips that channel's recolor.
     */
    public void setColorIndex(int index, int value) {
        this.colors[index] = value;
        this.reload(181068377);
    }

    /**
     * Same as setColorIndex; check is ignored, and failures are wrapped with context.
     */
    public void setColor(int index, int value, int check) {
        try {
            this.colors[index] = value;
            this.reload(-2061849913);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ay(" + ')');
        }
    }

    /**
     * Switching gender here discards both tables: setLayers receives null for kits and equipment
     * and rebuilds both from the new gender's default kits, while the NPC transform is cleared to
     * -1. Colors are kept. Nothing happens when the gender is already equal.
     */
    public void setGenderWithDefaults(int gender, int check) {
        try {
            if (this.gender * -526446761 == gender) {
                return;
            }
            this.setLayers(null, null, this.colors, gender, -1, (byte) 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.as(" + ')');
        }
    }

    /**
     * Equips an item: loads its definition, stores itemId + 2048 in its primary wear slot, and
     * empties the optional second and third slots it covers (-1 means none). Example: item 1000
     * worn at slot 4 with a second position of 6 gives slot 4 = 3048 and slot 6 = 0. It ends with
     * reload, which rehashes.
     */
    public void setKitSlot(int itemId) {
        ItemDef item = ItemLoader.loadObjectDef(itemId, -302141334);
        this.equipmentIds[item.wearPos * 1067819619] = itemId + ITEM_OFFSET;
        if (-1 != item.wearPos2 * -2128541913) {
            this.equipmentIds[-2128541913 * item.wearPos2] = 0;
        }

        if (-1 != 1815638765 * item.wearPos3) {
            this.equipmentIds[item.wearPos3 * 1815638765] = 0;
        }

        this.reload(-1456602952);
    }

    boolean isKitTransformed() {
        if (this.isItemId(this.equipmentIds[0], -1981473721)) {
            ItemDef item = this.getItemDefinition(this.equipmentIds[0], -1692166881);
            return EquipSlot.JAW.index * -2114137589 != 418857433 * item.wearPos2 && -1425332186 * item.wearPos3 != -2114137589 * EquipSlot.JAW.index;
        } else {
            return false;
        }
    }

    boolean isKitTransformedOther() {
        if (this.isItemId(this.equipmentIds[0], -1790388529)) {
            ItemDef item = this.getItemDefinition(this.equipmentIds[0], -766387902);
            return EquipSlot.JAW.index * -2114137589 != -2128541913 * item.wearPos2 && -49783782 * item.wearPos3 != -2114137589 * EquipSlot.JAW.index;
        } else {
            return false;
        }
    }

    /**
     * Same test as headItemLeavesJaw, without its check argument or wrapping.
     */
    boolean isKitTransformedAlt() {
        if (this.isItemId(this.equipmentIds[0], -778322943)) {
            ItemDef item = this.getItemDefinition(this.equipmentIds[0], 64042588);
            return EquipSlot.JAW.index * -2114137589 != -2128541913 * item.wearPos2 && 1815638765 * item.wearPos3 != EquipSlot.JAW.index * -2114137589;
        } else {
            return false;
        }
    }

    /**
     * Serialises in a fixed order: the decoded gender byte, then seven shorts in body-part order
     * (not slot order), each -1 for an empty slot or entry - 256 otherwise, then five color bytes.
     * A kit entry of 265 goes out as 9, and an item entry of 2148 goes out as 1892.
     */
    public void writeEquipmentTo(PacketBuffer buffer) {
        buffer.writeByte(-526446761 * this.gender, (byte) -1);

        int index;
        // Body-part index 0 to 6 goes through slotByPart to find the equipment slot that is read.
        for (index = 0; index < 7; ++index) {
            if (null == KitPart.slotByPart) {
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = -2114137589 * EquipSlot.JAW.index;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[-1908966999 * KitPart.ARMS.id] = EquipSlot.ARMS.index * -2114137589;
                KitPart.slotByPart[-1908966999 * KitPart.HANDS.id] = -2114137589 * EquipSlot.HANDS.index;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int value = this.equipmentIds[KitPart.slotByPart[index]];
            if (value == 0) {
                buffer.writeShort(-1, -421287028);
            } else {
                // The value subtracted here is the kit offset used by writeAppearance.
                buffer.writeShort(value - 256, 1675890494);
            }
        }

        for (index = 0; index < 5; ++index) {
            buffer.writeByte(this.colors[index], (byte) -56);
        }

    }

    /**
     * Same wire layout as writeEquipmentTo.
     */
    public void writeColorsTo(PacketBuffer buffer) {
        buffer.writeByte(gender * -526446761, (byte) -19);

        int index;
        for (index = 0; index < 7; ++index) {
            if (null == KitPart.slotByPart) {
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = -2114137589 * EquipSlot.HAIR.index;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                KitPart.slotByPart[-1908966999 * KitPart.HANDS.id] = -2114137589 * EquipSlot.HANDS.index;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int value = equipmentIds[KitPart.slotByPart[index]];
            if (value == 0) {
                buffer.writeShort(-1, 718680907);
            } else {
                buffer.writeShort(value - 256, 1762451477);
            }
        }

        for (index = 0; index < 5; ++index) {
            buffer.writeByte(colors[index], (byte) -39);
        }

    }

    /**
     * Decoded NPC id; -1 when no transform is active.
     */
    public int getTransformedNpcId() {
        return transformedNpcId * -2061213481;
    }

    /**
     * True only when slot 0 holds an item whose second and third wear positions both differ from
     * the jaw slot, that is, the head item does not claim the jaw. A kit or an empty slot 0 gives
     * false. check throws only at -1537519505.
     */
    boolean headItemLeavesJaw(int check) {
        try {
            if (this.isItemId(this.equipmentIds[0], -1472866836)) {
                if (check == -1537519505) {
                    throw new IllegalStateException();
                }
                ItemDef item = this.getItemDefinition(this.equipmentIds[0], -1341497924);
                if (EquipSlot.JAW.index * -2114137589 != -2128541913 * item.wearPos2) {
                    if (check == -1537519505) {
                        throw new IllegalStateException();
                    }
                    if (1815638765 * item.wearPos3 != -2114137589 * EquipSlot.JAW.index) {
                        if (check == -1537519505) {
                            throw new IllegalStateException();
                        }
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ae(" + ')');
        }
    }

    /**
     * Recomputes the hash as a table-driven CRC64 over, in order: the twelve equipment entries
     * (four bytes each, high byte first), each override's recolor and texture values (two bytes
     * each), the low byte of each of the five colors, and the low byte of gender. Each step
     * multiplies the stored value by 8189501649223314449L, applies the table update, and
     * multiplies the result by -3938639531752028943L before storing it.
     */
    void rehash() {
        // The key the current model was cached under, kept so it can be evicted if the appearance
        // changed.
        long previous = 8189501649223314449L * this.hash;
        long[] table = PacketBuffer.CRC64_TABLE;
        this.hash = 3938639531752028943L;

        int index;
        int value;
        for (index = 0; index < 12; ++index) {
            // Equipment entries go in big-endian; for 3048 the bytes are 0, 0, 11, 232.
            value = this.equipmentIds[index] >> 24 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] >> 16 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] >> 8 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
        }

        if (null != this.colorOverrides) {
            for (index = 0; index < this.colorOverrides.length; ++index) {
                if (this.colorOverrides[index] != null) {
                    if (null != this.colorOverrides[index].recolorsTo) {
                        for (value = 0; value < this.colorOverrides[index].recolorsTo.length; ++value) {
                            // Each recolor value contributes value >> 8 and then value, and only
                            // the low eight bits of each reach the table index through the & 255.
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value] >> 8) & 255L)]) * -3938639531752028943L;
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value]) & 255L)]) * -3938639531752028943L;
                        }
                    }

                    if (null != this.colorOverrides[index].textureReplacements) {
                        for (value = 0; value < this.colorOverrides[index].textureReplacements.length; ++value) {
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value] >> 8) & 255L)]) * -3938639531752028943L;
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value]) & 255L)]) * -3938639531752028943L;
                        }
                    }
                }
            }
        }

        for (index = 0; index < 5; ++index) {
            // Only the low byte of each color index affects the hash, so indexes 1 and 257 hash
            // alike.
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colors[index]) & 255L)]) * -3938639531752028943L;
        }

        this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ -526446761 * this.gender) & 255L)]) * -3938639531752028943L;
        // Evicts the old model when a previous key existed and the hash changed, or whenever
        // forceCache is set; an unchanged hash keeps its model for reuse. A previous value of 0
        // counts as no previous key.
        if (0L != previous && this.hash * 8189501649223314449L != previous || this.forceCache) {
            modelCache.remove(previous);
        }
    }

    /**
     * Moves one color channel to the previous or next allowed index, wrapping over the palette
     * length and skipping indexes that ColorRules rejects, then rehashes. Example: palette length
     * 4, current 3, forward gives 4, which wraps to 0; if 0 is not allowed it tries 1. The search
     * ends only on an allowed index.
     */
    public void cycleColorAlt(int index, boolean isEndSide) {
        short[] palette = colorPalettes[index];
        int colorIndex = colors[index];
        if (!isEndSide) {
            do {
                --colorIndex;
                if (colorIndex < 0) {
                    colorIndex = palette.length - 1;
                }

            } while (!ColorRules.isAllowed(index, colorIndex, (byte) 45));
        } else {
            do {
                ++colorIndex;
                if (colorIndex >= palette.length) {
                    colorIndex = 0;
                }

            } while (!ColorRules.isAllowed(index, colorIndex, (byte) 34));
        }

        colors[index] = colorIndex;
        recomputeHash(-1164517325);
    }

    /**
     * Same as cycleColorAlt, written with explicit loops and the palette length read once.
     */
    public void cycleColor(int index, boolean isEndSide) {
        int max = colorPalettes[index].length;
        int colorIndex = colors[index];
        if (!isEndSide) {
            while (true) {
                --colorIndex;
                if (colorIndex < 0) {
                    colorIndex = max - 1;
                }

                if (ColorRules.isAllowed(index, colorIndex, (byte) 27)) {
                    break;
                }
            }
        } else {
            while (true) {
                ++colorIndex;
                if (colorIndex >= max) {
                    colorIndex = 0;
                }

                if (ColorRules.isAllowed(index, colorIndex, (byte) 55)) {
                    break;
                }
            }
        }

        colors[index] = colorIndex;
        recomputeHash(-1164517325);
    }

    /**
     * Same CRC input order and eviction rule as rehash.
     */
    void updateHash() {
        long previous = 8189501649223314449L * this.hash;
        long[] table = PacketBuffer.CRC64_TABLE;
        this.hash = 3938639531752028943L;

        int index;
        int value;
        for (index = 0; index < 12; ++index) {
            value = this.equipmentIds[index] >> 24 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] >> 16 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] >> 8 & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            value = this.equipmentIds[index] & 255;
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
        }

        if (null != this.colorOverrides) {
            for (index = 0; index < this.colorOverrides.length; ++index) {
                if (this.colorOverrides[index] != null) {
                    if (null != this.colorOverrides[index].recolorsTo) {
                        for (value = 0; value < this.colorOverrides[index].recolorsTo.length; ++value) {
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value] >> 8) & 255L)]) * -3938639531752028943L;
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value]) & 255L)]) * -3938639531752028943L;
                        }
                    }

                    if (null != this.colorOverrides[index].textureReplacements) {
                        for (value = 0; value < this.colorOverrides[index].textureReplacements.length; ++value) {
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value] >> 8) & 255L)]) * -3938639531752028943L;
                            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value]) & 255L)]) * -3938639531752028943L;
                        }
                    }
                }
            }
        }

        for (index = 0; index < 5; ++index) {
            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colors[index]) & 255L)]) * -3938639531752028943L;
        }

        this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ -526446761 * this.gender) & 255L)]) * -3938639531752028943L;
        if (0L != previous && this.hash * 8189501649223314449L != previous || this.forceCache) {
            modelCache.remove(previous);
        }
    }

    /**
     * Same wire layout as writeEquipmentTo.
     */
    public void writeAppearanceTo(PacketBuffer buffer) {
        buffer.writeByte(-526446761 * this.gender, (byte) -1);

        int index;
        for (index = 0; index < 7; ++index) {
            if (null == KitPart.slotByPart) {
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = -2114137589 * EquipSlot.JAW.index;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int value = this.equipmentIds[KitPart.slotByPart[index]];
            if (value == 0) {
                buffer.writeShort(-1, -44847019);
            } else {
                buffer.writeShort(value - 256, 1294413991);
            }
        }

        for (index = 0; index < 5; ++index) {
            buffer.writeByte(this.colors[index], (byte) -90);
        }

    }

    /**
     * Returns the live override array; TextureOverride[] is returned where ColorTextureOverride[]
     * is expected, which the language allows only because TextureOverride is a subtype.
     */
    public ColorTextureOverride[] getColorTextureOverrides() {
        return this.colorOverrides;
    }

    /**
     * Live array; changing it directly needs setHash afterwards, or getModel keeps serving the
     * model cached under the old hash.
     */
    public int[] getColors() {
        return this.colors;
    }

    /**
     * Empties both shared caches and restarts id assignment from 0, so ids issued afterwards start
     * again from the beginning.
     */
    public static void clearCaches() {
        modelCache.clear();
        lookupCache.clear((byte) 0);
        idCounter = 0;
    }

    /**
     * Re-runs setLayers with the current tables and the decoded gender and NPC id; with non-null
     * tables it only reassigns the same arrays and recomputes the hash. check is ignored.
     */
    void reload(int check) {
        try {
            this.setLayers(this.bodyKitIds, this.equipmentIds, this.colors, -526446761 * this.gender, this.transformedNpcId * -2061213481, (byte) 69);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.an(" + ')');
        }
    }

    /**
     * Public way to rehash after the live arrays were changed directly.
     */
    public void setHash() {
        this.recomputeHash(-1164517325);
    }

    /**
     * True for kit entries, from 256 inclusive to 2048 exclusive; 0 (empty) and the jaw marker 1
     * are neither kit nor item. A check of -739220254 throws when id is at least 256.
     */
    boolean isKit(int id, int check) {
        try {
            if (id >= 256) {
                if (check == -739220254) {
                    throw new IllegalStateException();
                }
                if (id < ITEM_OFFSET) {
                    if (check == -739220254) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ag(" + ')');
        }
    }

    /**
     * Same range test as isKit, without the check argument.
     */
    boolean inKitRange(int id) {
        return id >= 256 && id < ITEM_OFFSET;
    }

    boolean inKitRangeAlt(int id) {
        return id >= 1795893258 && id < ITEM_OFFSET;
    }

    /**
     * Item test: 2048 and above.
     */
    boolean hasItemOffset(int id) {
        return id >= ITEM_OFFSET;
    }

    /**
     * Same as hasItemOffset.
     */
    boolean exceedsItemOffset(int id) {
        return id >= ITEM_OFFSET;
    }

    /**
     * Leaves every table null; setLayers or a setter must run before any model, hash or write
     * method, since all of them index the arrays.
     */
    public PlayerAppearance() {
    }

    /**
     * Changes gender, rebuilds kit slots, then reloads. Returning to defaultGender copies each kit
     * slot back from bodyKitIds; any other gender replaces each kit slot with the first kit that
     * fits it. Item slots stay as they are in both cases. check must be 1: any other value throws
     * once the gender differs, and with an unchanged gender the call only stores it and reloads.
     */
    public void setGenderAndKitIdx(int defaultGender, int newGender, byte check) {
        try {
            boolean changed;
            if (this.gender * -526446761 != newGender) {
                if (check != 1) {
                    throw new IllegalStateException();
                }
                changed = true;
            } else {
                changed = false;
            }
            // Stored before the branch, so the comparison with defaultGender, kit fitting and the
            // later reload all see the new value.
            this.gender = -1018868633 * newGender;
            if (changed) {
                if (check != 1) {
                    return;
                }
                if (defaultGender == -526446761 * this.gender) {
                    if (check != 1) {
                        throw new IllegalStateException();
                    }
                    for (int part = 0; part < 7; ++part) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }
                        if (null == KitPart.slotByPart) {
                            if (check != 1) {
                                return;
                            }
                            KitPart.slotByPart = new int[7];
                            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                            KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                        }
                        int slot = KitPart.slotByPart[part];
                        // Only entries above 0 and below 2048 are restored, so empty slots and
                        // items stay; the jaw marker 1 also qualifies, so a jaw blanked by an
                        // earlier switch gets its default back.
                        if (this.equipmentIds[slot] > 0 && this.equipmentIds[slot] < ITEM_OFFSET) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }
                            this.equipmentIds[slot] = this.bodyKitIds[slot];
                        }
                    }
                } else {
                    // Helmet-like items in slot 0 keep the jaw slot unless headItemLeavesJaw says
                    // they leave it free; then the jaw slot is emptied (1).
                    if (this.equipmentIds[0] >= ITEM_OFFSET) {
                        if (check != 1) {
                            return;
                        }
                        if (this.headItemLeavesJaw(-889709097)) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }
                            this.equipmentIds[-2114137589 * EquipSlot.JAW.index] = 1;
                        }
                    } else {
                        this.equipmentIds[-2114137589 * EquipSlot.JAW.index] = 1;
                    }

                    // When the jaw was set to 1 above, that value lies between 0 and 2048, so this
                    // loop picks it up and refills it with a fitting kit like the other kit slots.
                    // If no kit fits, the 1 remains.
                    for (int part = 0; part < 7; ++part) {
                        if (check != 1) {
                            throw new IllegalStateException();
                        }
                        if (KitPart.slotByPart == null) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }
                            KitPart.slotByPart = new int[7];
                            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                            KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                        }
                        int slot = KitPart.slotByPart[part];
                        if (this.equipmentIds[slot] > 0) {
                            if (check != 1) {
                                throw new IllegalStateException();
                            }
                            if (this.equipmentIds[slot] < ITEM_OFFSET) {
                                if (check != 1) {
                                    throw new IllegalStateException();
                                }
                                assignKitSlot(newGender, this.equipmentIds, part);
                            }
                        }
                    }
                }
            }

            // Reload runs even when the gender did not change, so the hash is recomputed either
            // way.
            this.reload(-65586011);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ar(" + ')');
        }
    }

    /**
     * Decoded gender; isFemale treats 1 as female.
     */
    public int getGender() {
        return this.gender * -526446761;
    }

    public boolean isFemale() {
        return this.getGender() == 1;
    }

    /**
     * Maps a KitType to its slot and returns the kit definition id, or -1 for an empty slot, the
     * jaw marker or an item. Example: entry 265 gives 9; 2148 gives -1.
     */
    public int getKitId(KitType kitType) {
        int i = this.getEquipmentIds()[kitType.getIndex()];

        if (i >= ITEM_OFFSET || i < kitIdOffset) {
            return -1;
        }

        return i - kitIdOffset;
    }

    /**
     * Returns the item id in that slot, or -1 for anything below 2048. Example: 2148 gives 100;
     * 265 gives -1.
     */
    public int getEquipmentId(KitType kitType) {
        int i = this.getEquipmentIds()[kitType.getIndex()];

        if (i < ITEM_OFFSET) {
            return -1;
        }

        return i - ITEM_OFFSET;
    }

    /**
     * Strips the item offset before loading; check is ignored.
     */
    ItemDef getItemDefinition(int id, int check) {
        try {
            return ItemLoader.loadObjectDef(id - ITEM_OFFSET, -235193466);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ab(" + ')');
        }
    }

    /**
     * Item test; the comparison itself cannot throw, and check is ignored.
     */
    boolean isItemId(int id, int check) {
        try {
            return id >= ITEM_OFFSET;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ah(" + ')');
        }
    }

    /**
     * Converts a value that carries a 512 base into an item entry: the result is value + 1536.
     * Example: 612 becomes 2148, which is item 100.
     */
    int toItemIndex(int kitId) {
        return ITEM_OFFSET + (kitId - 512);
    }

    /**
     * Kit entry to definition index, entry - 256; getKitDefA and getKitDefC are identical.
     */
    IdentityKitDefinition getKitDefB(int id) {
        return IdentityKitDefinition.getDefinition(id - 256);
    }

    IdentityKitDefinition getKitDefA(int id) {
        return IdentityKitDefinition.getDefinition(id - 256);
    }

    IdentityKitDefinition getKitDefC(int id) {
        return IdentityKitDefinition.getDefinition(id - 256);
    }

    /**
     * Same conversion as getKitDefB, with failures wrapped with context; check is ignored.
     */
    IdentityKitDefinition getKitDef(int id, int check) {
        try {
            return IdentityKitDefinition.getDefinition(id - 256);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.av(" + ')');
        }
    }

    /**
     * The hash update the setters call, with the same CRC input order as rehash. check must be
     * -1164517325; any other value returns right after the seed is stored, leaving hash at the
     * seed and the old model in the cache.
     */
    void recomputeHash(int check) {
        try {
            long previous = 8189501649223314449L * this.hash;
            long[] table = PacketBuffer.CRC64_TABLE;
            this.hash = 3938639531752028943L;

            int index;
            int value;
            for (index = 0; index < 12; ++index) {
                if (check != -1164517325) {
                    return;
                }
                value = this.equipmentIds[index] >> 24 & 255;
                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
                value = this.equipmentIds[index] >> 16 & 255;
                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
                value = this.equipmentIds[index] >> 8 & 255;
                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
                value = this.equipmentIds[index] & 255;
                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ value) & 255L)]) * -3938639531752028943L;
            }

            if (null != this.colorOverrides) {
                if (check != -1164517325) {
                    throw new IllegalStateException();
                }

                for (index = 0; index < this.colorOverrides.length; ++index) {
                    if (check != -1164517325) {
                        return;
                    }

                    if (this.colorOverrides[index] != null) {
                        if (null != this.colorOverrides[index].recolorsTo) {
                            if (check != -1164517325) {
                                throw new IllegalStateException();
                            }

                            for (value = 0; value < this.colorOverrides[index].recolorsTo.length; ++value) {
                                if (check != -1164517325) {
                                    return;
                                }

                                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value] >> 8) & 255L)]) * -3938639531752028943L;
                                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].recolorsTo[value]) & 255L)]) * -3938639531752028943L;
                            }
                        }

                        if (null != this.colorOverrides[index].textureReplacements) {
                            if (check != -1164517325) {
                                throw new IllegalStateException();
                            }

                            for (value = 0; value < this.colorOverrides[index].textureReplacements.length; ++value) {
                                if (check != -1164517325) {
                                    throw new IllegalStateException();
                                }

                                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value] >> 8) & 255L)]) * -3938639531752028943L;
                                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colorOverrides[index].textureReplacements[value]) & 255L)]) * -3938639531752028943L;
                            }
                        }
                    }
                }
            }

            for (index = 0; index < 5; ++index) {
                if (check != -1164517325) {
                    throw new IllegalStateException();
                }

                this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ this.colors[index]) & 255L)]) * -3938639531752028943L;
            }

            this.hash = (this.hash * 8189501649223314449L >>> 8 ^ table[(int) ((this.hash * 8189501649223314449L ^ -526446761 * this.gender) & 255L)]) * -3938639531752028943L;
            // Eviction: a changed hash with an existing key removes the old model and stops;
            // otherwise forceCache alone decides, which also covers a first hash where previous
            // was 0.
            if (0L != previous) {
                if (check != -1164517325) {
                    return;
                }

                if (this.hash * 8189501649223314449L != previous) {
                    modelCache.remove(previous);
                    return;
                }

                if (check != -1164517325) {
                    throw new IllegalStateException();
                }
            }

            if (!forceCache) {
                return;
            }

            if (check != -1164517325) {
                return;
            }

            modelCache.remove(previous);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.au(" + ')');
        }
    }

    /**
     * Same as reload, without the wrapping.
     */
    void reloadLayers() {
        this.setLayers(this.bodyKitIds, this.equipmentIds, this.colors, -526446761 * this.gender, this.transformedNpcId * -2061213481, (byte) -78);
    }

    /**
     * Central setter. Null kit or equipment tables are replaced by fresh default tables for the
     * given gender, built separately so the two never share one array; non-null arrays are stored
     * as given, not copied. Gender and NPC id are encoded, and the hash is recomputed last so it
     * covers every new value. A check of 2 throws when a table is null.
     */
    public void setLayers(int[] kitIds, int[] equipment, int[] colors, int gender, int npcId, byte check) {
        try {
            int[] defaults;
            if (null == kitIds) {
                if (check == 2) {
                    throw new IllegalStateException();
                }

                defaults = createKitIdsStatic(this, gender, -1208722266);
                kitIds = defaults;
            }

            if (null == equipment) {
                if (check == 2) {
                    throw new IllegalStateException();
                }

                defaults = createKitIdsStatic(this, gender, -1920227243);
                equipment = defaults;
            }

            this.bodyKitIds = kitIds;
            this.equipmentIds = equipment;
            this.colors = colors;
            this.gender = -1018868633 * gender;
            this.transformedNpcId = npcId * 576623335;
            this.recomputeHash(-1164517325);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ac(" + ')');
        }
    }

    /**
     * Same as setLayers, without the check argument or wrapping.
     */
    public void setKitIdsBase(int[] kitIds, int[] equipment, int[] colors, int gender, int npcId) {
        if (null == kitIds) {
            kitIds = createKitIdsStatic(this, gender, 1521406671);
        }

        if (null == equipment) {
            equipment = createKitIdsStatic(this, gender, -1319486357);
        }

        this.bodyKitIds = kitIds;
        this.equipmentIds = equipment;
        this.colors = colors;
        this.gender = -1018868633 * gender;
        this.transformedNpcId = npcId * 576623335;
        recomputeHash(-1164517325);
    }

    /**
     * Same as clearCaches.
     */
    public static void flushCaches() {
        modelCache.clear();
        lookupCache.clear((byte) 0);
        idCounter = 0;
    }

    /**
     * Same as setLayers, without the check argument or wrapping.
     */
    public void setKitIds(int[] bodyKitIds, int[] equipmentIds, int[] colors, int gender, int npcId) {
        if (null == bodyKitIds) {
            bodyKitIds = createKitIdsStatic(this, gender, -1325614610);
        }

        if (null == equipmentIds) {
            equipmentIds = createKitIdsStatic(this, gender, -996807555);
        }

        this.bodyKitIds = bodyKitIds;
        this.equipmentIds = equipmentIds;
        this.colors = colors;
        this.gender = -1018868633 * gender;
        this.transformedNpcId = npcId * 576623335;
        recomputeHash(-1164517325);
    }

    /**
     * Static form of the head-model builder; appearance must be non-null and its tables set.
     */
    public static ModelData buildModelFor(PlayerAppearance appearance) {
        if (-1 != appearance.transformedNpcId * -2061213481) {
            return KeyCodeUtils.loadDefinition(appearance.transformedNpcId * -2061213481, -263472352).getHeadModel(null, (byte) 1);
        } else {
            boolean notReady = false;

            int slot;
            int id;
            for (slot = 0; slot < 12; ++slot) {
                id = appearance.equipmentIds[slot];
                if (appearance.isKit(id, -1963494809)) {
                    IdentityKitDefinition kit = appearance.getKitDef(id, 1858882);
                    if (null != kit && !kit.isHeadReady((byte) -25)) {
                        notReady = true;
                    }
                }

                if (appearance.isItemId(id, -2074247009)) {
                    TextureOverride override = appearance.colorOverrides == null ? null : appearance.colorOverrides[slot];
                    if (!appearance.getItemDefinition(id, -2142808611).isHeadReady(-526446761 * appearance.gender, override, 1325737811)) {
                        notReady = true;
                    }
                }
            }

            if (notReady) {
                return null;
            } else {
                ModelData[] parts = new ModelData[12];
                int count = 0;

                for (slot = 0; slot < 12; ++slot) {
                    id = appearance.equipmentIds[slot];
                    if (appearance.isKit(id, -614875879)) {
                        IdentityKitDefinition kit = appearance.getKitDef(id, 1296726174);
                        ModelData part = null;
                        if (null != kit) {
                            part = kit.getHeadModel((byte) -92);
                        }

                        if (part != null) {
                            parts[count++] = part;
                        }
                    }

                    if (appearance.isItemId(id, -1896705574)) {
                        TextureOverride override = appearance.colorOverrides == null ? null : appearance.colorOverrides[slot];
                        ModelData part = appearance.getItemDefinition(id, 788062412).getHeadModel(appearance.gender * -526446761, override, -985373115);
                        if (part != null) {
                            parts[count++] = part;
                        }
                    }
                }

                ModelData model = new ModelData(parts, count);
                slot = 0;

                while (slot < 5) {

                    if (appearance.colors[slot] < colorPalettes[slot].length) {
                        EntryNameComparator.replaceShort(model, BaseColors.values[slot], colorPalettes[slot][appearance.colors[slot]]);
                    }

                    if (appearance.colors[slot] < textures[slot].length) {
                        EntryNameComparator.replaceShort(model, textureTargets[slot], textures[slot][appearance.colors[slot]]);
                    }

                    ++slot;
                }

                return model;
            }
        }
    }

    public static void equipItemStatic(PlayerAppearance appearance, int itemId, byte check) {
        if (appearance == null) {
            appearance.equipItemAlt(itemId, check);
            return;
        }
        try {
            // Same slot writes as setKitSlot, ending in reload. A check of 11 throws only when the
            // item has a third wear position.
            ItemDef item = ItemLoader.loadObjectDef(itemId, 943864377);
            appearance.equipmentIds[item.wearPos * 1067819619] = itemId + ITEM_OFFSET;
            if (-1 != item.wearPos2 * -2128541913) {
                appearance.equipmentIds[-2128541913 * item.wearPos2] = 0;
            }

            if (-1 != 1815638765 * item.wearPos3) {
                if (check == 11) {
                    throw new IllegalStateException();
                }

                appearance.equipmentIds[item.wearPos3 * 1815638765] = 0;
            }

            appearance.reload(-945054819);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ad(" + ')');
        }
    }

    /**
     * Equips an item like equipItemStatic, then rehashes without reload.
     */
    public void equipItemAlt(int itemId, byte check) {
        try {
            ItemDef item = ItemLoader.loadObjectDef(itemId, 943864377);
            this.equipmentIds[item.wearPos * 1067819619] = itemId + ITEM_OFFSET;
            if (-1 != item.wearPos2 * -2128541913) {
                this.equipmentIds[-2128541913 * item.wearPos2] = 0;
            }

            if (-1 != 1815638765 * item.wearPos3) {
                // A check of 11 throws only when the item covers a third slot, and by then the
                // first two slot writes have already been made.
                if (check == 11) {
                    throw new IllegalStateException();
                }

                this.equipmentIds[item.wearPos3 * 1815638765] = 0;
            }

            this.recomputeHash(-1164517325);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ad(" + ')');
        }
    }

    public void setKitIdsAlt(int[] kitIds, int[] equipment, int[] colors, int gender, int npcId) {
        if (null == kitIds) {
            kitIds = createKitIdsStatic(this, gender, -1154298370);
        }

        if (null == equipment) {
            equipment = createKitIdsStatic(this, gender, -447244869);
        }

        this.bodyKitIds = kitIds;
        this.equipmentIds = equipment;
        this.colors = colors;
        // Gender is encoded here with the same multiplier setLayers uses.
        this.gender = -1018868633 * gender;
        this.transformedNpcId = npcId * 576623335;
        recomputeHash(-1164517325);
    }

    /**
     * Finds a world point for a target and fills in its ground height. With a valid target id a
     * render config is chosen: positive ids are decoded and searched for among the spline's
     * actors, falling back to the selected one, while other ids map to index -id - 1. Without a
     * config, the point comes from x and y, converted to local sector units and projected through
     * the actor's holder if one exists. Finally y is set from tile heights.
     */
    static Vector3 createEntity(int targetId, int x, int y, int heightOffset, SplineExtrapolator spline, byte check) {
        try {
            Vector3 point = null;
            Actor actor = null;
            if (TargetIds.isValid(targetId, -974306976)) {
                if (check == 0) {
                    throw new IllegalStateException();
                }
                RenderConfig config;
                if (targetId > 0) {
                    int key = IdCodec.decode(targetId, (byte) 29);
                    Iterator iterator = spline.iterator();
                    Actor found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = spline.getSelectedAt(2034645193);
                            break;
                        }
                        if (check == 0) {
                            throw new IllegalStateException();
                        }

                        Actor candidate = (Actor) iterator.next();
                        // An actor whose objects table holds the decoded key owns the target; the
                        // first match wins.
                        if (NodeTable.getNodeStatic(candidate.objects, key) == null) {
                            continue;
                        }
                        if (check == 0) {
                            throw new IllegalStateException();
                        }
                        found = candidate;
                        break;
                    }

                    actor = found;
                    config = (RenderConfig) NodeTable.getNodeStatic(actor.objects, key);
                } else {
                    // Non-positive ids count down from -1: -1 is index 0 and -5 is index 4.
                    int index = -targetId - 1;
                    actor = Lookups.findEntry(index, spline, 1173117859);
                    config = actor.getConfig(index, (byte) -21);
                }

                if (null != config) {
                    Coord position = config.getPosition(actor, -1256856098);
                    Vector3 pooled;
                    // The pool is shared, so taking from it is synchronized; an empty pool
                    // allocates a new vector, otherwise the top entry is cleared and reused.
                    synchronized (Vector3.pool) {
                        if (0 == -275683013 * Vector3.poolSize) {
                            if (check == 0) {
                                throw new IllegalStateException();
                            }
                            pooled = new Vector3();
                        } else {
                            Vector3.clear(Vector3.pool[(Vector3.poolSize -= 1874954227) * -275683013], (byte) 85);
                            pooled = Vector3.pool[Vector3.poolSize * -275683013];
                        }
                    }

                    // Only x and z come from the config position; y is filled in below.
                    point = pooled;
                    point.x = position.x * 1526442279;
                    point.z = position.y * 1470369101;
                }
            }

            // Also reached when the target id is valid but no config was found.
            if (null == point) {
                if (check == 0) {
                    throw new IllegalStateException();
                }
                actor = spline.findViewAt(x, y, -172649369);
                // Converts world coordinates into the actor's local frame by subtracting its base.
                int localX = x - -1803587969 * actor.baseX;
                int localY = y - actor.baseY * 1957453421;
                LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(spline.getSelectedAt(1176785527).nodes, actor.id * 542989475);
                if (holder != null) {
                    if (check == 0) {
                        throw new IllegalStateException();
                    }
                    point = holder.project(Coord.toSectorUnits(localX, 1362396848), Coord.toSectorUnits(localY, 1362396848), -1880350523);
                } else {
                    point = Vector3.obtainXyz(Coord.toSectorUnits(localX, 1362396848), 0.0F, Coord.toSectorUnits(localY, 1362396848));
                }
            }

            Vector3 result = point;
            // heightOffset is passed through to the height lookup; if the actor is registered in
            // the shared scene data, the height at its holder's position there is added.
            int height = TileHeights.heightAt(actor, (int) point.x, (int) point.z, heightOffset, -745852708);
            LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(MapUtil2.sceneData.nodes, 542989475 * actor.id);
            if (null != holder) {
                if (check == 0) {
                    throw new IllegalStateException();
                }
                height += TileHeights.heightAt(MapUtil2.sceneData, holder.getX((short) 16562), holder.getY(955086849), holder.getLevel((byte) 0), -745852708);
            }

            result.y = height;
            // result and point are the same object, so the height written above is in the returned
            // vector.
            return point;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.aq(" + ')');
        }
    }

    /**
     * Same conversion as toItemIndex, used by getModel for shield and weapon overrides.
     */
    int itemIndexFor(int kitId, int check) {
        try {
            return ITEM_OFFSET + (kitId - 512);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ax(" + ')');
        }
    }

    /**
     * Returns the full-body model for the given animation frames. An NPC transform delegates to
     * the NPC definition. Otherwise the key is the appearance hash, adjusted when the animation
     * overrides shield or weapon; a cached model is reused, else parts are checked, built,
     * recolored, lit and cached. While parts are loading the last cached model is used instead,
     * and null comes back if there is none. A check of -811010873 throws at the first check it
     * reaches.
     */
    public Cursor getModel(MathUtil animation, int frame, MathUtil secondary, int secondaryFrame, int check) {
        try {
            if (-1 != this.transformedNpcId * -2061213481) {
                if (check == -811010873) {
                    throw new IllegalStateException();
                }
                return KeyCodeUtils.loadDefinition(this.transformedNpcId * -2061213481, -604252385).getModel(animation, frame, secondary, secondaryFrame, null, (byte) -68);
            }
            // Starts from the appearance hash; the overrides below XOR into bits 40 and up, so
            // variants get their own cache entries.
            long key = this.hash * 8189501649223314449L;
            int[] slots = this.equipmentIds;
            overrides: {
                // The copy is skipped only when both override values are negative; then the break
                // leaves slots pointing at equipmentIds.
                if (null != animation) {
                    if (check == -811010873) {
                        throw new IllegalStateException();
                    }
                    if (animation.transformX * 562023531 < 0) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        if (animation.transformScale * 1931301869 < 0) {
                            break overrides;
                        }
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                    }
                    // Private copy of all twelve entries, so the overrides never alter
                    // equipmentIds itself.
                    slots = new int[12];
                    System.arraycopy(this.equipmentIds, 0, slots, 0, slots.length);
                    if (animation.transformX * 562023531 >= 0) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        // Mixes the difference between the override and the worn entry into bits
                        // 40 and up. Example: override 612 with an empty shield slot XORs 612 <<
                        // 40 into the key, and the slot then becomes item entry 2148.
                        key ^= (long) (animation.transformX * 562023531 - this.equipmentIds[-2114137589 * EquipSlot.SHIELD.index]) << 40;
                        slots[EquipSlot.SHIELD.index * -2114137589] = itemIndexFor(animation.transformX * 562023531, -636594995);
                    }

                    if (animation.transformScale * 1931301869 >= 0) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        // The weapon override works the same way, shifted into bits 48 and up.
                        key ^= (long) (animation.transformScale * 1931301869 - this.equipmentIds[-2114137589 * EquipSlot.WEAPON.index]) << 48;
                        slots[-2114137589 * EquipSlot.WEAPON.index] = itemIndexFor(1931301869 * animation.transformScale, -679057392);
                    }
                }
            }

            // A hit skips all loading and building; the cached model is copied or animated below.
            Cursor model = (Cursor) modelCache.get(key);
            if (model == null) {
                if (check == -811010873) {
                    throw new IllegalStateException();
                }
                boolean notReady = false;

                for (int slot = 0; slot < 12; ++slot) {
                    int id = slots[slot];
                    if (this.isKit(id, 1915861852)) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        IdentityKitDefinition kit = this.getKitDef(id, -803180776);
                        if (null != kit) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            // Body readiness, not head readiness, is checked here: kits through a
                            // static helper, items with the decoded gender and slot override,
                            // matching the model fetch later on.
                            if (!IdentityKitDefinition.isBodyReady(kit, (byte) 96)) {
                                if (check == -811010873) {
                                    throw new IllegalStateException();
                                }
                                notReady = true;
                            }
                        }
                    }

                    if (this.isItemId(id, -73765989)) {
                        TextureOverride override;
                        if (null == this.colorOverrides) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            override = null;
                        } else {
                            override = this.colorOverrides[slot];
                        }
                        if (!this.getItemDefinition(id, 1001484861).isBodyReady(-526446761 * this.gender, override, -2146874072)) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            notReady = true;
                        }
                    }
                }

                if (notReady) {
                    if (check == -811010873) {
                        throw new IllegalStateException();
                    }
                    // Falls back to the model built under the previous key, if it is still cached,
                    // so a model is still returned while new parts load. It is not stored under
                    // the new key, so building is retried on the next call.
                    if (-1L != 6855535478392845543L * this.cachedKey) {
                        model = (Cursor) modelCache.get(6855535478392845543L * this.cachedKey);
                    }

                    if (null == model) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        return null;
                    }
                }

                if (null == model) {
                    if (check == -811010873) {
                        throw new IllegalStateException();
                    }
                    ModelData[] parts = new ModelData[12];
                    int count = 0;

                    // Second pass gathers body parts in slot order with the same arguments used
                    // for the readiness check.
                    for (int slot = 0; slot < 12; ++slot) {
                        if (check == -811010873) {
                            throw new IllegalStateException();
                        }
                        int id = slots[slot];
                        if (this.isKit(id, -1497475072)) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            IdentityKitDefinition kit = this.getKitDef(id, 131993707);
                            ModelData part = null;
                            if (kit != null) {
                                if (check == -811010873) {
                                    throw new IllegalStateException();
                                }
                                part = kit.getBodyModel(-786824558);
                            }

                            if (null != part) {
                                if (check == -811010873) {
                                    throw new IllegalStateException();
                                }
                                parts[count++] = part;
                            }
                        }

                        if (this.isItemId(id, -843444639)) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            ItemDef item = this.getItemDefinition(id, -810448492);
                            TextureOverride override;
                            if (null == this.colorOverrides) {
                                if (check == -811010873) {
                                    throw new IllegalStateException();
                                }
                                override = null;
                            } else {
                                override = this.colorOverrides[slot];
                            }
                            ModelData part = item.getBodyModel(this.gender * -526446761, override, 23609991);
                            if (part != null) {
                                if (check == -811010873) {
                                    throw new IllegalStateException();
                                }
                                parts[count++] = part;
                            }
                        }
                    }

                    ModelData combined = new ModelData(parts, count);

                    // Recolors per channel as in buildModel, on the combined data and before
                    // lighting.
                    for (int index = 0; index < 5; ++index) {
                        if (this.colors[index] < colorPalettes[index].length) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            EntryNameComparator.replaceShort(combined, BaseColors.values[index], colorPalettes[index][this.colors[index]]);
                        }

                        if (this.colors[index] < textures[index].length) {
                            if (check == -811010873) {
                                throw new IllegalStateException();
                            }
                            EntryNameComparator.replaceShort(combined, textureTargets[index], textures[index][this.colors[index]]);
                        }
                    }

                    // Lighting with these fixed parameters turns the ModelData into the type that
                    // is cached and returned, so the recolor has to happen first, while the data
                    // is still ModelData.
                    model = combined.light(64, 850, -30, -50, -30);
                    modelCache.put(model, key);
                    // Remembered as the fallback for later calls whose parts are not ready.
                    this.cachedKey = key * -2974517466410623273L;
                }
            }

            // With neither animation nor secondary, model.copyModel(true) is returned instead of
            // the cached object itself.
            if (null == animation) {
                if (check == -811010873) {
                    throw new IllegalStateException();
                }
                if (null == secondary) {
                    return model.copyModel(true);
                }
            }

            Cursor animated;
            // With both sequences present the frames are blended; with one, a single frame is
            // built from that sequence.
            if (animation != null && secondary != null) {
                if (check == -811010873) {
                    throw new IllegalStateException();
                }
                animated = animation.blendPairA(model, frame, secondary, secondaryFrame);
            } else if (null != animation) {
                if (check == -811010873) {
                    throw new IllegalStateException();
                }
                animated = animation.buildFrame(model, frame, (byte) 31);
            } else {
                animated = secondary.buildFrame(model, secondaryFrame, (byte) 14);
            }

            return animated;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ai(" + ')');
        }
    }

    /**
     * Looks up, or assigns, a small id for the current model key. NPC transforms use a separate
     * key space: 0xffffffffffff0000L OR'ed with the NPC id, so NPC 5 maps to 0xffffffffffff0005L.
     * check must be 1107803327 whenever an NPC key or a new id is needed, otherwise
     * IllegalStateException is thrown.
     */
    public int getCacheId(int check) {
        try {
            long key = 8189501649223314449L * this.cachedKey;
            if (-1 != this.transformedNpcId * -2061213481) {
                if (check != 1107803327) {
                    throw new IllegalStateException();
                }

                key = 0xffffffffffff0000L | (long) (this.transformedNpcId * -2061213481);
            }

            Integer id = (Integer) lookupCache.get(key, -2080029629);
            if (id == null) {
                if (check != 1107803327) {
                    throw new IllegalStateException();
                }
                // A new key takes the next counter value; the decoded counter is then reduced
                // modulo 65535 and stored back in multiplied form.
                id = (idCounter += 577484589) * 867479717 - 1;
                lookupCache.put(key, id, 1390854500);
                idCounter = 867479717 * idCounter % 65535 * 577484589;
            }

            return id;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.am(" + ')');
        }
    }

    /**
     * Same lookup and id assignment as getCacheId, keyed by the current appearance hash and
     * without the check argument.
     */
    public int getHashId() {
        long key = this.hash * 8189501649223314449L;
        if (-1 != -2061213481 * this.transformedNpcId) {
            key = 0xffffffffffff0000L | (long) (this.transformedNpcId * -2061213481);
        }

        Integer id = (Integer) lookupCache.get(key, -1843402356);
        if (id == null) {
            id = (idCounter += 577484589) * 867479717 - 1;
            lookupCache.put(key, id, 1939916421);
            idCounter = 867479717 * idCounter % 65535 * 577484589;
        }

        return id;
    }

    /**
     * Builds the default twelve-slot table for a gender; setLayers calls it whenever a table is
     * null. A check at or below -2032947591 throws.
     */
    public static int[] createKitIdsStatic(PlayerAppearance appearance, int gender, int check) {
        if (appearance == null) {
            return appearance.buildKitIdsFor(gender, gender);
        }
        try {
            int[] kitIds = new int[12];

            for (int part = 0; part < 7; ++part) {
                if (check <= -2032947591) {
                    throw new IllegalStateException();
                }

                assignKitSlot(gender, kitIds, part);
            }

            return kitIds;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ap(" + ')');
        }
    }

    /**
     * Instance form of createKitIdsStatic, with the same check rule.
     */
    int[] buildKitIdsFor(int gender, int check) {
        try {
            int[] kitIds = new int[12];
            for (int part = 0; part < 7; ++part) {
                if (check <= -2032947591) {
                    throw new IllegalStateException();
                }
                assignKitSlot(gender, kitIds, part);
            }
            return kitIds;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ap(" + ')');
        }
    }

    /**
     * Static reload: re-applies the current tables so the hash is recomputed.
     */
    public static void reloadAppearance(PlayerAppearance appearance) {
        appearance.setLayers(appearance.bodyKitIds, appearance.equipmentIds, appearance.colors, -526446761 * appearance.gender, appearance.transformedNpcId * -2061213481, (byte) 57);
    }

    public static void refreshAppearance(PlayerAppearance appearance) {
        if (appearance == null) {
            appearance.reloadLayers();
        }
        // Same as reloadAppearance.
        appearance.setLayers(appearance.bodyKitIds, appearance.equipmentIds, appearance.colors, -526446761 * appearance.gender, appearance.transformedNpcId * -2061213481, (byte) -62);
    }

    /**
     * Static version of writeEquipmentTo, with the same layout.
     */
    public static void writeAppearance(PlayerAppearance appearance, PacketBuffer buffer) {
        buffer.writeByte(appearance.gender * -526446761, (byte) -1);

        int index;
        for (index = 0; index < 7; ++index) {
            if (null == KitPart.slotByPart) {
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int value = appearance.equipmentIds[KitPart.slotByPart[index]];
            if (value == 0) {
                buffer.writeShort(-1, 1769423195);
            } else {
                buffer.writeShort(value - 256, -231740182);
            }
        }

        for (index = 0; index < 5; ++index) {
            buffer.writeByte(appearance.colors[index], (byte) -83);
        }

    }

    public static void writeToStatic(PlayerAppearance appearance, PacketBuffer buffer, byte check) {
        if (appearance == null) {
            appearance.writeTo(buffer, check);
        }
        try {
            // Same layout as writeAppearance. check must be negative; zero or above throws at the
            // first body part, after the gender byte has already been written.
            buffer.writeByte(-526446761 * appearance.gender, (byte) -16);
            for (int index = 0; index < 7; ++index) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                if (null == KitPart.slotByPart) {
                    KitPart.slotByPart = new int[7];
                    KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                    KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                    KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                    KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                    KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                    KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                    KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                }
                int value = appearance.equipmentIds[KitPart.slotByPart[index]];
                if (value == 0) {
                    buffer.writeShort(-1, 1604007170);
                } else {
                    buffer.writeShort(value - 256, 2063879874);
                }
            }
            for (int index = 0; index < 5; ++index) {
                if (check >= 0) {
                    return;
                }
                buffer.writeByte(appearance.colors[index], (byte) -64);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.al(" + ')');
        }
    }

    /**
     * Same kit stepping as cycleKitWithLoop without the guards.
     */
    public void nextKit(int part, boolean forward) {
        if (null == KitPart.slotByPart) {
            KitPart.slotByPart = new int[7];
            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            KitPart.slotByPart[-1908966999 * KitPart.TORSO.id] = EquipSlot.TORSO.index * -2114137589;
            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = -2114137589 * EquipSlot.LEGS.index;
            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
        }
        // An empty slot (0) has nothing to step from and is left as it is.
        int kitIndex = this.equipmentIds[KitPart.slotByPart[part]];
        if (kitIndex == 0) {
            return;
        }
        kitIndex -= 256;

        IdentityKitDefinition kit;
        // Loops until it reaches an existing, selectable definition that fits this part and the
        // decoded gender; wrapping works as in cycleKitWithLoop.
        do {
            if (!forward) {
                --kitIndex;
                if (kitIndex < 0) {
                    kitIndex = IdentityKitDefinition.count * -1901292413 - 1;
                }
            } else {
                ++kitIndex;
                if (kitIndex >= IdentityKitDefinition.count * -1901292413) {
                    kitIndex = 0;
                }
            }

            kit = IdentityKitDefinition.getDefinition(kitIndex);
        } while (kit == null || kit.nonSelectable || !kit.fits(part, -526446761 * this.gender, -1716512417));

        if (KitPart.slotByPart == null) {
            KitPart.slotByPart = new int[7];
            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = -2114137589 * EquipSlot.HANDS.index;
            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
        }
        // Writes the kit encoding and rehashes; bodyKitIds keeps the old default.
        this.equipmentIds[KitPart.slotByPart[part]] = kitIndex + 256;
        this.recomputeHash(-1164517325);
    }

    /**
     * Same stepping and write-back as nextKit.
     */
    public void cycleKit(int part, boolean forward) {
        if (null == KitPart.slotByPart) {
            KitPart.slotByPart = new int[7];
            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
        }
        int kitIndex = this.equipmentIds[KitPart.slotByPart[part]];
        if (0 == kitIndex) {
            return;
        }
        kitIndex -= 256;

        IdentityKitDefinition kit;
        do {
            if (!forward) {
                if (--kitIndex < 0) {
                    kitIndex = IdentityKitDefinition.count * -1901292413 - 1;
                }
            } else if (++kitIndex >= IdentityKitDefinition.count * -1901292413) {
                kitIndex = 0;
            }
            kit = IdentityKitDefinition.getDefinition(kitIndex);
        } while (kit == null || kit.nonSelectable || !kit.fits(part, -526446761 * this.gender, -212032890));

        if (KitPart.slotByPart == null) {
            KitPart.slotByPart = new int[7];
            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
            KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
        }
        this.equipmentIds[KitPart.slotByPart[part]] = 256 + kitIndex;
        this.recomputeHash(-1164517325);
    }

    /**
     * Identical to assignKitSlot.
     */
    static void assignKitSlotAlt(int gender, int[] kitIds, int part) {
        for (int index = 0; index < -1901292413 * IdentityKitDefinition.count; ++index) {
            IdentityKitDefinition kit = IdentityKitDefinition.getDefinition(index);
            if (null != kit && !kit.nonSelectable && kit.fits(part, gender, -339829632)) {
                if (null == KitPart.slotByPart) {
                    KitPart.slotByPart = new int[7];
                    KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                    KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                    KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = -2114137589 * EquipSlot.TORSO.index;
                    KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                    KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                    KitPart.slotByPart[-1908966999 * KitPart.LEGS.id] = -2114137589 * EquipSlot.LEGS.index;
                    KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                }
                kitIds[KitPart.slotByPart[part]] = index + 256;
                break;
            }
        }

    }

    /**
     * Static lookup of the id for an appearance's hash key, with the same allocation as getHashId;
     * check must be 1107803327 whenever an NPC key or a new id is needed.
     */
    public static int nextLookupId(PlayerAppearance appearance, int check) {
        if (appearance == null) {
            return appearance.getCacheId(check);
        }
        try {
            long key = 8189501649223314449L * appearance.hash;
            if (-1 != -2061213481 * appearance.transformedNpcId) {
                if (check != 1107803327) {
                    throw new IllegalStateException();
                }

                key = 0xffffffffffff0000L | (long) (appearance.transformedNpcId * -2061213481);
            }

            Integer id = (Integer) lookupCache.get(key, -2080029629);
            if (id == null) {
                if (check != 1107803327) {
                    throw new IllegalStateException();
                }
                id = (idCounter += 577484589) * 867479717 - 1;
                lookupCache.put(key, id, 1390854500);
                idCounter = 867479717 * idCounter % 65535 * 577484589;
            }

            return id;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.am(" + ')');
        }
    }

    public void cycleColorWrap(int index, boolean isEndSide, int check) {
        try {
            int colorIndex = this.bodyKitIds[index];
            if (!isEndSide) {
                if (check == -971909447) {
                    throw new IllegalStateException();
                }
                do {
                    --colorIndex;
                    if (colorIndex < 0) {
                        if (check == -971909447) {
                            throw new IllegalStateException();
                        }

                        colorIndex = textures[index].length - 1;
                    }
                } while (!ColorRules.isAllowed(index, colorIndex, (byte) 81));
                if (check == -971909447) {
                    throw new IllegalStateException();
                }
            } else {
                do {
                    ++colorIndex;
                    if (colorIndex >= colorPalettes[index].length) {
                        if (check == -971909447) {
                            throw new IllegalStateException();
                        }

                        colorIndex = 0;
                    }
                } while (!ColorRules.isAllowed(index, colorIndex, (byte) 77));
                if (check == -971909447) {
                    return;
                }
            }

            this.colors[index] = colorIndex;
            this.recomputeHash(-1164517325);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ao(" + ')');
        }
    }

    public static void cycleColorStatic(PlayerAppearance appearance, int index, boolean forward, int check) {
        if (appearance == null) {
            appearance.cycleColorWrap(index, forward, index);
        }
        try {
            // Same wrap-and-skip search as cycleColor over colorPalettes[index].length. With check
            // equal to -971909447 nothing is stored: the backward path throws and the forward path
            // returns before the write.
            int colorIndex = appearance.colors[index];
            if (!forward) {
                if (check == -971909447) {
                    throw new IllegalStateException();
                }
                do {
                    --colorIndex;
                    if (colorIndex < 0) {
                        if (check == -971909447) {
                            throw new IllegalStateException();
                        }

                        colorIndex = colorPalettes[index].length - 1;
                    }
                } while (!ColorRules.isAllowed(index, colorIndex, (byte) 81));
                if (check == -971909447) {
                    throw new IllegalStateException();
                }
            } else {
                do {
                    ++colorIndex;
                    if (colorIndex >= colorPalettes[index].length) {
                        if (check == -971909447) {
                            throw new IllegalStateException();
                        }

                        colorIndex = 0;
                    }
                } while (!ColorRules.isAllowed(index, colorIndex, (byte) 77));
                if (check == -971909447) {
                    return;
                }
            }

            appearance.colors[index] = colorIndex;
            appearance.recomputeHash(-1164517325);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.ao(" + ')');
        }
    }

    /**
     * Same as clearCaches.
     */
    public static void clearAllCaches() {
        modelCache.clear();
        lookupCache.clear((byte) 0);
        idCounter = 0;
    }

    public void writeTo(PacketBuffer buffer, byte check) {
        try {
            buffer.writeByte(-526446761 * this.bodyType, (byte) -16);
            for (int index = 0; index < 7; ++index) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                if (null == KitPart.slotByPart) {
                    KitPart.slotByPart = new int[7];
                    KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                    KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                    KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                    KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                    KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                    KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                    KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                }
                int value = this.bodyKitIds[KitPart.slotByPart[index]];
                if (value == 0) {
                    buffer.writeShortAdd(-1, 1604007170);
                } else {
                    buffer.writeShortLE(value - 256, 2063879874);
                }
            }
            for (int index = 0; index < 5; ++index) {
                if (check >= 0) {
                    return;
                }
                buffer.writeByte(this.equipmentIds[index], (byte) -64);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.al(" + ')');
        }
    }

    /**
     * True when value lies in the inclusive range from ObjectKind.decorStraight to decorDiagonalBoth.
     */
    public static boolean isWithinBounds(int value, int check) {
        // check must be -1970936975 once value reaches the lower bound, or IllegalStateException
        // is thrown; below the bound false is returned whatever check is.
        try {
            if (value >= -93451035 * ObjectKind.decorStraight.id) {
                if (check != -1970936975) {
                    throw new IllegalStateException();
                }
                if (value <= ObjectKind.decorDiagonalBoth.id * -93451035) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.at(" + ')');
        }
    }

    /**
     * Resets client-side session state: connection buffers and packet history, chat, projectiles,
     * menus, entity lists, scene, variables, interfaces, the local player's appearance, player
     * options, and clan and group data; when a cipher exists it also sends a display-mode and
     * canvas-size packet. check must be above 1; 1 or less throws or returns at the first check
     * that is reached.
     */
    static void resetSessionState(byte check) {
        try {
            client.logoutTimer = -7781142521423772267L;
            if (null != InputRecorder.instance) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                InputRecorder.instance.index = 0;
            }
            client.redrawScene = true;
            client.redrawInterfaces = true;
            client.lastServerPing = -3705065485295838517L;
            client.sceneState = new ViewState();
            // The outgoing queue is reset first, then the incoming length, read position and the
            // last three packets, so nothing from the previous stream is parsed.
            client.connection.resetQueue(-297167975);
            client.connection.packetLength = 0;
            client.connection.inBuffer.position = 0;
            client.connection.serverPacket = null;
            client.connection.lastServerPacket = null;
            client.connection.secondLastServerPacket = null;
            client.connection.thirdLastServerPacket = null;
            client.connection.writeCount = 0;
            client.connection.idleTicks = 0;
            client.flagX = 0;
            client.flagY = 0;
            client.rebootTimer = 0;
            ChatHistory.clear(-2128175656);
            WorldMapState.setMode(0, (byte) 86);
            ProjectileStore.list.clear();
            NodeTable.clearTable(ProjectileStore.table);
            ProjectileStore.queue.clear();
            ProjectileStore.count = 0;
            client.hintType = 0;
            client.menuOpen = false;
            DragState.count = 0;
            client.closeMenu(-1);
            client.itemSelectionState = 0;
            client.spellSelected = false;
            Selection.selectedName = null;
            client.oculusMode = 0;
            client.oculusTarget = -547773465;
            client.oculusX = 0;
            client.oculusY = 0;
            client.selectedEntry = ItemLoader.defaultEntry;
            client.hoveredEntry = ItemLoader.defaultEntry;
            EntitySyncReader.resetEntities(client.playerList);
            client.currentWorldViewId = -646716199;
            client.npcList.clear();
            client.projectiles.clear(-1777885476);
            MapUtil2.sceneData.reset(-1334844356);
            // Both variable arrays are zeroed in place, so references to them held elsewhere see
            // the reset.
            Arrays.fill(ServerVarps.values, 0);
            Arrays.fill(ClientVarps.values, 0);
            if (BlockFlags.sharedCache != null) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                VarStore.pruneTransient(BlockFlags.sharedCache, -396416853);
            }
            client.chatboxInterface = -472975039;
            if (-1 != client.rootInterface * 1230015341) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                ItemCache.unloadGroupStatic(NodeLinker.sharedStore, 1230015341 * client.rootInterface, (byte) 37);
            }
            // Each open sub-interface is passed to Point3D.handleSelection before the table is
            // replaced, so that work runs on the old entries.
            for (ScriptWidget sub = (ScriptWidget) client.subInterfaces.restart(); null != sub; sub = (ScriptWidget) client.subInterfaces.nextElement()) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                Point3D.handleSelection(sub, true, -788686614);
            }
            client.rootInterface = -2064660069;
            client.subInterfaces = new IntHashTable(8);
            client.pendingInterface = null;
            ChatHistory.clear(-1724274775);
            // Resets the local player's look: null tables become the default kits for gender 0,
            // all five colors become index 0, and there is no NPC transform.
            client.playerAppearance.setLayers(null, null, new int[]{0, 0, 0, 0, 0}, 0, -1, (byte) 39);
            for (int index = 0; index < 8; index++) {
                client.playerOptions[index] = null;
                client.clearPlayerOption(index);
                client.playerOptionsLowPriority[index] = false;
            }
            InterfaceEvents.table = new IntHashTable(32);
            client.interfacesChanged = true;
            // Sets all 100 redraw flags.
            for (int index = 0; index < 100; index++) {
                if (check <= 1) {
                    return;
                }
                client.redrawFlags[index] = true;
            }
            if (null != client.connection) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                if (client.connection.cipher != null) {
                    // Built only when a cipher exists; the packet carries the display-mode byte,
                    // then canvas width and viewport height as shorts.
                    Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_28, client.connection.cipher, -2024728715);
                    packet.buffer.writeByte(DisplayMode.current(-1345243266), (byte) -117);
                    packet.buffer.writeShort(client.canvasWidth * 1240233703, 1560646326);
                    packet.buffer.writeShort(Viewport.height * 948767385, -470426691);
                    client.connection.send(packet, (short) 17257);
                }
            }
            FriendChannelHolder.channel = null;
            client.onChannelCleared(-1);
            ClanChannelHolder.channel = null;
            Arrays.fill(client.channels, null);
            ClanSettingsHolder.settings = null;
            client.onClanSettingsCleared(-1);
            Arrays.fill(client.clanSettings, null);
            // Each of the eight group slots gets a fresh GroupState followed by its reset
            // callback.
            for (int index = 0; index < 8; index++) {
                if (check <= 1) {
                    throw new IllegalStateException();
                }
                client.groupStates[index] = new GroupState();
                client.onGroupStateReset(index);
            }
            GroupHolder.current = null;
            client.channelUpdates = 0;
            client.clanUpdateCycle = 0;
            client.settingsUpdateCycle = 0;
            client.groupUpdateCycle = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oz.hz(" + ')');
        }
    }

    /**
     * Kit stepping variant; the slot is written with the 256 kit offset.
     */
    public void cycleKitAlt(int part, boolean isEndSide) {
        int[] equipment = this.equipmentIds;
        if (null == KitPart.slotByPart) {
            KitPart.slotByPart = new int[7];
            KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            KitPart.slotByPart[-1908966999 * KitPart.TORSO.id] = EquipSlot.TORSO.index * -2114137589;
            KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = -2114137589 * EquipSlot.ARMS.index;
            KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
            KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
            KitPart.slotByPart[-1908966999 * KitPart.FEET.id] = -2114137589 * EquipSlot.FEET.index;
        }
        int slot = KitPart.slotByPart[part];
        int kitIndex = equipment[slot];
        // An empty slot is skipped, as in nextKit.
        if (0 != kitIndex) {
            kitIndex -= 256;

            IdentityKitDefinition kit;
            do {
                if (!isEndSide) {
                    --kitIndex;
                    if (kitIndex < 0) {
                        kitIndex = IdentityKitDefinition.count * -1901292413 - 1;
                    }
                } else {
                    ++kitIndex;
                    if (kitIndex >= -1901292413 * IdentityKitDefinition.count) {
                        kitIndex = 0;
                    }
                }

                kit = IdentityKitDefinition.getDefinition(kitIndex);
            } while (kit == null || kit.nonSelectable || !kit.fits(part, 1275890096 * gender, -1834948239));

            int[] target = equipmentIds;
            if (KitPart.slotByPart == null) {
                KitPart.slotByPart = new int[7];
                KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = -2114137589 * EquipSlot.ARMS.index;
                KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            }
            int targetSlot = KitPart.slotByPart[part];
            // Writes the kit encoding and rehashes without reload.
            target[targetSlot] = 256 + kitIndex;
            recomputeHash(-1164517325);
        }
    }

    /**
     * Stores the NPC id without rehashing; getModel and the head builders test it before using the
     * hash, and getCacheId and getHashId switch to the NPC key space.
     */
    public void setTransformedNpcId(int npcId) {
        transformedNpcId = npcId * 576623335;
    }

    /**
     * Same as setColorIndex.
     */
    public void setColorAt(int index, int value) {
        colors[index] = value;
        this.reload(-755508866);
    }

    /**
     * Same flow as setGenderAndKitIdx without the check argument: on a gender change kit slots are
     * restored or refitted, and reload runs in every case.
     */
    public void setColorAndKit(int defaultGender, int newGender) {
        boolean changed = this.gender * -526446761 != newGender;
        this.gender = -1018868633 * newGender;
        if (changed) {
            if (defaultGender == -526446761 * this.gender) {
                for (int part = 0; part < 7; ++part) {
                    if (null == KitPart.slotByPart) {
                        KitPart.slotByPart = new int[7];
                        KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                        KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                        KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                        KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                        KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                        KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                        KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                    }
                    int slot = KitPart.slotByPart[part];
                    if (this.equipmentIds[slot] > 0 && this.equipmentIds[slot] < ITEM_OFFSET) {
                        this.equipmentIds[slot] = this.bodyKitIds[slot];
                    }
                }
            } else {
                // The jaw gets marker 1 when slot 0 holds no item, or holds a head item that
                // leaves the jaw free, so the loop below gives it a kit.
                if (this.equipmentIds[0] < ITEM_OFFSET || this.headItemLeavesJaw(-102990261)) {
                    this.equipmentIds[-2114137589 * EquipSlot.JAW.index] = 1;
                }

                for (int part = 0; part < 7; ++part) {
                    if (KitPart.slotByPart == null) {
                        KitPart.slotByPart = new int[7];
                        KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                        KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                        KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                        KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                        KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                        KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                        KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                    }
                    int slot = KitPart.slotByPart[part];
                    // Kit slots and the jaw marker are refilled with the first kit that fits the
                    // new gender; items and empty slots stay as they are.
                    if (this.equipmentIds[slot] > 0 && this.equipmentIds[slot] < ITEM_OFFSET) {
                        assignKitSlot(newGender, this.equipmentIds, part);
                    }
                }
            }
        }

        this.reload(-1731808976);
    }

    /**
     * Same restore-or-refit flow as setColorAndKit, with reload in every case.
     */
    public void setGenderAndKit(int defaultGender, int newGender) {
        boolean changed = this.gender * -526446761 != newGender;
        this.gender = -1018868633 * newGender;
        if (changed) {
            if (defaultGender == -526446761 * this.gender) {
                for (int part = 0; part < 7; ++part) {
                    if (null == KitPart.slotByPart) {
                        KitPart.slotByPart = new int[7];
                        KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                        KitPart.slotByPart[-1908966999 * KitPart.JAW.id] = EquipSlot.JAW.index * -2114137589;
                        KitPart.slotByPart[KitPart.TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
                        KitPart.slotByPart[KitPart.ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
                        KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                        KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                        KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                    }
                    int slot = KitPart.slotByPart[part];
                    if (this.equipmentIds[slot] > 0 && this.equipmentIds[slot] < ITEM_OFFSET) {
                        this.equipmentIds[slot] = this.bodyKitIds[slot];
                    }
                }
            } else {
                if (this.equipmentIds[0] < 1739742071 || this.headItemLeavesJaw(-1099544781)) {
                    this.equipmentIds[-2114137589 * EquipSlot.JAW.index] = 1;
                }

                for (int part = 0; part < 7; ++part) {
                    if (KitPart.slotByPart == null) {
                        KitPart.slotByPart = new int[7];
                        KitPart.slotByPart[KitPart.HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
                        KitPart.slotByPart[KitPart.JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
                        KitPart.slotByPart[-1908966999 * KitPart.TORSO.id] = EquipSlot.TORSO.index * -2114137589;
                        KitPart.slotByPart[-1908966999 * KitPart.ARMS.id] = EquipSlot.ARMS.index * -2114137589;
                        KitPart.slotByPart[KitPart.HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
                        KitPart.slotByPart[KitPart.LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
                        KitPart.slotByPart[KitPart.FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
                    }
                    int slot = KitPart.slotByPart[part];
                    if (this.equipmentIds[slot] > 0 && this.equipmentIds[slot] < ITEM_OFFSET) {
                        assignKitSlot(newGender, this.equipmentIds, part);
                    }
                }
            }
        }

        this.reload(-350072402);
    }
}
