/*
 * Keeps a table of Actor views keyed by scene id, a running view count, a selected view, and two
 * HashMaps holding per-key overlay (SizeMode) and underlay (BlockFlags) entries. Lookups in those
 * maps fall back to defaultOverlay or defaultUnderlay when a key has no entry. Creation methods
 * build an Actor, put it in the views table under its scene id and step viewCount up. Removal
 * methods drop the map entries stored under the view's id value, detach and release the actor, and
 * step the count down. Reset methods tear down every view and then put the selected view back
 * under -1; other methods locate the player's view and position, extrapolate float curves and join
 * strings.
 */
import java.util.HashMap;
import java.util.Iterator;

/**
 * Iteration walks the views table, so a for-each over this object visits every registered Actor,
 * including the selected view once a reset has put it back under -1.
 */
public class SplineExtrapolator implements Iterable {
   public static final int DEFAULT_SCENE_ID = 14;
   static final int INITIAL_CAPACITY = 16;
   static final int TABLE_CAPACITY = 16;
   static final int FIRST_LETTER = 97;
   static final int LETTER_COUNT = 26;
   /**
    * Underlay entries keyed by boxed Integer; getters return defaultUnderlay for a missing key,
    * and removing a view drops the entry stored under that view's id value.
    */
   final HashMap underlays;
   /**
    * Resets never null this out: they reset it and reinsert it into views under key -1, and
    * findViewAt returns it when no bounded view contains the point.
    */
   Actor selectedView;
   final HashMap overlays;
   /**
    * Created with 16 slots at declaration, before the constructor body runs, so resetAll can
    * already iterate it from the constructor.
    */
   final NodeTable views = new NodeTable(TABLE_CAPACITY);
   BlockFlags defaultUnderlay;
   /**
    * Moves by a fixed step of 888331801 for each added or removed view and is set to 0 or one step
    * by resets; getCount and getSize read it through a multiplier instead of returning it raw.
    */
   int viewCount;
   SizeMode defaultOverlay;

   /**
    * Finds the view whose table key equals the client's current world view id value. A null
    * instance throws NullPointerException before the try, so that failure is not wrapped.
    */
   public static Actor getPlayerView(SplineExtrapolator instance, int check) {
      if (instance == null) {
         instance.getPlayerViewAt(check);
      }

      try {
         return instance.getViewById(client.currentWorldViewId * -458120041, -1592299040);
      } catch (RuntimeException e) {
         // Runtime failures are rethrown wrapped with a context string that names this method; the
         // other methods follow the same pattern.
         throw ErrorWrapper.wrapWithContext(e, "co.ao(" + ')');
      }
   }

   /**
    * Both entries go under the same key so that overlay and underlay lookups for it stay paired;
    * HashMap.put overwrites any earlier entry for that key.
    */
   void putEntry(int index, SizeMode overlay, BlockFlags underlay) {
      this.overlays.put(index, overlay);
      this.underlays.put(index, underlay);
   }

   /**
    * A missing key and a key stored with a null value both yield defaultOverlay, because only the
    * result of get is tested.
    */
   SizeMode getOverlayFor(int overlayIndex) {
      SizeMode overlay = (SizeMode) this.overlays.get(overlayIndex);
      return null != overlay ? overlay : this.defaultOverlay;
   }

   /**
    * Each add and each removal shifts viewCount by the same step, so matched add/remove pairs
    * leave this value unchanged.
    */
   int getCount() {
      return -216031703 * this.viewCount;
   }

   /**
    * The maps must exist before resetAll runs because it clears them. The check value passed is
    * above 560122450, so resetAll's guard does not throw here.
    */
   SplineExtrapolator() {
      this.overlays = new HashMap(INITIAL_CAPACITY);
      this.underlays = new HashMap(INITIAL_CAPACITY);
      this.viewCount = 0;
      this.resetAll(1841855457);
   }

   public Actor getSelected() {
      return this.selectedView;
   }

   /**
    * If the lookup yields null, removeWorldView does nothing.
    */
   void removeViewByKey(int index) {
      Actor actor = (Actor) NodeTable.find(this.views, index);
      this.removeWorldView(actor, -246914474);
   }

