/**
 * A world entity: a movable object that carries its own world view, such as a ship. It stands in
 * its parent view at the position in pathBuffer, turned by orientation (2048 to a full turn),
 * and project turns a point of its own view into the parent view. The scene code stores
 * entityId and worldIndex multiplied.
 */
public class LocalObjectHolder extends CacheEntry2 {

    /**
     * The view the entity carries.
     */
    final Actor worldView;

    int entityId;
    int worldIndex;

    /**
     * Where the entity stands in its parent view, in fine units, and the step it moves towards.
     */
    Point3D pathBuffer = new Point3D();
    Point3D target = new Point3D();
    int orientation;
    int pathCount;

    /**
     * The entity's config (group 72 of the config archive): its name and options for the menu,
     * and its interaction mode.
     */
    ItemSprite context;
    Profile profile = Profile.ORIGIN;
    int flags;
    boolean frozen;
    boolean released;

    LocalObjectHolder(int index, Actor worldView) {
        this.worldView = worldView;
        this.entityId = index;
    }

    void setContext(ItemSprite context, short guard) {
        this.context = context;
    }

    void assignMoveMode(Profile profile, int guard) {
        this.profile = profile;
    }

    Profile getMoveMode(byte guard) {
        return this.profile;
    }

    static void setFlagsOf(LocalObjectHolder holder, int flags, int guard) {
        holder.flags = flags;
    }

    /**
     * True when flag bit 0 hides the entity from menus.
     */
    boolean isHidden(byte guard) {
        // Bit 0 is kept for hiding, so option bits start at 1.
        return (this.flags & 1) != 0;
    }

    /**
     * True unless flag bit option + 1 turns that menu option off.
     */
    boolean hasOption(int option, byte guard) {
        // 2 << option is bit option + 1: option 0 tests value 2 and option 3 tests value 16.
        return (this.flags & 2 << option) == 0;
    }

    void setFrozen(boolean frozen, int guard) {
        this.frozen = frozen;
    }

    Point3D getPathBuffer(int guard) {
        return this.pathBuffer;
    }

    /**
     * Moves the entity one path step towards step.
     */
    void readPathStep(Point3D step, int guard) {
        // Both points take the step, and pathCount counts the steps since the last resetPath.
        this.target.copyFromChecked(step, (short) 9872);
        this.pathBuffer.copyFromChecked(step, (short) 9872);
        ++this.pathCount;
    }

    /**
     * Puts the entity at position at once, ending any path.
     */
    void resetPath(Point3D position, int guard) {
        this.pathBuffer.copyFromChecked(position, (short) 9872);
        this.target.copyFromChecked(position, (short) 9872);
        this.pathCount = 0;
    }

    int getPathCount(int guard) {
        return this.pathCount;
    }

    /**
     * The fine x of the entity's place (Point3D.getPosZ reads posX).
     */
    int getPathValue(short guard) {
        return this.pathBuffer.getPosZ(guard);
    }

    /**
     * The fine y of the entity's place across the ground, the point's posZ.
     */
    int getSceneX(int guard) {
        return this.pathBuffer.getPosZScaled();
    }

    int getX(short guard) {
        return this.getPathValue(guard);
    }

    int getY(int guard) {
        return this.getSceneX(guard);
    }

    int getLevel(byte guard) {
        return this.pathBuffer.getOrientation();
    }

    int getPlane(byte guard) {
        return this.pathBuffer.getOrientation();
    }

    /**
     * The width of the carried view in fine units.
     */
    int getWidth(byte guard) {
        // 128 fine units per tile: a view 104 tiles wide is 13312 units.
        return this.worldView.sizeX * 688942373 * 128;
    }

    /**
     * How the entity takes the clicks on what its view draws: its config's interaction mode
     * (opcode 23, by default KIND_TWO).
     */
    LayoutMode getTileFlags(boolean current, byte guard) {
        // setContext must have run first; a null context throws here.
        return this.context.getAnimationAt(0);
    }

    /**
     * The entity leaves its view, as release.
     */
    void clearLocal() {
        this.release();
    }

    /**
     * Marks the entity as gone, so the scene drops it.
     */
    void release() {
        this.released = true;
        this.unlink();
    }

    /**
     * The point localX, localY of the carried view, given relative to its centre, in the parent
     * view's fine units.
     */
    Vector3 project(int localX, int localY, int guard) {
        int centerX = this.worldView.sizeX * 688942373 * 64;
        int centerY = 1737912357 * this.worldView.sizeY * 64;
        // The mask keeps one turn of 2048, so 512 is a quarter turn and -512 reads as 1536.
        double angle = (double) (this.orientation & 2047) * Math.PI / 1024.0D;
        double dx = (double) (localX - centerX);
        double dy = (double) (localY - centerY);
        // The point is turned about the view's centre, then moved to the entity's place. At
        // orientation 0, the centre maps to getPathValue, getSceneX.
        float x = (float) (dx * Math.cos(angle) + dy * Math.sin(angle)) + (float) this.getPathValue((short) 0);
        float y = (float) (dy * Math.cos(angle) - dx * Math.sin(angle)) + (float) this.getSceneX(0);
        return Vector3.obtainXyz(x, 0.0F, y);
    }

    Vector3 buildModelAtTile(int localX, int localY, int guard) {
        return this.project(localX, localY, guard);
    }

    /**
     * The inverse of project: a parent view point in the carried view's units.
     */
    Vector3 buildEffectModel(int x, int y, int guard) {
        int centerX = this.worldView.sizeX * 688942373 * 64;
        int centerY = 1737912357 * this.worldView.sizeY * 64;
        double angle = (double) (this.orientation & 2047) * Math.PI / 1024.0D;
        double dx = (double) (x - this.getPathValue((short) 0));
        double dy = (double) (y - this.getSceneX(0));
        // The turn runs the other way. project followed by this returns the point, up to float
        // rounding.
        float localX = (float) (dx * Math.cos(angle) - dy * Math.sin(angle)) + (float) centerX;
        float localY = (float) (dy * Math.cos(angle) + dx * Math.sin(angle)) + (float) centerY;
        return Vector3.obtainXyz(localX, 0.0F, localY);
    }
}
