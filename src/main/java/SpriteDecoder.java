/**
 * Decodes a sprite archive whose header is stored at the end of the byte data and whose pixel data
 * starts at the front, and builds Canvas or RgbSprite objects from the result. A decode method
 * stores its results in static arrays on other classes: frameCount, canvasWidth,
 * ParallelArraySorter.sortCount, four per-frame tables of offsets and sizes, the palette in
 * ClipboardHelper.ids and each frame's index bytes in AsyncTask.buffers. The builder methods read
 * those same statics, so a decode, or a true result from SpriteBounds.loadSpriteData, must come
 * before them. Canvas results share the palette and index arrays by reference, while RgbSprite
 * results get their own int pixels looked up through the palette. The clear methods null the
 * shared arrays, and the name-based loaders check a group and file name, resolve both to ids and
 * hand off to other loaders.
 */
public class SpriteDecoder {

	/**
	 * Set by each decoder from the first header short multiplied by -1384521167; builders never
	 * use it raw and always multiply it by -867682607 before assigning maxWidth.
	 */
	public static int canvasWidth;

	/**
	 * Set from the archive's trailing unsigned short multiplied by -359480687; every allocation
	 * and loop bound in this class uses frameCount * 1661550193 rather than the field itself.
	 */
	public static int frameCount;

