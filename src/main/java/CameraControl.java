/*
 * Turns an actor's render config toward a target on each call, and sends one marker per size mode
 * for the world's actors. moveActor resolves the config's target index to an owning actor and a
 * target config, and converts both ends to positions. It then sets the wanted facing, steps yaw
 * toward it by turnStep while picking a route, and ends by syncing state and calling
 * RenderConfig.finish. drawMarkers collects every actor's id and priority, sorts them together,
 * and keeps the first id it meets per size mode when walking from the end. For each kept id it
 * sends a chat message or a 16-sector direction hint.
 */
import java.util.HashMap;
import java.util.Iterator;

public class CameraControl {
   static final CameraControl SECONDARY;
   public static final int FIRST_MODE = 1;
   final int id;
   public static final int MODE_STEP = 21;
   static boolean enabled;
   static final CameraControl DEFAULT;
   static String label;
   public static final int MODE_LIMIT = 32;

   static {
      // DEFAULT and SECONDARY are created once, from ids 0 and 1. The constructor stores the given
      // id multiplied by a constant, so other code reads it back through a matching product.
      DEFAULT = new CameraControl(0);
      SECONDARY = new CameraControl(1);
   }

   CameraControl(int id) {
      this.id = id * -1483962263;
   }

   /**
    * Callers must pass -4277042 as check. With any other value, the first branch that tests it
    * either calls RenderConfig.finish and returns, or throws IllegalStateException. prepare runs
    * before the try block, so an exception from it is not wrapped with this method's context.
    * finish runs on every normal exit, early returns included.
    */
   static final void moveActor(Actor actor, RenderConfig config, int step, int check) {
      RenderConfig.prepare(actor, config, step);

      try {
         // A target index of -1 means no target. Indices below 65536 are looked up in some actor's
         // npcs table. Larger ones, minus 65536, give a slot used to find both the owner and the
         // target inside it; for example, 65600 gives slot 64.
         if(config.targetIndex * 1358362101 != -1) {
            int slotBase = 65536;
            RenderConfig target;
            Actor owner;
            if(config.targetIndex * 1358362101 < slotBase) {
               if(check != -4277042) {
                  RenderConfig.finish(actor, config, step);
                  return;
               }

               int targetIndex = config.targetIndex * 1358362101;
               // Scans every actor for one whose npcs table holds the index, and the first match
               // wins. When none matches, the actor list's selected entry is used instead, so
               // owner is still assigned.
               Iterator iterator = client.actors.iterator();
               Actor found;

               while(true) {
                  if(!iterator.hasNext()) {
                     found = client.actors.getSelectedAt(1103466466);
                     break;
                  }

                  Actor candidate = (Actor)iterator.next();
                  if(NodeTable.lookup(candidate.npcs, targetIndex) == null) {
                     continue;
                  }

                  if(check != -4277042) {
                     RenderConfig.finish(actor, config, step);
                     return;
                  }

                  found = candidate;
                  break;
               }

               owner = found;
               target = (RenderConfig)NodeTable.lookup(owner.npcs, config.targetIndex * 1358362101);
            } else {
               int slot = config.targetIndex * 1358362101 - slotBase;
               owner = Lookups.findEntry(slot, client.actors, 1173117859);
               target = (RenderConfig)NodeTable.lookup(owner.npcs, slot);
            }

            // If no target config was found, the target index is cleared only when pendingReset is
            // set; otherwise it is kept and looked up again on the next call.
            if(null != target) {
               // origin is this config's tile with y fixed at 0. When owner and actor share an id,
               // destination is simply the target's tile. Otherwise it is built through the
               // scene's LocalObjectHolder of whichever side has an id other than -1. When neither
               // is -1, the owner's model position is fed into the actor's effect model.
               Vector3 origin = Vector3.obtainXyz(config.tileX * 303437413, 0.0F, config.tileY * -1160761169);
               Vector3 destination;
               if(owner.id * 542989475 != actor.id * 542989475) {
                  if(check != -4277042) {
                     RenderConfig.finish(actor, config, step);
                     return;
                  }

                  if(actor.id * 542989475 == -1) {
                     if(check != -4277042) {
                        RenderConfig.finish(actor, config, step);
                        return;
                     }

                     LocalObjectHolder holder = (LocalObjectHolder)NodeTable.lookupModel(MapUtil2.sceneData.nodes, owner.id * 542989475);
                     destination = holder.buildModelAtTile(target.tileX * 303437413, target.tileY * -1160761169, -1958993929);
                  } else if(owner.id * 542989475 == -1) {
                     if(check != -4277042) {
                        throw new IllegalStateException();
                     }

                     LocalObjectHolder holder = (LocalObjectHolder)NodeTable.lookupModel(MapUtil2.sceneData.nodes, actor.id * 542989475);
                     destination = holder.buildEffectModel(target.tileX * 303437413, target.tileY * -1160761169, 1157717593);
                  } else {
                     LocalObjectHolder ownerHolder = (LocalObjectHolder)NodeTable.lookupModel(MapUtil2.sceneData.nodes, owner.id * 542989475);
                     LocalObjectHolder actorHolder = (LocalObjectHolder)NodeTable.lookupModel(MapUtil2.sceneData.nodes, actor.id * 542989475);
                     Vector3 ownerPosition = ownerHolder.buildModelAtTile(target.tileX * 303437413, target.tileY * -1160761169, -1978132056);
                     destination = actorHolder.buildEffectModel((int)ownerPosition.x, (int)ownerPosition.z, 690410651);
                     // ownerPosition is only an intermediate, so it is released at once; origin
                     // and destination are released after the angle is taken.
                     ownerPosition.release((byte)34);
                  }
               } else {
                  destination = Vector3.obtainXyz(target.tileX * 303437413, 0.0F, target.tileY * -1160761169);
               }

               // dx and dz point from destination to origin. When both are zero the facing is left
               // unchanged, because no angle can be derived. A zero dx with a non-zero dz still
               // gets an angle.
               int dx = (int)(origin.x - destination.x);
               int dz = (int)(origin.z - destination.z);
               if(dx == 0) {
                  if(check != -4277042) {
                     throw new IllegalStateException();
                  }

                  if(0 != dz) {
                     if(check != -4277042) {
                        throw new IllegalStateException();
                     }

                     config.facing = PlayerOnlineComparator.angleOf(dx, dz, (byte)96) * -1484622999;
                  }
               } else {
                  config.facing = PlayerOnlineComparator.angleOf(dx, dz, (byte)96) * -1484622999;
               }

               origin.release((byte)46);
               destination.release((byte)86);
            } else if(config.pendingReset) {
               if(check != -4277042) {
                  RenderConfig.finish(actor, config, step);
                  return;
               }

               // This is the same reset that is applied when a turn ends with pendingReset set:
               // the index, the route and the flag are cleared together.
               config.targetIndex = 1963438499;
               config.resetRoute(-1);
               config.pendingReset = false;
            }
         }

         // A non-zero blocked value with waitTicks at or below zero skips the pending face and
         // only resets rotation. Otherwise a pendingFace other than -1 becomes the new facing.
         // With snapFlag set, the yaw then jumps to it at once instead of turning over later
         // calls.
         faceCheck: {
            if(config.blocked * -986510815 != 0) {
               if(check != -4277042) {
                  throw new IllegalStateException();
               }

               if(1183749097 * config.waitTicks <= 0) {
                  RenderConfig.resetRotation(config, 322527999);
                  break faceCheck;
               }

               if(check != -4277042) {
                  RenderConfig.finish(actor, config, step);
                  return;
               }
            }

            int faceDirection = -1;
            if(config.pendingFace * 846922369 != -1) {
               if(check != -4277042) {
                  throw new IllegalStateException();
               }

               faceDirection = config.pendingFace * 846922369;
            }

            if(-1 != faceDirection) {
               if(check != -4277042) {
                  RenderConfig.finish(actor, config, step);
                  return;
               }

               config.facing = -1484622999 * faceDirection;
               if(config.snapFlag) {
                  if(check != -4277042) {
                     throw new IllegalStateException();
                  }

                  config.yaw = 1429507739 * config.facing;
               }
            }

            RenderConfig.resetRotation(config, 322527999);
         }

         // delta is facing minus yaw on a 2048-unit circle, masked to 0..2047. Example: facing 100
         // and yaw 2000 give -1900 & 0x7ff = 148, which is a short turn in the positive direction.
         int delta = config.facing * 1455508697 - config.yaw * -586567781 & 0x7ff;
         if(0 != delta) {
            if(check != -4277042) {
               throw new IllegalStateException();
            }

            config.turnTimer -= 1274417829;
            int direction;
            // Beyond half a circle (1024) the shorter way is backwards, so yaw decreases. Example:
            // a delta of 1900 turns by -turnStep, since going forward would take 1900 units
            // against 148 backwards.
            if(delta > 1024) {
               if(check != -4277042) {
                  throw new IllegalStateException();
               }

               direction = -1;
            } else {
               direction = 1;
            }

            config.yaw += direction * (config.turnStep * -714512343) * 374611603;
            boolean turning = true;
            // Yaw snaps to facing when the remaining gap is smaller than one step in either
            // direction: below turnStep going forwards, or above 2048 minus turnStep going
            // backwards. Example: with turnStep 32 it snaps at delta 20 and at delta 2030 (18
            // units back), but keeps turning at delta 100.
            if(delta >= -714512343 * config.turnStep) {
               if(check != -4277042) {
                  throw new IllegalStateException();
               }

               if(delta > 2048 - config.turnStep * -714512343) {
                  if(check != -4277042) {
                     throw new IllegalStateException();
                  }

                  config.yaw = config.facing * 1429507739;
                  turning = false;
               }
            } else {
               config.yaw = config.facing * 1429507739;
               turning = false;
            }

            // A route is picked only when turnStep is positive and the current step equals
            // targetId. If turnTimer is at most 25 and yaw snapped on this call, the route is left
            // alone. Otherwise a backward turn uses routeIndex when it is set, a forward turn uses
            // altRoute when it is set, and every other case falls back to defaultRoute.
            routeCheck: {
               if(-714512343 * config.turnStep > 0) {
                  if(check != -4277042) {
                     RenderConfig.finish(actor, config, step);
                     return;
                  }

                  if(config.currentStep(-1289418566) == config.targetId * 1817974403) {
                     if(config.turnTimer * -61048109 <= 25) {
                        if(check != -4277042) {
                           RenderConfig.finish(actor, config, step);
                           return;
                        }

                        if(!turning) {
                           break routeCheck;
                        }

                        if(check != -4277042) {
                           throw new IllegalStateException();
                        }
                     }

                     if(-1 == direction && config.routeIndex * 825481483 != -1) {
                        if(check != -4277042) {
                           throw new IllegalStateException();
                        }

                        config.setRoute(config.routeIndex * 825481483, -722956938);
                     } else if(1 == direction) {
                        if(check != -4277042) {
                           throw new IllegalStateException();
                        }

                        if(-1625246641 * config.altRoute != -1) {
                           if(check != -4277042) {
                              throw new IllegalStateException();
                           }

                           config.setRoute(-1625246641 * config.altRoute, -951408853);
                        } else {
                           config.setRoute(1012524313 * config.defaultRoute, 1179422669);
                        }
                     } else {
                        config.setRoute(1012524313 * config.defaultRoute, 1179422669);
                     }
                  }
               }
            }

            // Wraps yaw back into 0..2047, since adding or subtracting turnStep can step past
            // either end of the circle.
            config.yaw = 374611603 * (config.yaw * -586567781 & 0x7ff);
         } else {
            // With no turn left, a pending reset of the target is applied now, and turnTimer
            // restarts from zero for the next turn.
            if(config.pendingReset) {
               if(check != -4277042) {
                  throw new IllegalStateException();
               }

               config.targetIndex = 1963438499;
               config.resetRoute(-1);
               config.pendingReset = false;
            }

            config.turnTimer = 0;
         }

         // syncState runs only after facing and yaw are final, so it sees this call's values.
         ActorSync.syncState(actor, config, (byte)-108);
         RenderConfig.finish(actor, config, step);
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through ErrorWrapper, with a context tag naming this
         // method.
         throw ErrorWrapper.wrapWithContext(e, "lp.id(" + ')');
      }
   }

