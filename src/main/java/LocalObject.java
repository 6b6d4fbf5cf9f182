/**
 * An object of a world view that is drawn as an entity: its definition, position within the
 * view in fine units, size, facing and the cycles it has left. Readers multiply localX by
 * 303437413, localY by -1160761169, index by -1651928137, orientation by -586567781, size by
 * 1966205439 and remainingCycles by -2124863453.
 */
public class LocalObject extends RenderConfig {
    ObjectDef definition;
    Object owner;
    Object source;
    Object activeData;
    Attachment attachment;
    boolean active;
    int index;
    int localX;
    int localY;
    int level;
    int heightOffset;
    int orientation;
    int sceneFlags;
    int lastCycle;
    int remainingCycles;
    /**
     * The model changes the server set on this NPC, or null when it set none.
     */
    NpcOverrides overrides;

    LocalObject() {
    }

    final boolean isActive(int guard) {
        return this.active;
    }

    final int getLevel(byte guard) {
        return this.level;
    }

    final int getHeightOffset(int guard) {
        return this.heightOffset;
    }

    final void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    final NpcOverrides getOverrides(int guard) {
        return this.overrides;
    }

    /**
     * The figure's step of a game cycle; the scene and the menus read the NPC's place and the way
     * it faces as localX, localY and orientation.
     */
    @Override
    void step(Actor view) {
        // super.step runs first, so the copies below take this cycle's place and facing.
        super.step(view);
        this.localX = this.tileX;
        this.localY = this.tileY;
        this.orientation = this.yaw;
    }

    /**
     * The model the NPC is drawn with: its definition's body in the frames of its animation and
     * its pose, or none while the definition or its models are missing.
     */
    @Override
    protected Cursor resolveAnimation(int token) {
        // Without a definition there is no body to build, and nothing is drawn.
        if (this.definition == null) {
            return null;
        }
        MathUtil action = this.sequence.getAnimation(0);
        MathUtil pose = this.animationState.getAnimation(0);
        // A missing animation or pose passes frame -1, so getModel is asked for no frame of it.
        return this.definition.getModel(action, action == null ? -1 : this.sequence.getFrame((byte) 0), pose, pose == null ? -1 : this.animationState.getFrame((byte) 0), null, (byte) 0);
    }
}
