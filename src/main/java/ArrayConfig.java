/**
 * Loads and decodes array definitions stored as file id in group 39 of a shared Archive, and
 * separately builds one outgoing packet from a text message. The three load methods share one
 * flow: return the cached instance for the id, otherwise fetch the bytes, run readOpcodes over
 * them, call release, and put the result in the static cache. They cache the result even when no
 * bytes were found, so a missing id yields an empty config that later calls reuse. Decoding reads
 * unsigned-byte opcodes until 0 and hands each to readField. There, opcode 1 fills intValues with
 * a type list per index and, for flagged indexes, fills objectValues with decoded tuples.
 */
public class ArrayConfig extends DefinitionBase {
   /**
    * Per index, a flat array of tupleCount * types.length decoded values, where tuple u, type t
    * sits at types.length * u + t; it stays null until a flagged index is decoded, then gets
    * intValues.length slots.
    */
   public Object[][] objectValues;
   /**
    * Per index, the type ids read for it; the outer array is created once, sized by the count byte
    * of the first opcode 1 block, and later blocks reuse it.
    */
   public int[][] intValues;
   static final int defaultSize = 13;
   /**
    * Shared by load, loadSecond and loadThird, with entries keyed by the id widened to long.
    */
   public static LruCache cache = new LruCache(64);

   public Object[][] getObjectValues() {
      return this.objectValues;
   }

   public static void validate(ArrayConfig config) {
      if(config == null) {
         config.getObjectValues();
      }

   }

   /**
    * Repeated calls for one id return the same instance from the cache; only the first call reads
    * the Archive.
    */
   public static ArrayConfig load(int id) {
      ArrayConfig config = (ArrayConfig)cache.get((long)id);
      if(null != config) {
         return config;
      } else {
         byte[] data = Archive.getFile(RecordComparator.archive, 39, id, (byte)0);
         config = new ArrayConfig();
         if(null != data) {
            // readOpcodes throws at its end only when this argument equals 2004437935, so
            // -16005543 lets it return normally.
            readOpcodes(config, new PacketBuffer(data), -16005543);
         }

         config.release((byte)-94);
         // Runs whether or not bytes were found, so an absent file is cached as an empty config
         // and not fetched again; put takes the value first and the key second.
         cache.put(config, (long)id);
         return config;
      }
   }

   ArrayConfig() {
   }

