/**
 * Static helpers that extract fixed bit fields from a packed int, clear several shared tables,
 * look up an item's size, and draw a marker whose form depends on the distance to a point. Each
 * extract method shifts right and masks, and several pairs read the very same field under
 * different names. getObjectSize uses a node found through a shared table when there is one, and
 * otherwise falls back to bits of the item's packed flags. The constructor always throws Error.
 */
public class BitFields {
    static final int FIELD_MASK = 3;
    static final int FLAG_MASK = 3;
    static final int FIELD_SHIFT = 24;
    static final int LEVEL_MASK = 3;

    /**
     * Bits 24-25 of packed: shift by 24, then mask with 3. The mask also drops sign bits that the
     * arithmetic shift copies in, so packed 0x02000000 gives 2.
     */
    public static int extractCategory(int packed) {
        return packed >> FIELD_SHIFT & FIELD_MASK;
    }

    public static int extractStatus(int packed) {
        // Bits 14-23 as a ten-bit value from 0 to 1023; packed 49152 (0xC000) gives 3.
        return packed >> 14 & 1023;
    }

    BitFields() throws Throwable {
        throw new Error();
    }

    public static int extractKind(int packed) {
        return packed >> FIELD_SHIFT & FIELD_MASK;
    }

    /**
     * Finds a node through InterfaceEvents.table by item.id, then a span by item.childIndex. When
     * a node exists, size must be 255 or IllegalStateException is thrown, and the node reports its
     * own size.
     */
    static int getObjectSize(CachedItem item, short size) {
        try {
            ComponentNode node = SizeMode.findSpan((ComponentNode) IntHashTable.find(InterfaceEvents.table, item.id * -852378921), item.childIndex * -217986249,
                    (byte) -121);
            if (null != node) {
                if (size != 255) {
                    throw new IllegalStateException();
                } else {
                    return node.getSize(-1451738490);
                }
            } else {
                // With no node, bits 1-10 of the scaled packedFlags value are the result, from 0
                // to 1023.
                return (item.packedFlags * -446411033 >> 1) & 1023;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oy.os(" + ')');
        }
    }

    /**
     * Nulls six shared static references at once. Any later reader sees null until something
     * assigns them again.
     */
    public static void clearCaches(int unused) {
        try {
            LongStringOption.lookupTable = null;
            ThresholdHolder.yOffsets = null;
            Entity.sharedBuffer = null;
            PendingWorldLogin.worldIds = null;
            ClipboardHelper.ids = null;
            AsyncTask.buffers = (byte[][])null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oy.aa(" + ')');
        }
    }

    public static int extractIndex(int packed) {
        return packed >> 14 & 1023;
    }

    public static int extractOffset(int packed) {
        // Bits 3-13 as an eleven-bit value from 0 to 2047; packed 64 gives 8.
        return packed >> 3 & 2047;
    }

    public static int extractCount(int packed) {
        return packed >> 3 & 2047;
    }

    public static int extractMode(int packed) {
        // Bits 1-2 of packed: packed 6 gives 3, and packed 4 gives 2.
        return packed >> 1 & 3;
    }

    public static int extractFlag(int packed) {
        return packed >> 1 & 3;
    }

    public static int extractPhase(int packed) {
        return packed >> 1 & LEVEL_MASK;
    }

    public static int extractRegion(int packed) {
        return packed >> 24 & FIELD_MASK;
    }

    public static int extractLayer(int packed) {
        return packed >> 24 & LEVEL_MASK;
    }

    /**
     * Picks the drawing by the squared length of (dx, dy). Within the inner radius the actor is
     * drawn normally. Past it, a guard of 1682258262 or below draws nothing, and a larger guard
     * draws an arrow up to the outer radius and the normal drawing beyond that.
     */
    static final void drawHitMarker(int x, int y, int dx, int dy, RgbSprite target, SpanTable area, int guard) {
        try {
            int distanceSq = dy * dy + dx * dx;
            // 0x1081 is 4225, the square of 65, so the test compares the distance against 65
            // without a square root. dx 40 and dy 60 give 5200, past it; the later bound 90000 is
            // the square of 300.
            if (distanceSq > 0x1081) {
                if (guard <= 1682258262) {
                    return;
                }

                // Beyond the inner radius but still in range: draw a rotated arrow on the edge instead.
                if (distanceSq < 90000) {
                    if (guard <= 1682258262) {
                        throw new IllegalStateException();
                    }

                    // Rotates (dx, dy) by the camera angle, masked to an index from 0 to 2047,
                    // using the sine and cosine tables. The products are shifted right by 16 to
                    // scale them down before atan2 gives the arrow's heading.
                    int angle = client.cameraAngle * -2012695269 & 2047;
                    int sin = ColorTable.sinTableFixed[angle];
                    int cos = ColorTable.cosTableFixed[angle];
                    double theta = Math.atan2(cos * dx + dy * sin >> 16, dy * cos - dx * sin >> 16);
                    // The arrow sits on a circle 25 pixels inside half of the area's scaled
                    // originX, centred on the area. It is a 20-pixel square sprite rotated by
                    // theta around the point 15, 15.
                    int radius = area.originX * 143943703 / 2 - 25;
                    int offsetX = (int)(Math.sin(theta) * radius);
                    int offsetY = (int)(Math.cos(theta) * radius);
                    int size = 20;
                    RgbSprite.drawRotated(ScreenHolder.secondaryAsset, offsetX + (x + 143943703 * area.originX / 2 - size / 2), y + area.originY * 298036503 / 2 - size / 2 - offsetY - 10, size, size, 15, 15, theta, 256);
                    return;
                }
            }

            // Reached when the squared distance is 4225 or less, or 90000 or more with a guard
            // above 1682258262.
            ItemLoader.drawActorAt(x, y, dx, dy, target, area, 565339939);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "oy.oq(" + ')');
        }
    }
}
