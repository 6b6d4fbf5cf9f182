/**
 * Holds per-object definitions decoded from an archive and turns each one into a lit model, then
 * optionally animates, scales and rotates it. loadDefinition checks definitionCache by id,
 * otherwise reads file 13/id from definitionArchive, decodes its opcode stream into a new instance
 * and caches it. The model builders check modelCache, load ModelData from modelArchive, apply
 * paired colour and texture replacements, light it and cache it. The rotated-model methods
 * transform a copy or animation frame of that cached base. The archive fields must be set before
 * any load, since every loader reads them.
 */
public class ObjectDefinition extends DefinitionBase {
	/**
	 * Decoded definitions keyed by the raw id passed to loadDefinition; the static block gives it
	 * room for 64 entries.
	 */
	static LruCache definitionCache;
	int offsetX;
	int offsetY;
	int definitionId;
	/**
	 * Paired by index with textureDst; opcode 41 allocates both arrays with the same count.
	 */
	short[] textureSrc;
	static int loadCounter;
	int rotation;
	static int loadPriority;
	static final int UNSET = -2;
	int modelId;
	/**
	 * Paired by index with modelColors; opcode 40 allocates both with the same count, so a model
	 * builder can index modelColors by the modelIds position.
	 */
	short[] modelIds;
	/**
	 * Lit models keyed by the same definitionId expression in every builder, so a model built by
	 * any of them is reused by the others; capacity 30.
	 */
	static LruCache modelCache;
	short[] modelColors;
	/**
	 * After multiplying by -89069183 this is used as a sequence id, and the decoded value -1 means
	 * no animation is applied.
	 */
	public int texture = 1192667519;
	int sizeX;
	static Archive definitionArchive;
	int sizeY;
	short[] textureDst;
	static Archive modelArchive;

	/**
	 * Draws nothing and returns false while TileIndex.initialized is false, or throws if guard is
	 * at least 436454291; otherwise it sets the view and light state and returns whatever
	 * drawModel reports.
	 */
	static final public boolean renderModel(Cursor model, int x, int y, int z, int orientation, float viewX, float viewY, float viewZ, float zoom, int lightX, int lightY, int lightZ, int guard) {
		try {
			if (!TileIndex.initialized) {
				if (guard >= 436454291) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				ObjectUpdater.prepare(viewX, viewY, viewZ, zoom, lightX, lightY, lightZ, (byte) 61);
				return ConfigHolder.drawModel(model, x, y, z, orientation, (byte) -120);
			}
		} catch (RuntimeException e) {
			// Wraps any runtime failure with a context tag and rethrows, so callers see one
			// exception type from this method.
			throw ErrorWrapper.wrapWithContext(e, "hn.an(" + ')');
		}
	}

	/**
	 * Callers must pass guard 1; any other value throws IllegalStateException at the first check
	 * reached, though a cache hit returns before any check runs. On a cache miss, a missing model
	 * file yields null and nothing is cached.
	 */
	public final Cursor getModel(byte guard) {
		try {
			// The key expression matches the one used by put below, so a model stored on an
			// earlier call is found here.
			Cursor model = (Cursor) modelCache.get(definitionId * 1499698493);
			if (null == model) {
				ModelData data = ModelData.load(modelArchive, modelId * -1364881969, 0);
				if (data == null) {
					if (guard != 1) {
						throw new IllegalStateException();
					} else {
						return null;
					}
				}

				// Colour replacements are applied before texture replacements and before lighting,
				// so lighting sees the final colours.
				if (modelIds != null) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < modelIds.length; ++index) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						EntryNameComparator.replaceShort(data, modelIds[index], modelColors[index]);
					}
				}

