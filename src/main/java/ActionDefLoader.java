/*
 * Defines thirteen fixed constants, each pairing a set of ConfigHolder flags with an integer read
 * through the Coded interface, and hosts static helpers that fetch definitions through caches. The
 * two loaders look up a cache by id. On a miss they read the entry from an archive, decode it when
 * bytes exist, and cache the result even when no bytes were found. updateVisibleEntities walks an
 * actor's object list, filters by definition, visibility, bounds and a per-tile marker, and hands
 * each object that passes to the actor's scene. Caught RuntimeExceptions are rethrown through
 * ErrorWrapper.wrapWithContext with a short context string.
 */
import java.util.HashSet;
import java.util.Set;

public class ActionDefLoader implements Coded {

   /**
    * Holds the holders passed to the constructor. It is a HashSet, so repeated holders collapse
    * and iteration order need not follow the array order.
    */
   final Set flags;
   /**
    * Set once to id * -923753045 in wrapping int arithmetic. readAt and readValue return it
    * multiplied by -1423102717, and ObjectLookup's finders compare that product with the value
    * they are given.
    */
   final int ordinalValue;
   static int sequence;
   static final ActionDefLoader STATE_IDLE;
   static final ActionDefLoader STATE_WALK;
   static final ActionDefLoader STATE_NONE;
   static final ActionDefLoader STATE_RUN;
   static final ActionDefLoader STATE_SWIM;
   static final ActionDefLoader STATE_FLY;
   static final ActionDefLoader STATE_CLIMB;
   static final ActionDefLoader STATE_FALL;
   static final ActionDefLoader STATE_SIT;
   static final ActionDefLoader STATE_STAND;
   static final ActionDefLoader STATE_DEAD;
   static final ActionDefLoader STATE_ANY;
   /**
    * Built before the static block below, because static initializers run in textual order; it is
    * the only constant with id 0.
    */
   static final ActionDefLoader STATE_DEFAULT = new ActionDefLoader("", 0, new ConfigHolder[]{ConfigHolder.SECONDARY, ConfigHolder.EXTRA});

