/*
 * Keeps four integer fields decoded from a packet buffer and hands them unchanged to
 * ClanSettings.applyValues from each item callback, alongside static helpers for emptying a linked
 * list, stepping a cache cursor, and choosing a weighted spawn. The three layer readers decode x,
 * y, plane and weight as a short, a medium and two bytes, in that order. spawnFromTable takes the
 * entry list stored under a key, picks one entry by weight, checks a volume setting, and then
 * registers a slot with SlotTable.
 */
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every override either refills all four fields from a buffer or passes all four to the target,
 * differing only in the last argument to applyValues.
 */
public class SpawnEntry extends Slot
{
   final OuterHolder outer;
   int y;
   int x = -197972367;
   int weight;
   public static final int MAX_COUNT = 10;
   static int pendingCount;
   int plane;

   public static void clearList(ObjectList map) {
      if (map == null)
      {
         map.clearViaNext();
      }

      // Unlink nodes until only the sentinel is left
      while (true) {
         CacheEntry2 node = map.sentinel.next;
         if (node == map.sentinel)
         {
            // An empty list returns on the first pass; cursor is cleared only at this point, after
            // every other node is unlinked.
            map.cursor = null;
            return;
         }

         node.unlink();
      }
   }

   @Override
   void finishLayer(PacketBuffer buffer) {
      // finishLayer, drawLayer and initLayer read the same layout, so a change to the record
      // format has to be made in all three.
      this.x = buffer.readShort(1168474510) * 197972367;
      this.y = PacketBuffer.readMedium(buffer, 1358414633) * -1637712253;
      this.plane = buffer.readByte((byte) -55) * 749300161;
      this.weight = buffer.readByte((byte) -54) * 1992015711;
   }

