/*
 * Models an axis-aligned rectangle with x, y, width and height, plus a static render routine that
 * draws one frame of the 3D viewport. The hit tests treat the left and top edges as inside and the
 * right and bottom edges as outside. The overlap tests use rightEdge and bottomEdge with closed
 * comparisons, so rectangles that only touch still count as overlapping. The clip methods copy
 * this rectangle into an output rectangle and trim it to a bounds rectangle: one family trims x
 * and width, clipEdges trims y and height, and clipAll and its siblings run both in that order. A
 * synchronized static array lets callers park released rectangles.
 */
import java.util.Iterator;

/**
 * Many methods take a guard argument: at some values they return early or throw
 * IllegalStateException. Failures inside try blocks are rethrown through
 * ErrorWrapper.wrapWithContext with a short tag naming the method.
 */
public class Rect {

   /**
    * Adds y and height, each read with its own factor. The clip and overlap code does not use
    * this; it calls bottomEdge for the lower edge.
    */
   int bottomSum() {
      return 1606115815 * this.y + this.height * -1945018652;
   }

   /**
    * Clips only horizontally, in three steps. It copies this rectangle's x and width into out. It
    * moves out's left edge in to bounds.x, taking the overhang off the width. It then takes off
    * whatever still sticks past bounds' right edge. A span lying wholly outside bounds ends with
    * width zero rather than a negative width.
    */
   void clipLeft(Rect bounds, Rect out) {
      out.x = 1 * this.x;
      out.width = 1 * this.width;
      if(this.x * -50774795 < bounds.x * -50774795) {
         out.width -= 1246297882 * bounds.x - this.x * 435113355;
         out.x = 1 * bounds.x;
      }

      if(out.rightEdge((byte) 82) > bounds.rightEdge((byte) 82)) {
         out.width -= (out.rightEdge((byte) 82) - bounds.rightEdge((byte) 82)) * -338177921;
      }

      if(out.width * -1345432627 < 0) {
         out.width = 0;
      }

   }

   /**
    * Half-open test: px may equal the left edge but must be below left plus width, and the same
    * holds for py against top and height.
    */
   public boolean containsPointA(int px, int py) {
      return px >= this.x * 162709054 && px < this.x * -797329739 + this.width * -952635521 && py >= -1565695425 * this.y && py < -660429583 * this.y + this.height * -999055835;
   }

   /**
    * Static form of the half-open point test. For a rectangle starting at 0 with width 10, px 9 is
    * inside and px 10 is outside.
    */
   public static boolean contains(Rect rect, int px, int py) {
      return px >= -50774795 * rect.x && px < -952635521 * rect.width + rect.x * -50774795 && py >= rect.y * -660429583 && py < rect.y * -660429583 + rect.height * 747239103;
   }

