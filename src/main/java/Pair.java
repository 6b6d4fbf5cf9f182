/**
 * Pair of two possibly-null objects in final fields, compared by value. equals and matches compare
 * both components with null-safe equals. hashCode, computeHash, computeHashCode and the static
 * hashPair all combine them as first.hashCode() + 31 * second.hashCode(), with a null component
 * contributing 0, so equal pairs hash alike. toString and describe both render the pair as "first,
 * second". initCache only resets a shared SoundGroup table.
 */
public class Pair {

   public final Object first;
   static final int HASH_SEED = 32;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public String toString() {
      try {
         return this.first + ", " + this.second;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vt.toString(" + ')');
      }
   }

   @Override
   public boolean equals(Object other) {
      try {
         if(other != null && other instanceof Pair) {
            Pair pair = (Pair)other;
            // A null component matches only null; otherwise the component's own equals decides.
            if(null == this.first) {
               if(pair.first != null) {
                  return false;
               }
            } else if(!this.first.equals(pair.first)) {
               return false;
            }

            if(null == this.second) {
               if(pair.second != null) {
                  return false;
               }
            } else if(!this.second.equals(pair.second)) {
               return false;
            }

            return true;
         } else {
            return false;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vt.equals(" + ')');
      }
   }

   public static int hashPair(Pair pair) {
      int hash = 0;
      if(null != pair.first) {
         // Worked example: with hashes 1 and 2 the result is 1 + 31*2 = 63, while the swapped pair
         // gives 2 + 31*1 = 33, so order matters; int overflow wraps silently.
         hash += pair.first.hashCode();
      }

      if(null != pair.second) {
         hash += 31 * pair.second.hashCode();
      }

      return hash;
   }

   public String describe() {
      // A null component prints as "null" through string concatenation.
      return this.first + ", " + this.second;
   }

   public boolean matches(Object other) {
      if(other != null && other instanceof Pair) {
         Pair pair = (Pair)other;
         if(null == this.first) {
            if(pair.first != null) {
               return false;
            }
         } else if(!this.first.equals(pair.first)) {
            return false;
         }

         if(null == this.second) {
            if(pair.second != null) {
               return false;
            }
         } else if(!this.second.equals(pair.second)) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   public int computeHash() {
      int hash = 0;
      if(null != this.first) {
         hash += this.first.hashCode();
      }

      if(null != this.second) {
         hash += 31 * this.second.hashCode();
      }

      return hash;
   }

   public int computeHashCode() {
      int hash = 0;
      if(null != this.first) {
         hash += this.first.hashCode();
      }

      if(null != this.second) {
         hash += 31 * this.second.hashCode();
      }

      return hash;
   }

   @Override
   public int hashCode() {
      try {
         int hash = 0;
         if(null != this.first) {
            hash += this.first.hashCode();
         }

         if(null != this.second) {
            hash += 31 * this.second.hashCode();
         }

         return hash;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vt.hashCode(" + ')');
      }
   }

   static void initCache(int dummy) {
      try {
         // Points SoundGroup.table at a new IntHashTable(32); whatever was stored in the previous
         // table is no longer reachable through that field.
         SoundGroup.table = new IntHashTable(32);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vt.ao(" + ')');
      }
   }

}
