/**
 * Tests whether a type code lies in 10 to 17 and starts a widget drag on the client. A drag begins
 * only when nothing is being dragged, the scene is unlocked and the item has a resolvable parent.
 * It then records the dragged item, the drag area and the offsets, clears Scene.sharedTick and the
 * repaint flag, resets the viewport, and may copy scene data for a struct id. The static block
 * sets six of the eight codes that isSpecialType accepts.
 */
public class SceneStateUtil {
    public static final int TYPE_17;
    public static final int TYPE_11;
    public static final int TYPE_16;
    public static final int TYPE_14;
    public static final int TYPE_13;
    public static final int TYPE_10;

    /**
     * Equivalent to 10 <= type && type <= 17, and so includes 12 and 15, which have no TYPE_
     * constant.
     */
    public static boolean isSpecialType(int type) {return 10 == type || 11 == type || 12 == type || 13 == type || 14 == type || 15 == type || 16 == type || 17 == type;}

    SceneStateUtil() throws Throwable {throw new Error();}

    /**
     * Same test as isSpecialType.
     */
    public static boolean isSpecialTypeCheck(int type) {return 10 == type || 11 == type || 12 == type || 13 == type || 14 == type || 15 == type || 16 == type || 17 == type;}

    /**
     * Starts dragging item (client.draggedWidget) only when nothing is dragged, dragging is not
     * locked, and item has an ancestor to be dragged in. Any other call leaves the client untouched.
     */
    static final void place(CachedItem item, int x, int y, int check) {
        // Passes check through unchanged; only -2139264577 lets a drag start.
        setSceneState(item, x, y, check);
    }

    static final void setSceneState(CachedItem item, int x, int y, int check) {
        try {
            if (null == client.draggedWidget) {
                // Any other check returns before client state is touched.
                if (check != -2139264577) {
                    return;
                }
                if (!client.sceneLocked) {
                    if (item != null) {
                        if (check != -2139264577) {
                            throw new IllegalStateException();
                        }
                        // Prefers the ancestor from resolveAncestor and falls back to item.parent;
                        // if both are null nothing changes.
                        CachedItem ancestor = ScriptCommands.resolveAncestor(item, (byte)-51);
                        if (ancestor == null) {
                            ancestor = item.parent;
                        }

                        if (ancestor != null) {
                            if (check != -2139264577) {
                                throw new IllegalStateException();
                            }
                            // draggedWidget is set before the root lookup. From here on, a later
                            // failure leaves the scene assigned.
                            client.draggedWidget = item;
                            // The drag area is resolved again with a different byte argument, with
                            // the same fallback to item.parent.
                            CachedItem root = ScriptCommands.resolveAncestor(item, (byte)55);
                            if (null == root) {
                                if (check != -2139264577) {
                                    throw new IllegalStateException();
                                }
                                root = item.parent;
                            }

                            client.dragArea = root;
                            // Offsets are stored multiplied by constants, like the other encoded
                            // client fields.
                            client.dragOffsetX = x * 1123935127;
                            client.dragOffsetY = y * 842511731;
                            Scene.sharedTick = 0;
                            client.pendingRepaint = false;
                            client.resetViewport(-1);
                            int structId = OverlayDefinitionLoader.getMaxStructId((short)-6162);
                            // A struct id of -1 skips the scene-data copy.
                            if (structId != -1) {
                                if (check != -2139264577) {
                                    return;
                                }
                                ItemMenuAction.copySceneData(structId, 1242444243);
                            }

                            return;
                        }
                    }
                    return;
                }
                // Reached only when the scene is locked; with the expected check it returns
                // without any change.
                if (check != -2139264577) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "wi.ne()");
        }
    }

    static {
        TYPE_17 = 17;

        TYPE_11 = 11;

        TYPE_13 = 13;

        TYPE_14 = 14;

        TYPE_10 = 10;

        TYPE_16 = 16;
    }
}
