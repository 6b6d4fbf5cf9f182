/*
 * Decodes a set of keyed int-list tables from a PacketBuffer and answers lookups on them. The
 * stream holds a table count. Each table then has a codec id, resolved to a Constants entry
 * through DefinitionCache, and an entry count. Each entry holds a key decoded by that codec, an
 * int count and that many ints. Each table becomes a HashMap from key to an ArrayList of Integer,
 * stored in tables at the same index as its codec in codecs. The constructors read the bytes from
 * an Archive file, and the getters look up a key in one table.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordTable extends DefinitionBase {
   /**
    * Decoder for the keys of the table at the same index in tables; a load replaces both arrays
    * together.
    */
   Constants[] codecs;
   public static final int VERSION_ZERO = 0;
   static final int MAX_ENTRIES = 100;
   static final int DEFAULT_FLAGS = 0;
   List tables;
   static final int ENTRY_SIZE = 17;
   public static final int FLAG_NONE = 0;

   public RecordTable(Archive archive, int fileId) {
      // Third argument is 0 here and 1 + version in the other constructor, so a non-negative
      // version never asks for the same one.
      byte[] data = Archive.getFile(archive, fileId, 0, (byte)0);
      // Guard 96 is not 20, so the checked loader never throws its IllegalStateException here.
      this.loadTablesChecked(new PacketBuffer(data), (byte)96);
   }

   public static void readTables(RecordTable table, PacketBuffer buffer) {
      if(table == null) {
         table.loadTablesFrom(buffer);
      } else {
         // Same format as loadTablesChecked; a negative count makes the array allocation throw
         // NegativeArraySizeException.
         int count = PacketBuffer.readInt(buffer, 2060070818);
         table.codecs = new Constants[count];
         table.tables = new ArrayList(count);

         for(int index = 0; index < count; ++index) {
            table.codecs[index] = (Constants)DefinitionCache.findById(Constants.getValues(-1237690146), buffer.readId((byte)-125), -1006641339);
            int entries = PacketBuffer.readInt(buffer, 1971883944);
            Map map = new HashMap(entries);

            while(entries-- > 0) {
               Object key = table.codecs[index].decode(buffer, -460104138);
               int valueCount = PacketBuffer.readInt(buffer, 2001756588);
               List values = new ArrayList();

               while(valueCount-- > 0) {
                  values.add(Integer.valueOf(PacketBuffer.readInt(buffer, 1814769208)));
               }

               // A key that repeats within one table replaces the earlier list, so the last one
               // read wins.
               map.put(key, values);
            }

            table.tables.add(index, map);
         }
      }

   }

   /**
    * Unguarded copy of the loader; the worked layout under loadTablesChecked applies unchanged.
    */
   void loadTablesFrom(PacketBuffer buffer) {
      int count = PacketBuffer.readInt(buffer, 2025464750);
      this.codecs = new Constants[count];
      this.tables = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         this.codecs[index] = (Constants)DefinitionCache.findById(Constants.getValues(-1215462089), buffer.readId((byte)-98), -1006641339);
         int entries = PacketBuffer.readInt(buffer, 1969046452);
         HashMap map = new HashMap(entries);

         while(entries-- > 0) {
            Object key = this.codecs[index].decode(buffer, -2059340256);
            int valueCount = PacketBuffer.readInt(buffer, 2129491393);
            ArrayList values = new ArrayList();

            while(valueCount-- > 0) {
               values.add(Integer.valueOf(PacketBuffer.readInt(buffer, 1684043915)));
            }

            map.put(key, values);
         }

         this.tables.add(index, map);
      }

   }

   /**
    * A negative tableIndex falls back to table 0 unless guard is 1, which throws
    * IllegalStateException instead. An index past the end throws IndexOutOfBoundsException,
    * rethrown through ErrorWrapper, and an absent key returns null.
    */
   public List getValuesChecked(Object key, int tableIndex, byte guard) {
      try {
         if(tableIndex < 0) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            tableIndex = 0;
         }

         return (List)((Map)this.tables.get(tableIndex)).get(key);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wd.aw(" + ')');
      }
   }

   /**
    * Worked layout: count 1, a codec id, 1 entry, key k, value count 2, then ints 5 and 7 gives
    * tables[0] = {k: [5, 7]}, with codecs[0] the decoder of k. Guard 20 throws before the first
    * table is decoded, once count is above zero.
    */
   void loadTablesChecked(PacketBuffer buffer, byte guard) {
      try {
         int count = PacketBuffer.readInt(buffer, 2048205767);
         this.codecs = new Constants[count];
         this.tables = new ArrayList(count);

         for(int index = 0; index < count; ++index) {
            if(guard == 20) {
               throw new IllegalStateException();
            }

            this.codecs[index] = (Constants)DefinitionCache.findById(Constants.getValues(-1598172982), buffer.readId((byte)-56), -1006641339);
            int entries = PacketBuffer.readInt(buffer, 1886789702);
            // A negative entry count makes new HashMap throw IllegalArgumentException, while zero
            // gives an empty table.
            HashMap map = new HashMap(entries);

            while(entries-- > 0) {
               if(guard == 20) {
                  throw new IllegalStateException();
               }

               Object key = this.codecs[index].decode(buffer, -1152488047);
               int valueCount = PacketBuffer.readInt(buffer, 1854250106);
               ArrayList values = new ArrayList();

               while(valueCount-- > 0) {
                  if(guard == 20) {
                     throw new IllegalStateException();
                  }

                  values.add(Integer.valueOf(PacketBuffer.readInt(buffer, 2135643908)));
               }

               map.put(key, values);
            }

            this.tables.add(index, map);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wd.af(" + ')');
      }
   }

   /**
    * Same decoding as loadTablesFrom and loadTablesNow, with no guard.
    */
   void loadTablesAt(PacketBuffer buffer) {
      int count = PacketBuffer.readInt(buffer, 1700909860);
      this.codecs = new Constants[count];
      this.tables = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         this.codecs[index] = (Constants)DefinitionCache.findById(Constants.getValues(-1906388767), buffer.readId((byte)-75), -1006641339);
         int entries = PacketBuffer.readInt(buffer, 1890486879);
         HashMap map = new HashMap(entries);

         while(entries-- > 0) {
            Object key = this.codecs[index].decode(buffer, -1110166253);
            int valueCount = PacketBuffer.readInt(buffer, 1924529788);
            ArrayList values = new ArrayList();

            while(valueCount-- > 0) {
               values.add(Integer.valueOf(PacketBuffer.readInt(buffer, 1843183372)));
            }

            map.put(key, values);
         }

         this.tables.add(index, map);
      }

   }

   void loadTablesNow(PacketBuffer buffer) {
      int count = PacketBuffer.readInt(buffer, 1720236381);
      this.codecs = new Constants[count];
      this.tables = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         this.codecs[index] = (Constants)DefinitionCache.findById(Constants.getValues(-1761335725), buffer.readId((byte)-12), -1006641339);
         int entries = PacketBuffer.readInt(buffer, 2068856924);
         HashMap map = new HashMap(entries);

         while(entries-- > 0) {
            Object key = this.codecs[index].decode(buffer, -1686915043);
            int valueCount = PacketBuffer.readInt(buffer, 1952168852);
            ArrayList values = new ArrayList();

            while(valueCount-- > 0) {
               values.add(Integer.valueOf(PacketBuffer.readInt(buffer, 1787022450)));
            }

            map.put(key, values);
         }

         this.tables.add(index, map);
      }

   }

   public RecordTable(Archive archive, int fileId, int version) {
      // Guard 10 also never triggers the IllegalStateException in loadTablesChecked.
      byte[] data = Archive.getFile(archive, fileId, 1 + version, (byte)0);
      this.loadTablesChecked(new PacketBuffer(data), (byte)10);
   }

   /**
    * fromId and fromIndex both return what RestService.lookup gives for the id, differing only in
    * the int passed with it.
    */
   public static RecordTable fromId(int id) {
      return RestService.lookup(id, -1437045612);
   }

   public List getValues(Object key, int tableIndex) {
      // A negative tableIndex reads table 0; otherwise it must be below the number of loaded
      // tables. The list returned is the one held in the map, so changes to it change the table.
      if(tableIndex < 0) {
         tableIndex = 0;
      }

      return (List)((Map)this.tables.get(tableIndex)).get(key);
   }

   public static CacheEntry2 unlinkNext(ObjectList list) {
      // sentinel.next equal to sentinel means there are no nodes, so null comes back; otherwise
      // the first node after sentinel is unlinked and returned.
      CacheEntry2 node = list.sentinel.next;
      if(node == list.sentinel) {
         return null;
      } else {
         node.unlink();
         return node;
      }
   }

   public static RecordTable fromIndex(int index) {
      return RestService.lookup(index, -524460341);
   }

   public List getValuesAt(Object key, int tableIndex) {
      // Same as getValues.
      if(tableIndex < 0) {
         tableIndex = 0;
      }

      return (List)((Map)this.tables.get(tableIndex)).get(key);
   }
}
