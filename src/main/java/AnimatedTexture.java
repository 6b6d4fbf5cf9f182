/*
 * Loads one square texture's pixels from an archive sprite and scrolls them each animation step.
 * The constructor reads the archive and file ids, looping flag, direction and speed from a
 * PacketBuffer and leaves pixels null. One of the decode methods then fills a size-by-size color
 * array from the sprite, gamma-corrected and rescaled between 64 and 128 wide. The animate methods
 * shift that array by ticks times speed, and every one of them swaps pixels with the single static
 * scratch buffer that all instances share. The u and v values only back the Texture interface's
 * getters and setters.
 */
import net.runelite.api.Texture;

public class AnimatedTexture extends CacheEntry2 implements Texture {
	/**
	 * These match animationDirection values. 3 and 4 shift pixels within each row, 3 with the
	 * offset negated. 1 and 2 shift whole rows, 1 negated. Any other direction makes the animate
	 * methods do nothing.
	 */
	static final int PING_PONG_BACKWARD = 3;
	static final int PING_PONG_FORWARD = 4;
	static final int SCROLL_BACKWARD = 1;

	/**
	 * A spare array shared by every instance. After each animation step it holds the texture's
	 * previous pixel array, so steps on same-sized textures allocate nothing.
	 */
	static int[] scratch;

	static final int SCROLL_FORWARD = 2;
	int fileId;
	int archiveId;
	int[] pixels;
	/**
	 * Starts false and is only read by isLoaded.
	 */
	boolean loaded = false;
	public float vCoord;
	public float uCoord;
	int animationDirection;
	int animationSpeed;
	boolean looping;

	/**
	 * Builds the shifted image in scratch and then exchanges the two arrays rather than copying
	 * back. It does nothing while pixels is null, before a decode or after a release.
	 */
	public static void animate(AnimatedTexture texture, int ticks) {
		if (texture.pixels != null && texture.animationDirection >= 1 && texture.animationDirection <= 4) {
			// The buffer is reallocated whenever its length differs, so it always matches the
			// texture being animated.
			if (scratch == null || scratch.length != texture.pixels.length) {
				scratch = new int[texture.pixels.length];
			}

			int height;
			// Only a length of exactly 4096 selects 64. Any other length is treated as rows 128
			// wide.
			if (texture.pixels.length == 64 * 64) {
				height = 64;
			} else {
				height = 128;
			}

			int count = texture.pixels.length;
			int offset;
			int index;
			// directions 1 and 2 shift whole rows
			if (texture.animationDirection == 1 || texture.animationDirection == 2) {
				// The offset is a whole number of rows. With height 64, ticks 2 and speed 3 it is
				// 384, which is six rows.
				offset = height * ticks * texture.animationSpeed;
				index = count - 1;
				if (texture.animationDirection == 1) {
					offset = -offset;
				}

				for (int i = 0; i < count; ++i) {
					// The wrap works because count is a power of two. With offset -384 and mask
					// 4095, i = 0 reads pixels[3712], the start of row 58.
					scratch[i] = texture.pixels[i + offset & index];
				}
			}

			// directions 3 and 4 shift within each row
			if (texture.animationDirection == 3 || texture.animationDirection == 4) {
				// The offset is a number of pixels within a row. With ticks 2 and speed 3 it is 6,
				// or -6 for direction 3.
				offset = ticks * texture.animationSpeed;
				index = height - 1;
				if (texture.animationDirection == 3) {
					offset = -offset;
				}

				for (int i = 0; i < count; i += height) {
					for (int j = 0; j < height; ++j) {
						// Masking with height - 1 wraps each row on itself. With offset -6 and
						// height 64, j = 0 reads column 58 of the same row.
						scratch[i + j] = texture.pixels[i + (j + offset & index)];
					}
				}
			}

			// After the swap the texture owns the new array. Its old array becomes scratch and is
			// overwritten by the next animation of any texture.
			int[] previous = texture.pixels;
			texture.pixels = scratch;
			scratch = previous;
		}
	}

