/**
 * Reads values bit by bit from a byte array, taking bits from the least significant end of each
 * byte first and moving to the next byte once eight are used. A caller points the reader at an
 * array and start byte with reset, setBuffer or setBufferCopy, then calls the one-bit and
 * multi-bit readers, which share the bytePos and bitOffset cursor and so must be called in stream
 * order. Both cursor fields are stored in encoded form: each read multiplies the field by one
 * fixed constant and each write by another. The class also holds unrelated static helpers: a
 * script opcode handler, a two-int packet sender and a sound-group slot setter.
 */
public class BitReader {

   /**
    * Held by reference, not copied; reading past its end throws ArrayIndexOutOfBoundsException.
    */
   byte[] buffer;
   /**
    * Index of the byte being read; new code must read and write it with the same constant pair the
    * existing methods use.
    */
   int bytePos = 0;
   /**
    * Bits already taken from the current byte, 0 to 7 between calls, encoded the same way as
    * bytePos.
    */
   int bitOffset = 0;
   static final byte ZERO_BYTE = 0;
   public static final int SHORT_BITS = 16;
   static Renderer sharedBuffer;
   public static final int MAX_BITS = 35;
   static final int LIMIT = 25;
   public static final String dateHint = "DD/MM/YYYY and is after 01/01/1900";

   BitReader() {
      this.buffer = null;
   }

   /**
    * Opcode 5630 sets client.actionState and reports it handled (1). Any other opcode returns 2.
    */
   static int execute(int opcode, ScriptDefinition script, boolean ticks, int m) {
      try {
         if(opcode == 5630) {
            if(m == -160524222) {
               throw new IllegalStateException();
            } else {
               client.actionState = -977929974;
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         // Rethrows any runtime failure through ErrorWrapper.wrapWithContext with a tag naming the
         // method, as every try block in this class does.
         throw ErrorWrapper.wrapWithContext(e, "ed.bv(" + ')');
      }
   }

   public static int readBitStatic(BitReader reader, int i) {
      if(reader == null) {
         reader.readBitsAlt(i);
      }

      try {
         // Shifts the byte right by the bit offset and keeps bit 0; the mask also drops the sign
         // bits a negative byte brings.
         int bit = reader.buffer[-1543146597 * reader.bytePos] >> 396490617 * reader.bitOffset & 1;
         // Going past bit 7 makes the offset 8, so the shift by 3 adds one byte and the mask by 7
         // wraps the offset to 0: offset 7 gives the next byte at offset 0.
         reader.bitOffset += 1692648137;
         reader.bytePos += (396490617 * reader.bitOffset >> 3) * 1856027283;
         reader.bitOffset = 1692648137 * (396490617 * reader.bitOffset & 7);
         return bit;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ed.aw(" + ')');
      }
   }

   public static int readBit(BitReader reader, int guard) {
      return readBitStatic(reader, guard);
   }

   int readBit() {
      int bit = this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & 1;
      this.bitOffset += 1692648137;
      this.bytePos += (396490617 * this.bitOffset >> 3) * 1856027283;
      this.bitOffset = 1692648137 * (396490617 * this.bitOffset & 7);
      return bit;
   }

   /**
    * Starts at byte pos with no bits taken; the array is shared, so later writes to data are seen
    * by reads.
    */
   void reset(byte[] data, int pos, int i) {
      try {
         this.buffer = data;
         this.bytePos = pos * 1856027283;
         this.bitOffset = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ed.at(" + ')');
      }
   }

   /**
    * Puts n bits into the result, first stream bit lowest. The loop takes whole byte remainders
    * while n covers them; the tail takes the last n bits without leaving the byte. Example: offset
    * 3, n 12 takes the top 5 bits of byte b as bits 0 to 4, moves to b+1, then its low 7 bits as
    * bits 5 to 11, leaving offset 7. n of 0 returns 0 and moves nothing.
    */
   int readBits(int n) {
      int value = 0;
      int shift = 0;

      int bits;
      for(bits = 0; n >= 8 - 396490617 * this.bitOffset; n -= bits) {
         bits = 8 - 396490617 * this.bitOffset;
         value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << bits) - 1) << shift;
         this.bitOffset = 0;
         this.bytePos += 1856027283;
         shift += bits;
      }

      if(n > 0) {
         value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << n) - 1) << shift;
         this.bitOffset += n * 1692648137;
      }

      return value;
   }

   /**
    * Same effect as reset, without the error wrapping.
    */
   void setBuffer(byte[] data, int pos) {
      this.buffer = data;
      this.bytePos = pos * 1856027283;
      this.bitOffset = 0;
   }