   /**
    * Decodes one opcode 1 block into config the same way readField does, but without argument
    * checks or exception wrapping; any other opcode consumes nothing and changes nothing.
    */
   public static void decodeTable(ArrayConfig config, PacketBuffer buffer, int opcode) {
      if(config == null) {
         config.readAll(buffer, opcode);
      }

      if(opcode == 1) {
         int count = buffer.readUByte((byte)-113);
         // Allocates only when empty, so the count of a later block is read but ignored; each
         // index decoded below must be smaller than the first count or the store throws
         // ArrayIndexOutOfBoundsException.
         if(null == config.intValues) {
            config.intValues = new int[count][];
         }

         // Keys repeat until the byte 255. For key 131 (binary 10000011) the index is 131 & 127 =
         // 3 and the high bit sets hasValues; key 3 gives index 3 with no values.
         for(int key = buffer.readUByte((byte)-10); key != 255; key = buffer.readUByte((byte)-28)) {
            int index = key & 127;
            boolean hasValues = 0 != (key & 128);
            int[] types = new int[buffer.readUByte((byte)-71)];

            int i;
            for(i = 0; i < types.length; ++i) {
               types[i] = PacketBuffer.readVarSigned(buffer, (byte)20);
            }

            // A repeated index replaces the earlier type list; its earlier objectValues entry
            // stays unless this key also carries values.
            config.intValues[index] = types;
            if(hasValues) {
               if(config.objectValues == null) {
                  config.objectValues = new Object[config.intValues.length][];
               }

               Object[][] table = config.objectValues;
               i = index;
               int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)50);
               // For 2 types and 3 tuples this allocates 6 entries, and tuple 1, type 0 lands at 2
               // * 1 + 0 = 2; a tupleCount of 0 gives an empty array.
               Object[] entries = new Object[types.length * tupleCount];

               for(int tuple = 0; tuple < tupleCount; ++tuple) {
                  for(int t = 0; t < types.length; ++t) {
                     // Tuples form the outer loop and types the inner one, matching the order of
                     // values in the stream; each type id selects the ColumnType whose read
                     // consumes that value's bytes.
                     entries[types.length * tuple + t] = ColumnType.lookup(types[t], (byte)-61).read(buffer, -1225559721);
                  }
               }

               table[i] = entries;
            }
         }

      }
   }

   public int[][] getIntValues() {
      return this.intValues;
   }

   void release(byte dummy) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "ws.ap(" + ')');
      }
   }

   /**
    * setArchive, setStore and setSource all write the same static field, so the last call decides
    * which Archive every loader reads.
    */
   public static void setArchive(Archive source) {
      RecordComparator.archive = source;
   }

   public static void setStore(Archive source) {
      RecordComparator.archive = source;
   }

   /**
    * Opcode 0 ends the stream. Each other opcode goes to readField, which reads data only for
    * opcode 1; for any other opcode nothing is consumed and the next byte is taken as the next
    * opcode. Runtime failures are rethrown wrapped with a context label.
    */
   public static void readOpcodes(ArrayConfig config, PacketBuffer buffer, int dummy) {
      if(config == null) {
         config.readAll(buffer, dummy);
      }

      try {
         while(true) {
            int opcode = buffer.readUByte((byte)-73);
            if(opcode == 0) {
               // Throws only for 2004437935; load, loadSecond and loadThird pass other values.
               if(dummy == 2004437935) {
                  throw new IllegalStateException();
               }
               return;
            }

            config.readField(buffer, opcode, (byte)2);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "ws.at(" + ')');
      }
   }

   public static void setSource(Archive source) {
      RecordComparator.archive = source;
   }

   public static ArrayConfig loadSecond(int id) {
      ArrayConfig config = (ArrayConfig)cache.get((long)id);
      if(null != config) {
         return config;
      } else {
         byte[] data = Archive.getFile(RecordComparator.archive, 39, id, (byte)0);
         config = new ArrayConfig();
         if(null != data) {
            readOpcodes(config, new PacketBuffer(data), -819171926);
         }

         config.release((byte)-40);
         cache.put(config, (long)id);
         return config;
      }
   }

   public static ArrayConfig loadThird(int id) {
      ArrayConfig config = (ArrayConfig)cache.get((long)id);
      if(null != config) {
         return config;
      } else {
         byte[] data = Archive.getFile(RecordComparator.archive, 39, id, (byte)0);
         config = new ArrayConfig();
         if(null != data) {
            readOpcodes(config, new PacketBuffer(data), 1119736018);
         }

         config.release((byte)-89);
         cache.put(config, (long)id);
         return config;
      }
   }

   /**
    * Same decoding as decodeTable, with steps guarded by dummy == 2; readOpcodes and readAll pass
    * 2, so the guards do not throw for them.
    */
   void readField(PacketBuffer buffer, int opcode, byte dummy) {
      try {
         if(opcode == 1) {
            if(dummy != 2) {
               throw new IllegalStateException();
            }

            int count = buffer.readUByte((byte)-97);
            if(null == this.intValues) {
               if(dummy != 2) {
                  throw new IllegalStateException();
               }

               this.intValues = new int[count][];
            }

            for(int key = buffer.readUByte((byte)-88); key != 255; key = buffer.readUByte((byte)1)) {
               // low 7 bits hold the index, the high bit flags attached values
               int index = key & 127;
               boolean flag;
               if(0 != (key & 128)) {
                  if(dummy != 2) {
                     throw new IllegalStateException();
                  }

                  flag = true;
               } else {
                  flag = false;
               }

               boolean hasValues = flag;
               int[] types = new int[buffer.readUByte((byte)-125)];

               int i;
               for(i = 0; i < types.length; ++i) {
                  types[i] = PacketBuffer.readVarSigned(buffer, (byte)-7);
               }

               // A key seen twice overwrites the earlier type list for that index.
               this.intValues[index] = types;
               if(hasValues) {
                  if(dummy != 2) {
                     throw new IllegalStateException();
                  }

                  if(this.objectValues == null) {
                     this.objectValues = new Object[this.intValues.length][];
                  }

                  Object[][] table = this.objectValues;
                  i = index;
                  int tupleCount = PacketBuffer.readVarSigned(buffer, (byte)81);
                  Object[] entries = new Object[types.length * tupleCount];

                  for(int tuple = 0; tuple < tupleCount; ++tuple) {
                     if(dummy != 2) {
                        throw new IllegalStateException();
                     }

                     for(int t = 0; t < types.length; ++t) {
                        if(dummy != 2) {
                           throw new IllegalStateException();
                        }

                        // The value for tuple u, type t is read before any value of tuple u + 1,
                        // so the entries fill in stream order.
                        entries[types.length * tuple + t] = ColumnType.lookup(types[t], (byte)-121).read(buffer, -971969950);
                     }
                  }

                  table[i] = entries;
               }
            }

         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "ws.ac(" + ')');
      }
   }

   /**
    * Writes channel, a code for at most one leading color prefix, a code for at most one following
    * effect prefix, optional extra bytes, the remaining text and, for one channel, a target byte,
    * then passes a size to writeSize. Prefixes are matched on a lower-cased copy but cut from the
    * original s, so the text keeps its case. When no earlier-checked prefix matches first, s made
    * of ChatPrefixes.COLOR_2, ChatPrefixes.EFFECT_1 and hi writes 2, then 1, then the text hi.
    */
   public static Packet buildRequest(int channel, String s, CollationMode mode, int target, int dummy) {
      try {
         Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_26, client.connection.cipher, -2110125757);
         packet.buffer.writeByte(0, (byte)-93);
         // start is the current position times a fixed factor; the end subtracts it from the same
         // product, so writeSize receives that factor times the positions advanced from here,
         // which excludes the zero byte written above.
         int start = 1216585693 * packet.buffer.position;
         packet.buffer.writeByte(channel, (byte)-58);
         String lower = s.toLowerCase();
         int prefixCode = 0;
         byte[] extra = null;
         // strip a known prefix from the text and remember its code
         if(lower.startsWith(ChatPrefixes.COLOR_0)) {
            // This guard, like most in this method, throws unless dummy is below -1212665339; the
            // COLOR_6, COLOR_8 and EFFECT_4 branches have no guard.
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 0;
            s = s.substring(ChatPrefixes.COLOR_0.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_1)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 1;
            s = s.substring(ChatPrefixes.COLOR_1.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_2)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 2;
            s = s.substring(ChatPrefixes.COLOR_2.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_3)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 3;
            s = s.substring(ChatPrefixes.COLOR_3.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_4)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 4;
            s = s.substring(ChatPrefixes.COLOR_4.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_5)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 5;
            s = s.substring(ChatPrefixes.COLOR_5.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_6)) {
            prefixCode = 6;
            s = s.substring(ChatPrefixes.COLOR_6.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_7)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 7;
            s = s.substring(ChatPrefixes.COLOR_7.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_8)) {
            prefixCode = 8;
            s = s.substring(ChatPrefixes.COLOR_8.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_9)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 9;
            s = s.substring(ChatPrefixes.COLOR_9.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_10)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 10;
            s = s.substring(ChatPrefixes.COLOR_10.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_11)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 11;
            s = s.substring(ChatPrefixes.COLOR_11.length());
         } else if(lower.startsWith(ChatPrefixes.COLOR_12)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            prefixCode = 12;
            s = s.substring(ChatPrefixes.COLOR_12.length());
         } else if(lower.startsWith(ChatPrefixes.CUSTOM_COLORS)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            // parseHex scans the whole lower-cased string. A result of length n gives prefixCode
            // 12 + n, so 3 bytes give 15, and cuts the prefix, n characters and one more from s. A
            // null result leaves prefixCode 0 and s unchanged.
            extra = ColorCodeParser.parseHex(lower, 1153056146);
            if(extra != null) {
               if(dummy >= -1212665339) {
                  throw new IllegalStateException();
               }

               prefixCode = 12 + extra.length;
               s = s.substring(ChatPrefixes.CUSTOM_COLORS.length() + extra.length + 1);
            }
         }

         // Effect prefixes are checked only after any color prefix is removed, so a color prefix
         // has to come first for both to be recognized.
         String lowerRest = s.toLowerCase();
         int suffixCode = 0;
         if(lowerRest.startsWith(ChatPrefixes.EFFECT_1)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            suffixCode = 1;
            s = s.substring(ChatPrefixes.EFFECT_1.length());
         } else if(lowerRest.startsWith(ChatPrefixes.EFFECT_2)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            suffixCode = 2;
            s = s.substring(ChatPrefixes.EFFECT_2.length());
         } else if(lowerRest.startsWith(ChatPrefixes.EFFECT_3)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            suffixCode = 3;
            s = s.substring(ChatPrefixes.EFFECT_3.length());
         } else if(lowerRest.startsWith(ChatPrefixes.EFFECT_4)) {
            suffixCode = 4;
            s = s.substring(ChatPrefixes.EFFECT_4.length());
         } else if(lowerRest.startsWith(ChatPrefixes.EFFECT_5)) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            suffixCode = 5;
            s = s.substring(ChatPrefixes.EFFECT_5.length());
         }

         packet.buffer.writeByte(prefixCode, (byte)-9);
         packet.buffer.writeByte(suffixCode, (byte)-61);
         // The extra bytes follow the two codes; their count is not written, only implied by
         // prefixCode - 12.
         if(null != extra) {
            if(dummy >= -1212665339) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < extra.length; ++i) {
               if(dummy >= -1212665339) {
                  throw new IllegalStateException();
               }

               packet.buffer.writeByte(extra[i], (byte)-51);
            }
         }

         ComponentNode.writeString(packet.buffer, s, 66073683);
         // The target byte is appended only when channel equals the value ValueKind.THREE.readAt
         // returns.
         if(channel == ValueKind.THREE.readAt(-2026285350)) {
            packet.buffer.writeByte(target, (byte)-73);
         }

         // patch in the payload length written after the start marker
         PacketBuffer.writeSize(packet.buffer, 1216585693 * packet.buffer.position - start, (byte)55);
         return packet;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "ws.af(" + ')');
      }
   }

   /**
    * Same loop as readOpcodes, but as an instance method that takes opcodes from readOpcode
    * instead of readUByte.
    */
   void readAll(PacketBuffer buffer, int dummy) {
      try {
         while(true) {
            int opcode = buffer.readOpcode((byte)-73);
            if(opcode == 0) {
               if(dummy == 2004437935) {
                  throw new IllegalStateException();
               }
               return;
            }

            this.readField(buffer, opcode, (byte)2);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "ws.at(" + ')');
      }
   }
}
