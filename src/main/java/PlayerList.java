/*
 * Keeps one player's synchronised state and passes updates on to the scene objects in players. The
 * position is held in one of two forms. setSlot, refreshSlot and markRemoved pack area into slot,
 * and the release methods rebuild area from slot plus an offset and then store the unset marker,
 * which isSlotUnset2 and isActive test. Setters such as setViewport, setOptions, setTicks and
 * setSpawnTick store their value on the list and then copy it onto each existing object, and
 * createPlayer and its variants read those stored fields, so a value set before an object is made
 * still reaches it. Many operations come as an instance method, a static form taking the list, and
 * a guarded form whose guard must hold a given value or the loop returns or throws; the block at
 * the end maps the names EntitySyncReader calls onto these. addPlayer and removePlayer also post
 * RuneLite spawn and despawn events, while the raw add, remove and clear methods do not.
 */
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
   /**
    * Packed region of the player while it is out of view, stored through its write factor. The
    * release methods overwrite it with -671160265, the value reset(-1) would store, and
    * isSlotUnset2 compares its read value with -1 to tell which position form is current.
    */
   int slot;
   /**
    * Position while in view, with x, y and plane each stored through its own factor. setSlot packs
    * it into slot, and the release methods rebuild it from slot, so area goes stale once the
    * player has left view until the next release.
    */
   Coord area;
   /**
    * Set back to 0 by every reset method and by nothing else shown here.
    */
   byte updateFlags;
   /**
    * Reset to FORWARD and copied into routeTypes[0] of each object built from this list. Changing
    * it later does not reach objects already built.
    */
   MovementType movementType;
   /**
    * Scene objects that show this player, held in a raw ArrayList and cast to SceneObject or
    * RenderConfig on each read. Every fan-out loop walks it by index, and duplicates are allowed
    * because ArrayList.add does not check for them.
    */
   final ArrayList players = new ArrayList(1);
   /**
    * Starts as three empty strings from the constructor. The setOptions family replaces it with a
    * fresh copy, and createPlayer hands this same array to new objects.
    */
   String[] options;
   /**
    * Last appearance buffer received. createPlayer and its variants apply it to new objects, and
    * the reset and clear methods set it to null so later objects are built without one.
    */
   PacketBuffer viewport;
   /**
    * Written by the setSpawnTick family and read by createPlayerInstance for spawnDelay. Every
    * reset restores the same starting value the constructor writes.
    */
   int spawnTick;
   /**
    * Compared with client.localPlayerIndex, each through its own factor, to decide whether this
    * list belongs to the local player. That choice decides chat-box output for untagged lines and
    * the forced direct placement in routePlayersEx.
    */
   int playerIndex;
   /**
    * Tick copied into baseTick of new objects and pushed to existing ones by the setTicks family.
    * The reset methods restore the constructor's value.
    */
   int baseTick;
   public static final int INITIAL_CAPACITY = 18;
   static final int SIXTY_SIX = 66;
   /**
    * Copied into idleTick of objects made by createPlayer and createPlayerFrom. Each reset and the
    * constructor set it to 0.
    */
   int spawnFlags;
   static int counter;

   /**
    * Posts the spawn event before storing the object, so the event is queued even if the add then
    * fails. Adding the same object twice stores it twice, and removePlayer then takes out only one
    * copy.
    */
   void addPlayer(SceneObject player, byte guard) {
      notifySpawned(player);

      try {
         this.players.add(player);
      } catch (RuntimeException e) {
         // The RuntimeException is rethrown as whatever ErrorWrapper.wrapWithContext returns,
         // labelled with this method's context string. The same catch pattern closes every wrapped
         // method in this class.
         throw ErrorWrapper.wrapWithContext(e, "bj.at(" + ')');
      }
   }

   /**
    * The despawn event is posted at once through post, before removal. ArrayList.remove(Object)
    * drops only the first equal element and leaves the list unchanged when the object is absent,
    * though the event has already gone out in that case.
    */
   void removePlayer(SceneObject player, byte guard) {
      notifyDespawned(player);

      try {
         this.players.remove(player);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ac(" + ')');
      }
   }

   /**
    * Builds a detached object from the list's stored state without adding it to players, so later
    * fan-out calls reach it only after addPlayer or a raw add. The viewport is applied only when
    * one is stored, and options is shared with the list rather than copied.
    */
   SceneObject createPlayer(int index, Actor actor) {
      SceneObject player = new SceneObject(index);
      if(this.viewport != null) {
         player.applyViewport(this.viewport, 1737422268);
      }

      // idleTick comes from spawnFlags here, while createPlayerInstance fills spawnDelay from
      // spawnTick instead.
      player.idleTick = this.spawnFlags * -383314073;
      player.baseTick = this.baseTick * -577713617;
      // Only the first route slot is filled, with the stored movement type.
      player.routeTypes[0] = this.movementType;
      player.plane = this.area.plane * -78389477;
      player.actorIndex = actor.id * 151744129;
      player.options = this.options;
      // The start position is the area position minus the actor's base, with each value read
      // through its factor. For example, a read area x of 3200 and an actor baseX of 3136 give
      // local x 64, and the same subtraction gives y.
      player.setPosition(this.area.x * 1526442279 - actor.baseX * -1803587969, this.area.y * 1470369101 - actor.baseY * 1957453421, 515397679);
      return player;
   }

   /**
    * Packs the current area into slot through Coord.packedChunkAt and stores it through the write
    * factor. area itself is left as it was, and a failure such as a null area is wrapped.
    */
   void setSlot(int guard) {
      try {
         this.slot = this.area.packedChunkAt(-1252148852) * 671160265;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.as(" + ')');
      }
   }

   /**
    * Returns the plane of area, read through its factor.
    */
   int getAreaStart(int guard) {
      try {
         return -1110557383 * this.area.plane;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.au(" + ')');
      }
   }

   /**
    * Adds without posting a spawn event, unlike addPlayer. appendPlayer, addPlayerRaw and
    * addPlayerAlt share this body.
    */
   void appendPlayer(SceneObject player) {
      this.players.add(player);
   }

   /**
    * Prepares the list for a new slot value. Ticks and flags go back to their constructor values,
    * the movement type to FORWARD and the viewport to null, while players, options, area and
    * playerIndex are kept. resetState, resetSlot and resetStatic make the same assignments.
    */
   void reset(int slot) {
      this.slot = slot * 671160265;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.updateFlags = 0;
      this.movementType = MovementType.FORWARD;
      this.viewport = null;
   }

   /**
    * Same packing as setSlot, without the exception wrapper.
    */
   void refreshSlot() {
      this.slot = this.area.packedChunkAt(-1106128390) * 671160265;
   }

   /**
    * Stores the tick for players created later, pushes it to every current player, and then lets
    * refreshBase recompute from it. guard must exceed -1726008588 while the list is non-empty.
    */
   void setTicks(int tick, int guard) {
      try {
         // The list's copy is written before the loop. Objects built afterwards therefore get the
         // new tick even if the guard check throws partway through and leaves some existing
         // objects unchanged.
         this.baseTick = tick * 705276211;

         for(int i = 0; i < this.players.size(); ++i) {
            if(guard <= -1726008588) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(i)).baseTick = tick * -1963438499;
            ((RenderConfig)this.players.get(i)).refreshBase(-1);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ar(" + ')');
      }
   }

   /**
    * Follows the same rules as sendMessageAlt and also calls resetChat on each player. When guard
    * is -291557275, a '~' line returns before any player is touched, and any other line throws
    * IllegalStateException as soon as the list is non-empty.
    */
   void sendChatLine(String text, int guard) {
      try {
         // charAt(0) throws on an empty text, and the catch below wraps that exception.
         boolean hasTilde = text.charAt(0) == '~';
         if(hasTilde) {
            if(guard == -291557275) {
               return;
            }

            text = text.substring(1);
         }

         // After the loop this holds only the last object's nameEntry. An empty list, or a last
         // object without a name, leaves it null, and then no chat-box message is sent.
         ScriptRequest nameEntry = null;

         for(int i = 0; i < this.players.size(); ++i) {
            if(guard == -291557275) {
               throw new IllegalStateException();
            }

            SceneObject player = (SceneObject)this.players.get(i);
            // Clearing the flag, colour and effect makes the line plain overhead text. chatTimer
            // gets the same starting value the chat methods use.
            player.chatFlag = false;
            player.chatColor = 0;
            player.chatEffect = 0;
            player.chatTimer = -2063799438;
            player.overheadText = text;
            ((RenderConfig)player).resetChat(-1);
            nameEntry = player.nameEntry;
         }

         if(nameEntry == null) {
            return;
         }

         if(!hasTilde) {
            if(guard == -291557275) {
               throw new IllegalStateException();
            }

            // A line without '~' reaches the chat box only when the local player index equals this
            // list's player index.
            if(-968136727 * client.localPlayerIndex != -48116131 * this.playerIndex) {
               return;
            }

            if(guard == -291557275) {
               throw new IllegalStateException();
            }
         }

         // These lines go out as message type 2, with the last object's name and the text after
         // any '~' has been stripped.
         VarStore.sendVarcMessage(2, nameEntry.getName((byte)56), text, 1234601879);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ae(" + ')');
      }
   }

   /**
    * For each object this finds the area position relative to its actor, adds the start and end
    * offsets, stores the cycle range and direction, clears moveStep, places the object at the end
    * point and copies the plane.
    */
   public static void shiftPlayers(PlayerList list, int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction) {
      if(list == null) {
         list.clearSet();
      }

      for(int i = 0; i < list.players.size(); ++i) {
         SceneObject player = (SceneObject)list.players.get(i);
         Actor actor = player.getActor((byte)54);
         int localX = 936901729 * list.area.x - -943302922 * actor.baseX;
         int localY = list.area.y * 1470369101 - actor.baseY * 1957453421;
         player.startX = (startX + localX) * -1608586979;
         player.startY = (startY + localY) * 76919667;
         player.endX = (localX + endX) * 597397919;
         player.endY = (localY + endY) * 1825916225;
         player.startCycle = -1916523787 * startCycle;
         player.endCycle = 2091899381 * endCycle;
         player.moveDirection = 1353025925 * direction;
         player.moveStep = 0;
         // The object is put at the end point at once. The start point and cycle range stored
         // above describe the move that leads there.
         player.placeAt(player.endX * 1555094491, -1261495719 * player.endY, 1734074381);
         player.plane = -78389477 * list.area.plane;
      }

   }

   /**
    * Moves each object to the area position, either directly or along a route from its actor.
    * Direct placement is chosen when type is REVERSE, or when the combined test on the actor
    * index, the player index, the world mode and the tile bounds forces it.
    */
   void routeAll(MovementType type) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)125);
         int localX = this.area.x * 1663037535 - actor.baseX * -1803587969;
         int localY = this.area.y * 1470369101 - 1957453421 * actor.baseY;
         MovementType routeType = type;
         int min = 1536;
         int max = 11776;
         if(-1 == actor.id * 326652964 && 1446608020 * this.playerIndex == -1530173422 * client.currentPlane && WorldSettings.mode == WorldMode.STANDARD && (player.tileX * 303437413 < 547065566 || player.tileY * -432382290 < 23479942 || 303437413 * player.tileX >= max || player.tileY * 1698071996 >= max)) {
            routeType = MovementType.REVERSE;
         }

         player.plane = this.area.plane * -63810926;
         // REVERSE, whether passed in or forced above, means a direct setPosition, and any other
         // type goes through routeTo from the actor.
         if(MovementType.REVERSE == routeType) {
            player.setPosition(localX, localY, 1910653274);
         } else {
            player.routeTo(actor, localX, localY, routeType, (short)6803);
         }
      }

   }

   /**
    * Stores the buffer for objects built later and applies it to each current object. A null
    * buffer is stored as null and still handed to applyViewport on each object.
    */
   void setViewport(PacketBuffer viewport) {
      this.viewport = viewport;

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
      }

   }

   /**
    * With a non-empty list, guard must exceed 7. Otherwise the method returns on the first pass and
    * no player gets the tick.
    */
   void applyAll(int tick, byte guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard <= 7) {
               return;
            }

            // Each object gets the tick through the static RenderConfig.applyTick helper, one at a
            // time in list order.
            RenderConfig.applyTick((RenderConfig)this.players.get(i), tick, -1946793930);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ag(" + ')');
      }
   }

   /**
    * Every player's spawnTick is set. Only players whose pathLength is 0 also get idleTick reset
    * and their animation restarted, so moving players keep their current idle timing. guard must
    * not be 1699017979 while the list is non-empty.
    */
   void setSpawnTick(int tick, int guard) {
      try {
         // The list keeps the tick so objects built later can use it, and each current object gets
         // it below through its own factor.
         this.spawnTick = tick * 1115236363;

         for(int i = 0; i < this.players.size(); ++i) {
            if(guard == 1699017979) {
               throw new IllegalStateException();
            }

            SceneObject player = (SceneObject)this.players.get(i);
            player.spawnTick = this.spawnTick * 345426979;
            if(0 == player.pathLength * -986510815) {
               if(guard == 1699017979) {
                  throw new IllegalStateException();
               }

               player.idleTick = this.spawnTick * -1314072869;
               RenderConfig.resetAnimation(player, 643444987);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.av(" + ')');
      }
   }

   /**
    * Works like placeAll2. guard must not be -1566442920 while the list is non-empty, and a throw
    * leaves the players handled so far already placed.
    */
   void placePlayers(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction, int guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard == -1566442920) {
               throw new IllegalStateException();
            }

            SceneObject player = (SceneObject)this.players.get(i);
            Actor actor = player.getActor((byte)15);
            int localX = this.area.x * 1526442279 - actor.baseX * -1803587969;
            int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
            player.startX = (startX + localX) * -1608586979;
            player.startY = (startY + localY) * 76919667;
            player.endX = (localX + endX) * -343707267;
            player.endY = (localY + endY) * 1915653609;
            player.startCycle = -1916523787 * startCycle;
            player.endCycle = 2091899381 * endCycle;
            player.moveDirection = 1353025925 * direction;
            player.moveStep = 0;
            player.placeAt(player.endX * 1285640149, -1261495719 * player.endY, 1936500569);
            player.plane = -78389477 * this.area.plane;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ab(" + ')');
      }
   }

   /**
    * Static form of placeAll2 that takes the list as an argument. Each field uses the same factors
    * as placeAll2.
    */
   public static void placeStatic(PlayerList list, int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction) {
      if(list == null) {
         list.releaseSlotAll(startX, startX, startX);
         return;
      }

      for(int i = 0; i < list.players.size(); ++i) {
         SceneObject player = (SceneObject)list.players.get(i);
         Actor actor = player.getActor((byte)107);
         int localX = 1526442279 * list.area.x - actor.baseX * -1803587969;
         int localY = list.area.y * 1470369101 - actor.baseY * 1957453421;
         player.startX = (startX + localX) * -1608586979;
         player.startY = (startY + localY) * 76919667;
         player.endX = (localX + endX) * -343707267;
         player.endY = (localY + endY) * 1915653609;
         player.startCycle = -1916523787 * startCycle;
         player.endCycle = 2091899381 * endCycle;
         player.moveDirection = 1353025925 * direction;
         player.moveStep = 0;
         player.placeAt(player.endX * 1285640149, -1261495719 * player.endY, 1755426858);
         player.plane = -78389477 * list.area.plane;
      }

   }

   /**
    * With a stored viewport, guard must be -154351301. Unlike createPlayer, this calls refreshBase
    * after setting the ticks.
    */
   public static SceneObject createPlayerFrom(PlayerList list, int index, Actor actor, int guard) {
      if(list == null) {
         return list.createPlayerInstance(index, actor, index);
      } else {
         try {
            SceneObject player = new SceneObject(index);
            if(list.viewport != null) {
               if(guard != -154351301) {
                  throw new IllegalStateException();
               }

               player.applyViewport(list.viewport, 1737422268);
            }

            player.idleTick = list.spawnFlags * -383314073;
            player.baseTick = list.baseTick * -577713617;
            ((RenderConfig)player).refreshBase(-1);
            player.routeTypes[0] = list.movementType;
            player.plane = list.area.plane * -78389477;
            player.actorIndex = actor.id * 151744129;
            player.options = list.options;
            player.setPosition(list.area.x * 1526442279 - actor.baseX * -1803587969, list.area.y * 1470369101 - actor.baseY * 1957453421, 1428644699);
            return player;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "bj.aq(" + ')');
         }
      }
   }

   /**
    * Each player gets its own copy of options, and the list keeps another copy, so later writes to
    * the caller's array or to one player's array change nothing else. A null options throws
    * NullPointerException. guard must be 0 while the list is non-empty.
    */
   void setOptions(String[] options, byte guard) {
      try {
         // The list's copy is taken before the loop, so a guard failure leaves the list updated
         // while the objects keep their old options.
         this.options = Arrays.copyOf(options, options.length);

         for(int i = 0; i < this.players.size(); ++i) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            ((SceneObject)this.players.get(i)).options = Arrays.copyOf(options, options.length);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ax(" + ')');
      }
   }

   /**
    * Writes plane into area through its factor. slot is not repacked, so it shows the new plane
    * only after the next setSlot.
    */
   public static void setAreaStartStatic(PlayerList list, int plane, int guard) {
      if(list == null) {
         list.notifyAllArgs(plane, plane);
         return;
      }

      try {
         list.area.plane = plane * 943169801;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ai(" + ')');
      }
   }

   /**
    * guard must not be 1 while the list is non-empty. The four bytes go to each player's
    * colorPalette in the order given.
    */
   void setColors(int colorStart, int colorEnd, byte hue, byte saturation, byte lightness, byte amount, byte guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            SceneObject player = (SceneObject)this.players.get(i);
            // colorStart and colorEnd are stored through their factors, and the four bytes pass to
            // colorPalette.set unchanged.
            player.colorStart = colorStart * -1115093027;
            player.colorEnd = colorEnd * 2104574365;
            player.colorPalette.set(hue, saturation, lightness, amount);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ak(" + ')');
      }
   }

   /**
    * Forgets the viewport and all objects without posting any despawn event, unlike removePlayer.
    */
   void clearPlayers() {
      this.viewport = null;
      this.players.clear();
   }

   /**
    * Each hit splat is stamped with client.cycle as read during this call.
    */
   void applyEffect(int type, int value, int type2, int value2, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).addHitSplat(type, value, type2, value2, -1422845267 * client.cycle, delay, -132597602);
      }

   }

   /**
    * Empties players but keeps the stored viewport, unlike clearPlayers. dropPlayers, clearSet,
    * clearAllList and clearArray do the same without the wrapper.
    */
   void clearList(byte guard) {
      try {
         this.players.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ap(" + ')');
      }
   }

   /**
    * Same assignments as reset, with failures wrapped.
    */
   void resetState(int slot, int guard) {
      try {
         this.slot = slot * 671160265;
         this.spawnFlags = 0;
         this.spawnTick = -1115236363;
         this.baseTick = -705276211;
         this.updateFlags = 0;
         this.movementType = MovementType.FORWARD;
         this.viewport = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.aw(" + ')');
      }
   }

   void dropPlayers() {
      this.players.clear();
   }

   void addPlayerRaw(SceneObject player) {
      this.players.add(player);
   }

   /**
    * Same assignments as reset.
    */
   void resetSlot(int slot) {
      this.slot = slot * 671160265;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.updateFlags = 0;
      this.movementType = MovementType.FORWARD;
      this.viewport = null;
   }

   /**
    * Removes without a despawn event. An absent object leaves the list unchanged.
    */
   void removeRaw(SceneObject player) {
      this.players.remove(player);
   }

   /**
    * Placement steps as in placeAll2, but several fields go through their own factors here.
    */
   void placeBy(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)98);
         int localX = this.area.x * 1526442279 - actor.baseX * 1298075056;
         int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
         player.startX = (startX + localX) * -1608586979;
         player.startY = (startY + localY) * 76919667;
         player.endX = (localX + endX) * -343707267;
         player.endY = (localY + endY) * 1915653609;
         player.startCycle = -1916523787 * startCycle;
         player.endCycle = 1380429345 * endCycle;
         player.moveDirection = 1986819564 * direction;
         player.moveStep = 0;
         player.placeAt(player.endX * -858913209, -1261495719 * player.endY, 2108379222);
         player.plane = -78389477 * this.area.plane;
      }

   }

   void clearSet() {
      this.players.clear();
   }

   /**
    * Starts sequence id with the given delay on every object through ItemTypeRecord.playSequence.
    * notifyPlayers, notifyAllPlayers, notifyAllArgs, notifyAllSimple and flushAll run the same
    * loop.
    */
   void fireAll(int id, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
      }

   }

   /**
    * Passes the spot animation values slot, id, height and delay to every object through
    * setSpotAnim.
    */
   public static void updateAll(PlayerList list, int slot, int id, int height, int delay) {
      if(list == null) {
         list.stepAll(slot);
      }

      for(int i = 0; i < list.players.size(); ++i) {
         ((RenderConfig)list.players.get(i)).setSpotAnim(slot, id, height, delay, -1357747369);
      }

   }

   void removeFromList(SceneObject player) {
      this.players.remove(player);
   }

   // Combines the four components with the factor 31, computed in float and truncated once.
   public static int hashOf(Matrix matrix) {
      if(matrix == null) {
         matrix.reset();
      }

      // Unrolled, the result is ((31*(31*(31 + x) + y) + z)*31 + w). For x = 1 and y = z = w = 0
      // that gives 32*31*31*31 = 953312.
      byte factor = 31;
      return (int)(((float)factor * ((float)factor * (1.0F * (float)factor + matrix.x) + matrix.y) + matrix.z) * (float)factor + matrix.w);
   }

   /**
    * True when slot, read through its factor, equals -1.
    */
   boolean isSlotUnset() {
      return 1784853113 * this.slot == -1;
   }

   /**
    * Makes the same decision as routePlayersEx, spelled out step by step. guard must be
    * -1349422484. Otherwise the method returns or throws at the first player whose actor index
    * reads -1, and players handled earlier in the loop stay moved.
    */
   void routePlayers(MovementType type, int guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            SceneObject player = (SceneObject)this.players.get(i);
            Actor actor = player.getActor((byte)48);
            int localX = this.area.x * 1526442279 - actor.baseX * -1803587969;
            int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
            MovementType routeType = type;
            int min = 1536;
            int max = 11776;
            // Only objects whose actor index reads -1 are tested further, and the rest keep the
            // type passed in.
            if(-1 == actor.id * 542989475) {
               if(guard != -1349422484) {
                  return;
               }

               // The tile bounds apply only to the local player's list in STANDARD mode.
               if(-48116131 * this.playerIndex == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD) {
                  if(guard != -1349422484) {
                     throw new IllegalStateException();
                  }

                  // Each failed bound sets REVERSE: tileX below min, tileY below min, tileX at or
                  // above max, or tileY at or above max. For example, tileX 1600 and tileY 11800
                  // pass the first three checks and fail the last.
                  if(player.tileX * 303437413 >= min) {
                     if(guard != -1349422484) {
                        throw new IllegalStateException();
                     }

                     if(player.tileY * -1160761169 >= min) {
                        if(guard != -1349422484) {
                           return;
                        }

                        if(player.tileX * 303437413 < max) {
                           if(player.tileY * -1160761169 >= max) {
                              if(guard != -1349422484) {
                                 throw new IllegalStateException();
                              }

                              routeType = MovementType.REVERSE;
                           }
                        } else {
                           routeType = MovementType.REVERSE;
                        }
                     } else {
                        routeType = MovementType.REVERSE;
                     }
                  } else {
                     routeType = MovementType.REVERSE;
                  }
               }
            }

            // The plane is written for both branches before the object moves.
            player.plane = this.area.plane * -78389477;
            if(MovementType.REVERSE == routeType) {
               if(guard != -1349422484) {
                  throw new IllegalStateException();
               }

               player.setPosition(localX, localY, 1848927372);
            } else {
               player.routeTo(actor, localX, localY, routeType, (short)6803);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.aa(" + ')');
      }
   }

   /**
    * True when slot, read through this method's factor, equals -1.
    */
   boolean hasNoSlot() {
      return 2011308291 * this.slot == -1;
   }

   /**
    * Static form of refreshSlot: area is packed into slot.
    */
   public static void refreshSlotStatic(PlayerList list) {
      if(list == null) {
         list.clearSet();
      }

      list.slot = list.area.packedChunkAt(-1147733800) * 671160265;
   }

   void addPlayerAlt(SceneObject player) {
      this.players.add(player);
   }

   /**
    * Static form of clearPlayers, wrapped. The viewport and all objects are dropped without
    * despawn events.
    */
   public static void clearPlayerList(PlayerList list, byte guard) {
      if(list == null) {
         list.clearAllFields(guard);
         return;
      }

      try {
         list.viewport = null;
         list.players.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.af(" + ')');
      }
   }

   /**
    * Rebuilds area from the packed slot plus the offsets through Coord.unpackInto, then marks the
    * slot unset. The unpack has to come first because it reads slot.
    */
   void releaseSlot(int offsetX, int offsetY) {
      Coord.unpackInto(this.area, 1784853113 * this.slot, offsetX, offsetY, (byte)2);
      this.slot = -671160265;
   }

   /**
    * The list starts with three empty option strings, so options is not null before any setOptions
    * call. The player index comes from index through its factor.
    */
   PlayerList(int index) {
      this.slot = 0;
      this.area = new Coord();
      // new String[3] holds nulls, which the loop below replaces with empty strings.
      this.options = new String[3];
      // The index-derived assignment below replaces this value.
      this.playerIndex = 245795339;
      this.spawnFlags = 0;
      this.spawnTick = -1115236363;
      this.baseTick = -705276211;
      this.playerIndex = -245795339 * index;

      for(int i = 0; i < 3; ++i) {
         this.options[i] = "";
      }

   }

   /**
    * Writes the plane of area, as setAreaStartStatic does without its wrapper.
    */
   void setAreaStartX(int plane) {
      this.area.plane = plane * 943169801;
   }

   /**
    * guard must exceed 1176197470 while the list is non-empty.
    */
   public static void tickPlayers(PlayerList list, int id, int duration, int delay, int startWidth, int endWidth, int guard) {
      if(list == null) {
         list.tickAllDelta(id, id, id, id, id, id);
      }

      try {
         // Each health bar is stamped with client.cycle as read on its own loop pass.
         for(int i = 0; i < list.players.size(); ++i) {
            if(guard <= 1176197470) {
               throw new IllegalStateException();
            }

            ((RenderConfig)list.players.get(i)).addHealthBar(id, -1422845267 * client.cycle, duration, delay, startWidth, endWidth, -784513243);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ad(" + ')');
      }
   }

   /**
    * Same shape as routeAll, with its own factors, and the tiles are checked against 1536 and
    * 11776 written in the test itself.
    */
   void routePlayersByTile(MovementType type) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)122);
         int localX = this.area.x * 64421011 - actor.baseX * 248125660;
         int localY = this.area.y * 1470369101 - actor.baseY * 360510489;
         MovementType routeType = type;
         int min = -991819222;
         int max = -332843586;
         if(-1 == actor.id * -1096771472 && -1597780318 * this.playerIndex == -444282446 * client.currentPlane && WorldSettings.mode == WorldMode.STANDARD && (player.tileX * -846424904 < 1536 || player.tileY * -193482964 < 1536 || 303437413 * player.tileX >= 11776 || player.tileY * -973776425 >= 11776)) {
            routeType = MovementType.REVERSE;
         }

         player.plane = this.area.plane * -991975860;
         if(MovementType.REVERSE == routeType) {
            player.setPosition(localX, localY, 1467698145);
         } else {
            player.routeTo(actor, localX, localY, routeType, (short)6803);
         }
      }

   }

   /**
    * Static form of the routing loop. REVERSE means direct placement, as in routePlayersEx.
    */
   public static void routeStatic(PlayerList list, MovementType type) {
      if(list == null) {
         list.routePlayersEx(type);
         return;
      }

      for(int i = 0; i < list.players.size(); ++i) {
         SceneObject player = (SceneObject)list.players.get(i);
         Actor actor = player.getActor((byte)13);
         int localX = list.area.x * 633628468 - actor.baseX * 102046433;
         int localY = list.area.y * 1470369101 - actor.baseY * 1957453421;
         MovementType routeType = type;
         int min = 1536;
         int max = 113781636;
         if(-1 == actor.id * 542989475 && -48116131 * list.playerIndex == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD && (player.tileX * 303437413 < -1069247991 || player.tileY * 1531322371 < 998111420 || 303437413 * player.tileX >= 11776 || player.tileY * -1160761169 >= -1961831419)) {
            routeType = MovementType.REVERSE;
         }

         player.plane = list.area.plane * -78389477;
         if(MovementType.REVERSE == routeType) {
            player.setPosition(localX, localY, 685517503);
         } else {
            player.routeTo(actor, localX, localY, routeType, (short)6803);
         }
      }

   }

   /**
    * Guarded form of fireAll. With a non-empty list the guard must exceed -1339249325, and a throw
    * leaves earlier objects already started.
    */
   void applyPlayerMove(int id, int delay, int guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard <= -1339249325) {
               throw new IllegalStateException();
            }

            ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.an(" + ')');
      }
   }

   /**
    * Static form of setColorsAll: each object gets the colour range and palette bytes.
    */
   public static void setPlayerColors(PlayerList list, int colorStart, int colorEnd, byte hue, byte saturation, byte lightness, byte amount) {
      if(list == null) {
         list.releaseSlotAll(colorStart, colorStart, colorStart);
         return;
      }

      for(int i = 0; i < list.players.size(); ++i) {
         SceneObject player = (SceneObject)list.players.get(i);
         player.colorStart = colorStart * -1115093027;
         player.colorEnd = colorEnd * 2104574365;
         player.colorPalette.set(hue, saturation, lightness, amount);
      }

   }

   /**
    * Moves every player toward the area position, measured relative to its actor. A player is
    * placed directly instead of routed when four things hold: its actor's index reads -1, this
    * list is the local player's, the world mode is STANDARD, and the player's local x or y
    * lies outside 1536 ≤ value < 11776. For example, a localX of 1000 is below 1536 and forces
    * REVERSE.
    */
   void routePlayersEx(MovementType type) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)63);
         int localX = this.area.x * 1526442279 - actor.baseX * -1803587969;
         int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
         MovementType routeType = type;
         int min = 1536;
         int max = 11776;
         if(-1 == actor.id * 542989475 && -48116131 * this.playerIndex == -968136727 * client.localPlayerIndex && WorldSettings.mode == WorldMode.STANDARD && (player.tileX * 303437413 < min || player.tileY * -1160761169 < min || 303437413 * player.tileX >= max || player.tileY * -1160761169 >= max)) {
            routeType = MovementType.REVERSE;
         }

         // The plane is written for both branches before the object moves.
         player.plane = this.area.plane * -78389477;
         if(MovementType.REVERSE == routeType) {
            player.setPosition(localX, localY, 496140859);
         } else {
            player.routeTo(actor, localX, localY, routeType, (short)6803);
         }
      }

   }

   /**
    * Same as setViewport.
    */
   void setViewport2(PacketBuffer viewport) {
      this.viewport = viewport;

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
      }

   }

   /**
    * Same steps as sendMessageAlt.
    */
   void sendMessage(String text) {
      boolean hasTilde = text.charAt(0) == 126;
      if(hasTilde) {
         text = text.substring(1);
      }

      ScriptRequest nameEntry = null;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.chatFlag = false;
         player.chatColor = 0;
         player.chatEffect = 0;
         player.chatTimer = -2063799438;
         player.overheadText = text;
         nameEntry = player.nameEntry;
      }

      if(nameEntry == null) {
         return;
      }

      if(hasTilde || -968136727 * client.localPlayerIndex == -48116131 * this.playerIndex) {
         VarStore.sendVarcMessage(2, nameEntry.getName((byte)69), text, 1234601879);
      }

   }

   /**
    * Static form of releaseSlot: it unpacks slot into area, then stores the unset marker.
    */
   public static void releaseStatic(PlayerList list, int offsetX, int offsetY) {
      Coord.unpackInto(list.area, 1784853113 * list.slot, offsetX, offsetY, (byte)2);
      list.slot = -671160265;
   }

   /**
    * Same as setViewport.
    */
   void setViewport3(PacketBuffer viewport) {
      this.viewport = viewport;

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
      }

   }

   /**
    * Same as setViewport.
    */
   void setViewport4(PacketBuffer viewport) {
      this.viewport = viewport;

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
      }

   }

   public static void flushAll(PlayerList list, int id, int delay) {
      if(list == null) {
         list.dropPlayers();
         return;
      }

      for(int i = 0; i < list.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)list.players.get(i), id, delay, -1492584916);
      }

   }

   /**
    * Same as setViewport.
    */
   void setViewport5(PacketBuffer viewport) {
      this.viewport = viewport;

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
      }

   }

   /**
    * Same as releaseSlot.
    */
   void releaseSlotInst(int offsetX, int offsetY) {
      Coord.unpackInto(this.area, 1784853113 * this.slot, offsetX, offsetY, (byte)2);
      this.slot = -671160265;
   }

   void notifyPlayers(int id, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
      }

   }

   /**
    * Hit-splat loop like applyEffect. With a non-empty list the guard must be 0, or
    * IllegalStateException is thrown and wrapped, leaving earlier objects already changed.
    */
   public static void setFlagsStatic(PlayerList list, int type, int value, int type2, int value2, int delay, byte guard) {
      if(list == null) {
         list.applyDeltaFlags(type, type, type, type, type, guard);
         return;
      }

      try {
         for(int i = 0; i < list.players.size(); ++i) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            ((RenderConfig)list.players.get(i)).addHitSplat(type, value, type2, value2, -1422845267 * client.cycle, delay, 2147299123);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ay(" + ')');
      }
   }

   void notifyAllPlayers(int id, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
      }

   }

   /**
    * Same selection and message rules as sendChat2.
    */
   void sendChat(int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes) {
      boolean found = false;
      String name = null;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         if(null != player.nameEntry && null != player.appearance) {
            boolean ignored = false;
            if(type.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, player.nameEntry, 1591772425)) {
               ignored = true;
            }

            if(!ignored && (client.chatMuteMode * -2054334095 == 0 && !player.hidden)) {
               found = true;
               name = player.nameEntry.getName((byte)118);
               player.overheadText = text.trim();
               player.chatColor = -759460995 * (settings >> 8);
               player.chatEffect = (settings & 255) * 529927187;
               player.chatTimer = -2063799438;
               player.decodedChat = ScrambleStream.decodeBytes(bytes, 1586986119);
               player.chatFlag = autoChat;
               player.highlighted = Players.local != player && type.visible && !client.highlightText.isEmpty() && text.toLowerCase().indexOf(client.highlightText) == -1;
            }
         }
      }

      if(found && null != name) {
         int messageType;
         if(type.enabled) {
            messageType = autoChat?91:1;
         } else {
            messageType = autoChat?90:2;
         }

         if(-1172079231 * type.order != -1) {
            VarStore.sendVarcMessage(messageType, ChatLineEntry.getPrefix(type.order * -1172079231, 704875979) + name, text, 1234601879);
         } else {
            VarStore.sendVarcMessage(messageType, name, text, 1234601879);
         }
      }

   }

   /**
    * Like setTicks, without the guard and without the refreshBase call on each object.
    */
   void setTicksAll(int tick) {
      this.baseTick = tick * 705276211;

      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).baseTick = tick * -1963438499;
      }

   }

   /**
    * Same as setTicksAll.
    */
   void setTicksAlt(int tick) {
      this.baseTick = tick * 705276211;

      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).baseTick = tick * -1963438499;
      }

   }

   /**
    * A leading '~' (char 126) is stripped and sends the message to the chat box whatever the
    * local player index is. Without it, the message is sent only when client.localPlayerIndex matches
    * this list's player index. An empty text throws from charAt(0).
    */
   void sendMessageAlt(String text) {
      boolean hasTilde = text.charAt(0) == 126;
      if(hasTilde) {
         text = text.substring(1);
      }

      // After the loop this holds only the last object's nameEntry, so an empty list sends
      // nothing.
      ScriptRequest nameEntry = null;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.chatFlag = false;
         player.chatColor = 0;
         player.chatEffect = 0;
         player.chatTimer = -2063799438;
         // Every object shows the stripped text overhead, whether or not a chat-box message
         // follows.
         player.overheadText = text;
         nameEntry = player.nameEntry;
      }

      if(nameEntry == null) {
         return;
      }

      if(hasTilde || -968136727 * client.localPlayerIndex == -48116131 * this.playerIndex) {
         VarStore.sendVarcMessage(2, nameEntry.getName((byte)34), text, 1234601879);
      }

   }

   /**
    * Sent with postDeferred, while notifyDespawned uses post. Both go through the callbacks of
    * ClientHolder.client.
    */
   public void notifySpawned(SceneObject player) {
      ClientHolder.client.getCallbacks().postDeferred(new PlayerSpawned(player));
   }

   void clearAllList() {
      this.players.clear();
   }

   /**
    * Same hit-splat loop as applyEffect.
    */
   void sendPlayerEvents(int type, int value, int type2, int value2, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).addHitSplat(type, value, type2, value2, -1422845267 * client.cycle, delay, -366197691);
      }

   }

   /**
    * Same as applyAll without the guard. stepAll is identical.
    */
   void tickAll(int tick) {
      for(int i = 0; i < this.players.size(); ++i) {
         RenderConfig.applyTick((RenderConfig)this.players.get(i), tick, -1946793930);
      }

   }

   /**
    * Static form of reset on list.
    */
   public static void resetStatic(PlayerList list, int slot) {
      if(list == null) {
         list.placePlayers(slot, slot, slot, slot, slot, slot, slot, slot);
      }

      list.slot = slot * 671160265;
      list.spawnFlags = 0;
      list.spawnTick = -1115236363;
      list.baseTick = -705276211;
      list.updateFlags = 0;
      list.movementType = MovementType.FORWARD;
      list.viewport = null;
   }

   void stepAll(int tick) {
      for(int i = 0; i < this.players.size(); ++i) {
         RenderConfig.applyTick((RenderConfig)this.players.get(i), tick, -1946793930);
      }

   }

   /**
    * Spawn-tick loop like setSpawnTick without the guard, with its own factors on the object
    * fields.
    */
   void setSpawnTickAll(int tick) {
      this.spawnTick = tick * 1115236363;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.spawnTick = this.spawnTick * 1535174292;
         if(0 == player.pathLength * -986510815) {
            player.idleTick = this.spawnTick * 1691196942;
            RenderConfig.resetAnimation(player, 2052010009);
         }
      }

   }

   public void notifyDespawned(SceneObject player) {
      ClientHolder.client.getCallbacks().post(new PlayerDespawned(player));
   }

   /**
    * Same steps and factors as setSpawnTick, without the guard.
    */
   void setSpawnTick2(int tick) {
      this.spawnTick = tick * 1115236363;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.spawnTick = this.spawnTick * 345426979;
         if(0 == player.pathLength * -986510815) {
            player.idleTick = this.spawnTick * -1314072869;
            RenderConfig.resetAnimation(player, 1683483002);
         }
      }

   }

   /**
    * Spawn-tick loop like setSpawnTickAll, with its own factors for spawnTick and pathLength.
    */
   void setSpawnTick3(int tick) {
      this.spawnTick = tick * 1115236363;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.spawnTick = this.spawnTick * 853501674;
         if(0 == player.pathLength * 1862917712) {
            player.idleTick = this.spawnTick * -1314072869;
            RenderConfig.resetAnimation(player, 1856745757);
         }
      }

   }

   /**
    * Puts one overhead chat line on every eligible player, then sends at most one chat-box
    * message. A player is skipped when it has no nameEntry or no appearance, when it is on the
    * ignore list (checked only if type.visible is set), when client.chatMuteMode is non-zero, or
    * when it is hidden. If no player qualifies, nothing is sent.
    */
   void sendChat2(int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes) {
      boolean found = false;
      String name = null;

      // name ends as the last qualifying object's name, so a call sends at most one chat-box
      // message for the whole list.
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         if(null != player.nameEntry && null != player.appearance) {
            boolean ignored = false;
            if(type.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, player.nameEntry, 1591772425)) {
               ignored = true;
            }

            if(!ignored && client.chatMuteMode * -2054334095 == 0 && !player.hidden) {
               found = true;
               name = player.nameEntry.getName((byte)67);
               // Only the overhead copy is trimmed. The chat-box message and the highlight test
               // both use text unchanged.
               player.overheadText = text.trim();
               // The bits above the low byte of settings give the colour and the low byte gives the
               // effect. For example, settings = 0x0203 gives colour 2 and effect 3 before the field
               // factors are applied. The shift is arithmetic, so a negative settings yields a
               // negative colour.
               player.chatColor = -759460995 * (settings >> 8);
               player.chatEffect = (settings & 255) * 529927187;
               player.chatTimer = -2063799438;
               // The raw bytes are decoded once for each qualifying object, not once per call.
               player.decodedChat = ScrambleStream.decodeBytes(bytes, 1586986119);
               player.chatFlag = autoChat;
               // A player is highlighted only if it is not the local player, type.visible is set,
               // highlightText is non-empty, and the lowercased message does not contain
               // highlightText. An empty highlightText never highlights.
               player.highlighted = Players.local != player && type.visible && (!client.highlightText.isEmpty() && text.toLowerCase().indexOf(client.highlightText) == -1);
            }
         }
      }

      if(found && null != name) {
         int messageType;
         // The message type is 91 or 1 when type.enabled is set and 90 or 2 otherwise. The first
         // value of each pair is taken when autoChat is set.
         if(type.enabled) {
            messageType = autoChat?91:1;
         } else {
            messageType = autoChat?90:2;
         }

         // A type.order other than -1 puts the prefix from ChatLineEntry.getPrefix in front of the
         // name, and -1 sends the bare name.
         if(-1172079231 * type.order != -1) {
            VarStore.sendVarcMessage(messageType, ChatLineEntry.getPrefix(type.order * -1172079231, 1348963401) + name, text, 1234601879);
         } else {
            VarStore.sendVarcMessage(messageType, name, text, 1234601879);
         }
      }

   }

   /**
    * Same steps as sendChat2.
    */
   void sendChat3(int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes) {
      boolean found = false;
      String name = null;

      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         if(null != player.nameEntry && null != player.appearance) {
            boolean ignored = false;
            if(type.visible && ClientUtil.isIgnoredStatic(ClientContext.slotReader, player.nameEntry, 1591772425)) {
               ignored = true;
            }

            if(!ignored && (client.chatMuteMode * -2054334095 == 0 && !player.hidden)) {
               found = true;
               name = player.nameEntry.getName((byte)27);
               player.overheadText = text.trim();
               player.chatColor = -759460995 * (settings >> 8);
               player.chatEffect = (settings & 255) * 529927187;
               player.chatTimer = -2063799438;
               player.decodedChat = ScrambleStream.decodeBytes(bytes, 1586986119);
               player.chatFlag = autoChat;
               player.highlighted = Players.local != player && type.visible && !client.highlightText.isEmpty() && text.toLowerCase().indexOf(client.highlightText) == -1;
            }
         }
      }

      if(found && null != name) {
         int messageType;
         if(type.enabled) {
            messageType = autoChat?91:1;
         } else {
            messageType = autoChat?90:2;
         }

         if(-1172079231 * type.order != -1) {
            VarStore.sendVarcMessage(messageType, ChatLineEntry.getPrefix(type.order * -1172079231, -1371308465) + name, text, 1234601879);
         } else {
            VarStore.sendVarcMessage(messageType, name, text, 1234601879);
         }
      }

   }

   /**
    * Returns true only when slot is unset and guard exceeds 1996139868. An unset slot with a
    * smaller guard throws IllegalStateException, which is wrapped below.
    */
   boolean isSlotUnset2(int guard) {
      try {
         boolean unset;
         if(1784853113 * this.slot == -1) {
            if(guard <= 1996139868) {
               throw new IllegalStateException();
            }

            unset = true;
         } else {
            unset = false;
         }

         return unset;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ao(" + ')');
      }
   }

   /**
    * Placement steps as in placeAll2, with its own factors on several fields.
    */
   void placeAll(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)66);
         int localX = 537374523 * this.area.x - actor.baseX * 1590354987;
         int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
         player.startX = (startX + localX) * 1583146738;
         player.startY = (startY + localY) * 1749396513;
         player.endX = (localX + endX) * -343707267;
         player.endY = (localY + endY) * 1915653609;
         player.startCycle = -1730156866 * startCycle;
         player.endCycle = -1655852469 * endCycle;
         player.moveDirection = 1598358897 * direction;
         player.moveStep = 0;
         player.placeAt(player.endX * 316440427, 566704998 * player.endY, 1389196657);
         player.plane = -78389477 * this.area.plane;
      }

   }

   /**
    * Gives every player a straight move from the start offset (startX, startY) to the end offset
    * (endX, endY). Both offsets are added to the area's position measured against the player's
    * actor, and the move runs over cycles startCycle to endCycle, facing direction. For example, an
    * area-relative x of 10 with startX = 2 and endX = 5 gives the player's startX 12 and endX 15
    * before scaling.
    */
   void placeAll2(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         Actor actor = player.getActor((byte)91);
         int localX = this.area.x * 1526442279 - actor.baseX * -1803587969;
         int localY = this.area.y * 1470369101 - actor.baseY * 1957453421;
         player.startX = (startX + localX) * -1608586979;
         player.startY = (startY + localY) * 76919667;
         player.endX = (localX + endX) * -343707267;
         player.endY = (localY + endY) * 1915653609;
         player.startCycle = -1916523787 * startCycle;
         player.endCycle = 2091899381 * endCycle;
         player.moveDirection = 1353025925 * direction;
         // moveStep restarts at 0 for the new move.
         player.moveStep = 0;
         player.placeAt(player.endX * 1285640149, -1261495719 * player.endY, 1217107918);
         player.plane = -78389477 * this.area.plane;
      }

   }

   /**
    * Same as setViewport, with failures wrapped.
    */
   void setViewportChecked(PacketBuffer viewport, int guard) {
      try {
         this.viewport = viewport;

         for(int i = 0; i < this.players.size(); ++i) {
            ((SceneObject)this.players.get(i)).applyViewport(this.viewport, 1737422268);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.am(" + ')');
      }
   }

   /**
    * Same as setOptions without the guard: the list and each object get their own copies. A null
    * options throws.
    */
   void setOptionsAll(String[] options) {
      this.options = Arrays.copyOf(options, options.length);

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).options = Arrays.copyOf(options, options.length);
      }

   }

   /**
    * Same as setOptionsAll.
    */
   void setOptionsAlt(String[] options) {
      this.options = Arrays.copyOf(options, options.length);

      for(int i = 0; i < this.players.size(); ++i) {
         ((SceneObject)this.players.get(i)).options = Arrays.copyOf(options, options.length);
      }

   }

   /**
    * Same as setColors without the guard.
    */
   void setColorsAll(int colorStart, int colorEnd, byte hue, byte saturation, byte lightness, byte amount) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.colorStart = colorStart * -1115093027;
         player.colorEnd = colorEnd * 2104574365;
         player.colorPalette.set(hue, saturation, lightness, amount);
      }

   }

   /**
    * Static form of clearPlayers: the viewport and all objects are dropped.
    */
   public static void clearStatic(PlayerList list) {
      if(list == null) {
         list.clearArray();
         return;
      }

      list.viewport = null;
      list.players.clear();
   }

   /**
    * Same as setColorsAll.
    */
   void setColorsAlt(int colorStart, int colorEnd, byte hue, byte saturation, byte lightness, byte amount) {
      for(int i = 0; i < this.players.size(); ++i) {
         SceneObject player = (SceneObject)this.players.get(i);
         player.colorStart = colorStart * -1115093027;
         player.colorEnd = colorEnd * 2104574365;
         player.colorPalette.set(hue, saturation, lightness, amount);
      }

   }

   /**
    * Spot-animation loop like updateAll. notifyAllTicks and notifyAllSpawn run the same loop.
    */
   void applyTickAll(int slot, int id, int height, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).setSpotAnim(slot, id, height, delay, -1921999494);
      }

   }

   /**
    * Static form of releaseSlot, with failures wrapped.
    */
   public static void releaseAll(PlayerList list, int offsetX, int offsetY, int guard) {
      if(list == null) {
         list.releaseSlotAll(offsetX, offsetX, offsetX);
      }

      try {
         Coord.unpackInto(list.area, 1784853113 * list.slot, offsetX, offsetY, (byte)2);
         list.slot = -671160265;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.al(" + ')');
      }
   }

   /**
    * Applies the same selection and message rules as sendChat2. guard must not be 16256: with that
    * value the method returns at the first player that has a nameEntry, before changing it, or
    * throws further on.
    */
   public static void sendChatStatic(PlayerList list, int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes, short guard) {
      if(list == null) {
         list.sendChatFull(settings, type, autoChat, text, bytes, guard);
      }

      try {
         boolean found = false;
         String name = null;

         for(int i = 0; i < list.players.size(); ++i) {
            SceneObject player = (SceneObject)list.players.get(i);
            if(null != player.nameEntry) {
               if(guard == 16256) {
                  return;
               }

               if(null != player.appearance) {
                  boolean ignored = false;
                  if(type.visible) {
                     if(guard == 16256) {
                        return;
                     }

                     if(ClientUtil.isIgnoredStatic(ClientContext.slotReader, player.nameEntry, 1591772425)) {
                        if(guard == 16256) {
                           return;
                        }

                        ignored = true;
                     }
                  }

                  if(!ignored) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     if(client.chatMuteMode * -2054334095 == 0) {
                        if(guard == 16256) {
                           return;
                        }

                        if(!player.hidden) {
                           found = true;
                           name = player.nameEntry.getName((byte)87);
                           // Unlike sendChat2, each qualifying object gets resetChat after its
                           // overhead text is set and before its colour, effect and timer.
                           player.overheadText = text.trim();
                           ((RenderConfig)player).resetChat(-1);
                           player.chatColor = -759460995 * (settings >> 8);
                           player.chatEffect = (settings & 255) * 529927187;
                           player.chatTimer = -2063799438;
                           player.decodedChat = ScrambleStream.decodeBytes(bytes, 1586986119);
                           player.chatFlag = autoChat;
                           boolean highlighted;
                           // This nested chain gives the same highlight value as the single
                           // expression in sendChat2 when the guard is not 16256.
                           if(Players.local != player) {
                              if(guard == 16256) {
                                 throw new IllegalStateException();
                              }

                              if(type.visible) {
                                 if(guard == 16256) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.highlightText.isEmpty()) {
                                    if(guard == 16256) {
                                       throw new IllegalStateException();
                                    }

                                    if(text.toLowerCase().indexOf(client.highlightText) == -1) {
                                       if(guard == 16256) {
                                          throw new IllegalStateException();
                                       }

                                       highlighted = true;
                                    } else {
                                       highlighted = false;
                                    }
                                 } else {
                                    highlighted = false;
                                 }
                              } else {
                                 highlighted = false;
                              }
                           } else {
                              highlighted = false;
                           }

                           player.highlighted = highlighted;
                        }
                     }
                  }
               }
            }
         }

         if(found) {
            if(guard == 16256) {
               throw new IllegalStateException();
            }

            if(null != name) {
               if(guard == 16256) {
                  throw new IllegalStateException();
               }

               int messageType;
               if(type.enabled) {
                  if(guard == 16256) {
                     throw new IllegalStateException();
                  }

                  int typeIfEnabled;
                  if(autoChat) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     typeIfEnabled = 91;
                  } else {
                     typeIfEnabled = 1;
                  }

                  messageType = typeIfEnabled;
               } else {
                  int typeIfDisabled;
                  if(autoChat) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     typeIfDisabled = 90;
                  } else {
                     typeIfDisabled = 2;
                  }

                  messageType = typeIfDisabled;
               }

               if(-1172079231 * type.order != -1) {
                  VarStore.sendVarcMessage(messageType, ChatLineEntry.getPrefix(type.order * -1172079231, 197223361) + name, text, 1234601879);
               } else {
                  VarStore.sendVarcMessage(messageType, name, text, 1234601879);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ah(" + ')');
      }
   }

   /**
    * Static form of setTicksAll.
    */
   public static void setTicksStatic(PlayerList list, int tick) {
      if(list == null) {
         list.refreshSlot();
         return;
      }

      list.baseTick = tick * 705276211;

      for(int i = 0; i < list.players.size(); ++i) {
         ((RenderConfig)list.players.get(i)).baseTick = tick * -1963438499;
      }

   }

   void notifyAllTicks(int slot, int id, int height, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).setSpotAnim(slot, id, height, delay, -2014420364);
      }

   }

   void notifyAllSpawn(int slot, int id, int height, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).setSpotAnim(slot, id, height, delay, -1815171224);
      }

   }

   /**
    * Looks up key in EntryRegistry.entriesByKey, casts the result to ChatLineEntry and returns
    * what ChatLineEntry.lookup gives for it and index. No field of the list is read.
    */
   static ChatPacket lookupPlayer(int key, int index, int guard) {
      try {
         return ChatLineEntry.lookup((ChatLineEntry)EntryRegistry.entriesByKey.get(key), index, (byte)-60);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.at(" + ')');
      }
   }

   /**
    * Static health-bar loop, with each bar stamped with client.cycle on its own pass.
    */
   public static void applyDeltaStatic(PlayerList list, int id, int duration, int delay, int startWidth, int endWidth) {
      if(list == null) {
         list.setSlot(id);
         return;
      }

      for(int i = 0; i < list.players.size(); ++i) {
         ((RenderConfig)list.players.get(i)).addHealthBar(id, -1422845267 * client.cycle, duration, delay, startWidth, endWidth, -1080050431);
      }

   }

   /**
    * Same body as clearPlayerList, as an instance method.
    */
   void clearAllFields(byte guard) {
      try {
         this.viewport = null;
         this.players.clear();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.af(" + ')');
      }
   }

   /**
    * Health-bar loop without a guard, like applyDeltaStatic.
    */
   void applyDeltaAll(int id, int duration, int delay, int startWidth, int endWidth) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).addHealthBar(id, -1422845267 * client.cycle, duration, delay, startWidth, endWidth, -1080050431);
      }

   }

   /**
    * Spot-animation loop on list, wrapped.
    */
   public static void notifyStatic(PlayerList list, int slot, int id, int height, int delay, int guard) {
      if(list == null) {
         list.applyDeltaAll(slot, slot, slot, slot, slot);
         return;
      }

      try {
         for(int i = 0; i < list.players.size(); ++i) {
            ((RenderConfig)list.players.get(i)).setSpotAnim(slot, id, height, delay, -2104679046);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.aj(" + ')');
      }
   }

   /**
    * Works like createPlayer, but when a viewport is stored, guard must be -154351301, or
    * IllegalStateException is thrown and wrapped.
    */
   SceneObject createPlayerInstance(int index, Actor actor, int guard) {
      try {
         SceneObject player = new SceneObject(index);
         if(this.viewport != null) {
            if(guard != -154351301) {
               throw new IllegalStateException();
            }

            player.applyViewport(this.viewport, 1737422268);
         }

         ((RenderConfig)player).spawnDelay = this.spawnTick * -383314073;
         ((RenderConfig)player).tickBase = this.baseTick * -577713617;
         ((RenderConfig)player).resetChat(-1);
         player.routeTypes[0] = this.movementType;
         // The plane goes into planeIndex and the actor into actorSlot here, while createPlayer
         // writes plane and actorIndex.
         player.planeIndex = this.area.plane * -78389477;
         ((RenderConfig)player).actorSlot = actor.id * 151744129;
         player.options = this.options;
         player.setPosition(this.area.x * 1526442279 - actor.baseX * -1803587969, this.area.y * 1470369101 - actor.baseY * 1957453421, 1428644699);
         return player;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.aq(" + ')');
      }
   }

   /**
    * Instance form of releaseAll: it unpacks slot into area, then stores the unset marker.
    */
   void releaseSlotAll(int offsetX, int offsetY, int guard) {
      try {
         Coord.unpackInto(this.area, this.slot * 1784853113, offsetX, offsetY, (byte)2);
         this.slot = -671160265;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.al(" + ')');
      }
   }

   /**
    * Instance form of tickPlayers. With a non-empty list the guard must exceed 1176197470.
    */
   void tickAllDelta(int id, int duration, int delay, int startWidth, int endWidth, int guard) {
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard <= 1176197470) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(i)).addHealthBar(id, -1422845267 * client.cycle, duration, delay, startWidth, endWidth, -784513243);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ad(" + ')');
      }
   }

   /**
    * Same gate and message structure as sendChatStatic, but on other fields. It skips invisible
    * objects, takes getDisplayName, calls setActionFrame, and bases highlighting on type.enabled
    * and client.filterText, matching the lowercased text against client.filterTextLower. The
    * result goes into chatFlag, and autoChat goes into textFlag.
    */
   void sendChatFull(int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes, short guard) {
      try {
         boolean found = false;
         String name = null;

         for(int i = 0; i < this.players.size(); ++i) {
            SceneObject player = (SceneObject)this.players.get(i);
            if(null != player.nameEntry) {
               if(guard == 16256) {
                  return;
               }

               if(null != player.appearance) {
                  boolean ignored = false;
                  if(type.visible) {
                     if(guard == 16256) {
                        return;
                     }

                     if(ClientUtil.isIgnoredStatic(ClientContext.slotReader, player.nameEntry, 1591772425)) {
                        if(guard == 16256) {
                           return;
                        }

                        ignored = true;
                     }
                  }

                  if(!ignored) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     if(client.chatMuteMode * -2054334095 == 0) {
                        if(guard == 16256) {
                           return;
                        }

                        if(!player.invisible) {
                           found = true;
                           name = player.nameEntry.getDisplayName((byte)87);
                           player.overheadText = text.trim();
                           ((RenderConfig)player).setActionFrame(-1);
                           ((RenderConfig)player).textColor = -759460995 * (settings >> 8);
                           ((RenderConfig)player).idleTick = (settings & 255) * 529927187;
                           ((RenderConfig)player).chatColor = -2063799438;
                           ((RenderConfig)player).decodedText = ScrambleStream.decodeBytes(bytes, 1586986119);
                           ((RenderConfig)player).textFlag = autoChat;
                           boolean highlighted;
                           if(Players.local != player) {
                              if(guard == 16256) {
                                 throw new IllegalStateException();
                              }

                              if(type.enabled) {
                                 if(guard == 16256) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.filterText.isEmpty()) {
                                    if(guard == 16256) {
                                       throw new IllegalStateException();
                                    }

                                    if(text.toLowerCase().indexOf(client.filterTextLower) == -1) {
                                       if(guard == 16256) {
                                          throw new IllegalStateException();
                                       }

                                       highlighted = true;
                                    } else {
                                       highlighted = false;
                                    }
                                 } else {
                                    highlighted = false;
                                 }
                              } else {
                                 highlighted = false;
                              }
                           } else {
                              highlighted = false;
                           }

                           ((RenderConfig)player).chatFlag = highlighted;
                        }
                     }
                  }
               }
            }
         }

         if(found) {
            if(guard == 16256) {
               throw new IllegalStateException();
            }

            if(null != name) {
               if(guard == 16256) {
                  throw new IllegalStateException();
               }

               int messageType;
               if(type.enabled) {
                  if(guard == 16256) {
                     throw new IllegalStateException();
                  }

                  int typeIfEnabled;
                  if(autoChat) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     typeIfEnabled = 91;
                  } else {
                     typeIfEnabled = 1;
                  }

                  messageType = typeIfEnabled;
               } else {
                  int typeIfDisabled;
                  if(autoChat) {
                     if(guard == 16256) {
                        throw new IllegalStateException();
                     }

                     typeIfDisabled = 90;
                  } else {
                     typeIfDisabled = 2;
                  }

                  messageType = typeIfDisabled;
               }

               if(-1172079231 * type.order != -1) {
                  VarStore.sendVarcMessage(messageType, ChatLineEntry.getPrefix(type.order * -1172079231, 197223361) + name, text, 1234601879);
               } else {
                  VarStore.sendVarcMessage(messageType, name, text, 1234601879);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ah(" + ')');
      }
   }

   void notifyAllArgs(int id, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
      }

   }

   void clearArray() {
      this.players.clear();
   }

   void notifyAllSimple(int id, int delay) {
      for(int i = 0; i < this.players.size(); ++i) {
         ItemTypeRecord.playSequence((SceneObject)this.players.get(i), id, delay, -1492584916);
      }

   }

   /**
    * Static form of setOptionsAll: the list and each object get separate copies.
    */
   public static void setOptionsStatic(PlayerList list, String[] options) {
      if(list == null) {
         list.hasNoSlot();
      }

      list.options = Arrays.copyOf(options, options.length);

      for(int i = 0; i < list.players.size(); ++i) {
         ((SceneObject)list.players.get(i)).options = Arrays.copyOf(options, options.length);
      }

   }

   /**
    * guard must be 0 while the list is non-empty.
    */
   void applyDeltaFlags(int id, int cycle, int duration, int delay, int endWidth, byte guard) {
      // Here addHealthBar gets cycle in its second argument and client.cycle in its fifth, the
      // place where the other health-bar methods pass startWidth.
      try {
         for(int i = 0; i < this.players.size(); ++i) {
            if(guard != 0) {
               throw new IllegalStateException();
            }

            ((RenderConfig)this.players.get(i)).addHealthBar(id, cycle, duration, delay, -1422845267 * client.cycle, endWidth, 2147299123);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bj.ay(" + ')');
      }
   }

   // -- the names EntitySyncReader uses for the members above

   static void resetState(PlayerList list, byte guard) {
      // Clears through clearPlayerList: the viewport and all objects go, with no despawn events.
      clearPlayerList(list, guard);
   }

   /**
    * True while the player is in view: its slot is unset, and area holds its position.
    */
   boolean isActive(int guard) {
      return this.isSlotUnset2(guard);
   }

   void setLocation(int slot, int guard) {
      // Resets for a new slot through resetState, keeping the objects and area.
      this.resetState(slot, guard);
   }

   static void placeAt(PlayerList list, int offsetX, int offsetY, int guard) {
      // Unpacks slot into area with the offsets and stores the unset marker, through releaseAll.
      releaseAll(list, offsetX, offsetY, guard);
   }

   static void setPlane(PlayerList list, int plane, int guard) {
      // Writes the plane of area through setAreaStartStatic, without repacking slot.
      setAreaStartStatic(list, plane, guard);
   }

   int getPlane(int guard) {
      // Returns the plane of area through getAreaStart.
      return this.getAreaStart(guard);
   }

   void markRemoved(int guard) {
      // Packs area into slot, the out-of-view form, through setSlot.
      this.setSlot(guard);
   }

   void onRemoved(byte guard) {
      // Empties players and keeps the viewport, through clearList.
      this.clearList(guard);
   }

   void addSceneObject(SceneObject player, byte guard) {
      // Posts the spawn event, then adds, through addPlayer.
      this.addPlayer(player, guard);
   }

   void removeSceneObject(SceneObject player, byte guard) {
      // Posts the despawn event, then removes, through removePlayer.
      this.removePlayer(player, guard);
   }

   static SceneObject createSceneObject(PlayerList list, int index, Actor actor, int guard) {
      // Builds a detached object through createPlayerFrom, which also calls refreshBase.
      return createPlayerFrom(list, index, actor, guard);
   }

   void applyMovementType(MovementType type, int guard) {
      // Routes through the guarded routePlayers, so the guard must be -1349422484.
      this.routePlayers(type, guard);
   }

   void setSequence(int id, int delay, int guard) {
      // Starts the sequence through the guarded applyPlayerMove.
      this.applyPlayerMove(id, delay, guard);
   }

   static void setChatMessage(PlayerList list, int settings, RenderFlags type, boolean autoChat, String text, byte[] bytes, short guard) {
      // Runs the guarded chat path through sendChatStatic.
      sendChatStatic(list, settings, type, autoChat, text, bytes, guard);
   }

   void setSpotEffect(int tick, int guard) {
      // Sets ticks through the guarded setTicks, which also calls refreshBase on each object.
      this.setTicks(tick, guard);
   }

   void setTimedEffect(int colorStart, int colorEnd, byte hue, int saturation, byte lightness, byte amount, byte guard) {
      // saturation arrives as an int and is narrowed to byte, so only its low 8 bits reach
      // setColors. For example, 200 becomes -56.
      this.setColors(colorStart, colorEnd, hue, (byte)saturation, lightness, amount, guard);
   }

   void decodeAppearance(PacketBuffer viewport, int guard) {
      // Stores and applies the buffer through setViewportChecked.
      this.setViewportChecked(viewport, guard);
   }

   static void addSpotAnimation(PlayerList list, int slot, int id, int height, int delay, int guard) {
      // Spot animation for every object through notifyStatic.
      notifyStatic(list, slot, id, height, delay, guard);
   }

   void setActions(String[] options, byte guard) {
      // Copies options through the guarded setOptions, which needs guard 0 while the list is
      // non-empty.
      this.setOptions(options, guard);
   }

   static void addHitsplat(PlayerList list, int type, int value, int type2, int value2, int delay, byte guard) {
      // Hit splat for every object through setFlagsStatic, which needs guard 0 while the list is
      // non-empty.
      setFlagsStatic(list, type, value, type2, value2, delay, guard);
   }

   static void updateHealthBar(PlayerList list, int id, int duration, int delay, int startWidth, int endWidth, int guard) {
      // Health bar for every object through tickPlayers.
      tickPlayers(list, id, duration, delay, startWidth, endWidth, guard);
   }

   /**
    * Takes health bar id away from every player.
    */
   void removeHealthBar(int id, byte guard) {
      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).healthBars.remove(id);
      }

   }

   void setOverheadText(String text, int guard) {
      // Overhead text through the guarded sendChatLine.
      this.sendChatLine(text, guard);
   }

   /**
    * Makes every player face the figure targetIndex (65535 for none), as RenderConfig.targetIndex holds it.
    */
   void setTargetIndex(int targetIndex, int guard) {
      // 65535 becomes -1 before it is stored, so a value sent as 65535 and one sent as -1 leave
      // every object with the same stored value.
      if(targetIndex == 65535) {
         targetIndex = -1;
      }

      for(int i = 0; i < this.players.size(); ++i) {
         ((RenderConfig)this.players.get(i)).targetIndex = targetIndex * -1963438499;
      }

   }

   void setExactMove(byte startX, int startY, int endX, byte endY, int startCycle, int endCycle, int direction, int guard) {
      // startX and endY arrive as bytes, so they are limited to -128..127 before widening, while
      // the other values are full ints.
      this.placePlayers(startX, startY, endX, endY, startCycle, endCycle, direction, guard);
   }
}