	/**
	 * Returns false without touching pixels when the archive has no file for fileId. Otherwise it
	 * fills size * size pixels from the sprite and returns true.
	 */
	boolean decodePixels(double brightness, int size, Archive archive) {
		if (archive.getFile(fileId, -980668111) == null) {
			return false;
		} else {
			int count = size * size;
			// The new array replaces pixels before the sprite is decoded. If a later step throws,
			// pixels is left zero-filled.
			pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, fileId, 601755623)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			// The sprite's palette is gamma-corrected in place, so each color is converted once
			// rather than once per pixel.
			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					// The sprite stores palette indices as signed bytes. The mask maps them to 0
					// to 255.
					pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.width == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						// Upscales 64 to 128 by reading source column k / 2 and row j / 2 with a
						// row stride of 64. For k = 5 and j = 3 this reads index 2 + 64 = 66.
						pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				// Only three size pairs are supported: equal widths, 64 to 128, and 128 to 64. Any
				// other pair throws.
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						// Downscales 128 to 64 by taking every second column and row with a row
						// stride of 128. For k = 5 and j = 3 this reads index 10 + 6 * 128 = 778.
						pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}

	/**
	 * Decodes a texture definition. The two field layouts differ in order and content, and the
	 * pixels stay unloaded until a decode call.
	 */
	AnimatedTexture(PacketBuffer buf) {
		// The comparison chooses which byte layout the buffer is read with.
		if (ConstantHolder.MAGIC * 1079601195 <= 232) {
			archiveId = buf.readInt(1867524912);
			looping = buf.readUnsignedByte((byte) -1) == 1;
			// This byte is read to advance the buffer, and its value is discarded.
			buf.readUnsignedByte((byte) -47);
			fileId = buf.readInt(-597561891);
			PacketBuffer.readFlags(buf, 1358414633);
			animationDirection = buf.readUnsignedByte((byte) -12);
			animationSpeed = buf.readUnsignedByte((byte) -101);
		} else {
			fileId = buf.readInt(-974133249);
			archiveId = buf.readInt(-1649314057);
			looping = buf.readUnsignedByte((byte) 1) == 1;
			animationDirection = buf.readUnsignedByte((byte) -97);
			animationSpeed = buf.readUnsignedByte((byte) -106);
		}

		pixels = null;
	}

	/**
	 * Same shift-and-swap as the static animate, applied to this instance and sharing the same
	 * scratch buffer.
	 */
	void animateSelf(int ticks) {
		if (pixels != null && animationDirection >= 1 && animationDirection <= 4) {
			if (scratch == null || scratch.length != pixels.length) {
				scratch = new int[pixels.length];
			}

			int height;
			if (pixels.length == 64 * 64) {
				height = 64;
			} else {
				height = 128;
			}

			int count = pixels.length;
			int offset;
			int index;
			if (animationDirection == 1 || animationDirection == 2) {
				offset = height * ticks * animationSpeed;
				index = count - 1;
				if (animationDirection == 1) {
					offset = -offset;
				}

				for (int i = 0; i < count; ++i) {
					scratch[i] = pixels[i + offset & index];
				}
			}

			if (animationDirection == 3 || animationDirection == 4) {
				offset = ticks * animationSpeed;
				index = height - 1;
				if (animationDirection == 3) {
					offset = -offset;
				}

				for (int i = 0; i < count; i += height) {
					for (int j = 0; j < height; ++j) {
						scratch[i + j] = pixels[i + (j + offset & index)];
					}
				}
			}

			int[] previous = pixels;
			pixels = scratch;
			scratch = previous;
		}
	}

	@Override
	public float getU() {
		return this.uCoord;
	}

	public int getAnimationDirection() {
		return animationDirection;
	}

	/**
	 * The static form of decodePixels. It has the same early false return, in-place palette
	 * correction and three size cases, writing into the given texture.
	 */
	public static boolean decodeInto(AnimatedTexture texture, double brightness, int size, Archive archive) {
		if (archive.getFile(texture.fileId, -1397848288) == null) {
			return false;
		} else {
			int count = size * size;
			texture.pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, texture.fileId, 352505540)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					texture.pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.width == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}

	/**
	 * Identical in behavior to decodeInto.
	 */
	public static boolean decodeIntoAlt(AnimatedTexture texture, double brightness, int size, Archive archive) {
		if (archive.getFile(texture.fileId, -1651821672) == null) {
			return false;
		} else {
			int count = size * size;
			texture.pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, texture.fileId, 766192675)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					texture.pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.width == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}

	@Override
	public void setV(float v) {
		this.vCoord = v;
	}

	@Override
	public void setU(float u) {
		this.uCoord = u;
	}

