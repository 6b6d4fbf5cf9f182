/*
 * Keeps client-side variable values keyed by integer id in one map, where each value is an Integer
 * or a String, and saves some of them to a binary preferences file. The constructor first builds a
 * per-id persist flag from the definitions in archive group 19, then loads the file, because
 * loading keeps only ids flagged as persistent. Setters update the map, set the dirty flag for
 * persistent ids, and post RuneLite change events. Several save paths write all persistent entries
 * in the version 2 layout, and saveIfDue throttles them to one write a minute. The same class also
 * holds unrelated static helpers for clan settings bytes, a clan channel packet and particle
 * projection.
 */
import java.io.EOFException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.runelite.api.events.VarClientIntChanged;
import net.runelite.api.events.VarClientStrChanged;

public class VarStore {

   /**
    * Set when a persistent id is written through an int setter, and cleared after any save or a
    * completed load, so it tells the save paths whether the file is behind the map.
    */
   boolean dirty = false;

   static final int formatVersion = 2;

   /**
    * Indexed by variable id and sized to the number of definitions in archive group 19; an id at
    * or past its length throws ArrayIndexOutOfBoundsException in the setters and save loops.
    */
   boolean[] persistent;

   /**
    * Maps an Integer id to an Integer or a String; the getters treat a value of the other type the
    * same as a missing one.
    */
   Map values;

   static final String storeName = "2";

   /**
    * Holds the time of the last save in the encoded form the save paths write; saveIfDue and
    * saveIfDirty decode it before the one-minute check.
    */
   long lastSaveTime;

   public static Archive storage;

   /**
    * Makes two passes over the same map: the first sums the exact byte size and counts persistent
    * entries, the second writes them, so the header count and buffer size match what is written.
    */
   void flush() {
      PageFile file = this.openFile(true, 1488383426);

      try {
         // header: format version and entry count
         int totalSize = 3;
         int dirtyCount = 0;

         for(Map.Entry entry : (Set<Map.Entry>)this.values.entrySet()) {
            int key = (Integer)entry.getKey();
            if(this.persistent[key]) {
               Object value = entry.getValue();
               // Each entry costs 2 bytes for the key and 1 for the type tag, plus 4 for an
               // Integer or the measured length of a String; two persistent ints give 3 + 7 + 7 =
               // 17 bytes.
               totalSize += 3;
               if(value instanceof Integer) {
                  totalSize += 4;
               } else if(value instanceof String) {
                  totalSize += WorldMapRegionType1.measure((String)value, -1665503478);
               }

               ++dirtyCount;
            }
         }

         // The buffer is sized exactly from the first pass, so a value that is neither Integer nor
         // String adds no payload bytes and could overrun it when writeObjectRaw encodes it.
         PacketBuffer buf = new PacketBuffer(totalSize);
         buf.writeByte(formatVersion, (byte)-73);
         buf.writeShort(dirtyCount, 1692606587);

         for(Map.Entry entry : (Set<Map.Entry>)this.values.entrySet()) {
            int key = (Integer)entry.getKey();
            if(this.persistent[key]) {
               buf.writeShort(key, -530037842);
               Object value = entry.getValue();
               // The type id written here is what loading uses to pick the decoder, so it must
               // match the id that DefinitionCache.findById resolves on read.
               buf.writeByte(Constants.findByClass(value.getClass(), -413333617).slot * -678886767, (byte)-82);
               Constants.writeObjectRaw(value, buf, (byte)65);
            }
         }

         // Only the bytes up to the current write position go to the file.
         file.writeChecked(buf.buffer, 0, buf.position * 1216585693, (byte)104);
      } catch (Exception writeError) {
         // A failed write is swallowed, so callers cannot tell it apart from a successful save.
         ;
      } finally {
         try {
            file.close((byte)-34);
         } catch (Exception closeError) {
            ;
         }

      }

      // Runs even after a swallowed write error, so a failed save is not retried until another
      // persistent id changes.
      this.dirty = false;
      this.lastSaveTime = SystemClock.now(-1682751225) * 67392844467046261L;
   }

