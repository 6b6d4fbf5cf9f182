/**
 * Builds a Vorbis codebook from a BitReader: the constructor reads the header and per-entry code
 * lengths, calls buildTree to turn the lengths into prefix codewords and an array-encoded binary
 * tree, and, when the lookup type is above zero, reads quantised values and expands them into one
 * float vector per entry. Decoding walks decodeTree one BitReader bit at a time until a leaf and
 * returns the entry index or that entry's vector. decodeTree must exist before any decode, and the
 * vector getters need a lookup type above zero, since valueVectors stays null otherwise.
 */
public class Codebook {

   int dimensions;
   int entryCount;
   float[][] valueVectors;
   /**
    * Code length per entry, 1 to 32, or 0 for an entry that gets no codeword.
    */
   int[] codeLengths;
   int[] multiplicands;
   /**
    * Array-encoded decode tree; its layout is set out where buildTree fills it.
    */
   int[] decodeTree;

   /**
    * Starts one above the truncated Math.pow root, so a floating result just under a whole number
    * is still covered, then steps down while MayaAnimThreadFactory.pow of the estimate is above
    * value.
    */
   static int integerRoot(int value, int exponent) {
      int estimate;
      for(estimate = (int)Math.pow((double)value, 1.0D / (double)exponent) + 1; MayaAnimThreadFactory.pow(estimate, exponent, (short)334) > value; --estimate) {
         ;
      }

      return estimate;
   }

   // Assigns a codeword to every used entry and builds the bit-by-bit decode tree from them.
   void buildTree() {
      int[] codewords = new int[this.entryCount];
      // Next free codeword of each length, left-aligned so the first bit is bit 31. Example for
      // lengths 1, 2, 2: symbol 0 takes 0 and every longer length moves on to 1...; symbol 1 takes
      // 10 and length 2 moves to 11; symbol 2 takes 11.
      int[] codeByLength = new int[33];

      int previous;
      int code;
      for(int symbol = 0; symbol < this.entryCount; ++symbol) {
         int len = this.codeLengths[symbol];
         if(len != 0) {
            int bit = 1 << 32 - len;
            code = codeByLength[len];
            codewords[symbol] = code;
            int newCode;
            int k;
            int prefix;
            int prefixBit;
            // When the code's last bit is clear its sibling becomes the next free code; when it is
            // set, the next free code one length shorter, extended with zeros, takes over.
            if((code & bit) == 0) {
               newCode = code | bit;
               k = len - 1;

               // A shorter length whose next free code is the prefix just used must leave it: a
               // clear last bit moves it to the sibling and the walk goes on, a set one takes the
               // entry from one length shorter and stops.
               while(true) {
                  if(k < 1) {
                     break;
                  }

                  prefix = codeByLength[k];
                  if(prefix != code) {
                     break;
                  }

                  prefixBit = 1 << 32 - k;
                  if((prefix & prefixBit) != 0) {
                     previous = codeByLength[k - 1];
                     codeByLength[k] = previous;
                     break;
                  }

                  prefix |= prefixBit;
                  codeByLength[k] = prefix;
                  --k;
               }
            } else {
               newCode = codeByLength[len - 1];
            }

            codeByLength[len] = newCode;

            // Longer lengths whose next free code equals the code just taken, once left-aligned,
            // move to newCode, so no later longer code has it as a prefix.
            for(k = len + 1; k <= 32; ++k) {
               prefix = codeByLength[k];
               if(prefix == code) {
                  codeByLength[k] = newCode;
               }
            }
         }
      }

      // An internal slot holds the index of its 1-child and its 0-child is the next slot; a leaf
      // holds ~symbol, below zero for every symbol, and 0 means no 1-child linked yet. Codes 0,
      // 10, 11 give {2, -1, 4, -2, -3}.
      this.decodeTree = new int[8];
      int nextNode = 0;

      for(int sym = 0; sym < this.entryCount; ++sym) {
         int len = this.codeLengths[sym];
         if(len != 0) {
            int cw = codewords[sym];
            code = 0;

            for(int depth = 0; depth < len; ++depth) {
               int mask = Integer.MIN_VALUE >>> depth;
               if((cw & mask) != 0) {
                  if(this.decodeTree[code] == 0) {
                     this.decodeTree[code] = nextNode;
                  }

                  code = this.decodeTree[code];
               } else {
                  ++code;
               }

               // The array doubles as soon as a node index reaches its end, so the leaf write
               // below always fits.
               if(code >= this.decodeTree.length) {
                  int[] grown = new int[this.decodeTree.length * 2];

                  for(int j = 0; j < this.decodeTree.length; ++j) {
                     grown[j] = this.decodeTree[j];
                  }

                  this.decodeTree = grown;
               }

               int nextMask = mask >>> 1;
            }

            this.decodeTree[code] = ~sym;
            if(code >= nextNode) {
               nextNode = code + 1;
            }
         }
      }

   }

