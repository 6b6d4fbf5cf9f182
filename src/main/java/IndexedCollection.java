/**
 * An iterable collection with indexed set and add, a size and an index lookup.
 */
public interface IndexedCollection extends Iterable {

   int size(int flag);

   void set(int index, Object value, int flag);

   int indexOf(int value, int flag);

   void add(int index, Object value);

}
