/*
 * Turns a stored, block-coded sound into 16-bit PCM. setupDecoder reads block sizes, codebooks,
 * floors, residues, mappings and modes from one bit stream and builds transform tables for both
 * block sizes. loadHeader or readPackets then reads rate, sample count, loop points and
 * length-prefixed packets. renderSound feeds each packet in order to decodeBlock, which decodes
 * floor and residue, runs an inverse MDCT, windows the block and overlap-adds it with the block
 * kept from the previous call, so packets must be decoded in sequence. Two separate helpers fill
 * an EntryTable from opcodes and store a chat line before posting a ChatMessage event.
 */
import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import net.runelite.api.events.ChatMessage;

/**
 * State lives in package-private fields that the static helpers reach through a decoder argument
 * and the instance methods reach through this. Each block decode therefore changes what the next
 * decode sees, and the setup tables must exist before any packet is decoded.
 */
public class VorbisDecoder {

   /*
    * Vorbis decoder: reads the setup header and the audio packets,
    * decodes blocks through the inverse MDCT and renders them to PCM.
    */

   BitReader bitReader; // bit-level reader that feeds the decoder
   /**
    * Filled by loadHeader or readPackets with exactly as many entries as the header's packet
    * count. decodeBlock indexes this array with its packet argument, so an index at or past the
    * count throws.
    */
   byte[][] packets; // raw audio packets
   /**
    * setupDecoder fills this with 1 to 256 codebooks before any floor or residue is read. The same
    * array is passed to Floor.create and to every residue decode, so codebook numbers in the
    * stream refer to positions here.
    */
   Codebook[] floors; // codebooks shared by floors and residues
   Floor[] floorConfigs; // array of floor configurations
   ToneMixer[] residues; // array of residue decoders
   Mapping[] mappings; // array of mappings that define how data is decoded
   /**
    * Has one entry per mode, 1 to 64 of them. It is read with the mode number taken from the head
    * of each packet, together with mappingIndex, which has the same length.
    */
   boolean[] longBlockFlags; // block flag for each mode
   int[] mappingIndex; // mapping index for each mode
   /**
    * Set by setupDecoder from a 4-bit exponent, so the block length is a power of two. Every
    * decode method reads it back through the same multiplier before using it as n.
    */
   int shortBlockSize; // size of short blocks in the Vorbis stream
   int longBlockSize; // size of long blocks in the Vorbis stream
   /**
    * Holds halfN floats as pairs (cos(4πi/n), −sin(4πi/n)) for i below n/4. The pre-twiddle, the
    * cross-half butterfly and the butterfly stages all read their rotation factors from it.
    */
   float[] twiddleCosShort; // cached twiddle factors for short blocks
   /**
    * Holds pairs (cos((2i+1)π/2n), sin((2i+1)π/2n)), read by the last rotation that produces the
    * first half of the time-domain block.
    */
   float[] twiddleSinShort; // cached twiddle factors for short blocks
   /**
    * Holds n/8 pairs (cos((4i+2)π/n), −sin((4i+2)π/n)) for the short size, read by the
    * post-rotation step of the inverse transform.
    */
   float[] windowScratch; // post-rotation table for short blocks
   float[] twiddleCosLong; // cached twiddle factors for long blocks
   float[] twiddleSinLong; // cached twiddle factors for long blocks
   float[] windowLong; // post-rotation table for long blocks
   /**
    * Entry i holds i with its low bits reversed, where the bit count comes from n/8 − 1. The
    * permutation step uses it to reorder groups of eight samples.
    */
   int[] bitReverseShort; // bit reverse table for short blocks
   int[] bitReverseLong; // bit reverse table for long blocks
   /**
    * Replaced by a new zeroed array at the start of each decode and handed over to previousOutput
    * at the end. As a result, the array written by one call is the array that the next call reads
    * for overlap.
    */
   float[] outputBuffer; // samples of the block being decoded
   int sampleRate; // sample rate read from the header
   /**
    * Zero before the first block, which makes decodeBlock return null instead of samples. After
    * each block it holds that block's length n in stored form.
    */
   int pendingSamples; // size of the previous block
   int loopStart; // third header value, passed on to the sound
   int sampleCount; // total sample count, sizes the PCM buffer
   int loopEnd; // fourth header value; a negative stored value sets reversedEndian
   boolean reversedEndian; // set when the stored loopEnd was negative
   /**
    * Set from rightEnd − n/2 of the last block. Overlap-add copies this many samples of
    * previousOutput, starting at that block's middle.
    */
   int overlapSize; // length of the previous block's right window past its centre
   boolean previousLong; // true when the previous block had no active floor
   /**
    * Only indices from the previous block's midpoint upward are read back, and only when
    * previousLong is false.
    */
   float[] previousOutput; // previous block's samples, kept for overlap-add

   /**
    * Reads the stream header and the packets into this decoder. The call must come after
    * setupDecoder and before renderSound, since decoding indexes packets.
    */
   void readPackets(PacketBuffer buffer) {
      // The four header values arrive as variable-length integers in this fixed order: rate,
      // sample count, loop start, loop end. Each is stored in the multiplied form that the other
      // methods read back.
      this.sampleRate = PacketBuffer.readVarInt(buffer, 1358414633) * 1932133017;
      this.sampleCount = PacketBuffer.readVarInt(buffer, 1358414633) * -1205874485;
      this.loopStart = PacketBuffer.readVarInt(buffer, 1358414633) * 2036133043;
      this.loopEnd = PacketBuffer.readVarInt(buffer, 1358414633) * -2089724503;
      // A negative loop end, as read back, is replaced by its bitwise complement, so −5 becomes 4.
      // reversedEndian records that this happened, and renderSound passes the flag to the sound it
      // builds.
      if(this.loopEnd * 1873419929 < 0) {
         this.loopEnd = -2089724503 * ~(1873419929 * this.loopEnd);
         this.reversedEndian = true;
      }

      // The packet array is sized exactly to this count. A count of zero leaves an empty array,
      // and renderSound then produces silence of the header's length.
      int packetCount = PacketBuffer.readVarInt(buffer, 1358414633);
      this.packets = new byte[packetCount][];

      for(int packet = 0; packet < packetCount; ++packet) {
         // packet length is a run of bytes, 255 meaning more follow
         int length = 0;

         // Each length is a run of bytes summed until one is below 255. For example, 255, 255, 10
         // gives 520. A packet of exactly 255 bytes therefore needs a trailing 0 byte, and a lone
         // 0 gives an empty packet.
         int part;
         do {
            part = buffer.readUnsignedByte((byte)-114);
            length += part;
         } while(part >= 255);

         byte[] data = new byte[length];
         // The buffer position advances past the packet body here, so the next length run starts
         // right after it.
         buffer.readBytes(data, 0, length, 48009855);
         this.packets[packet] = data;
      }

   }

   /**
    * The bit reader passed in is the one setupDecoder resets onto the setup data. Packet decoding
    * builds its own BitReader per packet instead.
    */
   VorbisDecoder(BitReader bitReader) {
      this.bitReader = bitReader;
   }

   /**
    * Does the same reads as readPackets, but a negative loop end, and every packet, is processed
    * only when check is 1070872547. With any other value the method either returns with packets
    * left unset or throws inside the loop. Every runtime exception leaves wrapped with a method
    * tag.
    */
   void readHeader(PacketBuffer buffer, int check) {
      try {
         this.sampleRate = PacketBuffer.readVarInt(buffer, 1358414633) * 1932133017;
         this.sampleCount = PacketBuffer.readVarInt(buffer, 1358414633) * -1205874485;
         this.loopStart = PacketBuffer.readVarInt(buffer, 1358414633) * 2036133043;
         this.loopEnd = PacketBuffer.readVarInt(buffer, 1358414633) * -2089724503;
         if(this.loopEnd * 1873419929 < 0) {
            if(check != 1070872547) {
               return;
            }

            this.loopEnd = -2089724503 * ~(1873419929 * this.loopEnd);
            this.reversedEndian = true;
         }

         int packetCount = PacketBuffer.readVarInt(buffer, 1358414633);
         this.packets = new byte[packetCount][];

         for(int packet = 0; packet < packetCount; ++packet) {
            if(check != 1070872547) {
               throw new IllegalStateException();
            }

            int length = 0;

            int part;
            do {
               part = buffer.readUnsignedByte((byte)-24);
               length += part;
            } while(part >= 255);

            byte[] data = new byte[length];
            buffer.readBytes(data, 0, length, 48009855);
            this.packets[packet] = data;
         }

      } catch (RuntimeException e) {
         // The wrapper adds a short method tag to the exception so a failure can be traced to this
         // reader. The original exception is passed in with it.
         throw ErrorWrapper.wrapWithContext(e, "ew.af(" + ')');
      }
   }

   /**
    * Decodes one packet into a windowed block and returns the samples completed by overlapping it
    * with the previous block, or null for the first block. Every guard check throws when guard is
    * at most −16806244. renderSound passes 1132040972, so those checks never fire there.
    */
   public static float[] decodeBlock(VorbisDecoder decoder, int packet, int guard) {
      if(decoder == null) {
         decoder.decodeBlockAt(packet, packet);
      }

      try {
         BitReader reader = new BitReader();
         // Each packet is parsed from its own start, so decode order matters only through the
         // overlap fields, not through reader position.
         reader.reset(decoder.packets[packet], 0, -1141874831);
         // Sized for a long block, so a block of either size fits. The new array also means
         // nothing from an earlier packet remains in it.
         decoder.outputBuffer = new float[72714721 * decoder.longBlockSize];
         // The first bit of every packet is read and discarded before the mode number.
         BitReader.readBit(reader, -1013915926);
         // The width of the mode number comes from highestSetBit of the mode count minus one. The
         // value read indexes longBlockFlags and mappingIndex, so a value past the mode count
         // throws.
         int mode = reader.readBits(AbstractSocket.highestSetBit(decoder.mappingIndex.length - 1, -23187275), -1573064606);
         boolean longBlock = decoder.longBlockFlags[mode];
         int blockSize;
         // The mode's flag alone picks the block length n: the long size when set, otherwise the
         // short size. Every table and index below depends on this choice.
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            blockSize = 72714721 * decoder.longBlockSize;
         } else {
            blockSize = 84094287 * decoder.shortBlockSize;
         }

         int n = blockSize;
         boolean previousWindowLong = false;
         boolean nextWindowLong = false;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            // Only long blocks carry these two bits, first for the previous neighbour and then for
            // the next one. A short block keeps both false and uses full half-length slopes.
            if(BitReader.readBit(reader, 88520872) != 0) {
               previousWindowLong = true;
            }

            if(BitReader.readBit(reader, 1063405319) != 0) {
               nextWindowLong = true;
            }
         }

