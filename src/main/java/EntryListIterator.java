/*
 * Walks the entries of a Cache list in order, starting at header.next and stopping when the header
 * sentinel comes round again. The next field holds the upcoming entry and lastReturned the one
 * most recently handed out; every next-style method advances them and every remove-style method
 * unlinks lastReturned and clears it. The constructor runs setList, which rewinds to the list's
 * first entry.
 */
import java.util.Iterator;

public class EntryListIterator implements Iterator {

   Cache list;

   CacheEntry2 next;

   CacheEntry2 lastReturned = null;

   /**
    * Reaching the header returns null and sets both next and lastReturned to null, so a remove
    * straight after the end throws IllegalStateException.
    */
   public Object next() {
      CacheEntry2 current = this.next;
      if(current == this.list.header) {
         current = null;
         this.next = null;
      } else {
         this.next = current.next;
      }

      this.lastReturned = current;
      return current;
   }

   public static void resetTo(EntryListIterator iterator) {
      iterator.next = (iterator.list != null?iterator.list.header.next:null);
      iterator.lastReturned = null;
   }

   void setList(Cache list) {
      this.list = list;
      this.rewind();
   }

   /**
    * Starts at the first entry after header; with no list, next is null.
    */
   void rewind() {
      this.next = (this.list != null?this.list.header.next:null);
      this.lastReturned = null;
   }

   public void removeLast() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   /**
    * Calls unlink on lastReturned and clears it, so remove can succeed at most once per next.
    */
   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   /**
    * True only while next is a real entry: neither the header that closes the list nor the null
    * that next stores after passing it.
    */
   public boolean hasNext() {
      return this.next != this.list.header && this.next != null;
   }

   public Object nextNode() {
      CacheEntry2 current = this.next;
      if(current == this.list.header) {
         current = null;
         this.next = null;
      } else {
         this.next = current.next;
      }

      this.lastReturned = current;
      return current;
   }

   public static void resetFirst(EntryListIterator iterator) {
      iterator.next = (iterator.list != null?iterator.list.header.next:null);
      iterator.lastReturned = null;
   }

   public static void removeOf(EntryListIterator iterator) {
      if(iterator == null) {
         iterator.hasMoreAlt();
      }

      if(iterator.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         iterator.lastReturned.unlink();
         iterator.lastReturned = null;
      }
   }

   public boolean hasMoreNodes() {
      return this.next != this.list.header && this.next != null;
   }

   public static Object nextOf(EntryListIterator iterator) {
      CacheEntry2 current = iterator.next;
      if(current == iterator.list.header) {
         current = null;
         iterator.next = null;
      } else {
         iterator.next = current.next;
      }

      iterator.lastReturned = current;
      return current;
   }

   public boolean hasMoreCheck() {
      return this.next != this.list.header && this.next != null;
   }

   public static Object nextAlt(EntryListIterator iterator) {
      CacheEntry2 current = iterator.next;
      if(current == iterator.list.header) {
         current = null;
         iterator.next = null;
      } else {
         iterator.next = current.next;
      }

      iterator.lastReturned = current;
      return current;
   }

   /**
    * Goes through setList so next and lastReturned start from the list's head.
    */
   EntryListIterator(Cache list) {
      this.setList(list);
   }

   public void removeLastAlt() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void removeLastTwo() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public boolean hasMoreAlt() {
      return this.next != this.list.header && this.next != null;
   }

   void rewindCursor() {
      this.next = (this.list != null?this.list.header.next:null);
      this.lastReturned = null;
   }

   public boolean hasMoreLinks() {
      return this.next != this.list.header && this.next != null;
   }

   /**
    * Same as setList, rewinding through rewindCursor.
    */
   void setListAlt(Cache list) {
      this.list = list;
      this.rewindCursor();
   }
}
