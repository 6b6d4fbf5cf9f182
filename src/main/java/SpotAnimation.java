/*
 * A scene effect at a local position that plays one animation through its animator and reports
 * itself through the GraphicsObject API. The full constructor stores id, level, position, height
 * and start cycle, starts the animation named by the loaded definition, and posts a
 * GraphicsObjectCreated event. Each step path (stepAnimation, advanceSequence,
 * processSpotAnimation) does nothing while the animator has no animation. Otherwise it sets up
 * client.sceneState at the object's position, applies the step, clears the scene model, and reacts
 * to bit 1 of the step result. The model getters build the model from the definition and the
 * current frame.
 */
import net.runelite.api.Animation;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GraphicsObjectCreated;

public final class SpotAnimation extends SceneRenderable implements GraphicsObject {
   static Renderer scene;
   /**
    * Creation cycle plus the start delay passed in, kept through a multiplier and read by
    * getStartCycle; a delay of 10 created at cycle 500 gives 510.
    */
   int startCycle;
   int level;
   int posX;
   int posY;
   Actor plane;
   int objectId;
   /**
    * Created only by the full constructor. The no-argument constructor leaves it null, so any
    * animation or model method on such an instance fails.
    */
   ClientInfo animator;
   int zCoord;
   static final int STEP = 4;
   public static final int CREATED_INDEX = 54;
   static final int BIT_MASK = 1076101438;

   public int getX() {
      return this.posX * -2021141769;
   }

   /**
    * Built anew from getX and getY on each call, so it reflects setX and setY at once; plane is
    * passed as the third argument.
    */
   public LocalPoint getLocation() {
      return new LocalPoint(this.getX(), this.getY(), this.plane);
   }

   public int getLevel() {
      return this.level * 293528773;
   }

   public int getZ() {
      return this.zCoord * 859759075;
   }

   public void setX(int x) {
      this.posX = x * -2058711353;
   }

   public int getId() {
      return this.objectId * -703151279;
   }

   public boolean finished() {
      return this.animator.animation == null;
   }

   public void setY(int y) {
      this.posY = y * 484752115;
   }

   public int getAnimationFrame() {
      return this.animator.frame * -871398721;
   }

   public MathUtil getSequence() {
      return this.animator.animation;
   }

   public int getY() {
      return this.posY * 1096412731;
   }

   public void postCreatedEvent() {
      GraphicsObjectCreated created = new GraphicsObjectCreated(this);
      ClientHolder.client.getCallbacks().post(created);
   }

   public int getStartCycle() {
      return this.startCycle * 402610731;
   }

   /**
    * Only true is accepted, and it ends the animation through clearAnimation; false throws
    * UnsupportedOperationException.
    */
   public void setFinished(boolean finished) {
      if(!finished) {
         throw new UnsupportedOperationException();
      } else {
         this.animator.clearAnimation();
      }
   }

   /**
    * Static form of advanceSequence: on bit 1 it clears only the current frame, while
    * stepAnimation clears the whole animation.
    */
   public static void processSpotAnimation(SpotAnimation spotAnimation, int cycles) {
      if(spotAnimation == null) {
         spotAnimation.setX(cycles);
      } else {
         if(spotAnimation.isIdle((byte) -3)) {
            return;
         }

         // ViewState.init and clearModel bracket every step on the shared client.sceneState; keep
         // them paired so the step runs against this object's position.
         ViewState.init(client.sceneState, spotAnimation.plane, spotAnimation.posX * -2021141769, 1096412731 * spotAnimation.posY, false, (short) 16755);
         int flags = MayaAnimThreadFactory.applyAnimStep(spotAnimation.animator, cycles, client.sceneState, -30338501);
         client.sceneState.clearModel((short) 23892);
         if((flags & 1) != 0) {
            spotAnimation.animator.clearFrame();
         }
      }

   }

