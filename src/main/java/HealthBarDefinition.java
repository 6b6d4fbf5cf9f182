/*
 * Describes a health bar's look and loads its front and back sprites. getDefinition,
 * loadDefinition and fetchDefinition read a record from group 33 of configArchive, decode its
 * opcode stream with decodeInto, post a PostHealthBarConfig event, then keep the instance in a
 * 64-entry LRU cache. The sprite loaders resolve the decoded sprite ids against spriteArchive
 * through a second shared 64-entry cache. Both archives must be bound with initArchives,
 * reinitArchives or bindArchives before any lookup, since none of these paths checks for null.
 * Numeric fields are stored multiplied by a constant and read back through another one.
 * buildSprite separately renders item icons by pointing the rasterizer at a new sprite and
 * restoring it afterwards.
 */
import net.runelite.api.HealthBarConfig;
import net.runelite.api.SpritePixels;
import net.runelite.api.events.PostHealthBarConfig;

/**
 * The constructor is package-private, so the static loaders are the intended way to create, decode
 * and cache instances.
 */
public class HealthBarDefinition extends DefinitionBase implements HealthBarConfig {

	/**
	 * Read without a null check by every definition loader; file id is the definition id within
	 * group 33.
	 */
	static Archive configArchive;

	/**
	 * Used by every front and back sprite loader; must be bound before the first sprite lookup.
	 */
	static Archive spriteArchive;

	/**
	 * Set by each loader to the lookup id times -1428106311, before decoding.
	 */
	public int definitionId;

	/**
	 * Like the other numeric fields, holds the raw decoded value multiplied by a fixed factor; the
	 * product may wrap past the int range without error.
	 */
	public int spriteWidth;

	public int spriteHeight;

	public int borderWidth;

	/**
	 * Only the constructor and decodeFieldLegacy assign this field.
	 */
	public int fillWidth;

	public int color;

	/**
	 * Read back by multiplying by -1248285335; a negative result means no front sprite, and the
	 * front sprite loaders then return null.
	 */
	int frontSpriteId;

	/**
	 * Read back through 59520525; a negative result makes every back sprite loader return null.
	 */
	int backSpriteId;

	/**
	 * getZOffset reads it back through 682173989.
	 */
	public int zOffset;

	public int padding;

	/**
	 * Keyed by the plain id. A definition whose file is missing is still cached as the undecoded
	 * default, so later lookups never retry the archive.
	 */
	static LruCache definitionCache = new LruCache(64);

	/**
	 * Front and back sprites share this cache keyed only by sprite id, so a front and a back id of
	 * equal value share one entry.
	 */
	static LruCache spriteCache = new LruCache(64);

	static final int DEFAULT_ANCHOR = 30;

	static final int DEFAULT_HEIGHT = 70;

	static int frameCounter;

	/**
	 * Dropping both caches makes the next lookups reread the archives; the binders do not clear
	 * them themselves, so call this after switching archives.
	 */
	public static void clearCaches() {
		definitionCache.clear();
		spriteCache.clear();
	}