   /**
    * Reads the header in stream order, so the reader must sit at its start: 24 skipped bits, a
    * 16-bit dimension count, then a 24-bit entry count.
    */
   Codebook(BitReader reader) {
      reader.readBitsSized(24, 173279199);
      this.dimensions = reader.readBitsSized(16, 372478492);
      this.entryCount = reader.readBitsSized(24, -251543783);
      this.codeLengths = new int[this.entryCount];
      int lookupType;
      // Ordered lengths: a 5-bit start length plus 1, then runs whose counts use a width from
      // AbstractSocket.highestSetBit over the entries left; the length rises by one after every
      // run, even an empty one. A count above what remains overruns codeLengths and throws.
      if(BitReader.readBitStatic(reader, -1366848754) != 0) {
         int entry = 0;
         int length = reader.readBitsSized(5, 431721703) + 1;

         while(entry < this.entryCount) {
            int count = reader.readBitsSized(AbstractSocket.highestSetBit(this.entryCount - entry, -23187275), -1598192109);

            for(int n = 0; n < count; ++n) {
               this.codeLengths[entry++] = length;
            }

            ++length;
         }
      } else {
         boolean sparse = BitReader.readBitStatic(reader, 763573434) != 0;

         for(int entry = 0; entry < this.entryCount; ++entry) {
            // With the sparse flag, a 0 bit marks an unused entry: length 0, so buildTree gives it
            // no codeword and no decode returns it.
            if(sparse && BitReader.readBitStatic(reader, 107454666) == 0) {
               this.codeLengths[entry] = 0;
            } else {
               this.codeLengths[entry] = reader.readBitsSized(5, -1386752427) + 1;
            }
         }
      }

      this.buildTree();
      // Lookup type 0 stops here, leaving multiplicands and valueVectors null.
      lookupType = reader.readBitsSized(4, -523680815);
      if(lookupType > 0) {
         float minValue = VorbisSound.unpackFloat(reader.readBitsSized(32, -1696835665));
         float deltaValue = VorbisSound.unpackFloat(reader.readBitsSized(32, -1453158009));
         int valueBits = reader.readBitsSized(4, -558957990) + 1;
         boolean sequenceFlag = BitReader.readBitStatic(reader, 1145709977) != 0;
         int lookupValues;
         // Type 1 shares lookupValues values across all dimensions; any other positive type gives
         // each entry its own dimensions values.
         if(lookupType == 1) {
            lookupValues = integerRoot(this.entryCount, this.dimensions);
         } else {
            lookupValues = this.entryCount * this.dimensions;
         }

         this.multiplicands = new int[lookupValues];

         int entry;
         for(entry = 0; entry < lookupValues; ++entry) {
            this.multiplicands[entry] = reader.readBitsSized(valueBits, 34213036);
         }

         this.valueVectors = new float[this.entryCount][this.dimensions];
         float last;
         float value;
         int dim;
         int index;
         if(lookupType == 1) {
            for(entry = 0; entry < this.entryCount; ++entry) {
               last = 0.0F;
               int divisor = 1;

               for(dim = 0; dim < this.dimensions; ++dim) {
                  // Takes the entry's base-lookupValues digit for this dimension, lowest first:
                  // lookupValues 3 and entry 7 use index 1 for dimension 0 and index 2 for
                  // dimension 1.
                  index = entry / divisor % lookupValues;
                  value = (float)this.multiplicands[index] * deltaValue + minValue + last;
                  this.valueVectors[entry][dim] = value;
                  // With the sequence flag each value adds the previous one, so dimensions hold
                  // running totals; otherwise last stays 0.
                  if(sequenceFlag) {
                     last = value;
                  }

                  divisor *= lookupValues;
               }
            }
         } else {
            for(entry = 0; entry < this.entryCount; ++entry) {
               last = 0.0F;
               // Entry e reads consecutive values from e times dimensions: entry 3 with 2
               // dimensions uses indices 6 and 7.
               index = entry * this.dimensions;

               for(dim = 0; dim < this.dimensions; ++dim) {
                  value = (float)this.multiplicands[index] * deltaValue + minValue + last;
                  this.valueVectors[entry][dim] = value;
                  if(sequenceFlag) {
                     last = value;
                  }

                  ++index;
               }
            }
         }
      }

   }