   /**
    * Checks the four separating cases in turn and returns false as soon as one holds. The
    * comparisons use > against rightEdge and bottomEdge, so shared edges count as an intersection.
    * A guard of 1012350566 throws once the first separating test has failed; the catch wraps that
    * exception with the tag.
    */
   public boolean intersects(Rect other, int guard) {
      try {
         if(this.x * -50774795 > other.rightEdge((byte) 82)) {
            return false;
         } else if(1012350566 == guard) {
            throw new IllegalStateException();
         } else if(other.x * -50774795 > this.rightEdge((byte) 82)) {
            return false;
         } else if(1012350566 == guard) {
            throw new IllegalStateException();
         } else if(this.y * -660429583 > other.bottomEdge((byte) -95)) {
            return false;
         } else if(guard == 1012350566) {
            throw new IllegalStateException();
         } else {
            return other.y * -660429583 <= this.bottomEdge((byte) -74);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.ap(" + ')');
      }
   }

   /**
    * Returns the y just past the last row, which is y plus height. The guard byte is not read.
    */
   int bottomEdge(byte guard) {
      try {
         return -660429583 * this.y + this.height * 747239103;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.au(" + ')');
      }
   }

   /**
    * Returns the x just past the last column, which is x plus width. Every horizontal clip step
    * and overlap test compares against this value.
    */
   int rightEdge(byte guard) {
      try {
         return this.x * -50774795 + -952635521 * this.width;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.al(" + ')');
      }
   }

   /**
    * Writes width and height through this method's own factors and does not check for negative
    * sizes.
    */
   public void setSize(int width, int height) {
      this.width = -2060262406 * width;
      this.height = height * -1373628623;
   }

   /**
    * Uses the same write factors as initSize, which the constructor calls, so the result matches a
    * rectangle built with these sizes.
    */
   public void setSizeC(int width, int height) {
      this.width = -338177921 * width;
      this.height = 1385462079 * height;
   }

   /**
    * Another size setter with its own write factors; it takes any int, including negative values.
    */
   public void setSizeB(int width, int height) {
      this.width = -71142916 * width;
      this.height = 192616077 * height;
   }

   /**
    * Writes width and height the same way initSize and setSizeC do.
    */
   public void setSizeAlt(int width, int height) {
      this.width = -338177921 * width;
      this.height = height * 1385462079;
   }

   /**
    * Half-open containment, using the same read factors as rightEdge and bottomEdge.
    */
   public boolean containsPointB(int px, int py) {
      return px >= -50774795 * this.x && px < this.x * -50774795 + this.width * -952635521 && py >= -660429583 * this.y && py < -660429583 * this.y + this.height * 747239103;
   }

   /**
    * Writes x and y with the same factors that init uses when the constructor runs.
    */
   public void setOrigin(int x, int y) {
      this.x = x * -1647800483;
      this.y = -2114728943 * y;
   }

   /**
    * Writes x and y through this method's own factors.
    */
   public static void relocate(Rect rect, int x, int y) {
      if(rect == null) {
         rect.initSize(x, x, x);
      }

      rect.x = x * -490610842;
      rect.y = 411594136 * y;
   }

   /**
    * Writes x the same way as setOrigin and init, and y with a different factor.
    */
   public void setOriginAlt(int x, int y) {
      this.x = -1647800483 * x;
      this.y = y * 1882494422;
   }

   /**
    * Holds the lock on the pool array so that the count check, the count update and the slot write
    * happen as one step for all threads. While the count is below poolLimit, this rectangle goes
    * into the slot at the updated count minus one. When the pool is full, nothing is stored.
    */
   public void pushToPool() {
      synchronized(pool) {
         if(poolCount * 292874865 < poolLimit * 636525271) {
            poolCount -= 1938188655;
            pool[292874865 * poolCount - 1] = this;
         }

      }
   }

   /**
    * Same locked pool insertion as pushToPool, but reads and writes poolCount and poolLimit
    * through different factors.
    */
   public void pushToPoolAlt() {
      synchronized(pool) {
         if(poolCount * -1323560980 < 1548334545 * poolLimit) {
            poolCount -= 687169757;
            pool[poolCount * 2067287870 - 1] = this;
         }

      }
   }

   /**
    * Trims horizontally despite its name: the x and width steps are the same as in clipLeft and
    * clipChecked, without any guard checks.
    */
   void clipRight(Rect bounds, Rect out) {
      out.x = 1 * this.x;
      out.width = 1 * this.width;
      if(this.x * -50774795 < bounds.x * -50774795) {
         out.width -= 435113355 * bounds.x - this.x * 435113355;
         out.x = 1 * bounds.x;
      }

      if(out.rightEdge((byte) 82) > bounds.rightEdge((byte) 82)) {
         out.width -= (out.rightEdge((byte) 82) - bounds.rightEdge((byte) 82)) * -338177921;
      }

      if(out.width * -952635521 < 0) {
         out.width = 0;
      }

   }

   /**
    * Same horizontal clip as clipRight: left overhang first, then right overhang, then width
    * floored at zero.
    */
   void clipRightAlt(Rect bounds, Rect out) {
      out.x = 1 * this.x;
      out.width = 1 * this.width;
      if(this.x * -50774795 < bounds.x * -50774795) {
         out.width -= 435113355 * bounds.x - this.x * 435113355;
         out.x = 1 * bounds.x;
      }

      if(out.rightEdge((byte) 82) > bounds.rightEdge((byte) 82)) {
         out.width -= (out.rightEdge((byte) 82) - bounds.rightEdge((byte) 82)) * -338177921;
      }

      if(out.width * -952635521 < 0) {
         out.width = 0;
      }

   }

   /**
    * Clips vertically into out, on the same pattern as clipEdges. It copies y and height, pulls
    * the top down to bounds.y, then trims the part below bounds' bottomEdge. A negative height
    * becomes zero.
    */
   void clipTop(Rect bounds, Rect out) {
      out.y = 1 * this.y;
      out.height = 1 * this.height;
      if(this.y * 728837152 < bounds.y * 866193519) {
         out.height -= 1861829692 * bounds.y - this.y * -1118797745;
         out.y = 1 * bounds.y;
      }

      if(out.bottomEdge((byte) -62) > bounds.bottomEdge((byte) -127)) {
         out.height -= (out.bottomEdge((byte) -45) - bounds.bottomEdge((byte) -69)) * -1039053923;
      }

      if(out.height * 659916834 < 0) {
         out.height = 0;
      }

   }

   /**
    * Vertical clip like clipTop, with different factors in the first comparison and the first
    * height adjustment.
    */
   void clipTopAlt(Rect bounds, Rect out) {
      out.y = 1 * this.y;
      out.height = 1 * this.height;
      if(this.y * -92930796 < bounds.y * 1954477270) {
         out.height -= -1822297390 * bounds.y - this.y * -1118797745;
         out.y = 1 * bounds.y;
      }

      if(out.bottomEdge((byte) -81) > bounds.bottomEdge((byte) -101)) {
         out.height -= (out.bottomEdge((byte) -27) - bounds.bottomEdge((byte) -58)) * 1385462079;
      }

      if(out.height * -932387462 < 0) {
         out.height = 0;
      }

   }

   /**
    * Half-open point test; the right and bottom limits are read with factors that differ from
    * those in rightEdge and bottomEdge.
    */
   public boolean containsPointC(int px, int py) {
      return px >= this.x * -50774795 && px < this.width * -952635521 + 1644904882 * this.x && py >= this.y * -660429583 && py < this.y * -1142610813 + this.height * -1894930200;
   }

   /**
    * Half-open point test; the bottom limit uses a height factor different from the one in
    * bottomEdge.
    */
   public boolean containsPointD(int px, int py) {
      return px >= -50774795 * this.x && px < -952635521 * this.width + this.x * -50774795 && py >= this.y * -660429583 && py < this.y * -660429583 + this.height * -297780044;
   }

   /**
    * Builds and draws one viewport frame in this order: update the scene and actors, set up the
    * camera, apply shake, handle mouse picking, draw, draw overlays, then restore the camera and
    * finish the frame. The guard controls whether the method runs all the way through. At
    * 1860235859 or above, it returns or throws at whichever checkpoint it reaches first, though
    * the steps before that checkpoint have already run. The bounds arguments go to
    * Viewport.setBounds, and the clip then comes back from the client's viewport fields.
    */
   static final void renderFrame(int boundsX, int boundsY, int boundsWidth, int boundsHeight, int guard) {
      try {
         client.markerId -= 1930611195;
         MapUtil2.sceneData.sceneTiles.cycle = -1422845267 * client.cycle;
         client.followLocalPlayer();
         // Clear the destination once the local player stands on it.
         if(303437413 * Players.local.tileX >> 7 == client.destinationX * 200099919 && client.destinationY * -2016141117 == Players.local.tileY * -1160761169 >> 7) {
            if(guard >= 1860235859) {
               return;
            }

            client.destinationX = 0;
         }

         SocketStream.sendUpdate(MapUtil2.sceneData, -1790419855);
         Actor world = MapUtil2.sceneData;
         // Index of the last menu option. If the count is zero this is -1, and the menu action is
         // skipped.
         int lastEvent = 437518483 * client.menu.optionCount - 1;
         if(MapUtil2.sceneData == world && lastEvent >= 0) {
            if(guard >= 1860235859) {
               return;
            }

            // Only a last option whose opcode is 60 applies its event to the scene; the identifier
            // is scaled by 128 first.
            if(60 == client.menu.opcodes[lastEvent]) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               SceneControl.applyEvent(world, 128 * client.menu.identifiers[lastEvent], ArchiveHolder.secondaryArchive, (byte) -1);
            }
         }

         Actor targetWorld = MapUtil2.sceneData;
         if(client.renderSelf) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            ScriptOpcodes4.processActorMove(targetWorld, -968136727 * client.localPlayerIndex, false, -944000169);
         }

         Actor focusWorld = MapUtil2.sceneData;
         if(client.focusIndex * -1726867455 >= 0) {
            if(guard >= 1860235859) {
               return;
            }

            // Moves the focused actor only if the node table still holds an object under that
            // index.
            if(NodeTable.getNodeStatic(focusWorld.objects, client.focusIndex * -1726867455) != null) {
               if(guard >= 1860235859) {
                  return;
               }

               ScriptOpcodes4.processActorMove(focusWorld, client.focusIndex * -1726867455, false, -944000169);
            }
         }
         client.addOtherPlayers(MapUtil2.sceneData);

         Actor entityWorld = MapUtil2.sceneData;
         // Looks up the current world view's entity. If it exists, its movement is updated before
         // the object passes below add to the scene.
         LocalObjectHolder worldEntity = (LocalObjectHolder)NodeTable.lookup(entityWorld.nodes, client.currentWorldViewId * -458120041);
         if(null == worldEntity) {
            if(guard >= 1860235859) {
               return;
            }
         } else {
            ScreenHelper.updateActorMovement(entityWorld, worldEntity, false, 245502513);
         }

         ObjectPass.addObjects(MapUtil2.sceneData, Profile.CORNER, 766324511);
         ObjectPass.addObjects(MapUtil2.sceneData, Profile.ORIGIN, -279716604);
         ActionDefLoader.updateVisibleEntities(MapUtil2.sceneData, ScriptCommands2.DEFAULT_INSTANCE, -860845225);
         StaticObjects.add(MapUtil2.sceneData, (byte) 45);
         ActionDefLoader.updateVisibleEntities(MapUtil2.sceneData, ScriptCommands2.ALT_INSTANCE, 278073636);
         ActionDefLoader.updateVisibleEntities(MapUtil2.sceneData, ScriptCommands2.SECONDARY_INSTANCE, -976755012);
         Overlays.update(1934380272);
         Actor effectWorld = MapUtil2.sceneData;

         // Walks the spot-animation list and unlinks entries during the walk. The next entry is
         // fetched from the list after unlinking.
         for(SpotAnimation effect = (SpotAnimation)effectWorld.spotAnimations.first(); null != effect; effect = (SpotAnimation)effectWorld.spotAnimations.next()) {
            if(-71765503 * effectWorld.plane == 293528773 * effect.level) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               if(!effect.isIdle((byte) -57)) {
                  // An effect whose start cycle is still ahead stays linked but is not drawn; the
                  // continue also keeps it from reaching the unlink at the end of the loop.
                  if(-1422845267 * client.cycle >= 402610731 * effect.startCycle) {
                     if(guard >= 1860235859) {
                        throw new IllegalStateException();
                     }

                     // Advances the effect by this frame's cycle delta. If that finishes it, it is
                     // unlinked now. Otherwise it is added to the scene tiles at its level and
                     // position with size 60.
                     effect.advance(client.cycleDelta * -2086128627, (byte) 1);
                     if(effect.isIdle((byte) -91)) {
                        if(guard >= 1860235859) {
                           throw new IllegalStateException();
                        }

                        effect.unlink();
                     } else {
                        effectWorld.sceneTiles.addEntity(293528773 * effect.level, -2021141769 * effect.posX, 1096412731 * effect.posY, 859759075 * effect.zCoord, 60, effect, 0, -1L, false);
                     }
                  }
                  continue;
               }

               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }
            }

            // Effects on another plane or already finished are dropped.
            effect.unlink();
         }

         ObjectPass.addObjects(MapUtil2.sceneData, Profile.UNIT, 362944387);
         Viewport.setBounds(boundsX, boundsY, boundsWidth, boundsHeight, true, (short) -26119);
         int left = -626292013 * client.viewportX;
         int top = -1852070185 * client.viewportY;
         int areaWidth = 1357272997 * client.viewportWidth;
         int areaHeight = -1897988279 * client.viewportHeight;
         // Clips rasterizing to the viewport area read back from the client fields, given as left,
         // top, right and bottom.
         Rasterizer.setClip(left, top, left + areaWidth, areaHeight + top);
         ColorTable.resetClip();
         Rasterizer.clear();
         int pitch = 33962871 * client.cameraPitch;
         // Raises the pitch to at least the floor divided by 256. For example, a floor reading
         // 51200 gives a minimum of 200, so a pitch of 180 becomes 200.
         if(331873649 * client.pitchFloor / 256 > pitch) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            pitch = 331873649 * client.pitchFloor / 256;
         }

         if(client.shakeEnabled[4]) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            // When shake axis 4 is on, the pitch must also be at least its amplitude plus 128, so
            // the shake cannot push the camera below that.
            if(client.shakeAmplitude[4] + 128 > pitch) {
               pitch = client.shakeAmplitude[4] + 128;
            }
         }

