/**
 * Holds a flat int grid of flags, read as rows of 64 cells. It is built blank with 4096 cells (64
 * by 64), or from the pixels of an image decoded from non-null bytes. Each getter reads flags[x +
 * y * 64], so x must stay within 0..63. popArguments pops a signature string, then fills arguments
 * from last to first, so the earliest-pushed argument lands at index 0. loadRegion reads an
 * actor's movement and additions, unlinks the active entries listed in renderIds, and throws a
 * RuntimeException naming both sizes when the packet length differs from the bytes read.
 */
public final class CollisionMap2 {
   public static final int SIZE_A = 1024;
   public static final int FLAG_B = 73;
   static final int FLAG_C = 33;
   final int[] flags;
   static final int GRID_CELLS = 4096;
   static final int GRID_SHIFT = 4;
   static final String PUBLIC_PATH = "public/v1/games/GAME_ID/play";

   CollisionMap2(int[] flags) {
      this.flags = flags;
   }

   static CollisionMap2 fromBytes(byte[] data) {
      return data == null?new CollisionMap2():new CollisionMap2((ImageCache.decodeImage(data, 1671643171)).pixels);
   }

   public static boolean isBlocked(LongObjectSorter sorter) {
      return sorter == null?sorter.isActive():(BitFlag.BIT_256.readAt(-1993848399) & sorter.settings * -291557275) != 0;
   }

   final int getFlag(int x, int y, int dummy) {
      try {
         return this.flags[x + y * 64];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lr.aw(" + ')');
      }
   }

   final int getFlagRaw(int x, int y) {
      return this.flags[x + y * 64];
   }

   final int getFlagAt(int x, int y) {
      return this.flags[x + y * 64];
   }

   CollisionMap2() {
      this.flags = new int[GRID_CELLS];
   }

   // Pops a signature string, then one argument per character: 'i' takes an int, anything else a string
   static Object[] popArguments(int check) {
      try {
         String signature = (String)ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
         Object[] arguments = new Object[signature.length()];

         for(int i = signature.length() - 1; i >= 0; --i) {
            if(check <= 491198386) {
               throw new IllegalStateException();
            }

            if(signature.charAt(i) == 'i') {
               if(check <= 491198386) {
                  throw new IllegalStateException();
               }

               arguments[i] = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
            } else {
               arguments[i] = ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
            }
         }

         return arguments;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lr.bt(" + ')');
      }
   }

   static final void loadRegion(Actor actor, boolean full, OutputBuffer buffer, int check) {
      client.beginLoad(actor, full, buffer);

      try {
         client.renderCount = 0;
         client.pendingOps = 0;
         NodeUtil.readMovement(actor, buffer, -896249957);
         NodeUtil.readAdditions(actor, full, buffer, (byte)5);
         NodeUtil.writeNodes(actor, buffer, -1375360465);

         for(int i = 0; i < client.renderCount * -1962638809; ++i) {
            if(check != 2029327651) {
               throw new IllegalStateException();
            }

            int id = client.renderIds[i];
            LocalObject entry = (LocalObject)NodeTable.lookup(actor.npcs, id);
            if(entry.active) {
               entry.setAttachment((Attachment)null);
               entry.owner = null;
               entry.unlink();
            }
         }

         if(client.connection.packetLength * 745654293 != 1216585693 * buffer.position) {
            if(check != 2029327651) {
               throw new IllegalStateException();
            }

            throw new RuntimeException(1216585693 * buffer.position + FormatSymbols.SEPARATOR + client.connection.packetLength * 745654293);
         } else {
            client.finishLoad(actor, full, buffer);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lr.lb(" + ')');
      }
   }
}
