import java.util.ArrayList;

/**
 * The synchronised state of one player index: where the player is, how it moves and what the
 * last update said about it, together with the scene objects that show it in each world view the
 * player is in. The scene objects read this state through their owner index. packedLocation
 * holds plane, x and y in the packed Coord layout and is stored multiplied: read it as
 * packedLocation * 1784853113.
 */
public class PlayerEntity {

    final int index;

    /**
     * Bit 0 is set for a player that is in view this cycle, bit 1 for one that was last cycle;
     * the reader shifts the bits down once a cycle.
     */
    int updateFlags;

    /**
     * The packed location the player was last placed at, or -1 while it is not placed.
     */
    int location = -1;

    int packedLocation;
    final Coord coord = new Coord();
    MovementType movementType = MovementType.WALK;
    final ArrayList sceneObjects = new ArrayList();

    int sequence = -1;
    int sequenceDelay;
    int spotEffect = -1;
    int timedEffectStart;
    int timedEffectEnd;
    int timedEffectOffsetX;
    int timedEffectOffsetY;
    int timedEffectHeight;
    int timedEffectOrientation;
    String[] actions = new String[3];
    String overheadText;
    int targetIndex = -1;
    int chatSettings;
    MessageType chatType;
    boolean chatAutomatic;
    String chatText;
    byte[] chatData;
    final PlayerAppearance appearance = new PlayerAppearance();
    int[] spotAnimations = new int[0];
    int[] hitsplats = new int[0];
    int[] healthBars = new int[0];
    int[] exactMove = new int[8];
    boolean removed;

    PlayerEntity(int index) {
        this.index = index;
    }

    /**
     * Clears everything a previous session left, so the index starts unplaced and without
     * scene objects.
     */
    static void resetState(PlayerEntity entity, byte guard) {
        entity.sceneObjects.clear();
        entity.updateFlags = 0;
        entity.location = -1;
        entity.packedLocation = 0;
        entity.removed = false;
        entity.clearUpdate();
    }

    void clearUpdate() {
        this.sequence = -1;
        this.spotEffect = -1;
        this.overheadText = null;
        this.targetIndex = -1;
        this.chatText = null;
    }

    /**
     * True while the player is placed in the world.
     */
    boolean isActive(int guard) {
        return this.location != -1;
    }

    void setLocation(int location, int guard) {
        this.location = location;
    }

    /**
     * Places the player on tile x, y of its current plane.
     */
    static void placeAt(PlayerEntity entity, int x, int y, int guard) {
        int packed = Coord.packAll(entity.getPlane(0), x, y, -2012142743);
        entity.packedLocation = packed * 671160265;
        entity.location = packed;
        entity.coord.plane = entity.getPlane(0) * 943169801;
        entity.coord.x = x * 599209623;
        entity.coord.y = y * 1832514437;
    }

    static void setPlane(PlayerEntity entity, int plane, int guard) {
        entity.coord.plane = plane * 943169801;
    }

    int getPlane(int guard) {
        return this.coord.plane * -1110557383;
    }

    /**
     * Marks the player as leaving; onRemoved clears it once its scene objects are gone.
     */
    void markRemoved(int guard) {
        this.removed = true;
    }

    void onRemoved(byte guard) {
        this.sceneObjects.clear();
        this.location = -1;
        this.removed = false;
        this.clearUpdate();
    }

    void addSceneObject(SceneObject object, byte guard) {
        this.sceneObjects.add(object);
    }

    void removeSceneObject(SceneObject object, byte guard) {
        this.sceneObjects.remove(object);
    }

    /**
     * A new scene object that shows this player in view, owned by index.
     */
    static SceneObject createSceneObject(PlayerEntity entity, int index, Actor view, int guard) {
        return new SceneObject(index);
    }

    void applyMovementType(MovementType type, int guard) {
        this.movementType = type;
    }

    void setSequence(int sequence, int delay, int guard) {
        this.sequence = sequence;
        this.sequenceDelay = delay;
    }

    static void setChatMessage(PlayerEntity entity, int settings, MessageType type, boolean automatic, String text, byte[] data, short guard) {
        entity.chatSettings = settings;
        entity.chatType = type;
        entity.chatAutomatic = automatic;
        entity.chatText = text;
        entity.chatData = data;
    }

    void setSpotEffect(int effect, int guard) {
        this.spotEffect = effect;
    }

    void setTimedEffect(int start, int end, byte offsetX, int offsetY, byte height, byte orientation, byte guard) {
        this.timedEffectStart = start;
        this.timedEffectEnd = end;
        this.timedEffectOffsetX = offsetX;
        this.timedEffectOffsetY = offsetY;
        this.timedEffectHeight = height;
        this.timedEffectOrientation = orientation;
    }

    /**
     * Reads an appearance in the layout PlayerAppearance.writeAppearanceTo writes: the gender, a
     * kit id per body part (-1 for none) and the five colours.
     */
    void decodeAppearance(PacketBuffer buffer, int guard) {
        int gender = buffer.readUnsignedByte((byte) -108);
        int[] kitIds = new int[12];
        for (int part = 0; part < 7; ++part) {
            int kit = (short) buffer.readUnsignedShort(1688888747);
            if (kit >= 0) {
                KitPart.initSlots();
                kitIds[KitPart.slotByPart[part]] = kit + 256;
            }
        }
        int[] colors = new int[5];
        for (int slot = 0; slot < 5; ++slot) {
            colors[slot] = buffer.readUnsignedByte((byte) -108);
        }
        this.appearance.setLayers(kitIds, null, colors, gender, -1, (byte) 39);
    }

    /**
     * Records one spot animation: the slot it plays in, its id and its height and delay.
     */
    static void addSpotAnimation(PlayerEntity entity, int slot, int id, int height, int delay, int guard) {
        entity.spotAnimations = append(entity.spotAnimations, new int[] {slot, id, height, delay});
    }

    void setActions(String[] actions, byte guard) {
        this.actions = actions;
    }

    static void addHitsplat(PlayerEntity entity, int type, int value, int secondType, int secondValue, int delay, byte guard) {
        entity.hitsplats = append(entity.hitsplats, new int[] {type, value, secondType, secondValue, delay});
    }

    static void updateHealthBar(PlayerEntity entity, int type, int duration, int delay, int startWidth, int endWidth, int guard) {
        entity.healthBars = append(entity.healthBars, new int[] {type, duration, delay, startWidth, endWidth});
    }

    /**
     * Drops every recorded health bar of the given type.
     */
    void removeHealthBar(int type, byte guard) {
        int[] kept = new int[0];
        for (int i = 0; i + 4 < this.healthBars.length; i += 5) {
            if (this.healthBars[i] != type) {
                kept = append(kept, new int[] {this.healthBars[i], this.healthBars[i + 1], this.healthBars[i + 2], this.healthBars[i + 3], this.healthBars[i + 4]});
            }
        }
        this.healthBars = kept;
    }

    void setOverheadText(String text, int guard) {
        this.overheadText = text;
    }

    void setTargetIndex(int index, int guard) {
        this.targetIndex = index;
    }

    void setExactMove(byte startX, int startY, int endX, byte endY, int startCycle, int endCycle, int direction, int guard) {
        this.exactMove = new int[] {startX, startY, endX, endY, startCycle, endCycle, direction};
    }

    static int[] append(int[] values, int[] more) {
        int[] joined = new int[values.length + more.length];
        System.arraycopy(values, 0, joined, 0, values.length);
        System.arraycopy(more, 0, joined, values.length, more.length);
        return joined;
    }
}
