/**
 * Holds a spawn index together with a LazyRef source. It moves an actor by passing its position,
 * plus block positions built from a RenderConfig's span and tile fields, to
 * SceneUtil.projectToScreen.
 */
public class EntityMover {
    LazyRef spawnSource;

    int spawnIndex;
    static CachedItem objectStore;

    public static final int ENTRY_LIMIT = 43;

    public static int readIndex(Point3D point3D) {
        return point3D.posZ * -161970543;
    }

    EntityMover(int spawnIndex, LazyRef spawnSource) {
        this.spawnIndex = spawnIndex * -1681236307;
        this.spawnSource = spawnSource;
    }

    static void moveEntity(Actor actor, RenderConfig cfg, int dx, int dy) {
        try {
            Coord pos = cfg.positionOf(actor, -1256856098);
            // Span minus one becomes a block index scaled by 64 and the tile is the offset, so
            // span 3 with tile x 10 gives 138; the next line builds the y value the same way
            // through packBlock.
            int blockIndex = (cfg.span * 1966205439 - 1 << 6) + cfg.tileX * 303437413;
            int blockXY = Coord.packBlock(cfg.tileY * -1160761169, (1966205439 * cfg.span) - 1, (short) -30607);
            SceneUtil.projectToScreen(actor, pos.x * 1526442279, pos.y * 1470369101, blockIndex, blockXY, dx, cfg.getRenderMode((byte) 16), (byte) 12);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "nb.js(" + ')');
        }
    }
}
