/*
 * Places and removes map objects on a scene's tile grid, and caches TimeZone lookups by name.
 * setObject clears whatever occupies one of four per-tile slots (wall, wall decoration, game
 * object, ground decoration), undoing its collision, and may then build and place a new object
 * with its collision and dynamic registration. It saves client.busy, clears it for the duration,
 * and restores it in a finally block, so every exit path puts the flag back. The three TimeZone
 * methods share the timeZones map and lock on it, so each name is resolved through
 * TimeZone.getTimeZone at most once while it stays cached.
 */
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

@ScriptMeta
public final class MapUtil2 {
   public static RendererRef rendererRef;
   public static Actor sceneData;
   static TokenType tokenType;
   public static final int CONSTANT_11745 = 11745;
   public static final int CONSTANT_32 = 32;
   /**
    * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
    */
   public static final long MILLIS_PER_DAY = 86400000L;
   /**
    * Raw map from zone name to TimeZone. All reads and writes in this class lock on this map.
    */
   static final HashMap timeZones = new HashMap();
   static final int CONSTANT_74 = 74;
   static final int CONSTANT_249 = 249;

   static {
      // Runs during class initialisation to put the Europe/London zone into the cache. The
      // Calendar it creates is not kept.
      Calendar.getInstance(getTimeZone("Europe/London", -812050058));
   }

   /**
    * Always throws, so the class cannot be instantiated and is used only through its static
    * members.
    */
   MapUtil2() throws Throwable {
      throw new Error();
   }

   /**
    * Returns the stored row array itself rather than a copy, so writes to the result change the
    * matrix.
    */
   public static float[] getRow(FloatMatrix matrix, int index) {
      return matrix.offsets[index];
   }

