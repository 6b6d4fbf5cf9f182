/*
 * Loads identity-kit definitions by id from group 3 of a definition archive and keeps them in a
 * 64-entry LRU cache. Each definition is filled by decoding a byte opcode stream that ends at a
 * zero opcode, giving a list of model ids, a flag, recolor and retexture pairs and five slot model
 * ids. The readiness checks ask the model archive whether the referenced models are loaded, and
 * the builders merge those models into a ModelData and then apply the recolor and retexture pairs.
 * init must supply both archives before lookups or model building: lookups return null while the
 * definition archive is null, and the clear methods null both archives again. The class also holds
 * static helpers that set other classes' archive fields, pass a typed array's full range to a
 * per-type helper, and pack a Coord.
 */
import java.util.ArrayList;

public class IdentityKitDefinition extends DefinitionBase {

   /**
    * Matches the zero opcode that every decode loop here treats as the end of the stream.
    */
   public static final int TERMINATOR = 0;
   /**
    * Paired index by index with recolorTo; opcode 40 allocates both with the same length, and the
    * builders walk recolorFrom.length to read both.
    */
   short[] recolorFrom;
   static final int VAR_SHIFT = 7;
   /**
    * Set in init from the file count of archive group 3 multiplied by a constant; the clear
    * methods set it back to 0.
    */
   public static int count;
   static Archive definitionArchive;
   static Archive modelArchive;
   static String unusedLabel;
   /**
    * Filled by opcode 2. It stays null when that opcode is absent, in which case getBodyModel and
    * buildModelSimple return null and isBodyReady returns true. A zero count gives an empty,
    * non-null array.
    */
   int[] modelIds;
   static final int TYPE_VAR = 1;
   short[] recolorTo;
   short[] retextureFrom;
   short[] retextureTo;
   /**
    * Stores the decoded byte multiplied by a constant; fits and matchesVarSlot multiply it by
    * another constant before comparing.
    */
   int varIndex;
   public boolean nonSelectable;
   /**
    * Keyed by definition id and shared by all three lookup methods; a definition is cached even
    * when its archive data was missing.
    */
   public static LruCache definitionCache = new LruCache(64);
   /**
    * Five slots where -1 means empty. Slot opcodes 60 and above write slot opcode - 60, and the
    * head builders and readiness checks skip every -1 entry.
    */
   int[] modelIdSlots = new int[]{-1, -1, -1, -1, -1};
   static final int SLOT_LIMIT = 4;

