/*
 * Static helpers for an offset shift, a flag update on a socket client and a search over a
 * collection of actors; the constructor throws Error, so the class is not meant to be
 * instantiated.
 */
import java.util.Iterator;

public class Lookups {

   public static final int TYPE_TWO = 2;

   public static final int TYPE_EIGHT = 8;

   public static final int TYPE_ONE = 1;

   public static final int TYPE_FIVE = 5;

   static final byte FLAG_ONE = 1;

   public static final int TYPE_ZERO = 0;

   static Renderer sharedCache;

   public static int toOffset(PlayerAppearance appearance, int value) {
      if(appearance == null) {
         appearance.itemIndexFor(value, value);
      }

      // Adds 1536 overall, e.g. value 600 gives 2048 + 88 = 2136.
      return 2048 + (value - 512);
   }

   Lookups() throws Throwable {
      throw new Error();
   }

   public static void setFlag(TlsSocket client, boolean flag) {
      if(client == null) {
         client.applyFlag(flag);
      }
   }

   /**
    * Returns the first actor whose objects table finds id and whose scaled id is not -1, else
    * falls back to getSelectedAt; a wrong check value throws IllegalStateException.
    */
   public static Actor findEntry(int id, SplineExtrapolator actors, int check) {
      try {
         Iterator iterator = actors.iterator();

         while(iterator.hasNext()) {
            if(check != 1173117859) {
               throw new IllegalStateException();
            }

            Actor actor = (Actor)iterator.next();
            if(null != (SceneObject)NodeTable.find(actor.objects, id)) {
               if(check != 1173117859) {
                  throw new IllegalStateException();
               }

               if(-1 != actor.id * 542989475) {
                  if(check != 1173117859) {
                     throw new IllegalStateException();
                  }

                  return actor;
               }
            }
         }

         return actors.getSelectedAt(800354273);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "qp.af(" + ')');
      }
   }
}