   /**
    * Returns the stored row array itself, not a copy, so writes to it change the matrix. An
    * out-of-range row throws ArrayIndexOutOfBoundsException.
    */
   public static float[] getFloatRow(FloatMatrix matrix, int row) {
      return matrix.vertexData[row];
   }

   /**
    * check must be below 1141760993; at or above it, the method throws IllegalStateException or
    * returns at the first test it meets. x and y are used only in the size-mode ONE message.
    */
   static final void drawMarkers(int x, int y, int check) {
      try {
         // Both arrays are sized from the actor list and filled in iteration order. Each id and
         // its priority share an index, so the sort can reorder them as pairs.
         int[] worldIds = new int[client.actors.getSize(-980049304)];
         float[] priorities = new float[client.actors.getSize(-890264632)];
         int count = 0;
         Iterator iterator = client.actors.iterator();

         while(iterator.hasNext()) {
            if(check >= 1141760993) {
               throw new IllegalStateException();
            }

            Actor actor = (Actor)iterator.next();
            worldIds[count] = actor.id * 542989475;
            priorities[count] = actor.info.priority;
            ++count;
         }

         ParallelArraySorter.sortFloats(priorities, worldIds);
         HashMap firstByMode = new HashMap();

         // Walking from the last index, an id is considered when its priority is above zero or,
         // failing that, when the id is -1. The first id reached for each size mode is recorded,
         // and later ids for the same mode are ignored. A NaN priority fails the test just as zero
         // does.
         for(int i = worldIds.length - 1; i >= 0; --i) {
            if(check >= 1141760993) {
               throw new IllegalStateException();
            }

            if(!(priorities[i] > 0.0F)) {
               if(check >= 1141760993) {
                  return;
               }

               if(-1 != worldIds[i]) {
                  continue;
               }

               if(check >= 1141760993) {
                  return;
               }
            }

            SizeMode mode = SplineExtrapolator.getOverlayOrDefault(client.actors, worldIds[i], -1166056294);
            if(!firstByMode.containsKey(mode)) {
               if(check >= 1141760993) {
                  throw new IllegalStateException();
               }

               firstByMode.put(mode, Integer.valueOf(worldIds[i]));
            }
         }

         // In the second pass, in sorted order, only the id recorded for its mode gets a message,
         // so each mode yields at most one. Modes other than ONE and TWO get none.
         for(int i = 0; i < worldIds.length; ++i) {
            if(check >= 1141760993) {
               throw new IllegalStateException();
            }

            int worldId = worldIds[i];
            SizeMode mode = SplineExtrapolator.getOverlayOrDefault(client.actors, worldId, -1166056294);
            Integer first = (Integer)firstByMode.get(mode);
            if(null != first && first.equals(Integer.valueOf(worldId))) {
               if(SizeMode.ONE == mode) {
                  if(check >= 1141760993) {
                     throw new IllegalStateException();
                  }

                  Flags.sendMessage(ChatTypes.PLAYER_CHAT, "", 23, 0, x, y, 0, false, worldId, 593980737);
               } else if(SizeMode.TWO == mode) {
                  if(check >= 1141760993) {
                     throw new IllegalStateException();
                  }

                  int centerX = client.viewportWidth * 1357272997 / 2;
                  int centerY = -1897988279 * client.viewportHeight / 2;
                  int depth = -1524432169 * client.viewScale;
                  // When createSprite returns null, no hint is sent for this id, and nothing needs
                  // releasing because no vectors were obtained.
                  Vector3 projected = StructDefinition.createSprite(0, 1146048219 * client.cameraX, -915910047 * HealthBarDefinition.frameCounter, -623256307 * SettingsRecord.counter, -525624951 * HttpRequest.trackedValue, centerX, centerY, depth, -431770858);
                  if(null != projected) {
                     if(check >= 1141760993) {
                        throw new IllegalStateException();
                     }

                     Vector3 cameraPosition = Vector3.obtainXyz(client.playerX * 211847097, client.cameraX * 1146048219, -1810547151 * client.playerY);
                     Vector3 offset = RecordFactory.copy(projected, -2123776403);
                     offset.subtractInPlace(cameraPosition, (byte)-51);
                     Vector3 forward = SlotComparator.combineRecords(Vector3.BACKWARD, offset, (byte)1);
                     // The atan2 angle in radians is scaled to 2048 units per full turn and masked
                     // to 0..2047. Example: a quarter turn of 1.5708 radians gives 512.
                     int angle = (int)(2048.0D * ((float)Math.atan2(Scene.interpolate(forward, Vector3.UP, -1676431985), Scene.interpolate(Vector3.BACKWARD, offset, -1676431985)) / 6.283185307179586D)) & 0x7ff;
                     // Shift by half a sector so each of the 16 sectors is centred on its direction
                     angle += 64;
                     // Each sector spans 128 units, giving 16 sectors numbered 0..15. Example:
                     // angle 2000 becomes 2064, which masks to 16 and falls in sector 0; angle 100
                     // becomes 164, sector 1.
                     int sector = (angle & 0x7ff) / 128;
                     Flags.sendMessage(ChatTypes.PLAYER_HINT, "", 60, sector, 0, 0, 0, false, worldId, 776689442);
                     // All four vectors are released once the hint has been sent.
                     cameraPosition.release((byte)-58);
                     offset.release((byte)90);
                     forward.release((byte)126);
                     projected.release((byte)75);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "lp.lz(" + ')');
      }
   }
}