   // Reads opcodes until the terminating zero.
   void decodeFields(PacketBuffer buffer, int check) {
      // Each pass reads one unsigned opcode byte and hands any non-zero opcode to decodeOpcode
      // with check 0, so decoding stops only at the zero terminator.
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte((byte) -50);
            if (opcode == 0) {
               // Callers in this class pass -220793777, 610120277 or -1127262400, all below this
               // threshold, so the terminator only ends the loop.
               if (check >= 939870319) {
               	throw new IllegalStateException();
               }
               break;
            }

			decodeOpcode(this, buffer, opcode, (byte) 0);
         }
      } catch (RuntimeException e) {
         // Any RuntimeException from reading the buffer or decoding an opcode is rethrown wrapped
         // with a context tag.
         throw ErrorWrapper.wrapWithContext(e, "hs.ac(" + ')');
      }
   }

   /**
    * Must run before getDefinition and its variants, which return null while definitionArchive is
    * null, and before any model is built, since the builders load from modelArchive.
    */
   public static void init(Archive definitions, Archive models) {
      IdentityKitDefinition.definitionArchive = definitions;
      IdentityKitDefinition.modelArchive = models;
      count = IdentityKitDefinition.definitionArchive.getFileCount(3, 1774572236) * -1469097429;
   }

   /**
    * Compares the scaled varIndex against value + 7 when type is 1 and against value otherwise;
    * for example, a scaled index of 10 matches value 3 for type 1 and value 10 for any other type.
    * A check of 580506152 or more throws.
    */
   public boolean fits(int value, int type, int check) {
      try {
         if (1 == type) {
            if (check >= 580506152) {
            	throw new IllegalStateException();
            } else {
               return -2104474877 * varIndex == value + 7;
            }
         } else {
            boolean matches;
            if (varIndex * -2104474877 == value) {
               if (check >= 580506152) {
            		throw new IllegalStateException();
               } else {
            		matches = true;
               }
            } else {
            	matches = false;
            }
            return matches;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.aq(" + ')');
      }
   }

   /**
    * Instance decoder for opcodes 1, 2, 3, 40 and 41 with the same payload layout as decodeOpcode:
    * one count byte, then unsigned shorts. Its varIndex scaling constant differs from the one
    * decodeOpcode uses.
    */
   void readOpcode(PacketBuffer buffer, int opcode) {
      if (opcode == 1) {
         this.varIndex = buffer.readUnsignedByte((byte) -77) * 1185912348;
      } else if (opcode == 2) {
         int count = buffer.readUnsignedByte((byte) 3);
         this.modelIds = new int[count];

         for (int index = 0; index < count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(-36980341);
         }
      } else if (opcode == 3) {
         this.nonSelectable = true;
      } else if (40 == opcode) {
         int count = buffer.readUnsignedByte((byte) -61);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for (int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(335029997);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(490794416);
         }
      } else if (opcode == 41) {
         int count = buffer.readUnsignedByte((byte) -66);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for (int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort(1865059850);
            this.retextureTo[index] = (short)buffer.readUnsignedShort(-2017421607);
         }
      } else if (opcode >= 269562682 && opcode < 291667677) {
         this.modelIdSlots[opcode - 1525066889] = buffer.readUnsignedShort(-1034685475);
      }

   }

   /**
    * Reads opcodes from the buffer into the given definition until the zero terminator, with no
    * check argument and no exception wrapping.
    */
   public static void decodeInto(IdentityKitDefinition definition, PacketBuffer buffer) {
      if (definition == null) {
         definition.decodeRest(buffer);
      } else {
         while(true) {
            int opcode = buffer.readUnsignedByte((byte) -12);
            if (opcode == 0) {
               return;
            }

            decodeOpcode(definition, buffer, opcode, (byte) 0);
         }
      }
   }

   /**
    * Does not stop at the first miss, so tryLoadFile is called for every filled slot. Returns true
    * when every filled slot is loaded or all five are -1. A check of 0 throws.
    */
   public boolean isHeadReady(byte check) {
      try {
         boolean ready = true;

         for(int slot = 0; slot < 5; ++slot) {
        	 if (check == 0) {
        		 throw new IllegalStateException();
        	 } else {
        		 if (-1 != this.modelIdSlots[slot]) {
        			 if (check == 0) {
        				 throw new IllegalStateException();
        			 } else if (!modelArchive.tryLoadFile(this.modelIdSlots[slot], 0, -3204311)) {
        				 ready = false;
        			 }
				}
			}
         }

         return ready;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.al(" + ')');
      }
   }

   /**
    * Static decoder that writes into the given definition. Opcodes 1, 2, 3 and 40 use the same
    * payload layout as decodeOpcode.
    */
   public static void decodeOpcodeInto(IdentityKitDefinition definition, PacketBuffer buffer, int opcode) {
	   if (definition == null) {
		   definition.buildModel();
	   } else if (opcode == 1) {
         definition.varIndex = buffer.readUnsignedByte((byte) -17) * -1722876304;
      } else if (opcode == 2) {
         int count = buffer.readUnsignedByte((byte) -117);
         definition.modelIds = new int[count];

         for (int index = 0; index < count; ++index) {
        	 definition.modelIds[index] = buffer.readUnsignedShort(489286007);
         }
      } else if (opcode == 3) {
    	  definition.nonSelectable = true;
      } else if (40 == opcode) {
         int count = buffer.readUnsignedByte((byte) -113);
         definition.recolorFrom = new short[count];
         definition.recolorTo = new short[count];

         for (int index = 0; index < count; ++index) {
        	 definition.recolorFrom[index] = (short)buffer.readUnsignedShort(885750707);
        	 definition.recolorTo[index] = (short)buffer.readUnsignedShort(-862456902);
         }
      } else if (opcode == 1437673672) {
         int count = buffer.readUnsignedByte((byte) -60);
         definition.retextureFrom = new short[count];
         definition.retextureTo = new short[count];

         for (int index = 0; index < count; ++index) {
        	 definition.retextureFrom[index] = (short)buffer.readUnsignedShort(866000161);
        	 definition.retextureTo[index] = (short)buffer.readUnsignedShort(-1180960132);
         }
      } else if (opcode >= 156335025 && opcode < 206916509) {
    	  definition.modelIdSlots[opcode - -1480013084] = buffer.readUnsignedShort(14755284);
      }

   }

   /**
    * Packs the non-empty slots in slot order into the front of parts. For example, slots {-1, 12,
    * -1, 40, -1} give parts[0] = model 12, parts[1] = model 40 and count 2, and only those two
    * entries are merged.
    */
   public ModelData buildModel() {
      ModelData[] parts = new ModelData[5];
      int count = 0;

      for(int slot = 0; slot < 5; ++slot) {
         if(-1 != this.modelIdSlots[slot]) {
            parts[count++] = ModelData.getModel(modelArchive, this.modelIdSlots[slot], 0);
         }
      }

      ModelData model = new ModelData(parts, count);
      int index;
      // All recolor pairs are applied in order before any retexture pair; with no pairs decoded,
      // the merged model is returned unchanged.
      if(null != this.recolorFrom) {
         for(index = 0; index < this.recolorFrom.length; ++index) {
            EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
         }
      }

      if(this.retextureFrom != null) {
         for(index = 0; index < this.retextureFrom.length; ++index) {
            model.retexture(this.retextureFrom[index], this.retextureTo[index]);
         }
      }

      return model;
   }

   /**
    * Builds from modelIds rather than the slots. A single id returns that loaded ModelData
    * directly instead of merging it; otherwise all parts are merged. Any check other than
    * -786824558 throws.
    */
   public ModelData getBodyModel(int check) {
      try {
         if (null == this.modelIds) {
        	 if (check != -786824558) {
				throw new IllegalStateException();
			} else {
				return null;
			}
		}

         ModelData[] parts = new ModelData[this.modelIds.length];

         int index;
         for (index = 0; index < this.modelIds.length; ++index) {
            parts[index] = ModelData.getModel(modelArchive, this.modelIds[index], 0);
         }

         ModelData model;
         if (1 == parts.length) {
            if (check != -786824558) {
				throw new IllegalStateException();
			} else {
				model = parts[0];
			}
		} else {
            model = new ModelData(parts, parts.length);
         }

         if (this.recolorFrom != null) {
				if (check != -786824558) {
			throw new IllegalStateException();
		} else {
            for(index = 0; index < this.recolorFrom.length; ++index) {
               EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
            }
         }
		 }

         if (this.retextureFrom != null) {
				if (check != -786824558) {
			throw new IllegalStateException();
		} else {
			for (index = 0; index < this.retextureFrom.length; ++index) {
               model.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }
		 }

         return model;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.as(" + ')');
      }
   }

   /**
    * Same slot packing and recolor-then-retexture order as buildModel, but the check must be
    * negative or an IllegalStateException is thrown before any slot is read.
    */
   public ModelData getHeadModel(byte check) {
      try {
         ModelData[] parts = new ModelData[5];
         int count = 0;
 
         for (int slot = 0; slot < 5; ++slot) {
            if (check >= 0) {
            	throw new IllegalStateException();
            } else {
            	if (-1 != this.modelIdSlots[slot]) {
            		if (check >= 0) {
            			throw new IllegalStateException();
            		} else {
            			parts[count++] = ModelData.getModel(modelArchive, this.modelIdSlots[slot], 0);
            		}
         	 }
         	}
         }
 
         ModelData model = new ModelData(parts, count);
         int index;
         if (null != this.recolorFrom) {
            if (check >= 0) {
				throw new IllegalStateException();
			} else {
				for (index = 0; index < this.recolorFrom.length; ++index) {
					if (check >= 0) {
						throw new IllegalStateException();
					} else {
						EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
					}
				}
			}
		 }
 
         if (this.retextureFrom != null) {
            if (check >= 0) {
				throw new IllegalStateException();
			} else {
				for (index = 0; index < this.retextureFrom.length; ++index) {
					if (check >= 0) {
						throw new IllegalStateException();
					} else {
            			model.retexture(this.retextureFrom[index], this.retextureTo[index]);
					}
				}
			}
		 }
 
         return model;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.au(" + ')');
      }
   }

   /**
    * Looks in the cache first. A null definitionArchive returns null without caching anything.
    * Otherwise the definition is decoded from group 3 and cached; a file that takeFile cannot
    * supply yields a default definition (no model ids, all slots -1), which is still cached, so
    * later lookups get the cache hit.
    */
   public static IdentityKitDefinition getDefinition(int id) {
      IdentityKitDefinition definition = (IdentityKitDefinition) definitionCache.get(id);
      if (null != definition) {
         return definition;
      } else if (null == definitionArchive) {
         return null;
      } else {
         byte[] data = Archive.takeFile(definitionArchive, 3, id, (byte)0);
         definition = new IdentityKitDefinition();
         if (data != null) {
            definition.decodeFields(new PacketBuffer(data), -220793777);
         }
         definitionCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same lookup, decode and cache path as getDefinition; only the check passed to decodeFields
    * differs, and it is also below the throwing threshold.
    */
   public static IdentityKitDefinition getDefinitionOrLoad(int id) {
      IdentityKitDefinition definition = (IdentityKitDefinition) definitionCache.get(id);
      if (null != definition) {
         return definition;
      } else if (null == definitionArchive) {
         return null;
      } else {
         byte[] data = Archive.takeFile(definitionArchive, 3, id, (byte)0);
         definition = new IdentityKitDefinition();
         if (data != null) {
            definition.decodeFields(new PacketBuffer(data), 610120277);
         }

         definitionCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same comparison as fits without the check argument: value + 7 for type 1 and value as is for
    * every other type.
    */
   public boolean matchesVarSlot(int value, int type) {
      return 1 == type ? -2104474877 * this.varIndex == value + 7 : this.varIndex * -2104474877 == value;
   }

   /**
    * Only the archives and count are reset; definitionCache keeps its entries, so cached
    * definitions remain reachable afterwards.
    */
   public static void clearStatics() {
	   IdentityKitDefinition.definitionArchive = null;
	   IdentityKitDefinition.modelArchive = null;
     
	   IdentityKitDefinition.count = 0;
   }

   /**
    * Performs the same three resets as clearStatics and also leaves definitionCache untouched.
    */
   public static void resetStatics() {
	   IdentityKitDefinition.definitionArchive = null;
	   IdentityKitDefinition.modelArchive = null;
     
	   IdentityKitDefinition.count = 0;
   }

   /**
    * Same slot packing, merge, recolor and retexture steps as buildModel.
    */
   public ModelData buildModelCopy() {
      ModelData[] parts = new ModelData[5];
      int count = 0;

      for(int slot = 0; slot < 5; ++slot) {
         if(-1 != this.modelIdSlots[slot]) {
            parts[count++] = ModelData.getModel(modelArchive, this.modelIdSlots[slot], 0);
         }
      }

      ModelData model = new ModelData(parts, count);
      int index;
      if(null != this.recolorFrom) {
         for(index = 0; index < this.recolorFrom.length; ++index) {
            EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
         }
      }

      if(this.retextureFrom != null) {
         for(index = 0; index < this.retextureFrom.length; ++index) {
            model.retexture(this.retextureFrom[index], this.retextureTo[index]);
         }
      }

      return model;
   }

   /**
    * Same terminator loop as decodeFields, without the check argument or exception wrapping;
    * decodeTail and decodeLast below are identical.
    */
   void decodeRest(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte) -92);
         if(opcode == 0) {
            return;
         }

         decodeOpcode(this, buffer, opcode, (byte) 0);
      }
   }

   void decodeTail(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte) -46);
         if(opcode == 0) {
            return;
         }

         decodeOpcode(this, buffer, opcode, (byte) 0);
      }
   }

   void decodeLast(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte) -28);
         if(opcode == 0) {
            return;
         }

         decodeOpcode(this, buffer, opcode, (byte) 0);
      }
   }

   /**
    * Assigns the four arguments to static fields of SpriteCache, TimerOption and PacketHandler.
    * Returns true whenever no exception occurs, and the check argument is not read.
    */
   public static boolean setArchives(Archive handler, Archive primary, Archive source, ArrayList pending, int check) {
      try {
         SpriteCache.primaryCache = handler;
         TimerOption.primaryCache = primary;
         PacketHandler.sourceArchive = source;
         SpriteCache.pendingSource = pending;
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.af(" + ')');
      }
   }

   /**
    * Opcodes 1, 2 and 3 are read exactly as in decodeOpcode, including the same varIndex scaling
    * constant.
    */
   void readOpcodeLegacy(PacketBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.varIndex = buffer.readUnsignedByte((byte) -29) * -695418965;
      } else if(opcode == 2) {
         int count = buffer.readUnsignedByte((byte) -84);
         this.modelIds = new int[count];

         for(int index = 0; index < count; ++index) {
            this.modelIds[index] = buffer.readUnsignedShort(1816638683);
         }
      } else if(opcode == 3) {
         this.nonSelectable = true;
      } else if(-480420116 == opcode) {
         int count = buffer.readUnsignedByte((byte) -52);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort(805677985);
            this.recolorTo[index] = (short)buffer.readUnsignedShort(-1875919828);
         }
      } else if(opcode == -1899468738) {
         int count = buffer.readUnsignedByte((byte) -2);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort(1110114040);
            this.retextureTo[index] = (short)buffer.readUnsignedShort(171451051);
         }
      } else if(opcode >= -1524632238 && opcode < -501452425) {
         this.modelIdSlots[opcode - 60] = buffer.readUnsignedShort(242487092);
      }

   }

   // Decodes a single opcode: 1 var index, 2 model ids, 3 flag, 40 recolors, 41 retextures, 60-69 slot models.
   public static void decodeOpcode(IdentityKitDefinition definition, PacketBuffer buffer, int opcode, byte check) {
	   // Every decode loop in this class passes a non-null definition and check 0, so each branch
	   // below takes its reading path.
	   if (definition == null) {
		   definition.decodeOpcodeData(buffer, opcode, check);
	   } 
	   
	   try {
         if (opcode == 1) {
			if (check != 0) {
				throw new IllegalStateException();
			} else {
				// The unsigned byte is stored multiplied by a constant, and the comparisons in
				// fits and matchesVarSlot rely on that scaling.
				definition.varIndex = buffer.readUnsignedByte((byte) -12) * -695418965;
			}
		 } else if (opcode == 2) {
			if (check != 0) {
				throw new IllegalStateException();
			} else {
				// One count byte followed by that many unsigned shorts; a count of 0 leaves an
				// empty array rather than null.
				int count = buffer.readUnsignedByte((byte) -15);
				definition.modelIds = new int[count];

				for (int index = 0; index < count; ++index) {
					if (check != 0) {
						return;
					} else {
						definition.modelIds[index] = buffer.readUnsignedShort(713461997);
					}
				}
			}
		 } else if (opcode == 3) {
			if (check != 0) {
				return;
			} else {
				definition.nonSelectable = true;
			}
		 } else if (40 == opcode) {
			if (check != 0) {
				throw new IllegalStateException();
			} else {
				// The pairs are interleaved as from then to, so the stream for count 2 reads
				// from0, to0, from1, to1.
				int count = buffer.readUnsignedByte((byte) -53);
				definition.recolorFrom = new short[count];
				definition.recolorTo = new short[count];

				for (int index = 0; index < count; ++index) {
					definition.recolorFrom[index] = (short) buffer.readUnsignedShort(645261797);
					definition.recolorTo[index] = (short) buffer.readUnsignedShort(803608096);
				}
			}
		 } else if (opcode == 41) {
			if (check != 0) {
				throw new IllegalStateException();
			} else {
				// Same interleaved layout as opcode 40, filling the retexture arrays instead.
				int count = buffer.readUnsignedByte((byte) -52);
				definition.retextureFrom = new short[count];
				definition.retextureTo = new short[count];

				for (int index = 0; index < count; ++index) {
					if (check != 0) {
						return;
					} else {
						definition.retextureFrom[index] = (short) buffer.readUnsignedShort(-1145998590);
						definition.retextureTo[index] = (short) buffer.readUnsignedShort(-2107961505);
					}
				}
			}
		 } else if (opcode >= 60) {
			if (check != 0) {
				throw new IllegalStateException();
			} else {
				// Opcodes of 70 and above, and any opcode not listed here, read nothing from the
				// buffer.
				if (opcode < 70) {
					if (check != 0) {
						return;
					} else {
						definition.modelIdSlots[opcode - 60] = buffer.readUnsignedShort(-365759135);
					}
				}
			}
		 }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.ap(" + ')');
      }
   }

   /**
    * A definition with no modelIds needs nothing loaded and returns true. Otherwise every id is
    * requested from modelArchive without an early exit, and the result is true only if all of them
    * are loaded. A check of 1 throws.
    */
   public static boolean isBodyReady(IdentityKitDefinition definition, byte check) {
	   if (definition == null) {
		   definition.allVarsMatchLegacy(check);
	   } 
	   
	   try {
         if (definition.modelIds == null) {
        	 return true;
         } else {
        	 boolean ready = true;

        	 for (int index = 0; index < definition.modelIds.length; ++index) {
            if (check == 1) {
  			throw new IllegalStateException();
            } else {
               if (!modelArchive.tryLoadFile(definition.modelIds[index], 0, 1480235326)) {
            	  if (check == 1) {
            		  throw new IllegalStateException();
                  } else {
                     ready = false;
                  }
               }
            }
         }

         return ready;
        }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.ao(" + ')');
      }
   }

   /**
    * Same lookup, decode and cache path as getDefinition.
    */
   public static IdentityKitDefinition getDefinitionByIndex(int id) {
      IdentityKitDefinition definition = (IdentityKitDefinition) definitionCache.get(id);
      if (null != definition) {
         return definition;
      } else if (null == definitionArchive) {
         return null;
      } else {
         byte[] data = Archive.takeFile(definitionArchive, 3, id, (byte)0);
         definition = new IdentityKitDefinition();
         if (data != null) {
            definition.decodeFields(new PacketBuffer(data), -1127262400);
         }

         definitionCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same slot packing, merge, recolor and retexture steps as buildModel.
    */
   public ModelData buildModelAlt() {
      ModelData[] parts = new ModelData[5];
      int count = 0;

      for(int slot = 0; slot < 5; ++slot) {
         if(-1 != this.modelIdSlots[slot]) {
            parts[count++] = ModelData.getModel(modelArchive, this.modelIdSlots[slot], 0);
         }
      }

      ModelData model = new ModelData(parts, count);
      int index;
      if(null != this.recolorFrom) {
         for(index = 0; index < this.recolorFrom.length; ++index) {
            EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
         }
      }

      if(this.retextureFrom != null) {
         for(index = 0; index < this.retextureFrom.length; ++index) {
            model.retexture(this.retextureFrom[index], this.retextureTo[index]);
         }
      }

      return model;
   }

   /**
    * Same logic as getBodyModel without the check argument: null without modelIds, the single part
    * returned as is when there is one id, and otherwise a merge of all parts.
    */
   public ModelData buildModelSimple() {
      if(null == this.modelIds) {
         return null;
      } else {
         ModelData[] parts = new ModelData[this.modelIds.length];

         int index;
         for(index = 0; index < this.modelIds.length; ++index) {
            parts[index] = ModelData.getModel(modelArchive, this.modelIds[index], 0);
         }

         ModelData model;
         if(1 == parts.length) {
            model = parts[0];
         } else {
            model = new ModelData(parts, parts.length);
         }

         if(this.recolorFrom != null) {
            for(index = 0; index < this.recolorFrom.length; ++index) {
               EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(this.retextureFrom != null) {
            for(index = 0; index < this.retextureFrom.length; ++index) {
               model.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }

         return model;
      }
   }

   /**
    * Returns -1 when Coord.isValidCoord rejects the coord. Otherwise plane, x and y, each
    * multiplied by its own constant, are passed to Coord.packAll.
    */
   public static int lookupIndex(Coord coord) {
      if (coord == null) {
         coord.packedChunk();
      }

      if (!Coord.isValidCoord(coord, 1768693335)) {
         return -1;
      } else {
         return Coord.packAll(coord.plane * -1110557383, 1526442279 * coord.x, 1470369101 * coord.y, -2012142743);
      }
   }

   /**
    * The && short-circuit skips tryLoadFile for empty slots. The loop still visits all five slots
    * after a miss, and true is returned when every filled slot is loaded.
    */
   public boolean hasAllModels() {
      boolean ready = true;

      for(int slot = 0; slot < 5; ++slot) {
         if(-1 != this.modelIdSlots[slot] && !modelArchive.tryLoadFile(this.modelIdSlots[slot], 0, 2027029157)) {
            ready = false;
         }
      }

      return ready;
   }

   public static void clearState() {
	   IdentityKitDefinition.definitionArchive = null;
	   IdentityKitDefinition.modelArchive = null;
     
	   IdentityKitDefinition.count = 0;
   }

   public ModelData buildModelFinal() {
      ModelData[] parts = new ModelData[5];
      int count = 0;

      for(int slot = 0; slot < 5; ++slot) {
         if(-1 != this.modelIdSlots[slot]) {
            parts[count++] = ModelData.getModel(modelArchive, this.modelIdSlots[slot], 0);
         }
      }

      ModelData model = new ModelData(parts, count);
      int index;
      if(null != this.recolorFrom) {
         for(index = 0; index < this.recolorFrom.length; ++index) {
            EntryNameComparator.replaceShort(model, this.recolorFrom[index], this.recolorTo[index]);
         }
      }

      if(this.retextureFrom != null) {
         for(index = 0; index < this.retextureFrom.length; ++index) {
            model.retexture(this.retextureFrom[index], this.retextureTo[index]);
         }
      }

      return model;
   }

   /**
    * Slots start at -1 from their field initializer, so a definition decoded from an empty stream
    * has no head parts.
    */
   IdentityKitDefinition() {
      this.nonSelectable = false;
      this.varIndex = 695418965;
   }

   public static void clearCaches() {
	   IdentityKitDefinition.definitionArchive = null;
	   IdentityKitDefinition.modelArchive = null;   
	   IdentityKitDefinition.count = 0;
   }

   /**
    * Arrays of size 0 or 1 return early. Otherwise the index range 0 to size - 1 goes to an int,
    * long or object helper chosen by array.type. A check of -1033074534 throws for int arrays and
    * returns without work for long arrays.
    */
   public static void transformBuffer(TypedArray array, int check) {
      try {
         // Runs before the size is read, so validation happens even for arrays that return early.
         ArrayUtils.validateMutable(array);
         int size = array.getSize(1771498025);
         if(size <= 1) {
            return;
         }

         if(Constants.INTEGER == array.type) {
            if (check == -1033074534) {
				throw new IllegalStateException();
			} else {
				Vector3.reverse(array.getIntsAt(1192999187), 0, size - 1, (short) -440);
			}
		 } else if (array.type == Constants.LONG) {
			if (check == -1033074534) {
				return;
			} else {
				WidgetUtils.reverseLongs(array.getLongsAt(122820756), 0, size - 1, 1412765109);
			}
		 } else {
            ClanMember.reverseRange(array.getObjectsAt(-1083891297), 0, size - 1, -1711867357);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "hs.al(" + ')');
      }
   }

   // Alternate opcode decoder; only reached from decodeOpcode with a null definition.
   void decodeOpcodeData(PacketBuffer buffer, int opcode, byte check) {
	   try {
	         if (opcode == 1) {
				if (check != 0) {
					throw new IllegalStateException();
				} else {
					this.varIndex = buffer.readSmallValue((byte) -12) * -695418965;
				}
			 } else if (opcode == 2) {
				if (check != 0) {
					throw new IllegalStateException();
				} else {
					int count = buffer.readArrayLength((byte) -15);
					this.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						if (check != 0) {
							return;
						} else {
							this.modelIdSlots[index] = buffer.readIntValue(713461997);
						}
					}
				}
			 } else if (opcode == 3) {
				if (check != 0) {
					return;
				} else {
					this.nonSelectable = true;
				}
			 } else if (40 == opcode) {
				if (check != 0) {
					throw new IllegalStateException();
				} else {
					int count = buffer.readSmallValue((byte) -53);
					this.recolorFrom = new short[count];
					this.retextureFrom = new short[count];

					for (int index = 0; index < count; ++index) {
						this.retextureFrom[index] = (short) buffer.readColorValue(645261797);
						this.retextureTo[index] = (short) buffer.readColorValue(803608096);
					}
				}
			 } else if (opcode == 41) {
				if (check != 0) {
					throw new IllegalStateException();
				} else {
					int count = buffer.readPairCount((byte) -52);
					this.retextureTo = new short[count];
					this.retextureFrom = new short[count];

					for (int index = 0; index < count; ++index) {
						if (check != 0) {
							return;
						} else {
							this.retextureTo[index] = (short) buffer.readTextureValue(-1145998590);
							this.retextureFrom[index] = (short) buffer.readShortField(-2107961505);
						}
					}
				}
			 } else if (opcode >= 60) {
				if (check != 0) {
					throw new IllegalStateException();
				} else {
					if (opcode < 70) {
						if (check != 0) {
							return;
						} else {
							this.modelIdSlots[opcode - 60] = buffer.readSlotValue(-365759135);
						}
					}
				}
			 }
	      } catch (RuntimeException e) {
	         throw ErrorWrapper.wrapWithContext(e, "hs.ap(" + ')');
	      }
   }

   /**
    * Returns true when modelIds is null. Otherwise each of the five slot values is passed to
    * tryLoadFile on definitionArchive, without an early exit, and the result is false if any
    * request fails. A check of 1 throws.
    */
   public boolean allVarsMatchLegacy(byte check) {
	   try {
	         if (this.modelIds == null) {
	        	 return true;
	         } else {
	        	 boolean ready = true;

	        	 for (int index = 0; index < this.modelIdSlots.length; ++index) {
	            if (check == 1) {
	  			throw new IllegalStateException();
	            } else {
	               if (!definitionArchive.tryLoadFile(this.modelIdSlots[index], 0, 1480235326)) {
	            	  if (check == 1) {
	            		  throw new IllegalStateException();
	                  } else {
	                     ready = false;
	                  }
	               }
	            }
	         }

	         return ready;
	        }
	      } catch (RuntimeException e) {
	         throw ErrorWrapper.wrapWithContext(e, "hs.ao(" + ')');
	      }
   }
}