   boolean isIdle(byte check) {
      try {
         boolean idle;
         if(!this.animator.hasAnimation(-312487076)) {
            if(check >= -1) {
               throw new IllegalStateException();
            }
            idle = true;
         } else {
            idle = false;
         }
         return idle;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bm.af(" + ')');
      }
   }

   final void advance(int cycles, byte check) {
      this.stepAnimation(cycles);
   }

   public void stepAnimation(int cycles) {
      // Fixed at 1, so the guards below never throw; isIdle is called with -62, which passes its
      // own guard.
      int check = 1;
      try {
         if(this.isIdle((byte) -62)) {
            if(check != 1) {
               throw new IllegalStateException();
            }
         } else {
            ViewState.init(client.sceneState, this.plane, this.posX * -2021141769, 1096412731 * this.posY, false, (short) -27628);
            int flags = MayaAnimThreadFactory.applyAnimStep(this.animator, cycles, client.sceneState, -30338501);
            client.sceneState.clearModel((short) 320);
            // Bit 1 (the frames have run past the last one) ends the animation: the animator goes
            // idle, and the frame that advanced it drops the effect.
            if((flags & 1) != 0) {
               if(check != 1) {
                  throw new IllegalStateException();
               }
               this.animator.clearAnimation();
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bm.aw(" + ')');
      }

   }

   @Override
   protected final Cursor resolveAnimation(int check) {
      return this.loadModel();
   }

   public Animation getAnimation() {
      return this.getSequence();
   }

   /**
    * Returns null while isFrameInRange(30) holds. Otherwise it loads the definition for objectId
    * and builds the rotated model for the animator's current frame, which may itself be null.
    * check is fixed below the guard threshold, so that guard never throws.
    */
   public Cursor loadModel() {
      int check = -1879635116;
      try {
         if(this.animator.isFrameInRange(30, (short) 227)) {
            if(check >= -852378921) {
               throw new IllegalStateException();
            }
            return null;
         } else {
            Cursor model = ObjectDefinition.getRotatedModelFor(ActionDefLoader.loadNpcDef(this.objectId * -703151279, (byte) -18), this.animator.getFrame((byte) 0), (byte) 6);
            return null == model?null:model;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "bm.at(" + ')');
      }
   }

   SpotAnimation(Actor plane, int objectId, int level, int x, int y, int height, int startCycle, int currentCycle) {
      this.animator = new ClientInfo();
      this.plane = plane;
      this.objectId = objectId * -151755343;
      this.level = level * -1695614451;
      this.posX = x * -2058711353;
      this.posY = y * 484752115;
      this.zCoord = height * -1045206069;
      this.startCycle = (currentCycle + startCycle) * 1922864259;
      // The definition's texture field, read through its multiplier, names the animation started
      // here. The creation event is posted after this, so listeners see the animation already set.
      this.animator.setAnimation(ActionDefLoader.loadNpcDef(-703151279 * this.objectId, (byte) -121).texture * -89069183, -510443956);
      this.postCreatedEvent();
   }

   public SpotAnimation() {
   }

   /**
    * Same model lookup as loadModel, without the guard or the error wrapping.
    */
   @Override
   protected final Cursor getBaseModel() {
      if(this.animator.isFrameInRange(30, (short) 227)) {
         return null;
      } else {
         Cursor model = ObjectDefinition.getRotatedModelFor(ActionDefLoader.loadNpcDef(this.objectId * -703151279, (byte) -52), this.animator.getFrame((byte) 0), (byte) 6);
         return null == model?null:model;
      }
   }

   /**
    * The four isNot methods each negate hasAnimation with their own argument and have no side
    * effects.
    */
   boolean isNotBusy() {
      return !this.animator.hasAnimation(1530440407);
   }

   boolean isNotReady() {
      return !this.animator.hasAnimation(130621364);
   }

   boolean isNotStopped() {
      return !this.animator.hasAnimation(-739868853);
   }

   boolean isNotInactive() {
      return !this.animator.hasAnimation(-778516664);
   }

   final void advanceSequence(int cycles) {
      if(!this.isIdle((byte) -3)) {
         ViewState.init(client.sceneState, this.plane, this.posX * -2021141769, 1096412731 * this.posY, false, (short) 24763);
         int flags = MayaAnimThreadFactory.applyAnimStep(this.animator, cycles, client.sceneState, -30338501);
         client.sceneState.clearModel((short) 10524);
         if((flags & 1) != 0) {
            this.animator.clearFrame();
         }
      }

   }
}