				if (null != textureSrc) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					for (int index = 0; index < textureSrc.length; ++index) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						data.retexture(textureSrc[index], textureDst[index]);
					}
				}

				// With the constructor's default sizeX and sizeY of 0, the first two lighting
				// arguments are 0 * 407225999 + 64 = 64 and 850 + 0 = 850.
				model = data.light(sizeX * 407225999 + 64, 850 + sizeY * 378555605, -30, -50, -30);
				// Only the lit result is cached; the ModelData is not kept, so a later miss
				// reloads and recolours from the archive.
				modelCache.put(model, definitionId * 1499698493);
			}

			return model;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.ao(" + ')');
		}
	}

	/**
	 * Passes 0 and keys.length - 1 as the bounds so the whole array is sorted with values moved in
	 * step; for an empty array the upper bound is -1.
	 */
	public static void sortTable(String[] keys, short[] values, int guard) {
		try {
			ParallelArraySorter.sortStringsWithShorts(keys, values, 0, keys.length - 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.af(" + ')');
		}
	}

	/**
	 * Same steps as getModel without the guard checks: cache lookup, load, recolour, retexture,
	 * light, cache.
	 */
	public final Cursor buildModel() {
		Cursor model = (Cursor) modelCache.get(definitionId * 1499698493);
		if (null == model) {
			ModelData data = ModelData.load(modelArchive, modelId * -1364881969, 0);
			if (data == null) {
				return null;
			} else {
				if (modelIds != null) {
					for (int index = 0; index < modelIds.length; ++index) {
						EntryNameComparator.replaceShort(data, modelIds[index], modelColors[index]);
					}
				}

				if (null != textureSrc) {
					for (int index = 0; index < textureSrc.length; ++index) {
						data.retexture(textureSrc[index], textureDst[index]);
					}
				}

				model = data.light(sizeX * 407225999 + 64, 850 + sizeY * 378555605, -30, -50, -30);
				modelCache.put(model, definitionId * 1499698493);
				return model;
			}
		} else {
			return model;
		}
	}

	static {
		// Capacities are fixed here; both caches start empty until the first load.
		definitionCache = new LruCache(64);
		loadCounter = 0;
		loadPriority = 0;
		modelCache = new LruCache(30);
	}

	/**
	 * Works on an animation frame or on Cursor.copyOf of the base, never on the cached base
	 * itself, so the scaling and rotation below are applied to that result.
	 */
	public final Cursor getRotatedModel(int frame) {
		Cursor base = getModel((byte) 1);
		if (null == base) {
			return null;
		} else {
			Object result;
			// Animates only when a sequence is set and a frame is given; frame -1 always falls
			// back to the plain copy.
			if (-1 != -89069183 * texture && -1 != frame) {
				MathUtil sequence = MathUtil.getSequenceById(texture * -89069183);
				result = MathUtil.buildSequenceFrame(sequence, base, frame, -1263556810);
			} else {
				result = Cursor.copyOf(base, true);
			}

			// Scales when either stored offset differs from 128; the offsetX value is passed for
			// both the first and third axis.
			if (128 != 1110143411 * offsetX || 128 != offsetY * 2127801363) {
				((Cursor) result).scale2(1110143411 * offsetX, offsetY * 2127801363, 1110143411 * offsetX);
			}

			// rotation is stored in degrees, applied as quarter turns
			if (rotation * -1239238851 != 0) {
				// Exactly 90, 180 or 270 give one, two or three calls; any other nonzero value,
				// such as 45, matches none and leaves the result unrotated.
				if (90 == -1239238851 * rotation) {
					((Cursor) result).rotateX90Ccw();
				}

				if (-1239238851 * rotation == 180) {
					((Cursor) result).rotateX90Ccw();
					((Cursor) result).rotateX90Ccw();
				}

				if (270 == rotation * -1239238851) {
					((Cursor) result).rotateX90Ccw();
					((Cursor) result).rotateX90Ccw();
					((Cursor) result).rotateX90Ccw();
				}
			}

			// Returns null only when the base model could not be loaded above.
			return (Cursor) result;
		}
	}

	/**
	 * A third copy of the getModel pipeline with no guard parameter; it shares modelCache with the
	 * others.
	 */
	public final Cursor loadModel() {
		Cursor model = (Cursor) modelCache.get(definitionId * 1499698493);
		if (null == model) {
			ModelData data = ModelData.load(modelArchive, modelId * -1364881969, 0);
			if (data == null) {
				return null;
			}

			if (modelIds != null) {
				for (int index = 0; index < modelIds.length; ++index) {
					EntryNameComparator.replaceShort(data, modelIds[index], modelColors[index]);
				}
			}

			if (null != textureSrc) {
				for (int index = 0; index < textureSrc.length; ++index) {
					data.retexture(textureSrc[index], textureDst[index]);
				}
			}

			model = data.light(sizeX * 407225999 + 64, 850 + sizeY * 378555605, -30, -50, -30);
			modelCache.put(model, definitionId * 1499698493);
		}

		return model;
	}

	/**
	 * Must run before loadDefinition or any model builder, since both archives are read from these
	 * fields.
	 */
	public static void initArchivesAlt(Archive definitions, Archive models) {
		definitionArchive = definitions;
		modelArchive = models;
	}

	/**
	 * Same assignments as initArchivesAlt; either may be used to set the archives.
	 */
	public static void initArchives(Archive definitions, Archive models) {
		definitionArchive = definitions;
		modelArchive = models;
	}

	/**
	 * Forwards the first ten arguments with a fixed trailing constant; extra is not used.
	 */
	static final void drawSprite(int x, int y, int z, int sizeX, int sizeY, short colourA, int mode, short colourB, int depth, int flags, int extra) {
		try {
			ItemDetails.apply(x, y, z, sizeX, sizeY, colourA, mode, colourB, depth, flags, -765038711);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.ks(" + ')');
		}
	}

	/**
	 * Returns the cached instance when present, so repeated ids share one object and any change to
	 * it is seen by every caller.
	 */
	public static ObjectDefinition loadDefinition(int id) {
		ObjectDefinition definition = (ObjectDefinition) definitionCache.get(id);
		if (null != definition) {
			return definition;
		} else {
			byte[] data = Archive.getFile(definitionArchive, 13, id, (byte) 0);
			definition = new ObjectDefinition();
			// The id is stored multiplied by a constant, and the model builders multiply it again
			// to form the modelCache key.
			definition.definitionId = id * 1254615573;
			// When the archive has no file, a default instance is still cached, so the missing id
			// is not fetched again until the caches are cleared.
			if (null != data) {
				decodeInto(definition, new PacketBuffer(data), (byte) 86);
			}

			definitionCache.put(definition, id);
			return definition;
		}
	}

	/**
	 * Static form of buildModel for a given definition; it uses the same cache key, so results are
	 * shared with the instance builders.
	 */
	public static Cursor buildModelFor(ObjectDefinition definition) {
		Cursor model = (Cursor) modelCache.get(definition.definitionId * 1499698493);
		if (null == model) {
			ModelData data = ModelData.load(modelArchive, definition.modelId * -1364881969, 0);
			if (data == null) {
				return null;
			} else {
				if (definition.modelIds != null) {
					for (int index = 0; index < definition.modelIds.length; ++index) {
						EntryNameComparator.replaceShort(data, definition.modelIds[index], definition.modelColors[index]);
					}
				}

				if (null != definition.textureSrc) {
					for (int index = 0; index < definition.textureSrc.length; ++index) {
						data.retexture(definition.textureSrc[index], definition.textureDst[index]);
					}
				}

				model = data.light(definition.sizeX * 407225999 + 64, 850 + definition.sizeY * 378555605, -30, -50, -30);
				modelCache.put(model, definition.definitionId * 1499698493);
				return model;
			}
		} else {
			return model;
		}
	}

	/**
	 * After this, the next loadDefinition or model build reloads from the archives.
	 */
	static public void clearCaches() {
		definitionCache.clear();
		modelCache.clear();
	}

	/**
	 * Despite the name, this only sets the two archives and leaves both caches untouched.
	 */
	public static void clearCachesStatic(Archive definitions, Archive models) {
		definitionArchive = definitions;
		modelArchive = models;
	}

	/**
	 * Guard must be 720064470, which every caller shown passes; other values throw at most
	 * opcodes. Opcodes 1, 2, 4, 5 and 6 read an unsigned short, 7 and 8 read an unsigned byte, and
	 * 40 and 41 read a count followed by pairs; any other opcode reads nothing and changes no
	 * field.
	 */
	void decodeOpcode(PacketBuffer buf, int opcode, int guard) {
		try {
			if (1 == opcode) {
				if (guard != 720064470) {
					throw new IllegalStateException();
				}

				modelId = buf.readUnsignedShort(1562063100) * -78489297;
			} else if (opcode == 2) {
				if (guard != 720064470) {
					throw new IllegalStateException();
				}

				texture = buf.readUnsignedShort(1079810135) * -1192667519;
			} else if (opcode == 4) {
				if (guard != 720064470) {
					throw new IllegalStateException();
				}

				offsetX = buf.readUnsignedShort(723965706) * -1681349253;
			} else if (5 == opcode) {
				if (guard != 720064470) {
					throw new IllegalStateException();
				}

				offsetY = buf.readUnsignedShort(-1160819712) * 1938226715;
			} else if (6 == opcode) {
				rotation = buf.readUnsignedShort(-1005592395) * 326260757;
			} else if (7 == opcode) {
				sizeX = buf.readUnsignedByte((byte) -115) * -1819895697;
			} else if (8 == opcode) {
				if (guard != 720064470) {
					throw new IllegalStateException();
				}

				sizeY = buf.readUnsignedByte((byte) -15) * -697398147;
			} else if (40 == opcode) {
				// With a wrong guard, opcode 40 returns without reading anything instead of
				// throwing.
				if (guard != 720064470) {
					return;
				}

				// The count is one unsigned byte, so at most 255 pairs; a repeated opcode 40
				// replaces the earlier arrays.
				int count = buf.readUnsignedByte((byte) -30);
				modelIds = new short[count];
				modelColors = new short[count];

				for (int index = 0; index < count; ++index) {
					if (guard != 720064470) {
						throw new IllegalStateException();
					}

					// The cast keeps the low 16 bits, so a read value of 40000 is stored as 40000
					// - 65536 = -25536.
					modelIds[index] = (short) buf.readUnsignedShort(555149144);
					modelColors[index] = (short) buf.readUnsignedShort(-865688382);
				}
			} else if (opcode == 41) {
				int count = buf.readUnsignedByte((byte) -85);
				textureSrc = new short[count];
				textureDst = new short[count];

				for (int index = 0; index < count; ++index) {
					if (guard != 720064470) {
						throw new IllegalStateException();
					}

					textureSrc[index] = (short) buf.readUnsignedShort(421043302);
					textureDst[index] = (short) buf.readUnsignedShort(706670928);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.ap(" + ')');
		}
	}

	public static void decodeField(ObjectDefinition obj, PacketBuffer buf, int opcode) {
		if (obj == null) {
			obj.readFieldAlt(buf, opcode);
		}
		// Same field mapping and read sizes as decodeOpcode, applied to obj, without guard checks.
		if (1 == opcode) {
			obj.modelId = buf.readUnsignedShort(604976215) * -78489297;
		} else if (opcode == 2) {
			obj.texture = buf.readUnsignedShort(-1022425942) * -1192667519;
		} else if (opcode == 4) {
			obj.offsetX = buf.readUnsignedShort(1146567882) * -1681349253;
		} else if (5 == opcode) {
			obj.offsetY = buf.readUnsignedShort(-1250737380) * 1938226715;
		} else if (6 == opcode) {
			obj.rotation = buf.readUnsignedShort(-1097942487) * 326260757;
		} else if (7 == opcode) {
			obj.sizeX = buf.readUnsignedByte((byte) -127) * -1819895697;
		} else if (8 == opcode) {
			obj.sizeY = buf.readUnsignedByte((byte) -5) * -697398147;
		} else if (40 == opcode) {
			int count = buf.readUnsignedByte((byte) -97);
			obj.modelIds = new short[count];
			obj.modelColors = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.modelIds[index] = (short) buf.readUnsignedShort(-387614276);
				obj.modelColors[index] = (short) buf.readUnsignedShort(-2053394708);
			}
		} else if (opcode == 41) {
			int count = buf.readUnsignedByte((byte) -32);
			obj.textureSrc = new short[count];
			obj.textureDst = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.textureSrc[index] = (short) buf.readUnsignedShort(-1672249794);
				obj.textureDst[index] = (short) buf.readUnsignedShort(1158793205);
			}
		}

	}

	/**
	 * Same effect as clearCaches.
	 */
	public static void clearCachesAlt() {
		definitionCache.clear();
		modelCache.clear();
	}

	// Reads opcodes until the 0 terminator.
	void decodeLoop(PacketBuffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte((byte) -16);
			if (opcode == 0) {
				return;
			}

			// Each opcode's payload is consumed by decodeOpcode before the next opcode byte is
			// read, so the stream must follow the layout that method expects.
			decodeOpcode(buf, opcode, 720064470);
		}
	}

	/**
	 * Identical loop to decodeLoop, differing only in the constant passed to readUnsignedByte.
	 */
	void decodeLoopAlt(PacketBuffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte((byte) -38);
			if (opcode == 0) {
				return;
			}

			decodeOpcode(buf, opcode, 720064470);
		}
	}

	/**
	 * Instance form of the decodeOpcode mapping without guard checks.
	 */
	void readField(PacketBuffer buf, int opcode) {
		if (1 == opcode) {
			modelId = buf.readUnsignedShort(-2140275774) * -78489297;
		} else if (opcode == 2) {
			texture = buf.readUnsignedShort(-1700495911) * -1192667519;
		} else if (opcode == 4) {
			offsetX = buf.readUnsignedShort(2059746471) * -1681349253;
		} else if (5 == opcode) {
			offsetY = buf.readUnsignedShort(718797618) * 1938226715;
		} else if (6 == opcode) {
			rotation = buf.readUnsignedShort(-1453932201) * 326260757;
		} else if (7 == opcode) {
			sizeX = buf.readUnsignedByte((byte) -10) * -1819895697;
		} else if (8 == opcode) {
			sizeY = buf.readUnsignedByte((byte) -93) * -697398147;
		} else if (40 == opcode) {
			int count = buf.readUnsignedByte((byte) -119);
			modelIds = new short[count];
			modelColors = new short[count];

			for (int index = 0; index < count; ++index) {
				modelIds[index] = (short) buf.readUnsignedShort(1811421168);
				modelColors[index] = (short) buf.readUnsignedShort(-978619365);
			}
		} else if (opcode == 41) {
			int count = buf.readUnsignedByte((byte) -37);
			textureSrc = new short[count];
			textureDst = new short[count];

			for (int index = 0; index < count; ++index) {
				textureSrc[index] = (short) buf.readUnsignedShort(696367527);
				textureDst[index] = (short) buf.readUnsignedShort(-2032973338);
			}
		}
	}

	/**
	 * Same lookup and caching as loadDefinition; both guard values passed to decodeInto differ
	 * from 1, so the terminator returns normally.
	 */
	public static ObjectDefinition loadDefinitionAlt(int id) {
		ObjectDefinition definition = (ObjectDefinition) definitionCache.get(id);
		if (null != definition) {
			return definition;
		} else {
			byte[] data = Archive.getFile(definitionArchive, 13, id, (byte) 0);
			definition = new ObjectDefinition();
			definition.definitionId = id * 1254615573;
			if (null != data) {
				decodeInto(definition, new PacketBuffer(data), (byte) -44);
			}

			definitionCache.put(definition, id);
			return definition;
		}
	}

	public static Cursor getRotatedModelFor(ObjectDefinition obj, int frame, byte guard) {
		if (obj == null) {
			return obj.getModelWithOffset(frame, guard);
		}
		// Guard must be 6 on every path that reaches a check. Aside from the guard checks, the
		// steps match getRotatedModel.
		try {
			Cursor base = obj.getModel((byte) 1);
			if (null == base) {
				if (guard != 6) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				Object result;
				if (-1 != -89069183 * obj.texture) {
					if (guard != 6) {
						throw new IllegalStateException();
					}

					if (-1 != frame) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						MathUtil sequence = MathUtil.getSequenceById(obj.texture * -89069183);
						result = MathUtil.buildSequenceFrame(sequence, base, frame, -1310667162);
					} else {
						result = Cursor.copyOf(base, true);
					}
				} else {
					result = Cursor.copyOf(base, true);
				}

				// The nested test scales when offsetX is not 128, or when it is 128 but offsetY is
				// not, which is the same condition as getRotatedModel.
				if (128 == 1110143411 * obj.offsetX) {
					if (guard != 6) {
						throw new IllegalStateException();
					}

					if (128 != obj.offsetY * 2127801363) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).scale2(1110143411 * obj.offsetX, obj.offsetY * 2127801363, 1110143411 * obj.offsetX);
					}
				} else {
					((Cursor) result).scale2(1110143411 * obj.offsetX, obj.offsetY * 2127801363, 1110143411 * obj.offsetX);
				}

				// Same quarter-turn dispatch as getRotatedModel, including leaving other nonzero
				// rotations unapplied.
				if (obj.rotation * -1239238851 != 0) {
					if (90 == -1239238851 * obj.rotation) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).rotateX90Ccw();
					}

					if (-1239238851 * obj.rotation == 180) {
						((Cursor) result).rotateX90Ccw();
						((Cursor) result).rotateX90Ccw();
					}

					if (270 == obj.rotation * -1239238851) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).rotateX90Ccw();
						((Cursor) result).rotateX90Ccw();
						((Cursor) result).rotateX90Ccw();
					}
				}

				return (Cursor) result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.aq(" + ')');
		}
	}

	/**
	 * Equal values count as meeting the threshold because the comparison is >=.
	 */
	public static boolean isAboveThreshold(PriorityLevel level, float value) {
		return value >= level.weight * 372524171;
	}

	/**
	 * Same pipeline and guard value 6 as getRotatedModelFor, but rotation uses dedicated rotate90,
	 * rotate180 and rotate270 calls, with invalidateBounds called after the 180 and 270 cases.
	 */
	public final Cursor getModelWithOffset(int frame, byte guard) {
		try {
			Cursor base = this.getModel((byte) 1);
			if (null == base) {
				if (guard != 6) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				Object result;
				if (-1 != -89069183 * this.texture) {
					if (guard != 6) {
						throw new IllegalStateException();
					}

					if (-1 != frame) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						MathUtil sequence = MathUtil.getSequenceById(this.texture * -89069183);
						result = MathUtil.buildSequenceFrame(sequence, base, frame, -1310667162);
					} else {
						result = Cursor.copyOf(base, true);
					}
				} else {
					result = Cursor.copyOf(base, true);
				}

				if (128 == 1110143411 * this.offsetX) {
					if (guard != 6) {
						throw new IllegalStateException();
					}

					if (128 != this.offsetY * 2127801363) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).scale2(1110143411 * this.offsetX, this.offsetY * 2127801363, 1110143411 * this.offsetX);
					}
				} else {
					((Cursor) result).scale2(1110143411 * this.offsetX, this.offsetY * 2127801363, 1110143411 * this.offsetX);
				}

				if (this.rotation * -1239238851 != 0) {
					if (90 == -1239238851 * this.rotation) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).rotate90();
					}

					if (-1239238851 * this.rotation == 180) {
						((Cursor) result).rotate180();
						((Cursor) result).invalidateBounds();
					}

					if (270 == this.rotation * -1239238851) {
						if (guard != 6) {
							throw new IllegalStateException();
						}

						((Cursor) result).rotate270();
						((Cursor) result).invalidateBounds();
						((Cursor) result).invalidateBounds();
					}
				}

				return (Cursor) result;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.aq(" + ')');
		}
	}

	void readFieldAlt(PacketBuffer buf, int opcode) {
		if (1 == opcode) {
			this.sizeX = buf.readSmart(604976215) * -78489297;
		} else if (opcode == 2) {
			this.texture = buf.readUnsignedShort(-1022425942) * -1192667519;
		} else if (opcode == 4) {
			this.offsetY = buf.readMedium(1146567882) * -1681349253;
		} else if (5 == opcode) {
			this.rotation = buf.readSignedShort(-1250737380) * 237990116;
		} else if (6 == opcode) {
			this.sizeX = buf.readShortLE(-1097942487) * 326260757;
		} else if (7 == opcode) {
			this.sizeY = buf.readByteNegated((byte) -127) * 1022835229;
		} else if (8 == opcode) {
			this.modelId = buf.readByteSubtracted((byte) -5) * -697398147;
		} else if (40 == opcode) {
			int count = buf.readByteAdded((byte) -97);
			this.modelIds = new short[count];
			this.textureDst = new short[count];

			for (int index = 0; index < count; ++index) {
				this.modelIds[index] = (short) buf.readShortAdded(-387614276);
				this.textureDst[index] = (short) buf.readShortLEAdded(-2053394708);
			}
		} else if (opcode == -1516125844) {
			int count = buf.readUnsignedByte((byte) -32);
			this.modelIds = new short[count];
			this.modelIds = new short[count];

			for (int index = 0; index < count; ++index) {
				this.textureDst[index] = (short) buf.readShortLESubtracted(-1672249794);
				this.modelIds[index] = (short) buf.readSignedShort(1158793205);
			}
		}

	}

	/**
	 * Reads opcodes until a 0 byte; at that terminator a guard of 1 throws, and every other value
	 * returns.
	 */
	public static void decodeInto(ObjectDefinition def, PacketBuffer buf, byte guard) {
		if (def == null) {
			def.decodeIntoAlt(buf, guard);
		}
		try {
			while (true) {
				int opcode = buf.readUnsignedByte((byte) -99);
				if (opcode == 0) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					return;
				}

				// The fixed value satisfies decodeOpcode's guard on every opcode.
				def.decodeOpcode(buf, opcode, 720064470);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.ac(" + ')');
		}
	}

	/**
	 * Same loop as decodeInto, but each opcode is read with readOpcode instead of
	 * readUnsignedByte.
	 */
	void decodeIntoAlt(PacketBuffer buf, byte guard) {
		try {
			while (true) {
				int opcode = buf.readOpcode((byte) -99);
				if (opcode == 0) {
					if (guard == 1) {
						throw new IllegalStateException();
					}

					return;
				}

				decodeOpcode(buf, opcode, 720064470);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hn.ac(" + ')');
		}
	}

	/**
	 * Sets the defaults that an empty or missing archive file leaves in place: no rotation and
	 * zero sizes, so lighting uses 64 and 850; texture keeps its field initializer.
	 */
	ObjectDefinition() {
		offsetX = -464339584;
		offsetY = -1015083648;
		rotation = 0;
		sizeX = 0;
		sizeY = 0;
	}
}