   // Samples the curve outside its key range, following the curve's start or end mode.
   static float sampleCurve(FloatCurve curve, float x, boolean clipping, int check) {
      // Every guard below throws IllegalStateException unless check equals 191954913. A null
      // curve, or a curve with no keys, returns 0.
      try {
         float result = 0.0F;
         if(null != curve) {
            if(check != 191954913) {
               throw new IllegalStateException();
            }

            if(curve.length((byte)1) != 0) {
               // x1 and x2 are the first and last key frames, scaled by the same constant, so y0
               // is the span of the keys. A zero span returns the first key's value, which also
               // avoids dividing by zero below.
               float x1 = curve.keys[0].frame * 1720703541;
               float x2 = curve.keys[curve.length((byte)1) - 1].frame * 1720703541;
               float y0 = x2 - x1;
               if(0.0F == y0) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  return curve.keys[0].value;
               }

               float cycles;
               // Past x2, cycles counts spans measured from x2. Otherwise it counts them from x1,
               // which gives a negative value before the range.
               if(x > x2) {
                  cycles = (x - x2) / y0;
               } else {
                  cycles = (x - x1) / y0;
               }

               // The int cast truncates toward zero. As a result offset is the fractional part of
               // cycles times the span, cycleCount is the number of whole spans crossed plus one,
               // and parity is 0.5 for an odd cycleCount and 0 for an even one. Example: x1=0,
               // x2=10 and x=-23 give cycles=-2.3, xx=-2, offset=3, cycleCount=1, parity=0.5.
               float xx = (float)((int)cycles);
               float offset = y0 * Math.abs(cycles - xx);
               float cycleCount = Math.abs(1.0F + xx);
               float half = cycleCount / 2.0F;
               float parity = half - (float)((int)half);
               // When clipping is true, the start mode decides how offset maps back into the key
               // range; when it is false, the end mode decides.
               if(clipping) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  // FOUR alternates direction by parity: an odd cycleCount counts offset forward
                  // from x1, and an even one mirrors it back from x2. In the example, parity 0.5
                  // gives offset 0 + 3 = 3.
                  if(BoundaryMode.FOUR == curve.startMode) {
                     if(check != 191954913) {
                        throw new IllegalStateException();
                     }

                     if(parity != 0.0F) {
                        if(check != 191954913) {
                           throw new IllegalStateException();
                        }

                        offset += x1;
                     } else {
                        offset = x2 - offset;
                     }
                  } else if(BoundaryMode.TWO != curve.startMode) {
                     if(BoundaryMode.THREE != curve.startMode) {
                        // ONE extrapolates linearly from the first key along the slope leftY/leftX
                        // and returns at once, so no in-range sample is taken. A zero leftX keeps
                        // the value flat. Example: value 2, leftY 0.5, leftX 1, x1 0 and x -4 give
                        // 2 - 0.5*4/1 = 0.
                        if(BoundaryMode.ONE == curve.startMode) {
                           if(check != 191954913) {
                              throw new IllegalStateException();
                           }

                           float delta = x1 - x;
                           float tangentX = curve.keys[0].leftX;
                           float tangentY = curve.keys[0].leftY;
                           float value = curve.keys[0].value;
                           if(tangentX != 0.0F) {
                              if(check != 191954913) {
                                 throw new IllegalStateException();
                              }

                              value -= tangentY * delta / tangentX;
                           }

                           return value;
                        }
                     } else {
                        if(check != 191954913) {
                           throw new IllegalStateException();
                        }

                        offset = x2 - offset;
                     }
                  } else {
                     offset = x2 - offset;
                  }
               } else if(BoundaryMode.FOUR == curve.endMode) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  if(0.0F != parity) {
                     if(check != 191954913) {
                        throw new IllegalStateException();
                     }

                     offset = x2 - offset;
                  } else {
                     offset = x1 + offset;
                  }
               } else if(BoundaryMode.TWO != curve.endMode) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  // On the end side, THREE and TWO repeat forward as x1 + offset, so x=33 samples
                  // at frame 3.
                  if(BoundaryMode.THREE != curve.endMode) {
                     // ONE extends from the last key by the slope handleY/handleX times the
                     // distance past x2 and returns at once. A zero handleX returns the last value
                     // unchanged.
                     if(curve.endMode == BoundaryMode.ONE) {
                        if(check != 191954913) {
                           throw new IllegalStateException();
                        }

                        float delta = x - x2;
                        float tangentX = curve.keys[curve.length((byte)1) - 1].handleX;
                        float tangentY = curve.keys[curve.length((byte)1) - 1].handleY;
                        float value = curve.keys[curve.length((byte)1) - 1].value;
                        if(0.0F != tangentX) {
                           if(check != 191954913) {
                              throw new IllegalStateException();
                           }

                           value += tangentY * delta / tangentX;
                        }

                        return value;
                     }
                  } else {
                     if(check != 191954913) {
                        throw new IllegalStateException();
                     }

                     offset = x1 + offset;
                  }
               } else {
                  offset = x1 + offset;
               }