   /**
    * type selects the slot to clear (0 wall, 1 wall decoration, 2 game object, 3 ground
    * decoration). A negative objectId only clears it. The checks here and below admit only x and y
    * from 1 up to the scaled size minus 2, so every neighbour read at x+1 or y+1 stays inside the
    * grid.
    */
   static final void setObject(Actor scene, int plane, int type, int x, int y, int objectId, int orientation, int shape, int animationId, byte dummy) {
      if (x <= scene.sizeX * 688942373 - 2 && y <= scene.sizeY * 1737912357 - 2) {
         // Saved so the finally block can restore the caller's flag even after an early return or
         // an exception.
         boolean wasBusy = client.busy;

         try {
            client.busy = false;
            SceneTiles tiles = scene.sceneTiles;
            if (x >= 1 && y >= 1 && x <= scene.sizeX * 688942373 - 1 && y <= scene.sizeY * 1737912357 - 1) {
               if (client.busy && plane != scene.plane * -71765503) {
                  return;
               }

               SceneRenderable model = null;
               SceneRenderable secondModel = null;
               long tag = 0L;
               int oldId = -1;
               // A tag of 0 means the chosen slot is empty. A type outside 0..3 leaves it 0, so
               // nothing is removed.
               if (type == 0) {
                  tag = tiles.getWallTag(plane, x, y);
               }

               if (1 == type) {
                  tag = tiles.getWallDecorTag(plane, x, y);
               }

               if (type == 2) {
                  tag = tiles.getGameObjectTag(plane, x, y);
               }

               if (3 == type) {
                  tag = tiles.getGroundDecorTag(plane, x, y);
               }

               // Remove whatever currently occupies this slot
               if (tag != 0L) {
                  // The config word packs the shape in its low 5 bits and the orientation in bits
                  // 6 and 7. For example, 138 gives shape 138 & 31 = 10 and orientation (138 >> 6)
                  // & 3 = 2. The same layout is rebuilt into flags when placing.
                  int config = tiles.getObjectConfig(plane, x, y, tag);
                  oldId = ObjectIdUtil.getObjectId(tag);
                  int oldShape = config & 31;
                  int oldOrientation = config >> 6 & 3;
                  ActionDef oldDef = ActionDefLoader.getDefinition(oldId, (byte)1);
                  scene.onObjectRemoved(plane, x, y, oldDef, oldOrientation, (byte)2);
                  if (0 == type) {
                     Sprite wall = tiles.getWall(plane, x, y);
                     // The removed models are kept so a replacement with the same id can pass them
                     // to TileModelOverlay.
                     model = wall.primary;
                     secondModel = wall.secondary;
                     SceneTiles.removeWall(tiles, plane, x, y);
                     if (0 != oldDef.solidType * -163576607) {
                        scene.collisionMaps[plane].removeWall(x, y, oldShape, oldOrientation, oldDef.blocksProjectiles, 1771209710);
                     }
                  }

                  if (type == 1) {
                     Decor decor = SceneTiles.getWallDecor(tiles, plane, x, y);
                     model = decor.primary;
                     secondModel = decor.secondary;
                     tiles.removeWallDecor(plane, x, y);
                  }

                  if (type == 2) {
                     model = SceneTiles.getGameObject(tiles, plane, x, y).renderable;
                     tiles.removeGameObject(plane, x, y);
                     // The old object has already left the tile at this point. These checks return
                     // before its collision is cleared when its footprint reaches the last usable
                     // row or column, and no new object is placed.
                     if (oldDef.width * 193539187 + x > scene.sizeX * 688942373 - 1) {
                        return;
                     }

                     if (oldDef.width * 193539187 + y > scene.sizeY * 1737912357 - 1) {
                        return;
                     }

                     if (x + oldDef.length * -1163164861 > scene.sizeX * 688942373 - 1) {
                        return;
                     }

                     if (y + oldDef.length * -1163164861 > scene.sizeY * 1737912357 - 1) {
                        return;
                     }

                     if (0 != -163576607 * oldDef.solidType) {
                        scene.collisionMaps[plane].removeObject(x, y, oldDef.width * 193539187, oldDef.length * -1163164861, oldOrientation, oldDef.blocksProjectiles, (byte)-121);
                     }
                  }

                  if (type == 3) {
                     model = tiles.getGroundDecor(plane, x, y).renderable;
                     SceneTiles.removeGroundDecor(tiles, plane, x, y);
                     // Ground decoration holds collision only when solidType is exactly 1. Walls
                     // and game objects clear it for any non-zero value.
                     if (oldDef.solidType * -163576607 == 1) {
                        scene.collisionMaps[plane].removeFloorDecor(x, y, (byte)-127);
                     }
                  }
               }

               if (objectId >= 0) {
                  int level = plane;
                  // Bit 2 of the plane-1 tile settings lifts the object one level for height
                  // sampling and models. Collision and tile slots still use the original plane.
                  if (plane < 3 && 2 == (scene.tileSettings[1][x][y] & 2)) {
                     ++level;
                  }

                  // Reuse of the old models applies only when the same object is put back, for
                  // example when it changes animation.
                  if (objectId != oldId) {
                     model = null;
                     secondModel = null;
                  }

                  CollisionMap collisionMap = scene.collisionMaps[plane];
                  ActionDef def = ActionDefLoader.getDefinition(objectId, (byte)1);
                  int animation;
                  // A non-negative animationId overrides the definition's default animation.
                  if (animationId >= 0) {
                     animation = animationId;
                  } else {
                     animation = def.animationId * -2126342771;
                  }

                  int width;
                  int length;
                  // Orientations 1 and 3 are quarter turns, so the footprint's width and length
                  // swap. A 2×3 definition placed at orientation 1 covers 3 tiles in x and 2 in y.
                  if (1 != orientation) {
                     if (3 != orientation) {
                        width = def.width * 193539187;
                        length = def.length * -1163164861;
                     } else {
                        width = def.length * -1163164861;
                        length = def.width * 193539187;
                     }
                  } else {
                     width = def.length * -1163164861;
                     length = def.width * 193539187;
                  }

                  int startX;
                  int endX;
                  // Picks the two columns whose heights are averaged. Width 1 gives x and x+1.
                  // Width 2 gives x+1 for both. Width 3 gives x+1 and x+2. A footprint running
                  // past the map edge falls back to x and x+1.
                  if (x + width <= scene.sizeX * 688942373) {
                     startX = x + (width >> 1);
                     endX = x + (width + 1 >> 1);
                  } else {
                     startX = x;
                     endX = x + 1;
                  }

                  int startY;
                  int endY;
                  if (y + length <= scene.sizeY * 1737912357) {
                     startY = y + (length >> 1);
                     endY = y + (1 + length >> 1);
                  } else {
                     startY = y;
                     endY = y + 1;
                  }

                  int[][] heights = scene.tileHeights[level];
                  // The four corners are summed and then shifted right by 2, because + binds
                  // tighter than >>. This yields their integer average.
                  int height = heights[endX][endY] + heights[startX][endY] + heights[startX][startY] + heights[endX][startY] >> 2;
                  // Tiles are 128 units wide, so this is the footprint's centre in scene units.
                  // For x = 10 and width 2 it gives 1280 + 128 = 1408.
                  int centerX = (width << 6) + (x << 7);
                  int centerY = (length << 6) + (y << 7);
                  SceneTiles placeTiles = scene.sceneTiles;
                  long newTag = PlayerSameWorldComparator.computeTag(plane, x, y, 2, 1351164419 * def.interactType == 0, objectId, scene.id * 542989475, 369312725);
                  // Packed shape, orientation and merge flag
                  int flags = shape + (orientation << 6);
                  if (934255011 * def.renderPriority == 1) {
                     flags += 256;
                  }

                  // Each branch below builds a static model through buildModel when there is
                  // neither an animation nor transform ids. Otherwise it creates a
                  // TileModelOverlay. Shape 22 goes to the ground decoration slot, and its
                  // collision is added only for solidType 1.
                  if (22 == shape) {
                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 22, orientation, heights, centerX, height, centerY, (byte)-40);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 22, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     SceneTiles.addFloorDecoration(placeTiles, plane, x, y, height, objectModel, newTag, flags);
                     if (1 == -163576607 * def.solidType && null != collisionMap) {
                        collisionMap.addFloorDecor(x, y, 2013005646);
                     }
                  } else if (11 != shape && shape >= 12) {
                     SceneRenderable objectModel;
                     if (animation == -1 && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, shape, orientation, heights, centerX, height, centerY, (byte)-113);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, shape, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     SceneTiles.addGameObject(placeTiles, plane, x, y, height, 1, 1, objectModel, 0, newTag, flags);
                     if (0 != -163576607 * def.solidType && null != collisionMap) {
                        CollisionMap.addObject(collisionMap, x, y, width, length, def.blocksProjectiles, (byte)-5);
                     }
                  } else if (0 == shape) {
                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 0, orientation, heights, centerX, height, centerY, (byte)-115);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 0, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     // Shapes 0, 1 and 3 each take one boundary model. The orientation selects the
                     // wall bit mask from the LOW table for shape 0 and the HIGH table for shapes
                     // 1 and 3.
                     placeTiles.addBoundary(plane, x, y, height, objectModel, null, MapUtil.WALL_BITS_LOW[orientation], 0, newTag, flags);
                     if (def.solidType * -163576607 != 0 && null != collisionMap) {
                        collisionMap.addWall(x, y, shape, orientation, def.blocksProjectiles, (byte)81);
                     }
                  } else if (1 == shape) {
                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 1, orientation, heights, centerX, height, centerY, (byte)-109);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 1, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addBoundary(plane, x, y, height, objectModel, null, MapUtil.WALL_BITS_HIGH[orientation], 0, newTag, flags);
                     if (def.solidType * -163576607 != 0 && null != collisionMap) {
                        collisionMap.addWall(x, y, shape, orientation, def.blocksProjectiles, (byte)31);
                     }
                  } else if (2 == shape) {
                     // Shape 2 is built from two parts. The first uses orientation + 4, and the
                     // second uses the next quarter turn, wrapping with & 3, so orientation 3
                     // pairs with 0. Each part gets its own LOW mask.
                     int nextOrientation = 1 + orientation & 3;
                     SceneRenderable firstPart;
                     SceneRenderable secondPart;
                     if (animation == -1 && def.transformIds == null) {
                        firstPart = ActionDef.buildModel(def, 2, 4 + orientation, heights, centerX, height, centerY, (byte)-60);
                        secondPart = ActionDef.buildModel(def, 2, nextOrientation, heights, centerX, height, centerY, (byte)-37);
                     } else {
                        firstPart = new TileModelOverlay(scene, objectId, 2, 4 + orientation, level, x, y, animation, def.randomAnimStart, model);
                        secondPart = new TileModelOverlay(scene, objectId, 2, nextOrientation, level, x, y, animation, def.randomAnimStart, secondModel);
                     }

                     placeTiles.addBoundary(plane, x, y, height, firstPart, secondPart, MapUtil.WALL_BITS_LOW[orientation], MapUtil.WALL_BITS_LOW[nextOrientation], newTag, flags);
                     if (def.solidType * -163576607 != 0 && null != collisionMap) {
                        collisionMap.addWall(x, y, shape, orientation, def.blocksProjectiles, (byte)42);
                     }
                  } else if (shape == 3) {
                     SceneRenderable objectModel;
                     if (animation == -1 && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 3, orientation, heights, centerX, height, centerY, (byte)-128);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 3, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addBoundary(plane, x, y, height, objectModel, null, MapUtil.WALL_BITS_HIGH[orientation], 0, newTag, flags);
                     if (def.solidType * -163576607 != 0 && null != collisionMap) {
                        collisionMap.addWall(x, y, shape, orientation, def.blocksProjectiles, (byte)92);
                     }
                  } else if (shape == 9) {
                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, shape, orientation, heights, centerX, height, centerY, (byte)-37);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, shape, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     SceneTiles.addGameObject(placeTiles, plane, x, y, height, 1, 1, objectModel, 0, newTag, flags);
                     if (-163576607 * def.solidType != 0 && null != collisionMap) {
                        CollisionMap.addObject(collisionMap, x, y, width, length, def.blocksProjectiles, (byte)-5);
                     }
                  } else if (4 == shape) {
                     SceneRenderable objectModel;
                     if (animation == -1 && null == def.transformIds) {
                        objectModel = ActionDef.buildModel(def, 4, orientation, heights, centerX, height, centerY, (byte)-122);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 4, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addWallDecoration(plane, x, y, height, objectModel, null, MapUtil.WALL_BITS_LOW[orientation], 0, 0, 0, newTag, flags);
                  } else if (shape == 5) {
                     // Shape 5 is pushed off the wall by the existing wall's decorOffset, or by 16
                     // when the tile has no wall. The push is scaled by the per-orientation
                     // DELTA_X and DELTA_Y steps. Its model is built as shape 4.
                     int offset = 16;
                     long wallTag = placeTiles.getWallTag(plane, x, y);
                     if (0L != wallTag) {
                        int wallId = ObjectIdUtil.getObjectId(wallTag);
                        ActionDef wallDef = ActionDefLoader.getDefinition(wallId, (byte)1);
                        offset = wallDef.decorOffset * -725155053;
                     }

                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 4, orientation, heights, centerX, height, centerY, (byte)-107);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 4, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addWallDecoration(plane, x, y, height, objectModel, null, MapUtil.WALL_BITS_LOW[orientation], 0, offset * MapUtil.DELTA_X[orientation], MapUtil.DELTA_Y[orientation] * offset, newTag, flags);
                  } else if (shape == 6) {
                     // Shapes 6 and 8 use half the wall's decorOffset, defaulting to 8, along the
                     // diagonal corner steps. They pass the fixed mask 256 with the orientation as
                     // the second value.
                     int offset = 8;
                     long wallTag = placeTiles.getWallTag(plane, x, y);
                     if (0L != wallTag) {
                        int wallId = ObjectIdUtil.getObjectId(wallTag);
                        ActionDef wallDef = ActionDefLoader.getDefinition(wallId, (byte)1);
                        offset = wallDef.decorOffset * -725155053 / 2;
                     }

                     SceneRenderable objectModel;
                     if (-1 == animation && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 4, 4 + orientation, heights, centerX, height, centerY, (byte)-75);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 4, 4 + orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addWallDecoration(plane, x, y, height, objectModel, null, 256, orientation, offset * MapUtil.CORNER_DX[orientation], offset * MapUtil.CORNER_DY[orientation], newTag, flags);
                  } else if (7 == shape) {
                     // Shape 7 is turned half a turn, so orientation 1 becomes 3, and is placed
                     // without any offset.
                     int rotated = 2 + orientation & 3;
                     SceneRenderable objectModel;
                     if (animation == -1 && def.transformIds == null) {
                        objectModel = ActionDef.buildModel(def, 4, rotated + 4, heights, centerX, height, centerY, (byte)-123);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 4, rotated + 4, level, x, y, animation, def.randomAnimStart, model);
                     }

                     placeTiles.addWallDecoration(plane, x, y, height, objectModel, null, 256, rotated, 0, 0, newTag, flags);
                  } else if (8 == shape) {
                     int offset = 8;
                     long wallTag = placeTiles.getWallTag(plane, x, y);
                     if (wallTag != 0L) {
                        int wallId = ObjectIdUtil.getObjectId(wallTag);
                        ActionDef wallDef = ActionDefLoader.getDefinition(wallId, (byte)1);
                        offset = wallDef.decorOffset * -725155053 / 2;
                     }

                     // Shape 8 pairs a part at this orientation with one at the opposite
                     // orientation. The second part reuses secondModel when the id is unchanged.
                     int opposite = orientation + 2 & 3;
                     SceneRenderable firstPart;
                     SceneRenderable secondPart;
                     if (-1 == animation && def.transformIds == null) {
                        firstPart = ActionDef.buildModel(def, 4, orientation + 4, heights, centerX, height, centerY, (byte)-28);
                        secondPart = ActionDef.buildModel(def, 4, 4 + opposite, heights, centerX, height, centerY, (byte)-100);
                     } else {
                        firstPart = new TileModelOverlay(scene, objectId, 4, orientation + 4, level, x, y, animation, def.randomAnimStart, model);
                        secondPart = new TileModelOverlay(scene, objectId, 4, 4 + opposite, level, x, y, animation, def.randomAnimStart, secondModel);
                     }

                     placeTiles.addWallDecoration(plane, x, y, height, firstPart, secondPart, 256, orientation, MapUtil.CORNER_DX[orientation] * offset, offset * MapUtil.CORNER_DY[orientation], newTag, flags);
                  } else if (10 == shape || 11 == shape) {
                     SceneRenderable objectModel;
                     if (animation == -1 && null == def.transformIds) {
                        objectModel = ActionDef.buildModel(def, 10, orientation, heights, centerX, height, centerY, (byte)-79);
                     } else {
                        objectModel = new TileModelOverlay(scene, objectId, 10, orientation, level, x, y, animation, def.randomAnimStart, model);
                     }

                     if (objectModel != null) {
                        int rotationFlag = 0;
                        if (11 == shape) {
                           rotationFlag += 256;
                        }

                        SceneTiles.addGameObject(placeTiles, plane, x, y, height, width, length, objectModel, rotationFlag, newTag, flags);
                     }

                     if (-163576607 * def.solidType != 0 && null != collisionMap) {
                        CollisionMap.addObject(collisionMap, x, y, width, length, def.blocksProjectiles, (byte)-5);
                     }
                  }

