/*
 * Decodes a bit-packed sync update for up to 2048 entities, each kept as a PlayerList in the
 * parallel array entities, and keeps each entity's scene objects in step with the actor bounds. A
 * frame runs in a fixed order: four passes that read movement, removal and placement records and
 * split indices into active and idle lists; cleanup of removed entities; visibility against every
 * actor; per-entity extended info blocks queued during the passes; and finally the pending
 * movement types. The passes and the info reader share removedIndices as a queue, and
 * pendingFlags/pendingTypes carry movement state from the passes to flushPending. The initLocal
 * methods seed the lists from a full snapshot, and execute answers script opcodes about trade
 * slots and a sortable registry.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class EntitySyncReader {

   // Counters and some stored values are kept multiplied by fixed constants; every read multiplies them back.
   final int[] removedIndices;
   static final int FLAG_NONE = 1;
   /**
    * Indices that isActive reported true at the last rebuild. The active passes, updateVisibility,
    * flushPending and notifyEntities walk only the first activeCount entries. It has one slot per
    * possible index, so a rebuild of indices 1 to 2047 always fits.
    */
   final int[] activeIndices = new int[2048];
   /**
    * Reusable 5000-byte buffer that chat text bytes are copied into before decoding; its position
    * is reset to 0 before and after each copy so the reader always starts at the first copied
    * byte.
    */
   final PacketBuffer scratchBuffer;
   /**
    * Per-index marker that a movement was decoded this frame. flushPending applies pendingTypes
    * for marked active entities and clears it; removal with the info flag, placement and the 0x200
    * info block clear it so that no type is applied.
    */
   final boolean[] pendingFlags;
   /**
    * Movement type waiting to be applied when pendingFlags is set. The move decoders seed it with
    * the entity's current movementType, and the 0x400 and 0x2000 info blocks may overwrite it
    * before flushPending reads it.
    */
   final MovementType[] pendingTypes;
   static final int FLAG_ALT = 2;
   /**
    * Encoded length of newIndices; each sync loop resets it at its start, and applyNewEntities
    * reads it after the passes.
    */
   int newCount;
   /**
    * Indices not reported active at the last rebuild; the idle passes decode these with the
    * location decoders instead of the move decoder.
    */
   final int[] idleIndices;
   /**
    * Indices removed during this frame's active passes; applyNewEntities detaches their scene
    * objects from every actor and calls onRemoved on each.
    */
   final int[] newIndices;
   /**
    * Encoded length of removedIndices; the frame decoders reset it before the passes so appends
    * start at slot 0.
    */
   int removedCount;
   int idleCount;
   /**
    * Three-slot array shared by every call of the 0x1000 info block; it is overwritten in place
    * and the same array object is passed to setActions each time.
    */
   final String[] opNames;
   /**
    * Encoded length of activeIndices; reset to 0 before each rebuild and then advanced once per
    * appended index.
    */
   int activeCount;
   /**
    * One PlayerList per index 0 to 2047, created in the constructor; every per-index array in this
    * class is indexed the same way.
    */
   final PlayerList[] entities = new PlayerList[2048];
   public static final int DEFAULT_CAPACITY = 34;

   /**
    * Zeroes the active count and resets the state of all 2048 entities. The idle list and its
    * count are left untouched, so a fresh idle list only exists once a snapshot read such as
    * initLocalA rebuilds it.
    */
   public static void resetEntities(EntitySyncReader reader) {
      if (reader == null) {
         reader.updateVisibilityC();
         return;
      }
      reader.activeCount = 0;
      for (int i = 0; i < 2048; i++) {
         PlayerList.resetState(reader.entities[i], (byte) -4);
      }
   }

   /**
    * Reads a variable-width count: a 2-bit mode picks how many more bits follow, 0, 5, 8 or 11.
    * Example: mode 2 followed by the 8 bits for 200 returns 200 after 10 bits in total; mode 0
    * returns 0 after only 2 bits, and the largest value, 2047, needs mode 3 and 13 bits.
    */
   int readSizePrefix(OutputBuffer buffer) {
      int sizeMode = OutputBuffer.readBits(buffer, 2, -2001681718);
      int sizeVal;
      if (sizeMode == 0) {
         sizeVal = 0;
      } else if (sizeMode == 1) {
         sizeVal = OutputBuffer.readBits(buffer, 5, -2135885403);
      } else if (2 == sizeMode) {
         sizeVal = OutputBuffer.readBits(buffer, 8, -2019443732);
      } else {
         sizeVal = OutputBuffer.readBits(buffer, 11, -2032660426);
      }
      return sizeVal;
   }

   /**
    * Looks up the owning entity through the object's encoded ownerIndex and removes the object
    * from that entity's list; a null object is ignored. Only the entity-side link is changed here,
    * whereas applyNewEntities and updateVisibility pair removeSceneObject with
    * SceneCleanup.release.
    */
   void detachObject(SceneObject object) {
      if (object == null) {
         return;
      }
      entities[-1651928137 * object.ownerIndex].removeSceneObject(object, (byte) 112);
   }

   /**
    * Reads the bit-packed part of a frame in four passes, each in its own bit session: active
    * entities with updateFlags bit 0 clear, active with bit 0 set, idle with bit 0 set, then idle
    * with bit 0 clear. The writer must list entities in this same order, or every later bit is
    * misread. Bit 1 marks entities skipped or placed this frame; the final loop shifts it into bit
    * 0, so this frame's outcome decides next frame's pass order.
    */
   void readEntityIndices(OutputBuffer buffer, int guard) {
      try {
         // newIndices is rebuilt from scratch each frame; removedCount is not reset here, so the
         // caller must zero it before this runs.
         newCount = 0;
         // Shared by all four passes; it must be exactly 0 at the end of each pass, otherwise a
         // skip run claimed more entities than the pass had and the frame is rejected.
         int skipCount = 0;
         OutputBuffer.startBitAccess(buffer, (byte) 1);
         for (int i = 0; i < -1051146723 * activeCount; i++) {
            if (guard == 1906520401) {
               throw new IllegalStateException();
            }
            int entityIndex = activeIndices[i];
            // Pass 1 takes only active entities with bit 0 clear; the others are left for pass 2
            // and consume no bits here.
            if ((entities[entityIndex].updateFlags & 1) == 0) {
               if (guard == 1906520401) {
                  return;
               }
               // Inside a skip run no bits are read and the entity is only marked. Example: a 0
               // bit followed by readCount returning 2 marks this entity and the next two eligible
               // ones, then reading resumes with the one after.
               if (skipCount > 0) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  skipCount--;
                  entities[entityIndex].updateFlags |= 2;
               } else if (OutputBuffer.readBits(buffer, 1, -2001767551) == 0) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  // The count excludes the current entity, so a run of n skipped entities costs
                  // one 0 bit plus a count of n - 1.
                  skipCount = readCount(buffer, (byte) -113);
                  entities[entityIndex].updateFlags |= 2;
               } else {
                  // A 1 bit means this entity has a record; decodeEntityMove reads its removal or
                  // movement and may queue it for an info block.
                  decodeEntityMove(buffer, entityIndex, (byte) -10);
               }
            }
         }
         OutputBuffer.endBitAccess(buffer, -1136200775);
         // A leftover count means the skip run ran past the last entity of pass 1; the frame is
         // rejected with an exception.
         if (0 != skipCount) {
            if (guard == 1906520401) {
               return;
            }
            throw new RuntimeException();
         }
         // Each pass opens a new bit session after the previous one was closed, so the passes are
         // read back to back in the buffer.
         OutputBuffer.startBitAccess(buffer, (byte) 1);
         for (int i = 0; i < -1051146723 * activeCount; i++) {
            if (guard == 1906520401) {
               throw new IllegalStateException();
            }
            int entityIndex = activeIndices[i];
            // Pass 2 covers the active entities pass 1 passed over, those with bit 0 set, using
            // the same skip and move rules.
            if ((entities[entityIndex].updateFlags & 1) != 0) {
               if (guard == 1906520401) {
                  throw new IllegalStateException();
               }
               if (skipCount > 0) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  skipCount--;
                  entities[entityIndex].updateFlags |= 2;
               } else if (OutputBuffer.readBits(buffer, 1, -2062197425) == 0) {
                  if (guard == 1906520401) {
                     return;
                  }
                  skipCount = readCount(buffer, (byte) -87);
                  entities[entityIndex].updateFlags |= 2;
               } else {
                  decodeEntityMove(buffer, entityIndex, (byte) -69);
               }
            }
         }
         OutputBuffer.endBitAccess(buffer, 941668493);
         if (0 != skipCount) {
            throw new RuntimeException();
         }
         OutputBuffer.startBitAccess(buffer, (byte) 1);
         // Idle passes decode with decodeEntityLocation; an entity gets bit 1 both when skipped
         // and when that call returns true, which happens only for the code-0 record that places
         // it at fresh 13-bit coordinates.
         for (int i = 0; i < idleCount * -1620592231; i++) {
            if (guard == 1906520401) {
               return;
            }
            int entityIndex = idleIndices[i];
            if (0 != (entities[entityIndex].updateFlags & 1)) {
               if (guard == 1906520401) {
                  throw new IllegalStateException();
               }
               if (skipCount > 0) {
                  skipCount--;
                  entities[entityIndex].updateFlags |= 2;
               } else if (0 == OutputBuffer.readBits(buffer, 1, -2027488093)) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  skipCount = readCount(buffer, (byte) -99);
                  entities[entityIndex].updateFlags |= 2;
               } else if (decodeEntityLocation(this, buffer, entityIndex, -1394544541)) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  entities[entityIndex].updateFlags |= 2;
               }
            }
         }
         OutputBuffer.endBitAccess(buffer, 634536605);
         if (skipCount != 0) {
            if (guard == 1906520401) {
               return;
            }
            throw new RuntimeException();
         }
         OutputBuffer.startBitAccess(buffer, (byte) 1);
         // Pass 4 handles the idle entities pass 3 passed over, those with bit 0 clear.
         for (int i = 0; i < -1620592231 * idleCount; i++) {
            int entityIndex = idleIndices[i];
            if ((entities[entityIndex].updateFlags & 1) == 0) {
               if (guard == 1906520401) {
                  throw new IllegalStateException();
               }
               if (skipCount > 0) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  skipCount--;
                  entities[entityIndex].updateFlags |= 2;
               } else if (OutputBuffer.readBits(buffer, 1, -2125328083) == 0) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  skipCount = readCount(buffer, (byte) -18);
                  entities[entityIndex].updateFlags |= 2;
               } else if (decodeEntityLocation(this, buffer, entityIndex, -1394544541)) {
                  if (guard == 1906520401) {
                     throw new IllegalStateException();
                  }
                  entities[entityIndex].updateFlags |= 2;
               }
            }
         }
         OutputBuffer.endBitAccess(buffer, 220412821);
         if (skipCount != 0) {
            if (guard == 1906520401) {
               throw new IllegalStateException();
            }
            throw new RuntimeException();
         }
         // Both lists are rebuilt from isActive, so entities placed or removed by this frame's
         // records move between them only here.
         activeCount = 0;
         idleCount = 0;
         // Index 0 is never added to either list and its flags are never shifted.
         for (int i = 1; i < 2048; i++) {
            if (guard == 1906520401) {
               throw new IllegalStateException();
            }
            // The shift drops last frame's bit 0 and moves this frame's bit 1 down, leaving bit 1
            // clear for the next frame. Example: flags 2 become 1 and flags 1 become 0.
            entities[i].updateFlags >>= 1;
            if (entities[i].isActive(1999186646)) {
               if (guard == 1906520401) {
                  throw new IllegalStateException();
               }
               // Advances the encoded active count by one entry and stores i in the slot just
               // added, so indices end up in ascending order.
               activeIndices[(activeCount -= 465949643) * -1051146723 - 1] = i;
            } else {
               // Same append for the idle list with its own encoding constants.
               idleIndices[(idleCount -= 24474967) * -1620592231 - 1] = i;
            }
         }
         return;
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown wrapped with a fixed context tag, so the caller can
         // tell which decoding step failed.
         throw ErrorWrapper.wrapWithContext(e, "dh.at(" + ')');
      }
   }

   /**
    * Same 2-bit-mode count as readSizePrefix. Example: mode 1 followed by the five bits 10011
    * returns 19 after 7 bits.
    */
   int readSizePrefixB(OutputBuffer buffer) {
      int sizeMode = OutputBuffer.readBits(buffer, 2, -2068279306);
      int sizeVal;
      if (sizeMode == 0) {
         sizeVal = 0;
      } else if (sizeMode == 1) {
         sizeVal = OutputBuffer.readBits(buffer, 5, -2024467698);
      } else if (2 == sizeMode) {
         sizeVal = OutputBuffer.readBits(buffer, 8, -2120206774);
      } else {
         sizeVal = OutputBuffer.readBits(buffer, 11, -1994129376);
      }
      return sizeVal;
   }

   /**
    * Clears FrameState.inUpdate, which beginUpdate set, then calls refresh on every scene object
    * held by each active entity. Both parameters are ignored. In decodeFrameTop it runs after
    * flushPending, so the refreshed objects see the frame's final movement types.
    */
   public void notifyEntities(OutputBuffer buffer, int length) {
      FrameState.inUpdate = false;
      for (int i = 0; i < activeCount * -1051146723; i++) {
         ArrayList sceneObjs = entities[activeIndices[i]].players;
         for (int j = 0; j < sceneObjs.size(); j++) {
            ((SceneObject) sceneObjs.get(j)).refresh();
         }
      }
   }

   /**
    * Decodes one idle entity's location record from a 2-bit code and returns true only when code 0
    * placed the entity. Code 0 reads an optional nested record, 13-bit x and y, a 1-bit info flag
    * and places the entity, throwing if it is already active. Codes 1 to 3 edit the packed value
    * in slot: a plane change, one step in eight directions with a plane change, or 8-bit x and y
    * offsets with wraparound.
    */
   public static boolean decodeEntityUpdate(EntitySyncReader reader, OutputBuffer buffer, int index) {
      PlayerList entity = reader.entities[index];
      int kind = OutputBuffer.readBits(buffer, 2, -2008845706);
      if (kind == 0) {
         // A set bit means another location record for the same index comes before the
         // coordinates; it is read recursively through decodeEntityLocation.
         if (OutputBuffer.readBits(buffer, 1, -2038109511) != 0) {
            decodeEntityLocation(reader, buffer, index, -1394544541);
         }
         int newX = OutputBuffer.readBits(buffer, 13, -2008611917);
         int newY = OutputBuffer.readBits(buffer, 13, -2088997765);
         // This bit queues the entity for an info block, which readExtendedInfo reads later in
         // queue order.
         if ((OutputBuffer.readBits(buffer, 1, -2075721267) == 1 ? 1 : 0) != 0) {
            reader.removedIndices[(reader.removedCount -= 855296851) * -1867100379 - 1] = index;
         }
         // Placing an entity that isActive already reports is treated as corrupt input and aborts.
         if (entity.isActive(2031953312)) {
            throw new RuntimeException();
         }
         PlayerList.placeAt(entity, newX, newY, 2044543679);
         // Placement cancels any pending movement type so flushPending will not apply one to this
         // entity.
         reader.pendingFlags[index] = false;
         return true;
      }
      if (1 == kind) {
         int planeDelta = OutputBuffer.readBits(buffer, 2, -2065479562);
         // The multiply reads the packed plane/x/y value that the Coord helpers unpack.
         int packed = 1784853113 * entity.slot;
         // The plane wraps within 0 to 3: plane 3 plus delta 2 gives 5 & 3 = 1.
         int plane = Coord.unpackPlane(packed, -1947493300) + planeDelta & 3;
         PlayerList.setPlane(entity, plane, 2084291435);
         // Keeps the low 28 bits of the packed value, puts the new plane in bits 28 and up, and
         // stores the result encoded again.
         entity.slot = ((packed & 0xfffffff) + (plane << 28)) * 671160265;
         return false;
      }
      if (2 == kind) {
         // The top 2 of the 5 bits are the plane delta and the low 3 a direction 0 to 7. Example:
         // 01110 gives planeDelta 1 and direction 6.
         int step = OutputBuffer.readBits(buffer, 5, -2044094597);
         int planeDelta = step >> 3;
         int direction = step & 7;
         int packed = entity.slot * 1784853113;
         int plane = Coord.unpackPlane(packed, -1983521207) + planeDelta & 3;
         // x comes from bits 14 to 21 and y from bits 0 to 7 of the packed value.
         int x = packed >> 14 & 0xff;
         int y = packed & 0xff;
         // Directions map to the eight neighbours: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4
         // (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1); no code leaves the position unchanged.
         if (direction == 0) {
            x--;
            y--;
         }
         if (direction == 1) {
            y--;
         }
         if (2 == direction) {
            x++;
            y--;
         }
         if (3 == direction) {
            x--;
         }
         if (direction == 4) {
            x++;
         }
         if (5 == direction) {
            x--;
            y++;
         }
         if (6 == direction) {
            y++;
         }
         if (7 == direction) {
            x++;
            y++;
         }
         // The new plane is set on the entity and also folded into the repacked slot value.
         PlayerList.setPlane(entity, plane, 906768013);
         entity.slot = Coord.packAll(plane, x, y, -2012142743) * 671160265;
         return false;
      }
      // The 18 bits hold a 2-bit plane delta, then 8-bit dx and 8-bit dy, each added with & 0xff
      // wraparound. Example: x 250 plus dx 10 gives 260 & 255 = 4.
      int delta = OutputBuffer.readBits(buffer, 18, -2092406936);
      int planeDelta = delta >> 16;
      int dx = delta >> 8 & 0xff;
      int dy = delta & 0xff;
      int packed = entity.slot * 1784853113;
      PlayerList.setPlane(entity, Coord.unpackPlane(packed, -1929703910) + planeDelta & 3, 1650390862);
      int x = Coord.unpackX(packed, 234525505) + dx & 0xff;
      int y = Coord.unpackY(packed, (byte) -29) + dy & 0xff;
      // getPlane reads back the plane set two lines above, so the repacked value carries the
      // wrapped plane.
      entity.slot = Coord.packAll(entity.getPlane(1644935581), x, y, -2012142743) * 671160265;
      return false;
   }

   /**
    * Static form of the four-pass loop in readEntityIndices for an explicit reader: same pass
    * order, the skip counter carried and checked after each pass, decodeEntityMove for active
    * entities and decodeEntityLocation for idle ones, then the flag shift and list rebuild.
    */
   public static void decodeSyncList(EntitySyncReader reader, OutputBuffer buffer) {
      if (reader == null) {
         reader.applyNewEntitiesB();
      }
      reader.newCount = 0;
      int skipCount = 0;
      // Pass 1: active entities whose bit 0 is clear.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2145210531) == 0) {
               skipCount = reader.readCount(buffer, (byte) 6);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) 55);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, 126348180);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      // Pass 2: active entities whose bit 0 is set; the counter is already 0 here because the
      // check above passed.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) != 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2131369891) == 0) {
               skipCount = reader.readCount(buffer, (byte) -86);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) -66);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -723351624);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      // Pass 3: idle entities with bit 0 set; a true return from decodeEntityLocation marks the
      // entity like a skip.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < reader.idleCount * -1620592231; j++) {
         int index = reader.idleIndices[j];
         if (0 != (reader.entities[index].updateFlags & 1)) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (0 == OutputBuffer.readBits(buffer, 1, -2091145736)) {
               skipCount = reader.readCount(buffer, (byte) -61);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -1256086696);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      // Pass 4: idle entities with bit 0 clear.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1620592231 * reader.idleCount; j++) {
         int index = reader.idleIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2007423718) == 0) {
               skipCount = reader.readCount(buffer, (byte) -43);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -1800663912);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      reader.activeCount = 0;
      reader.idleCount = 0;
      // Rebuilding from index 1 after all passes reflects this frame's removals and placements in
      // the lists.
      for (int j = 1; j < 2048; j++) {
         reader.entities[j].updateFlags >>= 1;
         if (reader.entities[j].isActive(2051411697)) {
            reader.activeIndices[(reader.activeCount -= 465949643) * -1051146723 - 1] = j;
         } else {
            reader.idleIndices[(reader.idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
   }

   /**
    * Reads one active entity's record: a 1-bit info flag, then a 2-bit code. Code 0 keeps the
    * entity when the flag is set and removes it otherwise; code 1 is a one-cell step, code 2 a
    * two-cell step, and code 3 a 12-bit or 30-bit relative move chosen by one more bit. Each move
    * path sets pendingFlags and seeds pendingTypes with the entity's current movementType for
    * flushPending.
    */
   void decodeEntityMove(OutputBuffer buffer, int index, byte guard) {
      try {
         int moveType;
         if (OutputBuffer.readBits(buffer, 1, -1984518762) == 1) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            moveType = 1;
         } else {
            moveType = 0;
         }
         boolean move = 0 != moveType;
         if (move) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            // Queued before the code is read, so an entity with code 0 and this flag set, which
            // stays in place, still gets its info block read.
            removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
         }
         int location = OutputBuffer.readBits(buffer, 2, -2019900097);
         PlayerList entity = this.entities[index];
         if (0 == location) {
            // Code 0 with the flag set means only info changed: the entity stays and no movement
            // type is applied.
            if (move) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               pendingFlags[index] = false;
               return;
            }
            // The local player's index is never removed through this record; seeing it here aborts
            // the frame.
            if (client.localPlayerIndex * -968136727 == index) {
               if (guard == 1) {
                  return;
               }
               throw new RuntimeException();
            }
            // Removal is marked now; scene objects are detached later by applyNewEntities, which
            // walks newIndices.
            entity.markRemoved(-993536765);
            // An optional location record for the same index may follow and is decoded into its
            // slot before the index is queued.
            if (OutputBuffer.readBits(buffer, 1, -2103270058) != 0) {
               decodeEntityLocation(this, buffer, index, -1394544541);
            }
            newIndices[(newCount += 207107227) * 1217040787 - 1] = index;
            return;
         }
         if (1 == location) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            // The 3-bit code moves one cell: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5
            // (-1,+1), 6 (0,+1), 7 (+1,+1). The step constants are added to the encoded x and y
            // directly, with no decode and re-encode.
            int orientInc = OutputBuffer.readBits(buffer, 3, -2024109271);
            Coord coord = entity.area;
            if (orientInc == 0) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x -= 599209623;
               coord.y -= 1832514437;
            } else if (orientInc == 1) {
               if (guard == 1) {
                  return;
               }
               coord.y -= 1832514437;
            } else if (2 == orientInc) {
               coord.x += 599209623;
               coord.y -= 1832514437;
            } else if (3 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x -= 599209623;
            } else if (4 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x += 599209623;
            } else if (orientInc == 5) {
               coord.x -= 599209623;
               coord.y += 1832514437;
            } else if (6 == orientInc) {
               if (guard == 1) {
                  return;
               }
               coord.y += 1832514437;
            } else if (7 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x += 599209623;
               coord.y += 1832514437;
            }
            // Every move path ends like this; info blocks read later may replace the type or clear
            // the flag before flushPending runs.
            pendingFlags[index] = true;
            pendingTypes[index] = entity.movementType;
            return;
         }
         if (location == 2) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            // The 4-bit code moves to the ring two cells out. 1198419246 is twice the x step
            // 599209623, and -629938422 is twice the y step 1832514437 wrapped to 32 bits, so
            // subtracting it moves y by -2 and subtracting 629938422 moves it by +2. Codes 0-4
            // have y-2 with x from -2 to +2, codes 5-10 have x at ±2 with y -1, 0 or +1, and codes
            // 11-15 have y+2 with x from -2 to +2.
            int orientInc = OutputBuffer.readBits(buffer, 4, -2114248537);
            Coord coord = entity.area;
            if (0 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x -= 1198419246;
               coord.y -= -629938422;
            } else if (orientInc == 1) {
               coord.x -= 599209623;
               coord.y -= -629938422;
            } else if (2 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.y -= -629938422;
            } else if (orientInc == 3) {
               coord.x += 599209623;
               coord.y -= -629938422;
            } else if (4 == orientInc) {
               if (guard == 1) {
                  return;
               }
               coord.x += 1198419246;
               coord.y -= -629938422;
            } else if (5 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x -= 1198419246;
               coord.y -= 1832514437;
            } else if (6 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x += 1198419246;
               coord.y -= 1832514437;
            } else if (orientInc == 7) {
               if (guard == 1) {
                  return;
               }
               coord.x -= 1198419246;
            } else if (8 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x += 1198419246;
            } else if (9 == orientInc) {
               coord.x -= 1198419246;
               coord.y += 1832514437;
            } else if (10 == orientInc) {
               if (guard == 1) {
                  return;
               }
               coord.x += 1198419246;
               coord.y += 1832514437;
            } else if (11 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x -= 1198419246;
               coord.y -= 629938422;
            } else if (12 == orientInc) {
               coord.x -= 599209623;
               coord.y -= 629938422;
            } else if (orientInc == 13) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.y -= 629938422;
            } else if (14 == orientInc) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               coord.x += 599209623;
               coord.y -= 629938422;
            } else if (orientInc == 15) {
               if (guard == 1) {
                  return;
               }
               coord.x += 1198419246;
               coord.y -= 629938422;
            }
            pendingFlags[index] = true;
            pendingTypes[index] = entity.movementType;
            return;
         }
         // Code 3: a 0 bit selects the compact 12-bit delta, a 1 bit the 30-bit one.
         if (OutputBuffer.readBits(buffer, 1, -2071984992) == 0) {
            if (guard == 1) {
               throw new IllegalStateException();
            }
            // The 12 bits hold the plane delta in bits 10-11, then 5-bit dx and dy in two's
            // complement, so values 16 to 31 become -16 to -1. Example: dx bits 11110 (30) give
            // -2.
            int packed = OutputBuffer.readBits(buffer, 12, -1996786220);
            int planeDelta = packed >> 10;
            int dx = packed >> 5 & 0x1f;
            if (dx > 15) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               dx -= 32;
            }
            int dy = packed & 0x1f;
            if (dy > 15) {
               if (guard == 1) {
                  throw new IllegalStateException();
               }
               dy -= 32;
            }
            Coord coord = entity.area;
            // The plane is decoded, shifted with & 3 wraparound and encoded again; x and y move by
            // the delta times their step constant.
            coord.plane = (byte) (planeDelta + coord.plane * -1110557383 & 3) * 943169801;
            coord.x += dx * 599209623;
            coord.y += dy * 1832514437;
            pendingFlags[index] = true;
            pendingTypes[index] = entity.movementType;
            return;
         }
         // The 30 bits are split with the Coord helpers into plane, dx and dy; x and y wrap within
         // 14 bits. Example: x 16380 plus dx 10 gives 16390 & 0x3fff = 6.
         int packed = OutputBuffer.readBits(buffer, 30, -2093474552);
         int planeDelta = Coord.unpackPlane(packed, -1920425519);
         int dx = Coord.unpackX(packed, 1501174043);
         int dy = Coord.unpackY(packed, (byte) 26);
         Coord coord = entity.area;
         coord.plane = 943169801 * (byte) (planeDelta + -1110557383 * coord.plane & 3);
         coord.x = (dx + 1526442279 * coord.x & 0x3fff) * 599209623;
         coord.y = 1832514437 * (1470369101 * coord.y + dy & 0x3fff);
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.ap(" + ')');
      }
   }

   /**
    * Completes removals queued by the move decoders: for each index in newIndices it looks for the
    * scene object stored under that index in every actor's table, detaches and releases any it
    * finds, then calls onRemoved. It must run after the passes of the same frame, because each
    * sync loop resets newCount at its start.
    */
   void applyNewEntities(int guard) {
      try {
         for (int i = 0; i < 1217040787 * newCount; i++) {
            if (guard != -1006641339) {
               throw new IllegalStateException();
            }
            int newEntityIndex = newIndices[i];
            PlayerList entity = entities[newEntityIndex];
            // Every actor is searched because updateVisibility gives an entity one scene object in
            // each actor whose bounds contain it.
            Iterator iterator = client.actors.iterator();
            while (iterator.hasNext()) {
               if (guard != -1006641339) {
                  throw new IllegalStateException();
               }
               SceneObject entitySceneObject = (SceneObject) NodeTable.find(((Actor) iterator.next()).objects,
                     newEntityIndex);
               if (null != entitySceneObject) {
                  if (guard != -1006641339) {
                     throw new IllegalStateException();
                  }
                  entity.removeSceneObject(entitySceneObject, (byte) 54);
                  SceneCleanup.release(entitySceneObject);
               }
            }
            entity.onRemoved((byte) 107);
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.ao(" + ')');
      }
   }

   /**
    * Matches each active entity's scene objects to every actor's bounds: inside with no object
    * creates one, adds it to the entity and stores it under the entity's index; outside with an
    * object removes and releases it, unless it is Players.local. It first resets
    * client.currentWorldViewId, then sets it from an actor that contains the local player and
    * whose id is not -1; if several qualify, the last one in iteration order wins.
    */
   void updateVisibility(byte guard) {
      try {
         client.currentWorldViewId = -646716199;
         for (int j = 0; j < activeCount * -1051146723; j++) {
            if (guard != 82) {
               return;
            }
            int index = this.activeIndices[j];
            PlayerList entity = entities[index];
            Coord coord = entity.area;
            Iterator iterator = client.actors.iterator();
            while (iterator.hasNext()) {
               if (guard != 82) {
                  throw new IllegalStateException();
               }
               Actor actor = (Actor) iterator.next();
               SceneObject entitySceneObject = (SceneObject) NodeTable.find(actor.objects, index);
               boolean inside = false;
               // Bounds are strict on all four sides: with baseX 10 and sizeX 5, x from 11 to 14
               // is inside while 10 and 15 are not.
               if (1526442279 * coord.x > actor.baseX * -1803587969 && coord.y * 1470369101 > 1957453421 * actor.baseY) {
                  if (guard != 82) {
                     throw new IllegalStateException();
                  }
                  if (1526442279 * coord.x < actor.baseX * -1803587969 + actor.sizeX * 688942373) {
                     if (guard != 82) {
                        throw new IllegalStateException();
                     }
                     if (1470369101 * coord.y < actor.baseY * 1957453421 + actor.sizeY * 1737912357) {
                        if (guard != 82) {
                           throw new IllegalStateException();
                        }
                        inside = true;
                     }
                  }
               }
               // Only the local player's index can choose the world view, and only through an
               // actor whose decoded id is not -1.
               if (client.localPlayerIndex * -968136727 == index) {
                  if (guard != 82) {
                     throw new IllegalStateException();
                  }
                  if (inside) {
                     if (guard != 82) {
                        throw new IllegalStateException();
                     }
                     if (-1 != 542989475 * actor.id) {
                        if (guard != 82) {
                           return;
                        }
                        client.currentWorldViewId = -1574810155 * actor.id;
                     }
                  }
               }
               if (inside) {
                  if (guard != 82) {
                     throw new IllegalStateException();
                  }
                  if (entitySceneObject == null) {
                     if (guard != 82) {
                        throw new IllegalStateException();
                     }
                     // The new object is linked both ways: into the entity's list and into the
                     // actor's table under the entity index, which is how later lookups and
                     // applyNewEntities find it.
                     SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, actor, -154351301);
                     entity.addSceneObject(newSceneObject, (byte) 77);
                     NodeTable.putEntry(actor.objects, newSceneObject, index);
                     continue;
                  }
               }
               if (!inside) {
                  if (guard != 82) {
                     throw new IllegalStateException();
                  }
                  if (entitySceneObject != null) {
                     if (guard != 82) {
                        return;
                     }
                     // Players.local is never removed here, so the local player's object survives
                     // even when it lies outside every actor's bounds.
                     if (entitySceneObject != Players.local) {
                        if (guard != 82) {
                           return;
                        }
                        entity.removeSceneObject(entitySceneObject, (byte) 111);
                        SceneCleanup.release(entitySceneObject);
                     }
                  }
               }
            }
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.as(" + ')');
      }
   }

   /**
    * Reads one info block per queued index, in queue order. The mask starts as one byte, gains a
    * second byte in bits 8-15 when bit 0x2 is set, and a third in bits 16-23 when bit 0x4000 is
    * then set. Example: first byte 0x42 has 0x2; second byte 0x40 gives 0x4042, which has 0x4000,
    * so a third byte follows. A third byte can only come after a second one, since 0x4000 lies in
    * the second byte's bits.
    */
   void readExtendedInfo(OutputBuffer buffer, int guard) {
      try {
         for (int idx = 0; idx < -1867100379 * removedCount; idx++) {
            if (guard >= 1113858065) {
               throw new IllegalStateException();
            }
            int index = removedIndices[idx];
            int infoMask = buffer.readUnsignedByte((byte) -105);
            if ((infoMask & 2) != 0) {
               infoMask += buffer.readUnsignedByte((byte) -86) << 8;
            }
            if (0 != (infoMask & 0x4000)) {
               if (guard >= 1113858065) {
                  throw new IllegalStateException();
               }
               infoMask += buffer.readUnsignedByte((byte) -126) << 16;
            }
            decodeEntityInfo(buffer, index, infoMask, -290410379);
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.al(" + ')');
      }
   }

   /**
    * Applies the pending movement type to each active entity whose flag survived the info blocks,
    * then clears the flag so each type is applied once. It must run after readExtendedInfo, whose
    * 0x400, 0x2000 and 0x200 blocks change or cancel what is applied here.
    */
   void flushPending(byte guard) {
      try {
         for (int j = 0; j < activeCount * -1051146723; j++) {
            if (guard != 0) {
               throw new IllegalStateException();
            }
            int index = activeIndices[j];
            if (pendingFlags[index]) {
               entities[index].applyMovementType(pendingTypes[index], -1349422484);
               pendingFlags[index] = false;
            }
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.au(" + ')');
      }
   }

   /**
    * Decodes one entity's info block. Present mask bits are handled in a fixed order, 1, 0x800,
    * 0x20, 0x100, 0x40, 0x10000, 0x1000, 4, 0x80, 0x400, 8, 0x2000, 0x10, 0x200, which must match
    * the writer because the blocks follow one another with no per-block length.
    */
   void readEntityInfo(OutputBuffer buffer, int index, int mask) {
      PlayerList entity = entities[index];
      int unsetMarker = Integer.MAX_VALUE;
      if ((mask & 1) != 0) {
         int sequence = buffer.readUnsignedShort(-1153235568);
         // 65535 is passed on as -1.
         if (sequence == 65535) {
            sequence = -1;
         }
         entity.setSequence(sequence, buffer.readUnsignedByteB(1042100603), -1008473959);
      }
      // The high byte of settings selects how many extra bytes follow the text: levels 13 to 20
      // give 1 to 8. Example: settings 0x0F05 gives level 15 and group 3, so three signed bytes
      // are read after the text; any other level reads none and passes null.
      if ((mask & 0x800) != 0) {
         int settings = buffer.readUnsignedShortB(414519137);
         int level = settings >> 8;
         int group = level >= 13 && level <= 20 ? level - 12 : 0;
         RenderFlags type = (RenderFlags) DefinitionCache.findById(RenderFlags.allValues(),
               buffer.readUnsignedByte((byte) -60), -1006641339);
         boolean autoChat = buffer.readUnsignedByteC(-1952425979) == 1;
         int length = buffer.readUnsignedByteB(1042100603);
         // The text bytes are copied into scratchBuffer, then its position is reset so
         // CompressedText reads them from the start.
         scratchBuffer.position = 0;
         PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
         scratchBuffer.position = 0;
         String text = TextFormatter.format(TextDecoder.decode(CompressedText.read(scratchBuffer, (byte) -16), -1882194296));
         byte[] bytes = null;
         if (group > 0 && group <= 8) {
            bytes = new byte[group];
            for (int i = 0; i < group; i++) {
               bytes[i] = buffer.readByte(-957341494);
            }
         }
         PlayerList.setChatMessage(entity, settings, type, autoChat, text, bytes, (short) -19267);
      }
      if (0 != (mask & 0x20)) {
         // A 24-bit value built from a short and a byte in bits 16-23; the all-ones value 16777215
         // is passed on as -1.
         int effect = buffer.readUnsignedShortB(-813509793) + (buffer.readUnsignedByteC(-1198548857) << 16);
         if (effect == 16777215) {
            effect = -1;
         }
         entity.setSpotEffect(effect, -1138669664);
      }
      if (0 != (mask & 0x100)) {
         // Both shorts are offsets added to the decoded client.cycle, so the entity receives
         // absolute cycle numbers rather than relative delays.
         entity.setTimedEffect(-1422845267 * client.cycle + buffer.readUnsignedShortB(-882385427),
               -1422845267 * client.cycle + buffer.readUnsignedShortC(-1991802199),
               PacketBuffer.readByteB(buffer, (byte) 49), PacketBuffer.readUnsignedByteE(buffer, 12851514),
               buffer.readByte(-1997825829), (byte) buffer.readUnsignedByte((byte) -106), (byte) 12);
      }
      if ((mask & 0x40) != 0) {
         int length = buffer.readUnsignedByte((byte) -97);
         // The appearance bytes get their own PacketBuffer, so decodeAppearance reads only this
         // block while the main buffer has already moved past all length bytes.
         byte[] data = new byte[length];
         PacketBuffer packet = new PacketBuffer(data);
         buffer.readBytes(data, 0, length, 48009855);
         entity.decodeAppearance(packet, -1920505616);
      }
      if ((mask & 0x10000) != 0) {
         int count = buffer.readUnsignedByte((byte) -76);
         for (int i = 0; i < count; i++) {
            // Each entry holds a slot, an id and an int whose upper 16 bits and lower 16 bits are
            // passed as two separate values.
            int slot = buffer.readUnsignedShortD(1503230143);
            int id = buffer.readUnsignedShort(537847705);
            int packed = PacketBuffer.readInt(buffer, -2073062442);
            PlayerList.addSpotAnimation(entity, slot, id, packed >> 16, packed & 0xffff, -2062530338);
         }
      }
      if (0 != (mask & 0x1000)) {
         // Exactly three strings are read, and the shared opNames array is overwritten in place
         // before being passed.
         for (int i = 0; i < 3; i++) {
            opNames[i] = buffer.readString((byte) -55);
         }
         entity.setActions(opNames, (byte) 0);
      }
      if (0 != (mask & 4)) {
         int splatCount = buffer.readUnsignedByteC(-1589718117);
         if (splatCount > 0) {
            for (int i = 0; i < splatCount; i++) {
               int secondType = -1;
               int value = -1;
               int secondValue = -1;
               // Splat type 32767 escapes to an extended entry with its own type, value, second
               // type and second value; 32766 is passed on as type -1 with no value read; any
               // other type is followed by one value. One more smart is read after each entry in
               // every case.
               int type = PacketBuffer.readSmart(buffer, (byte) 3);
               if (type == 32767) {
                  type = PacketBuffer.readSmart(buffer, (byte) 63);
                  value = PacketBuffer.readSmart(buffer, (byte) 54);
                  secondType = PacketBuffer.readSmart(buffer, (byte) 20);
                  secondValue = PacketBuffer.readSmart(buffer, (byte) 21);
               } else if (32766 != type) {
                  value = PacketBuffer.readSmart(buffer, (byte) -40);
               } else {
                  type = -1;
               }
               PlayerList.addHitsplat(entity, type, value, secondType, secondValue,
                     PacketBuffer.readSmart(buffer, (byte) 56), (byte) 0);
            }
         }
         // Health bars: duration 32767 removes the bar of that type; otherwise a delay and a start
         // width follow, and an end width only when duration is above 0, else the end width equals
         // the start.
         int barCount = buffer.readUnsignedByteB(1042100603);
         if (barCount > 0) {
            for (int i = 0; i < barCount; i++) {
               int barType = PacketBuffer.readSmart(buffer, (byte) 43);
               int duration = PacketBuffer.readSmart(buffer, (byte) 28);
               if (32767 != duration) {
                  int delay = PacketBuffer.readSmart(buffer, (byte) 60);
                  int startWidth = buffer.readUnsignedByteC(-1018278366);
                  PlayerList.updateHealthBar(entity, barType, duration, delay, startWidth,
                        duration > 0 ? buffer.readUnsignedByteC(-1268034991) : startWidth, 1441855225);
               } else {
                  entity.removeHealthBar(barType, (byte) 27);
               }
            }
         }
      }
      // These fields are read and dropped only to move the buffer past the block; the copied bytes
      // stay in scratchBuffer and are never decoded.
      if (0 != (mask & 0x80)) {
         buffer.readUnsignedShortB(-2074109663);
         buffer.readUnsignedByteB(1042100603);
         buffer.readUnsignedByteC(-1880448241);
         int length = buffer.readUnsignedByte((byte) -32);
         scratchBuffer.position = 0;
         PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
         scratchBuffer.position = 0;
      }
      if (0 != (mask & 0x400)) {
         // The new type is written to the entity and to pendingTypes, so a move decoded earlier
         // this frame is applied with the new type.
         entity.movementType = (MovementType) DefinitionCache.findById(MovementType.values(),
               PacketBuffer.readUnsignedByteE(buffer, 1677859894), -1006641339);
         if (unsetMarker == Integer.MAX_VALUE) {
            pendingTypes[index] = entity.movementType;
         }
      }
      if (0 != (mask & 8)) {
         entity.setOverheadText(buffer.readString((byte) -35), -1112005369);
      }
      if ((mask & 0x2000) != 0) {
         // Only pendingTypes changes here, not entity.movementType; because this block comes after
         // 0x400, its value wins for the pending type when both bits are set.
         byte typeId = PacketBuffer.readByteC(buffer, -860521552);
         // 127 is a teleport, MovementType.REVERSE, rather than an id to look up.
         if (typeId == 127) {
            pendingTypes[index] = MovementType.REVERSE;
         } else {
            pendingTypes[index] = (MovementType) DefinitionCache.findById(MovementType.values(), typeId,
                  -1006641339);
         }
      }
      if ((mask & 0x10) != 0) {
         // A single unsigned short is passed on as the target index.
         entity.setTargetIndex(buffer.readUnsignedShort(580856487), 1340864873);
      }
      if (0 != (mask & 0x200)) {
         // Both shorts are offsets added to the decoded client.cycle, as in the 0x100 block.
         entity.setExactMove(PacketBuffer.readByteB(buffer, (byte) 83), PacketBuffer.readUnsignedByteE(buffer, 618139113),
               PacketBuffer.readUnsignedByteE(buffer, 39934705), PacketBuffer.readByteB(buffer, (byte) 84),
               buffer.readUnsignedShort(-330599702) + -1422845267 * client.cycle,
               buffer.readUnsignedShortC(-1137533951) + client.cycle * -1422845267,
               buffer.readUnsignedByteD(1222488791), 642580386);
         // Clearing the flag makes flushPending skip this entity, so no movement type is applied
         // this frame.
         pendingFlags[index] = false;
      }
   }

   /**
    * Zeroes the active count and resets every entity; the snapshot readers call it before
    * rebuilding both lists from the buffer.
    */
   void clearActive(int guard) {
      try {
         activeCount = 0;
         for (int index = 0; index < 2048; index++) {
            PlayerList.resetState(entities[index], (byte) 42);
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.am(" + ')');
      }
   }

   /**
    * Another static copy of the four-pass loop with the same order, skip-run checks and rebuild as
    * decodeSyncList; a mismatch between the run counts and the lists throws at the end of the pass
    * where it occurs.
    */
   public static void decodeSyncListAlt(EntitySyncReader reader, OutputBuffer buffer) {
      if (reader == null) {
         reader.updateVisibilityB();
      }
      reader.newCount = 0;
      int skipCount = 0;
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -1995539014) == 0) {
               skipCount = reader.readCount(buffer, (byte) -58);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) -11);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -1148725251);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) != 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2095239232) == 0) {
               skipCount = reader.readCount(buffer, (byte) -22);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) 35);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -1349696939);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < reader.idleCount * -1620592231; j++) {
         int index = reader.idleIndices[j];
         if (0 != (reader.entities[index].updateFlags & 1)) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (0 == OutputBuffer.readBits(buffer, 1, -2036803997)) {
               skipCount = reader.readCount(buffer, (byte) -6);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, 1115918453);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1620592231 * reader.idleCount; j++) {
         int index = reader.idleIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -1995541534) == 0) {
               skipCount = reader.readCount(buffer, (byte) -104);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, 450255509);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      // The final rebuild again starts at index 1 and uses isActive to split the lists.
      reader.activeCount = 0;
      reader.idleCount = 0;
      for (int j = 1; j < 2048; j++) {
         reader.entities[j].updateFlags >>= 1;
         if (reader.entities[j].isActive(2004798305)) {
            reader.activeIndices[(reader.activeCount -= 465949643) * -1051146723 - 1] = j;
         } else {
            reader.idleIndices[(reader.idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
   }

   /**
    * Reads a full snapshot: clears all entities, then in one bit session reads the local player's
    * 30-bit location, gives it a scene object in MapUtil2.sceneData recorded as Players.local, and
    * makes it the only active entry. Each other index from 1 to 2047 gets an 18-bit location and
    * joins the idle list. Example: with the local player at index 5, the session holds 30 + 18 ×
    * 2046 = 36858 bits.
    */
   public static void initLocalPlayer(EntitySyncReader reader, OutputBuffer buffer) {
      if (reader == null) {
         reader.readSizePrefixB(buffer);
      }
      reader.clearActive(-1777885476);
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      int index = client.localPlayerIndex * -968136727;
      PlayerList entity = reader.entities[index];
      int location = OutputBuffer.readBits(buffer, 30, -1993094541);
      // setLocation receives -1 here, while the 30-bit location is written straight into area; the
      // other indices below get a packed value through setLocation instead.
      entity.setLocation(-1, -668868862);
      entity.area.setPacked(location, 2019438893);
      // Flags 0 put the local player in pass 1 of the next sync frame.
      entity.updateFlags = 0;
      SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, MapUtil2.sceneData, -154351301);
      entity.addSceneObject(newSceneObject, (byte) 25);
      // The local object is stored in the scene data table under the local index, which is where
      // lookups by index find it.
      NodeTable.putEntry(MapUtil2.sceneData.objects, newSceneObject, index);
      Players.local = newSceneObject;
      reader.activeCount = 0;
      // After the snapshot the active list holds only the local player.
      reader.activeIndices[(reader.activeCount -= 465949643) * -1051146723 - 1] = index;
      reader.idleCount = 0;
      for (int j = 1; j < 2048; j++) {
         if (j != index) {
            int packed = OutputBuffer.readBits(buffer, 18, -2019483131);
            // The 18 bits split as plane in bits 16-17, x in bits 8-15 and y in bits 0-7. Example:
            // 0x10A14 gives plane 1, x 10 and y 20.
            reader.entities[j].setLocation(Coord.packAll(packed >> 16, packed >> 8 & 0xff, packed & 0xff, -2012142743),
                  -668868862);
            reader.idleIndices[(reader.idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
      OutputBuffer.endBitAccess(buffer, 587058943);
   }

   /**
    * Runs one frame in the required order: sync passes, cleanup of removals, visibility, info
    * blocks, then pending movement types. Info blocks must follow the passes because the passes
    * fill their queue, and flushPending must come last so the blocks can change or cancel pending
    * types. The bytes consumed are then checked against expected_length.
    */
   public static void decodeFrame(EntitySyncReader reader, OutputBuffer buffer, int expected_length) {
      if (reader == null) {
         reader.readSizePrefixC(buffer);
      }
      // The byte offset is decoded from position before anything is read.
      int start = buffer.position * 1216585693;
      // The info queue must be emptied before the passes, because they append to it and
      // readEntityIndices does not reset it.
      reader.removedCount = 0;
      reader.readEntityIndices(buffer, -182070797);
      reader.applyNewEntities(-1006641339);
      reader.updateVisibility((byte) 82);
      reader.readExtendedInfo(buffer, 552821804);
      reader.flushPending((byte) 0);
      // Example: start 100, end 350 and expected 250 pass; any other difference throws, with the
      // consumed and expected counts in the message.
      if (1216585693 * buffer.position - start != expected_length) {
         throw new RuntimeException(1216585693 * buffer.position - start + " " + expected_length);
      }
   }

   /**
    * Instance form of initLocalPlayer with the same bit layout: a 30-bit location for the local
    * player, then 18 bits for each other index from 1 to 2047.
    */
   final void initLocalA(OutputBuffer buffer) {
      clearActive(-1777885476);
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      int index = client.localPlayerIndex * -968136727;
      PlayerList entity = entities[index];
      int location = OutputBuffer.readBits(buffer, 30, -1996807286);
      entity.setLocation(-1, -668868862);
      entity.area.setPacked(location, 2019438893);
      entity.updateFlags = 0;
      SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, MapUtil2.sceneData, -154351301);
      entity.addSceneObject(newSceneObject, (byte) 32);
      NodeTable.putEntry(MapUtil2.sceneData.objects, newSceneObject, index);
      Players.local = newSceneObject;
      activeCount = 0;
      // The active list is reset and then holds only the local index.
      activeIndices[(activeCount -= 465949643) * -1051146723 - 1] = index;
      idleCount = 0;
      for (int j = 1; j < 2048; j++) {
         if (j != index) {
            int packed = OutputBuffer.readBits(buffer, 18, -1981242637);
            entities[j].setLocation(Coord.packAll(packed >> 16, packed >> 8 & 0xff, packed & 0xff, -2012142743), -668868862);
            idleIndices[(idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
      OutputBuffer.endBitAccess(buffer, 1465369436);
   }

   /**
    * Same snapshot read as initLocalA, ending with the idle list holding every other index in
    * ascending order.
    */
   final void initLocalB(OutputBuffer buffer) {
      clearActive(-1777885476);
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      int index = client.localPlayerIndex * -968136727;
      PlayerList entity = entities[index];
      int location = OutputBuffer.readBits(buffer, 30, -2060936763);
      entity.setLocation(-1, -668868862);
      entity.area.setPacked(location, 2019438893);
      entity.updateFlags = 0;
      SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, MapUtil2.sceneData, -154351301);
      entity.addSceneObject(newSceneObject, (byte) -29);
      NodeTable.putEntry(MapUtil2.sceneData.objects, newSceneObject, index);
      Players.local = newSceneObject;
      activeCount = 0;
      activeIndices[(activeCount -= 465949643) * -1051146723 - 1] = index;
      idleCount = 0;
      for (int j = 1; j < 2048; j++) {
         if (j != index) {
            int packed = OutputBuffer.readBits(buffer, 18, -2080484692);
            entities[j].setLocation(Coord.packAll(packed >> 16, packed >> 8 & 0xff, packed & 0xff, -2012142743), -668868862);
            idleIndices[(idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
      OutputBuffer.endBitAccess(buffer, -10707035);
   }

   /**
    * Same snapshot read as initLocalA; any runtime failure is rethrown with a context tag.
    */
   final void initLocalC(OutputBuffer buffer, int guard) {
      try {
         clearActive(-1777885476);
         OutputBuffer.startBitAccess(buffer, (byte) 1);
         int index = client.localPlayerIndex * -968136727;
         PlayerList entity = entities[index];
         int location = OutputBuffer.readBits(buffer, 30, -2060660998);
         entity.setLocation(-1, -668868862);
         entity.area.setPacked(location, 2019438893);
         entity.updateFlags = 0;
         SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, MapUtil2.sceneData, -154351301);
         entity.addSceneObject(newSceneObject, (byte) 74);
         NodeTable.putEntry(MapUtil2.sceneData.objects, newSceneObject, index);
         Players.local = newSceneObject;
         activeCount = 0;
         activeIndices[(activeCount -= 465949643) * -1051146723 - 1] = index;
         idleCount = 0;
         for (int j = 1; j < 2048; j++) {
            if (guard >= -1964240767) {
               throw new IllegalStateException();
            }
            if (j == index) {
               if (guard >= -1964240767) {
                  throw new IllegalStateException();
               }
            } else {
               int packed = OutputBuffer.readBits(buffer, 18, -2040654168);
               entities[j].setLocation(Coord.packAll(packed >> 16, packed >> 8 & 0xff, packed & 0xff, -2012142743),
                     -668868862);
               idleIndices[(idleCount -= 24474967) * -1620592231 - 1] = j;
            }
         }
         OutputBuffer.endBitAccess(buffer, -1774101019);
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.af(" + ')');
      }
   }

   /**
    * Same as detachObject, with a runtime failure rethrown under a context tag.
    */
   void detachObjectAt(SceneObject object, int guard) {
      try {
         if (object == null) {
            if (guard != -2139402295) {
               throw new IllegalStateException();
            }
            return;
         }
         entities[-1651928137 * object.ownerIndex].removeSceneObject(object, (byte) 40);
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.aa(" + ')');
      }
   }

   /**
    * The skip-run count used by the sync passes: a 2-bit mode, then 0, 5, 8 or 11 bits. Example:
    * mode 3 followed by eleven 1 bits gives 2047, the largest run one call can describe.
    */
   int readCount(OutputBuffer buffer, byte guard) {
      try {
         int sizeMode = OutputBuffer.readBits(buffer, 2, -1992758427);
         int sizeVal;
         if (sizeMode == 0) {
            if (guard >= 7) {
               throw new IllegalStateException();
            }
            sizeVal = 0;
         } else if (sizeMode == 1) {
            if (guard >= 7) {
               throw new IllegalStateException();
            }
            sizeVal = OutputBuffer.readBits(buffer, 5, -2001944578);
         } else if (2 == sizeMode) {
            if (guard >= 7) {
               throw new IllegalStateException();
            }
            sizeVal = OutputBuffer.readBits(buffer, 8, -2098304970);
         } else {
            sizeVal = OutputBuffer.readBits(buffer, 11, -2118968021);
         }
         return sizeVal;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.ac(" + ')');
      }
   }

   /**
    * decodeFrame bracketed by beginUpdate and notifyEntities: FrameState.inUpdate is true while
    * entities are decoded, and each active entity's scene objects are refreshed once after
    * movement types are applied.
    */
   final void decodeFrameTop(OutputBuffer buffer, int expectedLength, int guard) {
      beginUpdate(buffer, expectedLength);
      try {
         // Start offset decoded from position, used for the length check below.
         int startPos = buffer.position * 1216585693;
         removedCount = 0;
         readEntityIndices(buffer, -1934537235);
         applyNewEntities(-1006641339);
         updateVisibility((byte) 82);
         readExtendedInfo(buffer, 722011276);
         flushPending((byte) 0);
         if (1216585693 * buffer.position - startPos != expectedLength) {
            if (guard != -576307041) {
               notifyEntities(buffer, expectedLength);
               return;
            }
            throw new RuntimeException(1216585693 * buffer.position - startPos + " " + expectedLength);
         }
         // Refresh runs only after flushPending, so refreshed objects see this frame's movement
         // types.
         notifyEntities(buffer, expectedLength);
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.aw(" + ')');
      }
   }

   /**
    * Same record layout as decodeEntityMove without context wrapping: an info flag, a 2-bit code,
    * then removal, a one- or two-cell step, or a 12-bit or 30-bit delta.
    */
   void decodeEntityB(OutputBuffer buffer, int index) {
      boolean move = OutputBuffer.readBits(buffer, 1, -2029064794) == 1;
      if (move) {
         removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
      }
      int location = OutputBuffer.readBits(buffer, 2, -2053293829);
      PlayerList entity = this.entities[index];
      if (0 == location) {
         // Code 0 with the info flag keeps the entity and cancels any pending type.
         if (move) {
            pendingFlags[index] = false;
            return;
         }
         if (client.localPlayerIndex * -968136727 == index) {
            throw new RuntimeException();
         }
         // Removal without the flag: marked now, queued in newIndices for applyNewEntities.
         entity.markRemoved(-299223814);
         if (OutputBuffer.readBits(buffer, 1, -2096173072) != 0) {
            decodeEntityLocation(this, buffer, index, -1394544541);
         }
         newIndices[(newCount += 207107227) * 1217040787 - 1] = index;
         return;
      }
      if (1 == location) {
         // One-cell step in eight directions, applied with the per-axis step constants.
         int orientInc = OutputBuffer.readBits(buffer, 3, -2037457813);
         Coord coord = entity.area;
         if (orientInc == 0) {
            coord.x -= 599209623;
            coord.y -= 1832514437;
         } else if (orientInc == 1) {
            coord.y -= 1832514437;
         } else if (2 == orientInc) {
            coord.x += 599209623;
            coord.y -= 1832514437;
         } else if (3 == orientInc) {
            coord.x -= 599209623;
         } else if (4 == orientInc) {
            coord.x += 599209623;
         } else if (orientInc == 5) {
            coord.x -= 599209623;
            coord.y += 1832514437;
         } else if (6 == orientInc) {
            coord.y += 1832514437;
         } else if (7 == orientInc) {
            coord.x += 599209623;
            coord.y += 1832514437;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (location == 2) {
         // Two-cell ring, 16 positions; the doubled constants move two cells along an axis.
         int orientInc = OutputBuffer.readBits(buffer, 4, -2026712995);
         Coord coord = entity.area;
         if (0 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= -629938422;
         } else if (orientInc == 1) {
            coord.x -= 599209623;
            coord.y -= -629938422;
         } else if (2 == orientInc) {
            coord.y -= -629938422;
         } else if (orientInc == 3) {
            coord.x += 599209623;
            coord.y -= -629938422;
         } else if (4 == orientInc) {
            coord.x += 1198419246;
            coord.y -= -629938422;
         } else if (5 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 1832514437;
         } else if (6 == orientInc) {
            coord.x += 1198419246;
            coord.y -= 1832514437;
         } else if (orientInc == 7) {
            coord.x -= 1198419246;
         } else if (8 == orientInc) {
            coord.x += 1198419246;
         } else if (9 == orientInc) {
            coord.x -= 1198419246;
            coord.y += 1832514437;
         } else if (10 == orientInc) {
            coord.x += 1198419246;
            coord.y += 1832514437;
         } else if (11 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 629938422;
         } else if (12 == orientInc) {
            coord.x -= 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 13) {
            coord.y -= 629938422;
         } else if (14 == orientInc) {
            coord.x += 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 15) {
            coord.x += 1198419246;
            coord.y -= 629938422;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (OutputBuffer.readBits(buffer, 1, -1996159478) == 0) {
         int packed = OutputBuffer.readBits(buffer, 12, -1985433733);
         // 5-bit signed dx and dy: 16 to 31 become -16 to -1.
         int planeDelta = packed >> 10;
         int dx = packed >> 5 & 0x1f;
         if (dx > 15) {
            dx -= 32;
         }
         int dy = packed & 0x1f;
         if (dy > 15) {
            dy -= 32;
         }
         Coord coord = entity.area;
         coord.plane = (byte) (planeDelta + coord.plane * -1110557383 & 3) * 943169801;
         coord.x += dx * 599209623;
         coord.y += dy * 1832514437;
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      int packed = OutputBuffer.readBits(buffer, 30, -2070478908);
      int planeDelta = Coord.unpackPlane(packed, -2101659474);
      int dx = Coord.unpackX(packed, -109739706);
      int dy = Coord.unpackY(packed, (byte) 0);
      Coord coord = entity.area;
      coord.plane = 943169801 * (byte) (planeDelta + -1110557383 * coord.plane & 3);
      // Absolute-style wrap within 14 bits per axis after adding the delta.
      coord.x = (dx + 1526442279 * coord.x & 0x3fff) * 599209623;
      coord.y = 1832514437 * (1470369101 * coord.y + dy & 0x3fff);
      pendingFlags[index] = true;
      pendingTypes[index] = entity.movementType;
   }

   /**
    * Marks an update as in progress; both parameters are ignored, and notifyEntities clears the
    * mark.
    */
   public void beginUpdate(OutputBuffer buffer, int length) {
      FrameState.inUpdate = true;
   }

   /**
    * Third static copy of the four-pass loop; the pass order, skip checks and list rebuild match
    * decodeSyncList.
    */
   public static void decodeSyncListB(EntitySyncReader reader, OutputBuffer buffer) {
      if (reader == null) {
         reader.clearAll();
         return;
      }
      reader.newCount = 0;
      int skipCount = 0;
      // Pass 1: active entities with bit 0 clear; each pass below repeats the same skip-run rule.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2098773056) == 0) {
               skipCount = reader.readCount(buffer, (byte) -92);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) -30);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -306147226);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1051146723 * reader.activeCount; j++) {
         int index = reader.activeIndices[j];
         if ((reader.entities[index].updateFlags & 1) != 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2055956400) == 0) {
               skipCount = reader.readCount(buffer, (byte) -42);
               reader.entities[index].updateFlags |= 2;
            } else {
               reader.decodeEntityMove(buffer, index, (byte) -23);
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, 510078906);
      if (0 != skipCount) {
         throw new RuntimeException();
      }
      // Idle passes mark placed entities through the true return of decodeEntityLocation.
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < reader.idleCount * -1620592231; j++) {
         int index = reader.idleIndices[j];
         if (0 != (reader.entities[index].updateFlags & 1)) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (0 == OutputBuffer.readBits(buffer, 1, -2054152920)) {
               skipCount = reader.readCount(buffer, (byte) -26);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, 161795927);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      for (int j = 0; j < -1620592231 * reader.idleCount; j++) {
         int index = reader.idleIndices[j];
         if ((reader.entities[index].updateFlags & 1) == 0) {
            if (skipCount > 0) {
               skipCount--;
               reader.entities[index].updateFlags |= 2;
            } else if (OutputBuffer.readBits(buffer, 1, -2008276224) == 0) {
               skipCount = reader.readCount(buffer, (byte) -48);
               reader.entities[index].updateFlags |= 2;
            } else if (decodeEntityLocation(reader, buffer, index, -1394544541)) {
               reader.entities[index].updateFlags |= 2;
            }
         }
      }
      OutputBuffer.endBitAccess(buffer, -1422153443);
      if (skipCount != 0) {
         throw new RuntimeException();
      }
      reader.activeCount = 0;
      reader.idleCount = 0;
      // Flags shift and lists rebuild from index 1, as in the other loops.
      for (int j = 1; j < 2048; j++) {
         reader.entities[j].updateFlags >>= 1;
         if (reader.entities[j].isActive(2017799542)) {
            reader.activeIndices[(reader.activeCount -= 465949643) * -1051146723 - 1] = j;
         } else {
            reader.idleIndices[(reader.idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
   }

   /**
    * Same as flushPending without context wrapping; it only has an effect after the info blocks
    * have set or cleared the pending flags.
    */
   void flushPending2() {
      for (int j = 0; j < activeCount * -1051146723; j++) {
         int index = activeIndices[j];
         if (pendingFlags[index]) {
            entities[index].applyMovementType(pendingTypes[index], -1349422484);
            pendingFlags[index] = false;
         }
      }
   }

   /**
    * The info-block decoder that readExtendedInfo calls, with the same block order and formats as
    * readEntityInfo; any runtime failure is rethrown with a context tag.
    */
   void decodeEntityInfo(OutputBuffer buffer, int index, int mask, int guard) {
      try {
         PlayerList entity = entities[index];
         int unsetMarker = Integer.MAX_VALUE;
         if ((mask & 1) != 0) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            int sequence = buffer.readUnsignedShort(909612881);
            if (sequence == 65535) {
               if (guard != -290410379) {
                  throw new IllegalStateException();
               }
               sequence = -1;
            }
            entity.setSequence(sequence, buffer.readUnsignedByteB(1042100603), 405256797);
         }
         if ((mask & 0x800) != 0) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            int settings = buffer.readUnsignedShortB(-1214435603);
            // Levels 13 to 20 map to 1 to 8 extra bytes after the text; other levels read none.
            int level = settings >> 8;
            int group;
            if (level >= 13 && level <= 20) {
               if (guard != -290410379) {
                  throw new IllegalStateException();
               }
               group = level - 12;
            } else {
               group = 0;
            }
            RenderFlags type = (RenderFlags) DefinitionCache.findById(RenderFlags.allValues(),
                  buffer.readUnsignedByte((byte) -88), -1006641339);
            boolean autoChat;
            if (buffer.readUnsignedByteC(-550331656) == 1) {
               if (guard != -290410379) {
                  return;
               }
               autoChat = true;
            } else {
               autoChat = false;
            }
            int length = buffer.readUnsignedByteB(1042100603);
            scratchBuffer.position = 0;
            // The copy into scratchBuffer and the position resets let CompressedText start at the
            // first text byte.
            PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
            scratchBuffer.position = 0;
            String text = TextFormatter.format(TextDecoder.decode(CompressedText.read(scratchBuffer, (byte) -67), -1882194296));
            byte[] bytes = null;
            if (group > 0 && group <= 8) {
               if (guard != -290410379) {
                  return;
               }
               bytes = new byte[group];
               for (int i = 0; i < group; i++) {
                  if (guard != -290410379) {
                     throw new IllegalStateException();
                  }
                  bytes[i] = buffer.readByte(826099594);
               }
            }
            PlayerList.setChatMessage(entity, settings, type, autoChat, text, bytes, (short) -6543);
         }
         if (0 != (mask & 0x20)) {
            if (guard != -290410379) {
               return;
            }
            // 16777215, all 24 bits set, means none and is passed on as -1.
            int effect = buffer.readUnsignedShortB(-1560147892) + (buffer.readUnsignedByteC(-1004759120) << 16);
            if (effect == 16777215) {
               effect = -1;
            }
            entity.setSpotEffect(effect, 1431458295);
         }
         if (0 != (mask & 0x100)) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            entity.setTimedEffect(-1422845267 * client.cycle + buffer.readUnsignedShortB(493103311),
                  -1422845267 * client.cycle + buffer.readUnsignedShortC(444661477),
                  PacketBuffer.readByteB(buffer, (byte) 113), PacketBuffer.readUnsignedByteE(buffer, -1263849298),
                  buffer.readByte(500873614), (byte) buffer.readUnsignedByte((byte) -1), (byte) -3);
         }
         if ((mask & 0x40) != 0) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            int length = buffer.readUnsignedByte((byte) -57);
            // Appearance data is read into its own buffer of exactly length bytes.
            byte[] data = new byte[length];
            PacketBuffer packet = new PacketBuffer(data);
            buffer.readBytes(data, 0, length, 48009855);
            entity.decodeAppearance(packet, -1366769806);
         }
         if ((mask & 0x10000) != 0) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            int count = buffer.readUnsignedByte((byte) -25);
            for (int i = 0; i < count; i++) {
               if (guard != -290410379) {
                  return;
               }
               int slot = buffer.readUnsignedShortD(1418376185);
               int id = buffer.readUnsignedShort(2045113794);
               // Upper and lower 16 bits of this int are passed as separate values.
               int packed = PacketBuffer.readInt(buffer, -1813174297);
               PlayerList.addSpotAnimation(entity, slot, id, packed >> 16, packed & 0xffff, -2111748992);
            }
         }
         if (0 != (mask & 0x1000)) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            for (int i = 0; i < 3; i++) {
               opNames[i] = buffer.readString((byte) -30);
            }
            entity.setActions(opNames, (byte) 0);
         }
         if (0 != (mask & 4)) {
            if (guard != -290410379) {
               return;
            }
            int splatCount = buffer.readUnsignedByteC(-1060309597);
            if (splatCount > 0) {
               if (guard != -290410379) {
                  return;
               }
               for (int i = 0; i < splatCount; i++) {
                  if (guard != -290410379) {
                     throw new IllegalStateException();
                  }
                  int secondType = -1;
                  int value = -1;
                  int secondValue = -1;
                  // 32767 escapes to the four-value form, 32766 means type -1 with no value, and
                  // anything else carries one value; a trailing smart follows every entry.
                  int type = PacketBuffer.readSmart(buffer, (byte) 60);
                  if (type == 32767) {
                     if (guard != -290410379) {
                        return;
                     }
                     type = PacketBuffer.readSmart(buffer, (byte) -72);
                     value = PacketBuffer.readSmart(buffer, (byte) -103);
                     secondType = PacketBuffer.readSmart(buffer, (byte) -27);
                     secondValue = PacketBuffer.readSmart(buffer, (byte) 10);
                  } else if (32766 != type) {
                     if (guard != -290410379) {
                        throw new IllegalStateException();
                     }
                     value = PacketBuffer.readSmart(buffer, (byte) -67);
                  } else {
                     type = -1;
                  }
                  PlayerList.addHitsplat(entity, type, value, secondType, secondValue,
                        PacketBuffer.readSmart(buffer, (byte) -50), (byte) 0);
               }
            }
            int barCount = buffer.readUnsignedByteB(1042100603);
            if (barCount > 0) {
               if (guard != -290410379) {
                  throw new IllegalStateException();
               }
               for (int i = 0; i < barCount; i++) {
                  if (guard != -290410379) {
                     throw new IllegalStateException();
                  }
                  int barType = PacketBuffer.readSmart(buffer, (byte) -40);
                  int duration = PacketBuffer.readSmart(buffer, (byte) 96);
                  // 32767 removes the bar; otherwise the end width is read only for a positive
                  // duration.
                  if (32767 != duration) {
                     if (guard != -290410379) {
                        throw new IllegalStateException();
                     }
                     int delay = PacketBuffer.readSmart(buffer, (byte) 36);
                     int startWidth = buffer.readUnsignedByteC(-940789080);
                     int endWidth;
                     if (duration > 0) {
                        if (guard != -290410379) {
                           throw new IllegalStateException();
                        }
                        endWidth = buffer.readUnsignedByteC(-413743233);
                     } else {
                        endWidth = startWidth;
                     }
                     PlayerList.updateHealthBar(entity, barType, duration, delay, startWidth, endWidth, 2002160283);
                  } else {
                     entity.removeHealthBar(barType, (byte) 25);
                  }
               }
            }
         }
         // Read and discarded only to keep the buffer position aligned for the blocks after it.
         if (0 != (mask & 0x80)) {
            buffer.readUnsignedShortB(-1740820353);
            buffer.readUnsignedByteB(1042100603);
            buffer.readUnsignedByteC(-1639581378);
            int length = buffer.readUnsignedByte((byte) -26);
            scratchBuffer.position = 0;
            PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
            scratchBuffer.position = 0;
         }
         if (0 != (mask & 0x400)) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            // Updates both the entity and the pending type, so an earlier move this frame uses the
            // new type.
            entity.movementType = (MovementType) DefinitionCache.findById(MovementType.values(),
                  PacketBuffer.readUnsignedByteE(buffer, 1785286789), -1006641339);
            if (unsetMarker == Integer.MAX_VALUE) {
               if (guard != -290410379) {
                  throw new IllegalStateException();
               }
               pendingTypes[index] = entity.movementType;
            }
         }
         if (0 != (mask & 8)) {
            if (guard != -290410379) {
               return;
            }
            entity.setOverheadText(buffer.readString((byte) -89), 597278258);
         }
         if ((mask & 0x2000) != 0) {
            // Changes only the pending type; reading it after 0x400 lets this value win when both
            // bits are set.
            byte typeId = PacketBuffer.readByteC(buffer, -1987453140);
            if (typeId == 127) {
               if (guard != -290410379) {
                  return;
               }
               pendingTypes[index] = MovementType.REVERSE;
            } else {
               pendingTypes[index] = (MovementType) DefinitionCache.findById(MovementType.values(), typeId,
                     -1006641339);
            }
         }
         if ((mask & 0x10) != 0) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            entity.setTargetIndex(buffer.readUnsignedShort(-1195965709), -2022467880);
         }
         if (0 != (mask & 0x200)) {
            if (guard != -290410379) {
               throw new IllegalStateException();
            }
            entity.setExactMove(PacketBuffer.readByteB(buffer, (byte) 36), PacketBuffer.readUnsignedByteE(buffer, 1420001502),
                  PacketBuffer.readUnsignedByteE(buffer, 679518782), PacketBuffer.readByteB(buffer, (byte) 41),
                  buffer.readUnsignedShort(-1452004352) + -1422845267 * client.cycle,
                  buffer.readUnsignedShortC(992655365) + client.cycle * -1422845267,
                  buffer.readUnsignedByteD(1566406442), 1126882622);
            // No movement type will be applied to this entity this frame.
            pendingFlags[index] = false;
         }
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.ai(" + ')');
      }
   }

   /**
    * Static copy of the 2-bit-mode count reader: mode 0, 1, 2 or 3 reads 0, 5, 8 or 11 further
    * bits.
    */
   public static int readSizePrefixD(EntitySyncReader reader, OutputBuffer buffer) {
      if (reader == null) {
         reader.readSizePrefix(buffer);
      }
      int sizeMode = OutputBuffer.readBits(buffer, 2, -2126141360);
      int sizeVal;
      if (sizeMode == 0) {
         sizeVal = 0;
      } else if (sizeMode == 1) {
         sizeVal = OutputBuffer.readBits(buffer, 5, -2062805409);
      } else if (2 == sizeMode) {
         sizeVal = OutputBuffer.readBits(buffer, 8, -2074949942);
      } else {
         sizeVal = OutputBuffer.readBits(buffer, 11, -2035327933);
      }
      return sizeVal;
   }

   /**
    * Same 2-bit-mode count reader; mode 3 allows values up to 2047.
    */
   int readSizePrefixC(OutputBuffer buffer) {
      int sizeMode = OutputBuffer.readBits(buffer, 2, -2081235897);
      int sizeVal;
      if (sizeMode == 0) {
         sizeVal = 0;
      } else if (sizeMode == 1) {
         sizeVal = OutputBuffer.readBits(buffer, 5, -2108374368);
      } else if (2 == sizeMode) {
         sizeVal = OutputBuffer.readBits(buffer, 8, -2001441890);
      } else {
         sizeVal = OutputBuffer.readBits(buffer, 11, -2110274633);
      }
      return sizeVal;
   }

   /**
    * Same order and length check as decodeFrame, without the beginUpdate and notifyEntities
    * bracket.
    */
   final void decodeFrameB(OutputBuffer buffer, int expected_length) {
      int startPos = buffer.position * 1216585693;
      // The info queue is emptied before the passes append to it.
      removedCount = 0;
      readEntityIndices(buffer, -847391243);
      applyNewEntities(-1006641339);
      updateVisibility((byte) 82);
      readExtendedInfo(buffer, -1831401609);
      flushPending((byte) 0);
      if (1216585693 * buffer.position - startPos != expected_length) {
         throw new RuntimeException(1216585693 * buffer.position - startPos + " " + expected_length);
      }
   }

   /**
    * Another copy of the move-record decoder with the same bit layout as decodeEntityMove.
    */
   void decodeEntityStep(OutputBuffer buffer, int index) {
      boolean move = OutputBuffer.readBits(buffer, 1, -2025160684) == 1;
      if (move) {
         // The info flag queues the index before the 2-bit code is read.
         removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
      }
      int location = OutputBuffer.readBits(buffer, 2, -2004569597);
      PlayerList entity = this.entities[index];
      if (0 == location) {
         if (move) {
            pendingFlags[index] = false;
            return;
         }
         // Removing the local player's index through this record aborts the frame.
         if (client.localPlayerIndex * -968136727 == index) {
            throw new RuntimeException();
         }
         entity.markRemoved(-1165368974);
         if (OutputBuffer.readBits(buffer, 1, -2020124640) != 0) {
            decodeEntityLocation(this, buffer, index, -1394544541);
         }
         newIndices[(newCount += 207107227) * 1217040787 - 1] = index;
         return;
      }
      if (1 == location) {
         // One-cell step in eight directions.
         int orientInc = OutputBuffer.readBits(buffer, 3, -2079606785);
         Coord coord = entity.area;
         if (orientInc == 0) {
            coord.x -= 599209623;
            coord.y -= 1832514437;
         } else if (orientInc == 1) {
            coord.y -= 1832514437;
         } else if (2 == orientInc) {
            coord.x += 599209623;
            coord.y -= 1832514437;
         } else if (3 == orientInc) {
            coord.x -= 599209623;
         } else if (4 == orientInc) {
            coord.x += 599209623;
         } else if (orientInc == 5) {
            coord.x -= 599209623;
            coord.y += 1832514437;
         } else if (6 == orientInc) {
            coord.y += 1832514437;
         } else if (7 == orientInc) {
            coord.x += 599209623;
            coord.y += 1832514437;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (location == 2) {
         // Two-cell ring; 1198419246 is twice the x step, and -629938422 is twice the y step
         // wrapped to 32 bits.
         int orientInc = OutputBuffer.readBits(buffer, 4, -2122602118);
         Coord coord = entity.area;
         if (0 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= -629938422;
         } else if (orientInc == 1) {
            coord.x -= 599209623;
            coord.y -= -629938422;
         } else if (2 == orientInc) {
            coord.y -= -629938422;
         } else if (orientInc == 3) {
            coord.x += 599209623;
            coord.y -= -629938422;
         } else if (4 == orientInc) {
            coord.x += 1198419246;
            coord.y -= -629938422;
         } else if (5 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 1832514437;
         } else if (6 == orientInc) {
            coord.x += 1198419246;
            coord.y -= 1832514437;
         } else if (orientInc == 7) {
            coord.x -= 1198419246;
         } else if (8 == orientInc) {
            coord.x += 1198419246;
         } else if (9 == orientInc) {
            coord.x -= 1198419246;
            coord.y += 1832514437;
         } else if (10 == orientInc) {
            coord.x += 1198419246;
            coord.y += 1832514437;
         } else if (11 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 629938422;
         } else if (12 == orientInc) {
            coord.x -= 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 13) {
            coord.y -= 629938422;
         } else if (14 == orientInc) {
            coord.x += 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 15) {
            coord.x += 1198419246;
            coord.y -= 629938422;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (OutputBuffer.readBits(buffer, 1, -2017841093) == 0) {
         // Compact delta: plane in bits 10-11 and 5-bit signed dx and dy.
         int packed = OutputBuffer.readBits(buffer, 12, -2026001610);
         int planeDelta = packed >> 10;
         int dx = packed >> 5 & 0x1f;
         if (dx > 15) {
            dx -= 32;
         }
         int dy = packed & 0x1f;
         if (dy > 15) {
            dy -= 32;
         }
         Coord coord = entity.area;
         coord.plane = (byte) (planeDelta + coord.plane * -1110557383 & 3) * 943169801;
         coord.x += dx * 599209623;
         coord.y += dy * 1832514437;
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      // Wide delta unpacked with the Coord helpers; x and y wrap with & 0x3fff.
      int packed = OutputBuffer.readBits(buffer, 30, -2075136476);
      int planeDelta = Coord.unpackPlane(packed, -1966189616);
      int dx = Coord.unpackX(packed, 721240095);
      int dy = Coord.unpackY(packed, (byte) 2);
      Coord coord = entity.area;
      coord.plane = 943169801 * (byte) (planeDelta + -1110557383 * coord.plane & 3);
      coord.x = (dx + 1526442279 * coord.x & 0x3fff) * 599209623;
      coord.y = 1832514437 * (1470369101 * coord.y + dy & 0x3fff);
      pendingFlags[index] = true;
      pendingTypes[index] = entity.movementType;
   }

   /**
    * Another copy of the move-record decoder with the same layout and pending-type seeding.
    */
   void decodeEntityC(OutputBuffer buffer, int index) {
      boolean move = OutputBuffer.readBits(buffer, 1, -2136162391) == 1;
      if (move) {
         removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
      }
      int location = OutputBuffer.readBits(buffer, 2, -2107927540);
      PlayerList entity = this.entities[index];
      if (0 == location) {
         if (move) {
            pendingFlags[index] = false;
            return;
         }
         if (client.localPlayerIndex * -968136727 == index) {
            throw new RuntimeException();
         }
         // Marked removed now; scene objects are detached later through newIndices.
         entity.markRemoved(-707386736);
         if (OutputBuffer.readBits(buffer, 1, -2022429903) != 0) {
            decodeEntityLocation(this, buffer, index, -1394544541);
         }
         newIndices[(newCount += 207107227) * 1217040787 - 1] = index;
         return;
      }
      if (1 == location) {
         // Same eight-direction table as decodeEntityMove.
         int orientInc = OutputBuffer.readBits(buffer, 3, -2024152675);
         Coord coord = entity.area;
         if (orientInc == 0) {
            coord.x -= 599209623;
            coord.y -= 1832514437;
         } else if (orientInc == 1) {
            coord.y -= 1832514437;
         } else if (2 == orientInc) {
            coord.x += 599209623;
            coord.y -= 1832514437;
         } else if (3 == orientInc) {
            coord.x -= 599209623;
         } else if (4 == orientInc) {
            coord.x += 599209623;
         } else if (orientInc == 5) {
            coord.x -= 599209623;
            coord.y += 1832514437;
         } else if (6 == orientInc) {
            coord.y += 1832514437;
         } else if (7 == orientInc) {
            coord.x += 599209623;
            coord.y += 1832514437;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (location == 2) {
         // Same sixteen-position two-cell ring.
         int orientInc = OutputBuffer.readBits(buffer, 4, -2080423244);
         Coord coord = entity.area;
         if (0 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= -629938422;
         } else if (orientInc == 1) {
            coord.x -= 599209623;
            coord.y -= -629938422;
         } else if (2 == orientInc) {
            coord.y -= -629938422;
         } else if (orientInc == 3) {
            coord.x += 599209623;
            coord.y -= -629938422;
         } else if (4 == orientInc) {
            coord.x += 1198419246;
            coord.y -= -629938422;
         } else if (5 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 1832514437;
         } else if (6 == orientInc) {
            coord.x += 1198419246;
            coord.y -= 1832514437;
         } else if (orientInc == 7) {
            coord.x -= 1198419246;
         } else if (8 == orientInc) {
            coord.x += 1198419246;
         } else if (9 == orientInc) {
            coord.x -= 1198419246;
            coord.y += 1832514437;
         } else if (10 == orientInc) {
            coord.x += 1198419246;
            coord.y += 1832514437;
         } else if (11 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 629938422;
         } else if (12 == orientInc) {
            coord.x -= 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 13) {
            coord.y -= 629938422;
         } else if (14 == orientInc) {
            coord.x += 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 15) {
            coord.x += 1198419246;
            coord.y -= 629938422;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (OutputBuffer.readBits(buffer, 1, -1991886834) == 0) {
         // Same compact signed delta with plane wraparound.
         int packed = OutputBuffer.readBits(buffer, 12, -2132656549);
         int planeDelta = packed >> 10;
         int dx = packed >> 5 & 0x1f;
         if (dx > 15) {
            dx -= 32;
         }
         int dy = packed & 0x1f;
         if (dy > 15) {
            dy -= 32;
         }
         Coord coord = entity.area;
         coord.plane = (byte) (planeDelta + coord.plane * -1110557383 & 3) * 943169801;
         coord.x += dx * 599209623;
         coord.y += dy * 1832514437;
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      // Same wide delta with 14-bit wraparound per axis.
      int packed = OutputBuffer.readBits(buffer, 30, -2046717966);
      int planeDelta = Coord.unpackPlane(packed, -2083311363);
      int dx = Coord.unpackX(packed, 1785701997);
      int dy = Coord.unpackY(packed, (byte) -6);
      Coord coord = entity.area;
      coord.plane = 943169801 * (byte) (planeDelta + -1110557383 * coord.plane & 3);
      coord.x = (dx + 1526442279 * coord.x & 0x3fff) * 599209623;
      coord.y = 1832514437 * (1470369101 * coord.y + dy & 0x3fff);
      pendingFlags[index] = true;
      pendingTypes[index] = entity.movementType;
   }

   /**
    * Same snapshot read as initLocalA: local player at 30 bits, each other index at 18 bits, local
    * object recorded as Players.local.
    */
   final void initLocalD(OutputBuffer buffer) {
      clearActive(-1777885476);
      OutputBuffer.startBitAccess(buffer, (byte) 1);
      int index = client.localPlayerIndex * -968136727;
      PlayerList entity = entities[index];
      int location = OutputBuffer.readBits(buffer, 30, -2002424270);
      entity.setLocation(-1, -668868862);
      entity.area.setPacked(location, 2019438893);
      entity.updateFlags = 0;
      SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, MapUtil2.sceneData, -154351301);
      entity.addSceneObject(newSceneObject, (byte) 37);
      NodeTable.putEntry(MapUtil2.sceneData.objects, newSceneObject, index);
      Players.local = newSceneObject;
      activeCount = 0;
      activeIndices[(activeCount -= 465949643) * -1051146723 - 1] = index;
      idleCount = 0;
      // Each index except the local one, from 1 to 2047, reads its 18 bits in ascending order, so
      // the writer must use the same order.
      for (int j = 1; j < 2048; j++) {
         if (j != index) {
            int packed = OutputBuffer.readBits(buffer, 18, -2083373264);
            entities[j].setLocation(Coord.packAll(packed >> 16, packed >> 8 & 0xff, packed & 0xff, -2012142743), -668868862);
            idleIndices[(idleCount -= 24474967) * -1620592231 - 1] = j;
         }
      }
      OutputBuffer.endBitAccess(buffer, -1594706303);
   }

   /**
    * Same cleanup as applyNewEntities: each removed index's object is detached from every actor,
    * then onRemoved runs.
    */
   void applyNewEntitiesB() {
      for (int i = 0; i < 1217040787 * newCount; i++) {
         int newEntityIndex = newIndices[i];
         PlayerList entity = entities[newEntityIndex];
         for (Actor actor : (Iterable<Actor>) client.actors) {
            SceneObject entitySceneObject = (SceneObject) NodeTable.find(actor.objects, newEntityIndex);
            if (null != entitySceneObject) {
               entity.removeSceneObject(entitySceneObject, (byte) 41);
               SceneCleanup.release(entitySceneObject);
            }
         }
         entity.onRemoved((byte) 87);
      }
   }

   /**
    * Compact form of updateVisibility: same strict bounds test, world view choice and the
    * create-or-remove rule that spares Players.local.
    */
   void updateVisibilityB() {
      client.currentWorldViewId = -646716199;
      for (int j = 0; j < activeCount * -1051146723; j++) {
         int index = this.activeIndices[j];
         PlayerList entity = entities[index];
         Coord coord = entity.area;
         for (Actor actor : (Iterable<Actor>) client.actors) {
            SceneObject entitySceneObject = (SceneObject) NodeTable.find(actor.objects, index);
            // Strict bounds: an entity exactly on base or base + size is outside.
            boolean inside = 1526442279 * coord.x > actor.baseX * -1803587969
                  && coord.y * 1470369101 > 1957453421 * actor.baseY
                  && 1526442279 * coord.x < actor.baseX * -1803587969 + actor.sizeX * 688942373
                  && 1470369101 * coord.y < actor.baseY * 1957453421 + actor.sizeY * 1737912357;
            // Only the local player, inside an actor whose decoded id is not -1, sets the world
            // view id.
            if (client.localPlayerIndex * -968136727 == index && inside && -1 != 542989475 * actor.id) {
               client.currentWorldViewId = -1574810155 * actor.id;
            }
            if (inside && entitySceneObject == null) {
               SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, actor, -154351301);
               entity.addSceneObject(newSceneObject, (byte) -8);
               NodeTable.putEntry(actor.objects, newSceneObject, index);
               continue;
            }
            // Objects are removed only when outside and never when they are Players.local.
            if (!inside && (entitySceneObject != null && entitySceneObject != Players.local)) {
               entity.removeSceneObject(entitySceneObject, (byte) 70);
               SceneCleanup.release(entitySceneObject);
            }
         }
      }
   }

   /**
    * Fourth copy of the move-record decoder with the same layout as decodeEntityMove.
    */
   void decodeEntityD(OutputBuffer buffer, int index) {
      boolean move = OutputBuffer.readBits(buffer, 1, -2010845962) == 1;
      if (move) {
         removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
      }
      int location = OutputBuffer.readBits(buffer, 2, -2123576663);
      PlayerList entity = this.entities[index];
      if (0 == location) {
         if (move) {
            pendingFlags[index] = false;
            return;
         }
         if (client.localPlayerIndex * -968136727 == index) {
            throw new RuntimeException();
         }
         // Removal marked now; applyNewEntities finishes it through newIndices.
         entity.markRemoved(-168724046);
         if (OutputBuffer.readBits(buffer, 1, -2041790310) != 0) {
            decodeEntityLocation(this, buffer, index, -1394544541);
         }
         newIndices[(newCount += 207107227) * 1217040787 - 1] = index;
         return;
      }
      if (1 == location) {
         // One-cell step table: codes 0 to 7 cover the eight neighbours.
         int orientInc = OutputBuffer.readBits(buffer, 3, -2088961996);
         Coord coord = entity.area;
         if (orientInc == 0) {
            coord.x -= 599209623;
            coord.y -= 1832514437;
         } else if (orientInc == 1) {
            coord.y -= 1832514437;
         } else if (2 == orientInc) {
            coord.x += 599209623;
            coord.y -= 1832514437;
         } else if (3 == orientInc) {
            coord.x -= 599209623;
         } else if (4 == orientInc) {
            coord.x += 599209623;
         } else if (orientInc == 5) {
            coord.x -= 599209623;
            coord.y += 1832514437;
         } else if (6 == orientInc) {
            coord.y += 1832514437;
         } else if (7 == orientInc) {
            coord.x += 599209623;
            coord.y += 1832514437;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (location == 2) {
         // Two-cell ring table: codes 0 to 15 cover the sixteen cells two away.
         int orientInc = OutputBuffer.readBits(buffer, 4, -2116314141);
         Coord coord = entity.area;
         if (0 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= -629938422;
         } else if (orientInc == 1) {
            coord.x -= 599209623;
            coord.y -= -629938422;
         } else if (2 == orientInc) {
            coord.y -= -629938422;
         } else if (orientInc == 3) {
            coord.x += 599209623;
            coord.y -= -629938422;
         } else if (4 == orientInc) {
            coord.x += 1198419246;
            coord.y -= -629938422;
         } else if (5 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 1832514437;
         } else if (6 == orientInc) {
            coord.x += 1198419246;
            coord.y -= 1832514437;
         } else if (orientInc == 7) {
            coord.x -= 1198419246;
         } else if (8 == orientInc) {
            coord.x += 1198419246;
         } else if (9 == orientInc) {
            coord.x -= 1198419246;
            coord.y += 1832514437;
         } else if (10 == orientInc) {
            coord.x += 1198419246;
            coord.y += 1832514437;
         } else if (11 == orientInc) {
            coord.x -= 1198419246;
            coord.y -= 629938422;
         } else if (12 == orientInc) {
            coord.x -= 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 13) {
            coord.y -= 629938422;
         } else if (14 == orientInc) {
            coord.x += 599209623;
            coord.y -= 629938422;
         } else if (orientInc == 15) {
            coord.x += 1198419246;
            coord.y -= 629938422;
         }
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      if (OutputBuffer.readBits(buffer, 1, -2063975392) == 0) {
         // Compact signed delta; bits 10-11 shift the plane with & 3.
         int packed = OutputBuffer.readBits(buffer, 12, -2021735693);
         int planeDelta = packed >> 10;
         int dx = packed >> 5 & 0x1f;
         if (dx > 15) {
            dx -= 32;
         }
         int dy = packed & 0x1f;
         if (dy > 15) {
            dy -= 32;
         }
         Coord coord = entity.area;
         coord.plane = (byte) (planeDelta + coord.plane * -1110557383 & 3) * 943169801;
         coord.x += dx * 599209623;
         coord.y += dy * 1832514437;
         pendingFlags[index] = true;
         pendingTypes[index] = entity.movementType;
         return;
      }
      // Wide delta; x and y wrap within 14 bits.
      int packed = OutputBuffer.readBits(buffer, 30, -2048161536);
      int planeDelta = Coord.unpackPlane(packed, -1882592706);
      int dx = Coord.unpackX(packed, -1554140900);
      int dy = Coord.unpackY(packed, (byte) -24);
      Coord coord = entity.area;
      coord.plane = 943169801 * (byte) (planeDelta + -1110557383 * coord.plane & 3);
      coord.x = (dx + 1526442279 * coord.x & 0x3fff) * 599209623;
      coord.y = 1832514437 * (1470369101 * coord.y + dy & 0x3fff);
      pendingFlags[index] = true;
      pendingTypes[index] = entity.movementType;
   }

   /**
    * Same as flushPending: flagged active entities get their pending type once, then the flag is
    * cleared.
    */
   void flushPending3() {
      for (int j = 0; j < activeCount * -1051146723; j++) {
         int index = activeIndices[j];
         if (pendingFlags[index]) {
            entities[index].applyMovementType(pendingTypes[index], -1349422484);
            pendingFlags[index] = false;
         }
      }
   }

   /**
    * Handles script opcodes 3903-3908, 3910-3926 and 3939: each pops its arguments from
    * ScriptStack.intStack, pushes one int or string and returns 1; any other opcode returns 2
    * without touching the stacks. 3903-3913 read client.tradeSlots at a popped index, 3914-3918
    * sort EventRegistry.current's items, 3919 pushes their count, and 3920-3926 read one item at a
    * popped position. script and isTrusted are not read.
    */
   static int execute(int opcode, ScriptDefinition script, boolean isTrusted, int host) {
      try {
         if (3903 == opcode) {
            // Pop: lowering the encoded size exposes the top slot, whose value is the trade slot
            // index.
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            // Push: the size is raised again and the result written to the new top, reusing the
            // slot just popped.
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.tradeSlots[uid]
                  .getState((byte) 4);
            return 1;
         }
         if (3904 == opcode) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.tradeSlots[uid].itemId
                  * -2108203757;
            return 1;
         }
         if (3905 == opcode) {
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.tradeSlots[uid].price
                  * -137307291;
            return 1;
         }
         if (opcode == 3906) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 764557899
                  * client.tradeSlots[uid].totalQuantity;
            return 1;
         }
         if (opcode == 3907) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.tradeSlots[uid].quantitySold
                  * 746622905;
            return 1;
         }
         if (opcode == 3908) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 674439313
                  * client.tradeSlots[uid].spent;
            return 1;
         }
         if (opcode == 3910) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            // Status checks push 1 or 0: 3910 tests status 0, 3911 status 2, 3912 status 5 and
            // 3913 status 1.
            int base_type = client.tradeSlots[uid].getStatus(1569431757);
            int[] stack = ScriptStack.intStack;
            int top = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int result;
            if (base_type == 0) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[top] = result;
            return 1;
         }
         if (opcode == 3911) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int base_type = client.tradeSlots[uid].getStatus(1246638848);
            int[] stack = ScriptStack.intStack;
            int top = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int result;
            if (2 == base_type) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[top] = result;
            return 1;
         }
         if (opcode == 3912) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int base_type = client.tradeSlots[uid].getStatus(1561530988);
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = base_type == 5 ? 1 : 0;
            return 1;
         }
         if (3913 == opcode) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int uid = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int base_type = client.tradeSlots[uid].getStatus(-588244953);
            int[] stack = ScriptStack.intStack;
            int top = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int result;
            if (base_type == 1) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[top] = result;
            return 1;
         }
         if (opcode == 3914) {
            // Only 1 counts as true; with no current registry the flag is still popped but nothing
            // is sorted.
            boolean sticky = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
            if (EventRegistry.current != null) {
               EventRegistry.current.sortItems(SortableList.defaultComparator, sticky, (byte) -108);
            }
            return 1;
         }
         if (3915 == opcode) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            boolean sticky;
            if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               sticky = true;
            } else {
               sticky = false;
            }
            if (EventRegistry.current != null) {
               EventRegistry.current.sortItems(SortableList.idComparator, sticky, (byte) -34);
            }
            return 1;
         }
         if (3916 == opcode) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            // -271206630 is twice 2011880333 wrapped to 32 bits, so this pops two values at once;
            // the first one pushed becomes sticky and the second ascending.
            ShadeBuffer.intStackSize -= -271206630;
            boolean sticky;
            if (ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339] == 1) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               sticky = true;
            } else {
               sticky = false;
            }
            boolean ascending;
            if (ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1] == 1) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               ascending = true;
            } else {
               ascending = false;
            }
            if (null != EventRegistry.current) {
               // The ascending flag is stored on client.customOrder just before sorting, and only
               // when a registry exists.
               client.customOrder.capacity = ascending;
               EventRegistry.current.sortItems(client.customOrder, sticky, (byte) -32);
            }
            return 1;
         }
         if (opcode == 3917) {
            boolean sticky = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1;
            if (EventRegistry.current != null) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               EventRegistry.current.sortItems(SortableList.nameComparator, sticky, (byte) -43);
            }
            return 1;
         }
         if (opcode == 3918) {
            boolean sticky;
            if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               sticky = true;
            } else {
               sticky = false;
            }
            if (EventRegistry.current != null) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               EventRegistry.current.sortItems(SortableList.priorityComparator, sticky, (byte) -16);
            }
            return 1;
         }
         if (opcode == 3919) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int[] stack = ScriptStack.intStack;
            // 3919 pushes without popping: the item count, or 0 when there is no current registry.
            int top = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int count;
            if (EventRegistry.current == null) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               count = 0;
            } else {
               count = EventRegistry.current.items.size();
            }
            stack[top] = count;
            return 1;
         }
         if (3920 == opcode) {
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            // The popped value is used as a position in EventRegistry.current.items, and one
            // property of that entry is pushed.
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pair.key * -1355047097;
            return 1;
         }
         if (opcode == 3921) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            // String results go on stringStack and advance objectStackSize; the int stack is left
            // one shorter by the pop.
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = LongLongSorter
                  .getPrimaryName(pair, -487130459);
            return 1;
         }
         if (opcode == 3922) {
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = pair
                  .getSecondaryName(542971699);
            return 1;
         }
         if (opcode == 3923) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            // The difference now minus session offset minus the entry timestamp, in milliseconds,
            // formatted as h:mm:ss with unpadded hours and two-digit minutes and seconds. Example:
            // 3,725,000 ms gives h 1, m 2, s 5 and the string 1:02:05.
            long remaining = SystemClock.now(-1682751225) - -1229276694949097609L * Session.timeOffset
                  - pair.timestamp * -2009867072126087687L;
            int h = (int) (remaining / 3600000L);
            int m = (int) ((remaining - h * 3600000) / 60000L);
            int s = (int) ((remaining - h * 3600000 - 60000 * m) / 1000L);
            String t = h + ":" + m / 10 + m % 10 + ":" + s / 10 + s % 10;
            ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = t;
            return 1;
         }
         if (3924 == opcode) {
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pair.offer.itemId * -2108203757;
            return 1;
         }
         if (opcode == 3925) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pair.offer.price * -137307291;
            return 1;
         }
         if (3926 == opcode) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int entry = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            LongLongSorter pair = (LongLongSorter) EventRegistry.current.items.get(entry);
            ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = pair.offer.totalQuantity
                  * 764557899;
            return 1;
         }
         if (opcode == 3939) {
            if (host != -1290327159) {
               throw new IllegalStateException();
            }
            int index = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            int[] stack = ScriptStack.intStack;
            int top = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
            int result;
            // 3939 pushes 1 when the object definition for the popped id has its members flag set,
            // else 0.
            if (ItemLoader.loadObjectDef(index, 2037276007).members) {
               if (host != -1290327159) {
                  throw new IllegalStateException();
               }
               result = 1;
            } else {
               result = 0;
            }
            stack[top] = result;
            return 1;
         }
         // 2 tells the caller this opcode is not handled here.
         return 2;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.bz(" + ')');
      }
   }

   /**
    * Third copy of the info-block decoder, with the same block order and field formats as
    * readEntityInfo.
    */
   void readEntityInfoB(OutputBuffer buffer, int index, int mask) {
      PlayerList entity = entities[index];
      int unsetMarker = Integer.MAX_VALUE;
      if ((mask & 1) != 0) {
         int sequence = buffer.readUnsignedShort(-225664505);
         if (sequence == 65535) {
            sequence = -1;
         }
         entity.setSequence(sequence, buffer.readUnsignedByteB(1042100603), 1459816598);
      }
      if ((mask & 0x800) != 0) {
         int settings = buffer.readUnsignedShortB(-967708512);
         int level = settings >> 8;
         // Levels 13 to 20 give 1 to 8 extra bytes after the text, read into a new array.
         int group = level >= 13 && level <= 20 ? level - 12 : 0;
         RenderFlags type = (RenderFlags) DefinitionCache.findById(RenderFlags.allValues(),
               buffer.readUnsignedByte((byte) -89), -1006641339);
         boolean autoChat = buffer.readUnsignedByteC(-1616608213) == 1;
         int length = buffer.readUnsignedByteB(1042100603);
         scratchBuffer.position = 0;
         PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
         scratchBuffer.position = 0;
         String text = TextFormatter.format(TextDecoder.decode(CompressedText.read(scratchBuffer, (byte) -92), -1882194296));
         byte[] bytes = null;
         if (group > 0 && group <= 8) {
            bytes = new byte[group];
            for (int i = 0; i < group; i++) {
               bytes[i] = buffer.readByte(902721276);
            }
         }
         PlayerList.setChatMessage(entity, settings, type, autoChat, text, bytes, (short) -13623);
      }
      if (0 != (mask & 0x20)) {
         // 24-bit value; 16777215 is passed on as -1.
         int effect = buffer.readUnsignedShortB(-185201928) + (buffer.readUnsignedByteC(-1012594264) << 16);
         if (effect == 16777215) {
            effect = -1;
         }
         entity.setSpotEffect(effect, 832650541);
      }
      if (0 != (mask & 0x100)) {
         entity.setTimedEffect(-1422845267 * client.cycle + buffer.readUnsignedShortB(203081775),
               -1422845267 * client.cycle + buffer.readUnsignedShortC(-1565475297),
               PacketBuffer.readByteB(buffer, (byte) 111), PacketBuffer.readUnsignedByteE(buffer, 58209008),
               buffer.readByte(-2047914698), (byte) buffer.readUnsignedByte((byte) -98), (byte) 55);
      }
      if ((mask & 0x40) != 0) {
         int length = buffer.readUnsignedByte((byte) -2);
         byte[] data = new byte[length];
         PacketBuffer packet = new PacketBuffer(data);
         buffer.readBytes(data, 0, length, 48009855);
         entity.decodeAppearance(packet, -2016598920);
      }
      if ((mask & 0x10000) != 0) {
         int count = buffer.readUnsignedByte((byte) -41);
         for (int i = 0; i < count; i++) {
            int slot = buffer.readUnsignedShortD(-1106794984);
            int id = buffer.readUnsignedShort(2081586665);
            int packed = PacketBuffer.readInt(buffer, -461525879);
            PlayerList.addSpotAnimation(entity, slot, id, packed >> 16, packed & 0xffff, -2126363852);
         }
      }
      if (0 != (mask & 0x1000)) {
         for (int i = 0; i < 3; i++) {
            opNames[i] = buffer.readString((byte) -70);
         }
         entity.setActions(opNames, (byte) 0);
      }
      if (0 != (mask & 4)) {
         int splatCount = buffer.readUnsignedByteC(-1702780822);
         if (splatCount > 0) {
            for (int i = 0; i < splatCount; i++) {
               int secondType = -1;
               int value = -1;
               int secondValue = -1;
               int type = PacketBuffer.readSmart(buffer, (byte) -20);
               if (type == 32767) {
                  type = PacketBuffer.readSmart(buffer, (byte) 17);
                  value = PacketBuffer.readSmart(buffer, (byte) -87);
                  secondType = PacketBuffer.readSmart(buffer, (byte) 81);
                  secondValue = PacketBuffer.readSmart(buffer, (byte) 5);
               } else if (32766 != type) {
                  value = PacketBuffer.readSmart(buffer, (byte) 3);
               } else {
                  type = -1;
               }
               // The trailing smart is read for every entry, whichever form it took.
               PlayerList.addHitsplat(entity, type, value, secondType, secondValue,
                     PacketBuffer.readSmart(buffer, (byte) -42), (byte) 0);
            }
         }
         int barCount = buffer.readUnsignedByteB(1042100603);
         if (barCount > 0) {
            for (int i = 0; i < barCount; i++) {
               int barType = PacketBuffer.readSmart(buffer, (byte) 15);
               int duration = PacketBuffer.readSmart(buffer, (byte) -64);
               if (32767 != duration) {
                  int delay = PacketBuffer.readSmart(buffer, (byte) 16);
                  int startWidth = buffer.readUnsignedByteC(-1836905586);
                  PlayerList.updateHealthBar(entity, barType, duration, delay, startWidth,
                        duration > 0 ? buffer.readUnsignedByteC(-1578286019) : startWidth, 1928564972);
               } else {
                  entity.removeHealthBar(barType, (byte) 82);
               }
            }
         }
      }
      if (0 != (mask & 0x80)) {
         // Read and discarded to move past the block.
         buffer.readUnsignedShortB(-363607733);
         buffer.readUnsignedByteB(1042100603);
         buffer.readUnsignedByteC(-1966244901);
         int length = buffer.readUnsignedByte((byte) -57);
         scratchBuffer.position = 0;
         PacketBuffer.readBytesInto(buffer, scratchBuffer.buffer, 0, length, -852939771);
         scratchBuffer.position = 0;
      }
      if (0 != (mask & 0x400)) {
         entity.movementType = (MovementType) DefinitionCache.findById(MovementType.values(),
               PacketBuffer.readUnsignedByteE(buffer, -2111000216), -1006641339);
         // The new movement type also replaces the pending type.
         if (unsetMarker == Integer.MAX_VALUE) {
            pendingTypes[index] = entity.movementType;
         }
      }
      if (0 != (mask & 8)) {
         entity.setOverheadText(buffer.readString((byte) -10), 1341471256);
      }
      if ((mask & 0x2000) != 0) {
         // Sets only pendingTypes; read after 0x400, so it wins when both bits are set.
         byte typeId = PacketBuffer.readByteC(buffer, -1920919996);
         if (typeId == 127) {
            pendingTypes[index] = MovementType.REVERSE;
         } else {
            pendingTypes[index] = (MovementType) DefinitionCache.findById(MovementType.values(), typeId,
                  -1006641339);
         }
      }
      if ((mask & 0x10) != 0) {
         entity.setTargetIndex(buffer.readUnsignedShort(1708726174), 1806443892);
      }
      if (0 != (mask & 0x200)) {
         entity.setExactMove(PacketBuffer.readByteB(buffer, (byte) 112), PacketBuffer.readUnsignedByteE(buffer, -943579483),
               PacketBuffer.readUnsignedByteE(buffer, -1411861874), PacketBuffer.readByteB(buffer, (byte) 44),
               buffer.readUnsignedShort(1025819245) + -1422845267 * client.cycle,
               buffer.readUnsignedShortC(1603907028) + client.cycle * -1422845267,
               buffer.readUnsignedByteD(-1554704514), 1052128239);
         // No pending type will be applied to this entity this frame.
         pendingFlags[index] = false;
      }
   }

   /**
    * Same as detachObject: finds the owner through ownerIndex and removes the object from its
    * list, ignoring null.
    */
   void detachObjectAlt(SceneObject object) {
      if (object == null) {
         return;
      }
      entities[-1651928137 * object.ownerIndex].removeSceneObject(object, (byte) 94);
   }

   /**
    * Idle-entity location decoder used by the sync passes, with the same record layout as
    * decodeEntityUpdate. It returns true only for code 0, the placement record, which the passes
    * treat as marking the entity; any runtime failure is rethrown with a context tag.
    */
   public static boolean decodeEntityLocation(EntitySyncReader reader, OutputBuffer buffer, int index, int guard) {
      if (reader == null) {
         reader.decodeEntityLocationB(buffer, index, index);
      }
      try {
         PlayerList entity = reader.entities[index];
         int location = OutputBuffer.readBits(buffer, 2, -1985508701);
         if (location == 0) {
            if (guard != -1394544541) {
               throw new IllegalStateException();
            }
            if (OutputBuffer.readBits(buffer, 1, -2141736534) != 0) {
               decodeEntityLocation(reader, buffer, index, -1394544541);
            }
            int newX = OutputBuffer.readBits(buffer, 13, -2116447661);
            int newY = OutputBuffer.readBits(buffer, 13, -2111524078);
            // This bit queues the index for an info block read later by readExtendedInfo.
            if ((OutputBuffer.readBits(buffer, 1, -2037445403) == 1 ? 1 : 0) != 0) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               reader.removedIndices[(reader.removedCount -= 855296851) * -1867100379 - 1] = index;
            }
            // Placing an entity that isActive already reports aborts the frame.
            if (entity.isActive(2002589601)) {
               throw new RuntimeException();
            }
            PlayerList.placeAt(entity, newX, newY, 1420442183);
            reader.pendingFlags[index] = false;
            return true;
         }
         if (1 == location) {
            if (guard != -1394544541) {
               throw new IllegalStateException();
            }
            int planeDelta = OutputBuffer.readBits(buffer, 2, -2053551936);
            // slot is read back to its packed plane/x/y value before editing.
            int packed = 1784853113 * entity.slot;
            int plane = Coord.unpackPlane(packed, -1874602035) + planeDelta & 3;
            PlayerList.setPlane(entity, plane, -293144984);
            // Low 28 bits are kept and the wrapped plane goes into bits 28 and up.
            entity.slot = ((packed & 0xfffffff) + (plane << 28)) * 671160265;
            return false;
         }
         if (2 == location) {
            int step = OutputBuffer.readBits(buffer, 5, -2080681293);
            int planeDelta = step >> 3;
            int direction = step & 7;
            int packed = entity.slot * 1784853113;
            // Top 2 of the 5 bits shift the plane, and the low 3 pick one of eight neighbour
            // directions.
            int plane = Coord.unpackPlane(packed, -2039544195) + planeDelta & 3;
            int x = packed >> 14 & 0xff;
            int y = packed & 0xff;
            if (direction == 0) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
               y--;
            }
            if (direction == 1) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               y--;
            }
            if (2 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x++;
               y--;
            }
            if (3 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
            }
            if (direction == 4) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x++;
            }
            if (5 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
               y++;
            }
            if (6 == direction) {
               y++;
            }
            if (7 == direction) {
               x++;
               y++;
            }
            PlayerList.setPlane(entity, plane, -510360471);
            entity.slot = Coord.packAll(plane, x, y, -2012142743) * 671160265;
            return false;
         }
         // 18 bits: plane delta, then dx and dy of 8 bits each, added with & 0xff wraparound.
         int delta = OutputBuffer.readBits(buffer, 18, -1992189053);
         int planeDelta = delta >> 16;
         int dx = delta >> 8 & 0xff;
         int dy = delta & 0xff;
         int packed = entity.slot * 1784853113;
         PlayerList.setPlane(entity, Coord.unpackPlane(packed, -2081743983) + planeDelta & 3, 820815418);
         int x = Coord.unpackX(packed, 1651127813) + dx & 0xff;
         int y = Coord.unpackY(packed, (byte) -16) + dy & 0xff;
         entity.slot = Coord.packAll(entity.getPlane(326594181), x, y, -2012142743) * 671160265;
         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.aq(" + ')');
      }
   }

   /**
    * Third form of the visibility pass with the same strict bounds, world view selection and
    * create-or-remove rule sparing Players.local.
    */
   void updateVisibilityC() {
      client.currentWorldViewId = -646716199;
      for (int j = 0; j < activeCount * -1051146723; j++) {
         int index = this.activeIndices[j];
         PlayerList entity = entities[index];
         Coord coord = entity.area;
         for (Actor actor : (Iterable<Actor>) client.actors) {
            SceneObject entitySceneObject = (SceneObject) NodeTable.find(actor.objects, index);
            boolean inside = 1526442279 * coord.x > actor.baseX * -1803587969
                  && coord.y * 1470369101 > 1957453421 * actor.baseY
                  && (1526442279 * coord.x < actor.baseX * -1803587969 + actor.sizeX * 688942373
                  && 1470369101 * coord.y < actor.baseY * 1957453421 + actor.sizeY * 1737912357);
            // Only the local player, inside an actor whose decoded id is not -1, sets the world
            // view id; the last such actor wins.
            if (client.localPlayerIndex * -968136727 == index && (inside && -1 != 542989475 * actor.id)) {
               client.currentWorldViewId = -1574810155 * actor.id;
            }
            if (inside && entitySceneObject == null) {
               SceneObject newSceneObject = PlayerList.createSceneObject(entity, index, actor, -154351301);
               entity.addSceneObject(newSceneObject, (byte) -89);
               NodeTable.putEntry(actor.objects, newSceneObject, index);
               continue;
            }
            if (!inside && entitySceneObject != null && entitySceneObject != Players.local) {
               entity.removeSceneObject(entitySceneObject, (byte) 105);
               SceneCleanup.release(entitySceneObject);
            }
         }
      }
   }

   /**
    * Zeroes the active count and resets all 2048 entities, leaving the idle list as it was.
    */
   void clearAll() {
      activeCount = 0;
      for (int i = 0; i < 2048; i++) {
         PlayerList.resetState(entities[i], (byte) -102);
      }
   }

   /**
    * Allocates every per-index array at 2048 entries, the scratch buffer at 5000 bytes and three
    * action slots, sets every count to 0, and creates one PlayerList per index, passing that
    * index.
    */
   EntitySyncReader() {
      pendingFlags = new boolean[2048];
      pendingTypes = new MovementType[2048];
      scratchBuffer = new PacketBuffer(new byte[5000]);
      opNames = new String[3];
      idleIndices = new int[2048];
      newIndices = new int[2048];
      removedIndices = new int[2048];
      activeCount = 0;
      idleCount = 0;
      newCount = 0;
      removedCount = 0;
      for (int j = 0; j < 2048; j++) {
         entities[j] = new PlayerList(j);
      }
   }

   /**
    * Instance copy of decodeEntityLocation with the same layout and return value; its nested
    * record at code 0 is still read through the static version.
    */
   boolean decodeEntityLocationB(OutputBuffer buffer, int index, int guard) {
      try {
         PlayerList entity = entities[index];
         int location = OutputBuffer.readBits(buffer, 2, -1985508701);
         if (location == 0) {
            if (guard != -1394544541) {
               throw new IllegalStateException();
            }
            if (OutputBuffer.readBits(buffer, 1, -2141736534) != 0) {
               decodeEntityLocation(this, buffer, index, -1394544541);
            }
            int newX = OutputBuffer.readBits(buffer, 13, -2116447661);
            int newY = OutputBuffer.readBits(buffer, 13, -2111524078);
            // The info flag queues this index for readExtendedInfo.
            if ((OutputBuffer.readBits(buffer, 1, -2037445403) == 1 ? 1 : 0) != 0) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               removedIndices[(removedCount -= 855296851) * -1867100379 - 1] = index;
            }
            if (entity.isActive(2002589601)) {
               throw new RuntimeException();
            }
            PlayerList.placeAt(entity, newX, newY, 1420442183);
            pendingFlags[index] = false;
            return true;
         }
         if (1 == location) {
            if (guard != -1394544541) {
               throw new IllegalStateException();
            }
            int planeDelta = OutputBuffer.readBits(buffer, 2, -2053551936);
            // Reads slot back to its packed value before changing the plane.
            int packed = 1784853113 * entity.slot;
            int plane = Coord.unpackPlane(packed, -1874602035) + planeDelta & 3;
            PlayerList.setPlane(entity, plane, -293144984);
            entity.slot = ((packed & 0xfffffff) + (plane << 28)) * 671160265;
            return false;
         }
         if (2 == location) {
            int step = OutputBuffer.readBits(buffer, 5, -2080681293);
            int planeDelta = step >> 3;
            int direction = step & 7;
            int packed = entity.slot * 1784853113;
            int plane = Coord.unpackPlane(packed, -2039544195) + planeDelta & 3;
            // x from bits 14-21 and y from bits 0-7, before the one-cell step.
            int x = packed >> 14 & 0xff;
            int y = packed & 0xff;
            if (direction == 0) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
               y--;
            }
            if (direction == 1) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               y--;
            }
            if (2 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x++;
               y--;
            }
            if (3 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
            }
            if (direction == 4) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x++;
            }
            if (5 == direction) {
               if (guard != -1394544541) {
                  throw new IllegalStateException();
               }
               x--;
               y++;
            }
            if (6 == direction) {
               y++;
            }
            if (7 == direction) {
               x++;
               y++;
            }
            PlayerList.setPlane(entity, plane, -510360471);
            entity.slot = Coord.packAll(plane, x, y, -2012142743) * 671160265;
            return false;
         }
         // The 8-bit dx and dy wrap within 0 to 255, and the plane within 0 to 3.
         int delta = OutputBuffer.readBits(buffer, 18, -1992189053);
         int planeDelta = delta >> 16;
         int dx = delta >> 8 & 0xff;
         int dy = delta & 0xff;
         int packed = entity.slot * 1784853113;
         PlayerList.setPlane(entity, Coord.unpackPlane(packed, -2081743983) + planeDelta & 3, 820815418);
         int x = Coord.unpackX(packed, 1651127813) + dx & 0xff;
         int y = Coord.unpackY(packed, (byte) -16) + dy & 0xff;
         entity.slot = Coord.packAll(entity.getPlane(326594181), x, y, -2012142743) * 671160265;
         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dh.aq(" + ')');
      }
   }
}