	/**
	 * Drops the pixel array, so animation skips this texture until it is decoded again.
	 */
	void clearPixels() {
		pixels = null;
	}

	/**
	 * Same decode as decodePixels, run on this instance's fileId.
	 */
	boolean decodeSprite(double brightness, int size, Archive archive) {
		if (archive.getFile(fileId, -1775609491) == null) {
			return false;
		} else {
			int count = size * size;
			pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, fileId, 138693889)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.width == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}

	/**
	 * Same shift-and-swap as animate. The product ticks * speed * height equals the row offset
	 * used there.
	 */
	void animatePixels(int ticks) {
		if(this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
			if(scratch == null || scratch.length != this.pixels.length) {
				scratch = new int[this.pixels.length];
			}

			int height;
			if(this.pixels.length == 4096) {
				height = 64;
			} else {
				height = 128;
			}

			int count = this.pixels.length;
			int offset;
			int index;
			if(this.animationDirection == 1 || this.animationDirection == 2) {
				offset = ticks * this.animationSpeed * height;
				index = count - 1;
				if(this.animationDirection == 1) {
					offset = -offset;
				}

				for(int i = 0; i < count; ++i) {
					scratch[i] = this.pixels[i + offset & index];
				}
			}

			if(this.animationDirection == 3 || this.animationDirection == 4) {
				offset = ticks * this.animationSpeed;
				index = height - 1;
				if(this.animationDirection == 3) {
					offset = -offset;
				}

				for(int i = 0; i < count; i += height) {
					for(int j = 0; j < height; ++j) {
						scratch[i + j] = this.pixels[i + (j + offset & index)];
					}
				}
			}

			int[] previous = this.pixels;
			this.pixels = scratch;
			scratch = previous;
		}
	}

	public boolean isLoaded() {
		return this.loaded;
	}
	public int getAnimationSpeed() {
		return animationSpeed;
	}

	/**
	 * For a non-null texture it behaves like decodeInto: false when the file is absent, otherwise
	 * it fills texture.pixels and returns true.
	 */
	public static boolean decodeIntoChecked(AnimatedTexture texture, double brightness, int size, Archive archive) {
		if (texture == null) {
			return texture.decodeSpriteAlt(brightness, size, archive);
		} else if (archive.getFile(texture.fileId, -699253531) == null) {
			return false;
		} else {
			int count = size * size;
			texture.pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, texture.fileId, 1706382816)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					texture.pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.width == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						texture.pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}

	public int[] getPixels() {
		return this.pixels;
	}

	public float getV() {
		return this.vCoord;
	}

	/**
	 * Sets the texture's pixels to null, so animate skips it until it is decoded again.
	 */
	public static void releasePixels(AnimatedTexture texture) {
		if (texture == null) {
			texture.getV();
		}

		texture.pixels = null;
	}

	/**
	 * Follows decodePixels, except that the upscale branch tests the sprite's height instead of
	 * its width.
	 */
	boolean decodeSpriteAlt(double brightness, int size, Archive archive) {
		if (archive.getFile(fileId, -980668111) == null) {
			return false;
		} else {
			int count = size * size;
			pixels = new int[count];
			Canvas sprite;
			if (!RecordComparator.loadArchive(archive, fileId, 601755623)) {
				sprite = null;
			} else {
				sprite = SpriteDecoder.buildFrameFirst();
			}

			sprite.prepare();
			int[] spritePixels = sprite.palette;

			for (int i = 0; i < spritePixels.length; ++i) {
				spritePixels[i] = ColorTable.gammaCorrectColor(spritePixels[i], brightness);
			}

			byte[] indices = sprite.pixels;
			int i;
			int j;
			if (sprite.width == size) {
				for (i = 0; i < count; ++i) {
					pixels[i] = spritePixels[indices[i] & 255];
				}
			} else if (sprite.height == 64 && size == 128) {
				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						pixels[i++] = spritePixels[indices[(k >> 1) + (j >> 1 << 6)] & 255];
					}
				}
			} else {
				if (sprite.width != 128 || size != 64) {
					throw new RuntimeException();
				}

				i = 0;

				for (j = 0; j < size; ++j) {
					for (int k = 0; k < size; ++k) {
						pixels[i++] = spritePixels[indices[(k << 1) + (j << 1 << 7)] & 255];
					}
				}
			}

			return true;
		}
	}
}