                  // The definition is fetched again after placement. Objects it marks as dynamic
                  // are registered with the scene at the lifted level.
                  ActionDef placedDef = ActionDefLoader.getDefinition(objectId, (byte)1);
                  if (placedDef != null && placedDef.isDynamic((byte)-37)) {
                     scene.registerDynamicObject(level, x, y, placedDef, orientation, 2089182867);
                  }
               }
            }
         } catch (RuntimeException e) {
            // Any RuntimeException is rethrown wrapped with a context string. The finally block
            // still restores client.busy.
            throw ErrorWrapper.wrapWithContext(e, "mj.kv(" + ')');
         } finally {
            client.busy = wasBusy;
         }

      }
   }

   /**
    * Serves from the cache when possible. On a miss, a check value at or above the threshold
    * throws IllegalStateException instead of resolving the name. The static initializer passes a
    * value below it.
    */
   static TimeZone getTimeZone(String name, int check) {
      try {
         synchronized(timeZones) {
            TimeZone zone = (TimeZone)timeZones.get(name);
            if (zone == null) {
               if (check >= 1003342587) {
                  throw new IllegalStateException();
               }

               // TimeZone.getTimeZone returns GMT for an unknown ID rather than null. That result
               // is cached under the requested name.
               zone = TimeZone.getTimeZone(name);
               timeZones.put(name, zone);
            }

            return zone;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "mj.af(" + ')');
      }
   }

   /**
    * Same lookup and caching as getTimeZone, without the check argument or the exception wrapping.
    * Holding the lock across get and put keeps two threads from resolving and inserting the same
    * name at once.
    */
   static TimeZone findTimeZone(String name) {
      synchronized(timeZones) {
         TimeZone zone = (TimeZone)timeZones.get(name);
         if (zone == null) {
            zone = TimeZone.getTimeZone(name);
            timeZones.put(name, zone);
         }

         return zone;
      }
   }

   /**
    * Performs the same locked lookup as findTimeZone. A name resolved by any of the three methods
    * is served from the shared map afterwards.
    */
   static TimeZone cachedTimeZone(String name) {
      synchronized(timeZones) {
         TimeZone zone = (TimeZone)timeZones.get(name);
         if (zone == null) {
            zone = TimeZone.getTimeZone(name);
            timeZones.put(name, zone);
         }

         return zone;
      }
   }
}
