import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;

// Stored ints are kept multiplied by fixed keys; every read and write applies the matching factor.
/**
 * The synchronised state of one player index, which EntitySyncReader keeps one of per index:
 * where the player is (area while it is in view; slot, its packed region, while it is not), how
 * it moves and what the updates said about it, and in players the scene objects that show it in
 * each world view it is in, which every update is passed on to.
 */
public class PlayerList {
   static final int THIRTY_THREE = 33;
   int slot;
   Coord area;
   byte updateFlags;
   Direction2 movementType;
   /**
    * This is a raw list. Every reader casts its entries to SceneObject or RenderConfig, so only
    * SceneObject instances may be stored, or reads throw ClassCastException.
    */
   final ArrayList players = new ArrayList(1);
   /**
    * These defaults are handed by reference to newly created players. setOptions replaces the
    * array with a fresh copy.
    */
   String[] options;
   /**
    * A null value means newly created players get no applyViewport call.
    */
   PacketBuffer viewport;
   int spawnTick;
   int plane;
   int baseTick;
   public static final int INITIAL_CAPACITY = 18;
   static final int SIXTY_SIX = 66;
   int spawnFlags;
   static int counter;

   /**
    * The spawn event is posted deferred, before the player joins the list. The list does not
    * reject duplicates, so adding the same object twice lists it twice.
    */
   void addPlayer(SceneObject var1, byte var2) {
      notifySpawned(var1);

      // Any RuntimeException is rethrown wrapped with the tag "bj.at(", so the failure can be
      // traced to this call.
      try {
         this.players.add(var1);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.at(" + ')');
      }
   }

   /**
    * The despawn event is posted with post, before the removal. remove(Object) drops only the
    * first equal entry, so a player that was added twice stays listed once.
    */
   void removePlayer(SceneObject var1, byte var2) {
      notifyDespawned(var1);

      try {
         this.players.remove(var1);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.ac(" + ')');
      }
   }

   /**
    * Builds a player from the list's current defaults, and the caller must add it. The options
    * array is shared rather than copied, so the new player and this list hold the same array until
    * a setOptions call gives each its own copy.
    */
   SceneObject createPlayer(int var1, Actor var2) {
      SceneObject var3 = new SceneObject(var1);
      // A viewport stored earlier is applied at creation, so players created after setViewport
      // match the ones it updated.
      if(this.viewport != null) {
         var3.applyViewport(this.viewport, 1737422268);
      }

      var3.idleTick = this.spawnFlags * -383314073;
      var3.baseTick = this.baseTick * -577713617;
      var3.routeTypes[0] = this.movementType;
      var3.plane = this.area.plane * -78389477;
      var3.actorIndex = var2.id * 151744129;
      var3.options = this.options;
      // The position is the area's local coordinate minus the actor's, each read through its own
      // factor.
      var3.setPosition(this.area.x * 1526442279 - var2.baseX * -1803587969, this.area.y * 1470369101 - var2.baseY * 1957453421, 515397679);
      return var3;
   }

   /**
    * Recomputes slot from the area's current packed chunk, so call it after the area changes.
    */
   void setSlot(int var1) {
      try {
         this.slot = this.area.packedChunkAt(-1252148852) * 671160265;
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.as(" + ')');
      }
   }

   int getAreaStart(int var1) {
      try {
         return -1110557383 * this.area.plane;
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.au(" + ')');
      }
   }

   /**
    * Adds the player without a spawn event. Use addPlayer when subscribers must learn of the
    * player.
    */
   void appendPlayer(SceneObject var1) {
      this.players.add(var1);
   }

   /**
    * Returns the list to its spawn defaults but keeps its players. Passing -1 leaves the slot
    * unset.
    */
   void reset(int var1) {
      this.slot = var1 * 671160265;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.updateFlags = 0;
      this.movementType = Direction2.FORWARD;
      this.viewport = null;
   }

   void refreshSlot() {
      this.slot = this.area.packedChunkAt(-1106128390) * 671160265;
   }

   /**
    * Stores the tick for players created later, pushes it to every current player, and then lets
    * refreshBase recompute from it. var2 must exceed -1726008588 while the list is non-empty.
    */
   void setTicks(int var1, int var2) {
      try {
         this.baseTick = var1 * 705276211;

         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            if(var2 <= -1726008588) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(var3)).baseTick = var1 * -1963438499;
            ((RenderConfig)this.players.get(var3)).refreshBase(-1);
         }
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.ar(" + ')');
      }
   }

   /**
    * Follows the same rules as sendMessageAlt and also calls resetChat on each player. When var2
    * is -291557275, a '~' line returns before any player is touched, and any other line throws
    * IllegalStateException as soon as the list is non-empty.
    */
   void sendChatLine(String var1, int var2) {
      try {
         boolean var3 = var1.charAt(0) == '~';
         if(var3) {
            if(var2 == -291557275) {
               return;
            }

            var1 = var1.substring(1);
         }

         ScriptRequest var4 = null;

         for(int var5 = 0; var5 < this.players.size(); ++var5) {
            if(var2 == -291557275) {
               throw new IllegalStateException();
            }

            SceneObject var6 = (SceneObject)this.players.get(var5);
            var6.chatFlag = false;
            var6.chatColor = 0;
            var6.chatEffect = 0;
            var6.chatTimer = -2063799438;
            var6.overheadText = var1;
            ((RenderConfig)var6).resetChat(-1);
            var4 = var6.nameEntry;
         }

         if(var4 == null) {
            return;
         }

         if(!var3) {
            if(var2 == -291557275) {
               throw new IllegalStateException();
            }

            // A line without '~' reaches the chat box only when the focused plane equals this
            // list's plane.
            if(-968136727 * client.localPlayerIndex != -48116131 * this.plane) {
               return;
            }

            if(var2 == -291557275) {
               throw new IllegalStateException();
            }
         }

         VarStore.sendVarcMessage(2, var4.getName((byte)56), var1, 1234601879);
      } catch (RuntimeException var7) {
         throw ErrorWrapper.wrapWithContext(var7, "bj.ae(" + ')');
      }
   }

   public static void shiftPlayers(PlayerList var0, int var1, int var2, int var3, int var4, int var5, int var6, int var7) {
      if(var0 == null) {
         var0.clearSet();
      }

      for(int var8 = 0; var8 < var0.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)var0.players.get(var8);
         Actor var10 = var9.getActor((byte)54);
         int var11 = 936901729 * var0.area.x - -943302922 * var10.baseX;
         int var12 = var0.area.y * 1470369101 - var10.baseY * 1957453421;
         var9.startX = (var1 + var11) * -1608586979;
         var9.startY = (var2 + var12) * 76919667;
         var9.endX = (var11 + var3) * 597397919;
         var9.endY = (var12 + var4) * 1825916225;
         var9.startCycle = -1916523787 * var5;
         var9.endCycle = 2091899381 * var6;
         var9.moveDirection = 1353025925 * var7;
         var9.moveStep = 0;
         var9.placeAt(var9.endX * 1555094491, -1261495719 * var9.endY, 1734074381);
         var9.plane = -78389477 * var0.area.plane;
      }

   }

   void routeAll(Direction2 var1) {
      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var4 = (SceneObject)this.players.get(var2);
         Actor var5 = var4.getActor((byte)125);
         int var6 = this.area.x * 1663037535 - var5.baseX * -1803587969;
         int var7 = this.area.y * 1470369101 - 1957453421 * var5.baseY;
         Direction2 var8 = var1;
         int var9 = 1536;
         int var10 = 11776;
         if(-1 == var5.id * 326652964 && 1446608020 * this.plane == -1530173422 * client.currentPlane && WorldSettings.mode == WorldMode.STANDARD && (var4.tileX * 303437413 < 547065566 || var4.tileY * -432382290 < 23479942 || 303437413 * var4.tileX >= var10 || var4.tileY * 1698071996 >= var10)) {
            var8 = Direction2.REVERSE;
         }

         var4.plane = this.area.plane * -63810926;
         if(Direction2.REVERSE == var8) {
            var4.setPosition(var6, var7, 1910653274);
         } else {
            var4.routeTo(var5, var6, var7, var8, (short)6803);
         }
      }

   }

   /**
    * Stores the viewport for players created later and applies it to every current one.
    */
   void setViewport(PacketBuffer var1) {
      this.viewport = var1;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).applyViewport(this.viewport, 1737422268);
      }

   }

   /**
    * With a non-empty list, var2 must exceed 7. Otherwise the method returns on the first pass and
    * no player gets the tick.
    */
   void applyAll(int var1, byte var2) {
      try {
         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            if(var2 <= 7) {
               return;
            }

            RenderConfig.applyTick((RenderConfig)this.players.get(var3), var1, -1946793930);
         }
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.ag(" + ')');
      }
   }

   /**
    * Every player's spawnTick is set. Only players whose pathLength is 0 also get idleTick reset
    * and their animation restarted, so moving players keep their current idle timing. var2 must
    * not be 1699017979 while the list is non-empty.
    */
   void setSpawnTick(int var1, int var2) {
      try {
         this.spawnTick = var1 * 1115236363;

         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            if(var2 == 1699017979) {
               throw new IllegalStateException();
            }

            SceneObject var4 = (SceneObject)this.players.get(var3);
            var4.spawnTick = this.spawnTick * 345426979;
            if(0 == var4.pathLength * -986510815) {
               if(var2 == 1699017979) {
                  throw new IllegalStateException();
               }

               var4.idleTick = this.spawnTick * -1314072869;
               RenderConfig.resetAnimation(var4, 643444987);
            }
         }
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrapWithContext(var5, "bj.av(" + ')');
      }
   }

   /**
    * Works like placeAll2. var8 must not be -1566442920 while the list is non-empty, and a throw
    * leaves the players handled so far already placed.
    */
   void placePlayers(int var1, int var2, int var3, int var4, int var5, int var6, int var7, int var8) {
      try {
         for(int var9 = 0; var9 < this.players.size(); ++var9) {
            if(var8 == -1566442920) {
               throw new IllegalStateException();
            }

            SceneObject var10 = (SceneObject)this.players.get(var9);
            Actor var11 = var10.getActor((byte)15);
            int var12 = this.area.x * 1526442279 - var11.baseX * -1803587969;
            int var13 = this.area.y * 1470369101 - var11.baseY * 1957453421;
            var10.startX = (var1 + var12) * -1608586979;
            var10.startY = (var2 + var13) * 76919667;
            var10.endX = (var12 + var3) * -343707267;
            var10.endY = (var13 + var4) * 1915653609;
            var10.startCycle = -1916523787 * var5;
            var10.endCycle = 2091899381 * var6;
            var10.moveDirection = 1353025925 * var7;
            var10.moveStep = 0;
            var10.placeAt(var10.endX * 1285640149, -1261495719 * var10.endY, 1936500569);
            var10.plane = -78389477 * this.area.plane;
         }
      } catch (RuntimeException var14) {
         throw ErrorWrapper.wrapWithContext(var14, "bj.ab(" + ')');
      }
   }

   public static void placeStatic(PlayerList var0, int var1, int var2, int var3, int var4, int var5, int var6, int var7) {
      if(var0 == null) {
         var0.releaseSlotAll(var1, var1, var1);
         return;
      }

      for(int var8 = 0; var8 < var0.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)var0.players.get(var8);
         Actor var10 = var9.getActor((byte)107);
         int var11 = 1526442279 * var0.area.x - var10.baseX * -1803587969;
         int var12 = var0.area.y * 1470369101 - var10.baseY * 1957453421;
         var9.startX = (var1 + var11) * -1608586979;
         var9.startY = (var2 + var12) * 76919667;
         var9.endX = (var11 + var3) * -343707267;
         var9.endY = (var12 + var4) * 1915653609;
         var9.startCycle = -1916523787 * var5;
         var9.endCycle = 2091899381 * var6;
         var9.moveDirection = 1353025925 * var7;
         var9.moveStep = 0;
         var9.placeAt(var9.endX * 1285640149, -1261495719 * var9.endY, 1755426858);
         var9.plane = -78389477 * var0.area.plane;
      }

   }

   /**
    * With a stored viewport, var3 must be -154351301. Unlike createPlayer, this calls refreshBase
    * after setting the ticks.
    */
   public static SceneObject createPlayerFrom(PlayerList var0, int var1, Actor var2, int var3) {
      if(var0 == null) {
         return var0.createPlayerInstance(var1, var2, var1);
      } else {
         try {
            SceneObject var4 = new SceneObject(var1);
            if(var0.viewport != null) {
               if(var3 != -154351301) {
                  throw new IllegalStateException();
               }

               var4.applyViewport(var0.viewport, 1737422268);
            }

            var4.idleTick = var0.spawnFlags * -383314073;
            var4.baseTick = var0.baseTick * -577713617;
            ((RenderConfig)var4).refreshBase(-1);
            var4.routeTypes[0] = var0.movementType;
            var4.plane = var0.area.plane * -78389477;
            var4.actorIndex = var2.id * 151744129;
            var4.options = var0.options;
            var4.setPosition(var0.area.x * 1526442279 - var2.baseX * -1803587969, var0.area.y * 1470369101 - var2.baseY * 1957453421, 1428644699);
            return var4;
         } catch (RuntimeException var5) {
            throw ErrorWrapper.wrapWithContext(var5, "bj.aq(" + ')');
         }
      }
   }

   /**
    * Each player gets its own copy of var1, and the list keeps another copy, so later writes to
    * the caller's array or to one player's array change nothing else. A null var1 throws
    * NullPointerException. var2 must be 0 while the list is non-empty.
    */
   void setOptions(String[] var1, byte var2) {
      try {
         this.options = (String[])((String[])Arrays.copyOf(var1, var1.length));

         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            if(var2 != 0) {
               throw new IllegalStateException();
            }

            ((SceneObject)this.players.get(var3)).options = (String[])((String[])Arrays.copyOf(var1, var1.length));
         }
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.ax(" + ')');
      }
   }

   public static void setAreaStartStatic(PlayerList var0, int var1, int var2) {
      if(var0 == null) {
         var0.notifyAllArgs(var1, var1);
         return;
      }

      try {
         var0.area.plane = var1 * 943169801;
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.ai(" + ')');
      }
   }

   /**
    * var7 must not be 1 while the list is non-empty. The four bytes go to each player's
    * colorPalette in the order given.
    */
   void setColors(int var1, int var2, byte var3, byte var4, byte var5, byte var6, byte var7) {
      try {
         for(int var8 = 0; var8 < this.players.size(); ++var8) {
            if(var7 == 1) {
               throw new IllegalStateException();
            }

            SceneObject var9 = (SceneObject)this.players.get(var8);
            var9.colorStart = var1 * -1115093027;
            var9.colorEnd = var2 * 2104574365;
            var9.colorPalette.set(var3, var4, var5, var6);
         }
      } catch (RuntimeException var10) {
         throw ErrorWrapper.wrapWithContext(var10, "bj.ak(" + ')');
      }
   }

   /**
    * This also drops the viewport, so players created afterwards get no applyViewport call. No
    * despawn events are posted for the cleared players.
    */
   void clearPlayers() {
      this.viewport = null;
      this.players.clear();
   }

   /**
    * Each hit splat is stamped with client.cycle as read during this call.
    */
   void applyEffect(int var1, int var2, int var3, int var4, int var5) {
      for(int var6 = 0; var6 < this.players.size(); ++var6) {
         ((RenderConfig)this.players.get(var6)).addHitSplat(var1, var2, var3, var4, -1422845267 * client.cycle, var5, -132597602);
      }

   }

   /**
    * Unlike clearPlayers, this keeps the viewport. No despawn events are posted.
    */
   void clearList(byte var1) {
      try {
         this.players.clear();
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrapWithContext(var3, "bj.ap(" + ')');
      }
   }

   void resetState(int var1, int var2) {
      try {
         this.slot = var1 * 671160265;
         this.spawnFlags = 0;
         this.spawnTick = -1115236363;
         this.baseTick = -705276211;
         this.updateFlags = 0;
         this.movementType = Direction2.FORWARD;
         this.viewport = null;
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.aw(" + ')');
      }
   }

   void dropPlayers() {
      this.players.clear();
   }

   void addPlayerRaw(SceneObject var1) {
      this.players.add(var1);
   }

   void resetSlot(int var1) {
      this.slot = var1 * 671160265;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.updateFlags = 0;
      this.movementType = Direction2.FORWARD;
      this.viewport = null;
   }

   /**
    * Removes the player without a despawn event.
    */
   void removeRaw(SceneObject var1) {
      this.players.remove(var1);
   }

   void placeBy(int var1, int var2, int var3, int var4, int var5, int var6, int var7) {
      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         Actor var10 = var9.getActor((byte)98);
         int var11 = this.area.x * 1526442279 - var10.baseX * 1298075056;
         int var12 = this.area.y * 1470369101 - var10.baseY * 1957453421;
         var9.startX = (var1 + var11) * -1608586979;
         var9.startY = (var2 + var12) * 76919667;
         var9.endX = (var11 + var3) * -343707267;
         var9.endY = (var12 + var4) * 1915653609;
         var9.startCycle = -1916523787 * var5;
         var9.endCycle = 1380429345 * var6;
         var9.moveDirection = 1986819564 * var7;
         var9.moveStep = 0;
         var9.placeAt(var9.endX * -858913209, -1261495719 * var9.endY, 2108379222);
         var9.plane = -78389477 * this.area.plane;
      }

   }

   void clearSet() {
      this.players.clear();
   }

   void fireAll(int var1, int var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(var3), var1, var2, -1492584916);
      }

   }

   public static void updateAll(PlayerList var0, int var1, int var2, int var3, int var4) {
      if(var0 == null) {
         var0.stepAll(var1);
      }

      for(int var5 = 0; var5 < var0.players.size(); ++var5) {
         ((RenderConfig)var0.players.get(var5)).setSpotAnim(var1, var2, var3, var4, -1357747369);
      }

   }

   void removeFromList(SceneObject var1) {
      this.players.remove(var1);
   }

   // Combines the four components with the factor 31, computed in float and truncated once.
   public static int hashOf(Matrix var0) {
      if(var0 == null) {
         var0.reset();
      }

      // For example, with x=1, y=2, z=3 and w=4: (31+1)·31+2 = 994, then 994·31+3 = 30817, then
      // 30817·31+4 = 955331.
      byte var2 = 31;
      // A float holds every integer exactly only up to 2^24 (16777216), so larger intermediate
      // values are rounded. The final cast saturates at Integer.MIN_VALUE or MAX_VALUE and maps
      // NaN to 0.
      return (int)(((float)var2 * ((float)var2 * (1.0F * (float)var2 + var0.x) + var0.y) + var0.z) * (float)var2 + var0.w);
   }

   /**
    * slot is written with the 671160265 factor and read here with 1784853113. A new writer must
    * use the same write factor as the others, or this test stops matching.
    */
   boolean isSlotUnset() {
      return 1784853113 * this.slot == -1;
   }

   /**
    * Makes the same decision as routePlayersEx, spelled out step by step. var2 must be
    * -1349422484. Otherwise the method returns or throws at the first player whose actor index
    * reads -1, and players handled earlier in the loop stay moved.
    */
   void routePlayers(Direction2 var1, int var2) {
      try {
         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            SceneObject var4 = (SceneObject)this.players.get(var3);
            Actor var5 = var4.getActor((byte)48);
            int var6 = this.area.x * 1526442279 - var5.baseX * -1803587969;
            int var7 = this.area.y * 1470369101 - var5.baseY * 1957453421;
            Direction2 var8 = var1;
            int var9 = 1536;
            int var10 = 11776;
            if(-1 == var5.id * 542989475) {
               if(var2 != -1349422484) {
                  return;
               }

               if(-48116131 * this.plane == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD) {
                  if(var2 != -1349422484) {
                     throw new IllegalStateException();
                  }

                  if(var4.tileX * 303437413 >= var9) {
                     if(var2 != -1349422484) {
                        throw new IllegalStateException();
                     }

                     if(var4.tileY * -1160761169 >= var9) {
                        if(var2 != -1349422484) {
                           return;
                        }

                        if(var4.tileX * 303437413 < var10) {
                           if(var4.tileY * -1160761169 >= var10) {
                              if(var2 != -1349422484) {
                                 throw new IllegalStateException();
                              }

                              var8 = Direction2.REVERSE;
                           }
                        } else {
                           var8 = Direction2.REVERSE;
                        }
                     } else {
                        var8 = Direction2.REVERSE;
                     }
                  } else {
                     var8 = Direction2.REVERSE;
                  }
               }
            }

            var4.plane = this.area.plane * -78389477;
            if(Direction2.REVERSE == var8) {
               if(var2 != -1349422484) {
                  throw new IllegalStateException();
               }

               var4.setPosition(var6, var7, 1848927372);
            } else {
               var4.routeTo(var5, var6, var7, var8, (short)6803);
            }
         }
      } catch (RuntimeException var11) {
         throw ErrorWrapper.wrapWithContext(var11, "bj.aa(" + ')');
      }
   }

   boolean hasNoSlot() {
      return 2011308291 * this.slot == -1;
   }

   public static void refreshSlotStatic(PlayerList var0) {
      if(var0 == null) {
         var0.clearSet();
      }

      var0.slot = var0.area.packedChunkAt(-1147733800) * 671160265;
   }

   void addPlayerAlt(SceneObject var1) {
      this.players.add(var1);
   }

   public static void clearPlayerList(PlayerList var0, byte var1) {
      if(var0 == null) {
         var0.clearAllFields(var1);
         return;
      }

      try {
         var0.viewport = null;
         var0.players.clear();
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrapWithContext(var3, "bj.af(" + ')');
      }
   }

   /**
    * slot is read for unpacking before it is overwritten. Swapping the two lines would unpack the
    * unset value. Afterwards slot holds -1 in its scaled form (-1 × 671160265).
    */
   void releaseSlot(int var1, int var2) {
      Coord.unpackInto(this.area, 1784853113 * this.slot, var1, var2, (byte)2);
      this.slot = -671160265;
   }

   /**
    * The list starts with three empty option strings, so options is not null before any setOptions
    * call. The plane comes from var1 through its factor.
    */
   PlayerList(int var1) {
      this.slot = 0;
      this.area = new Coord();
      this.options = new String[3];
      this.plane = 245795339;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.plane = -245795339 * var1;

      for(int var2 = 0; var2 < 3; ++var2) {
         this.options[var2] = "";
      }

   }

   void setAreaStartX(int var1) {
      this.area.plane = var1 * 943169801;
   }

   /**
    * var6 must exceed 1176197470 while the list is non-empty.
    */
   public static void tickPlayers(PlayerList var0, int var1, int var2, int var3, int var4, int var5, int var6) {
      if(var0 == null) {
         var0.tickAllDelta(var1, var1, var1, var1, var1, var1);
      }

      try {
         for(int var7 = 0; var7 < var0.players.size(); ++var7) {
            if(var6 <= 1176197470) {
               throw new IllegalStateException();
            }

            ((RenderConfig)var0.players.get(var7)).addHealthBar(var1, -1422845267 * client.cycle, var2, var3, var4, var5, -784513243);
         }
      } catch (RuntimeException var8) {
         throw ErrorWrapper.wrapWithContext(var8, "bj.ad(" + ')');
      }
   }

   void routePlayersByTile(Direction2 var1) {
      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var4 = (SceneObject)this.players.get(var2);
         Actor var5 = var4.getActor((byte)122);
         int var6 = this.area.x * 64421011 - var5.baseX * 248125660;
         int var7 = this.area.y * 1470369101 - var5.baseY * 360510489;
         Direction2 var8 = var1;
         int var9 = -991819222;
         int var10 = -332843586;
         if(-1 == var5.id * -1096771472 && -1597780318 * this.plane == -444282446 * client.currentPlane && WorldSettings.mode == WorldMode.STANDARD && (var4.tileX * -846424904 < 1536 || var4.tileY * -193482964 < 1536 || 303437413 * var4.tileX >= 11776 || var4.tileY * -973776425 >= 11776)) {
            var8 = Direction2.REVERSE;
         }

         var4.plane = this.area.plane * -991975860;
         if(Direction2.REVERSE == var8) {
            var4.setPosition(var6, var7, 1467698145);
         } else {
            var4.routeTo(var5, var6, var7, var8, (short)6803);
         }
      }

   }

   public static void routeStatic(PlayerList var0, Direction2 var1) {
      if(var0 == null) {
         var0.routePlayersEx(var1);
         return;
      }

      for(int var2 = 0; var2 < var0.players.size(); ++var2) {
         SceneObject var4 = (SceneObject)var0.players.get(var2);
         Actor var5 = var4.getActor((byte)13);
         int var6 = var0.area.x * 633628468 - var5.baseX * 102046433;
         int var7 = var0.area.y * 1470369101 - var5.baseY * 1957453421;
         Direction2 var8 = var1;
         int var9 = 1536;
         int var10 = 113781636;
         if(-1 == var5.id * 542989475 && -48116131 * var0.plane == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD && (var4.tileX * 303437413 < -1069247991 || var4.tileY * 1531322371 < 998111420 || 303437413 * var4.tileX >= 11776 || var4.tileY * -1160761169 >= -1961831419)) {
            var8 = Direction2.REVERSE;
         }

         var4.plane = var0.area.plane * -78389477;
         if(Direction2.REVERSE == var8) {
            var4.setPosition(var6, var7, 685517503);
         } else {
            var4.routeTo(var5, var6, var7, var8, (short)6803);
         }
      }

   }

   void applyPlayerMove(int var1, int var2, int var3) {
      try {
         for(int var4 = 0; var4 < this.players.size(); ++var4) {
            if(var3 <= -1339249325) {
               throw new IllegalStateException();
            }

            ItemTypeRecord.playSequence((SceneObject)this.players.get(var4), var1, var2, -1492584916);
         }
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrapWithContext(var5, "bj.an(" + ')');
      }
   }

   public static void setPlayerColors(PlayerList var0, int var1, int var2, byte var3, byte var4, byte var5, byte var6) {
      if(var0 == null) {
         var0.releaseSlotAll(var1, var1, var1);
         return;
      }

      for(int var7 = 0; var7 < var0.players.size(); ++var7) {
         SceneObject var8 = (SceneObject)var0.players.get(var7);
         var8.colorStart = var1 * -1115093027;
         var8.colorEnd = var2 * 2104574365;
         var8.colorPalette.set(var3, var4, var5, var6);
      }

   }

   /**
    * Moves every player toward the area position, measured relative to its actor. A player is
    * placed directly instead of routed when four things hold: its actor's index reads -1, this
    * list is the local player's, the world mode is STANDARD, and the player's local x or y
    * lies outside 1536 ≤ value < 11776. For example, a localX of 1000 is below 1536 and forces
    * REVERSE.
    */
   void routePlayersEx(Direction2 var1) {
      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var4 = (SceneObject)this.players.get(var2);
         Actor var5 = var4.getActor((byte)63);
         int var6 = this.area.x * 1526442279 - var5.baseX * -1803587969;
         int var7 = this.area.y * 1470369101 - var5.baseY * 1957453421;
         Direction2 var8 = var1;
         int var9 = 1536;
         int var10 = 11776;
         if(-1 == var5.id * 542989475 && -48116131 * this.plane == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD && (var4.tileX * 303437413 < var9 || var4.tileY * -1160761169 < var9 || 303437413 * var4.tileX >= var10 || var4.tileY * -1160761169 >= var10)) {
            var8 = Direction2.REVERSE;
         }

         var4.plane = this.area.plane * -78389477;
         // REVERSE, whether passed in or forced above, means an immediate setPosition. Every other
         // direction goes through routeTo with the actor.
         if(Direction2.REVERSE == var8) {
            var4.setPosition(var6, var7, 496140859);
         } else {
            var4.routeTo(var5, var6, var7, var8, (short)6803);
         }
      }

   }

   void setViewport2(PacketBuffer var1) {
      this.viewport = var1;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).applyViewport(this.viewport, 1737422268);
      }

   }

   void sendMessage(String var1) {
      boolean var2 = var1.charAt(0) == 126;
      if(var2) {
         var1 = var1.substring(1);
      }

      ScriptRequest var3 = null;

      for(int var4 = 0; var4 < this.players.size(); ++var4) {
         SceneObject var5 = (SceneObject)this.players.get(var4);
         var5.chatFlag = false;
         var5.chatColor = 0;
         var5.chatEffect = 0;
         var5.chatTimer = -2063799438;
         var5.overheadText = var1;
         var3 = var5.nameEntry;
      }

      if(var3 == null) {
         return;
      }

      if(var2 || -968136727 * client.localPlayerIndex == -48116131 * this.plane) {
         VarStore.sendVarcMessage(2, var3.getName((byte)69), var1, 1234601879);
      }

   }

   public static void releaseStatic(PlayerList var0, int var1, int var2) {
      Coord.unpackInto(var0.area, 1784853113 * var0.slot, var1, var2, (byte)2);
      var0.slot = -671160265;
   }

   void setViewport3(PacketBuffer var1) {
      this.viewport = var1;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).applyViewport(this.viewport, 1737422268);
      }

   }

   void setViewport4(PacketBuffer var1) {
      this.viewport = var1;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).applyViewport(this.viewport, 1737422268);
      }

   }

   public static void flushAll(PlayerList var0, int var1, int var2) {
      if(var0 == null) {
         var0.dropPlayers();
         return;
      }

      for(int var3 = 0; var3 < var0.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)var0.players.get(var3), var1, var2, -1492584916);
      }

   }

   void setViewport5(PacketBuffer var1) {
      this.viewport = var1;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).applyViewport(this.viewport, 1737422268);
      }

   }

   void releaseSlotInst(int var1, int var2) {
      Coord.unpackInto(this.area, 1784853113 * this.slot, var1, var2, (byte)2);
      this.slot = -671160265;
   }

   void notifyPlayers(int var1, int var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(var3), var1, var2, -1492584916);
      }

   }

   public static void setFlagsStatic(PlayerList var0, int var1, int var2, int var3, int var4, int var5, byte var6) {
      if(var0 == null) {
         var0.applyDeltaFlags(var1, var1, var1, var1, var1, var6);
         return;
      }

      try {
         for(int var7 = 0; var7 < var0.players.size(); ++var7) {
            if(var6 != 0) {
               throw new IllegalStateException();
            }

            ((RenderConfig)var0.players.get(var7)).addHitSplat(var1, var2, var3, var4, -1422845267 * client.cycle, var5, 2147299123);
         }
      } catch (RuntimeException var8) {
         throw ErrorWrapper.wrapWithContext(var8, "bj.ay(" + ')');
      }
   }

   void notifyAllPlayers(int var1, int var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(var3), var1, var2, -1492584916);
      }

   }

   void sendChat(int var1, RenderFlags var2, boolean var3, String var4, byte[] var5) {
      boolean var6 = false;
      String var7 = null;

      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         if(null != var9.nameEntry && null != var9.appearance) {
            boolean var10 = false;
            if(var2.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, var9.nameEntry, 1591772425)) {
               var10 = true;
            }

            if(!var10 && (client.chatMuteMode * -2054334095 == 0 && !var9.hidden)) {
               var6 = true;
               var7 = var9.nameEntry.getName((byte)118);
               var9.overheadText = var4.trim();
               var9.chatColor = -759460995 * (var1 >> 8);
               var9.chatEffect = (var1 & 255) * 529927187;
               var9.chatTimer = -2063799438;
               var9.decodedChat = ScrambleStream.decodeBytes(var5, 1586986119);
               var9.chatFlag = var3;
               var9.highlighted = Players.local != var9 && var2.visible && !client.highlightText.isEmpty() && var4.toLowerCase().indexOf(client.highlightText) == -1;
            }
         }
      }

      if(var6 && null != var7) {
         int var15;
         if(var2.enabled) {
            var15 = var3?91:1;
         } else {
            var15 = var3?90:2;
         }

         if(-1172079231 * var2.order != -1) {
            VarStore.sendVarcMessage(var15, ChatLineEntry.getPrefix(var2.order * -1172079231, 704875979) + var7, var4, 1234601879);
         } else {
            VarStore.sendVarcMessage(var15, var7, var4, 1234601879);
         }
      }

   }

   /**
    * Unlike setTicks, no refreshBase call follows the new tick.
    */
   void setTicksAll(int var1) {
      this.baseTick = var1 * 705276211;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((RenderConfig)this.players.get(var2)).baseTick = var1 * -1963438499;
      }

   }

   void setTicksAlt(int var1) {
      this.baseTick = var1 * 705276211;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((RenderConfig)this.players.get(var2)).baseTick = var1 * -1963438499;
      }

   }

   /**
    * A leading '~' (char 126) is stripped and sends the message to the chat box whatever the
    * focused plane is. Without it, the message is sent only when client.localPlayerIndex matches this
    * list's plane. An empty var1 throws from charAt(0).
    */
   void sendMessageAlt(String var1) {
      boolean var2 = var1.charAt(0) == 126;
      if(var2) {
         var1 = var1.substring(1);
      }

      ScriptRequest var3 = null;

      for(int var4 = 0; var4 < this.players.size(); ++var4) {
         SceneObject var5 = (SceneObject)this.players.get(var4);
         // Every player's chat state is cleared and given the same text, so all players in the
         // list show the same line.
         var5.chatFlag = false;
         var5.chatColor = 0;
         var5.chatEffect = 0;
         var5.chatTimer = -2063799438;
         var5.overheadText = var1;
         // Only the last player's nameEntry counts. If the last player has none, no message is
         // sent even when earlier players have one. An empty list sends nothing.
         var3 = var5.nameEntry;
      }

      if(var3 == null) {
         return;
      }

      if(var2 || -968136727 * client.localPlayerIndex == -48116131 * this.plane) {
         VarStore.sendVarcMessage(2, var3.getName((byte)34), var1, 1234601879);
      }

   }

   /**
    * postDeferred delays delivery, unlike the immediate post used for despawns.
    */
   public void notifySpawned(SceneObject var1) {
      ClientHolder.client.getCallbacks().postDeferred(new PlayerSpawned(var1));
   }

   void clearAllList() {
      this.players.clear();
   }

   void sendPlayerEvents(int var1, int var2, int var3, int var4, int var5) {
      for(int var6 = 0; var6 < this.players.size(); ++var6) {
         ((RenderConfig)this.players.get(var6)).addHitSplat(var1, var2, var3, var4, -1422845267 * client.cycle, var5, -366197691);
      }

   }

   /**
    * Applies the tick to every player in list order. An empty list does nothing.
    */
   void tickAll(int var1) {
      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         RenderConfig.applyTick((RenderConfig)this.players.get(var2), var1, -1946793930);
      }

   }

   public static void resetStatic(PlayerList var0, int var1) {
      if(var0 == null) {
         var0.placePlayers(var1, var1, var1, var1, var1, var1, var1, var1);
      }

      var0.slot = var1 * 671160265;
      var0.spawnFlags = 0;
      var0.spawnTick = -1115236363;
      var0.baseTick = -705276211;
      var0.updateFlags = 0;
      var0.movementType = Direction2.FORWARD;
      var0.viewport = null;
   }

   void stepAll(int var1) {
      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         RenderConfig.applyTick((RenderConfig)this.players.get(var2), var1, -1946793930);
      }

   }

   void setSpawnTickAll(int var1) {
      this.spawnTick = var1 * 1115236363;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var3 = (SceneObject)this.players.get(var2);
         var3.spawnTick = this.spawnTick * 1535174292;
         if(0 == var3.pathLength * -986510815) {
            var3.idleTick = this.spawnTick * 1691196942;
            RenderConfig.resetAnimation(var3, 2052010009);
         }
      }

   }

   /**
    * This uses post, not postDeferred, so delivery is not held back the way the spawn event is.
    */
   public void notifyDespawned(SceneObject var1) {
      ClientHolder.client.getCallbacks().post(new PlayerDespawned(var1));
   }

   /**
    * Applies the same rules as setSpawnTick, without the guard.
    */
   void setSpawnTick2(int var1) {
      this.spawnTick = var1 * 1115236363;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var3 = (SceneObject)this.players.get(var2);
         var3.spawnTick = this.spawnTick * 345426979;
         if(0 == var3.pathLength * -986510815) {
            var3.idleTick = this.spawnTick * -1314072869;
            RenderConfig.resetAnimation(var3, 1683483002);
         }
      }

   }

   void setSpawnTick3(int var1) {
      this.spawnTick = var1 * 1115236363;

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         SceneObject var3 = (SceneObject)this.players.get(var2);
         var3.spawnTick = this.spawnTick * 853501674;
         if(0 == var3.pathLength * 1862917712) {
            var3.idleTick = this.spawnTick * -1314072869;
            RenderConfig.resetAnimation(var3, 1856745757);
         }
      }

   }

   /**
    * Puts one overhead chat line on every eligible player, then sends at most one chat-box
    * message. A player is skipped when it has no nameEntry or no appearance, when it is on the
    * ignore list (checked only if var2.visible is set), when client.chatMuteMode is non-zero, or
    * when it is hidden. If no player qualifies, nothing is sent.
    */
   void sendChat2(int var1, RenderFlags var2, boolean var3, String var4, byte[] var5) {
      boolean var6 = false;
      String var7 = null;

      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         if(null != var9.nameEntry && null != var9.appearance) {
            boolean var10 = false;
            if(var2.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, var9.nameEntry, 1591772425)) {
               var10 = true;
            }

            if(!var10 && client.chatMuteMode * -2054334095 == 0 && !var9.hidden) {
               var6 = true;
               // This is overwritten for each eligible player, so the chat-box message carries the
               // name of the last eligible player in list order.
               var7 = var9.nameEntry.getName((byte)67);
               // Only the overhead copy is trimmed. The chat-box message and the highlight test
               // both use var4 unchanged.
               var9.overheadText = var4.trim();
               // The bits above the low byte of var1 give the colour and the low byte gives the
               // effect. For example, var1 = 0x0203 gives colour 2 and effect 3 before the field
               // factors are applied. The shift is arithmetic, so a negative var1 yields a
               // negative colour.
               var9.chatColor = -759460995 * (var1 >> 8);
               var9.chatEffect = (var1 & 255) * 529927187;
               var9.chatTimer = -2063799438;
               var9.decodedChat = ScrambleStream.decodeBytes(var5, 1586986119);
               var9.chatFlag = var3;
               // A player is highlighted only if it is not the local player, var2.visible is set,
               // highlightText is non-empty, and the lowercased message does not contain
               // highlightText. An empty highlightText never highlights.
               var9.highlighted = Players.local != var9 && var2.visible && (!client.highlightText.isEmpty() && var4.toLowerCase().indexOf(client.highlightText) == -1);
            }
         }
      }

      if(var6 && null != var7) {
         int var15;
         // The message type is 91 or 1 when var2.enabled is set and 90 or 2 otherwise. The first
         // value of each pair is taken when var3 is set.
         if(var2.enabled) {
            var15 = var3?91:1;
         } else {
            var15 = var3?90:2;
         }

         // An order other than -1 puts the prefix from ChatLineEntry.getPrefix before the name. An
         // order of -1 sends the bare name.
         if(-1172079231 * var2.order != -1) {
            VarStore.sendVarcMessage(var15, ChatLineEntry.getPrefix(var2.order * -1172079231, 1348963401) + var7, var4, 1234601879);
         } else {
            VarStore.sendVarcMessage(var15, var7, var4, 1234601879);
         }
      }

   }

   void sendChat3(int var1, RenderFlags var2, boolean var3, String var4, byte[] var5) {
      boolean var6 = false;
      String var7 = null;

      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         if(null != var9.nameEntry && null != var9.appearance) {
            boolean var10 = false;
            if(var2.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, var9.nameEntry, 1591772425)) {
               var10 = true;
            }

            if(!var10 && (client.chatMuteMode * -2054334095 == 0 && !var9.hidden)) {
               var6 = true;
               var7 = var9.nameEntry.getName((byte)27);
               var9.overheadText = var4.trim();
               var9.chatColor = -759460995 * (var1 >> 8);
               var9.chatEffect = (var1 & 255) * 529927187;
               var9.chatTimer = -2063799438;
               var9.decodedChat = ScrambleStream.decodeBytes(var5, 1586986119);
               var9.chatFlag = var3;
               var9.highlighted = Players.local != var9 && var2.visible && !client.highlightText.isEmpty() && var4.toLowerCase().indexOf(client.highlightText) == -1;
            }
         }
      }

      if(var6 && null != var7) {
         int var15;
         if(var2.enabled) {
            var15 = var3?91:1;
         } else {
            var15 = var3?90:2;
         }

         if(-1172079231 * var2.order != -1) {
            VarStore.sendVarcMessage(var15, ChatLineEntry.getPrefix(var2.order * -1172079231, -1371308465) + var7, var4, 1234601879);
         } else {
            VarStore.sendVarcMessage(var15, var7, var4, 1234601879);
         }
      }

   }

   /**
    * Returns true only when slot is unset and var1 exceeds 1996139868. An unset slot with a
    * smaller var1 throws IllegalStateException, which is wrapped below.
    */
   boolean isSlotUnset2(int var1) {
      try {
         boolean var2;
         if(1784853113 * this.slot == -1) {
            if(var1 <= 1996139868) {
               throw new IllegalStateException();
            }

            var2 = true;
         } else {
            var2 = false;
         }

         return var2;
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrapWithContext(var3, "bj.ao(" + ')');
      }
   }

   void placeAll(int var1, int var2, int var3, int var4, int var5, int var6, int var7) {
      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         Actor var10 = var9.getActor((byte)66);
         int var11 = 537374523 * this.area.x - var10.baseX * 1590354987;
         int var12 = this.area.y * 1470369101 - var10.baseY * 1957453421;
         var9.startX = (var1 + var11) * 1583146738;
         var9.startY = (var2 + var12) * 1749396513;
         var9.endX = (var11 + var3) * -343707267;
         var9.endY = (var12 + var4) * 1915653609;
         var9.startCycle = -1730156866 * var5;
         var9.endCycle = -1655852469 * var6;
         var9.moveDirection = 1598358897 * var7;
         var9.moveStep = 0;
         var9.placeAt(var9.endX * 316440427, 566704998 * var9.endY, 1389196657);
         var9.plane = -78389477 * this.area.plane;
      }

   }

   /**
    * Gives every player a straight move from the start offset (var1, var2) to the end offset
    * (var3, var4). Both offsets are added to the area's position measured against the player's
    * actor, and the move runs over cycles var5 to var6 in direction var7. For example, an
    * area-relative x of 10 with var1 = 2 and var3 = 5 gives startX 12 and endX 15 before scaling.
    */
   void placeAll2(int var1, int var2, int var3, int var4, int var5, int var6, int var7) {
      for(int var8 = 0; var8 < this.players.size(); ++var8) {
         SceneObject var9 = (SceneObject)this.players.get(var8);
         Actor var10 = var9.getActor((byte)91);
         int var11 = this.area.x * 1526442279 - var10.baseX * -1803587969;
         int var12 = this.area.y * 1470369101 - var10.baseY * 1957453421;
         var9.startX = (var1 + var11) * -1608586979;
         var9.startY = (var2 + var12) * 76919667;
         var9.endX = (var11 + var3) * -343707267;
         var9.endY = (var12 + var4) * 1915653609;
         var9.startCycle = -1916523787 * var5;
         var9.endCycle = 2091899381 * var6;
         var9.moveDirection = 1353025925 * var7;
         // moveStep is cleared so that no step count carries over from an earlier move.
         var9.moveStep = 0;
         // The player is placed at the end point, not the start point.
         var9.placeAt(var9.endX * 1285640149, -1261495719 * var9.endY, 1217107918);
         var9.plane = -78389477 * this.area.plane;
      }

   }

   /**
    * Stores the viewport for players created later and applies it to every current one. Any
    * RuntimeException from applyViewport is wrapped with this method's tag.
    */
   void setViewportChecked(PacketBuffer var1, int var2) {
      try {
         this.viewport = var1;

         for(int var3 = 0; var3 < this.players.size(); ++var3) {
            ((SceneObject)this.players.get(var3)).applyViewport(this.viewport, 1737422268);
         }
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.am(" + ')');
      }
   }

   /**
    * Copies the array the same way as setOptions, without the guard.
    */
   void setOptionsAll(String[] var1) {
      this.options = (String[])((String[])Arrays.copyOf(var1, var1.length));

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).options = (String[])((String[])Arrays.copyOf(var1, var1.length));
      }

   }

   void setOptionsAlt(String[] var1) {
      this.options = (String[])((String[])Arrays.copyOf(var1, var1.length));

      for(int var2 = 0; var2 < this.players.size(); ++var2) {
         ((SceneObject)this.players.get(var2)).options = (String[])((String[])Arrays.copyOf(var1, var1.length));
      }

   }

   void setColorsAll(int var1, int var2, byte var3, byte var4, byte var5, byte var6) {
      for(int var7 = 0; var7 < this.players.size(); ++var7) {
         SceneObject var8 = (SceneObject)this.players.get(var7);
         var8.colorStart = var1 * -1115093027;
         var8.colorEnd = var2 * 2104574365;
         var8.colorPalette.set(var3, var4, var5, var6);
      }

   }

   public static void clearStatic(PlayerList var0) {
      if(var0 == null) {
         var0.clearArray();
         return;
      }

      var0.viewport = null;
      var0.players.clear();
   }

   void setColorsAlt(int var1, int var2, byte var3, byte var4, byte var5, byte var6) {
      for(int var7 = 0; var7 < this.players.size(); ++var7) {
         SceneObject var8 = (SceneObject)this.players.get(var7);
         var8.colorStart = var1 * -1115093027;
         var8.colorEnd = var2 * 2104574365;
         var8.colorPalette.set(var3, var4, var5, var6);
      }

   }

   void applyTickAll(int var1, int var2, int var3, int var4) {
      for(int var5 = 0; var5 < this.players.size(); ++var5) {
         ((RenderConfig)this.players.get(var5)).setSpotAnim(var1, var2, var3, var4, -1921999494);
      }

   }

   public static void releaseAll(PlayerList var0, int var1, int var2, int var3) {
      if(var0 == null) {
         var0.releaseSlotAll(var1, var1, var1);
      }

      try {
         Coord.unpackInto(var0.area, 1784853113 * var0.slot, var1, var2, (byte)2);
         var0.slot = -671160265;
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrapWithContext(var5, "bj.al(" + ')');
      }
   }

   /**
    * Applies the same selection and message rules as sendChat2. var6 must not be 16256: with that
    * value the method returns at the first player that has a nameEntry, before changing it, or
    * throws further on.
    */
   public static void sendChatStatic(PlayerList var0, int var1, RenderFlags var2, boolean var3, String var4, byte[] var5, short var6) {
      if(var0 == null) {
         var0.sendChatFull(var1, var2, var3, var4, var5, var6);
      }

      try {
         boolean var7 = false;
         String var8 = null;

         for(int var9 = 0; var9 < var0.players.size(); ++var9) {
            SceneObject var10 = (SceneObject)var0.players.get(var9);
            if(null != var10.nameEntry) {
               if(var6 == 16256) {
                  return;
               }

               if(null != var10.appearance) {
                  boolean var11 = false;
                  if(var2.visible) {
                     if(var6 == 16256) {
                        return;
                     }

                     if(ClientUtil.isIgnoredStatic(ClientContext.slotReader, var10.nameEntry, 1591772425)) {
                        if(var6 == 16256) {
                           return;
                        }

                        var11 = true;
                     }
                  }

                  if(!var11) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     if(client.chatMuteMode * -2054334095 == 0) {
                        if(var6 == 16256) {
                           return;
                        }

                        if(!var10.hidden) {
                           var7 = true;
                           var8 = var10.nameEntry.getName((byte)87);
                           var10.overheadText = var4.trim();
                           ((RenderConfig)var10).resetChat(-1);
                           var10.chatColor = -759460995 * (var1 >> 8);
                           var10.chatEffect = (var1 & 255) * 529927187;
                           var10.chatTimer = -2063799438;
                           var10.decodedChat = ScrambleStream.decodeBytes(var5, 1586986119);
                           var10.chatFlag = var3;
                           boolean var12;
                           if(Players.local != var10) {
                              if(var6 == 16256) {
                                 throw new IllegalStateException();
                              }

                              if(var2.visible) {
                                 if(var6 == 16256) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.highlightText.isEmpty()) {
                                    if(var6 == 16256) {
                                       throw new IllegalStateException();
                                    }

                                    if(var4.toLowerCase().indexOf(client.highlightText) == -1) {
                                       if(var6 == 16256) {
                                          throw new IllegalStateException();
                                       }

                                       var12 = true;
                                    } else {
                                       var12 = false;
                                    }
                                 } else {
                                    var12 = false;
                                 }
                              } else {
                                 var12 = false;
                              }
                           } else {
                              var12 = false;
                           }

                           var10.highlighted = var12;
                        }
                     }
                  }
               }
            }
         }

         if(var7) {
            if(var6 == 16256) {
               throw new IllegalStateException();
            }

            if(null != var8) {
               if(var6 == 16256) {
                  throw new IllegalStateException();
               }

               int var15;
               if(var2.enabled) {
                  if(var6 == 16256) {
                     throw new IllegalStateException();
                  }

                  int var13;
                  if(var3) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     var13 = 91;
                  } else {
                     var13 = 1;
                  }

                  var15 = var13;
               } else {
                  int var16;
                  if(var3) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     var16 = 90;
                  } else {
                     var16 = 2;
                  }

                  var15 = var16;
               }

               if(-1172079231 * var2.order != -1) {
                  VarStore.sendVarcMessage(var15, ChatLineEntry.getPrefix(var2.order * -1172079231, 197223361) + var8, var4, 1234601879);
               } else {
                  VarStore.sendVarcMessage(var15, var8, var4, 1234601879);
               }
            }
         }

      } catch (RuntimeException var17) {
         throw ErrorWrapper.wrapWithContext(var17, "bj.ah(" + ')');
      }
   }

   public static void setTicksStatic(PlayerList var0, int var1) {
      if(var0 == null) {
         var0.refreshSlot();
         return;
      }

      var0.baseTick = var1 * 705276211;

      for(int var2 = 0; var2 < var0.players.size(); ++var2) {
         ((RenderConfig)var0.players.get(var2)).baseTick = var1 * -1963438499;
      }

   }

   void notifyAllTicks(int var1, int var2, int var3, int var4) {
      for(int var5 = 0; var5 < this.players.size(); ++var5) {
         ((RenderConfig)this.players.get(var5)).setSpotAnim(var1, var2, var3, var4, -2014420364);
      }

   }

   void notifyAllSpawn(int var1, int var2, int var3, int var4) {
      for(int var5 = 0; var5 < this.players.size(); ++var5) {
         ((RenderConfig)this.players.get(var5)).setSpotAnim(var1, var2, var3, var4, -1815171224);
      }

   }

   static ChatPacket lookupPlayer(int var0, int var1, int var2) {
      try {
         return ChatLineEntry.lookup((ChatLineEntry)EntryRegistry.entriesByKey.get(var0), var1, (byte)-60);
      } catch (RuntimeException var4) {
         throw ErrorWrapper.wrapWithContext(var4, "bj.at(" + ')');
      }
   }

   public static void applyDeltaStatic(PlayerList var0, int var1, int var2, int var3, int var4, int var5) {
      if(var0 == null) {
         var0.setSlot(var1);
         return;
      }

      for(int var6 = 0; var6 < var0.players.size(); ++var6) {
         ((RenderConfig)var0.players.get(var6)).addHealthBar(var1, -1422845267 * client.cycle, var2, var3, var4, var5, -1080050431);
      }

   }

   void clearAllFields(byte var1) {
      try {
         this.viewport = null;
         this.players.clear();
      } catch (RuntimeException var3) {
         throw ErrorWrapper.wrapWithContext(var3, "bj.af(" + ')');
      }
   }

   void applyDeltaAll(int var1, int var2, int var3, int var4, int var5) {
      for(int var6 = 0; var6 < this.players.size(); ++var6) {
         ((RenderConfig)this.players.get(var6)).addHealthBar(var1, -1422845267 * client.cycle, var2, var3, var4, var5, -1080050431);
      }

   }

   public static void notifyStatic(PlayerList var0, int var1, int var2, int var3, int var4, int var5) {
      if(var0 == null) {
         var0.applyDeltaAll(var1, var1, var1, var1, var1);
         return;
      }

      try {
         for(int var6 = 0; var6 < var0.players.size(); ++var6) {
            ((RenderConfig)var0.players.get(var6)).setSpotAnim(var1, var2, var3, var4, -2104679046);
         }
      } catch (RuntimeException var7) {
         throw ErrorWrapper.wrapWithContext(var7, "bj.aj(" + ')');
      }
   }

   /**
    * Works like createPlayer, but when a viewport is stored, var3 must be -154351301, or
    * IllegalStateException is thrown and wrapped.
    */
   SceneObject createPlayerInstance(int var1, Actor var2, int var3) {
      try {
         SceneObject var4 = new SceneObject(var1);
         if(this.viewport != null) {
            if(var3 != -154351301) {
               throw new IllegalStateException();
            }

            var4.applyViewport(this.viewport, 1737422268);
         }

         ((RenderConfig)var4).spawnDelay = this.spawnTick * -383314073;
         ((RenderConfig)var4).tickBase = this.baseTick * -577713617;
         ((RenderConfig)var4).resetChat(-1);
         var4.routeTypes[0] = this.movementType;
         var4.planeIndex = this.area.plane * -78389477;
         ((RenderConfig)var4).actorSlot = var2.id * 151744129;
         var4.options = this.options;
         var4.setPosition(this.area.x * 1526442279 - var2.baseX * -1803587969, this.area.y * 1470369101 - var2.baseY * 1957453421, 1428644699);
         return var4;
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrapWithContext(var5, "bj.aq(" + ')');
      }
   }

   void releaseSlotAll(int var1, int var2, int var3) {
      try {
         Coord.unpackInto(this.area, this.slot * 1784853113, var1, var2, (byte)2);
         this.slot = -671160265;
      } catch (RuntimeException var5) {
         throw ErrorWrapper.wrapWithContext(var5, "bj.al(" + ')');
      }
   }

   void tickAllDelta(int var1, int var2, int var3, int var4, int var5, int var6) {
      try {
         for(int var7 = 0; var7 < this.players.size(); ++var7) {
            if(var6 <= 1176197470) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(var7)).addHealthBar(var1, -1422845267 * client.cycle, var2, var3, var4, var5, -784513243);
         }
      } catch (RuntimeException var8) {
         throw ErrorWrapper.wrapWithContext(var8, "bj.ad(" + ')');
      }
   }

   void sendChatFull(int var1, RenderFlags var2, boolean var3, String var4, byte[] var5, short var6) {
      try {
         boolean var7 = false;
         String var8 = null;

         for(int var9 = 0; var9 < this.players.size(); ++var9) {
            SceneObject var10 = (SceneObject)this.players.get(var9);
            if(null != var10.nameEntry) {
               if(var6 == 16256) {
                  return;
               }

               if(null != var10.appearance) {
                  boolean var11 = false;
                  if(var2.visible) {
                     if(var6 == 16256) {
                        return;
                     }

                     if(ClientUtil.isIgnoredStatic(ClientContext.slotReader, var10.nameEntry, 1591772425)) {
                        if(var6 == 16256) {
                           return;
                        }

                        var11 = true;
                     }
                  }

                  if(!var11) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     if(client.chatMuteMode * -2054334095 == 0) {
                        if(var6 == 16256) {
                           return;
                        }

                        if(!var10.invisible) {
                           var7 = true;
                           var8 = var10.nameEntry.getDisplayName((byte)87);
                           var10.overheadText = var4.trim();
                           ((RenderConfig)var10).setActionFrame(-1);
                           ((RenderConfig)var10).textColor = -759460995 * (var1 >> 8);
                           ((RenderConfig)var10).idleTick = (var1 & 255) * 529927187;
                           ((RenderConfig)var10).chatColor = -2063799438;
                           ((RenderConfig)var10).decodedText = ScrambleStream.decodeBytes(var5, 1586986119);
                           ((RenderConfig)var10).textFlag = var3;
                           boolean var12;
                           if(Players.local != var10) {
                              if(var6 == 16256) {
                                 throw new IllegalStateException();
                              }

                              if(var2.enabled) {
                                 if(var6 == 16256) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.filterText.isEmpty()) {
                                    if(var6 == 16256) {
                                       throw new IllegalStateException();
                                    }

                                    if(var4.toLowerCase().indexOf(client.filterTextLower) == -1) {
                                       if(var6 == 16256) {
                                          throw new IllegalStateException();
                                       }

                                       var12 = true;
                                    } else {
                                       var12 = false;
                                    }
                                 } else {
                                    var12 = false;
                                 }
                              } else {
                                 var12 = false;
                              }
                           } else {
                              var12 = false;
                           }

                           ((RenderConfig)var10).chatFlag = var12;
                        }
                     }
                  }
               }
            }
         }

         if(var7) {
            if(var6 == 16256) {
               throw new IllegalStateException();
            }

            if(null != var8) {
               if(var6 == 16256) {
                  throw new IllegalStateException();
               }

               int var15;
               if(var2.enabled) {
                  if(var6 == 16256) {
                     throw new IllegalStateException();
                  }

                  int var13;
                  if(var3) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     var13 = 91;
                  } else {
                     var13 = 1;
                  }

                  var15 = var13;
               } else {
                  int var16;
                  if(var3) {
                     if(var6 == 16256) {
                        throw new IllegalStateException();
                     }

                     var16 = 90;
                  } else {
                     var16 = 2;
                  }

                  var15 = var16;
               }

               if(-1172079231 * var2.order != -1) {
                  VarStore.sendVarcMessage(var15, ChatLineEntry.getPrefix(var2.order * -1172079231, 197223361) + var8, var4, 1234601879);
               } else {
                  VarStore.sendVarcMessage(var15, var8, var4, 1234601879);
               }
            }
         }

      } catch (RuntimeException var17) {
         throw ErrorWrapper.wrapWithContext(var17, "bj.ah(" + ')');
      }
   }

   void notifyAllArgs(int var1, int var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(var3), var1, var2, -1492584916);
      }

   }

   void clearArray() {
      this.players.clear();
   }

   void notifyAllSimple(int var1, int var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(var3), var1, var2, -1492584916);
      }

   }

   public static void setOptionsStatic(PlayerList var0, String[] var1) {
      if(var0 == null) {
         var0.hasNoSlot();
      }

      var0.options = (String[])((String[])Arrays.copyOf(var1, var1.length));

      for(int var2 = 0; var2 < var0.players.size(); ++var2) {
         ((SceneObject)var0.players.get(var2)).options = (String[])((String[])Arrays.copyOf(var1, var1.length));
      }

   }

   /**
    * var6 must be 0 while the list is non-empty.
    */
   void applyDeltaFlags(int var1, int var2, int var3, int var4, int var5, byte var6) {
      try {
         for(int var7 = 0; var7 < this.players.size(); ++var7) {
            if(var6 != 0) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(var7)).addHealthBar(var1, var2, var3, var4, -1422845267 * client.cycle, var5, 2147299123);
         }
      } catch (RuntimeException var8) {
         throw ErrorWrapper.wrapWithContext(var8, "bj.ay(" + ')');
      }
   }

   // -- the names EntitySyncReader uses for the members above

   static void resetState(PlayerList var0, byte var1) {
      clearPlayerList(var0, var1);
   }

   /**
    * True while the player is in view: its slot is unset, and area holds its position.
    */
   boolean isActive(int var1) {
      return this.isSlotUnset2(var1);
   }

   void setLocation(int var1, int var2) {
      this.resetState(var1, var2);
   }

   static void placeAt(PlayerList var0, int var1, int var2, int var3) {
      releaseAll(var0, var1, var2, var3);
   }

   static void setPlane(PlayerList var0, int var1, int var2) {
      setAreaStartStatic(var0, var1, var2);
   }

   int getPlane(int var1) {
      return this.getAreaStart(var1);
   }

   void markRemoved(int var1) {
      this.setSlot(var1);
   }

   void onRemoved(byte var1) {
      this.clearList(var1);
   }

   void addSceneObject(SceneObject var1, byte var2) {
      this.addPlayer(var1, var2);
   }

   void removeSceneObject(SceneObject var1, byte var2) {
      this.removePlayer(var1, var2);
   }

   static SceneObject createSceneObject(PlayerList var0, int var1, Actor var2, int var3) {
      return createPlayerFrom(var0, var1, var2, var3);
   }

   void applyMovementType(Direction2 var1, int var2) {
      this.routePlayers(var1, var2);
   }

   void setSequence(int var1, int var2, int var3) {
      this.applyPlayerMove(var1, var2, var3);
   }

   static void setChatMessage(PlayerList var0, int var1, RenderFlags var2, boolean var3, String var4, byte[] var5, short var6) {
      sendChatStatic(var0, var1, var2, var3, var4, var5, var6);
   }

   void setSpotEffect(int var1, int var2) {
      this.setTicks(var1, var2);
   }

   void setTimedEffect(int var1, int var2, byte var3, int var4, byte var5, byte var6, byte var7) {
      this.setColors(var1, var2, var3, (byte)var4, var5, var6, var7);
   }

   void decodeAppearance(PacketBuffer var1, int var2) {
      this.setViewportChecked(var1, var2);
   }

   static void addSpotAnimation(PlayerList var0, int var1, int var2, int var3, int var4, int var5) {
      notifyStatic(var0, var1, var2, var3, var4, var5);
   }

   void setActions(String[] var1, byte var2) {
      this.setOptions(var1, var2);
   }

   static void addHitsplat(PlayerList var0, int var1, int var2, int var3, int var4, int var5, byte var6) {
      setFlagsStatic(var0, var1, var2, var3, var4, var5, var6);
   }

   static void updateHealthBar(PlayerList var0, int var1, int var2, int var3, int var4, int var5, int var6) {
      tickPlayers(var0, var1, var2, var3, var4, var5, var6);
   }

   /**
    * Takes health bar var1 away from every player.
    */
   void removeHealthBar(int var1, byte var2) {
      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ((RenderConfig)this.players.get(var3)).healthBars.remove(var1);
      }

   }

   void setOverheadText(String var1, int var2) {
      this.sendChatLine(var1, var2);
   }

   /**
    * Makes every player face the figure var1 (65535 for none), as RenderConfig.targetIndex holds it.
    */
   void setTargetIndex(int var1, int var2) {
      if(var1 == 65535) {
         var1 = -1;
      }

      for(int var3 = 0; var3 < this.players.size(); ++var3) {
         ((RenderConfig)this.players.get(var3)).targetIndex = var1 * -1963438499;
      }

   }

   void setExactMove(byte var1, int var2, int var3, byte var4, int var5, int var6, int var7, int var8) {
      this.placePlayers(var1, var2, var3, var4, var5, var6, var7, var8);
   }
}