   /**
    * Stores the value, sets dirty only for persistent ids, then posts a VarClientIntChanged event;
    * guard is not read.
    */
   void putInt(int fileId, int value, int guard) {
      try {
         // The put comes before the persistent lookup, so an out-of-range id is left in the map
         // before the index error is wrapped and rethrown.
         this.values.put(fileId, value);
         if(this.persistent[fileId]) {
            this.dirty = true;
         }

         // The event carries only the id, so listeners must read the value back from the store.
         this.postIntChanged(fileId, value);
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.af(" + ')');
      }
   }

   /**
    * Returns -1 both for a missing id and for an id holding a String, so callers cannot tell those
    * cases from a stored -1.
    */
   int getInt(int id) {
      Object value = this.values.get(id);
      return value instanceof Integer ? ((Integer)value).intValue() : -1;
   }

   /**
    * Hands out the live map itself, so changes made through it skip the dirty flag and the change
    * events.
    */
   public Map getValues() {
      return this.values;
   }

   /**
    * Stores the string and posts a VarClientStrChanged event; dirty is left as it is.
    */
   void putString(int fileId, String value, int guard) {
      try {
         this.values.put(fileId, value);
         this.postStringChanged(fileId, value);
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.at(" + ')');
      }
   }

   /**
    * Opens the preferences file named "2" in the client settings directory, for writing when write
    * is true; guard is not read.
    */
   PageFile openFile(boolean write, int guard) {
      try {
         return PreferenceFile.openPreferences("2", ClientSettings.instance.directory, write, 1737772499);
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.aq(" + ')');
      }
   }

   /**
    * Reads the whole file and merges its persistent entries into the map. The constructor passes
    * -163576607, the one guard value that lets every check below go on; any other value returns or
    * throws at the first check it meets.
    */
   void load(int guard) {
      try {
         PageFile file = this.openFile(false, 801266802);

         try {
            // The file length is cast to int and the file is read in full before any parsing.
            byte[] buf = new byte[(int)file.lengthChecked(-2046795416)];

            int remaining;
            // readChecked may return fewer bytes than asked, so the loop advances by each count
            // until the buffer is full; -1 means the file ended early and raises EOFException.
            for(int read = 0; read < buf.length; read += remaining) {
               remaining = file.readChecked(buf, read, buf.length - read, (byte)14);
               if(-1 == remaining) {
                  // Caught below, before any entry has been parsed, so an early end of file leaves
                  // the map untouched.
                  throw new EOFException();
               }
            }

            PacketBuffer raw = new PacketBuffer(buf);
            // An empty file returns at once; the finally block only closes the file, so this
            // return also skips the reset of dirty at the end of the method.
            if(raw.buffer.length - raw.position * 1216585693 < 1) {
               if(guard != -163576607) {
                  throw new IllegalStateException();
               }

               return;
            }

            int version = raw.readByte((byte)-55);
            // A negative version byte or one newer than formatVersion ends loading without reading
            // entries.
            if(version < 0) {
               return;
            }

            if(guard != -163576607) {
               return;
            }

            if(version > formatVersion) {
               if(guard != -163576607) {
                  throw new IllegalStateException();
               }

               return;
            }

            int i;
            // Version 2 layout after the version byte: a short count, then per entry a short key,
            // a type byte and a value whose encoding depends on that type.
            if(version >= 2) {
               // typed entries
               int count2 = raw.readShort(664667934);

               for(i = 0; i < count2; ++i) {
                  if(guard != -163576607) {
                     return;
                  }

                  int key = raw.readShort(-1785430960);
                  int typeId = raw.readByte((byte)-88);
                  // The type byte picks the decoder from the Constants table, matching the slot
                  // written by the save paths.
                  Object val = ((Constants)DefinitionCache.findById(Constants.getValues(-1543799262), typeId, -1006641339)).decode(raw, -2141742803);
                  // The value is decoded before the key is checked, so entries with negative,
                  // out-of-range or non-persistent keys still advance the buffer and are then
                  // dropped.
                  if(key >= 0) {
                     if(guard != -163576607) {
                        throw new IllegalStateException();
                     }

                     if(key < this.persistent.length) {
                        if(guard != -163576607) {
                           throw new IllegalStateException();
                        }

                        if(this.persistent[key]) {
                           if(guard != -163576607) {
                              throw new IllegalStateException();
                           }

                           this.values.put(key, val);
                        }
                     }
                  }
               }
            } else {
               // older format: int entries, then string entries that are skipped
               int count1 = raw.readShort(-1706022648);

               int count3;
               for(i = 0; i < count1; ++i) {
                  if(guard != -163576607) {
                     throw new IllegalStateException();
                  }

                  // count3 holds the entry key inside this loop and only becomes a count after it.
                  count3 = raw.readShort(301354779);
                  int intValue = PacketBuffer.readInt(raw, 1358414633);
                  if(count3 >= 0) {
                     if(guard != -163576607) {
                        throw new IllegalStateException();
                     }

                     if(count3 < this.persistent.length) {
                        if(guard != -163576607) {
                           return;
                        }

                        if(this.persistent[count3]) {
                           if(guard != -163576607) {
                              throw new IllegalStateException();
                           }

                           this.values.put(count3, intValue);
                        }
                     }
                  }
               }

               // The string section is read only to move past it, so strings from files of this
               // layout are never kept.
               count3 = raw.readShort(-2143678309);

               for(i = 0; i < count3; ++i) {
                  if(guard != -163576607) {
                     return;
                  }

                  raw.readShort(-1269842173);
                  raw.readString((byte)-59);
               }
            }
         } catch (Exception readError) {
            // A parse error part way through keeps the entries already put, so a truncated file
            // yields a partial load.
            ;
         } finally {
            try {
               file.close((byte)-100);
            } catch (Exception closeError) {
               ;
            }

         }

         // Loaded values equal the file contents, so nothing needs saving; the early returns above
         // leave dirty as it was.
         this.dirty = false;
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.as(" + ')');
      }
   }

   boolean isDirty() {
      return this.dirty;
   }

   /**
    * Same as putInt without posting the change event and without the error wrapping.
    */
   void putIntSilent(int fileId, int value) {
      this.values.put(fileId, value);
      if(this.persistent[fileId]) {
         this.dirty = true;
      }

   }

   /**
    * Empties ScriptClientUtil.cache; guard is not read.
    */
   public static void resetStore(int guard) {
      try {
         ScriptClientUtil.cache.clear();
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.af(" + ')');
      }
   }

   /**
    * The persist flags must be built before load runs, because load drops every id whose flag is
    * false or missing.
    */
   VarStore() {
      int size = DefinitionIndex.mainArchive.fileCount(19, 1774572236);
      this.values = new HashMap<>();
      this.persistent = new boolean[size];

      for(int i = 0; i < size; ++i) {
         // A definition missing from the cache is decoded from group 19 and cached; when the
         // archive has no file for that id, a default definition is cached instead.
         ShapeValidator definition = (ShapeValidator)ShapeValidator.cache.get(i);
         if(definition == null) {
            byte[] raw = Archive.getFile(ShapeValidator.archive, 19, i, (byte)0);
            definition = new ShapeValidator();
            if(raw != null) {
               ShapeValidator.decode(definition, new PacketBuffer(raw), 1113234237);
            }

            ShapeValidator.cache.put(definition, i);
         }

         this.persistent[i] = definition.persist;
      }

      // The map is empty here, so the loaded file alone decides the starting values.
      this.load(-163576607);
   }

   /**
    * Forwards the message to VorbisDecoder.postChatMessage with null as the fourth argument; guard
    * is not read.
    */
   static void sendVarcMessage(int msgId, String warning, String text, int guard) {
      try {
         VorbisDecoder.postChatMessage(msgId, warning, text, null, -694972437);
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.af(" + ')');
      }
   }

   /**
    * Static form of putIntQuiet: stores the value and sets dirty for persistent ids without
    * posting an event.
    */
   public static void setIntOn(VarStore store, int fileId, int value) {
      store.values.put(fileId, value);
      if(store.persistent[fileId]) {
         store.dirty = true;
      }

   }

   /**
    * Static form of getInt, with the same -1 for missing or String values.
    */
   public static int readInt(VarStore store, int fileId) {
      Object value = store.values.get(fileId);
      return value instanceof Integer?((Integer)value).intValue():-1;
   }

   /**
    * Saves only when dirty, guard is -1 and more than 60000 time units have passed since the
    * decoded lastSaveTime; any other guard returns without saving.
    */
   void saveIfDue(byte guard) {
      try {
         if(this.dirty) {
            if(guard != -1) {
               return;
            }

            // write at most once a minute
            if(-2684128781197586211L * this.lastSaveTime < SystemClock.now(-1682751225) - 60000L) {
               if(guard != -1) {
                  throw new IllegalStateException();
               }

               // Passes a positive guard, which saveState needs to get past its checks.
               saveState(this, (byte)77);
            }
         }

      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.al(" + ')');
      }
   }

   public static void removeTransient(VarStore store) {
      if(store == null) {
         store.save();
      }

      // Removes every id below persistent.length whose flag is false; keys at or past that length
      // stay in the map.
      for(int i = 0; i < store.persistent.length; ++i) {
         if(!store.persistent[i]) {
            store.values.remove(Integer.valueOf(i));
         }
      }

   }

   /**
    * Returns "" both for a missing id and for an id holding an Integer.
    */
   String getString(int id) {
      Object value = this.values.get(id);
      return value instanceof String?(String)value:"";
   }

   /**
    * Stores the string without posting an event or touching dirty.
    */
   void setString(int fileId, String value) {
      this.values.put(fileId, value);
   }

   /**
    * Removes ids whose persist flag is false. Any guard other than -396416853 throws on the first
    * index, before anything is removed, and the error is wrapped.
    */
   public static void pruneTransient(VarStore store, int guard) {
      if(store == null) {
         store.prune(guard);
         return;
      }

      try {
         for(int i = 0; i < store.persistent.length; ++i) {
            if(guard != -396416853) {
               throw new IllegalStateException();
            }

            if(!store.persistent[i]) {
               store.values.remove(Integer.valueOf(i));
            }
         }

      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ap(" + ')');
      }
   }

   /**
    * Same lookup as getString.
    */
   String readString(int id) {
      Object value = this.values.get(id);
      return value instanceof String?(String)value:"";
   }

   /**
    * Same lookup as getString.
    */
   String getStringOrEmpty(int id) {
      Object value = this.values.get(id);
      return value instanceof String?(String)value:"";
   }

   /**
    * Opens the same preferences file as openFile, passing a different constant to openPreferences.
    */
   PageFile openFileSimple(boolean write) {
      return PreferenceFile.openPreferences("2", ClientSettings.instance.directory, write, 1338718498);
   }

   /**
    * Writes value at index and returns index, or returns -1 without writing. Values 126 and 127
    * are always refused, and so is a value equal to what is already stored.
    */
   public static int setBufferByte(ClanSettings buffer, int index, byte value) {
      if(buffer == null) {
         buffer.select(index);
      }

      if(value != 126 && value != 127) {
         // Also refuses a write to the selected index unless the linked index is set and its data
         // byte is 125 or more; with no linked index (-1) that write is always refused.
         if(buffer.selectedIndex * 55400707 == index && (-1 == buffer.linkedIndex * -483201461 || buffer.data[-483201461 * buffer.linkedIndex] < 125)) {
            return -1;
         } else if(value == buffer.data[index]) {
            return -1;
         } else {
            buffer.data[index] = value;
            // Marks the settings as modified, which the refusal paths above never do.
            ClanSettings.markModified(buffer, 1904323773);
            return index;
         }
      } else {
         return -1;
      }
   }

   /**
    * Opens the same preferences file as openFile, passing a different constant to openPreferences.
    */
   PageFile openFileFlagged(boolean write) {
      return PreferenceFile.openPreferences("2", ClientSettings.instance.directory, write, 2073414266);
   }

   /**
    * Opens the same preferences file as openFile, passing a different constant to openPreferences.
    */
   PageFile openFileBuffered(boolean write) {
      return PreferenceFile.openPreferences("2", ClientSettings.instance.directory, write, 1313638935);
   }

   /**
    * Writes the same version 2 layout as flush: a two-pass size and count over the map, then one
    * record per persistent entry, with the same swallowing of errors.
    */
   void save() {
      PageFile file = this.openFile(true, 1955246984);

      try {
         int totalSize = 3;
         int dirtyCount = 0;

         for(Map.Entry entry : (Set<Map.Entry>)this.values.entrySet()) {
            int key = (Integer)entry.getKey();
            if(this.persistent[key]) {
               Object value = entry.getValue();
               totalSize += 3;
               if(value instanceof Integer) {
                  totalSize += 4;
               } else if(value instanceof String) {
                  totalSize += WorldMapRegionType1.measure((String)value, -1725505782);
               }

               ++dirtyCount;
            }
         }

         PacketBuffer buf = new PacketBuffer(totalSize);
         buf.writeByte(formatVersion, (byte)-1);
         buf.writeShort(dirtyCount, 102497836);

         for(Map.Entry entry : (Set<Map.Entry>)this.values.entrySet()) {
            int key = (Integer)entry.getKey();
            if(this.persistent[key]) {
               buf.writeShort(key, 868460745);
               Object value = entry.getValue();
               buf.writeByte(Constants.findByClass(value.getClass(), -417687027).slot * -678886767, (byte)-85);
               Constants.writeObjectRaw(value, buf, (byte)116);
            }
         }

         file.writeChecked(buf.buffer, 0, buf.position * 1216585693, (byte)114);
      } catch (Exception writeError) {
         ;
      } finally {
         try {
            file.close((byte)-10);
         } catch (Exception closeError) {
            ;
         }

      }

      // As in flush, dirty is cleared and the time recorded even if the write failed.
      this.dirty = false;
      this.lastSaveTime = SystemClock.now(-1682751225) * 67392844467046261L;
   }

   /**
    * The same dirty and one-minute test as saveIfDue without a guard; the positive 32 lets
    * saveState run its writes.
    */
   public static void saveIfDirty(VarStore store) {
      if(store.dirty && -2684128781197586211L * store.lastSaveTime < SystemClock.now(-1682751225) - 60000L) {
         saveState(store, (byte)32);
      }

   }

   /**
    * Same as putIntSilent: no event, dirty set only for persistent ids.
    */
   void putIntQuiet(int fileId, int value) {
      this.values.put(fileId, value);
      if(this.persistent[fileId]) {
         this.dirty = true;
      }

   }

   /**
    * Runs the same parse as load without any guard checks, putting file values over the current
    * map.
    */
   void reload() {
      PageFile file = this.openFile(false, 1979602813);

      try {
         byte[] buf = new byte[(int)file.lengthChecked(556358379)];

         int remaining;
         for(int read = 0; read < buf.length; read += remaining) {
            remaining = file.readChecked(buf, read, buf.length - read, (byte)14);
            if(-1 == remaining) {
               throw new EOFException();
            }
         }

         PacketBuffer raw = new PacketBuffer(buf);
         // The return skips the reset of dirty below, so an empty file leaves dirty as it was.
         if(raw.buffer.length - raw.position * 1216585693 < 1) {
            return;
         }

         int version = raw.readByte((byte)-115);
         if(version < 0 || version > formatVersion) {
            return;
         }

         int i;
         if(version >= 2) {
            int count2 = raw.readShort(645948615);

            for(i = 0; i < count2; ++i) {
               int key = raw.readShort(-1438874807);
               int typeId = raw.readByte((byte)-102);
               Object val = ((Constants)DefinitionCache.findById(Constants.getValues(-2091508305), typeId, -1006641339)).decode(raw, -563077466);
               // One combined test keeps only in-range persistent keys; the value was already
               // decoded so the buffer stays aligned.
               if(key >= 0 && key < this.persistent.length && this.persistent[key]) {
                  this.values.put(key, val);
               }
            }
         } else {
            int count1 = raw.readShort(-68690829);

            int count3;
            for(i = 0; i < count1; ++i) {
               count3 = raw.readShort(259965939);
               int intValue = PacketBuffer.readInt(raw, 1358414633);
               if(count3 >= 0 && count3 < this.persistent.length && this.persistent[count3]) {
                  this.values.put(count3, intValue);
               }
            }

            // As in load, old-format strings are read and discarded.
            count3 = raw.readShort(1799430487);

            for(i = 0; i < count3; ++i) {
               raw.readShort(152781084);
               raw.readString((byte)-36);
            }
         }
      } catch (Exception readError) {
         ;
      } finally {
         try {
            file.close((byte)-55);
         } catch (Exception closeError) {
            ;
         }

      }

      // Reached after a full parse or a swallowed error, but not after the early returns above.
      this.dirty = false;
   }

   /**
    * Returns the String at fileId, or "" for a missing or Integer value; guard is not read on this
    * path.
    */
   public static String getStringOf(VarStore store, int fileId, byte guard) {
      if(store == null) {
         store.getStringChecked(fileId, guard);
      }

      try {
         Object value = store.values.get(fileId);
         return value instanceof String?(String)value:"";
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ac(" + ')');
      }
   }

   /**
    * Same parse as reload. Entries already in the map but absent from the file stay, and file
    * values replace map values for the same key.
    */
   void loadAndMerge() {
      PageFile file = this.openFile(false, 895514110);

      try {
         byte[] buf = new byte[(int)file.lengthChecked(145727000)];

         int remaining;
         for(int read = 0; read < buf.length; read += remaining) {
            remaining = file.readChecked(buf, read, buf.length - read, (byte)14);
            if(-1 == remaining) {
               throw new EOFException();
            }
         }

         PacketBuffer raw = new PacketBuffer(buf);
         if(raw.buffer.length - raw.position * 1216585693 < 1) {
            return;
         }

         int version = raw.readByte((byte)-45);
         if(version < 0 || version > formatVersion) {
            return;
         }

         int i;
         if(version >= 2) {
            int count2 = raw.readShort(293474247);

            for(i = 0; i < count2; ++i) {
               int key = raw.readShort(-158425276);
               int typeId = raw.readByte((byte)-58);
               Object val = ((Constants)DefinitionCache.findById(Constants.getValues(-1720908413), typeId, -1006641339)).decode(raw, -1695974280);
               if(key >= 0 && key < this.persistent.length && this.persistent[key]) {
                  this.values.put(key, val);
               }
            }
         } else {
            int count1 = raw.readShort(-544660603);

            int count3;
            for(i = 0; i < count1; ++i) {
               count3 = raw.readShort(-882300766);
               int intValue = PacketBuffer.readInt(raw, 1358414633);
               if(count3 >= 0 && count3 < this.persistent.length && this.persistent[count3]) {
                  this.values.put(count3, intValue);
               }
            }

            count3 = raw.readShort(-1363877491);

            for(i = 0; i < count3; ++i) {
               raw.readShort(958616431);
               raw.readString((byte)-13);
            }
         }
      } catch (Exception readError) {
         ;
      } finally {
         try {
            file.close((byte)-8);
         } catch (Exception closeError) {
            ;
         }

      }

      this.dirty = false;
   }

   /**
    * Returns the length of the grid's visited array.
    */
   public static int getLength(DistanceGrid grid) {
      return grid.visited.length;
   }

   /**
    * Posts only the id; value is not sent with the event.
    */
   public void postStringChanged(int id, String value) {
      ClientHolder.client.getCallbacks().post(new VarClientStrChanged(id));
   }

   /**
    * Same result as isDirty.
    */
   boolean hasChanges() {
      return this.dirty;
   }

   /**
    * Same lookup as getInt.
    */
   int getIntValue(int id) {
      Object value = this.values.get(id);
      return value instanceof Integer?((Integer)value).intValue():-1;
   }

   /**
    * Returns dirty; guard is not read.
    */
   boolean isDirtyIndex(int guard) {
      try {
         return this.dirty;
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.au(" + ')');
      }
   }

   /**
    * Returns the row array itself, so writes into it change the matrix.
    */
   public static float[] getFloatRow(FloatMatrix matrix, int row) {
      return matrix.vertexData[row];
   }

   /**
    * A negative channelIndex uses ClanChannelHolder.channel instead of an entry in client.channels.
    * Nothing is sent when the channel is null, memberIndex is negative or past memberCount, or the
    * member's rank is not -1.
    */
   static final void sendInterfaceAction(int channelIndex, int memberIndex, int guard) {
      try {
         PacketWriter container;
         if(channelIndex >= 0) {
            // A guard of -291566858 or higher throws here, before the channel is read; the
            // negative-index path reaches the same check once the channel is found to be non-null.
            if(guard >= -291566858) {
               throw new IllegalStateException();
            }

            container = client.channels[channelIndex];
         } else {
            container = ClanChannelHolder.channel;
         }

         PacketWriter target = container;
         if(null != target) {
            if(guard >= -291566858) {
               throw new IllegalStateException();
            }

            if(memberIndex >= 0) {
               if(guard >= -291566858) {
                  throw new IllegalStateException();
               }

               // Indexes at or past memberCount send nothing, as do negative ones.
               if(memberIndex < target.memberCount(1523175215)) {
                  ClanMember member = (ClanMember)target.members.get(memberIndex);
                  if(member.rankId != -1) {
                     if(guard >= -291566858) {
                        throw new IllegalStateException();
                     }

                     return;
                  }

                  String name = member.nameHolder.getName((byte)74);
                  // The packet is obtained with the connection cipher before the payload is
                  // written.
                  Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_64, client.connection.cipher, -1870786918);

                  // The leading byte is the payload size: 1 byte for the channel index and 2 for
                  // the member index make the 3, plus the measured name; a name measuring 6 gives
                  // 9.
                  packet.buffer.writeByte(3 + WorldMapRegionType1.measure(name, -1853822831), (byte)-67);
                  packet.buffer.writeByte(channelIndex, (byte)-23);
                  packet.buffer.writeShort(memberIndex, 655474852);
                  packet.buffer.writeString(name, (byte)-3);
                  // The buffer is handed to the connection only after all four fields are written.
                  client.connection.send(packet, (short)24497);
                  return;
               }
            }

            return;
         }
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ok(" + ')');
      }
   }

   /**
    * Returns the Integer at id or -1; guard 511 makes a found Integer throw an
    * IllegalStateException, which is wrapped.
    */
   int getIntChecked(int id, short guard) {
      try {
         Object value = this.values.get(id);
         if(value instanceof Integer) {
            if(guard == 511) {
               throw new IllegalStateException();
            }

            return ((Integer)value).intValue();
         } else {
            return -1;
         }
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.aw(" + ')');
      }
   }

   /**
    * Returns the String at id or ""; guard is not read.
    */
   String getStringChecked(int id, byte guard) {
      try {
         Object value = this.values.get(id);
         return value instanceof String?(String)value:"";
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ac(" + ')');
      }
   }

   /**
    * Stores depth order and, when valid is true, the raw integer coordinates, then projects the
    * point. Returns false when it was projected and true when it lies nearer than depth 50.
    */
   public static boolean updateParticle(Cursor cursor, int particleIndex, float screenX, float screenY, float depth, int depthOffset, int centerX, int centerY, boolean valid) {
      if(cursor == null) {
         cursor.projectVertex(particleIndex, screenX, screenX, screenX, particleIndex, particleIndex, particleIndex, valid);
      }

      // Depth order is the truncated depth minus depthOffset, so depth 120.7 with offset 20 stores
      // 100.
      Cursor.depthOrder[particleIndex] = (int)depth - depthOffset;
      if(valid) {
         Cursor.rawX[particleIndex] = (int)screenX;
         Cursor.rawY[particleIndex] = (int)screenY;
         Cursor.rawZ[particleIndex] = (int)depth;
      }

      // points closer than the near plane are marked as not visible
      if(depth >= 50.0F) {
         // Screen position is the center plus the coordinate scaled by getBitDepth over depth; if
         // that returned 512, centerX 256, screenX 100 and depth 100 would give 256 + 512 = 768.
         Cursor.projectedX[particleIndex] = centerX + screenX * ColorTable.getBitDepth() / depth;
         Cursor.projectedY[particleIndex] = centerY + screenY * ColorTable.getBitDepth() / depth;
         Cursor.projectedZ[particleIndex] = depth;
         return false;
      } else {
         // Only projectedX is overwritten with -5000; projectedY and projectedZ keep whatever they
         // held before.
         Cursor.projectedX[particleIndex] = -5000.0F;
         return true;
      }
   }

   /**
    * Instance form of pruneTransient, with the same guard rule and the same limit to ids below
    * persistent.length.
    */
   void prune(int guard) {
      try {
         for(int i = 0; i < this.persistent.length; ++i) {
            if(guard != -396416853) {
               throw new IllegalStateException();
            }

            if(!this.persistent[i]) {
               this.values.remove(Integer.valueOf(i));
            }
         }

      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ap(" + ')');
      }
   }

   /**
    * Posts only the id; value is not sent with the event.
    */
   public void postIntChanged(int id, int value) {
      ClientHolder.client.getCallbacks().post(new VarClientIntChanged(id));
   }

   /**
    * Same layout and two passes as save, on the given store. A guard of 0 or below throws
    * IllegalStateException inside the inner try, where it is swallowed, so nothing is written yet
    * dirty is still cleared and the time recorded.
    */
   public static void saveState(VarStore store, byte guard) {
      if(store == null) {
         store.writeState(guard);
         return;
      }

      try {
         PageFile file = store.openFile(true, 1140045067);

         try {
            int totalSize = 3;
            int dirtyCount = 0;
            Iterator entryIterator = store.values.entrySet().iterator();

            while(entryIterator.hasNext()) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               Map.Entry entry = (Map.Entry)entryIterator.next();
               int key = (Integer)entry.getKey();
               if(store.persistent[key]) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  Object value = entry.getValue();
                  totalSize += 3;
                  if(value instanceof Integer) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     totalSize += 4;
                  } else if(value instanceof String) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     totalSize += WorldMapRegionType1.measure((String)value, -2090592192);
                  }

                  ++dirtyCount;
               }
            }

            // Sized from the first pass; the header and records written below must add up to this
            // size.
            PacketBuffer buf = new PacketBuffer(totalSize);
            buf.writeByte(formatVersion, (byte)-52);
            buf.writeShort(dirtyCount, -652233586);
            Iterator writeIterator = store.values.entrySet().iterator();

            while(writeIterator.hasNext()) {
               Map.Entry entry = (Map.Entry)writeIterator.next();
               int key = (Integer)entry.getKey();
               if(store.persistent[key]) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  buf.writeShort(key, 846558213);
                  Object value = entry.getValue();
                  buf.writeByte(Constants.findByClass(value.getClass(), -632171995).slot * -678886767, (byte)-123);
                  Constants.writeObjectRaw(value, buf, (byte)18);
               }
            }

            file.writeChecked(buf.buffer, 0, buf.position * 1216585693, (byte)2);
         } catch (Exception writeError) {
            ;
         } finally {
            try {
               file.close((byte)0);
            } catch (Exception closeError) {
               ;
            }

         }

         // Reached whether or not the write succeeded, as long as openFile did not throw.
         store.dirty = false;
         store.lastSaveTime = SystemClock.now(-1682751225) * 67392844467046261L;
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ao(" + ')');
      }
   }

   /**
    * Instance form of saveState with the same size pass, guard rule and error handling, but
    * writing the header and records through appendByte, appendShort, pushShort and pushByte.
    */
   void writeState(byte guard) {
      try {
         PageFile file = this.openFile(true, 1140045067);

         try {
            int totalSize = 3;
            int dirtyCount = 0;
            Iterator entryIterator = this.values.entrySet().iterator();

            while(entryIterator.hasNext()) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               Map.Entry entry = (Map.Entry)entryIterator.next();
               int key = (Integer)entry.getKey();
               if(this.persistent[key]) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  Object value = entry.getValue();
                  totalSize += 3;
                  if(value instanceof Integer) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     totalSize += 4;
                  } else if(value instanceof String) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }

                     totalSize += WorldMapRegionType1.measure((String)value, -2090592192);
                  }

                  ++dirtyCount;
               }
            }

            PacketBuffer buf = new PacketBuffer(totalSize);
            buf.appendByte(formatVersion, (byte)-52);
            buf.appendShort(dirtyCount, -652233586);
            Iterator writeIterator = this.values.entrySet().iterator();

            while(writeIterator.hasNext()) {
               Map.Entry entry = (Map.Entry)writeIterator.next();
               int key = (Integer)entry.getKey();
               if(this.persistent[key]) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  buf.pushShort(key, 846558213);
                  Object value = entry.getValue();
                  buf.pushByte(Constants.findByClass(value.getClass(), -632171995).slot * -678886767, (byte)-123);
                  Constants.writeObjectRaw(value, buf, (byte)18);
               }
            }

            file.writeChecked(buf.buffer, 0, buf.position * 1216585693, (byte)2);
         } catch (Exception writeError) {
            ;
         } finally {
            try {
               file.close((byte)0);
            } catch (Exception closeError) {
               ;
            }

         }

         // As in saveState, dirty is cleared and the time recorded even after a swallowed write
         // error.
         this.dirty = false;
         this.lastSaveTime = SystemClock.now(-1682751225) * 67392844467046261L;
      } catch (RuntimeException error) {
         throw ErrorWrapper.wrapWithContext(error, "dy.ao(" + ')');
      }
   }
}
