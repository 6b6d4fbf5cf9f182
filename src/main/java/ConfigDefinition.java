/**
 * Holds one decoded configuration definition, plus the static caches used to fetch definitions,
 * sprites and models by id. getDefinition takes raw bytes from the item config archive, runs an
 * opcode loop that fills the fields, and caches the result. The resolve methods turn a variable
 * reading into an index into targets and fetch the definition it names. Sprite getters share one
 * cache keyed by sprite id and load misses from store. Model getters check store first, then read
 * bytes from VarStore.storage and build a RendererRef. Numeric fields are kept scaled by a write
 * multiplier and are read through a paired multiplier, so any new write must use that same pair.
 */
public class ConfigDefinition extends DefinitionBase {

	/**
	 * Sprite id read by getSprite and getMainSprite. A negative value, once unscaled, means no
	 * sprite.
	 */
	int spriteId;
	/**
	 * Sprite id read by getAltSprite. The default, as for the other ids, is the stored form of -1.
	 */
	int iconId;
	/**
	 * Sprite id shared by getHeadSprite, getFrontSprite, getShadowSprite, getSpriteOf and
	 * getFallbackSprite.
	 */
	int shadowId;
	/**
	 * Sprite id shared by getIconSprite, getBackSprite, getLeftSprite, getRightSprite and
	 * getBackSpriteOf.
	 */
	int backId;
	public int scale;
	public int offset;
	public int countValue;
	String text;
	public int height;
	public int tint;
	/**
	 * Set by opcodes 17 and 18. When it is not -1 it takes priority over secondaryIndex in the
	 * resolve methods.
	 */
	int groupId;
	int secondaryIndex;
	/**
	 * Has count + 2 slots: count + 1 ids read from the stream, then the fallback in the last slot.
	 * It stays null unless opcode 17 or 18 was decoded.
	 */
	public int[] targets;

	public static final int none = 0;
	
	public static final int noneValue = -1;

	static final int colorMask = 16777215;
	
	/**
	 * These initializers set stored defaults that the constructor does not touch. getModel
	 * compares the unscaled modelId with -1 to mean no model.
	 */
	int modelId = 792970339;
	public int flags = 155985997;
	public int sizeValue = 173015542;

	/**
	 * Definitions keyed by definition id. Entries are added on every cache miss, including
	 * definitions whose data was missing.
	 */
	public static LruCache definitionCache = new LruCache(64);
	/**
	 * Both caches are created in the static block below: 20 models keyed by model id and 64
	 * sprites keyed by sprite id. All four sprite id fields share the sprite cache, so equal ids
	 * share entries.
	 */
	public static LruCache modelCache;
	public static LruCache spriteCache;
	/**
	 * Archive that every sprite is loaded from. The model getters also pass it to
	 * SpriteBounds.loadSpriteData before reading any bytes.
	 */
	public static Archive store;

	static {
		spriteCache = new LruCache(64);
		modelCache = new LruCache(20);
	}