   @Override
   void drawLayer(PacketBuffer buffer, int guard) {
      try {
         this.x = buffer.readShort(-1319013822) * 197972367;
         this.y = PacketBuffer.readMedium(buffer, 1358414633) * -1637712253;
         this.plane = buffer.readByte((byte) -54) * 749300161;
         this.weight = buffer.readByte((byte) -18) * 1992015711;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fb.af(" + ')');
      }
   }

   @Override
   void drawItem(ClanSettings target, int guard) {
      try {
         target.applyValues(this.x * -1250611857, this.y * 983318571, this.plane * 2125047361, this.weight * 1646419103, -1425604658);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fb.aw(" + ')');
      }
   }

   @Override
   void enterItem(ClanSettings target) {
      target.applyValues(-1250611857 * this.x, 983318571 * this.y, this.plane * 2125047361, this.weight * 1646419103, -1563736108);
   }

   @Override
   void selectItem(ClanSettings target) {
      target.applyValues(-1250611857 * this.x, 983318571 * this.y, this.plane * 2125047361, 1646419103 * this.weight, 690935017);
   }

   /**
    * Returns the node at cursor and moves cursor to its next node; reaching header resets cursor
    * to null and returns null, so repeated calls walk the list once. The cursor must be non-null
    * on entry, as the returned node is dereferenced for next.
    */
   public static CacheEntry2 pollFirst(Cache cache) {
      if (cache == null) {
         cache.drainNodes();
      }

      CacheEntry2 node = cache.cursor;
      if (node == cache.header) {
         cache.cursor = null;
         return null;
      } else {
         cache.cursor = node.next;
         return node;
      }
   }

   @Override
   void hoverItem(ClanSettings target) {
      target.applyValues(this.x * -1250611857, 983318571 * this.y, this.plane * 2125047361, this.weight * 1646419103, 808121111);
   }

   public static void spawnFromTable(Actor player, MathUtil spawnInfo, int timestamp, int playerX, int playerY, boolean isActivity, int dummy) {
      try {
         // No spawn happens once SlotTable's slot count reaches 50.
         if (-921638467 * SlotTable.slotCount >= 50) {
            if (dummy >= 1194964303) {
               throw new IllegalStateException();
            }
            return;
         }

         // A null conditions map or a key with no list ends the call without a spawn.
         if (null != spawnInfo.conditions && spawnInfo.conditions.containsKey(timestamp)) {
            ArrayList<ScreenState> list = (ArrayList) spawnInfo.conditions.get(timestamp);
            if (list.isEmpty()) {
               if (dummy >= 1194964303) {
                  throw new IllegalStateException();
               }
               return;
            }

            int index = 0;
            // A single-entry list skips the roll and uses index 0.
            if (list.size() > 1) {
               // Weighted pick: roll 1..100 against the cumulative weights
               int random = 1 + (int) (Math.random() * 100.0D);

               int count = 0;
               Iterator iterator = list.iterator();
               while (iterator.hasNext()) {
                  if (dummy >= 1194964303) {
                     throw new IllegalStateException();
                  }
                  ScreenState s = (ScreenState) iterator.next();
                  int oldCount = count;
                  // Each entry covers the band from the running total up to the total plus its
                  // weight; with weights 30 and 70, a roll of 45 misses [0, 30) and stops in [30,
                  // 100), leaving index at 1.
                  count += s.keyBase * 1849651589;
                  if (oldCount <= random) {
                     if (dummy >= 1194964303) {
                        throw new IllegalStateException();
                     }
                     if (random < count) {
                        break;
                     }
                  }

                  ++index;
               }

               // When the roll is not below the total weight the loop runs out with index equal to
               // size and nothing spawns, e.g. weights summing to 80 leave rolls 80 to 100
               // unmatched.
               if (index >= list.size())
               {
                  if (dummy >= 1194964303) {
                     throw new IllegalStateException();
                  }
                  return;
               }
            }

            ScreenState entry = list.get(index);

            // The low five bits of scale choose the volume check: nonzero uses fallbackHolder's
            // area volume, zero its sound-effect volume, and a volume of 0 skips the spawn.
            int scaleFlag = entry.scale * -905707341 & 31;
            if (scaleFlag > 0) {
               if (dummy >= 1194964303) {
                  throw new IllegalStateException();
               }
               if (Holder.getAreaVolumeOf(ReflectionTables.fallbackHolder, (byte) 1) == 0) {
                  return;
               }
            }

            if (scaleFlag == 0) {
               if (dummy >= 1194964303) {
                  throw new IllegalStateException();
               }
               if (ReflectionTables.fallbackHolder.getSoundEffectVolumeRaw(-1968910673) == 0) {
                  if (dummy >= 1194964303) {
                     throw new IllegalStateException();
                  }
                  return;
               }
            }

            if (entry != null) {
               // The full scale, not its low five bits, decides placement: zero spawns only for
               // activity calls and without coordinates, otherwise coordinates come from (v - 64)
               // >> 7, e.g. 6464 gives 50.
               if (-905707341 * entry.scale == 0) {
                  if (!isActivity) {
                     if (dummy >= 1194964303) {
                        throw new IllegalStateException();
                     }
                     return;
                  }

                  SlotTable.addSlot(player.id * 542989475, 1550815553 * entry.offsetX, 0, 0, 0, entry.flags * 523483301, entry.offsetY * 2140247079, 0, spawnInfo.skipTransforms);
               } else {
                  SlotTable.addSlot(542989475 * player.id, entry.offsetX * 1550815553, playerX - 64 >> 7, playerY - 64 >> 7, entry.scale * -905707341, entry.flags * 523483301, entry.offsetY * 2140247079, 0, spawnInfo.skipTransforms);
               }

            }
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "fb.af(" + ')');
      }
   }

   @Override
   void exitItem(ClanSettings target) {
      target.applyValues(-1250611857 * this.x, this.y * 983318571, this.plane * 2125047361, this.weight * 1646419103, -16261348);
   }

   @Override
   void initLayer(PacketBuffer buffer) {
      this.x = buffer.readShort(-421669660) * 197972367;
      this.y = PacketBuffer.readMedium(buffer, 1358414633) * -1637712253;
      this.plane = buffer.readByte((byte) -47) * 749300161;
      this.weight = buffer.readByte((byte) -35) * 1992015711;
   }

   /**
    * Stores the outer holder; the four fields keep their initial values until a layer reader runs.
    */
   SpawnEntry(OuterHolder outer) {
      super();
      this.outer = outer;
   }
}
