/**
 * A location that animates or changes form after it is placed. It keeps the place and shape of
 * the location and works out its model on every draw: the current form of its definition, at the
 * frame its animation has reached by the client cycle. The model it replaced is kept in previous.
 * <p>
 * The static fields hold the shared table of location overlays and the world map.
 */
public class TileModelOverlay extends SceneRenderable {

    static SharedTable overlayTable;

    /**
     * The world map, or null until it is first opened.
     */
    static ItemUtils mapLoader;

    final Actor view;
    final int id;
    final int type;
    final int orientation;
    final int plane;
    final int x;
    final int y;
    final SceneRenderable previous;
    MathUtil sequence;
    int frame;
    int frameCycle;

    TileModelOverlay(Actor view, int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomStart, SceneRenderable previous) {
        this.view = view;
        this.id = id;
        this.type = type;
        this.orientation = orientation;
        this.plane = plane;
        this.x = x;
        this.y = y;
        this.previous = previous;
        if (animationId != -1) {
            this.sequence = MathUtil.getSequenceById(animationId);
            this.frame = 0;
            // The start is set one cycle before now, so the first advance already sees one elapsed
            // cycle.
            this.frameCycle = client.cycle * -1422845267 - 1;
            // A random start applies only to looping sequences (frameStep not -1) that have frame
            // timings, so copies placed together do not move in step.
            if (randomStart && this.sequence.frameStep * -1618965207 != -1 && this.sequence.frameDurations != null) {
                // This picks a random frame, then a random point inside it by moving the start
                // back.
                this.frame = (int) (Math.random() * (double) this.sequence.frameDurations.length);
                this.frameCycle -= (int) (Math.random() * (double) this.sequence.frameDurations[this.frame]);
            }
        }
    }

    /**
     * Moves the animation on by the cycles since it was last drawn, wrapping by frameStep or
     * stopping at the last frame.
     */
    void advance() {
        if (this.sequence == null || this.sequence.frameDurations == null) {
            return;
        }
        int elapsed = client.cycle * -1422845267 - this.frameCycle;
        // Looping sequences catch up at most 100 cycles, so a long gap does not spin through many
        // loops.
        if (elapsed > 100 && this.sequence.frameStep * -1618965207 > 0) {
            elapsed = 100;
        }
        // The comparison is strict, so a frame is still shown while elapsed equals its duration.
        while (elapsed > this.sequence.frameDurations[this.frame]) {
            elapsed -= this.sequence.frameDurations[this.frame];
            ++this.frame;
            if (this.frame >= this.sequence.frameDurations.length) {
                int step = this.sequence.frameStep * -1618965207;
                // A negative step plays the sequence once and then holds the last frame.
                if (step < 0) {
                    this.frame = this.sequence.frameDurations.length - 1;
                    elapsed = 0;
                    break;
                }
                // This steps back by frameStep to loop: 10 frames with step 4 go from 10 back to
                // 6. A step that lands out of range restarts at 0.
                this.frame -= step;
                if (this.frame < 0 || this.frame >= this.sequence.frameDurations.length) {
                    this.frame = 0;
                }
            }
        }
        // Leftover time carries into the current frame, so the timing does not drift.
        this.frameCycle = client.cycle * -1422845267 - elapsed;
    }

    @Override
    protected Cursor resolveAnimation(int token) {
        ActionDef def = ActionDefLoader.loadObjDef(this.id, (byte) 1);
        if (def.transformIds != null) {
            def = def.transform(1018141127);
        }
        // The current form may be null, and then nothing is drawn.
        if (def == null) {
            return null;
        }
        // The animation is advanced only once a definition is known, just before the model is
        // built.
        this.advance();
        int width;
        int length;
        // Orientations 1 and 3 turn the location a quarter, so width and length swap.
        if (this.orientation != 1 && this.orientation != 3) {
            width = 193539187 * def.width;
            length = def.length * -1163164861;
        } else {
            width = def.length * -1163164861;
            length = 193539187 * def.width;
        }
        // The centre is in fine units: tile * 128 plus size * 64. For example, x 10 and width 2
        // give 1280 + 128 = 1408.
        int centerX = (this.x << 7) + (width << 6);
        int centerY = (this.y << 7) + (length << 6);
        int[][] heights = this.view.tileHeights[this.plane];
        // The height is taken from the south-west tile's corner only.
        int height = heights[this.x][this.y];
        Cursor model = def.buildLit(this.type, this.orientation, heights, centerX, height, centerY);
        // Without a sequence, the lit model is returned as it is.
        if (model == null || this.sequence == null) {
            return model;
        }
        return MathUtil.buildSequenceFrame(this.sequence, model, this.frame, 0);
    }

    /**
     * The point localX, localY of view in top-level coordinates: unchanged for the top-level
     * view, projected through the world entity that carries any other view.
     */
    static Vector3 toWorldPosition(Actor view, int localX, int localY, int guard) {
        // A view not found in sceneData, or whose holder carries a different view, is treated as
        // top level.
        LocalObjectHolder holder = MapUtil2.sceneData == null ? null : (LocalObjectHolder) NodeTable.getNodeStatic(MapUtil2.sceneData.nodes, (long) (view.id * 542989475));
        if (holder == null || holder.worldView != view) {
            // Top-level coordinates are returned as they are, with height 0.
            return Vector3.obtainXyz((float) localX, 0.0F, (float) localY);
        }
        return holder.project(localX, localY, guard);
    }
}