   static {
      // Ids in this block are 1 to 6 and 8 to 13, so together with DEFAULT's 0 no two constants
      // share an id.
      STATE_IDLE = new ActionDefLoader("", 1, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SECONDARY, ConfigHolder.EXTRA});
      STATE_ANY = new ActionDefLoader("", 2, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SPECIAL, ConfigHolder.SECONDARY});
      STATE_WALK = new ActionDefLoader("", 3, new ConfigHolder[]{ConfigHolder.PRIMARY});
      // Uses the two-argument constructor, so this constant's flag set is empty.
      STATE_NONE = new ActionDefLoader("", 4);
      STATE_SWIM = new ActionDefLoader("", 5, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SECONDARY});
      STATE_FLY = new ActionDefLoader("", 6, new ConfigHolder[]{ConfigHolder.SECONDARY});
      STATE_CLIMB = new ActionDefLoader("", 8, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SECONDARY});
      STATE_FALL = new ActionDefLoader("", 9, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SPECIAL});
      STATE_SIT = new ActionDefLoader("", 10, new ConfigHolder[]{ConfigHolder.PRIMARY});
      STATE_STAND = new ActionDefLoader("", 11, new ConfigHolder[]{ConfigHolder.PRIMARY});
      STATE_RUN = new ActionDefLoader("", 12, new ConfigHolder[]{ConfigHolder.PRIMARY, ConfigHolder.SECONDARY});
      STATE_DEAD = new ActionDefLoader("", 13, new ConfigHolder[]{ConfigHolder.PRIMARY});
      // Builds the constant array once at class load and discards it; the argument is ignored.
      values(1391760667);
   }


   /**
    * The name argument is not stored. A null holders array throws NullPointerException when its
    * length is read.
    */
   ActionDefLoader(String name, int id, ConfigHolder[] holders) {
      this.flags = new HashSet();

      this.ordinalValue = id * -923753045;
      ConfigHolder[] list = holders;

      for(int i = 0; i < list.length; ++i) {
         ConfigHolder holder = list[i];
         this.flags.add(holder);
      }

   }

   ActionDefLoader(String name, int id) { 
      this.flags = new HashSet();
      this.ordinalValue = id * -923753045;
   }

   @Override
   public int readAt(int unused) {
      try {
			return this.ordinalValue * -1423102717;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qy.af(" + ')');
      }
   }

	public static void reportNull(ItemUtils item) {
		if (item == null) {
			item.refresh();
		} else {
			// A non-null item is not used; only WorldMapRenderer.cache is pruned, with an argument
			// of 5.
			WorldMapRenderer.cache.prune(5);
		}
	}

   /**
    * Returns the cached definition for id if present. Otherwise it reads file id from group 13 of
    * ObjectDefinition.definitionArchive, builds a fresh definition, decodes it when bytes exist,
    * and caches it under id. Missing bytes still give a cached, undecoded definition, so later
    * calls return it without reading the archive again. A guard of 1 or more throws on a cache hit
    * or when bytes are found.
    */
   public static ObjectDefinition loadNpcDef(int id, byte guard) {
      try {
         ObjectDefinition definition = (ObjectDefinition)ObjectDefinition.definitionCache.get(id);
         if(null != definition) {
            if (guard >= 1) {
               throw new IllegalStateException();
            }

            return definition;
         } else {
            byte[] data = Archive.getFile(ObjectDefinition.definitionArchive, 13, id, (byte)0);
            definition = new ObjectDefinition();
            // Set before any decoding and kept even when the archive returns no bytes.
            definition.definitionId = id * 1254615573;
            if(null != data) {
               if (guard >= 1) {
                  throw new IllegalStateException();
               }

               ObjectDefinition.decodeInto(definition, new PacketBuffer(data), (byte)39);
            }

            ObjectDefinition.definitionCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qy.aw(" + ')');
      }
   }

   /**
    * Follows the same lookup, decode and cache flow as loadNpcDef, against ActionDef.cache and
    * group 6 of ActionDef.archive, and ignores the byte argument. Holding the cache's monitor for
    * the whole call keeps two callers of this method from building the same id at once.
    */
   public static ActionDef loadObjDef(int id, byte unused) {
		synchronized (ActionDef.cache) {
			int guard = 1;
			try {
				ActionDef definition = (ActionDef) ActionDef.cache.get(id);
				if (null != definition) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					return definition;
				} else {
					byte[] data = Archive.getFile(ActionDef.archive, 6, id, (byte)0);
					definition = new ActionDef();
					definition.id = id * -445634399;
					if (null != data) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						definition.decode(new PacketBuffer(data), (byte)18);
					}

					// Runs whether or not bytes were found, before the locked check and before
					// caching.
					definition.postDecode(-2082650662);
					// A locked definition is cached with amount 0 and castsShadow false, so every
					// later caller sees those values rather than the decoded ones.
					if (definition.locked) {
						definition.amount = 0;
						definition.castsShadow = false;
					}

					ActionDef.cache.put(definition, id);
					return definition;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "qy.af(" + ')');
			}
		}
	}

   /**
    * Delegates to loadObjDef, which ignores the byte argument; getDefinition below does the same.
    */
   public static ActionDef load(int id, byte guard) {
      return loadObjDef(id, guard);
   }

   public static ActionDef getDefinition(int id, byte guard) {
      return loadObjDef(id, guard);
   }

   /**
    * Adds each active, visible object of this actor to the scene, but only objects whose
    * definition holds this exact scriptCommands instance (reference equality). A guard value of
    * 65312303 makes the method throw or return early.
    */
   static final void updateVisibleEntities(Actor actor, ScriptCommands2 commands, int guard) {
      try {

        // Resolves each index in actor.npcIndexList to a LocalObject through actor.npcs. A null
        // result is skipped, as is any object that is inactive or whose definition holds a
        // different scriptCommands instance.
        for(int index = 0; index < ArrayLength.length(actor.npcIndexList, (byte) 21); ++index) {
           if (guard == 65312303) { //guard
              throw new IllegalStateException();
           }

				LocalObject object = (LocalObject) NodeTable.lookup(actor.npcs, actor.npcIndexList.get(index, (byte) 70));
             if (null != object && (object.isActive(1904675493) && commands == object.definition.scriptCommands)) {
              if (guard == 65312303) { //guard
                 throw new IllegalStateException();
              }
					if (ObjectDef.isVisible(object.definition, (byte) -59)) {
                  if (guard == 65312303) { //guard
                     throw new IllegalStateException();
                  }
                  int plane = actor.plane * -71765503;
                  // The scaled coordinate is shifted right by 7, so each tile spans 128 fine
                  // units. For example, a product of 832 gives tile 6, with 832 & 127 = 64 left
                  // over.
                  int tileX = 303437413 * object.localX >> 7;
                  int tileY = -1160761169 * object.localY >> 7;
                  // Objects outside 0 to scaled sizeX and 0 to scaled sizeY are skipped, which
                  // keeps the tileCycles index below in range.
                  if (tileX >= 0) {
                     if (guard == 65312303) { //guard
                        throw new IllegalStateException();
                     }

                     if (tileX < 688942373 * actor.sizeX) {
                        if (guard == 65312303) { //guard
                           throw new IllegalStateException();
                        }

                        if (tileY >= 0 && tileY < 1737912357 * actor.sizeY) {
                           if (guard == 65312303) { //guard
                              throw new IllegalStateException();
                           }

                           // Only a size-1 object whose scaled fine offset is 64 on both axes is
                           // deduplicated. If its tile already holds the current marker value the
                           // object is skipped; otherwise the tile is stamped, so a later such
                           // object on the same tile with the same marker is skipped.
                           if (1 == 1966205439 * object.size) {
                              if (guard == 65312303) { //guard
                                 throw new IllegalStateException();
                              }

                              if (64 == (object.localX * 303437413 & 127)) {
                                 if (guard == 65312303) { //guard
                                    throw new IllegalStateException();
                                 }

                                 if ((-1160761169 * object.localY & 127) == 64) {
                                    if (guard == 65312303) { //guard
                                       throw new IllegalStateException();
                                    }

                                    if (actor.tileCycles[tileX][tileY] == 1067132621 * client.markerId) {
                                       if (guard == 65312303) { //guard
                                          return;
                                       }
                                       continue;
                                    }

                                    actor.tileCycles[tileX][tileY] = 1067132621 * client.markerId;
                                 }
                              }
                           }

                           // The negation of nonInteractive, packed into the scene tag together
                           // with the object's scaled index and the actor's scaled id.
                           boolean interactive;
                           if (!object.definition.nonInteractive) {
                              if(guard == 65312303) { //guard
                                 return;
                              }

                              interactive = true;
                           } else {
                              interactive = false;
                           }

                           long tag = PlayerSameWorldComparator.packTag(0, 0, 0, 1, interactive, object.index * -1651928137, 542989475 * actor.id, 369312725);
                           // Records the current cycle on each object that reaches the scene.
                           object.lastCycle = -1080266493 * client.cycle;
                           // Height is what findMinCost returns for the object's fine position,
                           // plane and level, minus the object's own height offset.
                           int height = Entity.findMinCost(actor, object.localX * 303437413, object.localY * -1160761169, plane, object.getLevel((byte) 2), (byte) -29) - object.getHeightOffset(178900231);
                           // Equals the scaled size minus 4, since 64 is subtracted and 60 added.
                           int sizeOffset = object.size * 1283096512 - 64 + 60;
                           actor.sceneTiles.addEntity(plane, 303437413 * object.localX, -1160761169 * object.localY, height, sizeOffset, object, object.orientation * -586567781, tag, object.sceneFlags);
                        }
                     }
                  }
               }
            }
         }

	} catch(RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qy.ji(" + ')');
   }

}

   /**
    * Each call returns a new array that holds all thirteen constants once, in a fixed order that
    * is not id order. allValues, cloneValues and buildValues return the same contents without the
    * catch.
    */
   static ActionDefLoader[] values(int unused) {
      try {
         return new ActionDefLoader[] { STATE_SIT, STATE_DEFAULT, STATE_CLIMB, STATE_ANY, STATE_SWIM, STATE_WALK, STATE_DEAD, STATE_NONE, STATE_STAND, STATE_FALL, STATE_RUN, STATE_IDLE, STATE_FLY};
      } catch(RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "qy.at(" + ')');
      }
   }

   static ActionDefLoader[] allValues() {
      return new ActionDefLoader[] { STATE_SIT, STATE_DEFAULT, STATE_CLIMB, STATE_ANY, STATE_SWIM, STATE_WALK, STATE_DEAD, STATE_NONE, STATE_STAND, STATE_FALL, STATE_RUN, STATE_IDLE,
            STATE_FLY};
   }

   static ActionDefLoader[] cloneValues() {
      return new ActionDefLoader[]{STATE_SIT, STATE_DEFAULT, STATE_CLIMB, STATE_ANY, STATE_SWIM, STATE_WALK, STATE_DEAD, STATE_NONE, STATE_STAND, STATE_FALL, STATE_RUN, STATE_IDLE, STATE_FLY};
   }

   static ActionDefLoader[] buildValues() {
      return new ActionDefLoader[]{STATE_SIT, STATE_DEFAULT, STATE_CLIMB, STATE_ANY, STATE_SWIM, STATE_WALK, STATE_DEAD, STATE_NONE, STATE_STAND, STATE_FALL, STATE_RUN, STATE_IDLE, STATE_FLY};
   }

   @Override
   public int readValue() {
      return -1423102717 * ordinalValue;
   }
}
