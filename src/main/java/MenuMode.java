/**
 * Each constant pairs a slot with a code; getCode and readAt return the code, so the code is
 * the value other parts of the program see.
 */
public class MenuMode implements Coded {
   /**
    * The constructor scales both arguments before storing them, so NONE's fields do not hold 0 and
    * -1 directly. getCode applies a second multiplier to the stored code to produce the value the
    * rest of the program sees.
    */
   static final MenuMode NONE = new MenuMode(0, -1);
   static final MenuMode FIRST = new MenuMode(1, 1);
   static final MenuMode SECOND = new MenuMode(2, 7);
   static final MenuMode THIRD = new MenuMode(3, 8);
   static final MenuMode FOURTH = new MenuMode(4, 9);
   public static byte[][][] regionBytes;
   /**
    * Holds the constructor's slot argument multiplied by -184073379 in int arithmetic, which wraps
    * on overflow, so the field is not the plain slot number.
    */
   final int slot;
   /**
    * Holds the code argument multiplied by 164753569 with wrapping int arithmetic. Both getCode
    * and readAt multiply it by 1965814625 to form their result, so read it through those methods
    * rather than directly.
    */
   final int code;
   static int cycleCounter;

   /**
    * Both multiplications are plain int products, so large results wrap silently instead of
    * failing. Any change to either multiplier here must match the multiplier applied on read in
    * getCode and readAt.
    */
   MenuMode(int slot, int code) {
      this.slot = slot * -184073379;
      this.code = code * 164753569;
   }

   @Override
   public int readAt(int index) {
      try {
         return 1965814625 * this.code;
      } catch (RuntimeException e) {
         // Any runtime failure is rethrown through ErrorWrapper with a short context string that
         // marks where it came from.
         throw ErrorWrapper.wrapWithContext(e, "cl.af(" + ')');
      }
   }

