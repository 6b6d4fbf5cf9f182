/*
 * Int-keyed lookup with a lazily built HashMap of CacheKey entries in front of a ValueSource.
 * Lookups return a cached value when one is present and otherwise ask the source. Writes create
 * the map on first use, then either add an entry or update the existing one. Lookups never store
 * what the source returns, so each miss asks the source again. Values are read back as Integer, so
 * anything else stored under a key makes a later lookup fail with ClassCastException.
 */
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntCache implements IndexedCollection {
   /**
    * Null until the first set or add; every reader treats null as an empty cache.
    */
   Map cache;
   final ValueSource source;

   public Iterator valueIterator() {
      return null == this.cache?Collections.emptyList().iterator():this.cache.values().iterator();
   }

   public static void validate(TlsSocket client, String[] args) {
      try {
         if(client == null) {
            client.verify();
         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Once the map exists, a guard at or below -812665648 throws IllegalStateException, which the
    * catch rethrows through ErrorWrapper.wrapWithContext.
    */
   @Override
   public int indexOf(int key, int guard) {
      try {
         if(null != this.cache) {
            if(guard <= -812665648) {
               throw new IllegalStateException();
            }

            CacheKey entry = (CacheKey)this.cache.get(key);
            if(null != entry) {
               if(guard <= -812665648) {
                  throw new IllegalStateException();
               }

               return ((Integer)entry.value).intValue();
            }
         }

         return ((Integer)this.source.getWithFlag(key, (byte)-1)).intValue();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vz.af(" + ')');
      }
   }

   @Override
   public void set(int key, Object value, int guard) {
      try {
         if(this.cache == null) {
            if(guard <= -444965561) {
               throw new IllegalStateException();
            }

            this.cache = new HashMap();
            this.cache.put(key, new CacheKey(key, value));
         } else {
            CacheKey entry = (CacheKey)this.cache.get(key);
            if(entry == null) {
               if(guard <= -444965561) {
                  throw new IllegalStateException();
               }

               this.cache.put(key, new CacheKey(key, value));
            } else {
               // An existing entry is updated in place, so its CacheKey object stays the same.
               entry.value = value;
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vz.aw(" + ')');
      }
   }

   @Override
   public Iterator iterator() {
      try {
         return null == this.cache?Collections.emptyList().iterator():this.cache.values().iterator();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vz.iterator(" + ')');
      }
   }

   public static int sizeOf(Holder holder) {
      return holder.areaSoundEffectVolume * -885292175;
   }

   public IntCache(ValueSource source) {
      this.source = source;
   }

   /**
    * Same lookup as indexOf, without the guard and with a different flag byte passed to the
    * source.
    */
   @Override
   public int size(int key) {
      if(null != this.cache) {
         CacheKey entry = (CacheKey)this.cache.get(key);
         if(null != entry) {
            return ((Integer)entry.value).intValue();
         }
      }

      return ((Integer)this.source.getWithFlag(key, (byte)-78)).intValue();
   }

   /**
    * Same as set without the guard: the first call creates the map, and a repeated key overwrites
    * the value kept in its CacheKey.
    */
   @Override
   public void add(int key, Object value) {
      if(this.cache == null) {
         this.cache = new HashMap();
         this.cache.put(key, new CacheKey(key, value));
      } else {
         CacheKey entry = (CacheKey)this.cache.get(key);
         if(entry == null) {
            this.cache.put(key, new CacheKey(key, value));
         } else {
            entry.value = value;
         }
      }

   }

   /**
    * The unchecked cast to T is erased, so any throwable, checked or not, leaves unchanged; the
    * RuntimeException return type lets callers write throw rethrow(t).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
