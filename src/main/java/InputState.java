/*
 * Mouse handlers pass each event to ClientHolder.client.getCallbacks() first and act only on a
 * result that is not consumed; mousePressed, mouseMoved, mouseDragged, mouseEntered, mouseExited
 * and mouseReleased do so only when reentryDepth is zero. Presses record position, time and button
 * flags, while moves, enters and drags record the raw position and event time. Releases and focus
 * loss clear the pending buttons. Most handlers reset idleTimer to zero, and the decrement methods
 * count it down. The static helpers at the end (cache clearing, typed-key lookup, cached model
 * loading, layout mode and archive setting) touch none of the mouse fields.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Listens for AWT mouse and focus events and records pointer, press and button state in static
 * volatile fields. snapshotState copies those fields into mouseX, mouseY, clickX, clickY,
 * clickButton, heldButton and the snap* fields under the lock on instance, so readers see one
 * consistent set of values.
 */
public class InputState implements MouseListener, MouseMotionListener, FocusListener {

   static final int DEFAULT_FLAG = 1;
   static final int SECONDARY_FLAG = 2;
   static final int TERTIARY_FLAG = 2;
   /**
    * Snapshot values for the rest of the program, set by snapshotState and snapshotStateAlt from
    * the volatile raw fields.
    */
   public static int mouseX = 0;
   public static int mouseY = 0;
   public static long snapWhen = 0L;
   public static int clickButton = 0;
   public static int clickX = 0;
   public static int clickY = 0;
   public static long snapClickTime = 0L;
   static String stateTag;
   /**
    * Reset to zero by most input handlers. The setters store n times a constant, and the decrement
    * methods subtract a constant and return the new value times another constant, minus one.
    */
   static volatile int idleTimer = 0;
   /**
    * pendingButtons through clickTime are written by the listener methods and copied out by
    * snapshotState. Each is stored multiplied by a constant and multiplied again by another
    * constant when copied.
    */
   static volatile int pendingButtons = 0;
   static volatile int rawMouseX = 0;
   static volatile int rawMouseY = 0;
   static volatile long lastWhen = 0L;
   static volatile int buttonFlags = 0;
   static volatile int pressX = 0;
   static volatile int pressY = 0;
   static volatile long clickTime = 0L;
   public static int heldButton = 0;
   public static InputState instance;
   /**
    * Counts nested handler calls on this object. Above zero, handlers skip the client callbacks,
    * so an event relayed from one handler to another, such as mouseEntered into mouseMoved,
    * reaches the callbacks once.
    */
   public int reentryDepth = 0;

   public static void setIdleTimerA(int n) {
      idleTimer = n * -1567504945;
   }

   public static void setIdleTimerB(int n) {
      idleTimer = n * -1567504945;
   }

   public static void setIdleTimerC(int n) {
      idleTimer = n * -1567504945;
   }

   public static void setIdleTimerD(int n) {
      idleTimer = n * -2035091941;
   }

   public static void setIdleTimer(int n) {
      idleTimer = n * -1567504945;
   }

   public static int decrementIdleTimer() {
      return (idleTimer -= 1567504945) * 1672683823 - 1;
   }

   public static int decrementIdleTimerAlt() {
      return (idleTimer -= 207864953) * 1672683823 - 1;
   }

   public static int decrementIdleTimerB() {
      return (idleTimer -= 1567504945) * 1672683823 - 1;
   }

