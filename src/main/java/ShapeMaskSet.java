/**
 * Builds and draws square coverage masks. masks is an 8-by-4 table of N*N byte arrays, one per
 * shape set and quarter-turn rotation, and -1 marks a covered pixel. ensureMaskTables and its
 * twins allocate the table once and run one fill routine per set: diagonal halves, narrow wedges,
 * wide wedges, straight halves and corner triangles. The draw methods skip shape 0, a zero size or
 * an unbuilt table, map shape and rotation to a slot, and pass that mask to Rasterizer.fillMasked.
 * Guarded routines fail on a bad guard argument and rethrow runtime errors through
 * ErrorWrapper.wrapWithContext.
 */
public class ShapeMaskSet {
   static Renderer sharedCache;

   // Stored scrambled: the real edge length is size * -2034820323.
   int size;
   // Indexed by [shape][rotation]; each entry is a size*size mask where -1 marks a covered pixel.
   byte[][][] masks;
   static final int SHAPE_COUNT = 7;

   /**
    * The stored value is not the edge length N. Readers in the main paths get N by multiplying
    * size by the constant that the field comment names. The constructor builds no masks. Every
    * draw path returns early while masks is null, so one of ensureMaskTables, ensureMaskTablesNow
    * or initMaskTables must run before anything is drawn.
    */
   ShapeMaskSet(int size) {
      this.size = -957055179 * size;
   }

   /**
    * Changes rotation only for shapes that borrow another set's masks. Shape 9 adds one quarter
    * turn, and shapes 10 and 11 take one away, each wrapped with & 3. Other shapes return rotation
    * unchanged, so their callers must keep it in 0..3, or the lookup into the four rotation slots
    * goes out of bounds. A guard of -1 or less throws for shapes 9 to 11; every caller in this
    * class passes a positive byte.
    */
   int rotateOrientation(int rotation, int shape, byte guard) {
      try {
         if(shape == 9) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            // The & 3 keeps only the low two bits, so the result stays in 0..3 even for
            // out-of-range input. For example, rotation 3 becomes 0, and rotation -2 becomes -1 &
            // 3 = 3.
            rotation = rotation + 1 & 3;
         }

         if(shape == 10) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            // Adding 3 and masking is one quarter turn back: rotation 2 becomes 1 and rotation 0
            // becomes 3.
            rotation = 3 + rotation & 3;
         }

         if(11 == shape) {
            if(guard <= -1) {
               throw new IllegalStateException();
            }

            // Shape 11 gets the same backward turn as shape 10, but mapShapeIndex sends it to set
            // 8 (masks[7]) instead of set 1.
            rotation = 3 + rotation & 3;
         }

