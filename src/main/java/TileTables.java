/**
 * Holds a 25-entry walkability table, plus an experience table filled once when the class loads.
 * It also places a scene object for an object definition. fillTileData picks the footprint from
 * the rotation and averages the terrain corner heights. It then builds a model through
 * ActionDef.buildCursor, and only when that succeeds does it call Actor.spawnActor and write the
 * object's timing, position and bounds.
 */
public class TileTables {

    /**
     * Entries 0 to 22 are true and entries 23 and 24 are false.
     */
    public static final boolean[] walkableFlags = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true,
            true, true, true, true, true, true, true, true, true, true, false, false};

    public static int[] expTable = new int[99];
    public static final int maxLevel = 25;
    TileTables() throws Throwable {
        throw new Error();
    }

     static void fillTileData(int plane, int baseX, int baseY, int type, int rotation,
                              int layer, int objectId, int offsetX, int offsetY, int x0,
                              int y0, int x1, int y1, SceneObject sceneObject, byte flags) {
        try {
            ActionDef def = ActionDefLoader.loadObjDef(objectId, (byte) 1);
            int sizeXWorld, sizeYWorld;
            // Rotations 1 and 3 take the x size from the definition's length and the y size from
            // its width; any other rotation takes x from width and y from length. So a 2-by-3
            // object turned to rotation 1 covers 3 by 2 tiles.
            if (1 == rotation) {
                sizeXWorld = def.length * -1163164861;
                sizeYWorld = 193539187 * def.width;
            } else if (rotation == 3) {
                if (flags >= 8) {
                    throw new IllegalStateException();
                }
                sizeXWorld = def.length * -1163164861;
                sizeYWorld = 193539187 * def.width;
            } else {
                sizeXWorld = 193539187 * def.width;
                sizeYWorld = def.length * -1163164861;
            }
            // The corner offsets are the size halved down and halved up; a size of 3 gives offsets
            // 1 and 2 from base, and a size of 2 gives 1 and 1.
            int xMin = (sizeXWorld >> 1) + baseX;
            int xMax = (sizeXWorld + 1 >> 1) + baseX;
            int yMin = (sizeYWorld >> 1) + baseY;
            int yMax = (sizeYWorld + 1 >> 1) + baseY;
            int[][] levelHeights = Scenes.current.tileHeights[plane];
            // Average height of the four corners under the object
            int avgHeight = levelHeights[xMax][yMax] + (levelHeights[xMin][yMin] + levelHeights[xMax][yMin] + levelHeights[xMin][yMax]) >> 2;
            // World positions use 128 units per tile, and half the footprint is added to centre
            // the model. For example, baseX 10 with size 2 gives 1280 + 128 = 1408.
            Cursor cursor = ActionDef.buildCursor(def, type, rotation, levelHeights, (sizeXWorld << 6) + (baseX << 7),
                    avgHeight, (baseY << 7) + (sizeYWorld << 6), (byte) -52);
            // When buildCursor returns null, no actor is spawned and the scene object is left
            // unchanged.
            if (null != cursor) {
                if (flags >= 8) {
                    throw new IllegalStateException();
                }
                Actor.spawnActor(Scenes.current, plane, baseX, baseY, layer, -1, 0, 0, 31, null,
                        1 + offsetX, 1 + offsetY, (byte) -84);
                sceneObject.startTick = (-1422845267 * client.cycle + offsetX) * 892085517;
                sceneObject.endTick = -43310423 * (offsetY + client.cycle * -1422845267);
                sceneObject.model = cursor;
                sceneObject.sceneX = -1968611520 * sizeXWorld + baseX * 357744256;
                sceneObject.sceneY = 1815525760 * baseY + 907762880 * sizeYWorld;
                sceneObject.sceneZ = avgHeight * 1999357109;
                // The x and y ranges are swapped into ascending order, so each stored min never
                // exceeds its max after adding the base tile.
                if (x0 > x1) {
                    int tmp = x0;
                    x0 = x1;
                    x1 = tmp;
                }
                if (y0 > y1) {
                    if (flags >= 8) {
                        throw new IllegalStateException();
                    }
                    int tmp = y0;
                    y0 = y1;
                    y1 = tmp;
                }
                sceneObject.minX = (x0 + baseX) * 1853188341;
                sceneObject.maxX = 2074601123 * (x1 + baseX);
                sceneObject.minY = (y0 + baseY) * 2108710777;
                sceneObject.maxY = -883590285 * (y1 + baseY);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "of.kj(" + ')');
        }
    }

    static {
        // Cumulative experience required for each level
        int total = 0;
        for (int level = 0; level < 99; level++) {
            int index = 1 + level;
            // Each level adds floor(index + 300*2^(index/7)), and the stored value is the running
            // total divided by four. For index 1 this is floor(1 + 331.23) = 332, so expTable[0]
            // is 83. Because the division is done on the total each time, rounding does not
            // accumulate.
            int diff = (int) (index + 300.0 * Math.pow(2.0, index / 7.0));
            total += diff;
            expTable[level] = total / 4;
        }
    }
}