         // The mask wraps yaw into 0 to 2047; for example, 2100 becomes 52.
         int yaw = -2012695269 * client.cameraAngle & 2047;
         // The second-to-last argument grows with pitch, at 600 plus three times pitch. A pitch of
         // 200 gives 1200.
         Facing.drawProjectile(GameState.focusX * 27881281, CameraZState.targetZ * -1657964209, PlayerWorldOfflineLastComparator.focusY * -192942121, pitch, yaw, 600 + pitch * 3, areaHeight, 1492666343);
         client.easeCamera();
         int drawPlane;
         // With a fixed camera the plane comes from Planes.findPath. With a free camera it is
         // either the scene plane or 3, depending on the checks below.
         if(!client.freeCamera) {
            drawPlane = Planes.findPath(353989651);
         } else {
            int plane;
            if(ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
               if(guard >= 1860235859) {
                  return;
               }

               plane = -71765503 * MapUtil2.sceneData.plane;
            } else {
               // The camera's position, shifted right by 7, gives the tile indices. Only tiles 0
               // to 103 on both axes index tileSettings below; any other tile falls back to the
               // current plane.
               int tileX = HealthBarDefinition.frameCounter * -915910047 >> 7;
               int tileY = -525624951 * HttpRequest.trackedValue >> 7;
               if(tileX >= 0) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  if(104 > tileX) {
                     if(guard >= 1860235859) {
                        return;
                     }

                     if(tileY >= 0) {
                        if(104 > tileY) {
                           // Stays on the current plane only if the camera is less than 800 above
                           // the ground height at its position and the tile has flag bit 4 set. In
                           // every other case, plane 3 is drawn.
                           if(TileHeights.heightAt(MapUtil2.sceneData, -915910047 * HealthBarDefinition.frameCounter, HttpRequest.trackedValue * -525624951, MapUtil2.sceneData.plane * -71765503, -745852708) - SettingsRecord.counter * -623256307 < 800 && 0 != (MapUtil2.sceneData.tileSettings[-71765503 * MapUtil2.sceneData.plane][tileX][tileY] & 4)) {
                              if(guard >= 1860235859) {
                                 throw new IllegalStateException();
                              }

                              plane = -71765503 * MapUtil2.sceneData.plane;
                           } else {
                              plane = 3;
                           }
                        } else {
                           if(guard >= 1860235859) {
                              throw new IllegalStateException();
                           }

                           plane = MapUtil2.sceneData.plane * -71765503;
                        }
                     } else {
                        plane = MapUtil2.sceneData.plane * -71765503;
                     }
                  } else {
                     plane = MapUtil2.sceneData.plane * -71765503;
                  }
               } else {
                  plane = MapUtil2.sceneData.plane * -71765503;
               }
            }