   public static int decodeScalar(Codebook book, BitReader reader) {
      if(book == null) {
         book.readEntryIndexLeaf(reader);
      }

      int index;
      // While the slot is not a leaf, reads one bit: 1 follows the stored link, 0 steps to the
      // next slot; ~ turns the leaf back into the entry index. With {2, -1, 4, -2, -3}, bits 1, 1
      // visit 0, 2, 4 and return 2.
      for(index = 0; book.decodeTree[index] >= 0; index = BitReader.readBitStatic(reader, -844645544) != 0?book.decodeTree[index]:index + 1) {
         ;
      }

      return ~book.decodeTree[index];
   }

   /**
    * Same computation as integerRoot.
    */
   static int integerRootAlt(int value, int exponent) {
      int estimate;
      for(estimate = (int)Math.pow((double)value, 1.0D / (double)exponent) + 1; MayaAnimThreadFactory.pow(estimate, exponent, (short)334) > value; --estimate) {
         ;
      }

      return estimate;
   }

   /**
    * The constructor builds its tree with buildTree, not this method.
    */
   void buildTreeAlt() {
      int[] codewords = new int[this.entryCount];
      int[] codeByLength = new int[33];

      int previous;
      int code;
      for(int symbol = 0; symbol < this.entryCount; ++symbol) {
         int len = this.codeLengths[symbol];
         if(len != 0) {
            int bit = 1 << -555259191 - len;
            code = codeByLength[len];
            codewords[symbol] = code;
            int newCode;
            int k;
            int prefix;
            int prefixBit;
            if((code & bit) == 0) {
               newCode = code | bit;

               for(k = len - 1; k >= 1; --k) {
                  prefix = codeByLength[k];
                  if(prefix != code) {
                     break;
                  }

                  prefixBit = 1 << 1035828634 - k;
                  if((prefix & prefixBit) != 0) {
                     previous = codeByLength[k - 1];
                     codeByLength[k] = previous;
                     break;
                  }

                  prefix |= prefixBit;
                  codeByLength[k] = prefix;
               }
            } else {
               newCode = codeByLength[len - 1];
            }

            codeByLength[len] = newCode;

            for(k = len + 1; k <= -1730721101; ++k) {
               prefix = codeByLength[k];
               if(prefix == code) {
                  codeByLength[k] = newCode;
               }
            }
         }
      }

      this.decodeTree = new int[8];
      int nextNode = 0;

      for(int sym = 0; sym < this.entryCount; ++sym) {
         int len = this.codeLengths[sym];
         if(len != 0) {
            int cw = codewords[sym];
            int node = 0;

            for(int depth = 0; depth < len; ++depth) {
               int mask = 1312325583 >>> depth;
               if((cw & mask) != 0) {
                  if(this.decodeTree[node] == 0) {
                     this.decodeTree[node] = nextNode;
                  }

                  node = this.decodeTree[node];
               } else {
                  ++node;
               }

               if(node >= this.decodeTree.length) {
                  int[] grown = new int[this.decodeTree.length * 2];

                  for(int j = 0; j < this.decodeTree.length; ++j) {
                     grown[j] = this.decodeTree[j];
                  }

                  this.decodeTree = grown;
               }

               int nextMask = mask >>> 1;
            }

            this.decodeTree[node] = ~sym;
            if(node >= nextNode) {
               nextNode = node + 1;
            }
         }
      }

   }

   /**
    * Returns the stored vector itself, not a copy, so writing into it changes the codebook.
    */
   float[] decodeVector(BitReader reader) {
      return this.valueVectors[readEntryIndexStatic(this, reader)];
   }

   static int integerRootB(int value, int exponent) {
      int estimate;
      for(estimate = (int)Math.pow((double)value, 1.0D / (double)exponent) + 1; MayaAnimThreadFactory.pow(estimate, exponent, (short)334) > value; --estimate) {
         ;
      }

      return estimate;
   }