   // Moves the camera focus onto the local player once its first path step lies inside the region.
   static void processMoveClick(int check) {
      // The body only acts while cameraSnapPending is set, and the flag is cleared at the end only
      // after a full snap. A request whose bounds checks fail stays pending and is tried again on
      // the next call.
      try {
         if (client.cameraSnapPending) {
            // A check value of 1837519263 or more ends the call here or at a later guard.
            // Depending on the guard, it either throws IllegalStateException or returns, and in
            // every case the pending flag is left set.
            if(check >= 1837519263) {
               throw new IllegalStateException();
            }

            if (Players.local != null) {
               if(check >= 1837519263) {
                  throw new IllegalStateException();
               }

               // Only the first entries of the local player's path arrays are tested. The camera
               // itself is then moved to the player's tileX and tileY fields, not to these path
               // values.
               int tileX = Players.local.pathX[0];
               int tileY = Players.local.pathY[0];
               if (tileX >= 0) {
                  if(check >= 1837519263) {
                     return;
                  }

                  // The path step must satisfy 0 <= tileX < 104 and 0 <= tileY < 104. For example,
                  // tileX 103 passes, while 104 or -1 skips the snap and keeps it pending.
                  if (104 > tileX && tileY >= 0) {
                     if(check >= 1837519263) {
                        throw new IllegalStateException();
                     }

                     if (104 > tileY) {
                        // The X focus is written first and synced at once through syncCameraX,
                        // before the height is computed.
                        GameState.focusX = Players.local.tileX * -1650818523;
                        client.syncCameraX(-1);
                        // height is the terrain height at the player's scaled tile position on the
                        // scene's current plane, minus the scaled camera height offset.
                        int height = TileHeights.heightAt(MapUtil2.sceneData, Players.local.tileX * 303437413, Players.local.tileY * -1160761169, -71765503 * MapUtil2.sceneData.plane, -745852708) - client.cameraHeightOffset * 1448913591;
                        // The Z target only moves when the new height is below the current target
                        // as read through its multiplier; otherwise the existing target is kept.
                        // The Y focus is written whether or not Z changed.
                        if (height < -1657964209 * CameraZState.targetZ) {
                           if(check >= 1837519263) {
                              return;
                           }

                           CameraZState.targetZ = 1120533935 * height;
                           client.syncCameraZ(-1);
                        }

                        // The Y focus is written and synced after Z, and only then is the pending
                        // flag cleared.
                        PlayerWorldOfflineLastComparator.focusY = Players.local.tileY * -1091335447;
                        client.syncCameraY(-1);
                        client.cameraSnapPending = false;
                     }
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cl.pq(" + ')');
      }
   }

   /**
    * Stores the given archive in the shared EventSink.archive field; the int argument is not read.
    */
   public static void setTarget(Archive archive, int unused) {
      try {
         EventSink.archive = archive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "cl.af(" + ')');
      }
   }

   /**
    * Builds a new array on every call, so callers may modify it freely. The order is FOURTH,
    * SECOND, THIRD, NONE, FIRST, not slot order, so code that indexes the result must use these
    * positions.
    */
   static MenuMode[] values() {
      return new MenuMode[]{FOURTH, SECOND, THIRD, NONE, FIRST};
   }

   /**
    * Returns a new array with the same contents and order as values.
    */
   static MenuMode[] valuesCopy() {
      return new MenuMode[]{FOURTH, SECOND, THIRD, NONE, FIRST};
   }

   /**
    * Returns a new array with the same contents and order as values and valuesCopy.
    */
   static MenuMode[] valuesAlt() {
      return new MenuMode[]{FOURTH, SECOND, THIRD, NONE, FIRST};
   }

   /**
    * Undoes the constructor's scaling of code with a second multiplier and returns the result.
    */
   public int getCode() {
      return 1965814625 * this.code;
   }

   /**
    * Builds the right-click menu from the tags recorded under the mouse this frame. It may first
    * add a walk entry, then walks ViewportTags.tagList and resolves each tag's world view and
    * plane. Entries are added by tag type: 0 players, 1 NPCs, 2 scene objects, 3 ground items, 4
    * nodes. The local player's own entry is held back until the loop ends. Every guard fires when
    * check is 1385930866 or less, ending the call by throwing or returning, so callers must pass a
    * larger value.
    */
   static final void buildActionMenu(int mouseX, int mouseY, int offsetX, int offsetY, int check) {
      try {
         // The walk entry is added only when no item is selected (state 0) and no spell is
         // selected. Its position is the mouse position minus the offsets; for example, mouseX 300
         // with offsetX 4 gives 296.
         if (client.itemSelectionState * 1604730771 == 0) {
            if(check <= 1385930866) {
               throw new IllegalStateException();
            }

            if (!client.spellSelected) {
               if(check <= 1385930866) {
                  throw new IllegalStateException();
               }

               MenuRules.addWalkHere(mouseX - offsetX, mouseY - offsetY, 220324664);
            }
         }

         // selfTag stays -1 until the local player's own tag is met in the type 0 branch.
         // selfWorldView records the world view that tag was found in.
         long selfTag = -1L;
         int selfWorldView = 0;
         // lastTag lets a tag equal to the one just before it be skipped. Only adjacent repeats
         // are skipped; the same tag appearing again after a different tag is processed a second
         // time.
         long lastTag = -1L;
         int index = 0;

         while(true) {
            // The loop ends once index reaches the scaled tagCount. Only at that point is the
            // deferred local player entry added, so it always follows every other tag's entries.
            if (index >= 1232264553 * ViewportTags.tagCount) {
               if(check <= 1385930866) {
                  throw new IllegalStateException();
               }

               // The local player's own entry is added last, after all other tags.
               if (-1L != selfTag) {
                  if(check <= 1385930866) {
                     throw new IllegalStateException();
                  }

                  // tagX is the low seven bits of selfTag, so it ranges from 0 to 127. For
                  // example, a tag whose low bits are 37 gives tagX 37.
                  int tagX = (int)(selfTag >>> 0 & 127L);
                  int tagY = ViewportTags.yOf(selfTag);
                  // The local player is looked up by focusIndex rather than by the tag's id, and
                  // passed with the world view remembered when the tag was seen.
                  UrlSession.sendChatMessage((SceneObject)NodeTable.lookup(MapUtil2.sceneData.objects, client.focusIndex * -1726867455), -1726867455 * client.focusIndex, tagX, tagY, selfWorldView, (byte)-20);
               }

               return;
            }

            long tag = ViewportTags.tagList[index];
            nextTag: {
               // A tag equal to the previous one jumps straight to the index increment, so it adds
               // no entries.
               if (tag != lastTag) {
                  lastTag = tag;
                  // x, y, type, object id and world view id are all decoded from the same tag
                  // through the ViewportTags and ObjectIdUtil helpers.
                  int x = ViewportTags.xAt(index, 2112596582);
                  int y = ViewportTags.yOf(ViewportTags.tagList[index]);
                  int type = ViewportTags.typeAt(index, -1534331199);
                  int id = ObjectIdUtil.getObjectId(ViewportTags.tagList[index]);
                  int worldViewId = ViewportTags.worldViewAt(index, 45931988);
                  Actor view = null;
                  // The node lookup runs before the sign of worldViewId is known. For the -1 case
                  // its result is discarded below and replaced with null.
                  LocalObjectHolder entity = (LocalObjectHolder)NodeTable.lookup(MapUtil2.sceneData.nodes, worldViewId);
                  resolved: {
                     // Resolution rules: a non-negative id with a found entity uses that entity's
                     // worldView, or skips the tag if the entity is hidden. An id of -1 uses the
                     // main scene with no entity. Any other combination leaves view null, and the
                     // tag adds nothing.
                     if (worldViewId >= 0) {
                        if(check <= 1385930866) {
                           throw new IllegalStateException();
                        }

                        if (entity != null) {
                           if(check <= 1385930866) {
                              return;
                           }

                           if (entity.isHidden((byte)35)) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }
                              break nextTag;
                           }

                           view = entity.worldView;
                           break resolved;
                        }
                     }

                     if (worldViewId == -1) {
                        entity = null;
                        view = MapUtil2.sceneData;
                     }
                  }

                  if (view == null) {
                     if(check <= 1385930866) {
                        throw new IllegalStateException();
                     }
                  } else {
                     // resolvePlane returns -1 when no usable plane exists for this view, and then
                     // the tag adds no entries.
                     int plane = WorldViewPlanes.resolvePlane(worldViewId, entity, view, -403843777);
                     if (-1 == plane) {
                        if(check <= 1385930866) {
                           throw new IllegalStateException();
                        }
                     } else {
                        // Scene objects are handled only when findObject finds this exact tag at
                        // x, y on the resolved plane. A tag whose object has since gone adds
                        // nothing.
                        if (2 == type) {
                           if(check <= 1385930866) {
                              throw new IllegalStateException();
                           }

                           if (view.sceneTiles.findObject(plane, x, y, tag) >= 0) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }

                              // When the definition has transformIds, the transformed definition
                              // replaces it. A null transform result skips the tag entirely.
                              ActionDef definition = ActionDefLoader.loadObjDef(id, (byte)1);
                              if (null != definition.transformIds) {
                                 if(check <= 1385930866) {
                                    throw new IllegalStateException();
                                 }

                                 definition = definition.transform(1018141127);
                              }

                              if (null == definition) {
                                 break nextTag;
                              }

                              // The while(true) block scans objectOverrides for the first entry
                              // matching plane, x, y and id, in that order. A match is kept as
                              // override, and an exhausted list leaves it null. Every path after
                              // the scan ends with break, so the block runs its menu code once.
                              ObjectOpOverride override = null;
                              ObjectOpOverride candidate = (ObjectOpOverride)view.objectOverrides.first();

                              while(true) {
                                 if (candidate != null) {
                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (plane != -1807644487 * candidate.level) {
                                       candidate = (ObjectOpOverride)view.objectOverrides.next();
                                       continue;
                                    }

                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (-1300241925 * candidate.tileX != x) {
                                       candidate = (ObjectOpOverride)view.objectOverrides.next();
                                       continue;
                                    }

                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (1520132353 * candidate.tileY != y) {
                                       candidate = (ObjectOpOverride)view.objectOverrides.next();
                                       continue;
                                    }

                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (candidate.locId * -1768533279 != id) {
                                       candidate = (ObjectOpOverride)view.objectOverrides.next();
                                       continue;
                                    }

                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    override = candidate;
                                 }

                                 // While an item is selected and object options are not hidden, a
                                 // single use entry with opcode 1 is added. The block then ends,
                                 // so this object gets no other options and no examine entry.
                                 if (!MenuRules.hideObjectOptions) {
                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (client.itemSelectionState * 1604730771 == 1) {
                                       Menu.insert(MenuStrings.use, client.selectedItemName + " " + Symbols.arrow + " " + SplineMath.colorTag(65535, 2137447880) + definition.name, 1, id, x, y, -1, false, worldViewId, 65871715);
                                       break;
                                    }
                                 }

                                 // While a spell is selected, the spell entry (opcode 2) is added
                                 // only if options are not hidden and bit value 4 is set in the
                                 // scaled target flags. The block ends either way, so no normal
                                 // options or examine entry are added.
                                 if (client.spellSelected) {
                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    if (!MenuRules.hideObjectOptions) {
                                       if(check <= 1385930866) {
                                          throw new IllegalStateException();
                                       }

                                       if ((SpellState.targetFlags * -643377373 & 4) == 4) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          Menu.insert(client.selectedSpellAction, client.selectedSpellName + " " + Symbols.arrow + " " + SplineMath.colorTag(65535, 2006557377) + definition.name, 2, id, x, y, -1, false, worldViewId, 799667204);
                                       }
                                    }
                                    break;
                                 }

                                 // Options are visited from 4 down to 0. Indexing actions up to 4
                                 // means a non-null actions array needs at least five slots, or
                                 // the lookup throws and is wrapped at the end.
                                 String[] actions = definition.actions;
                                 if (null != actions) {
                                    for(int option = 4; option >= 0; --option) {
                                       if(check <= 1385930866) {
                                          return;
                                       }

                                       if (!MenuRules.hideObjectOptions) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          // A matching override can hide an option through
                                          // showsOption and can replace its text through
                                          // getOptionText. With no override, the definition's text
                                          // is used unchanged.
                                          if (null == override || override.showsOption(option, -1968487390)) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             String action = actions[option];
                                             if (override != null && override.hasOptionText(option, (byte)119)) {
                                                if(check <= 1385930866) {
                                                   throw new IllegalStateException();
                                                }

                                                action = override.getOptionText(option, -1562991786);
                                             }

                                             if (action != null) {
                                                if(check <= 1385930866) {
                                                   throw new IllegalStateException();
                                                }

                                                // Option slots map to opcodes 0→3, 1→4, 2→5, 3→6 and
                                                // 4→1001. For example, slot 2 adds its text with
                                                // opcode 5. A null text, whether from the definition
                                                // or the override, adds nothing.
                                                int opcode = 0;
                                                if (0 == option) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 3;
                                                }

                                                if (1 == option) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 4;
                                                }

                                                if (2 == option) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 5;
                                                }

                                                if (option == 3) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 6;
                                                }

                                                if (option == 4) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 1001;
                                                }

                                                Menu.insert(action, SplineMath.colorTag(65535, 1615661325) + definition.name, opcode, id, x, y, -1, false, worldViewId, 25719184);
                                             }
                                          }
                                       }
                                    }
                                 }

                                 // The examine entry with opcode 1002 is added even when object
                                 // options are hidden. It carries the id stored on the definition
                                 // in use, which after a transform may differ from the tag's id.
                                 Menu.insert(MenuStrings.examine, SplineMath.colorTag(65535, 2083609096) + definition.name, 1002, definition.id * 1391704929, x, y, -1, false, worldViewId, -11208334);
                                 break;
                              }
                           }
                        }

                        // NPC tags look up the NPC in the view's npc table by id, and a missing
                        // NPC skips the tag.
                        if (type == 1) {
                           if(check <= 1385930866) {
                              throw new IllegalStateException();
                           }

                           LocalObject npc = (LocalObject)NodeTable.lookup(view.npcs, id);
                           if (null == npc) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }
                              break nextTag;
                           }

                           // The stacking pass runs only for a size-1 NPC whose scaled localX and
                           // localY both have 64 in their low seven bits. For example, 6464 & 127
                           // = 64, while 6400 & 127 = 0.
                           if (1 == npc.definition.size * 45603997) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }

                              if (64 == (npc.localX * 303437413 & 127)) {
                                 if(check <= 1385930866) {
                                    throw new IllegalStateException();
                                 }

                                 if (64 == (npc.localY * -1160761169 & 127)) {
                                    if(check <= 1385930866) {
                                       return;
                                    }

                                    // Other size-1 NPCs whose scaled position matches this NPC get
                                    // their options first. The NPC itself is excluded by the
                                    // identity check.
                                    for(int i = 0; i < ArrayLength.sizeOf(view.npcIndexList, (byte)-49); ++i) {
                                       if(check <= 1385930866) {
                                          throw new IllegalStateException();
                                       }

                                       LocalObject other = (LocalObject)NodeTable.lookup(view.npcs, view.npcIndexList.get(i, (byte)116));
                                       if (other != null) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          if (npc != other) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             if (other.definition.size * 45603997 == 1) {
                                                if(check <= 1385930866) {
                                                   throw new IllegalStateException();
                                                }

                                                if (303437413 * npc.localX == 303437413 * other.tileX) {
                                                   if(check <= 1385930866) {
                                                      return;
                                                   }

                                                   if (npc.localY * -1160761169 == other.tileY * -1160761169) {
                                                      if(check <= 1385930866) {
                                                         return;
                                                      }

                                                      NpcMenu.addNpcOptions(other, other.index * -1651928137, x, y, worldViewId, 65280);
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }

                                    // Players come from the client's active index list and are
                                    // looked up in this view's object table. Any index not present
                                    // in that view is passed over.
                                    int playerCount = -1051146723 * client.playerIndexList.activeCount;
                                    int[] playerIndices = client.playerIndexList.activeIndices;

                                    for(int i = 0; i < playerCount; ++i) {
                                       if(check <= 1385930866) {
                                          return;
                                       }

                                       SceneObject player = (SceneObject)NodeTable.lookup(view.objects, playerIndices[i]);
                                       if (player != null) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          // A player whose scaled tileX and tileY match this NPC's
                                          // local position gets an entry before the NPC's own
                                          // options.
                                          if (npc.localX * 303437413 == 303437413 * player.tileX) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             if (-1160761169 * player.tileY == -1160761169 * npc.localY) {
                                                if(check <= 1385930866) {
                                                   return;
                                                }

                                                UrlSession.sendChatMessage(player, playerIndices[i], x, y, worldViewId, (byte)-100);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }

                           // The NPC's own options are added for every NPC found, whether or not
                           // the stacking pass ran above.
                           NpcMenu.addNpcOptions(npc, id, x, y, worldViewId, 65280);
                        }

                        // Player tags look up the player in the view's object table by id, and a
                        // missing player skips the tag.
                        if (0 == type) {
                           if(check <= 1385930866) {
                              throw new IllegalStateException();
                           }

                           SceneObject player = (SceneObject)NodeTable.lookup(view.objects, id);
                           if (player == null) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }
                              break nextTag;
                           }

                           // For a player whose scaled tileX and tileY both have 64 in their low
                           // seven bits, size-1 NPCs sharing its position are added first. Other
                           // players on the same position follow.
                           if ((303437413 * player.tileX & 127) == 64) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }

                              if ((-1160761169 * player.tileY & 127) == 64) {
                                 if(check <= 1385930866) {
                                    throw new IllegalStateException();
                                 }

                                 for(int i = 0; i < ArrayLength.sizeOf(view.npcIndexList, (byte)-46); ++i) {
                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    LocalObject npc = (LocalObject)NodeTable.lookup(view.npcs, view.npcIndexList.get(i, (byte)54));
                                    // Each NPC must exist, have size 1 and match both coordinates
                                    // before its options are added. It is passed with its index
                                    // from npcIndexList rather than from the NPC itself.
                                    if (npc != null && 1 == npc.definition.size * 45603997 && npc.localX * 303437413 == 303437413 * player.tileX && -1160761169 * player.tileY == npc.localY * -1160761169) {
                                       if(check <= 1385930866) {
                                          return;
                                       }

                                       NpcMenu.addNpcOptions(npc, view.npcIndexList.get(i, (byte)65), x, y, worldViewId, 65280);
                                    }
                                 }

                                 int playerCount = client.playerIndexList.activeCount * -1051146723;
                                 int[] playerIndices = client.playerIndexList.activeIndices;

                                 for(int i = 0; i < playerCount; ++i) {
                                    if(check <= 1385930866) {
                                       return;
                                    }

                                    SceneObject other = (SceneObject)NodeTable.lookup(view.objects, playerIndices[i]);
                                    if (null != other) {
                                       if(check <= 1385930866) {
                                          throw new IllegalStateException();
                                       }

                                       if (other != player) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          if (player.tileX * 303437413 == 303437413 * other.tileX) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             if (other.tileY * -1160761169 == -1160761169 * player.tileY) {
                                                if(check <= 1385930866) {
                                                   return;
                                                }

                                                UrlSession.sendChatMessage(other, playerIndices[i], x, y, worldViewId, (byte)-118);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }

                           // Any player other than the one at focusIndex gets its entry now. The
                           // focused player's tag and world view are stored instead and handled
                           // after the loop.
                           if (client.focusIndex * -1726867455 != id) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }

                              UrlSession.sendChatMessage(player, id, x, y, worldViewId, (byte)-85);
                           } else {
                              // lastTag equals tag at this point because it was assigned when this
                              // tag was first seen.
                              selfTag = lastTag;
                              selfWorldView = worldViewId;
                           }
                        }

                        if (3 == type) {
                           if(check <= 1385930866) {
                              throw new IllegalStateException();
                           }

                           // Ground item tags read the item pile for this plane and tile. An empty
                           // tile adds nothing, and each item in the pile gets its own entries.
                           ObjectList pile = view.objectLists[plane][x][y];
                           if (null != pile) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }

                              for(ObjectNode item = (ObjectNode)pile.first(); null != item; item = (ObjectNode)pile.next()) {
                                 ItemDef itemDefinition = ItemLoader.loadObjectDef(-1278167567 * item.itemId, -62976972);
                                 if (!GroundItemRules.hideOptions) {
                                    if(check <= 1385930866) {
                                       throw new IllegalStateException();
                                    }

                                    // While an item is selected and ground options are not hidden,
                                    // each ground item gets only a use entry with opcode 16.
                                    // continue then moves to the next item, so no examine entry is
                                    // added.
                                    if (1 == 1604730771 * client.itemSelectionState) {
                                       if(check <= 1385930866) {
                                          throw new IllegalStateException();
                                       }

                                       Menu.insert(MenuStrings.use, client.selectedItemName + " " + Symbols.arrow + " " + SplineMath.colorTag(16748608, 1716114524) + itemDefinition.name, 16, -1278167567 * item.itemId, x, y, -1, false, worldViewId, 133338952);
                                       continue;
                                    }
                                 }

                                 // While a spell is selected, an entry with opcode 17 is added
                                 // only if options are not hidden and bit value 1 is set in the
                                 // scaled target flags. The examine entry lives in the else
                                 // branch, so it is not added in this case.
                                 if (client.spellSelected) {
                                    if(check <= 1385930866) {
                                       return;
                                    }

                                    if (!GroundItemRules.hideOptions && (SpellState.targetFlags * -643377373 & 1) == 1) {
                                       Menu.insert(client.selectedSpellAction, client.selectedSpellName + " " + Symbols.arrow + " " + SplineMath.colorTag(16748608, 1937515301) + itemDefinition.name, 17, item.itemId * -1278167567, x, y, -1, false, worldViewId, -2065607102);
                                    }
                                 } else {
                                    String[] actions = itemDefinition.groundActions;

                                    // Ground options run from slot 4 down to 0. Slots disabled on
                                    // the item node are passed over, and when options are hidden
                                    // the loop adds nothing at all.
                                    for(int option = 4; option >= 0; --option) {
                                       if(check <= 1385930866) {
                                          return;
                                       }

                                       if (!GroundItemRules.hideOptions) {
                                          if (!item.isOptionEnabled(option, -1995670392)) {
                                             if(check <= 1385930866) {
                                                return;
                                             }
                                             continue;
                                          }

                                          if (null != actions) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             if (null != actions[option]) {
                                                if(check <= 1385930866) {
                                                   throw new IllegalStateException();
                                                }

                                                // Ground option slots map to opcodes 0→18, 1→19,
                                                // 2→20, 3→21 and 4→22. For example, slot 3 with text
                                                // adds opcode 21.
                                                int opcode = 0;
                                                if (0 == option) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 18;
                                                }

                                                if (1 == option) {
                                                   opcode = 19;
                                                }

                                                if (option == 2) {
                                                   if(check <= 1385930866) {
                                                      return;
                                                   }

                                                   opcode = 20;
                                                }

                                                if (option == 3) {
                                                   opcode = 21;
                                                }

                                                if (option == 4) {
                                                   if(check <= 1385930866) {
                                                      throw new IllegalStateException();
                                                   }

                                                   opcode = 22;
                                                }

                                                Menu.insert(actions[option], SplineMath.colorTag(16748608, 2090748514) + itemDefinition.name, opcode, -1278167567 * item.itemId, x, y, -1, false, worldViewId, -846918526);
                                                continue;
                                             }
                                          }

                                          // Slot 2 without text, or with a null actions array,
                                          // still gets the default take entry with opcode 20. A
                                          // null actions array therefore yields take plus examine.
                                          if (option == 2) {
                                             Menu.insert(MenuStrings.take, SplineMath.colorTag(16748608, 2002681635) + itemDefinition.name, 20, -1278167567 * item.itemId, x, y, -1, false, worldViewId, 1527773452);
                                          }
                                       }
                                    }

                                    // The examine entry with opcode 1004 is added for every ground
                                    // item handled in this branch, even when options are hidden.
                                    Menu.insert(MenuStrings.examine, SplineMath.colorTag(16748608, 1943872223) + itemDefinition.name, 1004, item.itemId * -1278167567, x, y, -1, false, worldViewId, -1836520723);
                                 }
                              }
                           }
                        }

                        if (type == 4) {
                           if(check <= 1385930866) {
                              throw new IllegalStateException();
                           }

                           // Type 4 tags look up a node in the view's node table by id, and a
                           // missing node adds nothing.
                           LocalObjectHolder target = (LocalObjectHolder)NodeTable.lookup(view.nodes, id);
                           if (null == target) {
                              if(check <= 1385930866) {
                                 throw new IllegalStateException();
                              }
                           } else {
                              ItemSprite config = target.context;
                              // With an item selected, a single use entry with opcode 61 is added.
                              // With a spell selected, nothing is added. Only when neither is
                              // selected are the options and examine entry built.
                              if (1604730771 * client.itemSelectionState == 1) {
                                 if(check <= 1385930866) {
                                    throw new IllegalStateException();
                                 }

                                 Menu.insert(MenuStrings.use, client.selectedItemName + " " + Symbols.arrow + " " + SplineMath.colorTag(65280, 1682080466) + config.name, 61, id, x, y, -1, false, worldViewId, -1709397923);
                              } else if (client.spellSelected) {
                                 if(check <= 1385930866) {
                                    return;
                                 }
                              } else {
                                 String[] options = config.actions;
                                 if (null != options) {
                                    if(check <= 1385930866) {
                                       return;
                                    }

                                    // Slots from 4 down to 0 are kept only if target.hasOption
                                    // allows them and the text is non-null. They map to opcodes 63
                                    // through 67; for example, slot 0 gives 63.
                                    for(int option = 4; option >= 0; --option) {
                                       if(check <= 1385930866) {
                                          throw new IllegalStateException();
                                       }

                                       if (!target.hasOption(option, (byte)-1)) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }
                                          continue;
                                       }

                                       if (options[option] != null) {
                                          if(check <= 1385930866) {
                                             throw new IllegalStateException();
                                          }

                                          int opcode = 0;
                                          if (option == 0) {
                                             opcode = 63;
                                          }

                                          if (1 == option) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             opcode = 64;
                                          }

                                          if (2 == option) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             opcode = 65;
                                          }

                                          if (option == 3) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             opcode = 66;
                                          }

                                          if (4 == option) {
                                             if(check <= 1385930866) {
                                                throw new IllegalStateException();
                                             }

                                             opcode = 67;
                                          }

                                          Menu.insert(options[option], SplineMath.colorTag(65280, 2128583572) + config.name, opcode, id, x, y, -1, false, worldViewId, -1492386843);
                                       }
                                    }
                                 }

                                 // The examine entry with opcode 1013 carries the id returned by
                                 // definitionIdOf for this node's context, rather than the tag's
                                 // id.
                                 Menu.insert(MenuStrings.examine, SplineMath.colorTag(65280, 1841165631) + config.name, 1013, ItemSprite.definitionIdOf(config, 948630271), x, y, -1, false, worldViewId, 1142239159);
                              }
                           }
                        }
                     }
                  }
               }
            }

            // The index advances for every tag, including skipped, repeated and unresolved ones,
            // because each break nextTag lands just above this line.
            ++index;
         }
      } catch (RuntimeException e) {
         // Any runtime failure during menu building is rethrown through ErrorWrapper with this
         // method's context string.
         throw ErrorWrapper.wrapWithContext(e, "cl.ml(" + ')');
      }
   }
}
