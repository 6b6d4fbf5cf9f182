/*
 * Base class for scene objects that are drawn through a Cursor obtained from resolveAnimation.
 * Each draw method first asks resolveAnimation for a Cursor, copies its modelHeight into this
 * object and sets the Cursor's render mode from getState. It then draws with the static
 * Cursor.drawModelAt (the positioned variants) or the Cursor's own drawInternal (the Matrix4
 * variants), and finally resets the mode to DigestLevel.OFF. The defaults here make
 * resolveAnimation return null and getState return OFF, so nothing is drawn until a subclass
 * overrides them. getModel and getActiveModel hand the same Cursor to the imported Model and
 * Renderable interfaces.
 */
import net.runelite.api.Model;
import net.runelite.api.Renderable;

public abstract class SceneRenderable extends LinkedEntry implements Renderable {
    /**
     * setModelHeight stores height * 1353311987 and getModelHeight returns the field times
     * 1493606971. The draw methods copy cursor.modelHeight in unchanged.
     */
    public int modelHeight = 397288760;

    /**
     * Forwards to drawInternal, so a failure here carries the "iz.jo(" tag.
     */
    public void render(int x, Matrix4 stream, int p, int q, int r, long flags) {
        drawInternal(x, stream, p, q, r, flags);
    }

    /**
     * drawModelAt receives the origin minus the offset on each axis; originX 100 with offsetX 30
     * gives 70. A null Cursor skips the whole draw and leaves modelHeight as it was.
     */
    void renderTransformed(int x, int y, int z, int originX, int originY, int originZ,
                           int offsetX, int offsetY, int offsetZ, long flags, int lightA,
                           int lightB, boolean shadow) {
        Cursor cursor = resolveAnimation(-2076210376);
        if (null != cursor) {
            // modelHeight is refreshed on every draw, so it follows the Cursor that was drawn
            // last.
            modelHeight = cursor.modelHeight * 1;
            cursor.setRenderMode(getState((byte) 1));
            Cursor.drawModelAt(cursor, x, y, z, originX - offsetX, originY - offsetY,
                    originZ - offsetZ, flags);
            // Resetting the mode to OFF after the draw keeps the mode chosen by getState from
            // carrying over to other draws of the same Cursor.
            cursor.setRenderMode(DigestLevel.OFF);
        }
    }

    public int getModelHeight() {
        return modelHeight * 1493606971;
    }

    /**
     * Same sequence as renderTransformed, but any RuntimeException is rethrown with the "iz.fr("
     * tag; renderAll enters through here.
     */
    void renderSafe(int x, int y, int z, int originX, int originY, int originZ,
                    int offsetX, int offsetY, int offsetZ, long flags, int lightA,
                    int lightB, boolean shadow) {
        try {
            Cursor cursor = resolveAnimation(-944060436);
            if (null != cursor) {
                modelHeight = cursor.modelHeight * 1;
                cursor.setRenderMode(getState((byte) -102));
                Cursor.drawModelAt(cursor, x, y, z, originX - offsetX, originY - offsetY,
                        originZ - offsetZ, flags);
                cursor.setRenderMode(DigestLevel.OFF);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "iz.fr(" + ')');
        }
    }

    protected DigestLevel getIdleState() {
        return DigestLevel.OFF;
    }

    /**
     * The default ignores the token and returns null, which turns every draw method into a no-op
     * and makes getModel return null.
     */
    protected Cursor resolveAnimation(int token) {
        try {
            return null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "iz.at(" + ')');
        }
    }

    /**
     * Called after the Cursor is resolved and before it is drawn; each caller passes its own byte,
     * which the default ignores.
     */
    protected DigestLevel getState(byte mode) {
        try {
            return DigestLevel.OFF;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "iz.ay(" + ')');
        }
    }

    /**
     * Matrix4 variant: the Cursor draws itself with its own drawInternal rather than through
     * drawModelAt.
     */
    void drawSubmodel(int x, Matrix4 stream, int p, int q, int r, long flags) {
        Cursor cursor = resolveAnimation(-1952922114);
        if (null != cursor) {
            modelHeight = 1 * cursor.modelHeight;
            cursor.setRenderMode(getState((byte) -8));
            cursor.drawInternal(x, stream, p, q, r, flags);
            cursor.setRenderMode(DigestLevel.OFF);
        }
    }

    protected DigestLevel getDefaultFrame() {
        return DigestLevel.OFF;
    }

    protected DigestLevel getIdleFrame() {
        return DigestLevel.OFF;
    }

    /**
     * Returns whatever resolveAnimation gives, so its result follows the subclass override.
     */
    public Cursor getActiveModel() {
        return resolveAnimation(-1879635116);
    }

    void drawOverlay(int x, Matrix4 stream, int p, int q, int r, long flags) {
        Cursor cursor = resolveAnimation(-1279058390);
        if (null != cursor) {
            modelHeight = 1 * cursor.modelHeight;
            cursor.setRenderMode(getState((byte) -60));
            cursor.drawInternal(x, stream, p, q, r, flags);
            cursor.setRenderMode(DigestLevel.OFF);
        }
    }

    public Model getModel() {
        return getActiveModel();
    }

    void renderShadow(int x, int y, int z, int originX, int originY, int originZ,
                      int offsetX, int offsetY, int offsetZ, long flags, int lightA,
                      int lightB, boolean shadow) {
        Cursor cursor = resolveAnimation(-1860585971);
        if (null != cursor) {
            modelHeight = cursor.modelHeight * 1;
            cursor.setRenderMode(getState((byte) -36));
            Cursor.drawModelAt(cursor, x, y, z, originX - offsetX, originY - offsetY,
                    originZ - offsetZ, flags);
            cursor.setRenderMode(DigestLevel.OFF);
        }
    }

    public void setModelHeight(int height) {
        modelHeight = height * 1353311987;
    }

    /**
     * Public entry point that forwards every argument to renderSafe.
     */
    public void renderAll(int x, int y, int z, int originX, int originY, int originZ,
                          int offsetX, int offsetY, int offsetZ, long flags, int lightA,
                          int lightB, boolean shadow) {
        renderSafe(x, y, z, originX, originY, originZ, offsetX, offsetY, offsetZ, flags,
                lightA, lightB, shadow);
    }

    /**
     * The constructor is protected because only subclasses can supply a non-null Cursor.
     */
    protected SceneRenderable() {
    }

    protected Cursor getBaseModel() {
        return null;
    }

    /**
     * Same steps as drawSubmodel, passing -74 to getState.
     */
    void drawTinted(int x, Matrix4 stream, int p, int q, int r, long flags) {
        Cursor cursor = resolveAnimation(-1492195623);
        if (null != cursor) {
            modelHeight = 1 * cursor.modelHeight;
            cursor.setRenderMode(getState((byte) -74));
            cursor.drawInternal(x, stream, p, q, r, flags);
            cursor.setRenderMode(DigestLevel.OFF);
        }
    }

    /**
     * Same steps as drawSubmodel, but wrapped with the "iz.jo(" tag; render calls this method.
     */
    void drawInternal(int x, Matrix4 stream, int p, int q, int r, long flags) {
        try {
            Cursor cursor = resolveAnimation(-1405453412);
            if (null != cursor) {
                modelHeight = 1 * cursor.modelHeight;
                cursor.setRenderMode(getState((byte) -104));
                cursor.drawInternal(x, stream, p, q, r, flags);
                cursor.setRenderMode(DigestLevel.OFF);
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "iz.jo(" + ')');
        }
    }

}