   public static int readEntryIndexAlt(Codebook book, BitReader reader) {
      if(book == null) {
         book.readLeafIndex(reader);
      }

      int index;
      for(index = 0; book.decodeTree[index] >= 0; index = BitReader.readBitStatic(reader, 979071468) != 0?book.decodeTree[index]:index + 1) {
         ;
      }

      return ~book.decodeTree[index];
   }

   /**
    * Same tree walk as decodeScalar, on this codebook.
    */
   int readLeafIndex(BitReader reader) {
      int index;
      for(index = 0; this.decodeTree[index] >= 0; index = BitReader.readBitStatic(reader, -1890691937) != 0?this.decodeTree[index]:index + 1) {
         ;
      }

      return ~this.decodeTree[index];
   }

   /**
    * Same steps as buildTree, so its codeword and tree examples apply unchanged.
    */
   void buildTreeCopy() {
      int[] codewords = new int[this.entryCount];
      int[] codeByLength = new int[33];

      int code;
      int len;
      for(int symbol = 0; symbol < this.entryCount; ++symbol) {
         len = this.codeLengths[symbol];
         if(len != 0) {
            int bit = 1 << 32 - len;
            code = codeByLength[len];
            codewords[symbol] = code;
            int newCode;
            int k;
            int prefix;
            int prefixBit;
            int previous;
            if((code & bit) == 0) {
               newCode = code | bit;
               k = len - 1;

               while(true) {
                  if(k < 1) {
                     break;
                  }

                  prefix = codeByLength[k];
                  if(prefix != code) {
                     break;
                  }

                  prefixBit = 1 << 32 - k;
                  if((prefix & prefixBit) != 0) {
                     previous = codeByLength[k - 1];
                     codeByLength[k] = previous;
                     break;
                  }

                  prefix |= prefixBit;
                  codeByLength[k] = prefix;
                  --k;
               }
            } else {
               newCode = codeByLength[len - 1];
            }

            codeByLength[len] = newCode;

            for(k = len + 1; k <= 32; ++k) {
               prefix = codeByLength[k];
               if(prefix == code) {
                  codeByLength[k] = newCode;
               }
            }
         }
      }

      this.decodeTree = new int[8];
      int nextNode = 0;

      for(int sym = 0; sym < this.entryCount; ++sym) {
         len = this.codeLengths[sym];
         if(len != 0) {
            int cw = codewords[sym];
            code = 0;

            for(int depth = 0; depth < len; ++depth) {
               int mask = Integer.MIN_VALUE >>> depth;
               if((cw & mask) != 0) {
                  if(this.decodeTree[code] == 0) {
                     this.decodeTree[code] = nextNode;
                  }

                  code = this.decodeTree[code];
               } else {
                  ++code;
               }

               if(code >= this.decodeTree.length) {
                  int[] grown = new int[this.decodeTree.length * 2];

                  for(int j = 0; j < this.decodeTree.length; ++j) {
                     grown[j] = this.decodeTree[j];
                  }

                  this.decodeTree = grown;
               }

               int nextMask = mask >>> 1;
            }

            this.decodeTree[code] = ~sym;
            if(code >= nextNode) {
               nextNode = code + 1;
            }
         }
      }

   }

   public static float[] getVectorStatic(Codebook book, BitReader reader) {
      return book == null?book.getVectorAlt(reader):book.valueVectors[readEntryIndexStatic(book, reader)];
   }

   public static int readEntryIndexStatic(Codebook book, BitReader reader) {
      if(book == null) {
         book.readEntryIndexLeaf(reader);
      }

      int index;
      for(index = 0; book.decodeTree[index] >= 0; index = BitReader.readBitStatic(reader, 316870687) != 0?book.decodeTree[index]:index + 1) {
         ;
      }

      return ~book.decodeTree[index];
   }

   int readEntryIndexLeaf(BitReader reader) {
      int index;
      for(index = 0; this.multiplicands[index] >= 0; index = BitReader.readBitStatic(reader, 316870687) != 0?this.codeLengths[index]:index + 1) {
         ;
      }

      return ~this.multiplicands[index];
   }

   float[] getVectorAlt(BitReader reader) {
      return this.valueVectors[readEntryIndexStatic(this, reader)];
   }
}