         return rotation;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.aw(" + ')');
      }
   }

   /**
    * Returns a 1-based set number that callers reduce by one to index masks. Shapes 9 and 10 give
    * 1, the diagonal halves. Shape 11 gives 8, the near-full corner masks. Any other shape is
    * returned as is, so shapes 1 to 8 select masks[0] to masks[7], and 12 or more would index past
    * the eight sets. On every path except shape 9, a guard other than 1999877734 throws; shape 9
    * returns 1 without checking it.
    */
   int mapShapeIndex(int shape, int guard) {
      try {
         // This default of 1 is the answer for shapes 9 and 10, which fall through every branch to
         // the final return.
         byte index = 1;
         if(shape != 9) {
            if(guard != 1999877734) {
               throw new IllegalStateException();
            } else {
               if(10 != shape) {
                  if(shape == 11) {
                     if(guard != 1999877734) {
                        throw new IllegalStateException();
                     }

                     return 8;
                  }

                  return shape;
               }

               if(guard != 1999877734) {
                  throw new IllegalStateException();
               }
            }
         }

         return index;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.at(" + ')');
      }
   }

   /**
    * Same slot rule as mapShapeIndex without the guard: 9 and 10 give 1, 11 gives 8, and anything
    * else comes back unchanged, including 0 or negative values.
    */
   int toShapeIndex(int shape) {
      int index = 1;
      if(shape != 9) {
         if(10 != shape) {
            if(shape == 11) {
               index = 8;
            } else {
               index = shape;
            }
         }
      }

      return index;
   }

   /**
    * Draws one masked tile. Nothing is drawn for shape 0, a zero edge length, an unbuilt table or
    * a guard of 8. Otherwise the slot is masks[mapShapeIndex(shape) -
    * 1][rotateOrientation(rotation, shape)]. For example, shape 10 with rotation 2 maps to set 1
    * and rotation (3 + 2) & 3 = 1, so masks[0][1] is drawn with both colours, the offsets and N.
    */
   void drawMaskedSprite(int x, int y, int foreground, int background, int offsetX, int offsetY, int shape, int rotation, byte guard) {
      try {
         if(shape != 0) {
            if(guard == 8) {
               return;
            }

            if(-2034820323 * this.size != 0) {
               if(guard == 8) {
                  return;
               }

               // masks stays null until a table builder runs, so drawing before that does nothing
               // rather than failing.
               if(this.masks != null) {
                  int maskRotation = this.rotateOrientation(rotation, shape, (byte)82);
                  int maskShape = this.mapShapeIndex(shape, 1999877734);
                  // The fills run by ensureMaskTables size each array from the same size
                  // expression as the length passed here, so the rasterizer gets an N*N array
                  // together with its matching N.
                  Rasterizer.fillMasked(x, y, offsetX, offsetY, foreground, background, this.masks[maskShape - 1][maskRotation], -2034820323 * this.size, true);
               }
            }

         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.af(" + ')');
      }
   }

   /**
    * Fills masks[2] with narrow wedges. A pixel is covered when its column is at most row >> 1
    * (masks 0 and 2) or at least row << 1 (masks 1 and 3). With N = 4 the rotations read, row by
    * row, ..XX/..XX/...X/...X, then ..../..../..XX/XXXX, then X.../X.../XX../XX.., then
    * XXXX/XX../..../..... A guard equal to -367533122 throws. With N = 0 no loop body runs, so
    * each slot gets an empty array.
    */
   void fillMaskSet2(int guard) {
      try {
         byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         int pos = 0;

         // pos advances once per pixel, so bytes are always written row by row. Counting row down
         // from N - 1 writes the last test row first, which flips the shape vertically; counting
         // col down flips it horizontally.
         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == -367533122) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard == -367533122) {
                  throw new IllegalStateException();
               }

               // With N = 4, at row 3 the bound is 3 >> 1 = 1, so columns 1 and 0 are covered.
               // Because col runs 3, 2, 1, 0, they land in the last two bytes of the first mask
               // row.
               if(col <= row >> 1) {
                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[2][0] = mask0;
         byte[] mask1 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
            if(guard == -367533122) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               // row << 1 doubles the bound. With N = 4 only rows 0 and 1 have covered pixels
               // (bounds 0 and 2); rows 2 and 3 would need col >= 4 and stay empty.
               if(col >= row << 1) {
                  if(guard == -367533122) {
                     throw new IllegalStateException();
                  }

                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[2][1] = mask1;
         byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard == -367533122) {
                  throw new IllegalStateException();
               }

               if(col <= row >> 1) {
                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[2][2] = mask2;
         byte[] mask3 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            if(guard == -367533122) {
               throw new IllegalStateException();
            }

            for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
               if(guard == -367533122) {
                  throw new IllegalStateException();
               }

               if(col >= row << 1) {
                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[2][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.ao(" + ')');
      }
   }

   /**
    * Handles an action on an item. It finds the item by parentId and childIndex, may fire the
    * item's handler, checks whether the action is permitted, and if so sends an action packet.
    * guard must be 1 on every branch it reaches, or the call throws.
    */
   static void queueObjectOp(int packed, int parentId, int childIndex, int itemId, String text, byte guard) {
      try {
         // packed carries two 16-bit halves. >>> 16 gives the upper half as a non-negative value
         // and the mask keeps the lower half, so packed 0x00020005 yields high 2 and low 5.
         int high = packed >>> 16;
         int low = packed & '\uffff';
         CachedItem item = NodeLinker.sharedStore.find(parentId, childIndex, (byte)-31);
         // A null lookup means no item exists at that position; nothing is fired or sent.
         if(null == item) {
            if(guard != 1) {
               throw new IllegalStateException();
            }
         } else {
            // The handler event carries the item, both halves (each multiplied by a fixed
            // constant), the text and the handler, and goes to Packet.initWorld. This happens
            // before the permission checks below, so the event is raised even when no packet is
            // sent.
            if(item.handler != null) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               ScriptEvent event = new ScriptEvent();
               event.source = item;
               event.index = low * -1467694019;
               event.kind = high * 1625700367;
               event.text = text;
               event.args = item.handler;
               Packet.initWorld(event, (byte)-19);
            }

            boolean allowed = true;
            // Only a positive scaled contentType asks SpanTable.handleOpcode for permission;
            // otherwise the action stays allowed.
            if(item.contentType * 354780731 > 0) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               allowed = SpanTable.handleOpcode(item, 2116354552);
            }

            if(!allowed) {
               if(guard != 1) {
                  throw new IllegalStateException();
               }
            } else {
               // The flag is tested at low - 1, so low 5 tests position 4. When the flag is not
               // set, the method returns without sending anything.
               if(!GrandExchangeSearch.hasFlagAt(BitFields.getObjectSize(item, (short)255), low - 1)) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  return;
               }

               Packet packet;
               // high 0 selects the TYPE_9 packet: parentId, childIndex, itemId and low. Any other
               // high selects TYPE_100, which also appends high - 1, so packed 0x00020005 sends
               // low 5 and then 1.
               if(0 == high) {
                  if(guard != 1) {
                     throw new IllegalStateException();
                  }

                  // The field order and the write methods in each branch define the bytes sent, so
                  // they must keep this sequence. The buffer comes from
                  // PlayerNameComparator.obtainBuffer with the connection's cipher.
                  packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_9, client.connection.cipher, -1935736614);
                  PacketBuffer.writeId(packet.buffer, parentId, 2057448601);
                  packet.buffer.writeCoord(childIndex, 351481304);
                  packet.buffer.writeCoord(itemId, 333572031);
                  packet.buffer.writeIndex(low, (byte)-28);
                  client.connection.send(packet, (short)29633);
               } else {
                  packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_100, client.connection.cipher, -1674097892);
                  PacketBuffer.writeId(packet.buffer, parentId, 1865609084);
                  packet.buffer.writeCoord(childIndex, 220158297);
                  packet.buffer.writeCoord(itemId, -809909335);
                  packet.buffer.writeIndex(low, (byte)-72);
                  packet.buffer.writeIndex(high - 1, (byte)-120);
                  client.connection.send(packet, (short)25761);
               }
            }

         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.le(" + ')');
      }
   }

   /**
    * Static draw for a given set. It is skipped for shape 0, a zero size product or a null masks.
    * Otherwise it takes the slot from mapShapeIndex and rotateOrientation exactly as
    * drawMaskedSprite does and passes N to fillMasked.
    */
   public static void drawMaskedSpriteAlt(ShapeMaskSet set, int x, int y, int foreground, int background, int offsetX, int offsetY, int shape, int rotation) {
      if(set == null) {
         set.fillMaskSet3Alt();
      }

      if(shape != 0 && -1170743507 * set.size != 0 && set.masks != null) {
         int maskRotation = set.rotateOrientation(rotation, shape, (byte)77);
         int maskShape = set.mapShapeIndex(shape, 1999877734);
         Rasterizer.fillMasked(x, y, offsetX, offsetY, foreground, background, set.masks[maskShape - 1][maskRotation], -2034820323 * set.size, true);
      }
   }

   /**
    * Fills masks[6] with small corner triangles. A pixel is covered when col <= row - N/2, so the
    * first N/2 test rows stay empty and each later row covers one more pixel. With N = 4 the
    * rotations read ..../..../X.../XX.., XX../X.../..../...., ..XX/...X/..../.... and
    * ..../..../...X/..XX, giving the corners bottom-left, top-left, top-right and bottom-right. A
    * guard of 8 or more throws; callers pass negative bytes.
    */
   void fillMaskSet6(byte guard) {
      try {
         byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         int sparePos = 0;
         byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         int pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard >= 8) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard >= 8) {
                  throw new IllegalStateException();
               }

               // size * C / 2 evaluates left to right, so this is N / 2 with integer division.
               // With N = 5 the bound is row - 2, so row 2 already covers column 0.
               if(col <= row - this.size * -2034820323 / 2) {
                  if(guard >= 8) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[6][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard >= 8) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard >= 8) {
                  throw new IllegalStateException();
               }

               if(col <= row - this.size * -2034820323 / 2) {
                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[6][1] = mask1;
         byte[] mask2 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard >= 8) {
               throw new IllegalStateException();
            }

            for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
               if(col <= row - this.size * -2034820323 / 2) {
                  if(guard >= 8) {
                     throw new IllegalStateException();
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[6][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
               if(guard >= 8) {
                  throw new IllegalStateException();
               }

               if(col <= row - -2034820323 * this.size / 2) {
                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[6][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.ai(" + ')');
      }
   }

   /**
    * Fills masks[5] with straight halves that share the middle line: mask 0 covers columns up to
    * N/2, mask 1 rows up to N/2, mask 2 columns from N/2, and mask 3 rows from N/2. With N = 4 the
    * line is 2, so masks 0 and 1 cover three columns or rows while masks 2 and 3 cover two. With N
    * = 5 every side covers three. Each test reads one coordinate, so loop direction does not
    * matter here.
    */
   void fillMaskSet5Half(byte guard) {
      try {
         byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         int sparePos = 0;
         byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
         int pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               // Callers pass 45, 82 and 74. A guard of 32 or less throws here, and in the second
               // and third passes it returns early, leaving the remaining slots of set 5 unset.
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               if(col <= -2034820323 * this.size / 2) {
                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard <= 32) {
               return;
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               if(row <= this.size * -2034820323 / 2) {
                  if(guard <= 32) {
                     throw new IllegalStateException();
                  }

                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][1] = mask1;
         byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(col >= this.size * -2034820323 / 2) {
                  if(guard <= 32) {
                     return;
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               if(row >= -2034820323 * this.size / 2) {
                  if(guard <= 32) {
                     throw new IllegalStateException();
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.au(" + ')');
      }
   }

   /**
    * Fills masks[7] with near-full masks. A pixel is covered when col >= row - N/2, so each mask
    * leaves open only the corner triangle of the set-6 mask with the same rotation, and shares
    * that triangle's boundary pixels. With N = 4, mask 0 is XXXX/XXXX/XXXX/.XXX. A guard of
    * -1228644668 or above throws or returns; every table builder except initMaskTablesLazy passes
    * a smaller value.
    */
   void fillMaskSet7Half(int guard) {
      try {
         byte[] spare = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         int sparePos = 0;
         byte[] mask0 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         int pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            if(guard >= -1228644668) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard >= -1228644668) {
                  throw new IllegalStateException();
               }

               // row - N/2 is negative for the first N/2 rows, so those rows are fully covered.
               // With N = 4, row 2 needs col >= 0 (all columns) and row 3 needs col >= 1, leaving
               // only column 0 open.
               if(col >= row - -2034820323 * this.size / 2) {
                  if(guard >= -1228644668) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[7][0] = mask0;
         byte[] mask1 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
            if(guard >= -1228644668) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard >= -1228644668) {
                  return;
               }

               if(col >= row - this.size * -2034820323 / 2) {
                  if(guard >= -1228644668) {
                     throw new IllegalStateException();
                  }

                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[7][1] = mask1;
         byte[] mask2 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
            if(guard >= -1228644668) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard >= -1228644668) {
                  throw new IllegalStateException();
               }

               if(col >= row - this.size * -2034820323 / 2) {
                  if(guard >= -1228644668) {
                     return;
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[7][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard >= -1228644668) {
                  throw new IllegalStateException();
               }

               if(col >= row - -2034820323 * this.size / 2) {
                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[7][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.aa(" + ')');
      }
   }

   /**
    * Fills masks[1] of set with narrow wedges. The test is col <= row >> 1 for masks 0 and 2 and
    * col >= row << 1 for masks 1 and 3, and loop direction places each wedge along a different
    * edge. With N = 4 they read XX../XX../X.../X..., XXXX/..XX/..../...., ...X/...X/..XX/..XX and
    * ..../..../XX../XXXX. guard must be 255: other values throw, except in the last pass, where
    * they return.
    */
   public static void initMaskSet1Static(ShapeMaskSet set, short guard) {
      if(set == null) {
         set.fillMaskSet1(guard);
      }

      try {
         byte[] mask0 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
         int pos = 0;

         for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < -2034820323 * set.size; ++col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               // row >> 1 halves the row, so with N = 4 test rows 0 and 1 cover only column 0, and
               // rows 2 and 3 cover columns 0 and 1.
               if(col <= row >> 1) {
                  if(guard != 255) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[1][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
         pos = 0;

         for(int row = 0; row < set.size * -2034820323; ++row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < set.size * -2034820323; ++col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               if(pos >= 0 && pos < mask1.length) {
                  if(guard != 255) {
                     throw new IllegalStateException();
                  }

                  // With N = 4, test row 0 covers all columns, row 1 covers columns 2 and 3, and
                  // rows 2 and 3 would need col >= 4, so they stay empty.
                  if(col >= row << 1) {
                     mask1[pos] = -1;
                  }

                  ++pos;
               } else {
                  ++pos;
               }
            }
         }

         set.masks[1][1] = mask1;
         byte[] mask2 = new byte[set.size * -2034820323 * (set.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < set.size * -2034820323; ++row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               if(col <= row >> 1) {
                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[1][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
         pos = 0;

         for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = -2034820323 * set.size - 1; col >= 0; --col) {
               if(guard != 255) {
                  return;
               }

               if(col >= row << 1) {
                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[1][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.aq(" + ')');
      }
   }

   /**
    * Fills masks[4] of set with wide wedges, the complements of set 2. A pixel is covered when col
    * >= row >> 1 or col <= row << 1. Each mask covers whatever the set-2 mask of the same rotation
    * leaves open, plus their shared boundary pixels. With N = 4: XXX./XXX./XXXX/XXXX,
    * XXXX/XXXX/XXX./X..., XXXX/XXXX/.XXX/.XXX and ...X/.XXX/XXXX/XXXX. No guard is checked here.
    */
   public static void initMaskSet4Static(ShapeMaskSet set) {
      byte[] mask0 = new byte[-2034820323 * set.size * (set.size * -2034820323)];
      int pos = 0;

      for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
            // With N = 4, test row 3 needs col >= 1. Since col counts down, columns 3, 2 and 1
            // fill the first three bytes and only the last byte stays open.
            if(col >= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[4][0] = mask0;
      byte[] mask1 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
      pos = 0;

      for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * set.size; ++col) {
            if(col <= row << 1) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[4][1] = mask1;
      byte[] mask2 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
      pos = 0;

      for(int row = 0; row < set.size * -2034820323; ++row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            if(col >= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[4][2] = mask2;
      byte[] mask3 = new byte[set.size * -2034820323 * (set.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < set.size * -2034820323; ++row) {
         for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[4][3] = mask3;
   }

   /**
    * Static draw for a given set with the same skip conditions and slot choice as
    * drawMaskedSpriteAlt.
    */
   public static void drawMaskedSpriteStatic(ShapeMaskSet set, int x, int y, int foreground, int background, int offsetX, int offsetY, int shape, int rotation) {
      if(set == null) {
         set.toShapeKind(x);
      }

      if(shape != 0 && -1945166357 * set.size != 0 && set.masks != null) {
         int maskRotation = set.rotateOrientation(rotation, shape, (byte)80);
         int maskShape = set.mapShapeIndex(shape, 1999877734);
         Rasterizer.fillMasked(x, y, offsetX, offsetY, foreground, background, set.masks[maskShape - 1][maskRotation], set.size * -2034820323, true);
      }
   }

   /**
    * Rotation rule of rotateOrientation without the guard: shape 9 turns forward one step, shapes
    * 10 and 11 turn back one step, and the result is wrapped to 0..3.
    */
   int rotateSteps(int rotation, int shape) {
      if(shape == 9) {
         rotation = rotation + 1 & 3;
      }

      if(shape == 10) {
         rotation = 3 + rotation & 3;
      }

      if(11 == shape) {
         rotation = 3 + rotation & 3;
      }

      return rotation;
   }

   /**
    * Fills masks[0] of set with diagonal halves that include the diagonal. col <= row gives the
    * lower-left half and col >= row the upper-right half; counting row down turns these into
    * upper-left and lower-right. With N = 4, rotations 0 to 3 cover the lower-left, upper-left,
    * upper-right and lower-right corners, each with N(N+1)/2 = 10 of 16 pixels. Shapes 9 and 10
    * also draw from this set. A guard of 0 throws or returns; callers pass -43, 44 and -73.
    */
   public static void initDiagonalMaskSet0(ShapeMaskSet set, byte guard) {
      if(set == null) {
         set.fillMaskSet5(guard);
      }

      try {
         byte[] mask0 = new byte[set.size * -2034820323 * (set.size * -2034820323)];
         int pos = 0;

         for(int row = 0; row < -2034820323 * set.size; ++row) {
            if(guard == 0) {
               return;
            }

            for(int col = 0; col < -2034820323 * set.size; ++col) {
               // With N = 4, test row 0 covers only column 0 and row 3 covers all four, so the
               // covered run grows by one per row.
               if(col <= row) {
                  if(guard == 0) {
                     return;
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[0][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
         pos = 0;

         for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
            for(int col = 0; col < set.size * -2034820323; ++col) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               if(col <= row) {
                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[0][1] = mask1;
         byte[] mask2 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
         pos = 0;

         for(int row = 0; row < -2034820323 * set.size; ++row) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < set.size * -2034820323; ++col) {
               if(guard == 0) {
                  return;
               }

               // col >= row keeps the diagonal pixel as well, so masks 0 and 2 overlap exactly on
               // the N diagonal pixels.
               if(col >= row) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[0][2] = mask2;
         byte[] mask3 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
         pos = 0;

         for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < set.size * -2034820323; ++col) {
               if(guard == 0) {
                  return;
               }

               if(col >= row) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[0][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.ap(" + ')');
      }
   }

   /**
    * Same drawing path as drawMaskedSprite without the guard. For example, shape 11 with rotation
    * 1 draws masks[7][0]: 11 maps to set 8, and (3 + 1) & 3 = 0.
    */
   void drawMaskedTile(int x, int y, int foreground, int background, int offsetX, int offsetY, int shape, int rotation) {
      if(shape != 0 && -2034820323 * this.size != 0 && this.masks != null) {
         int maskRotation = this.rotateOrientation(rotation, shape, (byte)49);
         int maskShape = this.mapShapeIndex(shape, 1999877734);
         Rasterizer.fillMasked(x, y, offsetX, offsetY, foreground, background, this.masks[maskShape - 1][maskRotation], -2034820323 * this.size, true);
      }
   }

   /**
    * Writes masks[5] with the half-line tests of fillMaskSet5Half. Every array length, loop bound
    * and half line here is computed from its own multiple of size, and no guard is checked.
    */
   void fillMaskSet5Scaled() {
      byte[] spare = new byte[this.size * -2034820323 * (this.size * -709707258)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -1584799840 * this.size; ++col) {
            if(col <= -906967391 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * 1893539324; ++col) {
            if(row <= this.size * 22596980 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < -1723773348 * this.size; ++row) {
         for(int col = 0; col < -986450690 * this.size; ++col) {
            if(col >= this.size * -574679757 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(row >= 1299188770 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][3] = mask3;
   }

   /**
    * Applies rotateOrientation's rotation rule without a guard: +1 for shape 9, -1 for shapes 10
    * and 11, modulo 4.
    */
   int rotateQuarterTurns(int rotation, int shape) {
      if(shape == 9) {
         rotation = rotation + 1 & 3;
      }

      if(shape == 10) {
         rotation = 3 + rotation & 3;
      }

      if(11 == shape) {
         rotation = 3 + rotation & 3;
      }

      return rotation;
   }

   /**
    * Returns rotation unchanged for shapes other than 9, 10 and 11, so callers must keep it in
    * 0..3 themselves.
    */
   int rotateOrientationBy(int rotation, int shape) {
      if(shape == 9) {
         rotation = rotation + 1 & 3;
      }

      if(shape == 10) {
         rotation = 3 + rotation & 3;
      }

      if(11 == shape) {
         rotation = 3 + rotation & 3;
      }

      return rotation;
   }

   /**
    * Unguarded form of initDiagonalMaskSet0 that builds the same four diagonal halves into
    * set.masks[0].
    */
   public static void initMaskSet0Static(ShapeMaskSet set) {
      if(set == null) {
         set.fillMaskSet0();
      }

      byte[] mask0 = new byte[set.size * -2034820323 * (set.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * set.size; ++row) {
         for(int col = 0; col < -2034820323 * set.size; ++col) {
            if(col <= row) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[0][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
      pos = 0;

      for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            // Counting row down writes the full-length row first, so this mask has its covered
            // corner at the upper left.
            if(col <= row) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[0][1] = mask1;
      byte[] mask2 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * set.size; ++row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            if(col >= row) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[0][2] = mask2;
      byte[] mask3 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
      pos = 0;

      for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            // With row counting down and col up, the first mask row covers only the last column,
            // which puts the covered half at the lower right.
            if(col >= row) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[0][3] = mask3;
   }

   int turnOrientation(int rotation, int shape) {
      if(shape == 9) {
         rotation = rotation + 1 & 3;
      }

      if(shape == 10) {
         rotation = 3 + rotation & 3;
      }

      if(11 == shape) {
         rotation = 3 + rotation & 3;
      }

      return rotation;
   }

   /**
    * For a non-null set, builds the table once. An existing masks is kept (a guard of 7 then
    * throws); otherwise 8 sets of 4 rotation slots are allocated and sets 0 to 7 are filled in
    * order, with guard values that each fill accepts.
    */
   public static void initMaskTables(ShapeMaskSet set, byte guard) {
      if(set == null) {
         set.initMaskTablesLazy(guard);
      } else {
         try {
            if(set.masks != null) {
               if(guard == 7) {
                  throw new IllegalStateException();
               }

            } else {
               // The table must be assigned before the fills, because they all write into
               // masks[k][r]. If a fill throws partway, masks stays non-null with some null slots,
               // and later builder calls will not refill them.
               set.masks = new byte[8][4][];
               initDiagonalMaskSet0(set, (byte)-43);
               initMaskSet1Static(set, (short)255);
               set.fillMaskSet2(-644795760);
               initMaskSet3Static(set, 1102936113);
               set.fillMaskSet4((short)25663);
               set.fillMaskSet5Half((byte)45);
               set.fillMaskSet6((byte)-16);
               set.fillMaskSet7Half(-1758655881);
            }
         } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "lt.ac(" + ')');
         }
      }
   }

   /**
    * Writes masks[0] with the col <= row and col >= row tests of the diagonal set. Array lengths
    * and loop bounds each come from their own multiple of size, and no guard is checked.
    */
   void fillMaskSet0Scaled() {
      byte[] mask0 = new byte[this.size * 1566781500 * (this.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < this.size * -1455863342; ++row) {
         for(int col = 0; col < this.size * 1078001867; ++col) {
            if(col <= row) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][0] = mask0;
      byte[] mask1 = new byte[this.size * -2034820323 * (this.size * 1615441997)];
      pos = 0;

      for(int row = this.size * 660819123 - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -624164140; ++col) {
            if(col <= row) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][1] = mask1;
      byte[] mask2 = new byte[this.size * 2004684936 * (this.size * -1385932013)];
      pos = 0;

      for(int row = 0; row < this.size * 1369862376; ++row) {
         for(int col = 0; col < this.size * 729208099; ++col) {
            if(col >= row) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][2] = mask2;
      byte[] mask3 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = this.size * 394298552 - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * 1998998137; ++col) {
            if(col >= row) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][3] = mask3;
   }

   /**
    * Unguarded static form of fillMaskSet2, building the same four narrow wedges into
    * set.masks[2].
    */
   public static void initMaskSet2Static(ShapeMaskSet set) {
      byte[] mask0 = new byte[set.size * -2034820323 * (set.size * -2034820323)];
      int pos = 0;

      for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[2][0] = mask0;
      byte[] mask1 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
      pos = 0;

      for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            // With row counting down, the two test rows that have any coverage (rows 1 and 0 when
            // N = 4) are written last, so the wedge lies along the bottom edge.
            if(col >= row << 1) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[2][1] = mask1;
      byte[] mask2 = new byte[-2034820323 * set.size * (set.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < -2034820323 * set.size; ++row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            if(col <= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[2][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * set.size; ++row) {
         for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
            if(col >= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[2][3] = mask3;
   }

   /**
    * Guard-free slot rule: 9 and 10 give set 1, 11 gives set 8, and other shapes keep their own
    * number.
    */
   int toShapeSlot(int shape) {
      int index = 1;
      if(shape != 9) {
         if(10 != shape) {
            if(shape == 11) {
               index = 8;
            } else {
               index = shape;
            }
         }
      }

      return index;
   }

   /**
    * Same mapping as toShapeIndex; a caller subtracts one from the result to index masks.
    */
   int toShapeKind(int shape) {
      int index = 1;
      if(shape != 9) {
         if(10 != shape) {
            if(shape == 11) {
               index = 8;
            } else {
               index = shape;
            }
         }
      }

      return index;
   }

   /**
    * Same mapping as toShapeIndex. Shapes 1 to 8 come back unchanged, so the caller must keep
    * shape within 1..11 for a valid set.
    */
   int toShapeClass(int shape) {
      int index = 1;
      if(shape != 9) {
         if(10 != shape) {
            if(shape == 11) {
               index = 8;
            } else {
               index = shape;
            }
         }
      }

      return index;
   }

   /**
    * Unguarded form of fillMaskSet6, building the same four small corner triangles into masks[6].
    */
   void fillMaskSet6Scaled() {
      byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col <= row - this.size * -2034820323 / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row - this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][1] = mask1;
      byte[] mask2 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
            // Both loops count down here, so the triangle that row - N/2 produces at the bottom
            // left is flipped to the top right.
            if(col <= row - this.size * -2034820323 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
            if(col <= row - -2034820323 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][3] = mask3;
   }

   /**
    * Builds all 32 masks on first use and does nothing afterwards. Sets 0 to 7 are filled in that
    * order, with guard values that each fill accepts: 255 for set 1, above 1000 for set 4, above
    * 32 for set 5, below 8 for set 6, and below -1228644668 for set 7.
    */
   void ensureMaskTables() {
      if(this.masks != null) {
         return;
      }

      this.masks = new byte[8][4][];
      initDiagonalMaskSet0(this, (byte)44);
      initMaskSet1Static(this, (short)255);
      this.fillMaskSet2(2037598332);
      initMaskSet3Static(this, -1055522433);
      this.fillMaskSet4((short)4616);
      this.fillMaskSet5Half((byte)82);
      this.fillMaskSet6((byte)-76);
      this.fillMaskSet7Half(-1540353654);
   }

   /**
    * Writes masks[5] using the four half-line tests. Array lengths, loop bounds and the half line
    * are each computed from their own multiple of size, and no guard is checked.
    */
   void fillMaskSet5Alt() {
      byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * -1425689090 * (217890821 * this.size)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -1647573628 * this.size; ++col) {
            if(col <= 1782060551 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * 822800787; ++row) {
         for(int col = 0; col < this.size * 397169152; ++col) {
            if(row <= this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][1] = mask1;
      byte[] mask2 = new byte[this.size * -906581788 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < -645753787 * this.size; ++row) {
         for(int col = 0; col < 1659984341 * this.size; ++col) {
            if(col >= this.size * -2034820323 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * 430938001; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(row >= 58335390 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][3] = mask3;
   }

   /**
    * Unguarded instance form of the set-0 fill, giving the same diagonal halves as
    * initDiagonalMaskSet0.
    */
   void fillMaskSet0Alt() {
      byte[] mask0 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col <= row) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][2] = mask2;
      byte[] mask3 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][3] = mask3;
   }

   /**
    * Unguarded instance form of initMaskSet1Static, building the same narrow wedges into masks[1].
    */
   void fillMaskSet1Alt() {
      byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      int pos = 0;

      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[1][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            // pos counts from 0 to N*N - 1 across both loops, so each pixel takes the first
            // branch; the range test does not change which pixels are covered.
            if(pos >= 0 && pos < mask1.length) {
               if(col >= row << 1) {
                  mask1[pos] = -1;
               }

               ++pos;
            } else {
               ++pos;
            }
         }
      }

      this.masks[1][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[1][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
            if(col >= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[1][3] = mask3;
   }

   /**
    * Writes masks[2] with the narrow-wedge tests of fillMaskSet2. Array lengths and loop bounds
    * each come from their own multiple of size.
    */
   void fillMaskSet2Alt() {
      byte[] mask0 = new byte[-2034820323 * this.size * (this.size * 1790370608)];
      int pos = 0;

      for(int row = this.size * 606526993 - 1; row >= 0; --row) {
         for(int col = this.size * 1358922397 - 1; col >= 0; --col) {
            if(col <= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[2][0] = mask0;
      byte[] mask1 = new byte[this.size * -2034820323 * (1213880603 * this.size)];
      pos = 0;

      for(int row = -558725319 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -929560113; ++col) {
            if(col >= row << 1) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[2][1] = mask1;
      byte[] mask2 = new byte[604396668 * this.size * (this.size * 1696766780)];
      pos = 0;

      for(int row = 0; row < 170139729 * this.size; ++row) {
         for(int col = 0; col < this.size * 1152718458; ++col) {
            if(col <= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[2][2] = mask2;
      byte[] mask3 = new byte[-595257011 * this.size * (-1995424697 * this.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = -884179439 * this.size - 1; col >= 0; --col) {
            if(col >= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[2][3] = mask3;
   }

   /**
    * Behaves the same as ensureMaskTables: a no-op once masks exists; otherwise it allocates the
    * 8-by-4 table and fills sets 0 to 7 with accepted guard values.
    */
   void ensureMaskTablesNow() {
      if(this.masks != null) {
         return;
      }

      this.masks = new byte[8][4][];
      initDiagonalMaskSet0(this, (byte)-73);
      initMaskSet1Static(this, (short)255);
      this.fillMaskSet2(-1238331203);
      initMaskSet3Static(this, -1609104803);
      this.fillMaskSet4((short)22911);
      this.fillMaskSet5Half((byte)74);
      this.fillMaskSet6((byte)-119);
      this.fillMaskSet7Half(-1994863958);
   }

   /**
    * Unguarded instance form of the set-3 fill, building the same wide wedges as
    * initMaskSet3Static.
    */
   void fillMaskSet3Alt() {
      byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      int pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[3][0] = mask0;
      byte[] mask1 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            // With N = 4, test row 0 covers only column 0, row 1 covers columns 0 to 2, and rows 2
            // and 3 are full.
            if(col <= row << 1) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[3][1] = mask1;
      byte[] mask2 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col >= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[3][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[3][3] = mask3;
   }

   /**
    * For a non-null buffer, returns its source field.
    */
   public static ArchiveDecoder getSource(ColorSumBuffer buffer) {
      return null == buffer?buffer.getSourceAlt():buffer.source;
   }

   /**
    * For a non-null set, applies the rotation rule of rotateOrientation. For example, shape 9 with
    * rotation 3 returns 0, and shape 11 with rotation 0 returns 3.
    */
   public static int rotateOrientationOf(ShapeMaskSet set, int rotation, int shape) {
      if(set == null) {
         return set.toShapeClass(rotation);
      } else {
         if(shape == 9) {
            rotation = rotation + 1 & 3;
         }

         if(shape == 10) {
            rotation = 3 + rotation & 3;
         }

         if(11 == shape) {
            rotation = 3 + rotation & 3;
         }

         return rotation;
      }
   }

   /**
    * For a non-null set, applies the slot rule of mapShapeIndex: 9 and 10 give 1, 11 gives 8, and
    * other shapes give themselves.
    */
   public static int toShapeSlotOf(ShapeMaskSet set, int shape) {
      int index = 1;
      if(set == null) {
         index = set.toShapeIndex(shape);
      } else if(shape != 9) {
         if(10 != shape) {
            if(shape == 11) {
               index = 8;
            } else {
               index = shape;
            }
         }
      }

      return index;
   }

   /**
    * Instance form of initMaskSet4Static that builds the same four wide wedges into masks[4].
    * guard must be above 1000. Otherwise, with N > 0, the first pass returns before masks[4][0] is
    * set, and later passes throw or return.
    */
   void fillMaskSet4(short guard) {
      try {
         byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         int pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard <= 1000) {
               return;
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(col >= row >> 1) {
                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[4][0] = mask0;
         byte[] mask1 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
         pos = 0;

         for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
            if(guard <= 1000) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < -2034820323 * this.size; ++col) {
               // With row counting down, test row 3 (all columns, since 3 << 1 = 6) is written
               // first and row 0 (column 0 only) last.
               if(col <= row << 1) {
                  if(guard <= 1000) {
                     throw new IllegalStateException();
                  }

                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[4][1] = mask1;
         byte[] mask2 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard <= 1000) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard <= 1000) {
                  return;
               }

               // With N = 4, test rows 2 and 3 have bound 1, so column 0 stays open there and the
               // mask reads XXXX/XXXX/.XXX/.XXX.
               if(col >= row >> 1) {
                  if(guard <= 1000) {
                     throw new IllegalStateException();
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[4][2] = mask2;
         byte[] mask3 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard <= 1000) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard <= 1000) {
                  throw new IllegalStateException();
               }

               if(col <= row << 1) {
                  if(guard <= 1000) {
                     throw new IllegalStateException();
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[4][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.al(" + ')');
      }
   }

   /**
    * Unguarded form of fillMaskSet5Half, building the same four straight halves that share the N/2
    * line.
    */
   void fillMaskSet5Plain() {
      byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= -2034820323 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(row <= this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col >= this.size * -2034820323 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            // The >= here and the <= in mask 1 both include row N/2. With N = 4, row 2 is covered
            // in both mask 1 and mask 3.
            if(row >= -2034820323 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][3] = mask3;
   }

   /**
    * Builds the same four straight halves as fillMaskSet5Plain, with no guard.
    */
   void fillMaskSet5Copy() {
      byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= -2034820323 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(row <= this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            // With N = 4 the line is 2, so this mask covers columns 2 and 3 of each row, while
            // mask 0 covers columns 0 to 2.
            if(col >= this.size * -2034820323 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(row >= -2034820323 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[5][3] = mask3;
   }

   /**
    * Writes masks[4] with the wide-wedge tests col >= row >> 1 and col <= row << 1. Array lengths
    * and loop bounds each come from their own multiple of size.
    */
   void fillMaskSet4Scaled() {
      byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      int pos = 0;

      for(int row = this.size * 1152952914 - 1; row >= 0; --row) {
         for(int col = this.size * -553122997 - 1; col >= 0; --col) {
            if(col >= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[4][0] = mask0;
      byte[] mask1 = new byte[this.size * 1935370248 * (191297402 * this.size)];
      pos = 0;

      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row << 1) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[4][1] = mask1;
      byte[] mask2 = new byte[481964130 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[4][2] = mask2;
      byte[] mask3 = new byte[this.size * -1474861126 * (this.size * -2034820323)];
      pos = 0;

      for(int row = 0; row < this.size * 44429644; ++row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[4][3] = mask3;
   }

   /**
    * Writes masks[6] with the corner test col <= row - half. Each array length, loop bound and
    * half value here comes from its own multiple of size.
    */
   void fillMaskSet6Scaled2() {
      byte[] spare = new byte[this.size * 344024143 * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[-1938843308 * this.size * (this.size * -1314780260)];
      int pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = 0; col < this.size * -89334157; ++col) {
            if(col <= row - this.size * 1796125144 / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][0] = mask0;
      byte[] mask1 = new byte[822556644 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row - this.size * 920008998 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][1] = mask1;
      byte[] mask2 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      pos = 0;

      for(int row = this.size * -277955046 - 1; row >= 0; --row) {
         for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
            if(col <= row - this.size * 2096634993 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][2] = mask2;
      byte[] mask3 = new byte[-2130724894 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < -78746181 * this.size; ++row) {
         for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
            if(col <= row - -2034820323 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[6][3] = mask3;
   }

   /**
    * Writes masks[7] with the near-full test col >= row - half. Array lengths, loop bounds and
    * half values each come from their own multiple of size.
    */
   void fillMaskSet7() {
      byte[] spare = new byte[-2034820323 * this.size * (this.size * 1267173324)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * -2034820323 * (this.size * -1879384838)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row - -2034820323 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][0] = mask0;
      byte[] mask1 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      pos = 0;

      for(int row = -1971710640 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row - this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][1] = mask1;
      byte[] mask2 = new byte[1536032473 * this.size * (1903358366 * this.size)];
      pos = 0;

      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = this.size * 1421644960 - 1; col >= 0; --col) {
            if(col >= row - this.size * 1622350369 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (-317852767 * this.size)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col >= row - -547125841 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][3] = mask3;
   }

   /**
    * Writes masks[7] with the same near-full test as fillMaskSet7Half. Several array lengths and
    * loop bounds here use their own multiples of size, and no guard is checked.
    */
   void fillMaskSet7Alt() {
      byte[] spare = new byte[-2034820323 * this.size * (this.size * -2034820323)];
      int sparePos = 0;
      byte[] mask0 = new byte[this.size * 1247636467 * (this.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < 395639407 * this.size; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row - -2034820323 * this.size / 2) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][0] = mask0;
      byte[] mask1 = new byte[this.size * -2034820323 * (this.size * -779634649)];
      pos = 0;

      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * 155246537; ++col) {
            if(col >= row - this.size * -2034820323 / 2) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][1] = mask1;
      byte[] mask2 = new byte[1350242803 * this.size * (1503454269 * this.size)];
      pos = 0;

      for(int row = 808831774 * this.size - 1; row >= 0; --row) {
         for(int col = this.size * -2003955518 - 1; col >= 0; --col) {
            if(col >= row - this.size * -2034820323 / 2) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < this.size * -2034820323; ++row) {
         for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
            if(col >= row - -2034820323 * this.size / 2) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[7][3] = mask3;
   }

   /**
    * Fills masks[3] of set with wide wedges, the complements of set 1. A pixel is covered when col
    * >= row >> 1 or col <= row << 1, and each mask shares its boundary pixels with the set-1 mask
    * of the same rotation. With N = 4: .XXX/.XXX/XXXX/XXXX, X.../XXX./XXXX/XXXX,
    * XXXX/XXXX/XXX./XXX. and XXXX/XXXX/.XXX/...X. A guard of 2004424531 throws or returns; any
    * other value builds all four masks.
    */
   public static void initMaskSet3Static(ShapeMaskSet set, int guard) {
      if(set == null) {
         set.fillMaskSet3(guard);
      }

      try {
         byte[] mask0 = new byte[-2034820323 * set.size * (set.size * -2034820323)];
         int pos = 0;

         for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < set.size * -2034820323; ++col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               if(col >= row >> 1) {
                  if(guard == 2004424531) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[3][0] = mask0;
         byte[] mask1 = new byte[set.size * -2034820323 * (-2034820323 * set.size)];
         pos = 0;

         for(int row = 0; row < set.size * -2034820323; ++row) {
            if(guard == 2004424531) {
               return;
            }

            for(int col = 0; col < -2034820323 * set.size; ++col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               // Including equality keeps the boundary pixel that set 1 also covers. With N = 4 at
               // row 1, column 2 is covered in both masks[1][1] and masks[3][1].
               if(col <= row << 1) {
                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[3][1] = mask1;
         byte[] mask2 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
         pos = 0;

         for(int row = 0; row < -2034820323 * set.size; ++row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               if(col >= row >> 1) {
                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[3][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * set.size * (-2034820323 * set.size)];
         pos = 0;

         for(int row = set.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
               if(guard == 2004424531) {
                  return;
               }

               if(col <= row << 1) {
                  if(guard == 2004424531) {
                     return;
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         set.masks[3][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.as(" + ')');
      }
   }

   /**
    * Reads a value from EntryRegistry.entriesByKey. A null lookup result returns 0 (a guard of 0
    * throws instead); otherwise the entry's getValue result is returned.
    */
   static int lookupShapeValue(int key, byte guard) {
      try {
         // The cast expects a ChatLineEntry. Any other stored type raises ClassCastException, a
         // RuntimeException, which the catch rethrows through wrapWithContext.
         ChatLineEntry entry = (ChatLineEntry)EntryRegistry.entriesByKey.get(key);
         if(null == entry) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            return 0;
         }

         return entry.getValue((short)-8110);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.ap(" + ')');
      }
   }

   /**
    * Instance form of initMaskSet3Static that builds the same four wide wedges into masks[3], with
    * the same guard rule: 2004424531 throws or returns, and other values build all four masks.
    */
   void fillMaskSet3(int guard) {
      try {
         byte[] mask0 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         int pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               if(col >= row >> 1) {
                  if(guard == 2004424531) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[3][0] = mask0;
         byte[] mask1 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard == 2004424531) {
               return;
            }

            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               // With N = 4, row 2 gives a bound of 4, past the last column, so rows 2 and 3 are
               // fully covered.
               if(col <= row << 1) {
                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[3][1] = mask1;
         byte[] mask2 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard == 2004424531) {
                  throw new IllegalStateException();
               }

               if(col >= row >> 1) {
                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[3][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard == 2004424531) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard == 2004424531) {
                  return;
               }

               if(col <= row << 1) {
                  if(guard == 2004424531) {
                     return;
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[3][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.as(" + ')');
      }
   }

   /**
    * Writes masks[1] with the narrow-wedge tests of initMaskSet1Static. Several array lengths and
    * loop bounds here use their own multiples of size, and no guard is checked.
    */
   public static void initMaskSet1Alt(ShapeMaskSet set) {
      byte[] mask0 = new byte[set.size * -124420380 * (1356267495 * set.size)];
      int pos = 0;

      for(int row = -2034820323 * set.size - 1; row >= 0; --row) {
         for(int col = 0; col < -2034820323 * set.size; ++col) {
            if(col <= row >> 1) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[1][0] = mask0;
      byte[] mask1 = new byte[-1247772884 * set.size * (-2034820323 * set.size)];
      pos = 0;

      for(int row = 0; row < set.size * -2034820323; ++row) {
         for(int col = 0; col < set.size * -2034820323; ++col) {
            if(pos >= 0 && pos < mask1.length) {
               if(col >= row << 1) {
                  mask1[pos] = -1;
               }

               ++pos;
            } else {
               ++pos;
            }
         }
      }

      set.masks[1][1] = mask1;
      byte[] mask2 = new byte[set.size * -1866890555 * (set.size * -1043050009)];
      pos = 0;

      for(int row = 0; row < set.size * -2034820323; ++row) {
         for(int col = set.size * -2034820323 - 1; col >= 0; --col) {
            if(col <= row >> 1) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[1][2] = mask2;
      byte[] mask3 = new byte[-2034820323 * set.size * (-1573589611 * set.size)];
      pos = 0;

      for(int row = set.size * 391656122 - 1; row >= 0; --row) {
         for(int col = -1456595202 * set.size - 1; col >= 0; --col) {
            if(col >= row << 1) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      set.masks[1][3] = mask3;
   }

   /**
    * Instance form of initMaskSet1Static that builds the same four narrow wedges into masks[1].
    * guard must be 255; other values throw, or return in the last pass.
    */
   void fillMaskSet1(short guard) {
      try {
         byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
         int pos = 0;

         for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               // With row counting down from 3 when N = 4, the first two mask rows use bound 1
               // (columns 0 and 1) and the last two use bound 0.
               if(col <= row >> 1) {
                  if(guard != 255) {
                     throw new IllegalStateException();
                  }

                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[1][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               if(pos >= 0 && pos < mask1.length) {
                  if(guard != 255) {
                     throw new IllegalStateException();
                  }

                  if(col >= row << 1) {
                     mask1[pos] = -1;
                  }

                  ++pos;
               } else {
                  ++pos;
               }
            }
         }

         this.masks[1][1] = mask1;
         byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = this.size * -2034820323 - 1; col >= 0; --col) {
               if(guard != 255) {
                  throw new IllegalStateException();
               }

               if(col <= row >> 1) {
                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[1][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
         pos = 0;

         for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
            if(guard != 255) {
               throw new IllegalStateException();
            }

            for(int col = -2034820323 * this.size - 1; col >= 0; --col) {
               if(guard != 255) {
                  return;
               }

               if(col >= row << 1) {
                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[1][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.aq(" + ')');
      }
   }

   /**
    * When masks is null, allocates the 8-by-4 table before running its fill calls. When masks
    * already exists, nothing is rebuilt, and a guard of 7 throws.
    */
   void initMaskTablesLazy(byte guard) {
      try {
         if(this.masks != null) {
            if(guard == 7) {
               throw new IllegalStateException();
            }

         } else {
            this.masks = new byte[8][4][];
            initDiagonalMaskSet0(this, (byte)-43);
            initMaskSet1Static(this, (short)255);
            this.fillMaskSet7Half(-644795760);
            initMaskSet3Static(this, 1102936113);
            this.fillMaskSet1((short)25663);
            this.fillMaskSet5Half((byte)45);
            this.fillMaskSet5Half((byte)-16);
            this.fillMaskSet2(-1758655881);
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.ac(" + ')');
      }
   }

   /**
    * Static draw for a given set with the same skip conditions, slot choice and length N as
    * drawMaskedTile.
    */
   public static void drawMaskedSpriteAt(ShapeMaskSet set, int x, int y, int foreground, int background, int offsetX, int offsetY, int shape, int rotation) {
      if(set == null) {
         set.mapShapeIndex(x, x);
      }

      if(shape != 0 && -2034820323 * set.size != 0 && set.masks != null) {
         int maskRotation = set.rotateOrientation(rotation, shape, (byte)76);
         int maskShape = set.mapShapeIndex(shape, 1999877734);
         Rasterizer.fillMasked(x, y, offsetX, offsetY, foreground, background, set.masks[maskShape - 1][maskRotation], -2034820323 * set.size, true);
      }
   }

   /**
    * Unguarded instance form of the set-0 fill, giving the same four diagonal halves as
    * initDiagonalMaskSet0.
    */
   void fillMaskSet0() {
      byte[] mask0 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
      int pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < -2034820323 * this.size; ++col) {
            if(col <= row) {
               mask0[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][0] = mask0;
      byte[] mask1 = new byte[-2034820323 * this.size * (-2034820323 * this.size)];
      pos = 0;

      // Counting row down writes the full row first, which turns the lower-left half into the
      // upper-left one. With N = 4, the first mask row has all four pixels and the last has one.
      for(int row = -2034820323 * this.size - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col <= row) {
               mask1[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][1] = mask1;
      byte[] mask2 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      pos = 0;

      for(int row = 0; row < -2034820323 * this.size; ++row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row) {
               mask2[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][2] = mask2;
      byte[] mask3 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
      pos = 0;

      for(int row = this.size * -2034820323 - 1; row >= 0; --row) {
         for(int col = 0; col < this.size * -2034820323; ++col) {
            if(col >= row) {
               mask3[pos] = -1;
            }

            ++pos;
         }
      }

      this.masks[0][3] = mask3;
   }

   /**
    * Guarded instance form of the straight-half fill, identical to fillMaskSet5Half. A guard of 32
    * or less throws in the first pass, and returns or throws in the later ones.
    */
   void fillMaskSet5(byte guard) {
      try {
         byte[] spare = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         int sparePos = 0;
         byte[] mask0 = new byte[this.size * -2034820323 * (-2034820323 * this.size)];
         int pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               if(col <= -2034820323 * this.size / 2) {
                  mask0[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][0] = mask0;
         byte[] mask1 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            if(guard <= 32) {
               return;
            }

            for(int col = 0; col < this.size * -2034820323; ++col) {
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               // With N = 4 the test includes row 2, so mask 1 covers three of the four rows,
               // while mask 3 (row >= 2) covers two.
               if(row <= this.size * -2034820323 / 2) {
                  if(guard <= 32) {
                     throw new IllegalStateException();
                  }

                  mask1[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][1] = mask1;
         byte[] mask2 = new byte[this.size * -2034820323 * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < -2034820323 * this.size; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(col >= this.size * -2034820323 / 2) {
                  if(guard <= 32) {
                     return;
                  }

                  mask2[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][2] = mask2;
         byte[] mask3 = new byte[-2034820323 * this.size * (this.size * -2034820323)];
         pos = 0;

         for(int row = 0; row < this.size * -2034820323; ++row) {
            for(int col = 0; col < -2034820323 * this.size; ++col) {
               if(guard <= 32) {
                  throw new IllegalStateException();
               }

               if(row >= -2034820323 * this.size / 2) {
                  if(guard <= 32) {
                     throw new IllegalStateException();
                  }

                  mask3[pos] = -1;
               }

               ++pos;
            }
         }

         this.masks[5][3] = mask3;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "lt.au(" + ')');
      }
   }
}
