/*
 * Loads and lays out the title screen, updates how a tracked object sits in the scene each cycle,
 * and keeps small per-item byte-array tables, with a shared cache that several methods empty.
 * loadTitle runs a one-time load gated by TitleScreen.loaded. It decodes the background and
 * sprites, resets login state when asked, starts title music unless fancy effects are on, and
 * draws the centred layout. updateActorMovement computes a tag, places the holder in the actor's
 * scene, and on success refreshes visible entities and spot animations. The class itself cannot be
 * constructed.
 */
import java.util.ArrayList;

public class ScreenHelper extends DefinitionBase {
   public static final int MAX_ENTRIES = 10;
   /**
    * Shared static cache that clearCache, flushCache, releaseCache and purgeCache each empty in
    * the same way.
    */
   static LruCache cache = new LruCache(64);
   static final int LAYER_COUNT = 6;

   public static void clearCache() {
      cache.clear();
   }

   public static void resetState(ModelData model) {
      // Deliberately dereferences a null model so the call fails right here
      if(model == null) {
         model.getFaceTransparencies();
      }

      model.cachedFaces = null;
      model.cachedVertices = null;
      model.cachedNormals = null;
      model.cacheValid = false;
   }

   public static void flushCache() {
      cache.clear();
   }

   public static void releaseCache() {
      cache.clear();
   }

   public static void purgeCache() {
      cache.clear();
   }

   /**
    * Construction always throws, so only the static members are usable.
    */
   ScreenHelper() throws Throwable {
      throw new Error();
   }