	/**
	 * Fetches one file by group and file id; a null result returns false and leaves the shared
	 * arrays as they were, otherwise the data is decoded, replacing all earlier shared arrays, and
	 * true is returned.
	 */
	public static boolean loadSpriteSpan(Archive archive, int group, int file) {
		byte[] data = Archive.getFile(archive, group, file, (byte) 0);
		if (data == null) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * On success returns only frame 0 via buildFrameFirst, ignoring any later frames; the shared
	 * arrays must hold a decoded archive whenever loadSpriteData returns true.
	 */
	static Canvas tryDecodeFrame(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, 365330452)) {
            return null;
        } else {
            return buildFrameFirst();
        }
	}

	/**
	 * Builds a Canvas from frame 0 of the shared arrays. palette and pixels are the shared array
	 * objects themselves, so writing into frame.pixels also changes AsyncTask.buffers[0]. A later
	 * decode allocates fresh arrays and leaves this canvas untouched. With zero decoded frames the
	 * [0] reads throw ArrayIndexOutOfBoundsException, and after a clear method they throw
	 * NullPointerException.
	 */
	public static Canvas buildFrameFirst() {
        final Canvas frame = new Canvas();
        frame.maxWidth = -867682607 * canvasWidth;
        frame.maxHeight = ParallelArraySorter.sortCount * 1177119463;
        frame.xOffset = LongStringOption.lookupTable[0];
        frame.yOffset = ThresholdHolder.yOffsets[0];
        frame.width = Entity.sharedBuffer[0];
        frame.height = PendingWorldLogin.worldIds[0];
        frame.palette = ClipboardHelper.ids;
        frame.pixels = AsyncTask.buffers[0];
        // Called only after every shared value has been copied into frame, so the returned canvas
        // keeps its references whatever this call does to the statics.
        BitFields.clearCaches(-587701887);
        return frame;
	}

	/**
	 * Same as tryDecodeFrame apart from the number passed to loadSpriteData.
	 */
	static Canvas tryDecodeFrameAlt(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, 159739179)) {
            return null;
        } else {
            return buildFrameFirst();
        }
	}

	/**
	 * Returns null when loading fails, otherwise whatever AbstractSocket.createSpriteArray builds,
	 * which reads the state left by the load.
	 */
	public static RgbSprite[] tryLoadSpriteArray(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, -1872141772)) {
            return null;
        } else {
            return AbstractSocket.createSpriteArray(50155909);
        }
	}

	/**
	 * Reads the header backwards from the end of samples, then the palette just before the header,
	 * then the pixel data forwards from byte 0. Every result goes into the shared statics.
	 */
	static void decodeSpriteArchiveV4(byte[] samples) {
		PacketBuffer buffer = new PacketBuffer(samples);

		// Each position write passes a byte offset through the multiplier -290410379; this offset,
		// samples.length - 2, points at the last two bytes, which hold the frame count.
		buffer.position = -290410379 * (samples.length - 2);
		// An unsigned short, so 0 to 65535 frames; with 0 every array below has length zero and
		// every frame loop is skipped.
		frameCount = -359480687 * buffer.readUnsignedShort(1516927766);
		// All five per-frame arrays are newly allocated on each decode, so earlier Canvas objects
		// keep the old arrays.
		LongStringOption.lookupTable = new int[frameCount * 1661550193];
		ThresholdHolder.yOffsets = new int[frameCount * 1661550193];
		Entity.sharedBuffer = new int[frameCount * 1661550193];
		PendingWorldLogin.worldIds = new int[frameCount * 1661550193];
		AsyncTask.buffers = new byte[frameCount * 1661550193][];
		// Jumps back to the header start. The reads below then consume it in order: two shorts,
		// one palette-size byte, and four tables with one short per frame.
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656);
		canvasWidth = -1384521167 * buffer.readUnsignedShort(-468598937);
		ParallelArraySorter.sortCount = -585103145 * buffer.readUnsignedShort(1522214457);
		// The byte is masked to 0..255 and one is added for the fixed entry 0. For example, a byte
		// of 255 gives 256 entries, and a byte of 0 gives 1 entry with no colours read.
		int paletteCount = 1 + (buffer.readUnsignedByte((byte) 1) & 255);
		int index = 0;

		// The four tables are stored one after another in this order: x offsets, y offsets,
		// widths, heights. Reordering the loops would assign each table to the wrong array.
		while (index < frameCount * 1661550193) {
			LongStringOption.lookupTable[index] = buffer.readUnsignedShort(87798756);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			ThresholdHolder.yOffsets[index] = buffer.readUnsignedShort(-285581499);
			++index;
		}

		index = 0;

		// The widths and heights read here later set each frame's pixel count in the pixel loop.
		while (index < frameCount * 1661550193) {
			Entity.sharedBuffer[index] = buffer.readUnsignedShort(-404625644);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			PendingWorldLogin.worldIds[index] = buffer.readUnsignedShort(-1214887111);
			++index;
		}

		// The palette lies just before the header, one three-byte colour per index from 1 upward.
		// For example, paletteCount 4 backs off a further 9 bytes.
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656 - (paletteCount - 1) * 3);
		// Index 0 is never read and stays 0.
		ClipboardHelper.ids = new int[paletteCount];

		for (index = 1; index < paletteCount; ++index) {
			ClipboardHelper.ids[index] = PacketBuffer.readMedium(buffer, 1285360162);

			// A stored colour of 0 becomes 1, so in this array the value 0 occurs only at index 0.
			// For example, a zero entry at index 2 is stored as 1.
			if (0 == ClipboardHelper.ids[index]) {
				ClipboardHelper.ids[index] = 1;
			}
		}

		// Pixel data is read forwards from byte 0, frame after frame in table order, each frame
		// starting with a flags byte.
		buffer.position = 0;

		for (index = 0; index < frameCount * 1661550193; ++index) {
			int width = Entity.sharedBuffer[index];
			int height = PendingWorldLogin.worldIds[index];
			int size = width * height;
			// Width and height are each up to 65535, so their product can wrap; a negative size
			// makes this allocation throw NegativeArraySizeException. A zero width or height gives
			// an empty array, and only the flags byte is read.
			byte[] pixels = new byte[size];

			// The array is stored before it is filled; the loops below fill it in place.
			AsyncTask.buffers[index] = pixels;
			// bit 0: pixels stored column by column; bit 1: a further plane of the same size follows and is skipped
			int flags = buffer.readUnsignedByte((byte) -55);
			boolean columnMajor;

			if (1 == (flags & 1)) {
				columnMajor = true;
			} else {
				columnMajor = false;
			}

			boolean hasAlpha;

			if (2 == (flags & 2)) {
				hasAlpha = true;
			} else {
				hasAlpha = false;
			}

			int i;

			// Row-major frames are copied byte for byte in stream order.
			if (!columnMajor) {
				for (i = 0; i < size; ++i) {
					pixels[i] = PacketBuffer.readByte(buffer, -989788190);
				}
			} else {
				// Columns are outer and rows inner, so stream bytes land at i + j * width and the
				// array ends up row-major either way. With width 3 and height 2, successive bytes
				// go to indices 0, 3, 1, 4, 2, 5.
				for (i = 0; i < width; ++i) {
					for (int j = 0; j < height; ++j) {
						pixels[i + j * width] = PacketBuffer.readByte(buffer, -819896199);
					}
				}
			}

			// Without this skip, the next frame's flags byte would be read from inside the extra
			// plane.
			if (hasAlpha) {
				buffer.position += size * -290410379;
			}
		}
	}

	/**
	 * Same as tryLoadSpriteArray apart from the numbers passed to its two calls.
	 */
	public static RgbSprite[] tryLoadSpriteArrayAlt(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, -1306410233)) {
            return null;
        } else {
            return AbstractSocket.createSpriteArray(2069147341);
        }
	}

	/**
	 * Fetches by group id alone through the instance getFile; null returns false without decoding,
	 * otherwise it decodes and returns true.
	 */
	public static boolean loadSpriteAt(Archive archive, int group) {
		byte[] data = archive.getFile(group, 1557908280);
		if (null == data) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * Returns null for a name pair that fails isValidFileName or data that fails to load.
	 * Otherwise it returns one Canvas per decoded frame, all sharing a single palette array.
	 */
	public static Canvas[] loadFrameArray(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -115)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int fileId = Archive.getFileId(archive, groupId, file, (short) -2386);
			if (!SpriteBounds.loadSpriteData(archive, groupId, fileId, 326434658)) {
				return null;
			} else {
				// Sized by the same bound as the decode loops, so zero frames yields an empty
				// array, not null.
				Canvas[] frames = new Canvas[frameCount * 1661550193];

				for (int i = 0; i < frameCount * 1661550193; ++i) {
					// Frame i takes entry i of each table and references AsyncTask.buffers[i]
					// directly, without copying.
					final Canvas frame = frames[i] = new Canvas();
					frame.maxWidth = -867682607 * canvasWidth;
					frame.maxHeight = ParallelArraySorter.sortCount * 1177119463;
					frame.xOffset = LongStringOption.lookupTable[i];
					frame.yOffset = ThresholdHolder.yOffsets[i];
					frame.width = Entity.sharedBuffer[i];
					frame.height = PendingWorldLogin.worldIds[i];
					frame.palette = ClipboardHelper.ids;
					frame.pixels = AsyncTask.buffers[i];
				}

				// Runs after every frame has taken its references.
				BitFields.clearCaches(239662101);
				return frames;
			}
		}
	}

	/**
	 * Validates the names, resolves them to group and file ids, and returns whatever
	 * WavLoadThreadFactory.resolveEntry returns for those ids; invalid names give null.
	 */
	public static Canvas loadFrame(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -26)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int fileId = Archive.getFileId(archive, groupId, file, (short) -2790);
			return WavLoadThreadFactory.resolveEntry(archive, groupId, fileId, -1617159462);
		}
	}

	/**
	 * Same name check and id resolution as loadFrame, but delegates to
	 * IndexedSpriteLookup.loadImages.
	 */
	public static RgbSprite[] loadIndexedImages(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -46)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int fileId = Archive.getFileId(archive, groupId, file, (short) -25957);
			return IndexedSpriteLookup.loadImages(archive, groupId, fileId, 1505651735);
		}
	}

	/**
	 * Same byte layout and steps as decodeSpriteArchiveV4, differing only in the numeric arguments
	 * passed to buffer reads. A format change therefore has to be made in every decode copy to
	 * keep them in step.
	 */
	static void decodeSpriteArchiveAlt(byte[] samples) {
		PacketBuffer buffer = new PacketBuffer(samples);

		buffer.position = -290410379 * (samples.length - 2);
		frameCount = -359480687 * buffer.readUnsignedShort(895634233);
		LongStringOption.lookupTable = new int[1661550193 * frameCount];
		ThresholdHolder.yOffsets = new int[1661550193 * frameCount];
		Entity.sharedBuffer = new int[1661550193 * frameCount];
		PendingWorldLogin.worldIds = new int[1661550193 * frameCount];
		AsyncTask.buffers = new byte[1661550193 * frameCount][];
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656);
		canvasWidth = -1384521167 * buffer.readUnsignedShort(1232662729);
		ParallelArraySorter.sortCount = -585103145 * buffer.readUnsignedShort(-1977293480);
		// Again 1 to 256 entries, counting the unread entry 0.
		int paletteCount = 1 + (buffer.readUnsignedByte((byte) -100) & 255);
		int index = 0;

		while (index < frameCount * 1661550193) {
			LongStringOption.lookupTable[index] = buffer.readUnsignedShort(-1869763600);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			ThresholdHolder.yOffsets[index] = buffer.readUnsignedShort(-628149717);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			Entity.sharedBuffer[index] = buffer.readUnsignedShort(-1220765312);
			++index;
		}

		index = 0;

		while (index < 1661550193 * frameCount) {
			PendingWorldLogin.worldIds[index] = buffer.readUnsignedShort(1309808627);
			++index;
		}

		// Backs off from the header start by three bytes per palette colour after index 0.
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656 - (paletteCount - 1) * 3);
		ClipboardHelper.ids = new int[paletteCount];

		for (index = 1; index < paletteCount; ++index) {
			ClipboardHelper.ids[index] = PacketBuffer.readMedium(buffer, -1122656120);

			if (0 == ClipboardHelper.ids[index]) {
				ClipboardHelper.ids[index] = 1;
			}
		}

		buffer.position = 0;

		for (index = 0; index < frameCount * 1661550193; ++index) {
			int width = Entity.sharedBuffer[index];
			int height = PendingWorldLogin.worldIds[index];
			int size = width * height;
			byte[] pixels = new byte[size];

			AsyncTask.buffers[index] = pixels;
			// Bit 0 selects column order, and bit 1 marks a same-size plane that is skipped after
			// the pixels.
			int flags = buffer.readUnsignedByte((byte) -45);
			boolean columnMajor;

			if (1 == (flags & 1)) {
				columnMajor = true;
			} else {
				columnMajor = false;
			}

			boolean hasAlpha;

			if (2 == (flags & 2)) {
				hasAlpha = true;
			} else {
				hasAlpha = false;
			}

			int i;

			if (!columnMajor) {
				for (i = 0; i < size; ++i) {
					pixels[i] = PacketBuffer.readByte(buffer, -1271995444);
				}
			} else {
				// Scatters column-ordered bytes into row-major positions i + j * width.
				for (i = 0; i < width; ++i) {
					for (int j = 0; j < height; ++j) {
						pixels[i + j * width] = PacketBuffer.readByte(buffer, -2082673578);
					}
				}
			}

			// Keeps the stream aligned on the next frame's flags byte.
			if (hasAlpha) {
				buffer.position += size * -290410379;
			}
		}
	}

	/**
	 * Same as tryDecodeFrame apart from the number passed to loadSpriteData.
	 */
	static Canvas tryDecodeFrameOther(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, -315693833)) {
            return null;
        } else {
            return buildFrameFirst();
        }
	}

	/**
	 * Same path as loadIndexedImages apart from the numbers passed to getFileId and loadImages.
	 */
	public static RgbSprite[] loadIndexedImagesAlt(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -35)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int fileId = Archive.getFileId(archive, groupId, file, (short) 8255);
			return IndexedSpriteLookup.loadImages(archive, groupId, fileId, 1884925296);
		}
	}

	/**
	 * Same path as loadIndexedImages apart from the numbers passed to getFileId and loadImages.
	 */
	public static RgbSprite[] loadIndexedImagesB(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -106)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int fileId = Archive.getFileId(archive, groupId, file, (short) 7057);
			return IndexedSpriteLookup.loadImages(archive, groupId, fileId, 892910129);
		}
	}

	/**
	 * Builds frame 0 exactly as buildFrameFirst does; only the argument to clearCaches differs.
	 */
	public static Canvas buildFrameCopy() {
        final Canvas frame = new Canvas();
        frame.maxWidth = -867682607 * canvasWidth;
        frame.maxHeight = ParallelArraySorter.sortCount * 1177119463;
        frame.xOffset = LongStringOption.lookupTable[0];
        frame.yOffset = ThresholdHolder.yOffsets[0];
        frame.width = Entity.sharedBuffer[0];
        frame.height = PendingWorldLogin.worldIds[0];
        frame.palette = ClipboardHelper.ids;
        frame.pixels = AsyncTask.buffers[0];
        BitFields.clearCaches(1197593729);
        return frame;
	}

	/**
	 * Builds frame 0 exactly as buildFrameFirst does; only the argument to clearCaches differs.
	 */
	public static Canvas buildFrameDefault() {
        final Canvas frame = new Canvas();
        frame.maxWidth = -867682607 * canvasWidth;
        frame.maxHeight = ParallelArraySorter.sortCount * 1177119463;
        frame.xOffset = LongStringOption.lookupTable[0];
        frame.yOffset = ThresholdHolder.yOffsets[0];
        frame.width = Entity.sharedBuffer[0];
        frame.height = PendingWorldLogin.worldIds[0];
        frame.palette = ClipboardHelper.ids;
        frame.pixels = AsyncTask.buffers[0];
        BitFields.clearCaches(174279060);
        return frame;
	}

	/**
	 * Converts frame 0's palette indices into an int pixel array, returning null if loading fails.
	 */
	public static RgbSprite tryBuildIndexedImage(Archive archive, int group, int file) {
	    if (!SpriteBounds.loadSpriteData(archive, group, file, -168595044)) {
	        return null;
	    }
	    final RgbSprite image = new RgbSprite();
	    image.maxWidth = -867682607 * canvasWidth;
	    image.maxHeight = ParallelArraySorter.sortCount * 1177119463;
	    image.xOffset = LongStringOption.lookupTable[0];
	    image.yOffset = ThresholdHolder.yOffsets[0];
	    image.width = Entity.sharedBuffer[0];
	    image.height = PendingWorldLogin.worldIds[0];
	    // Matches the width * height used when the decoder allocated the index array, so indices
	    // has exactly length bytes.
	    int length = image.height * image.width;
	    byte[] indices = AsyncTask.buffers[0];
	    image.pixels = new int[length];

	    for (int i = 0; i < length; ++i) {
	        // The mask turns a signed byte into 0..255; for example, byte -1 becomes index 255,
	        // which needs paletteCount 256. An index at or above paletteCount throws
	        // ArrayIndexOutOfBoundsException, and index 0 yields 0 because the decoder never sets
	        // ids[0].
	        image.pixels[i] = ClipboardHelper.ids[indices[i] & 255];
	    }
	    // After the loop, image holds only copied colour values and no reference to the shared
	    // index bytes.
	    BitFields.clearCaches(451751950);
	    return image;
	}

	/**
	 * Same conversion as tryBuildIndexedImage apart from the numbers passed to loadSpriteData and
	 * clearCaches.
	 */
	public static RgbSprite tryBuildIndexedImageAlt(Archive archive, int group, int file) {
        if (!SpriteBounds.loadSpriteData(archive, group, file, -1754167248)) {
            return null;
        }
        final RgbSprite image = new RgbSprite();
        image.maxWidth = -867682607 * canvasWidth;
        image.maxHeight = ParallelArraySorter.sortCount * 1177119463;
        image.xOffset = LongStringOption.lookupTable[0];
        image.yOffset = ThresholdHolder.yOffsets[0];
        image.width = Entity.sharedBuffer[0];
        image.height = PendingWorldLogin.worldIds[0];
        int length = image.height * image.width;
        byte[] indices = AsyncTask.buffers[0];
        image.pixels = new int[length];

        for (int i = 0; i < length; ++i) {
            image.pixels[i] = ClipboardHelper.ids[indices[i] & 255];
        }
        BitFields.clearCaches(1221183756);
        return image;
    }

	/**
	 * Builds one RgbSprite per decoded frame, each with its own int pixels expanded through the
	 * shared palette.
	 */
	static RgbSprite[] buildIndexedImages() {
		RgbSprite[] images = new RgbSprite[frameCount * 1661550193];

		for (int i = 0; i < frameCount * 1661550193; ++i) {
			RgbSprite image = images[i] = new RgbSprite();
			image.maxWidth = -867682607 * canvasWidth;
			image.maxHeight = ParallelArraySorter.sortCount * 1177119463;
			image.xOffset = LongStringOption.lookupTable[i];
			image.yOffset = ThresholdHolder.yOffsets[i];
			image.width = Entity.sharedBuffer[i];
			image.height = PendingWorldLogin.worldIds[i];
			int size = image.width * image.height;
			byte[] indices = AsyncTask.buffers[i];
			image.pixels = new int[size];

			for (int j = 0; j < size; ++j) {
				// Masking keeps bytes 128..255, which Java stores as negatives, usable as array
				// indices.
				int colorIndex = indices[j] & 255;
				image.pixels[j] = ClipboardHelper.ids[colorIndex];
			}
		}

		BitFields.clearCaches(-216071969);
		return images;
	}

	/**
	 * Same conversion as buildIndexedImages apart from the number passed to clearCaches.
	 */
	static RgbSprite[] buildIndexedImagesCopy() {
		RgbSprite[] images = new RgbSprite[1661550193 * frameCount];

		for (int i = 0; i < frameCount * 1661550193; ++i) {
			RgbSprite image = images[i] = new RgbSprite();
			image.maxWidth = -867682607 * canvasWidth;
			image.maxHeight = ParallelArraySorter.sortCount * 1177119463;
			image.xOffset = LongStringOption.lookupTable[i];
			image.yOffset = ThresholdHolder.yOffsets[i];
			image.width = Entity.sharedBuffer[i];
			image.height = PendingWorldLogin.worldIds[i];
			int size = image.width * image.height;
			byte[] indices = AsyncTask.buffers[i];
			image.pixels = new int[size];

			for (int j = 0; j < size; ++j) {
				int colorIndex = indices[j] & 255;
				image.pixels[j] = ClipboardHelper.ids[colorIndex];
			}
		}

		BitFields.clearCaches(768747262);
		return images;
	}

	/**
	 * Construction always throws Error, so the class is used only through its static members.
	 */
	SpriteDecoder() throws Throwable {
		throw new Error();
	}

	/**
	 * Same fetch-and-decode path as loadSpriteAt.
	 */
	public static boolean loadSpriteIndex(Archive archive, int group) {
		byte[] data = archive.getFile(group, 1557908280);
		if (null == data) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * Same fetch-and-decode path as loadSpriteAt.
	 */
	public static boolean loadSpriteSlot(Archive archive, int group) {
		byte[] data = archive.getFile(group, 1557908280);
		if (null == data) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * Same fetch-and-decode path as loadSpriteSpan, by group and file id.
	 */
	public static boolean loadSpriteBlock(Archive archive, int group, int file) {
		byte[] data = Archive.getFile(archive, group, file, (byte) 0);
		if (data == null) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * Same fetch-and-decode path as loadSpriteAt.
	 */
	public static boolean loadSpriteEntry(Archive archive, int group) {
		byte[] data = archive.getFile(group, 1557908280);
		if (null == data) {
			return false;
		} else {
			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		}
	}

	/**
	 * Another copy of the decodeSpriteArchiveV4 steps with different read arguments.
	 */
	static void decodeSpriteArchiveV2(byte[] samples) {
		PacketBuffer buffer = new PacketBuffer(samples);

		buffer.position = -290410379 * (samples.length - 2);
		frameCount = -359480687 * buffer.readUnsignedShort(1824486716);
		LongStringOption.lookupTable = new int[1661550193 * frameCount];
		ThresholdHolder.yOffsets = new int[1661550193 * frameCount];
		Entity.sharedBuffer = new int[frameCount * 1661550193];
		PendingWorldLogin.worldIds = new int[1661550193 * frameCount];
		AsyncTask.buffers = new byte[1661550193 * frameCount][];
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656);
		canvasWidth = -1384521167 * buffer.readUnsignedShort(443579918);
		ParallelArraySorter.sortCount = -585103145 * buffer.readUnsignedShort(1932161382);
		// Palette size byte; the result ranges from 1 to 256.
		int paletteCount = 1 + (buffer.readUnsignedByte((byte) -98) & 255);
		int index = 0;

		while (index < frameCount * 1661550193) {
			LongStringOption.lookupTable[index] = buffer.readUnsignedShort(-282456475);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			ThresholdHolder.yOffsets[index] = buffer.readUnsignedShort(808956436);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			Entity.sharedBuffer[index] = buffer.readUnsignedShort(1808319738);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			PendingWorldLogin.worldIds[index] = buffer.readUnsignedShort(1311571209);
			++index;
		}

		// Palette position sits three bytes per colour before the header.
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656 - (paletteCount - 1) * 3);
		ClipboardHelper.ids = new int[paletteCount];

		for (index = 1; index < paletteCount; ++index) {
			ClipboardHelper.ids[index] = PacketBuffer.readMedium(buffer, -203435567);

			// Keeps 0 reserved to index 0 by storing a zero colour as 1.
			if (0 == ClipboardHelper.ids[index]) {
				ClipboardHelper.ids[index] = 1;
			}
		}

		buffer.position = 0;

		for (index = 0; index < frameCount * 1661550193; ++index) {
			int width = Entity.sharedBuffer[index];
			int height = PendingWorldLogin.worldIds[index];
			int size = width * height;
			byte[] pixels = new byte[size];

			AsyncTask.buffers[index] = pixels;
			int flags = buffer.readUnsignedByte((byte) -28);
			boolean columnMajor;

			if (1 == (flags & 1)) {
				columnMajor = true;
			} else {
				columnMajor = false;
			}

			boolean hasAlpha;

			if (2 == (flags & 2)) {
				hasAlpha = true;
			} else {
				hasAlpha = false;
			}

			int i;

			if (!columnMajor) {
				for (i = 0; i < size; ++i) {
					pixels[i] = PacketBuffer.readByte(buffer, -1786985241);
				}
			} else {
				for (i = 0; i < width; ++i) {
					for (int j = 0; j < height; ++j) {
						pixels[i + j * width] = PacketBuffer.readByte(buffer, -1736492470);
					}
				}
			}

			// Skips the extra plane so the next flags byte lines up.
			if (hasAlpha) {
				buffer.position += size * -290410379;
			}
		}
	}

	/**
	 * Nulls the six shared arrays but leaves frameCount, canvasWidth and
	 * ParallelArraySorter.sortCount set. Builders called afterwards therefore still see a nonzero
	 * frame bound and throw NullPointerException on the first array read.
	 */
	public static void clearSpriteCaches() {
		LongStringOption.lookupTable = null;
		ThresholdHolder.yOffsets = null;
		Entity.sharedBuffer = null;
		PendingWorldLogin.worldIds = null;
		ClipboardHelper.ids = null;
		AsyncTask.buffers = (byte[][]) null;
	}

	/**
	 * Another copy of the decodeSpriteArchiveV4 steps with different read arguments.
	 */
	static void decodeSpriteArchiveV3(byte[] samples) {
		PacketBuffer buffer = new PacketBuffer(samples);

		buffer.position = -290410379 * (samples.length - 2);
		frameCount = -359480687 * buffer.readUnsignedShort(1046524460);
		LongStringOption.lookupTable = new int[1661550193 * frameCount];
		ThresholdHolder.yOffsets = new int[1661550193 * frameCount];
		Entity.sharedBuffer = new int[frameCount * 1661550193];
		PendingWorldLogin.worldIds = new int[1661550193 * frameCount];
		AsyncTask.buffers = new byte[1661550193 * frameCount][];
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656);
		canvasWidth = -1384521167 * buffer.readUnsignedShort(208842284);
		ParallelArraySorter.sortCount = -585103145 * buffer.readUnsignedShort(1848214192);
		// Palette size byte plus one for the unread entry 0.
		int paletteCount = 1 + (buffer.readUnsignedByte((byte) -3) & 255);
		int index = 0;

		while (index < frameCount * 1661550193) {
			LongStringOption.lookupTable[index] = buffer.readUnsignedShort(1389294692);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			ThresholdHolder.yOffsets[index] = buffer.readUnsignedShort(-231848167);
			++index;
		}

		index = 0;

		while (index < 1661550193 * frameCount) {
			Entity.sharedBuffer[index] = buffer.readUnsignedShort(-1266342399);
			++index;
		}

		index = 0;

		while (index < 1661550193 * frameCount) {
			PendingWorldLogin.worldIds[index] = buffer.readUnsignedShort(798321439);
			++index;
		}

		// Starts the palette three bytes per colour ahead of the header.
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656 - (paletteCount - 1) * 3);
		ClipboardHelper.ids = new int[paletteCount];

		for (index = 1; index < paletteCount; ++index) {
			ClipboardHelper.ids[index] = PacketBuffer.readMedium(buffer, -369352296);

			if (0 == ClipboardHelper.ids[index]) {
				ClipboardHelper.ids[index] = 1;
			}
		}

		buffer.position = 0;

		for (index = 0; index < 1661550193 * frameCount; ++index) {
			int width = Entity.sharedBuffer[index];
			int height = PendingWorldLogin.worldIds[index];
			int size = width * height;
			byte[] pixels = new byte[size];

			AsyncTask.buffers[index] = pixels;
			int flags = buffer.readUnsignedByte((byte) -17);
			boolean columnMajor;

			if (1 == (flags & 1)) {
				columnMajor = true;
			} else {
				columnMajor = false;
			}

			boolean hasAlpha;

			if (2 == (flags & 2)) {
				hasAlpha = true;
			} else {
				hasAlpha = false;
			}

			int i;

			if (!columnMajor) {
				for (i = 0; i < size; ++i) {
					pixels[i] = PacketBuffer.readByte(buffer, -2109661060);
				}
			} else {
				// Column-major frames land at i + j * width, giving row-major storage.
				for (i = 0; i < width; ++i) {
					for (int j = 0; j < height; ++j) {
						pixels[i + j * width] = PacketBuffer.readByte(buffer, -775302248);
					}
				}
			}

			if (hasAlpha) {
				buffer.position += size * -290410379;
			}
		}
	}

	/**
	 * Same effect as clearSpriteCaches: the arrays become null and the scalar fields keep their
	 * values.
	 */
	public static void clearSpriteBuffers() {
		LongStringOption.lookupTable = null;
		ThresholdHolder.yOffsets = null;
		Entity.sharedBuffer = null;
		PendingWorldLogin.worldIds = null;
		ClipboardHelper.ids = null;
		AsyncTask.buffers = (byte[][]) null;
	}

	/**
	 * Another copy of the decodeSpriteArchiveV4 steps with different read arguments.
	 */
	static void decodeSpriteArchiveV4Alt(byte[] samples) {
		PacketBuffer buffer = new PacketBuffer(samples);

		buffer.position = -290410379 * (samples.length - 2);
		frameCount = -359480687 * buffer.readUnsignedShort(-1823384988);
		LongStringOption.lookupTable = new int[1661550193 * frameCount];
		ThresholdHolder.yOffsets = new int[1661550193 * frameCount];
		Entity.sharedBuffer = new int[1661550193 * frameCount];
		PendingWorldLogin.worldIds = new int[1661550193 * frameCount];
		AsyncTask.buffers = new byte[1661550193 * frameCount][];
		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656);
		canvasWidth = -1384521167 * buffer.readUnsignedShort(-1802465029);
		ParallelArraySorter.sortCount = -585103145 * buffer.readUnsignedShort(1112185711);
		// Palette size byte; 0 means only the fixed entry 0.
		int paletteCount = 1 + (buffer.readUnsignedByte((byte) -68) & 255);
		int index = 0;

		while (index < frameCount * 1661550193) {
			LongStringOption.lookupTable[index] = buffer.readUnsignedShort(-609653966);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			ThresholdHolder.yOffsets[index] = buffer.readUnsignedShort(928920152);
			++index;
		}

		index = 0;

		while (index < frameCount * 1661550193) {
			Entity.sharedBuffer[index] = buffer.readUnsignedShort(-1399322863);
			++index;
		}

		index = 0;

		while (index < 1661550193 * frameCount) {
			PendingWorldLogin.worldIds[index] = buffer.readUnsignedShort(1237296406);
			++index;
		}

		buffer.position = -290410379 * (samples.length - 7 - frameCount * 407499656 - (paletteCount - 1) * 3);
		ClipboardHelper.ids = new int[paletteCount];

		for (index = 1; index < paletteCount; ++index) {
			ClipboardHelper.ids[index] = PacketBuffer.readMedium(buffer, -634467517);

			if (0 == ClipboardHelper.ids[index]) {
				ClipboardHelper.ids[index] = 1;
			}
		}

		// Pixel data starts again at byte 0 after the backward header reads.
		buffer.position = 0;

		for (index = 0; index < frameCount * 1661550193; ++index) {
			int width = Entity.sharedBuffer[index];
			int height = PendingWorldLogin.worldIds[index];
			int size = width * height;
			byte[] pixels = new byte[size];

			AsyncTask.buffers[index] = pixels;
			int flags = buffer.readUnsignedByte((byte) -119);
			boolean columnMajor;

			if (1 == (flags & 1)) {
				columnMajor = true;
			} else {
				columnMajor = false;
			}

			boolean hasAlpha;

			if (2 == (flags & 2)) {
				hasAlpha = true;
			} else {
				hasAlpha = false;
			}

			int i;

			if (!columnMajor) {
				for (i = 0; i < size; ++i) {
					pixels[i] = PacketBuffer.readByte(buffer, -2028761888);
				}
			} else {
				for (i = 0; i < width; ++i) {
					for (int j = 0; j < height; ++j) {
						pixels[i + j * width] = PacketBuffer.readByte(buffer, -1383492731);
					}
				}
			}

			// Moves past the extra plane so the next frame starts at its flags byte.
			if (hasAlpha) {
				buffer.position += size * -290410379;
			}
		}
	}

	/**
	 * Same effect as clearSpriteCaches.
	 */
	public static void clearSpriteData() {
		LongStringOption.lookupTable = null;
		ThresholdHolder.yOffsets = null;
		Entity.sharedBuffer = null;
		PendingWorldLogin.worldIds = null;
		ClipboardHelper.ids = null;
		AsyncTask.buffers = (byte[][]) null;
	}

	/**
	 * Same path as loadFrame apart from the number passed to getFileId.
	 */
	public static Canvas loadFrameByKey(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -61)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int entryId = Archive.getFileId(archive, groupId, file, (short) 1002);
			return WavLoadThreadFactory.resolveEntry(archive, groupId, entryId, -1617159462);
		}
	}

	/**
	 * Same effect as clearSpriteCaches.
	 */
	public static void clearSpriteState() {
		LongStringOption.lookupTable = null;
		ThresholdHolder.yOffsets = null;
		Entity.sharedBuffer = null;
		PendingWorldLogin.worldIds = null;
		ClipboardHelper.ids = null;
		AsyncTask.buffers = (byte[][]) null;
	}

	/**
	 * Same path as loadFrame apart from the number passed to getFileId.
	 */
	public static Canvas loadFrameByAlias(Archive archive, String group, String file) {
		if (!archive.isValidFileName(group, file, (byte) -35)) {
			return null;
		} else {
			int groupId = archive.getGroupId(group, -1022700798);
			int entryId = Archive.getFileId(archive, groupId, file, (short) 12638);
			return WavLoadThreadFactory.resolveEntry(archive, groupId, entryId, -1617159462);
		}
	}

}
