/**
 * Base for objects with paired layer hooks on PacketBuffer and item hooks on ClanSettings.
 */
public abstract class Slot extends CacheEntry2 {
    static int state;

    static final int SMALL_LIMIT = 5;

    static final int NESTING_LIMIT = 9;

    public static final int TOKEN_LIMIT = 60;

    /**
     * Subclasses supply initLayer, drawLayer and finishLayer on a PacketBuffer, and enterItem,
     * drawItem, exitItem, selectItem and hoverItem on ClanSettings.
     */
    abstract void drawLayer(PacketBuffer buffer, int value);

    public static final int measureText(String text, String replacement, int token, int fontIndex, int glyphId, int position, int margin) {
      try {
         // Passes text through position on to Flags.sendMessage, followed by the fixed values -1,
         // false and -1, and returns its result.
         return Flags.sendMessage(text, replacement, token, fontIndex, glyphId, position, -1, false, -1, -2026244955);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fw.lq(" + ')');
      }
   }

    Slot() {}

    abstract void initLayer(PacketBuffer buffer);

    abstract void finishLayer(PacketBuffer buffer);

    abstract void drawItem(ClanSettings buffer, int value);

    abstract void enterItem(ClanSettings buffer);

    abstract void exitItem(ClanSettings buffer);

    abstract void selectItem(ClanSettings buffer);

    abstract void hoverItem(ClanSettings buffer);
}