               // In every mode except ONE, the result comes from sampling the curve at the mapped
               // offset inside the key range.
               float sampled = PlayerNameComparator.sampleCurve(curve, offset, (byte)-102);
               if(clipping) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  // With start mode THREE, the sample is lowered by the rise from the first key
                  // value to the last, times cycleCount, so each repeat before the start steps
                  // down and the curve continues its trend. Example: values 0 to 4 with cycleCount
                  // 1 subtract 4.
                  if(BoundaryMode.THREE == curve.startMode) {
                     if(check != 191954913) {
                        throw new IllegalStateException();
                     }

                     return sampled - (curve.keys[curve.length((byte)1) - 1].value - curve.keys[0].value) * cycleCount;
                  }
               }

               if(!clipping) {
                  if(check != 191954913) {
                     throw new IllegalStateException();
                  }

                  // With end mode THREE, the sample is raised by the same rise times cycleCount.
                  // Example: values 0 to 4 with cycleCount 3 add 12.
                  if(curve.endMode == BoundaryMode.THREE) {
                     if(check != 191954913) {
                        throw new IllegalStateException();
                     }

                     sampled += cycleCount * (curve.keys[curve.length((byte)1) - 1].value - curve.keys[0].value);
                  }
               }

               return sampled;
            }

            if(check != 191954913) {
               throw new IllegalStateException();
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.at(" + ')');
      }
   }

   /**
    * Joins in two passes. The first pass sums the separator lengths and the string lengths to size
    * one char array, and the second copies into it, reusing extraSize as the write position.
    * Example: "a" and "bc" with ", " give 1*2 + 1 + 2 = 5 chars, "a, bc". An empty list returns ""
    * whatever count is, but count 1 throws IllegalStateException once there is at least one item.
    */
   public static String joinStrings(TypedArray list, String separator, byte count) {
      try {
         SizeKind.drawWithLayout(list, Constants.STRING, 2019074334);
         int joinCount = list.getSize(1771498025);
         // Only the first joinCount slots of this array are read.
         String[] toJoin = (String[]) list.getObjectsAt(-1555695787);
         if(0 == joinCount) {
            return "";
         } else if(joinCount == 1) {
            if(count == 1) {
               throw new IllegalStateException();
            }

            return toJoin[0];
         } else {
            int extraSize = (joinCount - 1) * separator.length();

            for(int i = 0; i < joinCount; i++) {
               extraSize += toJoin[i].length();
            }

            char[] chars = new char[extraSize];
            extraSize = 0;

            for(int i = 0; i < joinCount; i++) {
               if(count == 1) {
                  throw new IllegalStateException();
               }

               if(i > 0) {
                  if(count == 1) {
                     throw new IllegalStateException();
                  }

                  separator.getChars(0, separator.length(), chars, extraSize);
                  extraSize += separator.length();
               }

               toJoin[i].getChars(0, toJoin[i].length(), chars, extraSize);
               extraSize += toJoin[i].length();
            }

            return new String(chars);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ad(" + ')');
      }
   }

   /**
    * Overwrites both fallbacks used by the lookup methods until the next reset restores
    * SizeMode.ONE and BlockFlags.ALL. A null instance throws NullPointerException before the try,
    * so it is not wrapped.
    */
   public static void setDefaults(SplineExtrapolator instance, SizeMode sizeMode, BlockFlags flags, int check) {
      if(instance == null) {
         instance.setDefaultsChecked(sizeMode, flags, check);
      }

      try {
         instance.defaultOverlay = sizeMode;
         instance.defaultUnderlay = flags;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.am(" + ')');
      }
   }

   /**
    * Throws IllegalStateException only when an overlay is found and check is not -1166056294.
    * getOverlay passes that value, so it always gets the stored overlay or defaultOverlay.
    */
   public static SizeMode getOverlayOrDefault(SplineExtrapolator instance, int key, int check) {
      if(instance == null) {
         instance.getOverlayAt(key, key);
      }

      try {
         SizeMode overlay = (SizeMode)instance.overlays.get(key);
         if(null != overlay && check != -1166056294) {
            throw new IllegalStateException();
         }

         return null != overlay?overlay:instance.defaultOverlay;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ae(" + ')');
      }
   }

   /**
    * Same lookup as getViewById, without the error wrapping.
    */
   public Actor getViewAt(int index) {
      return (Actor) NodeTable.find(this.views, index);
   }

   /**
    * The new Actor is stored in the table under sceneId and counted. selectedView is left
    * unchanged.
    */
   public Actor addWorldView(int sceneId, int y, int layer, int elevation, DirectionMode orientation) {
      return addWorldViewInternal(sceneId, y, layer, elevation, orientation, -1150538650);
   }

   /**
    * Only notifies client callbacks; the table, the maps and the count are left untouched. Nothing
    * happens when either the view or client.callbacks is null.
    */
   public void despawnView(Actor view) {
      if(view != null && client.callbacks != null) {
         client.callbacks.despawnWorldView(view);
      }

   }

   /**
    * After this, lookups for key fall back to the defaults. A null instance throws
    * NullPointerException.
    */
   public static void removeDefinitions(SplineExtrapolator instance, int key) {
      instance.overlays.remove(Integer.valueOf(key));
      instance.underlays.remove(Integer.valueOf(key));
   }

   /**
    * Same removal as removeDefinitions, with runtime failures wrapped. A null instance throws
    * NullPointerException from the call before the try.
    */
   public static void removeDefinitionsChecked(SplineExtrapolator instance, int key, int check) {
      if(instance == null) {
         instance.removeUnderlay(key, key);
         return;
      }

      try {
         instance.overlays.remove(Integer.valueOf(key));
         instance.underlays.remove(Integer.valueOf(key));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ar(" + ')');
      }
   }

   /**
    * Takes the player's view by current world view id and the object at the local player index in
    * it. It converts the object's local x and y to a world position, then replaces y on the
    * returned vector with the object's height.
    */
   Vector3 buildMainPanel() {
      Actor playerView = getPlayerView(this, 308238285);
      SceneObject playerObject = playerView.getObject(client.localPlayerIndex * -968136727, (byte)-126);
      Vector3 playerPos = TileModelOverlay.toWorldPosition(playerView, playerObject.getLocalX((short)32639), playerObject.getLocalY(955086849), 1180540034);
      playerPos.y = playerObject.getHeight((byte)0);
      return playerPos;
   }

   /**
    * Same computation as buildMainPanel, with runtime failures wrapped.
    */
   Vector3 buildPanelAt(int check) {
      try {
         Actor playerView = getPlayerView(this, 2029947527);
         SceneObject playerObject = playerView.getObject(-968136727 * client.localPlayerIndex, (byte)-51);
         Vector3 playerPos = TileModelOverlay.toWorldPosition(playerView, playerObject.getLocalX((short)27001), playerObject.getLocalY(955086849), 1180540034);
         playerPos.y = playerObject.getHeight((byte)0);
         return playerPos;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ai(" + ')');
      }
   }

   /**
    * Same as getOverlayFor: a null or missing entry yields defaultOverlay.
    */
   SizeMode getOverlayForId(int key) {
      SizeMode overlay = (SizeMode) this.overlays.get(key);
      return null != overlay ? overlay : this.defaultOverlay;
   }

   /**
    * Same assignments as setDefaultsChecked, without the wrapping.
    */
   void setDefaultsField(SizeMode overlay, BlockFlags underlay) {
      this.defaultOverlay = overlay;
      this.defaultUnderlay = underlay;
   }

   void setDefaultsLocal(SizeMode overlay, BlockFlags underlay) {
      this.defaultOverlay = overlay;
      this.defaultUnderlay = underlay;
   }

   /**
    * Same player position computation as buildMainPanel, for a given instance. A null instance
    * throws NullPointerException before any lookup.
    */
   public static Vector3 buildPanelPosition(SplineExtrapolator instance) {
      if(instance == null) {
         instance.iterator();
      }

      Actor playerView = getPlayerView(instance, 373327082);
      SceneObject playerObject = playerView.getObject(-968136727 * client.localPlayerIndex, (byte)-88);
      Vector3 playerPos = TileModelOverlay.toWorldPosition(playerView, playerObject.getLocalX((short)19449), playerObject.getLocalY(955086849), 1180540034);
      playerPos.y = playerObject.getHeight((byte)0);
      return playerPos;
   }

   /**
    * Same computation as buildPanelPosition.
    */
   public static Vector3 buildPlayerPanelPosition(SplineExtrapolator instance) {
      if(instance == null) {
         instance.resetViews();
      }

      Actor playerView = getPlayerView(instance, 1709616514);
      SceneObject playerObject = playerView.getObject(-968136727 * client.localPlayerIndex, (byte)-24);
      Vector3 playerPos = TileModelOverlay.toWorldPosition(playerView, playerObject.getLocalX((short)11979), playerObject.getLocalY(955086849), 1180540034);
      playerPos.y = playerObject.getHeight((byte)0);
      return playerPos;
   }

   /**
    * Despawns before the null check, which is safe because despawnView ignores null itself. For a
    * non-null actor it throws IllegalStateException if z is 595197445, after the despawn callback
    * has already fired. Otherwise it removes the map entries stored under actor.id * 542989475,
    * the value findViewAt compares with -1. It then detaches and releases the actor and steps
    * viewCount down once.
    */
   void removeWorldView(Actor actor, int z) {
      this.despawnView(actor);

      try {
         if(actor != null) {
            if(z == 595197445) {
               throw new IllegalStateException();
            }

            this.overlays.remove(Integer.valueOf(actor.id * 542989475));
            this.underlays.remove(Integer.valueOf(542989475 * actor.id));
            Actor.detach(actor, -902000805);
            actor.release();
            this.viewCount -= 888331801;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ac(" + ')');
      }
   }

   /**
    * Looks in the selected view's nodes for the entry keyed by the current world view id value, so
    * selectedView must be set.
    */
   LocalObjectHolder getPlayerTileAlt() {
      return (LocalObjectHolder) NodeTable.find(this.getSelectedAt(1589763808).nodes, -458120041 * client.currentWorldViewId);
   }

   /**
    * Same as removeViewByKey, with runtime failures wrapped.
    */
   void clearViewAt(int index, byte check) {
      try {
         Actor actor = (Actor) NodeTable.find(this.views, index);
         this.removeWorldView(actor, 198856267);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.at(" + ')');
      }
   }

   /**
    * Same registration as addWorldViewInternal, for a given instance. A null instance throws
    * NullPointerException first.
    */
   public static Actor spawnWorldView(SplineExtrapolator instance, int sceneId, int y, int layer, int elevation, DirectionMode orientation) {
      if(instance == null) {
         instance.buildMainPanel();
      }

      Actor actor = new Actor(sceneId, y, layer, elevation, orientation);
      instance.views.put(actor, sceneId);
      instance.viewCount += 888331801;
      return actor;
   }

   /**
    * The tile lookups read their node table from the value returned here.
    */
   public Actor getSelectedAt(int level) {
      Actor selected;
      try {
         selected = this.selectedView;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.aq(" + ')');
      }

      return selected;
   }

   /**
    * Same as putEntry, with runtime failures wrapped.
    */
   void putDefinitions(int key, SizeMode overlay, BlockFlags underlay, byte check) {
      try {
         this.overlays.put(key, overlay);
         this.underlays.put(key, underlay);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.an(" + ')');
      }
   }

   /**
    * The tile index is used directly as the key in the selected view's nodes.
    */
   LocalObjectHolder getTileAt(int tileIndex, byte check) {
      try {
         return (LocalObjectHolder) NodeTable.find(this.getSelectedAt(535116907).nodes, tileIndex);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.al(" + ')');
      }
   }

   LocalObjectHolder getPlayerTileLocal() {
      return (LocalObjectHolder) NodeTable.find(this.getSelectedAt(1706188374).nodes, -458120041 * client.currentWorldViewId);
   }

   /**
    * Same computation as buildMainPanel.
    */
   Vector3 buildRootPanel() {
      Actor playerView = getPlayerView(this, 1851884281);
      SceneObject playerObject = playerView.getObject(-968136727 * client.localPlayerIndex, (byte)-45);
      Vector3 playerPos = TileModelOverlay.toWorldPosition(playerView, playerObject.getLocalX((short)25889), playerObject.getLocalY(955086849), 1180540034);
      playerPos.y = playerObject.getHeight((byte)0);
      return playerPos;
   }

   /**
    * Stores and counts the view exactly as addWorldViewInternal does.
    */
   Actor createWorldView(int sceneId, int y, int layer, int elevation, DirectionMode direction) {
      Actor actor = new Actor(sceneId, y, layer, elevation, direction);
      this.views.put(actor, sceneId);
      this.viewCount += 888331801;
      return actor;
   }

   /**
    * Same value as getCount, with runtime failures wrapped.
    */
   int getSize(int check) {
      int count;
      try {
         count = -216031703 * this.viewCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.aa(" + ')');
      }

      return count;
   }

   /**
    * The new view is stored under key -1, the same key the resets use when they reinsert the
    * selected view, and it is created with DirectionMode.DEFAULT.
    */
   Actor createSelectedView(int x, int y, int z, int layer) {
      try {
         this.selectedView = this.addWorldViewInternal(-1, x, y, z, DirectionMode.DEFAULT, -1150538650);
         return this.selectedView;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.af(" + ')');
      }
   }

   @Override
   public Iterator iterator() {
      Iterator iterator;
      try {
         iterator = this.views.iterator();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.iterator(" + ')');
      }

      return iterator;
   }

   /**
    * Passes the check value that getOverlayOrDefault accepts, so it never throws from the guard.
    */
   public SizeMode getOverlay(int key) {
      return getOverlayOrDefault(this, key, -1166056294);
   }

   /**
    * Each view, including the selected one if it is in the table, goes through removeWorldView,
    * which despawns, releases and uncounts it. Only after that are the defaults restored and the
    * selected view reset and reinserted under -1, with viewCount set to one step. The guard throws
    * IllegalStateException when check is at most 560122450 and there is any view or a selected
    * view.
    */
   void resetAll(int check) {
      try {
         Iterator iter = this.views.iterator();

         while(iter.hasNext()) {
            if(check <= 560122450) {
               throw new IllegalStateException();
            }

            this.removeWorldView((Actor) iter.next(), -1952370542);
         }

         // The table and the count are reset outright after the loop, so the final state does not
         // depend on what the per-view removals left behind.
         NodeTable.clear(this.views);
         this.viewCount = 0;
         this.overlays.clear();
         this.underlays.clear();
         this.defaultOverlay = SizeMode.ONE;
         this.defaultUnderlay = BlockFlags.ALL;
         if(this.selectedView != null) {
            if(check <= 560122450) {
               throw new IllegalStateException();
            }

            this.selectedView.reset(-1923596588);
            this.views.put(this.selectedView, -1L);
            this.viewCount = 888331801;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ad(" + ')');
      }
   }

   /**
    * A null or missing entry yields defaultUnderlay.
    */
   BlockFlags getUnderlayById(int id) {
      BlockFlags flags = (BlockFlags) this.underlays.get(id);
      return null != flags ? flags : this.defaultUnderlay;
   }

   public Iterator viewIterator() {
      return this.views.iterator();
   }

   /**
    * Same registration as addWorldViewInternal. A null instance throws NullPointerException first.
    */
   public static Actor createWorldViewIn(SplineExtrapolator instance, int sceneId, int y, int layer, int elevation, DirectionMode direction) {
      if(instance == null) {
         instance.getPlayerTile(sceneId);
      }

      Actor actor = new Actor(sceneId, y, layer, elevation, direction);
      instance.views.put(actor, sceneId);
      instance.viewCount += 888331801;
      return actor;
   }

   /**
    * The same teardown as removeWorldView, minus the despawn callback and the z guard.
    */
   void unlinkWorldView(Actor view) {
      if(view != null) {
         this.overlays.remove(Integer.valueOf(view.id * 542989475));
         this.underlays.remove(Integer.valueOf(542989475 * view.id));
         Actor.detach(view, 1196944174);
         view.release();
         this.viewCount -= 888331801;
      }

   }

   /**
    * Same reset as resetAll without the check guard. The removal sits in the for loop's update
    * clause, so each pass calls iter.next() exactly once.
    */
   void clearAll() {
      for(Iterator iter = this.views.iterator(); iter.hasNext(); this.removeWorldView((Actor) iter.next(), 289831180)) {
         ;
      }

      NodeTable.clear(this.views);
      this.viewCount = 0;
      this.overlays.clear();
      this.underlays.clear();
      this.defaultOverlay = SizeMode.ONE;
      this.defaultUnderlay = BlockFlags.ALL;
      if(this.selectedView != null) {
         this.selectedView.reset(-1874186844);
         this.views.put(this.selectedView, -1L);
         this.viewCount = 888331801;
      }

   }

   public Actor getSelectedOrNull() {
      return this.selectedView;
   }

   /**
    * After removal, lookups for key return the defaults.
    */
   void removeEntry(int key) {
      this.overlays.remove(Integer.valueOf(key));
      this.underlays.remove(Integer.valueOf(key));
   }

   void removeUnderlay(int id, int check) {
      try {
         this.underlays.remove(Integer.valueOf(id));
         this.underlays.remove(Integer.valueOf(id));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ar(" + ')');
      }
   }

   /**
    * Returns the first view in table order, skipping the one with id value -1, whose half-open
    * bounds contain the point; if none does, it returns selectedView. Example: base (10, 20) with
    * size 8 by 8 covers x 10 to 17 and y 20 to 27, so (18, 20) misses. The guard throws
    * IllegalStateException on the first view visited unless baseX is -172649369.
    */
   Actor findViewAt(int localX, int localY, int baseX) {
      try {
         Iterator iter = this.iterator();

         Actor view;
         while(iter.hasNext()) {
            if(baseX != -172649369) {
               throw new IllegalStateException();
            }

            view = (Actor) iter.next();
            // an id of -1 marks the top-level view, which has no bounds to test
            if(-1 == view.id * 542989475) {
               if(baseX != -172649369) {
                  throw new IllegalStateException();
               }
            } else {
               int startX = view.baseX * -1803587969;
               int startY = view.baseY * 1957453421;
               int endX = startX + 688942373 * view.sizeX;
               int endY = startY + 1737912357 * view.sizeY;
               if(localX >= startX) {
                  if(baseX != -172649369) {
                     throw new IllegalStateException();
                  }

                  if(localY >= startY) {
                     if(baseX != -172649369) {
                        throw new IllegalStateException();
                     }

                     if(localX < endX) {
                        if(baseX != -172649369) {
                           throw new IllegalStateException();
                        }

                        if(localY < endY) {
                           if(baseX != -172649369) {
                              throw new IllegalStateException();
                           }

                           return view;
                        }
                     }
                  }
               }
            }
         }

         view = this.selectedView;
         return view;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.as(" + ')');
      }
   }

   /**
    * Looks up by table key, not by position in the table.
    */
   public Actor getViewAtIndex(int index) {
      return this.getViewById(index, -895060527);
   }

   /**
    * Builds the Actor from the given position and direction, stores it in the table keyed by
    * sceneId and adds one step to viewCount.
    */
   Actor addWorldViewInternal(int sceneId, int y, int layer, int elevation, DirectionMode direction, int check) {
      try {
         Actor actor = new Actor(sceneId, y, layer, elevation, direction);
         this.views.put(actor, sceneId);
         this.viewCount += 888331801;
         return actor;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.aw(" + ')');
      }
   }

   /**
    * A null instance throws NullPointerException; a missing entry yields defaultUnderlay.
    */
   public static BlockFlags getUnderlay(SplineExtrapolator instance, int key) {
      BlockFlags flags = (BlockFlags) instance.underlays.get(key);
      return null != flags ? flags : instance.defaultUnderlay;
   }

   /**
    * Lookup by key in the view table. The selected view is stored under -1 after a reset.
    */
   // The names SceneUtil and IntFieldNode use for the lookup and removal by view id.
   Actor get(int id, int check) {
      return this.getViewById(id, check);
   }

   /**
    * Same as get: a plain table lookup by key.
    */
   Actor lookupActor(int id, int check) {
      return this.getViewById(id, check);
   }

   /**
    * Same removal as clearViewAt, through removeWorldView.
    */
   void remove(int id, byte check) {
      this.clearViewAt(id, check);
   }

   void removeActor(int id, byte check) {
      this.clearViewAt(id, check);
   }

   /**
    * Keys are the scene ids passed at creation, or -1 for the selected view after a reset.
    */
   public Actor getViewById(int id, int check) {
      Actor view;
      try {
         view = (Actor) NodeTable.find(this.views, id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ap(" + ')');
      }

      return view;
   }

   /**
    * Same as getTileAt, without the wrapping.
    */
   LocalObjectHolder getTileModel(int tileIndex) {
      return (LocalObjectHolder) NodeTable.find(this.getSelectedAt(655122625).nodes, tileIndex);
   }

   /**
    * Instance form of getOverlayOrDefault, with the same guard on check.
    */
   SizeMode getOverlayAt(int key, int check) {
      try {
         SizeMode overlay = (SizeMode)this.overlays.get(key);
         if(null != overlay && check != -1166056294) {
            throw new IllegalStateException();
         }

         return null != overlay?overlay:this.defaultOverlay;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ae(" + ')');
      }
   }

   /**
    * These fallbacks stay until the next reset restores SizeMode.ONE and BlockFlags.ALL.
    */
   void setDefaultsChecked(SizeMode overlay, BlockFlags underlay, int check) {
      try {
         this.defaultOverlay = overlay;
         this.defaultUnderlay = underlay;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.am(" + ')');
      }
   }

   /**
    * Same reset as clearAll.
    */
   void resetState() {
      Iterator iterator = this.views.iterator();

      while(iterator.hasNext()) {
         Actor view = (Actor) iterator.next();
         this.removeWorldView(view, 1098413632);
      }

      NodeTable.clear(this.views);
      this.viewCount = 0;
      this.overlays.clear();
      this.underlays.clear();
      this.defaultOverlay = SizeMode.ONE;
      this.defaultUnderlay = BlockFlags.ALL;
      if(this.selectedView != null) {
         this.selectedView.reset(-2105978509);
         this.views.put(this.selectedView, -1L);
         this.viewCount = 888331801;
      }

   }

   /**
    * Stores and counts the view exactly as createWorldView does.
    */
   Actor createViewUnlinked(int sceneId, int y, int layer, int elevation, DirectionMode direction) {
      Actor actor = new Actor(sceneId, y, layer, elevation, direction);
      this.views.put(actor, sceneId);
      this.viewCount += 888331801;
      return actor;
   }

   void removeViewByIndex(int index) {
      Actor actor = (Actor) NodeTable.find(this.views, index);
      this.removeWorldView(actor, 1151138145);
   }

   /**
    * Same reset as clearAll and resetState.
    */
   void resetViews() {
      Iterator iterator = this.views.iterator();

      while(iterator.hasNext()) {
         Actor view = (Actor) iterator.next();
         this.removeWorldView(view, 749791993);
      }

      NodeTable.clear(this.views);
      this.viewCount = 0;
      this.overlays.clear();
      this.underlays.clear();
      this.defaultOverlay = SizeMode.ONE;
      this.defaultUnderlay = BlockFlags.ALL;
      if(this.selectedView != null) {
         this.selectedView.reset(-1741504305);
         this.views.put(this.selectedView, -1L);
         this.viewCount = 888331801;
      }

   }

   /**
    * Same search as findViewAt without the guard. Points on a view's end edge fall outside it, and
    * selectedView is the fallback.
    */
   Actor findViewAtPoint(int localX, int localY) {
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Actor view = (Actor) iterator.next();
         if(-1 == view.id * 542989475) {
            continue;
         }

         int startX = view.baseX * -1803587969;
         int startY = view.baseY * 1957453421;
         int endX = startX + 688942373 * view.sizeX;
         int endY = startY + 1737912357 * view.sizeY;
         if(localX >= startX && localY >= startY && localX < endX && localY < endY) {
            return view;
         }
      }

      return this.selectedView;
   }

   /**
    * A null selectedView makes the nodes access throw NullPointerException, which is wrapped.
    */
   LocalObjectHolder getPlayerTile(int check) {
      LocalObjectHolder holder;
      try {
         holder = (LocalObjectHolder) NodeTable.find(this.getSelectedAt(1914949692).nodes, -458120041 * client.currentWorldViewId);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.au(" + ')');
      }

      return holder;
   }

   /**
    * Same teardown as unlinkWorldView, for a given instance; there is no despawn callback.
    */
   public static void removeWorldViewStatic(SplineExtrapolator instance, Actor actor) {
      if(instance == null) {
         instance.getPlayerTileLocal();
      }

      if(actor != null) {
         instance.overlays.remove(Integer.valueOf(actor.id * 542989475));
         instance.underlays.remove(Integer.valueOf(542989475 * actor.id));
         Actor.detach(actor, 985674428);
         actor.release();
         instance.viewCount -= 888331801;
      }

   }

   /**
    * Same lookup as getPlayerView, on this instance.
    */
   Actor getPlayerViewAt(int check) {
      Actor view;
      try {
         view = this.getViewById(client.currentWorldViewId * -458120041, -1592299040);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ao(" + ')');
      }

      return view;
   }

   /**
    * A null or missing entry yields defaultUnderlay.
    */
   BlockFlags getUnderlayFor(int underlayIndex) {
      BlockFlags underlay = (BlockFlags) this.underlays.get(underlayIndex);
      return null != underlay ? underlay : this.defaultUnderlay;
   }

   /**
    * Same as getUnderlayFor, with a failing lookup wrapped.
    */
   BlockFlags getUnderlayAt(int index, int check) {
      BlockFlags flags;
      try {
         flags = (BlockFlags) this.underlays.get(index);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "co.ay(" + ')');
      }

      return null != flags?flags:this.defaultUnderlay;
   }
}