   void setBufferCopy(byte[] data, int pos) {
      this.buffer = data;
      this.bytePos = pos * 1856027283;
      this.bitOffset = 0;
   }

   int readBits(int n, int guard) {
      return this.readBitsSized(n, guard);
   }

   /**
    * Same algorithm as readBits, with failures wrapped; a 32-bit read can set the result's sign
    * bit, and Codebook passes such reads to VorbisSound.unpackFloat.
    */
   int readBitsSized(int n, int i) {
      try {
         int value = 0;
         int shift = 0;

         int bits;
         for(bits = 0; n >= 8 - 396490617 * this.bitOffset; n -= bits) {
            if(i == -19518864) {
               throw new IllegalStateException();
            }

            bits = 8 - 396490617 * this.bitOffset;
            value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << bits) - 1) << shift;
            this.bitOffset = 0;
            this.bytePos += 1856027283;
            shift += bits;
         }

         if(n > 0) {
            if(i == -19518864) {
               throw new IllegalStateException();
            }

            value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << n) - 1) << shift;
            this.bitOffset += n * 1692648137;
         }

         return value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ed.af(" + ')');
      }
   }

   /**
    * Writes firstValue then secondValue with two different int writers and sends at once, so the
    * bytes go out in the opposite order to the parameters.
    */
   static void flushPacket(int secondValue, int firstValue, byte b) {
      try {
         Packet packet = PlayerNameComparator.obtainBuffer(HslColor.outgoingPacketType, client.connection.cipher, -2076037186);
         PacketBuffer.writeIntStatic(packet.buffer, firstValue, 202558980);
         PacketBuffer.writeIntLEStaticChecked(packet.buffer, secondValue, -1994376732);
         client.connection.send(packet, (short)21906);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ed.ld(" + ')');
      }
   }

   /**
    * Tells the server which component the player continued on (script opcode 1121): the
    * component id, then its child index, through the same two-int packet as flushPacket.
    */
   static void selectWidget(int widgetId, int childIndex, byte guard) {
      flushPacket(childIndex, widgetId, guard);
   }

   int readBitAlt() {
      int bit = this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & 1;
      this.bitOffset += 1692648137;
      this.bytePos += (396490617 * this.bitOffset >> 3) * 1856027283;
      this.bitOffset = 1692648137 * (396490617 * this.bitOffset & 7);
      return bit;
   }

   /**
    * Stores id and count at index slot of the SoundGroup under key, creating and registering one
    * if absent. A slot past the end replaces both arrays with length slot + 1, copying old entries
    * and filling the gap with id -1, count 0: length 2 and slot 4 give length 5, indices 2 and 3
    * at -1/0. A negative slot throws an index exception.
    */
   static void setSlot(int key, int slot, int id, int count, int i) {
      try {
         SoundGroup sg = (SoundGroup)IntHashTable.find(SoundGroup.table, key);
         int index;
         if(null == sg) {
            if(i != -2023138579) {
               throw new IllegalStateException();
            }

            sg = new SoundGroup();
            SoundGroup.table.put(sg, key);
         }

         if(sg.ids.length <= slot) {
            if(i != -2023138579) {
               return;
            }

            int[] ids = new int[slot + 1];
            int[] counts = new int[slot + 1];

            for(index = 0; index < sg.ids.length; ++index) {
               if(i != -2023138579) {
                  throw new IllegalStateException();
               }

               ids[index] = sg.ids[index];
               counts[index] = sg.counts[index];
            }

            for(index = sg.ids.length; index < slot; ++index) {
               if(i != -2023138579) {
                  return;
               }

               ids[index] = -1;
               counts[index] = 0;
            }

            sg.ids = ids;
            sg.counts = counts;
         }

         sg.ids[slot] = id;
         sg.counts[slot] = count;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ed.ac(" + ')');
      }
   }

   /**
    * Same algorithm and example as readBits.
    */
   int readBitsAlt(int n) {
      int value = 0;
      int shift = 0;

      int bits;
      for(bits = 0; n >= 8 - 396490617 * this.bitOffset; n -= bits) {
         bits = 8 - 396490617 * this.bitOffset;
         value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << bits) - 1) << shift;
         this.bitOffset = 0;
         this.bytePos += 1856027283;
         shift += bits;
      }

      if(n > 0) {
         value += (this.buffer[-1543146597 * this.bytePos] >> 396490617 * this.bitOffset & (1 << n) - 1) << shift;
         this.bitOffset += n * 1692648137;
      }

      return value;
   }
}
