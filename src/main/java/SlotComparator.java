/*
 * Orders LongLongSorter entries by their offer's price, smallest first, as a java.util.Comparator.
 * compare, compareSecondary and compareTertiary all go through compareByKey. compareByKey
 * multiplies each price field by the constant GrandExchangeOfferData.getPrice uses and returns -1,
 * 0 or 1. A guard at or above a fixed bound throws before a -1 or 0 result, and runtime failures
 * are rewrapped through ErrorWrapper with a label. The class also holds static helpers for a
 * client flag test, a scene-tile reset, a Vector3 operation and one step of a loading sequence
 * kept in client fields.
 */
import java.util.Comparator;

final class SlotComparator implements Comparator {
   public static int[] sharedTable;
   static final int DEFAULT_OFFSET = 0;
   public static final int TABLE_SIZE = 768;
   static final int BLOCK_SIZE = 64;

   /**
    * Prices 100 and 250 give -1 and equal prices give 0; with no guard, this version never throws
    * for a price ordering.
    */
   int compareAt(LongLongSorter first, LongLongSorter second) {
      if(first.offer.price * -137307291 < second.offer.price * -137307291) {
         return -1;
      } else {
         return first.offer.price * -137307291 == -137307291 * second.offer.price?0:1;
      }
   }

   public int compareSecondary(Object first, Object second) {
      return compareByKey(this, (LongLongSorter)first, (LongLongSorter)second, -2005817179);
   }

   public int compareTertiary(Object first, Object second) {
      return compareByKey(this, (LongLongSorter)first, (LongLongSorter)second, -2063077085);
   }

   /**
    * Identical to compareAt.
    */
   int compareAtExact(LongLongSorter first, LongLongSorter second) {
      if(first.offer.price * -137307291 < second.offer.price * -137307291) {
         return -1;
      } else {
         return first.offer.price * -137307291 == -137307291 * second.offer.price?0:1;
      }
   }

   /**
    * Instance form of the body of compareByKey, with the same guard check.
    */
   int compareSlots(LongLongSorter first, LongLongSorter second, int guard) {
      try {
         if(first.offer.price * -137307291 < second.offer.price * -137307291) {
            if(guard >= -1387112649) {
               throw new IllegalStateException();
            }

            return -1;
         } else if(first.offer.price * -137307291 == -137307291 * second.offer.price) {
            if(guard >= -1387112649) {
               throw new IllegalStateException();
            }

            return 0;
         } else {
            return 1;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.af(" + ')');
      }
   }

   public int compare(Object first, Object second) {
      try {
         return compareByKey(this, (LongLongSorter)first, (LongLongSorter)second, -1706523714);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.compare(" + ')');
      }
   }

   /**
    * Object.equals is identity, so two distinct SlotComparator instances never compare equal.
    */
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.equals(" + ')');
      }
   }

   public boolean equalsIdentity(Object other) {
      return super.equals(other);
   }

   static boolean isFlagEnabled(int unused) {
      try {
         // True only when the scaled client.flagMask has bit 3 (value 8) set, so a mask of 8 or 12
         // gives true and 4 gives false.
         return 0 != 1038526173 * client.flagMask?(8 & 1038526173 * client.flagMask) != 0:false;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.ja(" + ')');
      }
   }

   public static int compareByKey(SlotComparator comparator, LongLongSorter first, LongLongSorter second, int guard) {
      if(comparator == null) {
         comparator.compareSlots(first, first, guard);
      }

      try {
         // the guard only throws for values outside the ones the callers pass
         if(first.offer.price * -137307291 < second.offer.price * -137307291) {
            if(guard >= -1387112649) {
               throw new IllegalStateException();
            }

            return -1;
         } else if(first.offer.price * -137307291 == -137307291 * second.offer.price) {
            if(guard >= -1387112649) {
               throw new IllegalStateException();
            }

            return 0;
         } else {
            // A greater first price returns 1 without the guard check.
            return 1;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.af(" + ')');
      }
   }

   public static void resetState(SceneTiles tiles) {
      if(tiles == null) {
         tiles.validate();
      }

      // Both selection fields are reset together in one step.
      tiles.selectedIndex = -1;
      tiles.selected = false;
   }

   public static final Vector3 combineRecords(Vector3 first, Vector3 second, byte unused) {
      try {
         // The returned object is whatever RecordFactory.copy gave for first, after crossInPlace
         // with second.
         Vector3 result = RecordFactory.copy(first, 1680463557);
         result.crossInPlace(second, 1257986450);
         return result;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qr.ap(" + ')');
      }
   }

   static void beginLoading(Actor actor, byte unused) {
      // Must run only while the scaled game state is 25 or 30 and loadPending is set; the
      // assertions check this unless client.assertionsDisabled is true.
      int state = client.gameState * 1412765109;
      if(!client.assertionsDisabled && state != 25 && state != 30) {
         throw new AssertionError();
      } else if(!client.assertionsDisabled && !client.loadPending) {
         throw new AssertionError();
      } else {
         // Each call either polls the running request or starts a new one; a request that is not
         // done yet leaves everything unchanged until a later call.
         if(client.activeLoadRequest != null) {
            if(client.activeLoadRequest.isDone()) {
               LoadRequest finished = client.activeLoadRequest;
               // The request is cleared before finishLoad runs and loadPending is dropped after
               // it, so with assertions on, a further call fails until loadPending is set again.
               client.activeLoadRequest = null;
               client.loadInProgress = false;
               client.finishLoad(finished);
               client.loadPending = false;
               LoaderState.pendingActor = null;
            }
         } else {
            LoadRequest request = new LoadRequest(client.loadContext, null, actor, ConfigFactory.create(false));
            // The actor's start coordinates come from the new request's position before the
            // request is started.
            actor.startX = request.position.x;
            actor.startY = request.position.y;
            actor.startZ = request.position.z;
            if(!client.assertionsDisabled && Scenes.current != actor) {
               throw new AssertionError();
            }

            request.actorIndex = Scenes.current.plane * -71765503;
            if(!client.assertionsDisabled && LoaderState.pendingActor != actor) {
               throw new AssertionError();
            } else if(!client.assertionsDisabled && client.loadInProgress) {
               throw new AssertionError();
            } else {
               // The assertions require that no load was in progress and no request was active;
               // loadInProgress is set before the request is stored and started.
               client.loadInProgress = true;
               if(!client.assertionsDisabled && client.activeLoadRequest != null) {
                  throw new AssertionError();
               } else {
                  client.activeLoadRequest = request;
                  request.start();
               }
            }
         }
      }
   }
}