   @Override
   public final void focusGained(FocusEvent event) {
      // do nothing
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // Clicks always go through the client callbacks, with no reentryDepth check; the only local
      // work is consuming a popup-trigger event.
      MouseEvent consumeStatus = ClientHolder.client.getCallbacks().mouseClicked(event);
      if (!consumeStatus.isConsumed()) {
         try {
            this.consumePopup(consumeStatus);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseClicked(" + ')');
         }
      }
   }

   @Override
   public final synchronized void focusLost(FocusEvent event) {
      // With pendingButtons at zero, the next snapshot reports heldButton as zero even if a button
      // was down when focus left.
      this.clearPendingOnFocus(event);
   }

   public final synchronized void clearPendingOnFocusB(FocusEvent event) {
      // Acts only once the static instance exists; the three clearPendingOnFocus variants share
      // this body.
      if(null != instance) {
         pendingButtons = 0;
      }

   }

   public final synchronized void clearPendingOnFocus(FocusEvent event) {
      if(null != instance) {
         pendingButtons = 0;
      }

   }

   public final synchronized void clearPendingOnFocusAlt(FocusEvent event) {
      if(null != instance) {
         pendingButtons = 0;
      }

   }

   @Override
   public final synchronized void mousePressed(MouseEvent event) {
      MouseEvent consumeStatus;
      // At depth zero the client callbacks see the event first, and the event they return is used
      // from here on; a nested call uses the event as given.
      if (reentryDepth == 0) {
         consumeStatus = ClientHolder.client.getCallbacks().mousePressed(event);
      } else {
         consumeStatus = event;
      }

      if (!consumeStatus.isConsumed()) {
         // The depth is raised before any work and lowered in finally, so an exception cannot
         // leave it above zero and stop later events reaching the callbacks.
         ++reentryDepth;

         try {
            if(instance != null) {
               // A press records position, SystemClock time and button flags. pendingButtons
               // changes only when the scaled flag test is non-zero, and releases and focus loss
               // set it back to zero.
               idleTimer = 0;
               client.onMouseInput(-1);
               pressX = consumeStatus.getX() * -1381321399;
               pressY = consumeStatus.getY() * -1212534565;
               clickTime = 4210651651466892413L * SystemClock.now(-1682751225);
               // getButtonFlags throws only for a check byte of 4, so -105 goes through.
               buttonFlags = this.getButtonFlags(consumeStatus, (byte) -105) * -31985145;
               if(-889529417 * buttonFlags != 0) {
                  pendingButtons = buttonFlags * 472912913;
               }
            }

            // Runs even when instance is null, marking popup-trigger events consumed.
            this.consumePopup(consumeStatus);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mousePressed(" + ')');
         } finally {
            --reentryDepth;
         }
      }
   }

   /**
    * Records a press like mousePressed but without client callbacks, client.onMouseInput or depth
    * tracking.
    */
   public final synchronized void recordPress(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         pressX = event.getX() * -1381321399;
         pressY = event.getY() * -1212534565;
         clickTime = 4210651651466892413L * SystemClock.now(-1682751225);
         buttonFlags = this.getButtonFlags(event, (byte) 17) * -31985145;
         if(-889529417 * buttonFlags != 0) {
            pendingButtons = buttonFlags * 472912913;
         }
      }

      this.consumePopup(event);
   }

   /**
    * Resets idleTimer and clears the pending buttons instead of recording a press position.
    */
   public final synchronized void recordPressAndClear(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         pendingButtons = 0;
      }

      this.consumePopup(event);
   }

   public final synchronized void recordPressB(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         pressX = event.getX() * -1381321399;
         pressY = event.getY() * -1212534565;
         clickTime = 4210651651466892413L * SystemClock.now(-1682751225);
         buttonFlags = this.getButtonFlags(event, (byte) -48) * -31985145;
         if(-889529417 * buttonFlags != 0) {
            pendingButtons = buttonFlags * 472912913;
         }
      }

