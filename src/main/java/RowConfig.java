/*
 * Loads row definitions stored as file id in group 38 of the static archive, caches them, and
 * exposes them through the imported DBRowConfig interface. load, loadVariant and backup share one
 * flow: return a cached row, otherwise fetch the bytes, run readOpcodes, call finish, and cache
 * the result, which is empty when no bytes were found. readOpcodes reads unsigned-byte opcodes
 * until 0 and passes each to readOpcode. There, opcode 3 fills values and columnIds for each
 * listed column, opcode 4 sets tableId, and other opcodes consume nothing. getValues then returns
 * one column's flat tuple array, or null when no opcode 3 block was decoded.
 */
import net.runelite.api.dbtable.DBRowConfig;

public class RowConfig extends DefinitionBase implements DBRowConfig {
   /**
    * Every loader reads group 38 from whatever this field holds at call time.
    */
   public static Archive archive;
   /**
    * Per column, the type ids read for it; created together with values and with the same length.
    */
   int[][] columnIds;
   /**
    * Per column, tupleCount * types.length decoded values with tuple u, type t at u * types.length
    * + t; null until an opcode 3 block is read.
    */
   Object[][] values;
   static LruCache cache = new LruCache(64);
   /**
    * Kept in scaled form: opcode 4 stores the read int times -1893417295, and getTableID
    * multiplies the field by -278345135 before returning it.
    */
   public int tableId = 1893417295;

   RowConfig() {
   }

   /**
    * Stops at opcode 0; the final check throws only for -610906425, and the loaders pass other
    * values. Runtime failures are rethrown wrapped.
    */
   void readOpcodes(PacketBuffer buffer, int dummy) {
      try {
         while(true) {
            int opcode = buffer.readUByte((byte)-97);
            if(opcode == 0) {
               if(dummy == -610906425) {
                  throw new IllegalStateException();
               }
               return;
            }

            readOpcode(this, buffer, opcode, -1115236363);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.at(" + ')');
      }
   }

   void finish(int dummy) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.aq(" + ')');
      }
   }

   void init() {
   }

   /**
    * Passes 20, the only value for which lookupValues returns null instead of throwing when no
    * values were decoded.
    */
   public Object[] getValues(int index) {
      return lookupValues(this, index, (byte)20);
   }

   public int getTableID() {
      return this.tableId * -278345135;
   }

   public static RowConfig load(int id) {
      RowConfig row = (RowConfig)cache.get((long)id);
      if(row != null) {
         return row;
      } else {
         byte[] data = Archive.getFile(archive, 38, id, (byte)0);
         row = new RowConfig();
         if(null != data) {
            row.readOpcodes(new PacketBuffer(data), -351505501);
         }

         row.finish(-1453587853);
         cache.put(row, (long)id);
         return row;
      }
   }

   /**
    * Same flow and cache as load; only the argument values passed to readOpcodes and finish
    * differ.
    */
   public static RowConfig loadVariant(int id) {
      RowConfig row = (RowConfig)cache.get((long)id);
      if(row != null) {
         return row;
      } else {
         byte[] data = Archive.getFile(archive, 38, id, (byte)0);
         row = new RowConfig();
         if(null != data) {
            row.readOpcodes(new PacketBuffer(data), -545017714);
         }

         row.finish(-1551918506);
         cache.put(row, (long)id);
         return row;
      }
   }

   /**
    * clearCache and resetCache both empty the one cache, so the next load of any id reads the
    * archive again.
    */
   public static void clearCache() {
      cache.clear();
   }

   /**
    * Returns null when no opcode 3 block was read, the column's tuple array for a decoded column,
    * null for an index inside the table that no column filled, and a wrapped exception for an
    * index at or beyond count.
    */
   public static Object[] lookupValues(RowConfig row, int index, byte dummy) {
      if(row == null) {
         row.valuesAt(index, dummy);
      }

      try {
         if(null == row.values) {
            if(dummy != 20) {
               throw new IllegalStateException();
            }
            return null;
         } else {
            return row.values[index];
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.ac(" + ')');
      }
   }

   /**
    * Unlike readOpcode, has no argument checks or wrapping. Column ids are used unmasked, so each
    * one read must be below the count from the first opcode 3 block or the store throws.
    */
   void readField(PacketBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUByte((byte)3);
         if(this.values == null) {
            this.values = new Object[count][];
            this.columnIds = new int[count][];
         }

         for(int column = buffer.readUByte((byte)-99); 255 != column; column = buffer.readUByte((byte)-89)) {
            int typeCount = buffer.readUByte((byte)-127);
            int[] types = new int[typeCount];

            for(int i = 0; i < typeCount; ++i) {
               types[i] = PacketBuffer.readVarSigned(buffer, (byte)-76);
            }

            Object[][] table = this.values;
            int slot = column;
            int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)-5);
            // With 2 types and 3 tuples this allocates 6 entries, with tuple 2, type 1 at 1 + 2 *
            // 2 = 5; a tupleCount of 0 gives an empty array.
            Object[] entries = new Object[types.length * tupleCount];

            for(int tuple = 0; tuple < tupleCount; ++tuple) {
               for(int t = 0; t < types.length; ++t) {
                  entries[t + types.length * tuple] = ColumnType.lookup(types[t], (byte)-76).read(buffer, -411814172);
               }
            }

            table[slot] = entries;
            // Set only after every value of the column was read, so a failing ColumnType read
            // leaves neither array filled for this column.
            this.columnIds[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = PacketBuffer.readIntValue(buffer, 1981883994) * -1893417295;
      }

   }

   /**
    * Same loop as readOpcodes without the final check or exception wrapping.
    */
   void readAll(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte((byte)-108);
         if(opcode == 0) {
            return;
         }

         readOpcode(this, buffer, opcode, -1115236363);
      }
   }

   /**
    * Decodes exactly as readField does.
    */
   void readFieldAlt(PacketBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUByte((byte)-85);
         if(this.values == null) {
            this.values = new Object[count][];
            this.columnIds = new int[count][];
         }

         for(int column = buffer.readUByte((byte)-44); 255 != column; column = buffer.readUByte((byte)-104)) {
            int typeCount = buffer.readUByte((byte)-114);
            int[] types = new int[typeCount];

            for(int i = 0; i < typeCount; ++i) {
               types[i] = PacketBuffer.readVarSigned(buffer, (byte)8);
            }

            Object[][] table = this.values;
            int slot = column;
            int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)21);
            Object[] entries = new Object[types.length * tupleCount];

            for(int tuple = 0; tuple < tupleCount; ++tuple) {
               for(int t = 0; t < types.length; ++t) {
                  entries[t + types.length * tuple] = ColumnType.lookup(types[t], (byte)-105).read(buffer, -2105342780);
               }
            }

            table[slot] = entries;
            this.columnIds[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = PacketBuffer.readIntValue(buffer, 1589995746) * -1893417295;
      }

   }

