/**
 * Holds a model together with an x/y offset and a visible flag, and draws it through
 * SpawnEntry.spawnFromTable. The setters init, initState, setModel, setState, applyState and
 * applyScaledState overwrite all four fields at once, while reset and the clear methods null only
 * the model. With no model, draw and drawOverlay return at once and render draws nothing. Offsets
 * are stored scaled and multiplied back before drawing. setVolume and getKinds are static helpers
 * that do not touch this state.
 */
public class ViewState implements AnimListener {

   int        offsetX;
   int        offsetY;
   static final int DEFAULT_SIZE = 10;
   Actor      model;
   boolean    visible;

   // Clamps the volume to 0..127 before passing it on.
   static final void setVolume(int volume, int dummy) {
      try {
         // For example, -5 becomes 0 and 200 becomes 127; values already in range pass unchanged.
         volume = Math.min(Math.max(volume, 0), 127);
         ReflectionTables.fallbackHolder.setAreaVolumeRaw(volume, -948290005);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.na(" + ')');
      }
   }

   @Override
   public void render(MathUtil view, int tickDelta, byte dummy) {
      try {
         if(this.model == null) {
            // With no model render draws nothing, and a dummy of 3 or more throws; renderDefault
            // passes -52, so it never throws here.
            if(dummy >= 3) {
               throw new IllegalStateException();
            }
         } else {
            // Each draw path multiplies the offsets back from their stored form and passes its own
            // trailing constant.
            SpawnEntry.spawnFromTable(this.model, view, tickDelta, this.offsetX * 1175830375, this.offsetY * -560971733, this.visible, -378981254);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.af(" + ')');
      }
   }

   public static void init(ViewState state, Actor model, int x, int y, boolean visible, short dummy) {
      if(state == null) {
         state.initState(model, x, x, visible, dummy);
      }

      try {
         state.model = model;
         // Stored scaled; the draw paths read them by multiplying with 1175830375 and -560971733,
         // and every setter here writes with these same factors.
         state.offsetX = x * 1743776855;
         state.offsetY = y * 1859026563;
         state.visible = visible;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.ac(" + ')');
      }
   }

   public void setModel(Actor model, int x, int y, boolean visible) {
      init(this, model, x, y, visible, (short)-3609);
   }

   public void clearModel(short dummy) {
      try {
         this.model = null;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.ap(" + ')');
      }
   }

   /**
    * Only the model becomes null; the offsets and visible flag are kept.
    */
   public void reset() {
      this.clearModel((short)21817);
   }

   static DefaultItem[] getKinds(int dummy) {
      try {
         // A new array is built on each call, so a caller can change it without affecting others.
         return new DefaultItem[]{DefaultItem.KIND_A, DefaultItem.KIND_B, DefaultItem.KIND_C};
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.af(" + ')');
      }
   }

   @Override
   public void draw(MathUtil view, int tickDelta) {
      if(this.model == null) {
         return;
      }

      SpawnEntry.spawnFromTable(this.model, view, tickDelta, this.offsetX * 1175830375, this.offsetY * -560971733, this.visible, -994679080);
   }

   public void setState(Actor model, int x, int y, boolean visible) {
      this.model = model;
      this.offsetX = x * 1743776855;
      this.offsetY = y * 1859026563;
      this.visible = visible;
   }

   public void applyState(Actor model, int x, int y, boolean visible) {
      this.model = model;
      this.offsetX = x * 1743776855;
      this.offsetY = y * 1859026563;
      this.visible = visible;
   }

   public void applyScaledState(Actor model, int x, int y, boolean visible) {
      this.model = model;
      this.offsetX = x * 1743776855;
      this.offsetY = y * 1859026563;
      this.visible = visible;
   }

   /**
    * Offsets and visibility stay as they were, so drawing resumes with them once a model is set
    * again through a setter, which supplies all four.
    */
   public void releaseModel() {
      this.model = null;
   }

   public void detachModel() {
      this.model = null;
   }

   public void unbindModel() {
      this.model = null;
   }

   @Override
   public void drawOverlay(MathUtil view, int tickDelta) {
      if(this.model == null) {
         return;
      }

      SpawnEntry.spawnFromTable(this.model, view, tickDelta, this.offsetX * 1175830375, this.offsetY * -560971733, this.visible, -1966728304);
   }

   @Override
   public void renderDefault(MathUtil view, int tickDelta) {
      this.render(view, tickDelta, (byte)-52);
   }

   public void initState(Actor model, int x, int y, boolean visible, short dummy) {
      try {
         this.model = model;
         this.offsetX = x * 1743776855;
         this.offsetY = y * 1859026563;
         this.visible = visible;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vm.ac(" + ')');
      }
   }

}
