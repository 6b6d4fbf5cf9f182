/*
 * Abstract base whose subclasses supply six operations, with valueAt forwarding to computeSlot,
 * plus static helpers that act on shared state held in other classes. loadCachedItem reads sprites
 * through ModelInfo.cache and falls back to PairNode.spriteArchive. splitString cuts text at a
 * literal delimiter into a TypedArray. drawIndicator projects a near and a far point through an
 * inverted matrix into WidgetUtil.setRectBounds. isSameLocation compares holders with an id and
 * plane, and rebuildPanels clears and refills SpriteCache.actions from the filtered panels.
 */
import java.util.ArrayList;

public abstract class Helpers {

    static final int seed = 42;

    Helpers() {
    }

    public abstract int computeSlot(int index, int bound, int offset);

    /**
     * A cache hit is returned as is. On a miss the sprite is loaded and cached only when loading
     * returns non-null, so a failed load is retried on the next call. Negative ids give null
     * without touching the cache or archive.
     */
    public static RgbSprite loadCachedItem(ModelInfo modelInfo, int id) {
        // A null model info fails here with a NullPointerException
        if (modelInfo == null) {
            modelInfo.getElementIdRaw();
        }

        if (id < 0) {
            return null;
        }

        RgbSprite cached = (RgbSprite) ModelInfo.cache.get(id);
        if (null != cached) {
            return cached;
        }

        RgbSprite loaded = ArchiveLoader.loadSprite(PairNode.spriteArchive, id, 0, 1799363271);
        if (loaded != null) {
            ModelInfo.cache.put(loaded, id);
        }

        return loaded;
    }

    public abstract void applyState(int idx);

