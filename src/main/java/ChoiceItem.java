/**
 * Abstract base for an item that holds a label and an OverlayConfig, and leaves its kind,
 * priority, count, index and maximum value to subclasses. The getters it implements return the
 * label, null or -1. The wrapped ones rethrow any RuntimeException through ErrorWrapper with a
 * short context tag. It also carries two static helpers: one processes and then sends the head of
 * a packet buffer, and one clamps a sound effect volume before applying it.
 */
public abstract class ChoiceItem {

   String label;

   public static final int KIND_NONE = 0;

   static final int KIND_SOME = 1;

   final OverlayConfig overlayConfig;

   public abstract int getKind();

    public String getName(int check) {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kr.aa(" + ')');
      }
   }

   public abstract int getPriority(int check);

    public String getDescription(int check) {
      try {
         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kr.as(" + ')');
      }
   }

    public int getDefault(int check) {
      try {
         return -1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kr.aw(" + ')');
      }
   }

   public abstract int getMaxValue();

   
    /**
     * Both arguments are stored as given with no null check, so getName, getLabel and getText
     * return null when label is null.
     */
    ChoiceItem(OverlayConfig overlayConfig, String label) {
      this.overlayConfig = overlayConfig;
      this.label = label;
   }

    public String getLabel() {
      return this.label;
   }

   public abstract int getCount();

    /**
     * The first length bytes of buffer.buffer are processed before the same buffer is sent with that
     * length.
     */
    static void applyFrame(PacketBuffer buffer, int length, byte check) {
      try {
         BufferProcessor.process(buffer.buffer, length, (byte) -43);
         // sendBuffered gets the same buffer object, so it has to run after process to see the
         // changed bytes.
         FontType.sendBuffered(buffer, length, -173169752);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kr.pt(" + ')');
      }
   }

    public String getTitle() {
      return null;
   }

    public String getSubtitle() {
      return null;
   }

    public String getHint() {
      return null;
   }

   public abstract int getIndex();

    public String getText() {
      return this.label;
   }

    static final void setVolume(int volume, int check) {
      try {
         // Clamps to 0..127 before applying, so -5 becomes 0, 200 becomes 127 and 64 passes
         // through unchanged.
         int clamped = Math.min(Math.max(volume, 0), 127);
         ReflectionTables.fallbackHolder.setSoundEffectVolumeRaw(clamped, -262529518);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "kr.nw(" + ')');
      }
   }

    /**
     * Returns -1 for every item unless a subclass overrides it, the same as getDefault.
     */
    public int getDefaultCode() {
      return -1;
   }
}