   /**
    * Most branches return early or throw IllegalStateException when check differs from its
    * expected value. Any RuntimeException is rethrown wrapped with a context string.
    */
   static void loadTitle(Archive imageArchive, Archive spriteArchive, StatusHandle status, boolean resetInput, int mode, int check) {
      try {
         // Once the title is loaded, later calls skip every load step and only switch to screen 4
         // when mode is 4.
         if(TitleScreen.loaded) {
            if(check != -1143323137) {
               throw new IllegalStateException();
            }

            if(mode == 4) {
               if(check != -1143323137) {
                  return;
               }

               Holder.switchScreen(4, (short)-26744);
            }
         } else {
            // Mode 0 opens the login view, passing resetInput through; any other mode switches
            // straight to that screen.
            if(0 == mode) {
               if(check != -1143323137) {
                  throw new IllegalStateException();
               }

               client.openLogin(resetInput);
            } else {
               Holder.switchScreen(mode, (short)-28778);
            }

            Rasterizer.clear();
            TitleImages.background = ImageCache.decodeImage(Archive.readFile(imageArchive, "title.jpg", "", 2009524424), 1671643171);
            client.preImageLoad(-1);
            // The mirrored copy of the background is kept separately and drawn beside the original
            // further down.
            CharTypes.drawSurface = TitleImages.background.mirrored();
            client.postImageLoad(-1);
            TitleLogo.load(spriteArchive, 2124912467 * client.serverSettings, (byte)-47);
            TitleBoxes.titleBox = SpriteDecoder.loadFrame(spriteArchive, "titlebox", "");
            IntLongSorter.secondaryCache = SpriteDecoder.loadFrame(spriteArchive, "titlebutton", "");
            LargeButtons.largeTitleButton = SpriteDecoder.loadFrame(spriteArchive, "titlebutton_large", "");
            PlayButtons.playNowText = SpriteDecoder.loadFrame(spriteArchive, "play_now_text", "");
            SpriteDecoder.loadFrame(spriteArchive, "titlebutton_wide42,1", "");
            RuneSprites.runes = Registry.loadEntries(spriteArchive, "runes", "", 1309810682);
            ChatPacket.entityMenus = Registry.loadEntries(spriteArchive, "title_mute", "", -129635030);
            WorldMapArea.spriteCache = SpriteDecoder.loadFrame(spriteArchive, "options_radio_buttons,0", "");
            RadioButtons.radioButton4 = SpriteDecoder.loadFrame(spriteArchive, "options_radio_buttons,4", "");
            IntLongSorter.primaryCache = SpriteDecoder.loadFrame(spriteArchive, "options_radio_buttons,2", "");
            ScriptOpcodes.timerState = SpriteDecoder.loadFrame(spriteArchive, "options_radio_buttons,6", "");
            LoginIcons.checkboxWidth = WorldMapArea.spriteCache.width * -1259559003;
            ObjectIdUtil.checkboxHeight = WorldMapArea.spriteCache.height * 1549576137;
            ByteOption.sharedCache = new FireEffect(RuneSprites.runes, status.grid);
            // Clearing input wipes the username and password, allocates a fresh array of eight
            // empty code-digit slots and puts the date-of-birth cursor back to 0.
            if(resetInput) {
               if(check != -1143323137) {
                  throw new IllegalStateException();
               }

               LoginState.username = "";
               client.clearInputs(-1);
               LoginState.password = "";
               LoginState.codeDigits = new String[8];
               LoginState.dobCursor = 0;
            }

            LoginProgress.step = 0;
            WidgetUtils.message = "";
            LoginState.titleVisible = true;
            LoginState.loginPending = false;
            // With fancy effects only the discard is queued; otherwise a one-song list of the main
            // title jingle at volume 255 is also built and passed on to rebuild the panels.
            if(ReflectionTables.fallbackHolder.isFancyEffects((byte)-17)) {
               if(check != -1143323137) {
                  return;
               }

               SpriteCache.queueDiscard(0, 0);
            } else {
               SpriteCache.queueDiscard(0, 0);
               ArrayList songs = new ArrayList();
               songs.add(new JingleMidiRequest(ItemCache.sharedPool, "scape main", "", 255, false));
               Helpers.rebuildPanels(songs, 0, 0, 0, 100, false, 1983289545);
            }

            ShadeGrid.clearCache(1550851889);
            PathCost.setMode(ScreenModes.titleMode, false, -1980857582);
            // The flag is set before drawing, so a later call with the same state takes the short
            // path at the top.
            TitleScreen.loaded = true;
            // Centre the 765 pixel wide title area in the canvas
            LoginState.xPadding = (client.canvasWidth * 1240233703 - 765) / 2 * -431496957;
            LoginState.loginBoxX = 2114263231 * LoginState.xPadding + 200313378;
            ColourUtils.counter = -193094271 * LoginState.loginBoxX - 723368732;
            RgbSprite.drawImage(TitleImages.background, 53383595 * LoginState.xPadding, 0);
            // The mirrored half starts 382 pixels right of the padding, and the logo sprite is
            // centred on that seam at y 18. For a sprite 100 wide it starts 332 pixels right of
            // the padding.
            RgbSprite.drawImage(CharTypes.drawSurface, 53383595 * LoginState.xPadding + 382, 0);
            Canvas.drawSprite(Level.pool, 53383595 * LoginState.xPadding + 382 - Level.pool.width / 2, 18);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hm.aw(" + ')');
      }
   }

   static void updateActorMovement(Actor actor, LocalObjectHolder holder, boolean frozen, int check) {
      try {
         boolean tagged;
         // A holder is tagged only when its context is interactive and it is not frozen.
         if(holder.context.interactive) {
            if(check == -264803905) {
               return;
            }

            tagged = !frozen;
         } else {
            tagged = false;
         }

         long tag = 0L;
         boolean isCurrent;
         // The holder counts as current only when its world view id matches the client's current
         // world view id, and that choice selects which tile flags are read.
         if(holder.worldView.id * 542989475 == client.currentWorldViewId * -458120041) {
            if(check == -264803905) {
               throw new IllegalStateException();
            }

            isCurrent = true;
         } else {
            isCurrent = false;
         }

         LayoutMode mode = holder.getTileFlags(isCurrent, (byte)1);
         // KIND_THREE always gets a fixed tag of type 5 built from zeros. Tagged holders outside
         // KIND_ONE get a type 4 tag from their position and ids. Every other case keeps tag 0.
         if(LayoutMode.KIND_THREE == mode) {
            if(check == -264803905) {
               throw new IllegalStateException();
            }

            tag = PlayerSameWorldComparator.computeTag(0, 0, 0, 5, false, 0, 0, 369312725);
         } else if(tagged && mode != LayoutMode.KIND_ONE) {
            if(check == -264803905) {
               throw new IllegalStateException();
            }

            boolean isKindZero = LayoutMode.KIND_ZERO == mode;
            int plane = holder.getPlane((byte)0);
            // Shifting right by 7 turns a fine coordinate into a tile coordinate, so 640 becomes
            // 5.
            int x = holder.getPathValue((short)26536) >> 7;
            int y = holder.getSceneX(955086849) >> 7;
            boolean notKindZero;
            if(isKindZero == false) {
               if(check == -264803905) {
                  return;
               }

               notKindZero = true;
            } else {
               notKindZero = false;
            }

            tag = PlayerSameWorldComparator.computeTag(plane, x, y, 4, notKindZero, holder.entityId * -831606533, actor.id * 542989475, 369312725);
         }

         // The height is sampled at the holder's coordinates on the actor's plane before the
         // holder is added to the scene.
         Point3D.setPosY(holder.pathBuffer, TileHeights.heightAt(actor, holder.getPathValue((short)29082), holder.getSceneX(955086849), actor.plane * -71765503, -745852708), (byte)-125);
         holder.worldView.sceneTiles.lastCycle = -1422845267 * client.cycle;
         holder.setFrozen(frozen, -1636388490);
         // The follow-up work runs only when the entity was added and the holder is not frozen.
         if(actor.sceneTiles.addEntity(-71765503 * actor.plane, holder.getPathValue((short)16589), holder.getSceneX(955086849), holder.getWidth((byte)28), 60, holder.worldView.sceneTiles, holder.getPathCount(999447568), tag, false)) {
            if(check == -264803905) {
               throw new IllegalStateException();
            }

            if(!frozen) {
               if(check == -264803905) {
                  throw new IllegalStateException();
               }

               Actor targetView = holder.worldView;
               if(client.renderSelf) {
                  ScriptOpcodes4.processActorMove(targetView, -968136727 * client.localPlayerIndex, false, -944000169);
               }

               Actor view = holder.worldView;
               // The focused entity is processed only if its index is non-negative and it is still
               // found in the view's objects.
               if(client.focusIndex * -1726867455 >= 0) {
                  if(check == -264803905) {
                     return;
                  }

                  if(NodeTable.find(view.objects, client.focusIndex * -1726867455) != null) {
                     if(check == -264803905) {
                        throw new IllegalStateException();
                     }

                     ScriptOpcodes4.processActorMove(view, client.focusIndex * -1726867455, false, -944000169);
                  }
               }

               // StaticObjects.add sits between the default and the other two visibility passes,
               // so that order is kept.
               ActionDefLoader.updateVisibleEntities(holder.worldView, ScriptCommands2.DEFAULT_INSTANCE, -1487742120);
               StaticObjects.add(holder.worldView, (byte)106);
               ActionDefLoader.updateVisibleEntities(holder.worldView, ScriptCommands2.ALT_INSTANCE, -431694589);
               ActionDefLoader.updateVisibleEntities(holder.worldView, ScriptCommands2.SECONDARY_INSTANCE, -732770508);
               view = holder.worldView;

               // Advance spot animations on this plane; drop finished ones and those on other planes
               for(SpotAnimation anim = (SpotAnimation)view.spotAnimations.first(); anim != null; anim = (SpotAnimation)view.spotAnimations.next()) {
                  if(check == -264803905) {
                     throw new IllegalStateException();
                  }

                  if(view.plane * -71765503 == 293528773 * anim.level) {
                     if(check == -264803905) {
                        throw new IllegalStateException();
                     }

                     // A started, non-idle animation is advanced by the cycle delta and re-added
                     // to the scene. If advancing makes it idle it is unlinked instead. A non-idle
                     // one that has not reached its start cycle is left in place untouched.
                     if(!anim.isIdle((byte)-31)) {
                        if(-1422845267 * client.cycle >= anim.startCycle * 402610731) {
                           if(check == -264803905) {
                              return;
                           }

                           anim.advance(-2086128627 * client.cycleDelta, (byte)1);
                           if(anim.isIdle((byte)-58)) {
                              if(check == -264803905) {
                                 throw new IllegalStateException();
                              }

                              anim.unlink();
                              continue;
                           }

                           view.sceneTiles.addEntity(anim.level * 293528773, anim.posX * -2021141769, anim.posY * 1096412731, 859759075 * anim.zCoord, 60, anim, 0, -1L, false);
                        }

                        continue;
                     }

                     if(check == -264803905) {
                        throw new IllegalStateException();
                     }
                  }

                  // Reached for idle animations on this plane and for any animation on another
                  // plane, so both are removed.
                  anim.unlink();
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hm.jp(" + ')');
      }
   }

   /**
    * Reads from the shared iterator, so every entry it passes is consumed. A later call resumes
    * after the last entry returned and does not start from the beginning.
    */
   public static TileSource firstActiveEntry(ItemUtils items) {
      if(items.iterator == null) {
         return null;
      } else {
         while(items.iterator.hasNext()) {
            TileSource entry = (TileSource)items.iterator.next();
            // A variant of -1 marks an inactive entry, which is skipped.
            if(entry.getVariant(-1313098329) != -1) {
               return entry;
            }
         }

         return null;
      }
   }

   /**
    * The index must lie between 0 and 10. Anything else throws ArrayIndexOutOfBoundsException,
    * which the catch rethrows wrapped.
    */
   static final void setCacheEntry(CachedItem item, int index, byte[] primary, byte[] secondary, int check) {
      try {
         // The four 11-slot arrays are created lazily, only when the first non-null primary
         // arrives. A null primary before that leaves the item unchanged.
         if(null == item.keyTriggers) {
            if(check <= 571878951) {
               return;
            }

            if(primary == null) {
               return;
            }

            item.keyTriggers = new byte[11][];
            item.secondaryData = new byte[11][];
            item.valuesA = new int[11];
            item.keyInitialDelays = new int[11];
         }

         item.keyTriggers[index] = primary;
         // Clearing a slot rescans every slot, so hasData stays true while any other slot holds
         // data. For example, clearing slot 3 while slot 7 is filled keeps it true.
         if(null == primary) {
            item.hasData = false;

            for(int i = 0; i < item.keyTriggers.length; ++i) {
               if(check <= 571878951) {
                  throw new IllegalStateException();
               }

               if(null != item.keyTriggers[i]) {
                  item.hasData = true;
                  break;
               }
            }
         } else {
            if(check <= 571878951) {
               return;
            }

            item.hasData = true;
         }

         // The secondary array is stored for the slot whether the primary was set or cleared.
         item.secondaryData[index] = secondary;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hm.ae(" + ')');
      }
   }
}
