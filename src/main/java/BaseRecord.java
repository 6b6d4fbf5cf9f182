/**
 * Abstract CacheEntry2 subtype that adds an int recordIndex and a package-private constructor.
 */
public abstract class BaseRecord extends CacheEntry2 {
   int recordIndex;

   BaseRecord() {
   }
}