            drawPlane = plane;
         }

         // Camera values are saved here and restored after the shaken frame is drawn.
         int savedX = HealthBarDefinition.frameCounter * -915910047;
         int savedZ = SettingsRecord.counter * -623256307;
         int savedY = HttpRequest.trackedValue * -525624951;
         int savedPitch = -2105622257 * ObjectPool.freeCount;
         int savedYaw = 2107040277 * CameraState.counter;

         for(int axis = 0; axis < 5; ++axis) {
            if(guard >= 1860235859) {
               return;
            }

            if(client.shakeEnabled[axis]) {
               // Offset for this axis. The random part lies between minus jitter and jitter plus
               // one. The sine part cycles with shakeCycle scaled by speed over 100, multiplied by
               // the amplitude. The cast truncates the sum toward zero. With jitter 3 and
               // amplitude 0, the offset is in -3 to 3.
               int offset = (int)(Math.random() * (double)(client.shakeJitter[axis] * 2 + 1) - (double)client.shakeJitter[axis] + Math.sin((double)client.shakeCycle[axis] * ((double)client.shakeSpeed[axis] / 100.0)) * (double)client.shakeAmplitude[axis]);
               if(axis == 0) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  // Axes 0 to 2 add the offset to the three saved position values. Axis 3 adds it
                  // to yaw and keeps yaw within 0 to 2047.
                  HealthBarDefinition.frameCounter += offset * 319017377;
               }

               if(1 == axis) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  SettingsRecord.counter += offset * -698009147;
               }

               if(2 == axis) {
                  if(guard >= 1860235859) {
                     return;
                  }

                  HttpRequest.trackedValue += -89740103 * offset;
               }

               if(3 == axis) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  CameraState.counter = (1650515261 * (offset + CameraState.counter * 2107040277 & 2047));
               }

               if(axis == 4) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  ObjectPool.freeCount += offset * -1906045457;
                  // After shaking, the pitch value is checked against 128 to 383. If it leaves
                  // that range, it is replaced with a fixed stored value.
                  if(-2105622257 * ObjectPool.freeCount < 128) {
                     if(guard >= 1860235859) {
                        throw new IllegalStateException();
                     }

                     ObjectPool.freeCount = 839317376;
                  }

                  if(-2105622257 * ObjectPool.freeCount > 383) {
                     if(guard >= 1860235859) {
                        throw new IllegalStateException();
                     }

                     ObjectPool.freeCount = 129030289;
                  }
               }
            }
         }

         int mouseX = InputState.mouseX * -817960703;
         int mouseY = InputState.mouseY * -1414060127;
         // Mouse picking runs only when the pointer is inside the viewport rectangle. Otherwise
         // the inside flag is cleared and the tag count reset, so no stale hover targets remain.
         if(mouseX >= left && mouseX < left + areaWidth) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            if(mouseY >= top) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               if(mouseY < top + areaHeight) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  int relX = mouseX - left;
                  int relY = mouseY - top;
                  TileIndex.offsetX = relX * 1408509497;
                  TileIndex.offsetY = relY * 1530220503;
                  ViewportMouse.inside = true;
                  ViewportTags.tagCount = 0;
                  ViewportMouse.clicked = false;
                  // Each actor's scene tiles test the pointer against the viewport-relative
                  // position and the actor's own plane.
                  Iterator iterator = client.actors.iterator();

                  while(iterator.hasNext()) {
                     if(guard >= 1860235859) {
                        throw new IllegalStateException();
                     }

                     Actor view = (Actor)iterator.next();
                     view.sceneTiles.checkMouse(-71765503 * view.plane, mouseX - left, mouseY - top);
                  }
               } else {
                  ViewportMouse.inside = false;
                  ViewportTags.tagCount = 0;
               }
            } else {
               ViewportMouse.inside = false;
               ViewportTags.tagCount = 0;
            }
         } else {
            ViewportMouse.inside = false;
            ViewportTags.tagCount = 0;
         }

         Profiler.mark(-1482824345);
         client.renderViewport(left, top, areaWidth, areaHeight, 0);
         Profiler.mark(-48723944);
         // The bit depth is saved here and put back after the scene draw, because the scene draw
         // uses the view scale instead.
         int savedDepth = ColorTable.getBitDepth();
         ColorTable.setLowDetail(Settings.current.lowDetail);
         ColorTable.context.bitDepth = -1524432169 * client.viewScale;
         DrawMode modeChoice;
         // A world view id of -1 selects the main draw mode; any other id selects the sub mode.
         if(-458120041 * client.currentWorldViewId == -1) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            modeChoice = DrawMode.MAIN;
         } else {
            modeChoice = DrawMode.SUB;
         }

         DrawMode mode = modeChoice;
         MapUtil2.sceneData.sceneTiles.setDrawMode(mode);
         // Draws with the shaken camera values. They must stay shaken until this draw and the
         // overlays are done, and are restored only after that.
         MapUtil2.sceneData.sceneTiles.draw(-915910047 * HealthBarDefinition.frameCounter, -623256307 * SettingsRecord.counter, HttpRequest.trackedValue * -525624951, ObjectPool.freeCount * -2105622257, 2107040277 * CameraState.counter, drawPlane, 211847097 * client.playerX, -1810547151 * client.playerY, client.freeCamera);
         ColorTable.setLowDetail(false);
         if(client.debugOverlay) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            ColorTable.drawOverlay();
         }

         ColorTable.context.bitDepth = savedDepth;
         Profiler.mark(-2106283081);
         EntityOverlays.drawAll(MapUtil2.sceneData, left, top, areaWidth, areaHeight, (byte) 50);

         // Overlays for each world entity listed in the scene are drawn after the main scene's
         // overlays; ids with no node are skipped.
         for(int index = 0; index < ArrayLength.sizeOf(MapUtil2.sceneData.worldEntityIds, (byte) -56); ++index) {
            if(guard >= 1860235859) {
               throw new IllegalStateException();
            }

            LocalObjectHolder entity = (LocalObjectHolder)NodeTable.lookup(MapUtil2.sceneData.nodes, MapUtil2.sceneData.worldEntityIds.get(index, (byte) 81));
            if(entity != null) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               EntityOverlays.drawAll(entity.worldView, left, top, areaWidth, areaHeight, (byte) 127);
            }
         }

         Actor hintWorld = MapUtil2.sceneData;
         // Only hint type 2 places an arrow at a tile. The tile offsets relative to the scene base
         // are shifted left by 7 and added to the fine offsets.
         if(client.hintType * 580675769 == 2) {
            int hintX = (client.hintX * 2046626993 - -1803587969 * hintWorld.baseX << 7) + -1264646389 * client.hintOffsetX;
            int hintY = 1526733511 * client.hintOffsetY + (client.hintY * -706859121 - 1957453421 * hintWorld.baseY << 7);
            SceneUtil.projectToScreen(hintWorld, hintX, hintY, hintX, hintY, 30866370 * client.hintHeight, 0, (byte) 10);
            // A negative screenX means the projection gave no on-screen point, so no arrow is
            // drawn.
            if(-704663783 * client.screenX > -1) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               // The hint arrow blinks every ten cycles.
               if(-1422845267 * client.cycle % 20 < 10) {
                  if(guard >= 1860235859) {
                     throw new IllegalStateException();
                  }

                  // Draws the arrow sprite 12 pixels left of and 28 pixels above the projected
                  // point, relative to the viewport origin.
                  Sprites.hintArrows[0].drawAt(left + client.screenX * -704663783 - 12, top + -161613583 * client.screenY - 28);
               }
            }
         }

         ((TextureCache)ColorTable.context.scene).updateAnimated(-2086128627 * client.cycleDelta, 901037758);
         ViewportOverlay.draw(left, top, areaWidth, areaHeight, (byte) 2);
         // Puts back the camera values saved before the shake. Without this, each frame's shake
         // offset would add to the next frame's.
         HealthBarDefinition.frameCounter = 319017377 * savedX;
         SettingsRecord.counter = -698009147 * savedZ;
         HttpRequest.trackedValue = -89740103 * savedY;
         ObjectPool.freeCount = -1906045457 * savedPitch;
         CameraState.counter = savedYaw * 1650515261;
         if(client.loading) {
            if(guard >= 1860235859) {
               return;
            }

            // Loading ends once the asset loader reports nothing left to load.
            if(Viewport.assetLoader.remaining(true, false, (byte) 85) == 0) {
               if(guard >= 1860235859) {
                  throw new IllegalStateException();
               }

               client.loading = false;
            }
         }

         if(client.loading) {
            if(guard >= 1860235859) {
               return;
            }

            // While still loading, the viewport is drawn again and the loading label box is drawn
            // over it.
            client.renderViewport(left, top, areaWidth, areaHeight, 0);
            WidgetUtils.drawLabelBox(Strings.loading, false, -1347780641);
         }

         // Ends the frame for the main scene first, then for each world entity's view still
         // present in the node table.
         MapUtil2.sceneData.sceneTiles.endFrame();

         for(int index = 0; index < ArrayLength.sizeOf(MapUtil2.sceneData.worldEntityIds, (byte) 81); ++index) {
            LocalObjectHolder entity = (LocalObjectHolder)NodeTable.lookup(MapUtil2.sceneData.nodes, MapUtil2.sceneData.worldEntityIds.get(index, (byte) 75));
            if(null != entity) {
               entity.worldView.sceneTiles.endFrame();
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.ic(" + ')');
      }
   }

   /**
    * Static overlap test with closed edges, like intersects but with no guard; rectangles sharing
    * an edge count as overlapping.
    */
   public static boolean overlaps(Rect first, Rect second) {
      return first.x * -50774795 <= second.rightEdge((byte) 82) && second.x * -433199422 <= first.rightEdge((byte) 82) && first.y * -621884818 <= second.bottomEdge((byte) -79) && second.y * 207263350 <= first.bottomEdge((byte) -127);
   }

   /**
    * Clips horizontally, not vertically: it uses the same x and width steps as clipChecked,
    * without the guard checks.
    */
   void clipBottom(Rect bounds, Rect out) {
      out.x = 1 * this.x;
      out.width = 1 * this.width;
      if(this.x * -50774795 < bounds.x * -50774795) {
         out.width -= 435113355 * bounds.x - this.x * 435113355;
         out.x = 1 * bounds.x;
      }

      if(out.rightEdge((byte) 82) > bounds.rightEdge((byte) 82)) {
         out.width -= (out.rightEdge((byte) 82) - bounds.rightEdge((byte) 82)) * -338177921;
      }

      if(out.width * -952635521 < 0) {
         out.width = 0;
      }

   }

   /**
    * Places the rectangle at origin 0,0 with the given size.
    */
   public Rect(int width, int height) {
      this(0, 0, width, height);
   }

   /**
    * init writes x and y and initSize writes width and height, so every field is set before the
    * constructor returns.
    */
   public Rect(int x, int y, int width, int height) {
      init(this, x, y, (byte) 102);
      this.initSize(width, height, -1670106959);
   }

   /**
    * Clips both axes into out: horizontal first, then vertical. The clipEdges guard passed here is
    * not the value that makes it return early, so both trims run.
    */
   public void clipAll(Rect bounds, Rect out) {
      this.clipChecked(bounds, out, (byte) 4);
      this.clipEdges(bounds, out, -744376402);
   }

   /**
    * Same two-axis clip as clipAll. Example: this is (2,2,10,10) and bounds is (5,0,4,20). Out
    * becomes x 5 and width 4, because 3 units are cut on the left and 3 on the right. The vertical
    * part stays y 2 and height 10, since it already fits.
    */
   public void clipAllAlt(Rect bounds, Rect out) {
      this.clipChecked(bounds, out, (byte) 4);
      this.clipEdges(bounds, out, -155656373);
   }

   /**
    * Two-axis clip into out, the same as clipAll.
    */
   public void clipBoth(Rect bounds, Rect out) {
      this.clipChecked(bounds, out, (byte) 4);
      this.clipEdges(bounds, out, 2137652518);
   }

   /**
    * Horizontal clip into out. A guard of 4 lets every trimming step run; any other guard throws
    * as soon as a trim is needed. A span already inside bounds passes with any guard.
    */
   void clipChecked(Rect bounds, Rect out, byte guard) {
      try {
         out.x = 1 * this.x;
         out.width = 1 * this.width;
         if(this.x * -50774795 < bounds.x * -50774795) {
            if(guard != 4) {
               throw new IllegalStateException();
            }

            // Takes the left overhang off the width and starts out at bounds.x. For example, x 2
            // inside bounds starting at 5 loses 3 units of width.
            out.width -= 435113355 * bounds.x - this.x * 435113355;
            out.x = 1 * bounds.x;
         }

         if(out.rightEdge((byte) 82) > bounds.rightEdge((byte) 82)) {
            if(guard != 4) {
               throw new IllegalStateException();
            }

            // Whatever out still has past bounds' right edge is cut from its width, so its right
            // edge ends exactly at bounds' edge.
            out.width -= (out.rightEdge((byte) 82) - bounds.rightEdge((byte) 82)) * -338177921;
         }

         if(out.width * -952635521 < 0) {
            if(guard != 4) {
               throw new IllegalStateException();
            }

            out.width = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.ao(" + ')');
      }
   }

   /**
    * Vertical counterpart of clipChecked. A guard of 595007173 returns at the first needed trim
    * and leaves out with only part of the vertical trim done. At the zero-floor step, that same
    * guard throws instead.
    */
   void clipEdges(Rect bounds, Rect out, int guard) {
      try {
         out.y = 1 * this.y;
         out.height = 1 * this.height;
         if(this.y * -660429583 < bounds.y * -660429583) {
            if(guard == 595007173) {
               return;
            }

            out.height -= -1118797745 * bounds.y - this.y * -1118797745;
            out.y = bounds.y * 1;
         }

         if(out.bottomEdge((byte) -122) > bounds.bottomEdge((byte) -88)) {
            if(guard == 595007173) {
               return;
            }

            out.height -= (out.bottomEdge((byte) -19) - bounds.bottomEdge((byte) -22)) * 1385462079;
         }

         if(out.height * 747239103 < 0) {
            if(guard == 595007173) {
               throw new IllegalStateException();
            }

            out.height = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.as(" + ')');
      }
   }

   /**
    * Half-open containment test. The guard must be -1642465505 once px passes the left edge; any
    * other value throws there, and the catch wraps the exception. A px left of the rectangle
    * returns false without checking the guard.
    */
   public boolean containsChecked(int px, int py, int guard) {
      try {
         if(px >= -50774795 * this.x) {
            if(guard != -1642465505) {
               throw new IllegalStateException();
            }

            if(px < -952635521 * this.width + this.x * -50774795 && py >= -660429583 * this.y) {
               if(guard != -1642465505) {
                  throw new IllegalStateException();
               }

               if(py < this.y * -660429583 + this.height * 747239103) {
                  if(guard != -1642465505) {
                     throw new IllegalStateException();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.ac(" + ')');
      }
   }

   /**
    * Adds height and y through their own factors; bottomEdge is the form the clip and overlap code
    * relies on.
    */
   int bottomSumB() {
      return 1104228107 * this.height + this.y * -1564548897;
   }

   /**
    * Another sum of y and height; its height factor is the same as in bottomEdge.
    */
   int bottomSumAlt() {
      return this.y * -111375000 + this.height * 747239103;
   }

   /**
    * A non-null buffer is emptied by setting size to zero. Its storage is kept for reuse.
    */
   public static void recycleBuffer(Flags buffer) {
      if(buffer == null) {
         buffer.clear();
      } else {
         buffer.size = 0;
      }

   }

   /**
    * Writes x and y with the factors setOrigin also uses, so a rectangle built by the constructor
    * reads back the same as one positioned through setOrigin.
    */
   public static void init(Rect rect, int x, int y, byte guard) {
      if(rect == null) {
         rect.setPosition(x, x, guard);
      }

      try {
         rect.x = x * -1647800483;
         rect.y = y * -2114728943;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.aw(" + ')');
      }
   }

   /**
    * Writes the size with the factors shared by setSizeC and setSizeAlt; the guard is not read.
    */
   public void initSize(int width, int height, int guard) {
      try {
         this.width = width * -338177921;
         this.height = 1385462079 * height;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.at(" + ')');
      }
   }

   /**
    * Same locked pool insertion as pushToPool, but the guard must be -1 when there is room, or it
    * throws. When the pool is full, it returns without storing anything and without checking the
    * guard.
    */
   public void returnToPool(byte guard) {
      try {
         synchronized(pool) {
            if(poolCount * 292874865 < poolLimit * 636525271) {
               if(guard != -1) {
                  throw new IllegalStateException();
               }

               poolCount -= 1938188655;
               pool[292874865 * poolCount - 1] = this;
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.af(" + ')');
      }
   }

   /**
    * The first argument sets y and the second sets x, which is the reverse of the usual x,y order.
    */
   public void setPosition(int first, int second, byte guard) {
      try {
         this.y = first * -2114728943;
         this.x = -1647800483 * second;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.aw(" + ')');
      }
   }

   /**
    * Coordinates are stored in the form the accessors read back. Write them only through the
    * setters shown so that rightEdge, bottomEdge and the point tests stay consistent.
    */
   public int y;
   public int width;
   public int height;
   public int x;
   // Shared pool of released rectangles, guarded by synchronizing on the array.
   public static Rect[] pool;
   /**
    * Fill count of the pool, read and changed only while holding the pool lock.
    */
   public static int poolCount;
   /**
    * Upper bound that the pool count is compared against before any insertion.
    */
   static int poolLimit;
   public static final int BUFFER_SIZE = 262144;

   static {
      // The pool ends up as an eight-slot array with the count at zero. The first, empty array is
      // replaced straight away.
      pool = new Rect[0];
      poolLimit = 1172817720;
      pool = new Rect[8];
      poolCount = 0;
   }

   /**
    * Static form of returnToPool for a given rectangle, with the same lock, capacity check and
    * guard rule of -1.
    */
   public static void release(Rect rect, byte guard) {
      if(rect == null) {
         rect.returnToPool(guard);
      }

      try {
         synchronized(pool) {
            if(poolCount * 292874865 < poolLimit * 636525271) {
               if(guard != -1) {
                  throw new IllegalStateException();
               }

               poolCount -= 1938188655;
               pool[292874865 * poolCount - 1] = rect;
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.af(" + ')');
      }
   }

   /**
    * Returns the holder's root field directly.
    */
   public static ByteArrayUtil getRoot(RootHolder holder) {
      return holder.root;
   }

   public void clipTo(Rect bounds, Rect out, int guard) {
      try {
         this.clipChecked(bounds, out, (byte) 4);
         this.clipEdges(bounds, out, 1378406993);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.aq(" + ')');
      }
   }

   /**
    * Returns null instead of a description, so string concatenation with a Rect produces the text
    * null.
    */
   @Override
   public String toString() {
      try {
         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "rw.toString(" + ')');
      }
   }

   /**
    * Returns null for every rectangle.
    */
   public String describe() {
      return null;
   }

}