	/**
	 * Applies one record field. Unknown opcodes are ignored, but this only works if their payload
	 * is empty, since nothing is read for them. Every guarded branch expects guard to be the value
	 * decode() passes. Any other value throws, except for opcode 14, which skips the field without
	 * reading it and leaves the buffer misaligned.
	 */
	void decodeOpcode(PacketBuffer packetBuffer, int opcode, int guard) {
		// Any RuntimeException, including the guard throws below, is rethrown through ErrorWrapper
		// with a fixed tag.
		try {
			if (1 == opcode) {
				// Opcode 1 consumes an unsigned short and discards it, so the next opcode byte is
				// read from the right position.
				packetBuffer.readUnsignedShort(-2120422030);
			}
			else if (2 == opcode) {
				if (-236442452 != guard) {
					throw new IllegalStateException();
				}

				spriteWidth = packetBuffer.readUnsignedByte((byte) -114) * 1335798385;
			}
			else if (3 == opcode) {
				if (-236442452 != guard) {
					throw new IllegalStateException();
				}

				spriteHeight = packetBuffer.readUnsignedByte((byte) -98) * -1938916757;
			}
			else if (opcode == 4) {
				if (guard != -236442452) {
					throw new IllegalStateException();
				}

				// Opcode 4 has no payload; zero times any factor is zero, so no scaling is needed.
				borderWidth = 0;
			}
			else if (opcode == 5) {
				if (-236442452 != guard) {
					throw new IllegalStateException();
				}

				color = packetBuffer.readUnsignedShort(926414614) * 1367799271;
			}
			else if (6 == opcode) {
				// Opcode 6 consumes one byte and keeps nothing.
				packetBuffer.readUnsignedByte((byte) -12);
			}
			else if (7 == opcode) {
				frontSpriteId = packetBuffer.readSmart((byte) 36) * -424496423;
			}
			else if (opcode == 8) {
				backSpriteId = packetBuffer.readSmart((byte) -35) * 1351747781;
			}
			else if (opcode == 11) {
				if (guard != -236442452) {
					throw new IllegalStateException();
				}

				// Opcode 11 overwrites the same field as opcode 4, so whichever comes later in the
				// record wins.
				borderWidth = packetBuffer.readUnsignedShort(-81227571) * 2060542839;
			}
			else if (14 == opcode) {
				if (guard != -236442452) {
					return;
				}

				zOffset = packetBuffer.readUnsignedByte((byte) 0) * -882866771;
			}
			else if (15 == opcode) {
				if (guard != -236442452) {
					throw new IllegalStateException();
				}

				padding = packetBuffer.readUnsignedByte((byte) -67) * -906260041;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.ap(" + ')');
		}
	}

	/**
	 * Returns null when no front sprite is set (the decoded id is negative). A loaded sprite is
	 * cached, but a failed load is not, so it will be retried on the next call. guard must stay
	 * below the threshold checked here, or the call throws.
	 */
	public RgbSprite loadFrontSprite(int guard) {
		try {
			if (frontSpriteId * -1248285335 < 0) {
				if (guard >= 808315763) {
					throw new IllegalStateException();
				}

				return null;
			}
			else {
				RgbSprite sprite = (RgbSprite) spriteCache.get(frontSpriteId * -1248285335);
				if (null != sprite) {
					return sprite;
				}
				else {
					// The decoded id and 0 select the sprite; a null result is returned as is and
					// left uncached.
					sprite = ArchiveLoader.loadSprite(spriteArchive, frontSpriteId * -1248285335, 0, 454673389);
					if (null != sprite) {
						if (guard >= 808315763) {
							throw new IllegalStateException();
						}

						// The cache's put takes the value first and the key second.
						spriteCache.put(sprite, -1248285335 * frontSpriteId);
					}

					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.aq(" + ')');
		}
	}

	/**
	 * This works like loadFrontSprite for the back sprite, except that here only the exact value
	 * checked for guard throws.
	 */
	public RgbSprite loadBackSprite(int guard) {
		try {
			if (59520525 * backSpriteId < 0) {
				if (guard == -1441809450) {
					throw new IllegalStateException();
				}

				return null;
			}
			else {
				RgbSprite sprite = (RgbSprite) spriteCache.get(59520525 * backSpriteId);
				if (sprite != null) {
					if (guard == -1441809450) {
						throw new IllegalStateException();
					}

					return sprite;
				}
				else {
					sprite = ArchiveLoader.loadSprite(spriteArchive, backSpriteId * 59520525, 0, 1142625403);
					if (null != sprite) {
						spriteCache.put(sprite, 59520525 * backSpriteId);
					}

					return sprite;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.ao(" + ')');
		}
	}

	/**
	 * Same lookup as loadBackSprite without the guard checks; loadBackSpriteLazy and
	 * loadBackSpriteFallback behave the same and all fill the shared spriteCache.
	 */
	public RgbSprite loadBackSpriteQuick() {
		if (59520525 * backSpriteId < 0) {
			return null;
		}
		else {
			RgbSprite sprite = (RgbSprite) spriteCache.get(59520525 * backSpriteId);
			if (sprite != null) {
				return sprite;
			}
			else {
				sprite = ArchiveLoader.loadSprite(spriteArchive, backSpriteId * 59520525, 0, 1814570908);
				if (null != sprite) {
					spriteCache.put(sprite, 59520525 * backSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * 548633291 is below the 808315763 threshold in loadFrontSprite, so this call never throws
	 * from the guard.
	 */
	public RgbSprite getFrontSprite() {
		return loadFrontSprite(548633291);
	}

	/**
	 * Only swaps the archive references; cached definitions and sprites from earlier archives stay
	 * until a cache is cleared.
	 */
	public static void initArchives(Archive configArchive, Archive spriteDb) {
		HealthBarDefinition.configArchive = configArchive;
		HealthBarDefinition.spriteArchive = spriteDb;
	}

	public static void reinitArchives(Archive configArchive, Archive spriteDb) {
		HealthBarDefinition.configArchive = configArchive;
		HealthBarDefinition.spriteArchive = spriteDb;
	}

	/**
	 * Ignores its argument.
	 */
	static final int getCurrentWorld(int dummy) {
		try {
			return TileIndex.offsetX * 1879042057;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.au(" + ')');
		}
	}

	/**
	 * Returning an RgbSprite as SpritePixels relies on RgbSprite implementing that interface.
	 */
	public SpritePixels getHealthBarFrontSprite() {
		return getFrontSprite();
	}

	/**
	 * A cache hit returns the shared instance, so a caller that changes it (for example through
	 * setPadding) changes it for every later lookup of that id. When the file is missing, the
	 * default instance is cached and no event is posted.
	 */
	public static HealthBarDefinition getDefinition(int id) {
		HealthBarDefinition def = (HealthBarDefinition) definitionCache.get(id);
		if (null != def) {
			return def;
		}
		else {
			byte[] data = Archive.getFile(configArchive, 33, id, (byte) 0);
			def = new HealthBarDefinition();
			// The id is stored through the same factor that loadDefinition and fetchDefinition
			// use.
			def.definitionId = -1428106311 * id;
			if (null != data) {
				decodeInto(def, new PacketBuffer(data), -1685067786);
			}

			// The put happens after decodeInto has posted its event, so while listeners run the id
			// is not yet cached and a nested lookup of it would decode again.
			definitionCache.put(def, id);
			return def;
		}
	}

	public RgbSprite getBackSprite() {
		// -1730060620 differs from -1441809450, the only value loadBackSprite rejects, so this
		// call never throws from the guard.
		return loadBackSprite(-1730060620);
	}

	public static void bindArchives(Archive configs, Archive sprites) {
		configArchive = configs;
		spriteArchive = sprites;
	}

	public static void resetCaches() {
		definitionCache.clear();
		spriteCache.clear();
	}

	/**
	 * Reads opcode bytes until a zero terminator, like decodeInto, but posts no event.
	 */
	void decode(PacketBuffer buffer) {
		int opcode;
		do {
			opcode = buffer.readUnsignedByte((byte) -17);
			if (0 == opcode) {
				break;
			}

			decodeOpcode(buffer, opcode, -236442452);
		} while (opcode != 0);

	}

	public SpritePixels getHealthBarBackSprite() {
		return getBackSprite();
	}

	/**
	 * Same as getDefinition; all three loaders share definitionCache, so an id loaded through any
	 * of them is returned by the others.
	 */
	public static HealthBarDefinition loadDefinition(int id) {
		HealthBarDefinition def = (HealthBarDefinition) definitionCache.get(id);
		if (null != def) {
			return def;
		}
		else {
			byte[] data = Archive.getFile(configArchive, 33, id, (byte) 0);
			def = new HealthBarDefinition();
			def.definitionId = -1428106311 * id;
			if (null != data) {
				decodeInto(def, new PacketBuffer(data), -1542000531);
			}

			definitionCache.put(def, id);
			return def;
		}
	}

	/**
	 * The event carries this instance, so listeners see, and through HealthBarConfig may change,
	 * the fields as just decoded.
	 */
	public void postEvent(PacketBuffer buffer) {
		PostHealthBarConfig event = new PostHealthBarConfig();
		event.setHealthBarConfig(this);
		ClientHolder.client.getCallbacks().post(event);
	}

	public static void decodeInto(HealthBarDefinition def, PacketBuffer buf, int opcodeArg) {
		if (def == null) {
			def.decodeFieldLegacy(buf, opcodeArg);
		}

		try {
			while (true) {
				int opcode = buf.readUnsignedByte((byte) -125);
				if (0 == opcode) {
					break;
				}

				// Passes the one guard value that decodeOpcode accepts for every opcode.
				def.decodeOpcode(buf, opcode, -236442452);
			}
			if (opcodeArg >= -528940732) {
				def.postEvent(buf);
			}
			else {
				def.postEvent(buf);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.ac(" + ')');
		}
	}

	public RgbSprite loadBackSpriteLazy() {
		if (59520525 * backSpriteId < 0) {
			return null;
		}
		else {
			RgbSprite sprite = (RgbSprite) spriteCache.get(59520525 * backSpriteId);
			if (sprite != null) {
				return sprite;
			}
			else {
				sprite = ArchiveLoader.loadSprite(spriteArchive, backSpriteId * 59520525, 0, -953655713);
				if (null != sprite) {
					spriteCache.put(sprite, 59520525 * backSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Same opcode-to-field mapping as decodeOpcode, with no guard checks or exception wrapping;
	 * unknown opcodes read nothing here either.
	 */
	void decodeField(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			buffer.readUnsignedShort(-2040421275);
		}
		else if (opcode == 2) {
			spriteWidth = buffer.readUnsignedByte((byte) -37) * 1335798385;
		}
		else if (opcode == 3) {
			spriteHeight = buffer.readUnsignedByte((byte) -40) * -1938916757;
		}
		else if (opcode == 4) {
			borderWidth = 0;
		}
		else if (opcode == 5) {
			color = buffer.readUnsignedShort(-1015452495) * 1367799271;
		}
		else if (6 == opcode) {
			buffer.readUnsignedByte((byte) -89);
		}
		else if (7 == opcode) {
			frontSpriteId = buffer.readSmart((byte) -53) * -424496423;
		}
		else if (opcode == 8) {
			backSpriteId = buffer.readSmart((byte) 66) * 1351747781;
		}
		else if (opcode == 11) {
			borderWidth = buffer.readUnsignedShort(-960001768) * 2060542839;
		}
		else if (14 == opcode) {
			zOffset = buffer.readUnsignedByte((byte) -56) * -882866771;
		}
		else if (15 == opcode) {
			padding = buffer.readUnsignedByte((byte) -29) * -906260041;
		}

	}

	/**
	 * Returns the plain value by reversing the factor used when the field was stored.
	 */
	public int getZOffset() {
		return zOffset * 682173989;
	}

	public RgbSprite loadFrontSpriteLazy() {
		if (frontSpriteId * -1248285335 < 0) {
			return null;
		}
		else {
			RgbSprite sprite = (RgbSprite) spriteCache.get(frontSpriteId * -1248285335);
			if (null != sprite) {
				return sprite;
			}
			else {
				sprite = ArchiveLoader.loadSprite(spriteArchive, frontSpriteId * -1248285335, 0, -1697067427);
				if (null != sprite) {
					spriteCache.put(sprite, -1248285335 * frontSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Identical to getDefinition and loadDefinition apart from the value passed to decodeInto.
	 */
	public static HealthBarDefinition fetchDefinition(int id) {
		HealthBarDefinition def = (HealthBarDefinition) definitionCache.get(id);
		if (null != def) {
			return def;
		}
		else {
			byte[] data = Archive.getFile(configArchive, 33, id, (byte) 0);
			def = new HealthBarDefinition();
			def.definitionId = -1428106311 * id;
			if (null != data) {
				decodeInto(def, new PacketBuffer(data), -629055400);
			}

			definitionCache.put(def, id);
			return def;
		}
	}

	public RgbSprite loadBackSpriteFallback() {
		if (59520525 * backSpriteId < 0) {
			return null;
		}
		else {
			RgbSprite sprite = (RgbSprite) spriteCache.get(59520525 * backSpriteId);
			if (sprite != null) {
				return sprite;
			}
			else {
				sprite = ArchiveLoader.loadSprite(spriteArchive, backSpriteId * 59520525, 0, -558531949);
				if (null != sprite) {
					spriteCache.put(sprite, 59520525 * backSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * frontSpriteId, backSpriteId and borderWidth start at what their decoders would store for a
	 * raw -1; for example, -1 × -424496423 = 424496423. padding starts at 0, which is the same
	 * scaled or not.
	 */
	HealthBarDefinition() {
		spriteWidth = 1326171791;
		spriteHeight = -502533995;
		borderWidth = -2060542839;
		fillWidth = -466479577;
		color = 1256668458;
		frontSpriteId = 424496423;
		backSpriteId = -1351747781;
		zOffset = -716199354;
		padding = 0;
	}

	/**
	 * Applies the same factor as opcode 15, so callers pass the plain value.
	 */
	public void setPadding(int padding) {
		this.padding = padding * -906260041;
	}

	/**
	 * Behaves exactly like decodeField.
	 */
	void decodeFieldCompat(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			buffer.readUnsignedShort(-2050163249);
		}
		else if (opcode == 2) {
			spriteWidth = buffer.readUnsignedByte((byte) -1) * 1335798385;
		}
		else if (opcode == 3) {
			spriteHeight = buffer.readUnsignedByte((byte) -68) * -1938916757;
		}
		else if (opcode == 4) {
			borderWidth = 0;
		}
		else if (opcode == 5) {
			color = buffer.readUnsignedShort(223098617) * 1367799271;
		}
		else if (6 == opcode) {
			buffer.readUnsignedByte((byte) -76);
		}
		else if (7 == opcode) {
			frontSpriteId = buffer.readSmart((byte) 31) * -424496423;
		}
		else if (opcode == 8) {
			backSpriteId = buffer.readSmart((byte) -38) * 1351747781;
		}
		else if (opcode == 11) {
			borderWidth = buffer.readUnsignedShort(-396715880) * 2060542839;
		}
		else if (14 == opcode) {
			zOffset = buffer.readUnsignedByte((byte) -104) * -882866771;
		}
		else if (15 == opcode) {
			padding = buffer.readUnsignedByte((byte) -59) * -906260041;
		}

	}

	// Renders an item icon; icons of the default 36x32 size are cached by their parameters.
	public static final RgbSprite buildSprite(int maxCount, int useDefaultZoom, int cursorId, int backgroundColor, int outlineColor, boolean allowGrow, int targetWidth, int targetHeight, int guard) {
		try {
			// Any size other than 36x32 turns off the quantity text by forcing mode 0, and so does
			// quantity -1.
			if (targetWidth != 36 || targetHeight != 32) {
				outlineColor = 0;
			}
			else if (useDefaultZoom == -1) {
				if (guard == -299223561) {
					throw new IllegalStateException();
				}
				outlineColor = 0;
			}
			else if (outlineColor == 2) {
				if (guard == -299223561) {
					throw new IllegalStateException();
				}
				if (useDefaultZoom != 1) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					outlineColor = 1;
				}
			}
			// Item id, quantity, cursorId, outlineColor and backgroundColor are added at bit
			// offsets 0, 16, 38, 40 and 42. A key stays distinct only while each part fits below
			// the next offset; for example, the quantity must be under 2^22.
			long cacheKey = maxCount + ((long) outlineColor << 40) + ((long) useDefaultZoom << 16) + ((long) cursorId << 38) + ((long) backgroundColor << 42);
			// The lookup happens only under the same condition as the store near the end: not
			// growing and exactly 36x32.
			if (!allowGrow && 36 == targetWidth) {
				if (guard == -299223561) {
					throw new IllegalStateException();
				}
				if (targetHeight == 32) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					final RgbSprite cached = (RgbSprite) ItemDef.iconCache.get(cacheKey);
					if (null != cached) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						return cached;
					}
				}
			}

			ItemDef item = ItemLoader.loadObjectDef(maxCount, -852858680);
			if (useDefaultZoom > 1) {
				if (guard == -299223561) {
					throw new IllegalStateException();
				}
				if (item.stackVariantIds != null) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					int magic = -1;

					// Picks the last of the first 10 slots whose nonzero amount is at most the
					// quantity. With amounts {2, 5, 10, 0, ...} and quantity 7, slot 1's id is
					// used. Both arrays must have at least 10 entries.
					for (int stackRewrite = 0; stackRewrite < 10; ++stackRewrite) {
						if (useDefaultZoom >= item.stackVariantAmounts[stackRewrite]) {
							if (guard == -299223561) {
								throw new IllegalStateException();
							}
							if (item.stackVariantAmounts[stackRewrite] != 0) {
								if (guard == -299223561) {
									throw new IllegalStateException();
								}
								magic = item.stackVariantIds[stackRewrite];
							}
						}
					}

					if (magic != -1) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						item = ItemLoader.loadObjectDef(magic, -409050669);
					}
				}
			}

			// Returning here happens before the rasterizer is touched, so there is nothing to
			// restore.
			final Cursor icon = ItemDef.getModel(item, 1, (byte) 76);
			if (null == icon) {
				if (guard == -299223561) {
					throw new IllegalStateException();
				}
				return null;
			}
			else {
				RgbSprite outlineSprite = null;
				if (-1 != -281069471 * item.notedTemplate) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					// The nested icon is built before the rasterizer is pointed at this canvas,
					// because the recursive call switches and restores the target itself. With
					// allowGrow true, that nested result is never cached, and its failure fails
					// this icon.
					outlineSprite = buildSprite(-1597347533 * item.notedId, 10, 1, 0, 0, true, targetWidth, targetHeight, 1787878255);
					if (null == outlineSprite) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						return null;
					}
				}
				else if (1229915573 * item.boughtTemplate != -1) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					outlineSprite = buildSprite(-444629929 * item.boughtId, useDefaultZoom, cursorId, backgroundColor, 0, false, targetWidth, targetHeight, 229014253);
					if (outlineSprite == null) {
						return null;
					}
				}
				else if (-1 != item.placeholderTemplate * 964781943) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					outlineSprite = buildSprite(item.placeholderId * -1285430063, useDefaultZoom, 0, 0, 0, false, targetWidth, targetHeight, -2288161);
					if (outlineSprite == null) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						return null;
					}
				}

				// The current target, its size, its depth buffer and the clip saved here are put
				// back at the end before the canvas is returned.
				int[] originalPixels = Rasterizer.pixels;
				int x1 = Rasterizer.width;
				int y1 = Rasterizer.height;
				float[] x2 = Rasterizer.depthBuffer;
				final int[] subClipArr = new int[4];
				Rasterizer.saveState(subClipArr);
				RgbSprite spriteCanvas = new RgbSprite(targetWidth, targetHeight);
				Rasterizer.setRasterBuffer(spriteCanvas.pixels, targetWidth, targetHeight, null);
				Rasterizer.resetClip();
				ColorTable.resetClip();
				final int halfHeight = targetHeight >> 1;
				// Both arguments are half the target height, for example 16 for a 32-pixel icon.
				ColorTable.drawRowAt(halfHeight, halfHeight);
				ColorTable.context.enabled = false;
				// Layering follows call order. The placeholder sprite is drawn under the model,
				// the bought sprite over it, and the noted sprite last, over the outline and
				// shadow.
				if (-1 != item.placeholderTemplate * 964781943) {
					outlineSprite.drawAt(0, 0);
				}

				// For example, a decoded zoom of 1000 with width 72 becomes 1000*32/72 = 444, then
				// 666 if allowGrow is set. The 1.04 factor applies only when cursorId is 2 and
				// allowGrow is false.
				int scale = 183835513 * item.iconZoom;
				if (targetWidth != 36) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					scale = scale * 32 / targetWidth;
				}

				if (allowGrow) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					scale = (int) ((double) scale * 1.5D);
				}
				else if (cursorId == 2) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					scale = (int) ((double) scale * 1.04D);
				}

				// The sine and cosine table entries for the pitch are scaled and shifted right by
				// 16, which turns the fixed-point product back into pixels.
				int scaledOffsetX = ColorTable.sinTableFixed[996342717 * item.iconPitch] * scale >> 16;
				int scaledOffsetY = ColorTable.cosTableFixed[996342717 * item.iconPitch] * scale >> 16;
				icon.invalidateBounds();
				icon.render(0, item.iconYaw * -2067238483, 1354504901 * item.iconRoll, item.iconPitch * 996342717, item.iconOffsetX * 803638903, scaledOffsetX + (item.iconOffsetY * 216325413) + (icon.modelHeight * 1493606971 / 2), scaledOffsetY + item.iconOffsetY * 216325413);
				if (-1 != 1229915573 * item.boughtTemplate) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					outlineSprite.drawAt(0, 0);
				}

				// cursorId 1 draws one outline pass with value 1; cursorId 2 or more also adds a
				// second pass in 0xFFFFFF.
				if (cursorId >= 1) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					spriteCanvas.outline(1);
				}

				if (cursorId >= 2) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					spriteCanvas.outline(0xFFFFFF);
				}

				if (backgroundColor != 0) {
					spriteCanvas.shadow(backgroundColor);
				}

				Rasterizer.setRasterBuffer(spriteCanvas.pixels, targetWidth, targetHeight, null);
				if (-1 != item.notedTemplate * -281069471) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					outlineSprite.drawAt(0, 0);
				}

				if (outlineColor != 1) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
				}

				// Quantity text is drawn for mode 1, or for mode 2 on stackable items.
				if (outlineColor == 1 || outlineColor == 2 && 1 == item.stackable * 922312451) {
					String qtyText;
					final int itemQuantity = useDefaultZoom;
					final RendererRef fontBig = ItemDef.quantityFont;
					if (itemQuantity < 100000) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						qtyText = "<col=ffff00>" + itemQuantity + "</col>";
					} else if (itemQuantity < 10000000) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						qtyText = "<col=ffffff>" + itemQuantity / 1000 + ChatTypes.thousandSuffix + "</col>";
					} else {
						qtyText = "<col=00ff80>" + itemQuantity / 1000000 + ChatTypes.millionSuffix + "</col>";
					}
					fontBig.drawString(qtyText, 0, 9, 16776960, 1);
				}

				if (!allowGrow) {
					if (guard == -299223561) {
						throw new IllegalStateException();
					}
					if (targetWidth == 36) {
						if (guard == -299223561) {
							throw new IllegalStateException();
						}
						if (32 == targetHeight) {
							if (guard == -299223561) {
								throw new IllegalStateException();
							}
							// Only the non-grow 36x32 icons reach the cache, matching the lookup
							// above.
							ItemDef.iconCache.put(spriteCanvas, cacheKey);
						}
					}
				}

				// Restoring the saved target lets callers, including an outer recursive
				// buildSprite, keep drawing where they were.
				Rasterizer.setRasterBuffer(originalPixels, x1, y1, x2);
				Rasterizer.restoreState(subClipArr);
				ColorTable.resetClip();
				ColorTable.context.enabled = true;
				return spriteCanvas;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "hi.at(" + ')');
		}
	}

	public RgbSprite loadFrontSpriteFallback() {
		if (frontSpriteId * -1248285335 < 0) {
			return null;
		}
		else {
			RgbSprite sprite = (RgbSprite) spriteCache.get(frontSpriteId * -1248285335);
			if (null != sprite) {
				return sprite;
			}
			else {
				sprite = ArchiveLoader.loadSprite(spriteArchive, frontSpriteId * -1248285335, 0, 54583552);
				if (null != sprite) {
					spriteCache.put(sprite, -1248285335 * frontSpriteId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Returns the plain id; a negative value means no front sprite is set.
	 */
	public int getHealthBarFrontSpriteId() {
		return frontSpriteId * -1248285335;
	}

	/**
	 * Uses other read methods and other target fields than decodeField for the same opcodes. For
	 * example, opcode 2 fills zOffset and opcode 8 reads an unsigned byte into frontSpriteId.
	 */
	void decodeFieldLegacy(PacketBuffer buffer, int opcode) {
		if (1 == opcode) {
			buffer.readShortAdd(-2040421275);
		}
		else if (opcode == 2) {
			zOffset = buffer.readByteAdd((byte) -37) * 1335798385;
		}
		else if (opcode == 3) {
			definitionId = buffer.readByteAdd((byte) -40) * -1938916757;
		}
		else if (opcode == 4) {
			color = 0;
		}
		else if (opcode == 5) {
			borderWidth = buffer.readShortLE(-1015452495) * 1367799271;
		}
		else if (6 == opcode) {
			buffer.readByteNeg((byte) -89);
		}
		else if (7 == opcode) {
			frontSpriteId = buffer.readSmartAdd((byte) -53) * -424496423;
		}
		else if (opcode == 8) {
			frontSpriteId = buffer.readUnsignedByte((byte) 66) * 1351747781;
		}
		else if (opcode == 11) {
			zOffset = buffer.readShortLEAdd(-960001768) * 2060542839;
		}
		else if (14 == opcode) {
			fillWidth = buffer.readByteSub((byte) -56) * -882866771;
		}
		else if (15 == opcode) {
			padding = buffer.readByteInverse((byte) -29) * -906260041;
		}

	}

}