   /**
    * Decodes exactly as readField does.
    */
   void readFieldAlt2(PacketBuffer buffer, int opcode) {
      if(opcode == 3) {
         int count = buffer.readUByte((byte)-122);
         if(this.values == null) {
            this.values = new Object[count][];
            this.columnIds = new int[count][];
         }

         for(int column = buffer.readUByte((byte)-36); 255 != column; column = buffer.readUByte((byte)-71)) {
            int typeCount = buffer.readUByte((byte)-112);
            int[] types = new int[typeCount];

            for(int i = 0; i < typeCount; ++i) {
               types[i] = PacketBuffer.readVarSigned(buffer, (byte)26);
            }

            Object[][] table = this.values;
            int slot = column;
            int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)-24);
            Object[] entries = new Object[types.length * tupleCount];

            for(int tuple = 0; tuple < tupleCount; ++tuple) {
               for(int t = 0; t < types.length; ++t) {
                  entries[t + types.length * tuple] = ColumnType.lookup(types[t], (byte)-100).read(buffer, -2146228482);
               }
            }

            table[slot] = entries;
            this.columnIds[column] = types;
         }
      } else if(4 == opcode) {
         this.tableId = PacketBuffer.readIntValue(buffer, 1696023568) * -1893417295;
      }

   }

   public static void resetCache() {
      cache.clear();
   }

   /**
    * Every step compares dummy with -1115236363, the value readOpcodes and readAll pass; with any
    * other value, opcode 3 returns before reading anything and leaves its bytes for the opcode
    * loop.
    */
   public static void readOpcode(RowConfig row, PacketBuffer buffer, int opcode, int dummy) {
      if(row == null) {
         row.readOpcodeFast(buffer, opcode, opcode);
      }

      try {
         if(opcode == 3) {
            if(dummy != -1115236363) {
               return;
            }

            int count = buffer.readUByte((byte)-38);
            // A second opcode 3 block keeps the arrays from the first and ignores its own count.
            if(row.values == null) {
               if(dummy != -1115236363) {
                  throw new IllegalStateException();
               }

               row.values = new Object[count][];
               row.columnIds = new int[count][];
            }

            // Column keys run until 255, so 255 cannot name a column; a repeated column replaces
            // its earlier entries.
            for(int column = buffer.readUByte((byte)-117); 255 != column; column = buffer.readUByte((byte)-75)) {
               if(dummy != -1115236363) {
                  return;
               }

               int typeCount = buffer.readUByte((byte)-127);
               int[] types = new int[typeCount];

               for(int i = 0; i < typeCount; ++i) {
                  types[i] = PacketBuffer.readVarSigned(buffer, (byte)-87);
               }

               Object[][] table = row.values;
               int slot = column;
               int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)86);
               Object[] entries = new Object[types.length * tupleCount];

               for(int tuple = 0; tuple < tupleCount; ++tuple) {
                  if(dummy != -1115236363) {
                     throw new IllegalStateException();
                  }

                  for(int t = 0; t < types.length; ++t) {
                     if(dummy != -1115236363) {
                        return;
                     }

                     entries[t + types.length * tuple] = ColumnType.lookup(types[t], (byte)-107).read(buffer, -579480454);
                  }
               }

               table[slot] = entries;
               row.columnIds[column] = types;
            }
         } else if(4 == opcode) {
            row.tableId = PacketBuffer.readIntValue(buffer, 2099755957) * -1893417295;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.ap(" + ')');
      }
   }

   /**
    * Same flow as load and loadVariant, on the same cache.
    */
   public static RowConfig backup(int id) {
      RowConfig row = (RowConfig)cache.get((long)id);
      if(row != null) {
         return row;
      } else {
         byte[] data = Archive.getFile(archive, 38, id, (byte)0);
         row = new RowConfig();
         if(null != data) {
            row.readOpcodes(new PacketBuffer(data), -511381206);
         }

         row.finish(837679099);
         cache.put(row, (long)id);
         return row;
      }
   }

   /**
    * Instance form of lookupValues with the same results; any dummy other than 20 makes the
    * no-values case throw, wrapped.
    */
   public Object[] valuesAt(int index, byte dummy) {
      try {
         if(null == this.values) {
            if(dummy != 20) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return this.values[index];
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.ac(" + ')');
      }
   }

   /**
    * Decodes like readOpcode, but takes the count, keys and type count from readCount,
    * readFirstKey, readNextKey and readLength instead of readUByte.
    */
   void readOpcodeFast(PacketBuffer buffer, int opcode, int dummy) {
      try {
         if(opcode == 3) {
            if(dummy != -1115236363) {
               return;
            }

            int count = buffer.readCount((byte)-38);
            if(this.values == null) {
               if(dummy != -1115236363) {
                  throw new IllegalStateException();
               }

               this.values = new Object[count][];
               this.columnIds = new int[count][];
            }

            for(int column = buffer.readFirstKey((byte)-117); 255 != column; column = buffer.readNextKey((byte)-75)) {
               if(dummy != -1115236363) {
                  return;
               }

               int typeCount = buffer.readLength((byte)-127);
               int[] types = new int[typeCount];

               for(int i = 0; i < typeCount; ++i) {
                  types[i] = PacketBuffer.readVarSigned(buffer, (byte)-87);
               }

               Object[][] table = this.values;
               int slot = column;
               int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)86);
               Object[] entries = new Object[types.length * tupleCount];

               for(int tuple = 0; tuple < tupleCount; ++tuple) {
                  if(dummy != -1115236363) {
                     throw new IllegalStateException();
                  }

                  for(int t = 0; t < types.length; ++t) {
                     if(dummy != -1115236363) {
                        return;
                     }

                     entries[t + types.length * tuple] = ColumnType.lookup(types[t], (byte)-107).read(buffer, -579480454);
                  }
               }

               table[slot] = entries;
               this.columnIds[column] = types;
            }
         } else if(4 == opcode) {
            this.tableId = PacketBuffer.readIntValue(buffer, 2099755957) * -1893417295;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "wr.ap(" + ')');
      }
   }

   void release() {
   }
}