    /**
     * The delimiter is matched literally, left to right and without overlap, and empty pieces are
     * kept. "a,,b" split on "," gives "a", "", "b", and text ending in the delimiter gets a
     * trailing empty piece. The first pass counts pieces to size the TypedArray and the second
     * fills it. bval must be negative once any occurrence is found; text without one returns a
     * single piece regardless of bval.
     */
    public static TypedArray splitString(String text, String delimiter, byte bval) {
        try {
            // Ensure that the delimiter is not null or empty
            if (null == delimiter || delimiter.isEmpty()) {
                if (null != delimiter && bval >= 0) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException();
            }

            // Get delimiter's length
            int delimiterLength = delimiter.length();

            // Count the number of pieces in the text
            int delimiterCount = 1;
            int currentIndex = 0;
            while ((currentIndex = text.indexOf(delimiter, currentIndex)) != -1) {
                if (bval >= 0) {
                    throw new IllegalStateException();
                }
                delimiterCount++;
                // Skipping the whole delimiter keeps both passes in step. "aaa" split by "aa"
                // counts one occurrence and yields "" and "a".
                currentIndex += delimiterLength;
            }

            // Create the array that holds the pieces
            TypedArray splitArray = new TypedArray(Constants.STRING, null, delimiterCount, delimiterCount);

            // Prepare splitting variables
            int arrayIndex = 0;
            int previousIndex = 0;
            currentIndex = 0;

            // Loop through the original text, splitting it into substrings at delimiter positions
            while ((currentIndex = text.indexOf(delimiter, currentIndex)) != -1) {
                if (bval >= 0) {
                    throw new IllegalStateException();
                }
                // Extract the substring and add it to the array
                splitArray.getObjectsAt(-1621009886)[arrayIndex++] = text.substring(previousIndex, currentIndex);
                // Move to the next substring
                currentIndex = previousIndex = currentIndex + delimiterLength;
            }

            // Add the last substring (or the whole string if there's no delimiter)
            splitArray.getObjectsAt(-912955218)[arrayIndex] = text.substring(previousIndex);

            // Return the filled array
            return splitArray;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ke.ay(" + ')');
        }
    }

    public abstract int countRuns(int idx, int end);

    /**
     * Does nothing while TileIndex.clipped is set. Otherwise the vector from (centerX, centerY) to
     * the stored offset is scaled by 50 / zoomLevel for a near point and by the view depth /
     * zoomLevel for a far one. Both points are transformed through the inverted matrix, and the
     * six results go to WidgetUtil.setRectBounds. A zoomLevel of 0 throws ArithmeticException,
     * which is rethrown wrapped.
     */
    static void drawIndicator(Matrix4 sequenceBuilder, int centerX, int centerY, int zoomLevel, byte bval) {
        try {
            if (TileIndex.clipped) {
                if (bval < 0) {
                    return;
                }
                return;
            }

            int indicatorRange = 50;

            int clipSize = ColorTable.getViewDepth();
            // Multiplying before dividing keeps precision; int division truncates toward zero.
            // With an offset product of 120, centerX 100 and zoom 10, minX is 50 * 20 / 10 = 100.
            int minX = indicatorRange * (TileIndex.offsetX * 1879042057 - centerX) / zoomLevel;
            int minY = (TileIndex.offsetY * -758639641 - centerY) * indicatorRange / zoomLevel;
            int maxX = clipSize * (TileIndex.offsetX * 1879042057 - centerX) / zoomLevel;
            int maxY = clipSize * (TileIndex.offsetY * -758639641 - centerY) / zoomLevel;

            Matrix4 rotator = PendingWidgetHolder.borrowPooled(sequenceBuilder, 342105169);
            Matrix4.invert(rotator, -842449206);

            float[] resultArray = new float[3];
            Matrix4.transformPointInto(rotator, minX, minY, indicatorRange, resultArray, (byte) 47);
            int minScreenX = (int) resultArray[0];
            int minScreenY = (int) resultArray[1];
            int approxMarkerRadius = (int) resultArray[2];

            // resultArray is reused, so the near point's floats were already truncated into ints
            // before this call overwrites them.
            Matrix4.transformPointInto(rotator, maxX, maxY, clipSize, resultArray, (byte) 3);
            int maxScreenX = (int) resultArray[0];
            int maxScreenY = (int) resultArray[1];
            int approxMarkerRadius2 = (int) resultArray[2];
            rotator.recycle(1137439935);
            WidgetUtil.setRectBounds(minScreenX, minScreenY, approxMarkerRadius, maxScreenX, maxScreenY, approxMarkerRadius2, (byte) 0);
        } catch (RuntimeException runtimeException2) {
            throw ErrorWrapper.wrapWithContext(runtimeException2, "ke.aa(" + ')');
        }
    }

    /**
     * Forwards with pos as index, minVal as bound and a fixed offset of -752736442.
     */
    public int valueAt(int pos, int minVal) {
        return computeSlot(pos, minVal, -752736442);
    }

    /**
     * The same reference, including both null, gives targetX == targetY. A non-null first with a
     * null second is true only when its definition id equals targetX and its plane equals targetY.
     * Every other pairing is false. b must not be 244 on the first two paths, but a null first
     * with a non-null second returns false without checking b.
     */
    static boolean isSameLocation(LocalObjectHolder first, LocalObjectHolder second, int targetX, int targetY, short b) {
        try {
            if (first == second) {
                if (b == 244) {
                    throw new IllegalStateException();
                }
                return targetX == targetY;
            } else if (null != first) {
                if (b == 244) {
                    throw new IllegalStateException();
                }
                if (second == null) {
                    if (b == 244) {
                        throw new IllegalStateException();
                    }
                    return first.context.getDefinitionId() == targetX && first.getPlane((byte) 0) == targetY;
                }
                return false;
            } else {
                return false;
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ke.an(" + ')');
        }
    }

    public abstract void flush();

    /**
     * An empty panelList returns at once and leaves SpriteCache untouched. Otherwise both
     * SpriteCache lists are cleared before the two processing calls, so nothing from an earlier
     * call carries over. If queuedEntries is still empty afterwards, actions stays empty.
     * expectedMarker must exceed 1516757440 on both early-return paths.
     */
    public static void rebuildPanels(ArrayList panelList, int width, int height, int centerX, int centerY, boolean layout, int expectedMarker) {
        try {
            if (panelList.isEmpty()) {
                if (expectedMarker <= 1516757440) {
                    throw new IllegalStateException();
                }
                return;
            }

            SpriteCache.queuedEntries.clear();
            SpriteCache.actions.clear();
            MapSquare.processPending(layout, (byte) 0);
            TileDataLoader.filterPendingRequests(panelList, layout, (byte) 61);

            if (SpriteCache.queuedEntries.isEmpty()) {
                if (expectedMarker <= 1516757440) {
                    throw new IllegalStateException();
                }
                return;
            }

            // setTimings runs before the timerA to timerD fields are read below.
            SpriteCache.setTimings(width, height, centerX, centerY);
            SpriteCache.actions.add(new PanelHeader(null));
            SpriteCache.actions.add(new PanelConfig(null, SpriteCache.primaryCache, TimerOption.primaryCache, PacketHandler.sourceArchive));

            ArrayList fadeList = new ArrayList();
            fadeList.add(new PanelWrapper(new FadeInTask(null, 0, true, SpriteCache.timerD * -1762687971)));

            // With pending entries, one PanelLayout is added holding two Bits: the fade list with
            // the timerC product, and a PanelList over a new list of the same entries with the
            // timerA product. Without pending entries, an empty Bits with the timerC product and a
            // PanelLayout over the fade list are added separately.
            if (!SpriteCache.pendingEntries.isEmpty()) {
                ArrayList spawnList = new ArrayList();
                spawnList.add(new Bits(new PanelLayout(null, fadeList), SpriteCache.timerC * -27245767));

                ArrayList tileList = new ArrayList();
                for (Object o : SpriteCache.pendingEntries) {
                    tileList.add(o);
                }

                spawnList.add(new Bits(new PanelConfigB(new PanelList(null, tileList), 0, false, SpriteCache.timerB * 1233861781), SpriteCache.timerA * 1796471523));
                SpriteCache.actions.add(new PanelLayout(null, spawnList));
            } else {
                SpriteCache.actions.add(new Bits(null, SpriteCache.timerC * -27245767));
                SpriteCache.actions.add(new PanelLayout(null, fadeList));
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ke.at(" + ')');
        }
    }
    public abstract int scaleRange(int val, int max);

    public abstract int offsetFor(int pos, int defaultValue);
}