	// Replaces every "%1" in the text with the given number.
	public String formatWithId(final int id, final byte flag) {
		// Each pass finds the first "%1" left in the working copy and rebuilds the string around
		// the number. For example, "Lv %1/%1" with id 7 becomes "Lv 7/%1", then "Lv 7/7".
		try {
			String s1 = text;
			while (true) {
				final int index = s1.indexOf("%1");
				if (index < 0) {
					// The exit check runs once there is no placeholder left, so a caller must pass
					// a flag above 4 or it gets the exception on every call.
					if (flag <= 4) {
						throw new IllegalStateException();
					}
					break;
				}
				s1 = s1.substring(0, index) + FillMode.toSignedString(id, false) + s1.substring(index + 2);
			}
			return s1;
		} catch (RuntimeException runtimeexception) {
			// Runtime failures are rethrown wrapped with a method tag, so the caller sees the
			// wrapper and not the original exception type.
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.ap(" + ')');
		}
	}

	/**
	 * Runs after decoding, as for the other definitions; every field of this one is complete as
	 * read, so nothing is derived here.
	 */
	void postDecode(int guard) {
	}

	/**
	 * Reads one unsigned opcode byte at a time and hands it to decodeOpcode until a zero byte ends
	 * the record. The b argument is not read.
	 */
	void decodeAll(final PacketBuffer buff, final byte b) {
		try {
			while (true) {
				final int opcode = buff.readUnsignedByte((byte) (-95));
				if (opcode == 0) {
					break;
				}
				// The guard byte is negative, which keeps every b >= 1 branch in decodeOpcode from
				// firing.
				decodeOpcode(buff, opcode, (byte) (-20));
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.aw(" + ')');
		}
	}

	/**
	 * Same zero-terminated loop as decodeAll, without the exception wrapper.
	 */
	void decodeUntilEnd(final PacketBuffer buff) {
		while (true) {
			final int opcode = buff.readUnsignedByte((byte) (-121));
			if (opcode == 0) {
				break;
			}
			decodeOpcode(buff, opcode, (byte) (-107));
		}
	}

	/**
	 * Applies one opcode to its field. b must be below 1: at or above 1, some opcodes throw and
	 * others return before reading, which leaves the buffer out of step. Opcodes 15, 16 and
	 * anything above 18 read nothing, so the bytes that follow are taken as the next opcode.
	 */
	void decodeOpcode(final PacketBuffer buff, final int opcode, final byte b) {
		try {
			if (1 == opcode) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				// Each id read is multiplied by the field's write constant before it is stored.
				// Getters multiply by the paired read constant.
				modelId = buff.readId((byte) (-99)) * -792970339;
			} else if (2 == opcode) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				flags = PacketBuffer.readEncodedInt(buff, -387652283) * -1447831629;
			} else if (3 == opcode) {
				spriteId = buff.readId((byte) (98)) * 1480879353;
			} else if (opcode == 4) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				shadowId = buff.readId((byte) (-55)) * 911430723;
			} else if (opcode == 5) {
				iconId = buff.readId((byte) (-31)) * 1746869263;
			} else if (6 == opcode) {
				if (b >= 1) {
					return;
				}
				backId = buff.readId((byte) (7)) * 1745558611;
			} else if (opcode == 7) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				scale = buff.readValue((byte) (-72)) * 202818873;
			} else if (opcode == 8) {
				if (b >= 1) {
					return;
				}
				text = buff.readString((byte) (102));
			} else if (opcode == 9) {
				sizeValue = buff.readUnsignedShort(-738909535) * 1720458569;
			} else if (10 == opcode) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				offset = buff.readValue((byte) (-23)) * 668274973;
			} else if (11 == opcode) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				// Opcode 11 clears countValue without reading any bytes. Opcode 14 sets it from a
				// short.
				countValue = 0;
			} else if (opcode == 12) {
				height = buff.readUnsignedByte((byte) (-6)) * 1975958765;
			} else if (13 == opcode) {
				if (b >= 1) {
					throw new IllegalStateException();
				}
				tint = buff.readValue((byte) (-77)) * -1178795783;
			} else if (opcode == 14) {
				if (b >= 1) {
					return;
				}
				countValue = buff.readUnsignedShort(-1329263449) * 366756907;
			} else if (17 == opcode || opcode == 18) {
				// 17/18: the definition to use is picked from targets by a state index
				groupId = buff.readUnsignedShort(321847661) * -350278709;
				// 65535 in the short is the sentinel for no group. 350278709 is -1 times the write
				// multiplier -350278709, so the field then holds -1 in its scaled form, matching
				// the constructor default.
				if (65535 == -213573149 * groupId) {
					if (b >= 1) {
						return;
					}
					groupId = 350278709;
				}
				secondaryIndex = buff.readUnsignedShort(-1459825104) * 1170518357;
				// Same sentinel rule for secondaryIndex: -1170518357 is -1 times the write
				// multiplier 1170518357.
				if (65535 == 929416189 * secondaryIndex) {
					secondaryIndex = -1170518357;
				}
				int fallback;
				// Only opcode 18 carries an explicit fallback short, where 65535 also becomes -1.
				// Opcode 17 always falls back to -1.
				if (18 == opcode) {
					if (b >= 1) {
						throw new IllegalStateException();
					}
					fallback = buff.readUnsignedShort(-1576525379);
					if (65535 == fallback) {
						if (b >= 1) {
							return;
						}
						fallback = -1;
					}
				} else {
					fallback = -1;
				}
				// The count byte is one less than the number of ids that follow. For count 2 the
				// array has 4 slots: indices 0, 1 and 2 are read, and slot 3 gets the fallback.
				final int count = buff.readUnsignedByte((byte) (-14));
				targets = new int[count + 2];
				for (int index = 0; index <= count; ++index) {
					if (b >= 1) {
						return;
					}
					targets[index] = buff.readUnsignedShort(-664896260);
					// A stored 65535 becomes -1, which makes the resolve methods return null for
					// that index.
					if (65535 == targets[index]) {
						if (b >= 1) {
							return;
						}
						targets[index] = -1;
					}
				}
				targets[1 + count] = fallback;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.at(" + ')');
		}
	}

	/**
	 * Same substitution as formatWithId, without the flag check or the exception wrapper. With no
	 * placeholder, the text comes back as is.
	 */
	public String formatText(final int id) {
		String result = text;

		while (true) {
			final int index = result.indexOf("%1");
			if (index < 0) {
				return result;
			}

			result = result.substring(0, index) + FillMode.toSignedString(id, false) + result.substring(2 + index);
		}
	}

	/**
	 * Another copy of the opcode loop. It differs from decodeUntilEnd only in the guard and read
	 * bytes it passes.
	 */
	void decodeLoop(final PacketBuffer buff) {
		while (true) {
			final int opcode = buff.readUnsignedByte((byte) (-48));
			if (opcode == 0) {
				break;
			}
			decodeOpcode(buff, opcode, (byte) (-113));
		}
	}

	void decodeStream(final PacketBuffer buff) {
		while (true) {
			final int opcode = buff.readUnsignedByte((byte) (-54));
			if (opcode == 0) {
				break;
			}
			decodeOpcode(buff, opcode, (byte) (-30));
		}
	}

	/**
	 * Returns null for a negative id. On a miss it loads from store and caches the sprite only if
	 * the load succeeded, so failed loads are retried on the next call. i must exceed -1115394590
	 * on the no-id and load paths, but a cache hit returns before that check.
	 */
	public RgbSprite getSprite(final int i) {
		try {
			if (-1651468983 * spriteId < 0) {
				if (i <= -1115394590) {
					throw new IllegalStateException();
				}
				return null;
			}
			final RgbSprite cached = (RgbSprite) spriteCache.get(-1651468983 * spriteId);
			if (null != cached) {
				return cached;
			}
			final RgbSprite loaded = ArchiveLoader.loadSprite(store, -1651468983 * spriteId, 0, 516417059);
			if (loaded == null) {
				return null;
			}
			if (i <= -1115394590) {
				throw new IllegalStateException();
			}
			// The key is the unscaled id, the same key the lookup above uses.
			spriteCache.put(loaded, spriteId * -1651468983);
			return loaded;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.aq(" + ')');
		}
	}

	/**
	 * Same cache-then-load path as getSprite but on iconId. The argument must exceed 777773546 on
	 * the no-id and hit paths. A successful load is cached with no check.
	 */
	public RgbSprite getAltSprite(final int IGNORED) {
		try {
			if (1418220271 * iconId < 0) {
				if (IGNORED <= 777773546) {
					throw new IllegalStateException();
				}
				return null;
			}
			final RgbSprite widget = (RgbSprite) spriteCache.get(iconId * 1418220271);
			if (null != widget) {
				if (IGNORED <= 777773546) {
					throw new IllegalStateException();
				}
				return widget;
			}
			final RgbSprite widgetWrapper = ArchiveLoader.loadSprite(store, 1418220271 * iconId, 0, -590870378);
			if (widgetWrapper == null) {
				return null;
			}
			spriteCache.put(widgetWrapper, iconId * 1418220271);
			return widgetWrapper;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.ao(" + ')');
		}
	}

	/**
	 * Static form of getModel for a given definition. A null result, whether the id is unset or
	 * the data is missing, is not cached, so the next call tries again.
	 */
	public static RendererRef getModelOf(final ConfigDefinition definition) {
		if (-1 == -2075450699 * definition.modelId) {
			return null;
		} else {
			RendererRef model = (RendererRef) modelCache.get(-2075450699 * definition.modelId);
			if (null != model) {
				return model;
			} else {
				final Archive archive = ConfigDefinition.store;
				final Archive storage = VarStore.storage;
				final int key = definition.modelId * -2075450699;

				// Bytes are read from VarStore.storage only when loadSpriteData on store returns
				// true for the same key. Otherwise the model is treated as missing.
				final byte[] data = (SpriteBounds.loadSpriteData(archive, key, 0, -916385971) ? Archive.getFile(storage, key, 0, (byte) 0) : null);
				if (data == null) {
					model = null;
				} else {
					model = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
					// Called after each model is built from fresh bytes, not on cache hits.
					BitFields.clearCaches(1887318162);
				}

				if (model != null) {
					modelCache.put(model, -2075450699 * definition.modelId);
				}

				return model;
			}
		}
	}
	/**
	 * Sprite for backId. check must equal 1771498025 on every path except a failed load, which
	 * returns null before any check.
	 */
	public RgbSprite getIconSprite(final int check) {
		try {
			if (backId * -111835173 < 0) {
				switch (check) {
					case 1771498025:
						break;
					default:
						throw new IllegalStateException();
				}
				return null;
			} else {
				RgbSprite sprite = (RgbSprite) spriteCache.get(backId * -111835173);
				if (sprite != null) {
					switch (check) {
						case 1771498025:
							break;
						default:
							throw new IllegalStateException();
					}
					return sprite;
				} else {
					sprite = ArchiveLoader.loadSprite(store, backId * -111835173, 0, -1939719163);
					if (null != sprite) {
						switch (check) {
							case 1771498025:
								break;
							default:
								throw new IllegalStateException();
						}
						spriteCache.put(sprite, -111835173 * backId);
					}
					return sprite;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.al(" + ')');
		}
	}
	/**
	 * check must be 1 on every path. Otherwise the IllegalStateException is wrapped and rethrown,
	 * even after a successful load. Building and caching follow getModelOf.
	 */
	public RendererRef getModel(final byte check) {
		try {
			if (-1 == -2075450699 * modelId) {
				switch (check) {
					case 1:
						break;
					default:
						throw new IllegalStateException();
				}
				return null;
			} else {
				RendererRef model = (RendererRef) modelCache.get(-2075450699 * modelId);
				if (null != model) {
					switch (check) {
						case 1:
							break;
						default:
							throw new IllegalStateException();
					}
					return model;
				} else {
					final Archive archive = ConfigDefinition.store;
					final Archive storage = VarStore.storage;
					final int key = modelId * -2075450699;
					final byte[] data = (SpriteBounds.loadSpriteData(archive, key, 0, -31526635) ? Archive.getFile(storage, key, 0, (byte) 0) : null);
					if (data == null) {
						switch (check) {
							case 1:
								break;
							default:
								throw new IllegalStateException();
						}
						model = null;
					} else {
						model = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
						BitFields.clearCaches(-191158197);
					}
					if (null != model) {
						switch (check) {
							case 1:
								break;
							default:
								throw new IllegalStateException();
						}
						modelCache.put(model, -2075450699 * modelId);
					}
					return model;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.au(" + ')');
		}
	}
	/**
	 * Unscaled value from opcode 9, or the initializer default when that opcode was absent.
	 */
	public int getCount() {
		return sizeValue * 1460626681;
	}
	/**
	 * Same opcode table as decodeOpcode but with no guard byte, so every listed opcode always
	 * reads its full payload. Unlisted values read nothing.
	 */
	void decodeField(final PacketBuffer buff, final int filter) {
		if (1 == filter) {
			modelId = buff.readId((byte) (-109)) * -792970339;
		} else if (2 == filter) {
			flags = PacketBuffer.readEncodedInt(buff, 741021219) * -1447831629;
		} else if (3 == filter) {
			spriteId = buff.readId((byte) (44)) * 1480879353;
		} else if (filter == 4) {
			shadowId = buff.readId((byte) (60)) * 911430723;
		} else if (filter == 5) {
			iconId = buff.readId((byte) (2)) * 1746869263;
		} else if (6 == filter) {
			backId = buff.readId((byte) (105)) * 1745558611;
		} else if (filter == 7) {
			scale = buff.readValue((byte) (-18)) * 202818873;
		} else if (filter == 8) {
			text = buff.readString((byte) 9);
		} else if (filter == 9) {
			sizeValue = buff.readUnsignedShort(848752295) * 1720458569;
		} else if (10 == filter) {
			offset = buff.readValue((byte) (-75)) * 668274973;
		} else if (11 == filter) {
			countValue = 0;
		} else if (filter == 12) {
			height = buff.readUnsignedByte((byte) (-113)) * 1975958765;
		} else if (13 == filter) {
			tint = buff.readValue((byte) (-24)) * -1178795783;
		} else if (filter == 14) {
			countValue = buff.readUnsignedShort(-121394175) * 366756907;
		} else if (17 == filter || filter == 18) {
			groupId = buff.readUnsignedShort(544911986) * -350278709;
			if (65535 == -213573149 * groupId) {
				groupId = 350278709;
			}
			secondaryIndex = buff.readUnsignedShort(2080611649) * 1170518357;
			if (65535 == 929416189 * secondaryIndex) {
				secondaryIndex = -1170518357;
			}
			int fallback;
			if (18 == filter) {
				fallback = buff.readUnsignedShort(504528764);
				if (65535 == fallback) {
					fallback = -1;
				}
			} else {
				fallback = -1;
			}
			final int count = buff.readUnsignedByte((byte) -91);
			targets = new int[count + 2];
			for (int index = 0; index <= count; ++index) {
				targets[index] = buff.readUnsignedShort(1710528959);
				if (65535 == targets[index]) {
					targets[index] = -1;
				}
			}
			targets[1 + count] = fallback;
		}
	}
	/**
	 * Identical to decodeField apart from the read constants. Any change to the opcode layout has
	 * to be made in decodeOpcode, decodeField and here together.
	 */
	void decodeFieldAlt(final PacketBuffer buff, final int filter) {
		if (1 == filter) {
			modelId = buff.readId((byte) (35)) * -792970339;
		} else if (2 == filter) {
			flags = PacketBuffer.readEncodedInt(buff, 229155311) * -1447831629;
		} else if (3 == filter) {
			spriteId = buff.readId((byte) (29)) * 1480879353;
		} else if (filter == 4) {
			shadowId = buff.readId((byte) (35)) * 911430723;
		} else if (filter == 5) {
			iconId = buff.readId((byte) (93)) * 1746869263;
		} else if (6 == filter) {
			backId = buff.readId((byte) (20)) * 1745558611;
		} else if (filter == 7) {
			scale = buff.readValue((byte) (-89)) * 202818873;
		} else if (filter == 8) {
			text = buff.readString((byte) 56);
		} else if (filter == 9) {
			sizeValue = buff.readUnsignedShort(-1336575598) * 1720458569;
		} else if (10 == filter) {
			offset = buff.readValue((byte) (-95)) * 668274973;
		} else if (11 == filter) {
			countValue = 0;
		} else if (filter == 12) {
			height = buff.readUnsignedByte((byte) (-77)) * 1975958765;
		} else if (13 == filter) {
			tint = buff.readValue((byte) (-122)) * -1178795783;
		} else if (filter == 14) {
			countValue = buff.readUnsignedShort(512560825) * 366756907;
		} else if (17 == filter || filter == 18) {
			groupId = buff.readUnsignedShort(1893632352) * -350278709;
			if (65535 == -213573149 * groupId) {
				groupId = 350278709;
			}
			secondaryIndex = buff.readUnsignedShort(-1762745905) * 1170518357;
			if (65535 == 929416189 * secondaryIndex) {
				secondaryIndex = -1170518357;
			}
			int fallback;
			if (18 == filter) {
				fallback = buff.readUnsignedShort(-1080003116);
				if (65535 == fallback) {
					fallback = -1;
				}
			} else {
				fallback = -1;
			}
			final int count = buff.readUnsignedByte((byte) -85);
			targets = new int[count + 2];
			for (int index = 0; index <= count; ++index) {
				targets[index] = buff.readUnsignedShort(1463028647);
				if (65535 == targets[index]) {
					targets[index] = -1;
				}
			}
			targets[1 + count] = fallback;
		}
	}
	/**
	 * Unguarded version of getSprite on spriteId. Null on a negative id or a failed load, and only
	 * loaded sprites are cached.
	 */
	public RgbSprite getMainSprite() {
		if (spriteId * -1651468983 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(-1651468983 * spriteId);
		if (null != widget) {
			return widget;
		}
		final RgbSprite loaded = ArchiveLoader.loadSprite(store, -1651468983 * spriteId, 0, 396694750);
		if (null != loaded) {
			spriteCache.put(loaded, spriteId * -1651468983);
		}
		return loaded;
	}
	/**
	 * Sprite for shadowId. getFrontSprite and getShadowSprite follow the same steps on the same
	 * cache key.
	 */
	public RgbSprite getHeadSprite() {
		if (shadowId * -905144213 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(-905144213 * shadowId);
		if (null != widget) {
			return widget;
		}
		final RgbSprite wrapped = ArchiveLoader.loadSprite(store, -905144213 * shadowId, 0, -1244188002);
		if (null != wrapped) {
			spriteCache.put(wrapped, -905144213 * shadowId);
		}
		return wrapped;
	}
	/**
	 * Sprite for backId. getLeftSprite, getRightSprite and getBackSpriteOf return the same cached
	 * object for one definition.
	 */
	public RgbSprite getBackSprite() {
		if (backId * -111835173 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(backId * -111835173);
		if (widget != null) {
			return widget;
		}
		final RgbSprite wrapped = ArchiveLoader.loadSprite(store, -111835173 * backId, 0, 647733301);
		if (null != wrapped) {
			spriteCache.put(wrapped, backId * -111835173);
		}
		return wrapped;
	}

	public static RgbSprite getBackSpriteOf(final ConfigDefinition definition) {
		if (definition.backId * -111835173 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(definition.backId * -111835173);
		if (widget != null) {
			return widget;
		}
		final RgbSprite wrapped = ArchiveLoader.loadSprite(store, -111835173 * definition.backId, 0, 1153000731);
		if (null != wrapped) {
			spriteCache.put(wrapped, definition.backId * -111835173);
		}
		return wrapped;
	}

	/**
	 * Reads the state index from VarbitReader when a group is set, or else from
	 * PackedBitsUtil.data at secondaryIndex, and stays at -1 when neither is set. check must be
	 * -1126964426 on every path that has a set variable or a non-negative index.
	 */
	public final ConfigDefinition resolveNextChecked(final int check) {
		try {
			int index = -1;
			if (-1 != groupId * -213573149) {
				switch (check) {
					case -1126964426:
						break;
					default:
						throw new IllegalStateException();
				}
				index = VarbitReader.read(groupId * -213573149, -712621874);
			} else if (929416189 * secondaryIndex != -1) {
				switch (check) {
					case -1126964426:
						break;
					default:
						throw new IllegalStateException();
				}
				// The unscaled secondaryIndex is used directly as an array index, so it has to be
				// within PackedBitsUtil.data.
				index = PackedBitsUtil.data[secondaryIndex * 929416189];
			}
			int targetId;
			if (index >= 0) {
				switch (check) {
					case -1126964426:
						break;
					default:
						throw new IllegalStateException();
				}
				// Valid indices stop one short of the last slot, which holds the fallback. An
				// index at or past it uses the fallback instead.
				if (index < targets.length - 1) {
					targetId = targets[index];
				} else {
					switch (check) {
						case -1126964426:
							break;
						default:
							throw new IllegalStateException();
					}
					targetId = targets[targets.length - 1];
				}
			} else {
				targetId = targets[targets.length - 1];
			}
			if (-1 != targetId) {
				// The chosen id is fetched through getDefinition, so the result comes from the
				// shared cache and is never null here.
				return getDefinition(targetId);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.ac(" + ')');
		}
		// Reached when the chosen slot holds -1, either a 65535 entry or an opcode 17 fallback.
		return null;
	}
	/**
	 * Static shadowId sprite lookup with no guard, following getHeadSprite.
	 */
	public static RgbSprite getShadowSprite(final ConfigDefinition definition) {
		if (definition.shadowId * -905144213 < 0) {
			return null;
		}
		RgbSprite sprite = (RgbSprite) spriteCache.get(-905144213 * definition.shadowId);
		if (null != sprite) {
			return sprite;
		}
		sprite = ArchiveLoader.loadSprite(store, -905144213 * definition.shadowId, 0, 2074784032);
		if (null != sprite) {
			spriteCache.put(sprite, -905144213 * definition.shadowId);
		}
		return sprite;
	}
	public RgbSprite getFrontSprite() {
		if (shadowId * -905144213 < 0) {
			return null;
		}
		RgbSprite sprite = (RgbSprite) spriteCache.get(-905144213 * shadowId);
		if (null != sprite) {
			return sprite;
		}
		sprite = ArchiveLoader.loadSprite(store, -905144213 * shadowId, 0, 1099253521);
		if (null != sprite) {
			spriteCache.put(sprite, -905144213 * shadowId);
		}
		return sprite;
	}
	public RgbSprite getLeftSprite() {
		if (backId * -111835173 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(backId * -111835173);
		if (widget != null) {
			return widget;
		}

		widget = ArchiveLoader.loadSprite(store, -111835173 * backId, 0, 354133843);
		if (null != widget) {
			spriteCache.put(widget, backId * -111835173);
		}

		return widget;
	}
	/**
	 * Same resolution as resolveNextChecked without the check. With targets {10, 11, -1, 40},
	 * index 1 gives definition 11, index 2 gives null, and index 7 or -1 gives definition 40.
	 * targets must be non-null, so call this only on definitions decoded with opcode 17 or 18.
	 */
	public final ConfigDefinition resolveNextOther() {
		int index = -1;
		if (-1 != groupId * -213573149) {
			index = VarbitReader.read(groupId * -213573149, -1220284949);
		} else if (929416189 * secondaryIndex != -1) {
			index = PackedBitsUtil.data[secondaryIndex * 929416189];
		}
		int targetId;
		if (index >= 0 && index < targets.length - 1) {
			targetId = targets[index];
		} else {
			targetId = targets[targets.length - 1];
		}
		if (-1 != targetId) {
			return getDefinition(targetId);
		}
		return null;
	}
	public RgbSprite getRightSprite() {
		if (backId * -111835173 < 0) {
			return null;
		}
		RgbSprite widget = (RgbSprite) spriteCache.get(backId * -111835173);
		if (widget != null) {
			return widget;
		}
		final RgbSprite wrapped = ArchiveLoader.loadSprite(store, -111835173 * backId, 0, 422358159);
		if (null != wrapped) {
			spriteCache.put(wrapped, backId * -111835173);
		}
		return wrapped;
	}
	/**
	 * Identical to resolveNextOther apart from the constant passed to VarbitReader.read.
	 */
	public final ConfigDefinition resolveNext() {
		int index = -1;
		if (-1 != groupId * -213573149) {
			index = VarbitReader.read(groupId * -213573149, -309933689);
		} else if (929416189 * secondaryIndex != -1) {
			index = PackedBitsUtil.data[secondaryIndex * 929416189];
		}
		int targetId;
		if (index >= 0 && index < targets.length - 1) {
			targetId = targets[index];
		} else {
			targetId = targets[targets.length - 1];
		}
		if (-1 != targetId) {
			return getDefinition(targetId);
		}
		return null;
	}
	/**
	 * A third copy of the same resolution. Keep all four in step when the targets layout changes.
	 */
	public final ConfigDefinition resolveNextPlain() {
		int index = -1;
		if (-1 != groupId * -213573149) {
			index = VarbitReader.read(groupId * -213573149, -850352968);
		} else if (929416189 * secondaryIndex != -1) {
			index = PackedBitsUtil.data[secondaryIndex * 929416189];
		}
		int targetId;
		if (index >= 0 && index < targets.length - 1) {
			targetId = targets[index];
		} else {
			targetId = targets[targets.length - 1];
		}
		if (-1 != targetId) {
			return getDefinition(targetId);
		}
		return null;
	}

	/**
	 * Never returns null: when the archive has no file, an all-default definition is built and
	 * cached under the id, so later calls get it without touching the archive.
	 */
	public static ConfigDefinition getDefinition(final int id) {
		ConfigDefinition def = (ConfigDefinition) definitionCache.get(id);
		if (null != def) {
			return def;
		}

		byte[] data = Archive.getFile(SlotMatcher.ITEM_CONFIG, 32, id, (byte) 0);
		def = new ConfigDefinition();
		if (data != null) {
			// decodeAll ignores its byte argument, so the 8 here has no effect on decoding.
			def.decodeAll(new PacketBuffer(data), (byte) 8);
		}

		definitionCache.put(def, id);
		return def;
	}
	/**
	 * Same as getDefinition except for the second argument to Archive.getFile. Both share
	 * definitionCache, so whichever runs first for an id decides what both return.
	 */
	public static ConfigDefinition getDefinitionAlt(final int id) {
		ConfigDefinition def = (ConfigDefinition) definitionCache.get(id);
		if (null != def) {
			return def;
		} else {
			byte[] data = Archive.getFile(SlotMatcher.ITEM_CONFIG, 301653296, id, (byte) 0);
			def = new ConfigDefinition();
			if (data != null) {
				def.decodeAll(new PacketBuffer(data), (byte) 8);
			}

			definitionCache.put(def, id);
			return def;

		}
	}

	/**
	 * Each default is -1 times its field's write multiplier, for example spriteId = -1 ×
	 * 1480879353. Every field therefore starts as -1 in scaled form, the same value the 65535
	 * sentinels produce.
	 */
	ConfigDefinition() {
		spriteId = -1480879353;
		iconId = -1746869263;
		shadowId = -911430723;
		backId = -1745558611;
		scale = 0;
		offset = 0;
		countValue = -366756907;
		text = "";
		height = -1975958765;
		tint = 0;
		groupId = 350278709;
		secondaryIndex = -1170518357;
	}

	/**
	 * Unguarded copy of getModel. getModelC and getModelD repeat it, and all of them share
	 * modelCache keys with getModelOf.
	 */
	public RendererRef getModelB() {
		if (-1 == -2075450699 * modelId) {
			return null;
		}
		RendererRef model = (RendererRef) modelCache.get(-2075450699 * modelId);
		if (null != model) {
			return model;
		}
		final Archive store = ConfigDefinition.store;
		final Archive archive = VarStore.storage;
		final int key = -2075450699 * modelId;
		final byte[] data = SpriteBounds.loadSpriteData(store, key, 0, 164995701) ? Archive.getFile(archive, key, 0, (byte) 0) : null;
		if (data == null) {
			model = null;
		} else {
			model = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
			BitFields.clearCaches(-970102371);
		}
		if (model != null) {
			modelCache.put(model, -2075450699 * modelId);
		}
		return model;
	}
	/**
	 * For a non-null definition, flag must be below 1 on the no-id path and before a loaded sprite
	 * is cached. A cache hit or a failed load returns without checking flag.
	 */
	public static RgbSprite getSpriteOf(final ConfigDefinition definition, final byte flag) {
		if (definition == null) {
			return definition.getFallbackSprite(flag);
		} else {
			try {
				if (definition.shadowId * -905144213 < 0) {
					if (flag >= 1) {
						throw new IllegalStateException();
					}
					return null;
				} else {
					RgbSprite sprite = (RgbSprite) spriteCache.get(-905144213 * definition.shadowId);
					if (null != sprite) {
						return sprite;
					} else {
						sprite = ArchiveLoader.loadSprite(store, -905144213 * definition.shadowId, 0, 269784964);
						if (null != sprite) {
							if (flag >= 1) {
								throw new IllegalStateException();
							}
							spriteCache.put(sprite, -905144213 * definition.shadowId);
						}
						return sprite;
					}
				}
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.as(" + ')');
			}
		}
	}

	/**
	 * Another unguarded copy of getModel with the same load, build and cache steps.
	 */
	public RendererRef getModelC() {
		if (-1 == -2075450699 * modelId) {
			return null;
		}
		RendererRef model = (RendererRef) modelCache.get(-2075450699 * modelId);
		if (null != model) {
			return model;
		}
		final Archive store = ConfigDefinition.store;
		final Archive archive = VarStore.storage;
		final int key = -2075450699 * modelId;
		final byte[] data = SpriteBounds.loadSpriteData(store, key, 0, 1553560990) ? Archive.getFile(archive, key, 0, (byte) 0) : null;
		if (data == null) {
			model = null;
		} else {
			model = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer,
					PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
			BitFields.clearCaches(-620422731);
		}
		if (model != null) {
			modelCache.put(model, -2075450699 * modelId);
		}
		return model;
	}
	/**
	 * Same steps as getModelB and getModelC.
	 */
	public RendererRef getModelD() {
		if (-1 == -2075450699 * modelId) {
			return null;
		}
		RendererRef model = (RendererRef) modelCache.get(modelId * -2075450699);
		if (null != model) {
			return model;
		}
		final Archive store = ConfigDefinition.store;
		final Archive archive = VarStore.storage;
		final int key = -2075450699 * modelId;
		final byte[] data = SpriteBounds.loadSpriteData(store, key, 0, 251092988) ? Archive.getFile(archive, key, 0, (byte) 0) : null;
		if (data == null) {
			model = null;
		} else {
			model = new RendererRef(data, LongStringOption.lookupTable, ThresholdHolder.yOffsets, Entity.sharedBuffer, PendingWorldLogin.worldIds, ClipboardHelper.ids, AsyncTask.buffers);
			BitFields.clearCaches(1955710664);
		}
		if (model != null) {
			modelCache.put(model, -2075450699 * modelId);
		}
		return model;
	}
	/**
	 * Instance form of getSpriteOf's non-null path, with the same flag rule and the same context
	 * tag on rethrow.
	 */
	public RgbSprite getFallbackSprite(final byte flag) {
		try {
			if (shadowId * -905144213 < 0) {
				if (flag >= 1) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				RgbSprite sprite = (RgbSprite) spriteCache.get(-905144213 * shadowId);
				if (null != sprite) {
					return sprite;
				} else {
					sprite = ArchiveLoader.loadSprite(store, -905144213 * shadowId, 0, 269784964);
					if (null != sprite) {
						if (flag >= 1) {
							throw new IllegalStateException();
						}
						spriteCache.put(sprite, -905144213 * shadowId);
					}
					return sprite;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ia.as(" + ')');
		}
	}
}
