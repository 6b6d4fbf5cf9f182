/*
 * Holds a chat player's world, flags and rank as encoded ints, with setters that encode and
 * getters that decode them, for use through the ChatPlayer interface.
 */
import net.runelite.api.ChatPlayer;

/**
 * A chat participant; the int fields are stored multiplied by constants and decoded on access.
 */
public class ChatPlayerEntry extends NamedEntry implements ChatPlayer {
   public int flags;
   /**
    * Starts with an encoded value rather than a plain one; getWorld decodes it.
    */
   public int world = -21363;
   public int rank;
   static int count;
   
   /**
    * Sets world and flags together, encoding both before storing, so read them back only through
    * the getters.
    */
   void setWorldAndFlags(int world, int flags, int guard) {
      try {
         this.world = world * 21363;
         this.flags = flags * 778534179;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ty.bx(" + ')');
      }
   }
   
   /**
    * Returns the source link of the given node.
    */
   public static ChainNode getSource(ChainNode node) {
      return node.source;
   }
   
   public int getWorldRaw(byte guard) {
      try {
         return this.world * 584845755;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ty.bq(" + ')');
      }
   }
   
   /**
    * True when the decoded world is above zero.
    */
   public boolean isWorldPositive(byte guard) {
      try {
         boolean positive;
         if(584845755 * this.world > 0) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            positive = true;
         } else {
            positive = false;
         }

         return positive;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ty.bz(" + ')');
      }
   }
   
   void setWorldAndFlagsAlt(int world, int flags) {
      this.world = world * 21363;
      this.flags = flags * 778534179;
   }
   
   public int getRankValue() {
      return this.rank * 440043511;
   }
   
   public int getWorld() {
      return this.world * 584845755;
   }
   
   void setWorldOffset(int world, int flags) {
      this.world = world * -425090778;
      this.flags = flags * 778534179;
   }
   
   ChatPlayerEntry() {}
   
   public int getWorldOffset() {
      return this.world * -1635108367;
   }
   
   void setWorldOffsetAlt(int world, int flags) {
      this.world = world * -561547284;
      this.flags = flags * 778534179;
   }
}
