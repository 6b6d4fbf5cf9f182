/**
 * Navigates Element values by position: first, last, indexed and next.
 */
public interface Sequence {

   Element first();

   Element at(int index);

   Element last();

   static int countOf(ChatPlayerEntry me) {
      return me == null?me.getRankValue():me.world * 584845755;
   }

   Element next();
}