      this.consumePopup(event);
   }

   public final synchronized void recordPressAlt(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         pressX = event.getX() * 1531321116;
         pressY = event.getY() * -440783019;
         clickTime = 4210651651466892413L * SystemClock.now(-1682751225);
         buttonFlags = this.getButtonFlags(event, (byte) 7) * 1866687681;
         if(-889529417 * buttonFlags != 0) {
            pendingButtons = buttonFlags * 472912913;
         }
      }

      this.consumePopup(event);
   }

   public final synchronized void recordPressC(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         pressX = event.getX() * -1297348992;
         pressY = event.getY() * -1212534565;
         clickTime = 4210651651466892413L * SystemClock.now(-1682751225);
         buttonFlags = this.getButtonFlags(event, (byte) 2) * -31985145;
         if(-889529417 * buttonFlags != 0) {
            pendingButtons = buttonFlags * -950901693;
         }
      }

      this.consumePopup(event);
   }

   @Override
   public final synchronized void mouseDragged(MouseEvent event) {
      MouseEvent consumeStatus;
      if (reentryDepth == 0) {
         consumeStatus = ClientHolder.client.getCallbacks().mouseDragged(event);
      } else {
         consumeStatus = event;
      }

      if (!consumeStatus.isConsumed()) {
         ++reentryDepth;

         try {
            // Drags are handled as moves: relayMove calls mouseMoved at depth one, so the
            // callbacks do not run a second time.
            this.relayMove(consumeStatus);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseDragged(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseMoved(MouseEvent event) {
      MouseEvent consumeStatus;
      if (reentryDepth == 0) {
         consumeStatus = ClientHolder.client.getCallbacks().mouseMoved(event);
      } else {
         consumeStatus = event;
      }

      if (!consumeStatus.isConsumed()) {
         ++reentryDepth;

         try {
            if(instance != null) {
               idleTimer = 0;
               client.onMouseInput(-1);
               // Position and event time are stored scaled and become mouseX, mouseY and snapWhen
               // at the next snapshotState.
               rawMouseX = consumeStatus.getX() * -1582372461;
               rawMouseY = consumeStatus.getY() * 1836151493;
               lastWhen = consumeStatus.getWhen() * 7248596098270881493L;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseMoved(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   /**
    * Records a move like mouseMoved but without callbacks, client.onMouseInput or depth tracking.
    */
   public final synchronized void recordMove(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         rawMouseX = event.getX() * -1582372461;
         rawMouseY = event.getY() * 1836151493;
         lastWhen = event.getWhen() * 7248596098270881493L;
      }
   }

   public final synchronized void recordMoveAlt(MouseEvent event) {
      if(instance != null) {
         idleTimer = 0;
         rawMouseX = event.getX() * 230861792;
         rawMouseY = event.getY() * 1836151493;
         lastWhen = event.getWhen() * 7248596098270881493L;
      }
   }

   /**
    * The five relayMove variants forward to mouseMoved; when called from inside a handler they run
    * it with reentryDepth above zero.
    */
   public final synchronized void relayMove(MouseEvent event) {
      this.mouseMoved(event);
   }

   public final synchronized void relayMoveAlt(MouseEvent event) {
      this.mouseMoved(event);
   }

   public final synchronized void relayMoveB(MouseEvent event) {
      this.mouseMoved(event);
   }

   public final synchronized void relayMoveC(MouseEvent event) {
      this.mouseMoved(event);
   }

   public final synchronized void relayMoveD(MouseEvent event) {
      this.mouseMoved(event);
   }

   @Override
   public final synchronized void mouseExited(MouseEvent event) {
      MouseEvent consumeStatus;
      if (reentryDepth == 0) {
         consumeStatus = ClientHolder.client.getCallbacks().mouseExited(event);
      } else {
         consumeStatus = event;
      }

      if (!consumeStatus.isConsumed()) {
         ++reentryDepth;

         try {
            if(null != instance) {
               idleTimer = 0;
               client.onMouseInput(-1);
               // The raw position gets the same constants the static initialiser sets, so the next
               // snapshot reports the starting position again.
               rawMouseX = 1582372461;
               rawMouseY = -1836151493;
               lastWhen = consumeStatus.getWhen() * 7248596098270881493L;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseExited(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   @Override
   public final synchronized void mouseEntered(MouseEvent event) {
      MouseEvent consumeStatus;
      if (reentryDepth == 0) {
         consumeStatus = ClientHolder.client.getCallbacks().mouseEntered(event);
      } else {
         consumeStatus = event;
      }

      if (!consumeStatus.isConsumed()) {
         ++reentryDepth;

         try {
            // Entering is recorded as a move at the entry point; mouseMoved sees depth one and
            // skips its own callback.
            this.mouseMoved(consumeStatus);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseEntered(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   public final void consumePopup(MouseEvent event) {
      if(event.isPopupTrigger()) {
         event.consume();
      }

   }

   public final void ignoreFocus(FocusEvent event) {
      // do nothing
   }

   @Override
   public final synchronized void mouseReleased(MouseEvent event) {
      // Here the callbacks' result replaces the parameter itself, and the later steps use it.
      if (reentryDepth == 0) {
         event = ClientHolder.client.getCallbacks().mouseReleased(event);
      }

      if (!event.isConsumed()) {
         ++reentryDepth;

         try {
            if(instance != null) {
               idleTimer = 0;
               client.onMouseInput(-1);
               // A release clears all pending buttons, not only the one released.
               pendingButtons = 0;
            }

            this.consumePopup(event);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseReleased(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   /**
    * Neither synchronized nor a listener override. It runs the mouseEntered callbacks at depth
    * zero and then records a press through recordPressC, and its error context names mouseEntered.
    */
   public final void relayEnterPress(MouseEvent event) {
      if (reentryDepth == 0) {
         event = ClientHolder.client.getCallbacks().mouseEntered(event);
      }

      if (!event.isConsumed()) {
         ++reentryDepth;

         try {
            this.recordPressC(event);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "by.mouseEntered(" + ')');
         } finally {
            --reentryDepth;
         }

      }
   }

   /**
    * Applies the same state change as mouseExited but without callbacks or client.onMouseInput.
    */
   public final synchronized void resetAndStamp(MouseEvent event) {
      if (null != instance) {
         idleTimer = 0;
         rawMouseX = 1582372461;
         rawMouseY = -1836151493;
         lastWhen = event.getWhen() * 7248596098270881493L;
      }

   }

   /**
    * Alt or the middle button gives 4, Meta or the right button gives 2, and anything else gives
    * 1; the four classifyButton variants share this body.
    */
   final int classifyButton(MouseEvent event) {
      int button = event.getButton();
      if(event.isAltDown() || 2 == button) {
         return 4;
      } else if(event.isMetaDown() || 3 == button) {
         return 2;
      } else {
         return 1;
      }
   }

   /**
    * Same mapping as classifyButton, except Alt is tested before the check byte, so a check of 4
    * throws whenever Alt is not held.
    */
   final int getButtonFlags(MouseEvent event, byte check) {
      try {
         int button = event.getButton();
         if(event.isAltDown()) {
            return 4;
         } else if(check == 4) {
            throw new IllegalStateException();
         } else if(2 == button) {
            return 4;
         } else if(event.isMetaDown() || 3 == button) {
            if(check == 4) {
               throw new IllegalStateException();
            } else {
               return 2;
            }
         } else {
            return 1;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.ap(" + ')');
      }
   }

   final int classifyButtonB(MouseEvent event) {
      int button = event.getButton();
      if(event.isAltDown() || 2 == button) {
         return 4;
      } else if(event.isMetaDown() || 3 == button) {
         return 2;
      } else {
         return 1;
      }
   }

   final int classifyButtonAlt(MouseEvent event) {
      int button = event.getButton();
      if(event.isAltDown() || 2 == button) {
         return 4;
      } else if(event.isMetaDown() || 3 == button) {
         return 2;
      } else {
         return 1;
      }
   }

   final int classifyButtonC(MouseEvent event) {
      int button = event.getButton();
      if(event.isAltDown() || 2 == button) {
         return 4;
      } else if(event.isMetaDown() || 3 == button) {
         return 2;
      } else {
         return 1;
      }
   }

   public static void snapshotState() {
      // The synchronized listener methods lock their own object, so this copy excludes them when
      // that object is instance and yields one consistent set of values.
      synchronized (instance) {
         heldButton = 809105931 * pendingButtons;
         mouseX = rawMouseX * -1622570597;
         mouseY = 1811942637 * rawMouseY;
         snapWhen = 5287308559252721125L * lastWhen;
         clickButton = 1026594963 * buttonFlags;
         clickX = 622748743 * pressX;
         clickY = 1696574605 * pressY;
         snapClickTime = -1903374584937432609L * clickTime;
         // buttonFlags is cleared after copying, so a press appears in clickButton for one
         // snapshot. pendingButtons is kept and stays in heldButton until a release or focus loss.
         buttonFlags = 0;
      }
   }

   public static void snapshotStateAlt() {
      synchronized (instance) {
         heldButton = 809105931 * pendingButtons;
         mouseX = rawMouseX * -1622570597;
         mouseY = 1811942637 * rawMouseY;
         snapWhen = 5287308559252721125L * lastWhen;
         clickButton = 1026594963 * buttonFlags;
         clickX = 622748743 * pressX;
         clickY = 1696574605 * pressY;
         snapClickTime = -1903374584937432609L * clickTime;
         buttonFlags = 0;
      }
   }

   static void clearCaches(int check) {
      try {
         // Drops references to sprite and model sets held in other classes' static fields.
         SpriteHolder.primaryAsset = null;
         ScreenHolder.secondaryAsset = null;
         DialogHost.primarySprites = null;
         ItemDef.iconSprite = null;
         FireEffect.pendingSprites = null;
         Sprites.hintArrows = null;
         ScriptFlags.flagSprite = null;
         ObjectDef.objectSprite = null;
         Alignment.pool = null;
         Entity.models = null;
         QualityHolder.sprites = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.hs(" + ')');
      }
   }

   static boolean containsClientEntry(int id, byte check) {
      try {
         // Linear scan of the first typedKeyCount entries of client.typedKeyCodes, with the count
         // read through a constant multiplier. It returns false when the count is zero, and a
         // match throws unless check is 49.
         for(int index = 0; index < 1153945257 * client.typedKeyCount; ++index) {
            if(id == client.typedKeyCodes[index]) {
               if(check != 49) {
                  throw new IllegalStateException();
               }
               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.nr(" + ')');
      }
   }

   static ModelCache loadDefinitionCached(int id, int check) {
      try {
         // Looks in MathUtil.skeletonCache first. On a miss, MapSquare.tryCreate builds the model,
         // and only a non-null result is cached, so an id that yields null is retried on each
         // call. A check of 766747039 throws whenever a model is found or built.
         ModelCache model = (ModelCache)MathUtil.skeletonCache.get(id);
         if(model != null) {
            if(check == 766747039) {
               throw new IllegalStateException();
            } else {
               return model;
            }
         } else {
            model = MapSquare.tryCreate(MathUtil.archiveSource, ActionType.handler, id, -908959487);
            if(model != null) {
               if(check == 766747039) {
                  throw new IllegalStateException();
               }

               MathUtil.skeletonCache.put(model, id);
            }

            return model;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.aw(" + ')');
      }
   }

   static int getLayoutMode(int check) {
      try {
         int layout;

         // Returns 2 when client.alternateLayout is set and 1 otherwise; with the flag set, a
         // check of 1686486006 or more throws.
         if(client.alternateLayout) {
            if (check >= 1686486006) {
               throw new IllegalStateException();
            }

            layout = 2;
         }
         else {
            layout = 1;
         }

         return layout;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.in(" + ')');
      }
   }

   public static void setSharedSource(Archive archive, int check) {
      try {
         // Only the archive reference changes; entries already in StructDefinition.cache stay
         // until CurveTables.clearCaches empties it.
         StructDefinition.archive = archive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "by.af(" + ')');
      }
   }

   InputState() {
   }

   static {
      // mouseX keeps its declared 0. instance is created before the volatile fields are reset, and
      // the raw position and lastWhen get non-zero constants; mouseExited and resetAndStamp write
      // the same position constants.
      mouseY = 0;
      snapWhen = 0L;
      clickButton = 0;
      clickX = 0;
      clickY = 0;
      snapClickTime = 0L;
      instance = new InputState();
      idleTimer = 0;
      pendingButtons = 0;
      rawMouseX = 1582372461;
      rawMouseY = -1836151493;
      lastWhen = -7248596098270881493L;
      buttonFlags = 0;
      pressX = 0;
      pressY = 0;
      clickTime = 0L;
   }
}