         int half = n >> 1;
         int leftStart;
         int leftEnd;
         int leftLength;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            if(!previousWindowLong) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               // A long block after a short one narrows its left slope to the short size, centred
               // on n/4. With n = 2048 and short size 256, this gives leftStart 448, leftEnd 576
               // and leftLength 128.
               leftStart = (n >> 2) - (84094287 * decoder.shortBlockSize >> 2);
               leftEnd = (n >> 2) + (decoder.shortBlockSize * 84094287 >> 2);
               leftLength = 84094287 * decoder.shortBlockSize >> 1;
            } else {
               // Long after long uses the whole first half as the slope, for example 0 to 1024
               // with length 1024 when n = 2048.
               leftStart = 0;
               leftEnd = half;
               leftLength = n >> 1;
            }
         } else {
            leftStart = 0;
            leftEnd = half;
            leftLength = n >> 1;
         }

         int rightStart;
         int rightEnd;
         int rightLength;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            if(!nextWindowLong) {
               // The right slope mirrors the left, centred on 3n/4. With n = 2048 and short size
               // 256, this gives rightStart 1472, rightEnd 1600 and rightLength 128. Samples past
               // 1600 stay as computed and are never added into a result.
               rightStart = n - (n >> 2) - (decoder.shortBlockSize * 84094287 >> 2);
               rightEnd = (84094287 * decoder.shortBlockSize >> 2) + (n - (n >> 2));
               rightLength = decoder.shortBlockSize * 84094287 >> 1;
            } else {
               rightStart = half;
               rightEnd = n;
               rightLength = n >> 1;
            }
         } else {
            rightStart = half;
            rightEnd = n;
            rightLength = n >> 1;
         }

         // The mode picks the mapping, and the floor configuration index is read from
         // mapping.sizes at position rowCount.
         Mapping mapping = decoder.mappings[decoder.mappingIndex[mode]];
         int mux = mapping.rowCount;
         int floorIndex = mapping.sizes[mux];
         // The floor is decoded first from the shared reader. Residue decoding then continues from
         // the bit where the floor ended, so this order cannot change.
         FloorDecoder floor = Floor.create(decoder.floorConfigs[floorIndex], reader, decoder.floors);
         boolean floorUnused;
         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            floorUnused = true;
         } else {
            floorUnused = false;
         }

         // A block whose floor is inactive passes true here, so each residue decoder is told that
         // this block is silent.
         boolean silent = floorUnused;

         for(int submap = 0; submap < mapping.entryCount; ++submap) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            // The residue decoder for each submap reads from the same reader into the first n/2
            // entries of outputBuffer, in submap order.
            ToneMixer.renderSamplesStatic(decoder.residues[mapping.offsets[submap]], decoder.outputBuffer, n >> 1, silent, reader, decoder.floors);
         }

         if(FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            int floorMux = mapping.rowCount;
            int floorSubmap = mapping.sizes[floorMux];
            // The floor is applied over the n/2 spectral values only after all residues are
            // decoded.
            FloorDecoder.synthesize(floor, decoder.outputBuffer, n >> 1, (byte)13);
         }

         // An inactive floor makes the block silence. The upper half is cleared, the transform and
         // windows are skipped, nothing of this block is added to the result, and previousLong
         // turns true so the next call adds nothing of it either.
         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            for(int i = n >> 1; i < n; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               decoder.outputBuffer[i] = 0.0F;
            }
         } else {
            // inverse MDCT
            int halfN = n >> 1;
            // Every loop below works in place on outputBuffer, and each step depends on the exact
            // layout the step before it left.
            int quarterN = n >> 2;
            int eighthN = n >> 3;
            float[] samples = decoder.outputBuffer;

            // The n/2 spectral values are scaled by 0.5 in place before they are unfolded to
            // length n.
            for(int i = 0; i < halfN; ++i) {
               samples[i] *= 0.5F;
            }

            for(int i = halfN; i < n; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               // Fills the upper half with the negated lower half in reverse. For n = 8, index 4
               // gets −samples[3] and index 7 gets −samples[0].
               samples[i] = -samples[n - i - 1];
            }

            float[] cosTable = longBlock?decoder.twiddleCosLong:decoder.twiddleCosShort;
            float[] sinTable = longBlock?decoder.twiddleSinLong:decoder.twiddleSinShort;
            float[] selected;
            if(longBlock) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               selected = decoder.windowLong;
            } else {
               selected = decoder.windowScratch;
            }

            float[] rotation = selected;
            int[] reverse = longBlock?decoder.bitReverseLong:decoder.bitReverseShort;

            // Each iteration reads two even slots and two odd slots, then rotates the differences
            // by (cos, −sin) into the odd slots n−4i−1 and n−4i−3. The work can stay in place
            // because those odd slots are read by no other iteration.
            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float a = samples[4 * i] - samples[n - 4 * i - 1];
               float b = samples[4 * i + 2] - samples[n - i * 4 - 3];
               float c = cosTable[i * 2];
               float d = cosTable[1 + 2 * i];
               samples[n - 4 * i - 1] = c * a - b * d;
               samples[n - i * 4 - 3] = a * d + c * b;
            }

            // Combines the top and bottom halves. Sums go to odd slots of the upper half, and
            // rotated differences go to odd slots of the lower half, with factors taken from the
            // end of cosTable backwards.
            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float x0 = samples[i * 4 + (halfN + 3)];
               float x1 = samples[4 * i + (halfN + 1)];
               float x2 = samples[3 + 4 * i];
               float x3 = samples[1 + 4 * i];
               samples[halfN + 3 + 4 * i] = x0 + x2;
               samples[4 * i + (1 + halfN)] = x1 + x3;
               float w0 = cosTable[halfN - 4 - i * 4];
               float w1 = cosTable[halfN - 3 - 4 * i];
               samples[i * 4 + 3] = w0 * (x0 - x2) - (x1 - x3) * w1;
               samples[1 + i * 4] = (x1 - x3) * w0 + (x0 - x2) * w1;
            }

            // highestSetBit of n − 1 sets how many butterfly stages follow, namely logN − 3 of
            // them.
            int logN = AbstractSocket.highestSetBit(n - 1, -23187275);

            // At each stage the number of groups doubles and their span halves. With n = 256,
            // stage 0 has span 64, step 8, 2 groups and 16 inner steps; the first group pairs
            // slots below 256 with slots below 192, and factors reach cosTable[121], inside its
            // 128 entries.
            for(int stage = 0; stage < logN - 3; ++stage) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               int span = n >> stage + 2;
               int step = 8 << stage;

               for(int group = 0; group < 2 << stage; ++group) {
                  int leftIndex = n - 2 * span * group;
                  int rightIndex = n - span * (1 + 2 * group);

                  for(int j = 0; j < n >> 4 + stage; ++j) {
                     if(guard <= -16806244) {
                        throw new IllegalStateException();
                     }

                     int offset = j * 4;
                     float u0 = samples[leftIndex - 1 - offset];
                     float u1 = samples[leftIndex - 3 - offset];
                     float v0 = samples[rightIndex - 1 - offset];
                     float v1 = samples[rightIndex - 3 - offset];
                     samples[leftIndex - 1 - offset] = u0 + v0;
                     samples[leftIndex - 3 - offset] = v1 + u1;
                     float w0 = cosTable[step * j];
                     float w1 = cosTable[step * j + 1];
                     samples[rightIndex - 1 - offset] = (u0 - v0) * w0 - (u1 - v1) * w1;
                     samples[rightIndex - 3 - offset] = w1 * (u0 - v0) + (u1 - v1) * w0;
                  }
               }
            }

            // Reorders groups of eight by bit-reversed index. The check i < target swaps each pair
            // once instead of twice, and the loop starts at 1 because index 0 always maps to
            // itself.
            for(int i = 1; i < eighthN - 1; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               int target = reverse[i];
               if(i < target) {
                  if(guard <= -16806244) {
                     throw new IllegalStateException();
                  }

                  int a = 8 * i;
                  int b = 8 * target;
                  float t0 = samples[1 + a];
                  samples[1 + a] = samples[1 + b];
                  samples[1 + b] = t0;
                  float t1 = samples[3 + a];
                  samples[3 + a] = samples[3 + b];
                  samples[3 + b] = t1;
                  float t2 = samples[a + 5];
                  samples[a + 5] = samples[b + 5];
                  samples[5 + b] = t2;
                  float t3 = samples[7 + a];
                  samples[7 + a] = samples[b + 7];
                  samples[b + 7] = t3;
               }
            }

            // Gathers the odd slots into the lower half. Ascending order is required because at
            // step i the source 2i+1 lies beyond every slot already written.
            for(int i = 0; i < halfN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = samples[1 + 2 * i];
            }

            // Copies the lower quarter, two values at a time, into the upper half in reverse
            // order. It reads only below n/2 and writes only at or above n/2, so the copies do not
            // overlap.
            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[n - 1 - i * 2] = samples[i * 4];
               samples[n - 2 - i * 2] = samples[1 + i * 4];
               samples[n - quarterN - 1 - i * 2] = samples[i * 4 + 2];
               samples[n - quarterN - 2 - i * 2] = samples[3 + 4 * i];
            }

            // Post-rotation pairs two values from the start of the upper half with two from its
            // end. It mixes them with the rotation factors and writes halved sums and differences
            // back to the same four slots.
            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float k0 = rotation[i * 2];
               float k1 = rotation[1 + 2 * i];
               float x0 = samples[halfN + i * 2];
               float x1 = samples[2 * i + halfN + 1];
               float y0 = samples[n - 2 - 2 * i];
               float y1 = samples[n - 1 - 2 * i];
               float mix = (x0 - y0) * k1 + (x1 + y1) * k0;
               samples[halfN + 2 * i] = (y0 + x0 + mix) * 0.5F;
               samples[n - 2 - 2 * i] = 0.5F * (y0 + x0 - mix);
               float mix2 = k1 * (y1 + x1) - (x0 - y0) * k0;
               samples[1 + (2 * i + halfN)] = (mix2 + (x1 - y1)) * 0.5F;
               samples[n - 1 - 2 * i] = 0.5F * (y1 + -x1 + mix2);
            }

            // The final rotation with the sine table writes the first n/4 outputs forward from 0
            // and the next n/4 backward from n/2 − 1, using the rotated upper half as input.
            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = sinTable[2 * i] * samples[2 * i + halfN] + samples[halfN + (1 + 2 * i)] * sinTable[2 * i + 1];
               samples[halfN - 1 - i] = samples[halfN + i * 2] * sinTable[1 + 2 * i] - samples[1 + i * 2 + halfN] * sinTable[2 * i];
            }

            // The top quarter receives the negated first quarter. This has to happen before the
            // next loop overwrites the first quarter, and the last unfold step reads it back.
            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[n - quarterN + i] = -samples[i];
            }

            // The first quarter is replaced by the second. The following loop then rebuilds the
            // second quarter from these moved values, so the two loops cannot be swapped.
            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = samples[i + quarterN];
            }

            // The second quarter becomes the reversed, negated copy of what the first quarter now
            // holds.
            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[quarterN + i] = -samples[quarterN - i - 1];
            }

            // The third quarter is the top quarter reversed, which completes the n time-domain
            // samples.
            for(int i = 0; i < quarterN; ++i) {
               samples[i + halfN] = samples[n - i - 1];
            }

            // power-sine window on both edges
            for(int i = leftStart; i < leftEnd; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               // The rising slope is sin(π/2·sin²θ) with θ running across the slope. At the
               // slope's midpoint θ = π/4, so curve² = 0.5 and the gain is sin(π/4) ≈ 0.707.
               float curve = (float)Math.sin(3.141592653589793 * (0.5 * ((i - leftStart + 0.5) / leftLength)));
               decoder.outputBuffer[i] *= (float)Math.sin(curve * (curve * 1.5707963267948966));
            }

            for(int i = rightStart; i < rightEnd; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               // Adding π/2 turns the sine into a cosine, so this slope falls. Over equal lengths,
               // the squared rising and falling gains at matching positions sum to 1, since sin²a
               // + sin²(π/2 − a) = 1.
               float curve = (float)Math.sin(1.5707963267948966 + 3.141592653589793 * (0.5 * ((i - rightStart + 0.5) / rightLength)));
               decoder.outputBuffer[i] *= (float)Math.sin(curve * 1.5707963267948966 * curve);
            }
         }

         // overlap-add with the previous block
         float[] result = null;
         // No block has been decoded yet when pendingSamples is zero, so the first call returns
         // null and only sets up the overlap state.
         if(decoder.pendingSamples * 59916551 > 0) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            // The addition binds before the shift, so the length is (previous n + n) / 4. A
            // previous long block of 2048 followed by a short block of 256 gives 576 samples.
            result = new float[n + 59916551 * decoder.pendingSamples >> 2];
            if(!decoder.previousLong) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               // The previous block's kept tail goes first. In the 2048-then-256 case, overlapSize
               // is 576, so result[0..575] receives previousOutput[1024..1599].
               for(int i = 0; i < -602706717 * decoder.overlapSize; ++i) {
                  int source = i + (59916551 * decoder.pendingSamples >> 1);
                  result[i] += decoder.previousOutput[source];
               }
            }

            if(FloorDecoder.isActive(floor, 1533498860)) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               for(int i = leftStart; i < n >> 1; ++i) {
                  if(guard <= -16806244) {
                     throw new IllegalStateException();
                  }

                  // The current left half is placed so that it ends at the end of the result. With
                  // 576 and n = 256 the offset is 448, so sample 0 lands on result[448], the same
                  // point as the previous block's rightStart 1472 = 1024 + 448.
                  result[i + (result.length - (n >> 1))] += decoder.outputBuffer[i];
               }
            }
         }

         // The buffers are swapped instead of copied. This block becomes previousOutput for the
         // next call, and the next call allocates a new outputBuffer anyway.
         float[] previous = decoder.previousOutput;
         decoder.previousOutput = decoder.outputBuffer;
         decoder.outputBuffer = previous;
         // overlapSize keeps rightEnd − n/2: 576 for a long block followed by a short one, 1024
         // for long followed by long at 2048, and 128 for a short block of 256.
         decoder.pendingSamples = n * -536650569;
         decoder.overlapSize = (rightEnd - (n >> 1)) * -1177732917;
         boolean silentBlock;
         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            silentBlock = true;
         } else {
            silentBlock = false;
         }

         // Recorded last so the next call can tell whether this block contributes any overlap.
         decoder.previousLong = silentBlock;
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.at(" + ')');
      }
   }

   /**
    * Runs the same steps as decodeBlock on the same fields, but without guard checks and without
    * wrapping exceptions. The overlap state it leaves is what the next decode of either kind
    * reads.
    */
   public static float[] decodeBlockSimple(VorbisDecoder decoder, int packet) {
      if(decoder == null) {
         decoder.renderPcm(packet);
      }

      BitReader reader = new BitReader();
      reader.reset(decoder.packets[packet], 0, -1141874831);
      decoder.outputBuffer = new float[72714721 * decoder.longBlockSize];
      BitReader.readBit(reader, 1135554653);
      int mode = reader.readBits(AbstractSocket.highestSetBit(decoder.mappingIndex.length - 1, -23187275), 238583730);
      boolean longBlock = decoder.longBlockFlags[mode];
      int blockSize;
      if(longBlock) {
         blockSize = 72714721 * decoder.longBlockSize;
      } else {
         blockSize = 84094287 * decoder.shortBlockSize;
      }

      int n = blockSize;
      boolean previousWindowLong = false;
      boolean nextWindowLong = false;
      if(longBlock) {
         if(BitReader.readBit(reader, 447579506) != 0) {
            previousWindowLong = true;
         }

         if(BitReader.readBit(reader, -934452545) != 0) {
            nextWindowLong = true;
         }
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftLength;
      // Only a long block whose previous neighbour was short narrows its left slope. With n = 512
      // and short size 64, this gives 112 to 144 over length 32.
      if(longBlock && !previousWindowLong) {
         leftStart = (n >> 2) - (84094287 * decoder.shortBlockSize >> 2);
         leftEnd = (n >> 2) + (decoder.shortBlockSize * 84094287 >> 2);
         leftLength = 84094287 * decoder.shortBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftLength = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightLength;
      // With the same n = 512 and short size 64, a short next neighbour gives rightStart 368,
      // rightEnd 400 and rightLength 32.
      if(longBlock && !nextWindowLong) {
         rightStart = n - (n >> 2) - (decoder.shortBlockSize * 84094287 >> 2);
         rightEnd = (84094287 * decoder.shortBlockSize >> 2) + (n - (n >> 2));
         rightLength = decoder.shortBlockSize * 84094287 >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightLength = n >> 1;
      }

      Mapping mapping = decoder.mappings[decoder.mappingIndex[mode]];
      int mux = mapping.rowCount;
      int floorIndex = mapping.sizes[mux];
      FloorDecoder floor = Floor.create(decoder.floorConfigs[floorIndex], reader, decoder.floors);
      // Computed once and passed to every residue decoder of the block.
      boolean silent = !FloorDecoder.isActive(floor, 1533498860);

      for(int submap = 0; submap < mapping.entryCount; ++submap) {
         ToneMixer.renderSamplesStatic(decoder.residues[mapping.offsets[submap]], decoder.outputBuffer, n >> 1, silent, reader, decoder.floors);
      }

      if(FloorDecoder.isActive(floor, 1533498860)) {
         int floorMux = mapping.rowCount;
         int floorSubmap = mapping.sizes[floorMux];
         FloorDecoder.synthesize(floor, decoder.outputBuffer, n >> 1, (byte)112);
      }

      if(!FloorDecoder.isActive(floor, 1533498860)) {
         for(int i = n >> 1; i < n; ++i) {
            decoder.outputBuffer[i] = 0.0F;
         }
      } else {
         // inverse MDCT
         int halfN = n >> 1;
         int quarterN = n >> 2;
         int eighthN = n >> 3;
         float[] samples = decoder.outputBuffer;

         for(int i = 0; i < halfN; ++i) {
            samples[i] *= 0.5F;
         }

         for(int i = halfN; i < n; ++i) {
            samples[i] = -samples[n - i - 1];
         }

         // The tables must come from the same size as n, because their lengths and angles were
         // built for exactly that n. A mismatch would index past the end or rotate by wrong
         // angles.
         float[] cosTable = longBlock?decoder.twiddleCosLong:decoder.twiddleCosShort;
         float[] sinTable = longBlock?decoder.twiddleSinLong:decoder.twiddleSinShort;
         float[] rotation = longBlock?decoder.windowLong:decoder.windowScratch;
         int[] reverse = longBlock?decoder.bitReverseLong:decoder.bitReverseShort;

         for(int i = 0; i < quarterN; ++i) {
            float a = samples[4 * i] - samples[n - 4 * i - 1];
            float b = samples[4 * i + 2] - samples[n - i * 4 - 3];
            float c = cosTable[i * 2];
            float d = cosTable[1 + 2 * i];
            samples[n - 4 * i - 1] = c * a - b * d;
            samples[n - i * 4 - 3] = a * d + c * b;
         }

         for(int i = 0; i < eighthN; ++i) {
            float x0 = samples[i * 4 + (halfN + 3)];
            float x1 = samples[4 * i + (halfN + 1)];
            float x2 = samples[3 + 4 * i];
            float x3 = samples[1 + 4 * i];
            samples[halfN + 3 + 4 * i] = x0 + x2;
            samples[4 * i + (1 + halfN)] = x1 + x3;
            float w0 = cosTable[halfN - 4 - i * 4];
            float w1 = cosTable[halfN - 3 - 4 * i];
            samples[i * 4 + 3] = w0 * (x0 - x2) - (x1 - x3) * w1;
            samples[1 + i * 4] = (x1 - x3) * w0 + (x0 - x2) * w1;
         }

         int logN = AbstractSocket.highestSetBit(n - 1, -23187275);

         for(int stage = 0; stage < logN - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int leftIndex = n - 2 * span * group;
               int rightIndex = n - span * (1 + 2 * group);

               for(int j = 0; j < n >> 4 + stage; ++j) {
                  int offset = j * 4;
                  float u0 = samples[leftIndex - 1 - offset];
                  float u1 = samples[leftIndex - 3 - offset];
                  float v0 = samples[rightIndex - 1 - offset];
                  float v1 = samples[rightIndex - 3 - offset];
                  samples[leftIndex - 1 - offset] = u0 + v0;
                  samples[leftIndex - 3 - offset] = v1 + u1;
                  float w0 = cosTable[step * j];
                  float w1 = cosTable[step * j + 1];
                  samples[rightIndex - 1 - offset] = (u0 - v0) * w0 - (u1 - v1) * w1;
                  samples[rightIndex - 3 - offset] = w1 * (u0 - v0) + (u1 - v1) * w0;
               }
            }
         }

         // Same bit-reversed swap of eight-sample groups as in decodeBlock, driven by the table
         // for this block size.
         for(int i = 1; i < eighthN - 1; ++i) {
            int target = reverse[i];
            if(i < target) {
               int a = 8 * i;
               int b = 8 * target;
               float t0 = samples[1 + a];
               samples[1 + a] = samples[1 + b];
               samples[1 + b] = t0;
               float t1 = samples[3 + a];
               samples[3 + a] = samples[3 + b];
               samples[3 + b] = t1;
               float t2 = samples[a + 5];
               samples[a + 5] = samples[b + 5];
               samples[5 + b] = t2;
               float t3 = samples[7 + a];
               samples[7 + a] = samples[b + 7];
               samples[b + 7] = t3;
            }
         }

         // Safe in place in ascending order, because the source 2i+1 is always beyond the slot
         // being written.
         for(int i = 0; i < halfN; ++i) {
            samples[i] = samples[1 + 2 * i];
         }

         for(int i = 0; i < eighthN; ++i) {
            samples[n - 1 - i * 2] = samples[i * 4];
            samples[n - 2 - i * 2] = samples[1 + i * 4];
            samples[n - quarterN - 1 - i * 2] = samples[i * 4 + 2];
            samples[n - quarterN - 2 - i * 2] = samples[3 + 4 * i];
         }

         for(int i = 0; i < eighthN; ++i) {
            float k0 = rotation[i * 2];
            float k1 = rotation[1 + 2 * i];
            float x0 = samples[halfN + i * 2];
            float x1 = samples[2 * i + halfN + 1];
            float y0 = samples[n - 2 - 2 * i];
            float y1 = samples[n - 1 - 2 * i];
            float mix = (x0 - y0) * k1 + (x1 + y1) * k0;
            samples[halfN + 2 * i] = (y0 + x0 + mix) * 0.5F;
            samples[n - 2 - 2 * i] = 0.5F * (y0 + x0 - mix);
            float mix2 = k1 * (y1 + x1) - (x0 - y0) * k0;
            samples[1 + (2 * i + halfN)] = (mix2 + (x1 - y1)) * 0.5F;
            samples[n - 1 - 2 * i] = 0.5F * (y1 + -x1 + mix2);
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i] = sinTable[2 * i] * samples[2 * i + halfN] + samples[halfN + (1 + 2 * i)] * sinTable[2 * i + 1];
            samples[halfN - 1 - i] = samples[halfN + i * 2] * sinTable[1 + 2 * i] - samples[1 + i * 2 + halfN] * sinTable[2 * i];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[n - quarterN + i] = -samples[i];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i] = samples[i + quarterN];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[quarterN + i] = -samples[quarterN - i - 1];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i + halfN] = samples[n - i - 1];
         }

         // power-sine window on both edges
         for(int i = leftStart; i < leftEnd; ++i) {
            float curve = (float)Math.sin(3.141592653589793 * (0.5 * ((i - leftStart + 0.5) / leftLength)));
            decoder.outputBuffer[i] *= (float)Math.sin(curve * (curve * 1.5707963267948966));
         }

         for(int i = rightStart; i < rightEnd; ++i) {
            float curve = (float)Math.sin(1.5707963267948966 + 3.141592653589793 * (0.5 * ((i - rightStart + 0.5) / rightLength)));
            decoder.outputBuffer[i] *= (float)Math.sin(curve * 1.5707963267948966 * curve);
         }
      }

      // overlap-add with the previous block
      float[] result = null;
      if(decoder.pendingSamples * 59916551 > 0) {
         // Short followed by short at 256 gives (256 + 256) >> 2 = 128. The previous block adds
         // its slots 128 to 255 at offset 0, and this block's first half also lands at offset 0,
         // so both sum into the same 128 slots.
         result = new float[n + 59916551 * decoder.pendingSamples >> 2];
         if(!decoder.previousLong) {
            for(int i = 0; i < -602706717 * decoder.overlapSize; ++i) {
               int source = i + (59916551 * decoder.pendingSamples >> 1);
               result[i] += decoder.previousOutput[source];
            }
         }

         // This block adds its left half only when its floor is active. A silent block adds
         // nothing here, and the next block then skips it as well.
         if(FloorDecoder.isActive(floor, 1533498860)) {
            for(int i = leftStart; i < n >> 1; ++i) {
               result[i + (result.length - (n >> 1))] += decoder.outputBuffer[i];
            }
         }
      }

      float[] previous = decoder.previousOutput;
      decoder.previousOutput = decoder.outputBuffer;
      decoder.outputBuffer = previous;
      // These three assignments form the whole carry-over between packets. Skipping any of them
      // breaks the next packet's overlap.
      decoder.pendingSamples = n * -536650569;
      decoder.overlapSize = (rightEnd - (n >> 1)) * -1177732917;
      decoder.previousLong = !FloorDecoder.isActive(floor, 1533498860);
      return result;
   }

   /**
    * Reads opcode bytes until a 0 and passes each nonzero one, with key, to decodeOpcode. A list
    * with no entries is a single 0 byte.
    */
   public static void init(EntryTable table, PacketBuffer buffer, int key) {
       if (table == null) {
           table.applyHsl();
       }

       while (true) {
           // Opcodes are unsigned bytes, from 0 to 255. Only 0 stops the loop.
           int opcode = buffer.readUnsignedByte((byte) -91);

           if (opcode == 0) {
               break; // end of entries
           }

           // Opcodes are handled strictly in stream order, each with the same key.
           EntryTable.decodeOpcode(table, buffer, opcode, key, (byte) 1);
       }
   }

   /**
    * Static counterpart of readPackets that fills the given decoder. It has to run before
    * renderSound, which walks the packets it stores.
    */
   public static void loadHeader(VorbisDecoder decoder, PacketBuffer buffer) {
      if(decoder == null) {
         decoder.readPackets(buffer);
      }

      decoder.sampleRate = PacketBuffer.readVarInt(buffer, 1358414633) * 1932133017;
      decoder.sampleCount = PacketBuffer.readVarInt(buffer, 1358414633) * -1205874485;
      decoder.loopStart = PacketBuffer.readVarInt(buffer, 1358414633) * 2036133043;
      decoder.loopEnd = PacketBuffer.readVarInt(buffer, 1358414633) * -2089724503;
      if(decoder.loopEnd * 1873419929 < 0) {
         decoder.loopEnd = -2089724503 * ~(1873419929 * decoder.loopEnd);
         decoder.reversedEndian = true;
      }

      // The count is used as read, without multiplication, unlike the four header values above it.
      int packetCount = PacketBuffer.readVarInt(buffer, 1358414633);
      decoder.packets = new byte[packetCount][];

      for(int packet = 0; packet < packetCount; ++packet) {
         int length = 0;

         int part;
         do {
            part = buffer.readUnsignedByte((byte)-66);
            length += part;
         } while(part >= 255);

         byte[] data = new byte[length];
         buffer.readBytes(data, 0, length, 48009855);
         decoder.packets[packet] = data;
      }

   }

   /**
    * Instance form of decodeBlockSimple working on this. It has no guard and no exception
    * wrapping, and it updates the same overlap fields.
    */
   float[] decodePacket(int packet) {
      BitReader reader = new BitReader();
      reader.reset(this.packets[packet], 0, -1141874831);
      // Long-block sized so that either mode's block fits without reallocating.
      this.outputBuffer = new float[72714721 * this.longBlockSize];
      BitReader.readBit(reader, -1911191715);
      int mode = reader.readBits(AbstractSocket.highestSetBit(this.mappingIndex.length - 1, -23187275), -1663697052);
      boolean longBlock = this.longBlockFlags[mode];
      int blockSize;
      if(longBlock) {
         blockSize = 72714721 * this.longBlockSize;
      } else {
         blockSize = 84094287 * this.shortBlockSize;
      }

      int n = blockSize;
      boolean previousWindowLong = false;
      boolean nextWindowLong = false;
      if(longBlock) {
         if(BitReader.readBit(reader, -960181960) != 0) {
            previousWindowLong = true;
         }

         if(BitReader.readBit(reader, -1651481494) != 0) {
            nextWindowLong = true;
         }
      }

      int half = n >> 1;
      int leftStart;
      int leftEnd;
      int leftLength;
      // A short block, or a long one next to a long neighbour, takes the whole first half, for
      // example 0 to 64 with length 64 when n = 128.
      if(longBlock && !previousWindowLong) {
         leftStart = (n >> 2) - (84094287 * this.shortBlockSize >> 2);
         leftEnd = (n >> 2) + (this.shortBlockSize * 84094287 >> 2);
         leftLength = 84094287 * this.shortBlockSize >> 1;
      } else {
         leftStart = 0;
         leftEnd = half;
         leftLength = n >> 1;
      }

      int rightStart;
      int rightEnd;
      int rightLength;
      // Only a long block with a short next neighbour ends its right slope early. Samples past
      // rightEnd are never added into any result.
      if(longBlock && !nextWindowLong) {
         rightStart = n - (n >> 2) - (this.shortBlockSize * 84094287 >> 2);
         rightEnd = (84094287 * this.shortBlockSize >> 2) + (n - (n >> 2));
         rightLength = this.shortBlockSize * 84094287 >> 1;
      } else {
         rightStart = half;
         rightEnd = n;
         rightLength = n >> 1;
      }

      Mapping mapping = this.mappings[this.mappingIndex[mode]];
      int mux = mapping.rowCount;
      int floorIndex = mapping.sizes[mux];
      FloorDecoder floor = Floor.create(this.floorConfigs[floorIndex], reader, this.floors);
      boolean silent = !FloorDecoder.isActive(floor, 1533498860);

      for(int submap = 0; submap < mapping.entryCount; ++submap) {
         ToneMixer.renderSamplesStatic(this.residues[mapping.offsets[submap]], this.outputBuffer, n >> 1, silent, reader, this.floors);
      }

      if(FloorDecoder.isActive(floor, 1533498860)) {
         int floorMux = mapping.rowCount;
         int floorSubmap = mapping.sizes[floorMux];
         FloorDecoder.synthesize(floor, this.outputBuffer, n >> 1, (byte)127);
      }

      // Silent block: the upper half is cleared and all transform and window work is skipped.
      if(!FloorDecoder.isActive(floor, 1533498860)) {
         for(int i = n >> 1; i < n; ++i) {
            this.outputBuffer[i] = 0.0F;
         }
      } else {
         // inverse MDCT
         int halfN = n >> 1;
         int quarterN = n >> 2;
         int eighthN = n >> 3;
         float[] samples = this.outputBuffer;

         for(int i = 0; i < halfN; ++i) {
            samples[i] *= 0.5F;
         }

         for(int i = halfN; i < n; ++i) {
            samples[i] = -samples[n - i - 1];
         }

         // The long and short table sets are chosen together here. A long block with short tables
         // would index past their ends.
         float[] cosTable = longBlock?this.twiddleCosLong:this.twiddleCosShort;
         float[] sinTable = longBlock?this.twiddleSinLong:this.twiddleSinShort;
         float[] rotation = longBlock?this.windowLong:this.windowScratch;
         int[] reverse = longBlock?this.bitReverseLong:this.bitReverseShort;

         for(int i = 0; i < quarterN; ++i) {
            float a = samples[4 * i] - samples[n - 4 * i - 1];
            float b = samples[4 * i + 2] - samples[n - i * 4 - 3];
            float c = cosTable[i * 2];
            float d = cosTable[1 + 2 * i];
            samples[n - 4 * i - 1] = c * a - b * d;
            samples[n - i * 4 - 3] = a * d + c * b;
         }

         for(int i = 0; i < eighthN; ++i) {
            float x0 = samples[i * 4 + (halfN + 3)];
            float x1 = samples[4 * i + (halfN + 1)];
            float x2 = samples[3 + 4 * i];
            float x3 = samples[1 + 4 * i];
            samples[halfN + 3 + 4 * i] = x0 + x2;
            samples[4 * i + (1 + halfN)] = x1 + x3;
            float w0 = cosTable[halfN - 4 - i * 4];
            float w1 = cosTable[halfN - 3 - 4 * i];
            samples[i * 4 + 3] = w0 * (x0 - x2) - (x1 - x3) * w1;
            samples[1 + i * 4] = (x1 - x3) * w0 + (x0 - x2) * w1;
         }

         int logN = AbstractSocket.highestSetBit(n - 1, -23187275);

         for(int stage = 0; stage < logN - 3; ++stage) {
            int span = n >> stage + 2;
            int step = 8 << stage;

            for(int group = 0; group < 2 << stage; ++group) {
               int leftIndex = n - 2 * span * group;
               int rightIndex = n - span * (1 + 2 * group);

               for(int j = 0; j < n >> 4 + stage; ++j) {
                  int offset = j * 4;
                  float u0 = samples[leftIndex - 1 - offset];
                  float u1 = samples[leftIndex - 3 - offset];
                  float v0 = samples[rightIndex - 1 - offset];
                  float v1 = samples[rightIndex - 3 - offset];
                  samples[leftIndex - 1 - offset] = u0 + v0;
                  samples[leftIndex - 3 - offset] = v1 + u1;
                  float w0 = cosTable[step * j];
                  float w1 = cosTable[step * j + 1];
                  samples[rightIndex - 1 - offset] = (u0 - v0) * w0 - (u1 - v1) * w1;
                  samples[rightIndex - 3 - offset] = w1 * (u0 - v0) + (u1 - v1) * w0;
               }
            }
         }

         for(int i = 1; i < eighthN - 1; ++i) {
            int target = reverse[i];
            if(i < target) {
               int a = 8 * i;
               int b = 8 * target;
               float t0 = samples[1 + a];
               samples[1 + a] = samples[1 + b];
               samples[1 + b] = t0;
               float t1 = samples[3 + a];
               samples[3 + a] = samples[3 + b];
               samples[3 + b] = t1;
               float t2 = samples[a + 5];
               samples[a + 5] = samples[b + 5];
               samples[5 + b] = t2;
               float t3 = samples[7 + a];
               samples[7 + a] = samples[b + 7];
               samples[b + 7] = t3;
            }
         }

         for(int i = 0; i < halfN; ++i) {
            samples[i] = samples[1 + 2 * i];
         }

         for(int i = 0; i < eighthN; ++i) {
            samples[n - 1 - i * 2] = samples[i * 4];
            samples[n - 2 - i * 2] = samples[1 + i * 4];
            samples[n - quarterN - 1 - i * 2] = samples[i * 4 + 2];
            samples[n - quarterN - 2 - i * 2] = samples[3 + 4 * i];
         }

         for(int i = 0; i < eighthN; ++i) {
            float k0 = rotation[i * 2];
            float k1 = rotation[1 + 2 * i];
            float x0 = samples[halfN + i * 2];
            float x1 = samples[2 * i + halfN + 1];
            float y0 = samples[n - 2 - 2 * i];
            float y1 = samples[n - 1 - 2 * i];
            float mix = (x0 - y0) * k1 + (x1 + y1) * k0;
            samples[halfN + 2 * i] = (y0 + x0 + mix) * 0.5F;
            samples[n - 2 - 2 * i] = 0.5F * (y0 + x0 - mix);
            float mix2 = k1 * (y1 + x1) - (x0 - y0) * k0;
            samples[1 + (2 * i + halfN)] = (mix2 + (x1 - y1)) * 0.5F;
            samples[n - 1 - 2 * i] = 0.5F * (y1 + -x1 + mix2);
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i] = sinTable[2 * i] * samples[2 * i + halfN] + samples[halfN + (1 + 2 * i)] * sinTable[2 * i + 1];
            samples[halfN - 1 - i] = samples[halfN + i * 2] * sinTable[1 + 2 * i] - samples[1 + i * 2 + halfN] * sinTable[2 * i];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[n - quarterN + i] = -samples[i];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i] = samples[i + quarterN];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[quarterN + i] = -samples[quarterN - i - 1];
         }

         for(int i = 0; i < quarterN; ++i) {
            samples[i + halfN] = samples[n - i - 1];
         }

         // power-sine window on both edges
         for(int i = leftStart; i < leftEnd; ++i) {
            float curve = (float)Math.sin(3.141592653589793 * (0.5 * ((i - leftStart + 0.5) / leftLength)));
            this.outputBuffer[i] *= (float)Math.sin(curve * (curve * 1.5707963267948966));
         }

         for(int i = rightStart; i < rightEnd; ++i) {
            float curve = (float)Math.sin(1.5707963267948966 + 3.141592653589793 * (0.5 * ((i - rightStart + 0.5) / rightLength)));
            this.outputBuffer[i] *= (float)Math.sin(curve * 1.5707963267948966 * curve);
         }
      }

      // overlap-add with the previous block
      float[] result = null;
      // Long followed by long at 2048 gives (2048 + 2048) >> 2 = 1024 samples. The previous block
      // adds its slots 1024 to 2047, and this block's first half lands at offset 0.
      if(this.pendingSamples * 59916551 > 0) {
         result = new float[n + 59916551 * this.pendingSamples >> 2];
         if(!this.previousLong) {
            // Skipped when the previous block was silent, so silence never pulls stale samples
            // from previousOutput.
            for(int i = 0; i < -602706717 * this.overlapSize; ++i) {
               int source = i + (59916551 * this.pendingSamples >> 1);
               result[i] += this.previousOutput[source];
            }
         }

         if(FloorDecoder.isActive(floor, 1533498860)) {
            // leftStart is the lower bound, so a narrowed slope skips the leading samples, which
            // the window leaves unscaled.
            for(int i = leftStart; i < n >> 1; ++i) {
               result[i + (result.length - (n >> 1))] += this.outputBuffer[i];
            }
         }
      }

      // The swap leaves this block in previousOutput for the next call's overlap.
      float[] previous = this.previousOutput;
      this.previousOutput = this.outputBuffer;
      this.outputBuffer = previous;
      this.pendingSamples = n * -536650569;
      this.overlapSize = (rightEnd - (n >> 1)) * -1177732917;
      this.previousLong = !FloorDecoder.isActive(floor, 1533498860);
      return result;
   }

   /**
    * Reads the setup data at offset with the decoder's shared reader and builds all decoding
    * state. check must be 93, or the method returns or throws before finishing. Fields are read
    * strictly in this order: two size exponents, codebooks, a skipped run, floors, residues,
    * mappings and modes.
    */
   public static void setupDecoder(VorbisDecoder decoder, byte[] data, int offset, byte check) {
      if(decoder == null) {
         decoder.initialize(data, offset, check);
         return;
      }

      try {
         BitReader reader = decoder.bitReader;
         reader.reset(data, offset, -1141874831);
         // Each size is 1 shifted by a 4-bit exponent, so it lies between 1 and 32768. An exponent
         // of 8 gives 256, and 11 gives 2048.
         decoder.shortBlockSize = (1 << reader.readBits(4, -965494266)) * -512767569;
         decoder.longBlockSize = (1 << reader.readBits(4, -864946675)) * -1111197151;

         // build the transform tables for short (pass 0) and long (pass 1) blocks
         for(int pass = 0; pass < 2; ++pass) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            // Pass 0 builds the short-block tables and pass 1 the long-block ones. Each set is
            // valid only for its own n.
            int size;
            if(pass != 0) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               size = decoder.longBlockSize * 72714721;
            } else {
               size = 84094287 * decoder.shortBlockSize;
            }

            int n = size;
            int halfN = n >> 1;
            int quarterN = n >> 2;
            int eighthN = n >> 3;
            // Both cos and sin tables hold n/2 floats, as n/4 pairs.
            float[] cosTable = new float[halfN];

            for(int i = 0; i < quarterN; ++i) {
               if(check != 93) {
                  return;
               }

               // For n = 256, i = 0 gives (1, −0) and i = 16 gives (cos π/4, −sin π/4) ≈ (0.707,
               // −0.707).
               cosTable[2 * i] = (float)Math.cos(3.141592653589793 * (4 * i) / n);
               cosTable[1 + 2 * i] = -(float)Math.sin(i * 4 * 3.141592653589793 / n);
            }

            float[] sinTable = new float[halfN];

            for(int i = 0; i < quarterN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               // The angles are odd multiples of π/2n. For n = 256, i = 0 uses π/512.
               sinTable[2 * i] = (float)Math.cos(3.141592653589793 * (1 + i * 2) / (2 * n));
               sinTable[2 * i + 1] = (float)Math.sin(3.141592653589793 * (1 + i * 2) / (2 * n));
            }

            float[] rotation = new float[quarterN];

            for(int i = 0; i < eighthN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               // For n = 256, i = 0 uses angle 2π/256, giving about (0.9997, −0.0245).
               rotation[i * 2] = (float)Math.cos((2 + 4 * i) * 3.141592653589793 / n);
               rotation[2 * i + 1] = -(float)Math.sin((2 + 4 * i) * 3.141592653589793 / n);
            }

            int[] reverse = new int[eighthN];
            // The reversal width is highestSetBit of n/8 − 1, one entry per eight-sample group.
            int bits = AbstractSocket.highestSetBit(eighthN - 1, -23187275);

            for(int i = 0; i < eighthN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               int value = i;
               int reversed = 0;
               for(int bit = bits; bit > 0; --bit) {
                  if(check != 93) {
                     throw new IllegalStateException();
                  }

                  // Shifts the low bit of value into reversed on each pass. With 3 bits, 1 becomes
                  // 4 and 3 becomes 6.
                  reversed = reversed << 1 | value & 1;
                  value >>>= 1;
               }

               reverse[i] = reversed;
            }

            // The short and long table sets are stored into separate fields. decodeBlock selects
            // between them with the block flag.
            if(0 != pass) {
               if(check != 93) {
                  return;
               }

               decoder.twiddleCosLong = cosTable;
               decoder.twiddleSinLong = sinTable;
               decoder.windowLong = rotation;
               decoder.bitReverseLong = reverse;
            } else {
               decoder.twiddleCosShort = cosTable;
               decoder.twiddleSinShort = sinTable;
               decoder.windowScratch = rotation;
               decoder.bitReverseShort = reverse;
            }
         }

         // The count is 8 bits plus one, so from 1 to 256. Each Codebook constructor reads its own
         // data from the same reader, so the order matters.
         int codebookCount = reader.readBits(8, 1711311293) + 1;
         decoder.floors = new Codebook[codebookCount];

         for(int i = 0; i < codebookCount; ++i) {
            if(check != 93) {
               return;
            }

            // Each codebook is read fully before the next one starts, because all of them share
            // one sequential reader.
            decoder.floors[i] = new Codebook(reader);
         }

         // skipped 16-bit entries
         int skippedCount = reader.readBits(6, 263724136) + 1;

         for(int i = 0; i < skippedCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            // The values are read only to move the reader forward. There are 1 to 64 of them, each
            // 16 bits.
            reader.readBits(16, -711848852);
         }

         // Floors, residues, mappings and modes all use 6-bit counts plus one, so each set has 1
         // to 64 entries.
         int floorCount = reader.readBits(6, -2065716005) + 1;
         decoder.floorConfigs = new Floor[floorCount];

         for(int i = 0; i < floorCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            decoder.floorConfigs[i] = new Floor(reader);
         }

         // The residue decoders are read after the floors. decodeBlock later selects them through
         // mapping.offsets.
         int residueCount = reader.readBits(6, -1115002580) + 1;
         decoder.residues = new ToneMixer[residueCount];

         for(int i = 0; i < residueCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            decoder.residues[i] = new ToneMixer(reader);
         }

         // Mappings are read after residues, since they refer to floor and residue numbers.
         int mappingCount = reader.readBits(6, 246920632) + 1;
         decoder.mappings = new Mapping[mappingCount];

         for(int i = 0; i < mappingCount; ++i) {
            if(check != 93) {
               return;
            }

            decoder.mappings[i] = new Mapping(reader);
         }

         // longBlockFlags and mappingIndex are allocated together with one slot per mode.
         // decodeBlock derives the mode number width from this count.
         int modeCount = reader.readBits(6, 1054581926) + 1;
         decoder.longBlockFlags = new boolean[modeCount];
         decoder.mappingIndex = new int[modeCount];

         for(int i = 0; i < modeCount; ++i) {
            if(check != 93) {
               return;
            }

            boolean blockFlag;
            // One bit per mode selects the long block size for packets in that mode.
            if(BitReader.readBit(reader, -1466894403) != 0) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               blockFlag = true;
            } else {
               blockFlag = false;
            }

            decoder.longBlockFlags[i] = blockFlag;
            // unused 16-bit fields
            reader.readBits(16, -1407660087);
            reader.readBits(16, 1529497897);
            // The 8-bit mapping number is stored without a check against the mapping count. A
            // number past it surfaces as an exception when a packet in that mode is decoded.
            decoder.mappingIndex[i] = reader.readBits(8, -827544355);
         }

      } catch (RuntimeException e) {
         // Any failure while reading the setup is rethrown wrapped with a method tag.
         throw ErrorWrapper.wrapWithContext(e, "ew.ac(" + ')');
      }
   }

   /**
    * Adds a chat line to the client's line registry under its type, then builds and posts a
    * ChatMessage event. For clan types, a message starting with "|" is reclassified to the GIM
    * variant with the pipe removed before the event is posted.
    */
   static void postChatMessage(int typeId, String name, String message, String sender, int check) {
      String senderCopy = sender;
      String messageCopy = message;
      String nameCopy = name;
      int typeCopy = typeId;
      int expected = -694972437;
      try {
         // Line entries are kept one per type id. The first message of a type creates its entry
         // and registers it, and later messages reuse it.
         ChatLineEntry entry = (ChatLineEntry)EntryRegistry.entriesByKey.get(typeCopy);
         if(entry == null) {
            if(expected != -694972437) {
               throw new IllegalStateException();
            }

            // Registered before use, so a later message of the same type finds this entry.
            entry = new ChatLineEntry();
            EntryRegistry.entriesByKey.put(typeCopy, entry);
         }

         // The entry builds the packet from the original, unmodified type, name, message and
         // sender.
         ChatPacket packet = entry.createPacket(typeCopy, nameCopy, messageCopy, senderCopy, 1293446909);
         // The packet goes into the node cache under a key derived from its id, and into the
         // ordered list through the sentinel below.
         EntryRegistry.nodeCache.insert(packet, 1963197515 * packet.id);
         // linkLast appends at the list tail, keeping lines in arrival order.
         EntryRegistry.sentinel.linkLast(packet);
         // Sets chatCycle from the current tick counter.
         client.chatCycle = -1124218243 * client.tickCounter;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.aw(" + ')');
      }

      // The first line of the entry for this type is taken as the event's node, and its timestamp
      // is used as the event's time.
      MessageNode node = ((ChatLineEntry) ClientHolder.client.getChatLineMap().get(typeId)).getLines()[0];
      ChatMessageType type = ChatMessageType.of(typeId);
      // Both checks test for null first, so a null message skips the reclassification. "|hello" as
      // CLAN_CHAT becomes CLAN_GIM_CHAT with "hello".
      if(type == ChatMessageType.CLAN_CHAT && message != null && message.startsWith("|"))
      {
         type = ChatMessageType.CLAN_GIM_CHAT;
         message = message.substring(1);
      }

      // Same rule for clan messages: a leading pipe switches the type to CLAN_GIM_MESSAGE and is
      // stripped.
      if (type == ChatMessageType.CLAN_MESSAGE && message != null && message.startsWith("|"))
      {
         type = ChatMessageType.CLAN_GIM_MESSAGE;
         message = message.substring(1);
      }

      // When debug logging is on, the log shows the numeric id for types that map to UNKNOWN and
      // the enum name otherwise.
      if (client.logger.isDebugEnabled())
      {
         String typeName = type == ChatMessageType.UNKNOWN ? String.valueOf(typeId) : type.name();
         client.logger.debug("Chat message type {}: {}", typeName, message);
      }

      // The event carries the possibly stripped message and the possibly changed type, while the
      // stored line keeps the original text.
      ChatMessage chatMessage = new ChatMessage(node, type, name, message, sender, node.getTimestamp());
      ClientHolder.client.getCallbacks().post(chatMessage);
   }

   float[] decodeBlockAt(int packet, int guard) {
      try {
         BitReader reader = new BitReader();
         reader.reset(this.packets[packet], 0, -1141874831);
         this.twiddleCosShort = new float[72714721 * this.loopEnd];
         BitReader.readBit(reader, -1013915926);
         int mode = reader.readBits(AbstractSocket.highestSetBit(this.bitReverseShort.length - 1, -23187275), -1573064606);
         boolean longBlock = this.longBlockFlags[mode];
         int blockSize;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            blockSize = 72714721 * this.shortBlockSize;
         } else {
            blockSize = 84094287 * this.overlapSize;
         }

         int n = blockSize;
         boolean previousWindowLong = false;
         boolean nextWindowLong = false;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            if(BitReader.readBit(reader, 88520872) != 0) {
               previousWindowLong = true;
            }

            if(BitReader.readBit(reader, 1063405319) != 0) {
               nextWindowLong = true;
            }
         }

         int half = n >> 1;
         int leftStart;
         int leftEnd;
         int leftLength;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            if(!previousWindowLong) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               leftStart = (n >> 2) - (84094287 * this.overlapSize >> 2);
               leftEnd = (n >> 2) + (this.shortBlockSize * 84094287 >> 2);
               leftLength = 84094287 * this.sampleRate >> 1;
            } else {
               leftStart = 0;
               leftEnd = half;
               leftLength = n >> 1;
            }
         } else {
            leftStart = 0;
            leftEnd = half;
            leftLength = n >> 1;
         }

         int rightStart;
         int rightEnd;
         int rightLength;
         if(longBlock) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            if(!nextWindowLong) {
               rightStart = n - (n >> 2) - (this.sampleRate * 84094287 >> 2);
               rightEnd = (84094287 * this.sampleCount >> 2) + (n - (n >> 2));
               rightLength = this.sampleRate * 84094287 >> 1;
            } else {
               rightStart = half;
               rightEnd = n;
               rightLength = n >> 1;
            }
         } else {
            rightStart = half;
            rightEnd = n;
            rightLength = n >> 1;
         }

         Mapping mapping = this.mappings[this.mappingIndex[mode]];
         int submapCount = mapping.entryCount;
         int floorIndex = mapping.offsets[submapCount];
         FloorDecoder floor = Floor.create(this.floorConfigs[floorIndex], reader, this.floors);
         boolean floorUnused;
         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            floorUnused = true;
         } else {
            floorUnused = false;
         }

         boolean silent = floorUnused;

         for(int submap = 0; submap < mapping.entryCount; ++submap) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            ToneMixer.renderSamplesStatic(this.residues[mapping.sizes[submap]], this.twiddleCosLong, n >> 1, silent, reader, this.floors);
         }

         if(FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            int mux = mapping.rowCount;
            int floorSubmap = mapping.sizes[mux];
            FloorDecoder.synthesize(floor, this.twiddleCosShort, n >> 1, (byte)13);
         }

         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            for(int i = n >> 1; i < n; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               this.windowLong[i] = 0.0F;
            }
         } else {
            int halfN = n >> 1;
            int quarterN = n >> 2;
            int eighthN = n >> 3;
            float[] samples = this.windowScratch;

            for(int i = 0; i < halfN; ++i) {
               samples[i] *= 0.5F;
            }

            for(int i = halfN; i < n; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = -samples[n - i - 1];
            }

            float[] cosTable = longBlock?this.windowLong:this.twiddleSinLong;
            float[] sinTable = longBlock?this.windowLong:this.twiddleSinLong;
            float[] selected;
            if(longBlock) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               selected = this.outputBuffer;
            } else {
               selected = this.twiddleSinShort;
            }

            float[] rotation = selected;
            int[] reverse = longBlock?this.bitReverseLong:this.bitReverseShort;

            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float a = samples[4 * i] - samples[n - 4 * i - 1];
               float b = samples[4 * i + 2] - samples[n - i * 4 - 3];
               float c = cosTable[i * 2];
               float d = cosTable[1 + 2 * i];
               samples[n - 4 * i - 1] = c * a - b * d;
               samples[n - i * 4 - 3] = a * d + c * b;
            }

            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float x0 = samples[i * 4 + (halfN + 3)];
               float x1 = samples[4 * i + (halfN + 1)];
               float x2 = samples[3 + 4 * i];
               float x3 = samples[1 + 4 * i];
               samples[halfN + 3 + 4 * i] = x0 + x2;
               samples[4 * i + (1 + halfN)] = x1 + x3;
               float w0 = cosTable[halfN - 4 - i * 4];
               float w1 = cosTable[halfN - 3 - 4 * i];
               samples[i * 4 + 3] = w0 * (x0 - x2) - (x1 - x3) * w1;
               samples[1 + i * 4] = (x1 - x3) * w0 + (x0 - x2) * w1;
            }

            int logN = AbstractSocket.highestSetBit(n - 1, -23187275);

            for(int stage = 0; stage < logN - 3; ++stage) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               int span = n >> stage + 2;
               int step = 8 << stage;

               for(int group = 0; group < 2 << stage; ++group) {
                  int leftIndex = n - 2 * span * group;
                  int rightIndex = n - span * (1 + 2 * group);

                  for(int j = 0; j < n >> 4 + stage; ++j) {
                     if(guard <= -16806244) {
                        throw new IllegalStateException();
                     }

                     int offset = j * 4;
                     float u0 = samples[leftIndex - 1 - offset];
                     float u1 = samples[leftIndex - 3 - offset];
                     float v0 = samples[rightIndex - 1 - offset];
                     float v1 = samples[rightIndex - 3 - offset];
                     samples[leftIndex - 1 - offset] = u0 + v0;
                     samples[leftIndex - 3 - offset] = v1 + u1;
                     float w0 = cosTable[step * j];
                     float w1 = cosTable[step * j + 1];
                     samples[rightIndex - 1 - offset] = (u0 - v0) * w0 - (u1 - v1) * w1;
                     samples[rightIndex - 3 - offset] = w1 * (u0 - v0) + (u1 - v1) * w0;
                  }
               }
            }

            for(int i = 1; i < eighthN - 1; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               int target = reverse[i];
               if(i < target) {
                  if(guard <= -16806244) {
                     throw new IllegalStateException();
                  }

                  int a = 8 * i;
                  int b = 8 * target;
                  float t0 = samples[1 + a];
                  samples[1 + a] = samples[1 + b];
                  samples[1 + b] = t0;
                  float t1 = samples[3 + a];
                  samples[3 + a] = samples[3 + b];
                  samples[3 + b] = t1;
                  float t2 = samples[a + 5];
                  samples[a + 5] = samples[b + 5];
                  samples[5 + b] = t2;
                  float t3 = samples[7 + a];
                  samples[7 + a] = samples[b + 7];
                  samples[b + 7] = t3;
               }
            }

            for(int i = 0; i < halfN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = samples[1 + 2 * i];
            }

            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[n - 1 - i * 2] = samples[i * 4];
               samples[n - 2 - i * 2] = samples[1 + i * 4];
               samples[n - quarterN - 1 - i * 2] = samples[i * 4 + 2];
               samples[n - quarterN - 2 - i * 2] = samples[3 + 4 * i];
            }

            for(int i = 0; i < eighthN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float k0 = rotation[i * 2];
               float k1 = rotation[1 + 2 * i];
               float x0 = samples[halfN + i * 2];
               float x1 = samples[2 * i + halfN + 1];
               float y0 = samples[n - 2 - 2 * i];
               float y1 = samples[n - 1 - 2 * i];
               float mix = (x0 - y0) * k1 + (x1 + y1) * k0;
               samples[halfN + 2 * i] = (y0 + x0 + mix) * 0.5F;
               samples[n - 2 - 2 * i] = 0.5F * (y0 + x0 - mix);
               float mix2 = k1 * (y1 + x1) - (x0 - y0) * k0;
               samples[1 + (2 * i + halfN)] = (mix2 + (x1 - y1)) * 0.5F;
               samples[n - 1 - 2 * i] = 0.5F * (y1 + -x1 + mix2);
            }

            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = sinTable[2 * i] * samples[2 * i + halfN] + samples[halfN + (1 + 2 * i)] * sinTable[2 * i + 1];
               samples[halfN - 1 - i] = samples[halfN + i * 2] * sinTable[1 + 2 * i] - samples[1 + i * 2 + halfN] * sinTable[2 * i];
            }

            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[n - quarterN + i] = -samples[i];
            }

            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[i] = samples[i + quarterN];
            }

            for(int i = 0; i < quarterN; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               samples[quarterN + i] = -samples[quarterN - i - 1];
            }

            for(int i = 0; i < quarterN; ++i) {
               samples[i + halfN] = samples[n - i - 1];
            }

            for(int i = leftStart; i < leftEnd; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float curve = (float)Math.sin(3.141592653589793 * (0.5 * ((i - leftStart + 0.5) / leftLength)));
               this.twiddleCosShort[i] *= (float)Math.sin(curve * (curve * 1.5707963267948966));
            }

            for(int i = rightStart; i < rightEnd; ++i) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               float curve = (float)Math.sin(1.5707963267948966 + 3.141592653589793 * (0.5 * ((i - rightStart + 0.5) / rightLength)));
               this.windowLong[i] *= (float)Math.sin(curve * 1.5707963267948966 * curve);
            }
         }

         float[] result = null;
         if(this.loopEnd * 59916551 > 0) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            result = new float[n + 59916551 * this.sampleCount >> 2];
            if(!this.previousLong) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < -602706717 * this.longBlockSize; ++i) {
                  int source = i + (59916551 * this.shortBlockSize >> 1);
                  result[i] += this.twiddleCosShort[source];
               }
            }

            if(FloorDecoder.isActive(floor, 1533498860)) {
               if(guard <= -16806244) {
                  throw new IllegalStateException();
               }

               for(int i = leftStart; i < n >> 1; ++i) {
                  if(guard <= -16806244) {
                     throw new IllegalStateException();
                  }

                  result[i + (result.length - (n >> 1))] += this.windowLong[i];
               }
            }
         }

         float[] current = this.outputBuffer;
         this.twiddleSinLong = this.windowScratch;
         this.twiddleCosShort = current;
         this.sampleCount = n * -536650569;
         this.pendingSamples = (rightEnd - (n >> 1)) * -1177732917;
         boolean silentBlock;
         if(!FloorDecoder.isActive(floor, 1533498860)) {
            if(guard <= -16806244) {
               throw new IllegalStateException();
            }

            silentBlock = true;
         } else {
            silentBlock = false;
         }

         this.previousLong = silentBlock;
         return result;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.at(" + ')');
      }
   }

   PcmSound renderPcm(int check) {
      try {
         this.sampleCount = 0;
         this.twiddleCosShort = new float[this.overlapSize * 72714721];
         short[] pcm = new short[-785509149 * this.longBlockSize];
         int written = 0;

         for(int packet = 0; packet < this.packets.length; ++packet) {
            if(check == 1836711867) {
               throw new IllegalStateException();
            }

            float[] block = decodeBlock(this, packet, 1132040972);
            if(null != block) {
               if(check == 1836711867) {
                  throw new IllegalStateException();
               }

               int length = block.length;
               if(length > this.shortBlockSize * -785509149 - written) {
                  if(check == 1836711867) {
                     throw new IllegalStateException();
                  }

                  length = this.overlapSize * -785509149 - written;
               }

               for(int i = 0; i < length; ++i) {
                  if(check == 1836711867) {
                     throw new IllegalStateException();
                  }

                  // Converts each float to a short by scaling by 32768 and clamping, the same way
                  // renderSound does.
                  pcm[written++] = (short)AbstractSocket.clamp(-32768, 32767, (int)(32768.0F * block[i]), -475844930);
               }
            }
         }

         this.previousOutput = null;

         return new PcmSound(1426928041 * this.pendingSamples, pcm, -1649696133 * this.sampleRate, 1873419929 * this.sampleRate, this.previousLong, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.aw(" + ')');
      }
   }

   /**
    * Decodes every packet in order and collects the returned blocks into one 16-bit buffer sized
    * by the header's sample count. It then builds a PcmSound from the rate, loop points and
    * reversedEndian flag. The overlap state is reset first, so each call renders from the start.
    */
   public static PcmSound renderSound(VorbisDecoder decoder, int check) {
      if(decoder == null) {
         decoder.renderPcm(check);
      }

      try {
         // Zero marks "no previous block", which makes the first decodeBlock return null instead
         // of overlapping with stale data.
         decoder.pendingSamples = 0;
         // A long-block array is allocated so previousOutput is never null once a block has been
         // decoded.
         decoder.previousOutput = new float[decoder.longBlockSize * 72714721];
         // The PCM buffer has exactly the header's sample count, so any decoded samples beyond it
         // are dropped.
         short[] pcm = new short[-785509149 * decoder.sampleCount];
         int written = 0;

         for(int packet = 0; packet < decoder.packets.length; ++packet) {
            if(check == 1836711867) {
               throw new IllegalStateException();
            }

            // A null block, which happens for the first packet, writes nothing, and written does
            // not advance.
            float[] block = decodeBlock(decoder, packet, 1132040972);
            if(null != block) {
               if(check == 1836711867) {
                  throw new IllegalStateException();
               }

               int length = block.length;
               // Caps the copy at the room left in pcm. With 100 slots left and a block of 576,
               // only 100 samples are written.
               if(length > decoder.sampleCount * -785509149 - written) {
                  if(check == 1836711867) {
                     throw new IllegalStateException();
                  }

                  length = decoder.sampleCount * -785509149 - written;
               }

               for(int i = 0; i < length; ++i) {
                  if(check == 1836711867) {
                     throw new IllegalStateException();
                  }

                  // A float is scaled by 32768 and clamped between −32768 and 32767 before
                  // narrowing. A full-scale 1.0 gives 32768, one past the short range, which is
                  // why the upper bound is 32767.
                  pcm[written++] = (short)AbstractSocket.clamp(-32768, 32767, (int)(32768.0F * block[i]), -475844930);
               }
            }
         }

         // The overlap buffer is released after rendering. Another render has to go through
         // renderSound again, which reallocates it.
         decoder.previousOutput = null;

         // The flag passed here is the one set when the header's loop end was negative.
         return new PcmSound(1426928041 * decoder.sampleRate, pcm, -1649696133 * decoder.loopStart, 1873419929 * decoder.loopEnd, decoder.reversedEndian, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.aw(" + ')');
      }
   }

   void initialize(byte[] data, int offset, byte check) {
      try {
         BitReader reader = this.bitReader;
         reader.reset(data, offset, -1141874831);
         this.overlapSize = (1 << reader.readBits(4, -965494266)) * -512767569;
         this.overlapSize = (1 << reader.readBits(4, -864946675)) * -1111197151;

         for(int pass = 0; pass < 2; ++pass) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            int size;
            if(pass != 0) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               size = this.overlapSize * 72714721;
            } else {
               size = 84094287 * this.pendingSamples;
            }

            int n = size;
            int halfN = n >> 1;
            int quarterN = n >> 2;
            int eighthN = n >> 3;
            float[] cosTable = new float[halfN];

            for(int i = 0; i < quarterN; ++i) {
               if(check != 93) {
                  return;
               }

               cosTable[2 * i] = (float)Math.cos(3.141592653589793 * (4 * i) / n);
               cosTable[1 + 2 * i] = -(float)Math.sin(i * 4 * 3.141592653589793 / n);
            }

            float[] sinTable = new float[halfN];

            for(int i = 0; i < quarterN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               sinTable[2 * i] = (float)Math.cos(3.141592653589793 * (1 + i * 2) / (2 * n));
               sinTable[2 * i + 1] = (float)Math.sin(3.141592653589793 * (1 + i * 2) / (2 * n));
            }

            float[] rotation = new float[quarterN];

            for(int i = 0; i < eighthN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               rotation[i * 2] = (float)Math.cos((2 + 4 * i) * 3.141592653589793 / n);
               rotation[2 * i + 1] = -(float)Math.sin((2 + 4 * i) * 3.141592653589793 / n);
            }

            int[] reverse = new int[eighthN];
            int bits = AbstractSocket.highestSetBit(eighthN - 1, -23187275);

            for(int i = 0; i < eighthN; ++i) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               int value = i;
               int reversed = 0;
               for(int bit = bits; bit > 0; --bit) {
                  if(check != 93) {
                     throw new IllegalStateException();
                  }

                  // Moves the low bit of value into reversed on each pass, the same bit reversal
                  // used for the setup tables.
                  reversed = reversed << 1 | value & 1;
                  value >>>= 1;
               }

               reverse[i] = reversed;
            }

            if(0 != pass) {
               if(check != 93) {
                  return;
               }

               this.twiddleCosShort = cosTable;
               this.twiddleSinLong = sinTable;
               this.twiddleSinShort = rotation;
               this.bitReverseLong = reverse;
            } else {
               this.previousOutput = cosTable;
               this.twiddleCosLong = sinTable;
               this.twiddleSinLong = rotation;
               this.bitReverseShort = reverse;
            }
         }

         int codebookCount = reader.readBits(8, 1711311293) + 1;
         this.floors = new Codebook[codebookCount];

         for(int i = 0; i < codebookCount; ++i) {
            if(check != 93) {
               return;
            }

            this.floors[i] = new Codebook(reader);
         }

         int skippedCount = reader.readBits(6, 263724136) + 1;

         for(int i = 0; i < skippedCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            reader.readBits(16, -711848852);
         }

         int floorCount = reader.readBits(6, -2065716005) + 1;
         this.floorConfigs = new Floor[floorCount];

         for(int i = 0; i < floorCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            this.floorConfigs[i] = new Floor(reader);
         }

         int residueCount = reader.readBits(6, -1115002580) + 1;
         this.residues = new ToneMixer[residueCount];

         for(int i = 0; i < residueCount; ++i) {
            if(check != 93) {
               throw new IllegalStateException();
            }

            this.residues[i] = new ToneMixer(reader);
         }

         int mappingCount = reader.readBits(6, 246920632) + 1;
         this.mappings = new Mapping[mappingCount];

         for(int i = 0; i < mappingCount; ++i) {
            if(check != 93) {
               return;
            }

            this.mappings[i] = new Mapping(reader);
         }

         int modeCount = reader.readBits(6, 1054581926) + 1;
         this.longBlockFlags = new boolean[modeCount];
         this.bitReverseLong = new int[modeCount];

         for(int i = 0; i < modeCount; ++i) {
            if(check != 93) {
               return;
            }

            boolean blockFlag;
            if(BitReader.readBit(reader, -1466894403) != 0) {
               if(check != 93) {
                  throw new IllegalStateException();
               }

               blockFlag = true;
            } else {
               blockFlag = false;
            }

            this.longBlockFlags[i] = blockFlag;
            reader.readBits(16, -1407660087);
            reader.readBits(16, 1529497897);
            this.mappingIndex[i] = reader.readBits(8, -827544355);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ew.ac(" + ')');
      }
   }
}
