/*
 * Loads sound effects and sound entries from two archives and memoizes them in one IntHashTable
 * keyed by a packed group/file value. Decoded effects come from dataArchive through SoundEffect
 * and are cached as PcmSound, while the flagged-key lookups wrap a VorbisSound in a LazyRef. The
 * id-based entry points first map an id to a group and file from the archive's group and file
 * counts, then defer to a shared cache-then-load step. An optional one-element int array acts as a
 * sample budget that each fresh decode draws down. The file also holds a packet sender, a 2D cross
 * product helper and a sprite loader.
 */
import net.runelite.api.SpritePixels;

public class ArchiveLoader {

	/**
	 * Source of the SoundEffect data decoded into PcmSound by the unflagged-key loaders, and of
	 * the VorbisSound read by getEntryFromArchive.
	 */
	Archive dataArchive;

	/**
	 * Bucket count passed to the IntHashTable that serves as the shared cache.
	 */
	public static final int cacheCapacity = 256;
	/**
	 * Holds decoded PcmSound entries under unflagged keys and VorbisSound entries under keys with
	 * bit 32 flipped, each wrapped in a LazyRef; this class only adds entries and removes none.
	 */
	IntHashTable cache;
	/**
	 * Source of the VorbisSound entries read by the flagged-key lookups, and of the group and file
	 * counts used by the getEntry mappings.
	 */
	Archive indexArchive;

	static int[] scratchSizes;

	static final String RANDOM_DAT_FILE = "random.dat";

	static final void saveFile(String name, byte tag) {
		try {
			// Builds an outgoing packet with the connection's cipher: one byte taken from
			// WorldMapRegionType1.measure(name), then the string itself, then hands it to send.
			// The tag argument is not read.
			Packet file = PlayerNameComparator.obtainBuffer(HslColor.packetType, client.connection.cipher, -1674522666);
			file.buffer.writeByte(WorldMapRegionType1.measure(name, -1714801114), (byte)-36);
			file.buffer.writeString(name, (byte)-68);
			client.connection.send(file, (short)24367);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped with a context string, the pattern most
			// methods here follow.
			throw ErrorWrapper.wrapWithContext(e, "di.at(" + ')');
		}
	}

	public ArchiveLoader(Archive dataArchive, Archive indexArchive) {
		new IntHashTable(cacheCapacity);
		this.cache = new IntHashTable(cacheCapacity);
		this.dataArchive = dataArchive;
		this.indexArchive = indexArchive;
	}

	PcmSound loadGroup(int group, int file, int[] remaining, byte check) {
		try {
			// A cache hit returns the LazyRef's value through getLocked and leaves the budget
			// untouched; a miss decodes, caches and charges the budget. Callers in this class pass
			// negative check bytes, so the IllegalStateException guards are not reached from them.
			long key = this.computeKey(group, file, false, (byte)-9);
			LazyRef cached = (LazyRef)IntHashTable.lookup(this.cache, key);
			if(cached != null) {
				return cached.getLocked(-772997829);
			} else {
				if(remaining != null) {
					if(check >= 0) {
						throw new IllegalStateException();
					}

					// A budget at zero or below refuses new decodes and returns null, while cached
					// sounds are still served above; with remaining {0} and an uncached key the
					// archive is not read.
					if(remaining[0] <= 0) {
						if(check >= 0) {
							throw new IllegalStateException();
						}

						return null;
					}
				}

				SoundEffect encoded = SoundEffect.loadSound(this.dataArchive, group, file);
				// A missing effect returns null and caches nothing, so the next call tries the
				// load again.
				if(encoded == null) {
					if(check >= 0) {
						throw new IllegalStateException();
					} else {
						return null;
					}
				} else {
					PcmSound sound = SoundEffect.convertToAudio(encoded);
					this.cache.put(new LazyRef(sound), key);
					if(remaining != null) {
						if(check >= 0) {
							throw new IllegalStateException();
						}

						// Charges the budget by sample count, which can go below zero: {100} minus
						// a 300-sample sound leaves {-200}, blocking later uncached loads until
						// the caller refills it.
						remaining[0] -= sound.samples.length;
					}

					return sound;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.af(" + ')');
		}
	}

	public LazyRef getEntry(int id, int check) {
		try {
			// With a single group in the index archive, id names a file of group 0; otherwise id
			// is a group that must hold exactly one file, read as file 0, and any other count
			// throws. On the single-group path check must equal 1318867147 or
			// IllegalStateException is raised.
			if(this.indexArchive.getGroupCount(1181837475) == 1) {
				if(check != 1318867147) {
					throw new IllegalStateException();
				} else {
					return this.getEntryChecked(0, id, 489673497);
				}
			} else if(this.indexArchive.getFileCount(id, 1774572236) == 1) {
				return this.getEntryChecked(id, 0, 137508471);
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.ac(" + ')');
		}
	}

	public static LazyRef lookupEntry(ArchiveLoader loader, int group, int entry) {
		if(loader == null) {
			return loader.getEntryFromArchive(group, group);
		} else {
			// A cache hit is returned directly; a miss reads a VorbisSound from the index archive,
			// and an absent entry gives a new empty LazyRef that is not cached.
			long key = loader.computeKey(group, entry, true, (byte) -85);
			LazyRef cached = (LazyRef) IntHashTable.lookup(loader.cache, key);
			if(null != cached) {
				return cached;
			} else {
				VorbisSound raw = VorbisSound.loadFromArchive(loader.indexArchive, group, entry);
				if(raw == null) {
					return new LazyRef();
				} else {
					LazyRef loaded = new LazyRef(raw);
					loader.cache.put(loaded, key);
					return loaded;
				}
			}
		}
	}

	public PcmSound getGroup(int id, int check) {
		try {
			// Passes tag 50, the only value dispatchLoad accepts on its guarded paths, and no
			// budget; the check argument is not read.
			return dispatchLoad(this, id, null, (byte)50);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.ap(" + ')');
		}
	}

	// Packs group and file into one cache key; the flag bit keeps synthesized entries apart from decoded ones.
	long computeKey(int group, int entry, boolean flag, byte check) {
		// Example: group 1, entry 2 gives group << 4 & 0xffff = 16 and group >> 12 = 0, so 2 ^ 16
		// = 18, and ORing 1 << 16 yields 65554. With the flag the key becomes 65554 ^ 2^32 =
		// 4295032850.
		try {
			int combined = entry ^ (group << 4 & 0xffff | group >> 12) | group << 16;
			if(flag) {
				if(check >= 1) {
					throw new IllegalStateException();
				}

				// The int is sign-extended on the cast, and XOR with 2^32 flips bit 32 either way,
				// so the flagged and unflagged keys for one pair differ only in that bit.
				return (long)combined ^ 4294967296L;
			} else {
				return (long)combined;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.aq(" + ')');
		}
	}

	PcmSound fetchGroup(int group, int file, int[] remaining) {
		// Same cache-then-decode as loadGroup without the check guards: cached sounds ignore the
		// budget, a non-positive budget blocks fresh decodes, and a decoded sound is cached and
		// charged by its sample count.
		long key = this.computeKey(group, file, false, (byte)-97);
		LazyRef cached = (LazyRef)IntHashTable.lookup(this.cache, key);
		if(cached != null) {
			return cached.getLocked(-575824331);
		} else {
			if(remaining != null && remaining[0] <= 0) {
				return null;
			} else {
				SoundEffect encoded = SoundEffect.loadSound(this.dataArchive, group, file);
				if(encoded == null) {
					return null;
				} else {
					PcmSound sound = SoundEffect.convertToAudio(encoded);
					this.cache.put(new LazyRef(sound), key);
					if(remaining != null) {
						remaining[0] -= sound.samples.length;
					}

					return sound;
				}
			}
		}
	}

	PcmSound loadGroupById(int id, int[] remaining) {
		// One group in the data archive means id is a file of group 0; otherwise a group of two
		// files uses file 1 and a group of one file uses file 0. Example: getFileCount(id) of 2
		// gives 2 - 1 == 1, so loadGroup(id, 1); a count of 0 or 3 throws RuntimeException.
		if(this.dataArchive.getGroupCount(296820795) == 1) {
			return this.loadGroup(0, id, remaining, (byte) -15);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 1) {
			return this.loadGroup(id, 1, remaining, (byte) -23);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 0) {
			return this.loadGroup(id, 0, remaining, (byte) -96);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Synthesized entries come from the index archive; a missing entry yields a fresh empty
	 * LazyRef that is not cached, so the load is retried on the next call.
	 */
	LazyRef getEntryFromIndex(int group, int entry) {
		long key = this.computeKey(group, entry, true, (byte) -121);
		LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
		if(null != cached) {
			return cached;
		} else {
			VorbisSound raw = VorbisSound.loadFromArchive(this.indexArchive, group, entry);
			if(raw == null) {
				return new LazyRef();
			} else {
				LazyRef loaded = new LazyRef(raw);
				this.cache.put(loaded, key);
				return loaded;
			}
		}
	}

	LazyRef getEntryCached(int group, int entry) {
		// Same flagged-key lookup as getEntryFromIndex: hits are returned and a missing entry
		// yields an uncached empty LazyRef.
		long key = this.computeKey(group, entry, true, (byte) -125);
		LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
		if(null != cached) {
			return cached;
		} else {
			VorbisSound raw = VorbisSound.loadFromArchive(this.indexArchive, group, entry);
			if(raw == null) {
				return new LazyRef();
			} else {
				LazyRef loaded = new LazyRef(raw);
				this.cache.put(loaded, key);
				return loaded;
			}
		}
	}

	PcmSound fetchGroupSized(int group, int file, int[] remaining) {
		// Same steps as fetchGroup, including the budget rule and caching on success.
		long key = this.computeKey(group, file, false, (byte) -71);
		LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
		if(cached != null) {
			return cached.getLocked(-600743695);
		} else {
			if(remaining != null && remaining[0] <= 0) {
				return null;
			} else {
				SoundEffect encoded = SoundEffect.loadSound(this.dataArchive, group, file);
				if(encoded == null) {
					return null;
				} else {
					PcmSound sound = SoundEffect.convertToAudio(encoded);
					this.cache.put(new LazyRef(sound), key);
					if(remaining != null) {
						remaining[0] -= sound.samples.length;
					}

					return sound;
				}
			}
		}
	}

	/**
	 * Returns the z part of the 2D cross product, x1*y2 - y1*x2.
	 */
	static final float crossProduct(float x1, float y1, float x2, float y2, int tag) {
		// Example: (2, 0) and (0, 3) give 2*3 - 0*0 = 6; the sign is positive when the second
		// vector lies counterclockwise of the first and zero when the two are parallel. The tag is
		// not read.
		try {
			return x1 * y2 - y1 * x2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.at(" + ')');
		}
	}

	PcmSound loadGroupAt(int id, int[] remaining) {
		// Same id-to-group/file mapping as loadGroupById.
		if(this.dataArchive.getGroupCount(-2057819787) == 1) {
			return this.loadGroup(0, id, remaining, (byte) -118);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 1) {
			return this.loadGroup(id, 1, remaining, (byte) -83);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 0) {
			return this.loadGroup(id, 0, remaining, (byte) -118);
		} else {
			throw new RuntimeException();
		}
	}

	PcmSound loadGroupFor(int id, int[] remaining) {
		// Same id-to-group/file mapping as loadGroupById.
		if(this.dataArchive.getGroupCount(-124747516) == 1) {
			return this.loadGroup(0, id, remaining, (byte) -39);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 1) {
			return this.loadGroup(id, 1, remaining, (byte) -42);
		} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 0) {
			return this.loadGroup(id, 0, remaining, (byte) -86);
		} else {
			throw new RuntimeException();
		}
	}

	public LazyRef getEntryByIndex(int id) {
		// Same mapping as getEntry without its check argument; getEntryChecked throws only for a
		// check of 1011762046, which none of these callers pass.
		if(this.indexArchive.getGroupCount(1951561775) == 1) {
			return this.getEntryChecked(0, id, 722543819);
		} else if(this.indexArchive.getFileCount(id, 1774572236) == 1) {
			return this.getEntryChecked(id, 0, 1724664096);
		} else {
			throw new RuntimeException();
		}
	}

	public LazyRef getEntryByKey(int id) {
		if(this.indexArchive.getGroupCount(-1051527623) == 1) {
			return this.getEntryChecked(0, id, 239397146);
		} else if(this.indexArchive.getFileCount(id, 1774572236) == 1) {
			return this.getEntryChecked(id, 0, -1102783324);
		} else {
			throw new RuntimeException();
		}
	}

	public LazyRef getEntryByCode(int id) {
		if(this.indexArchive.getGroupCount(-1661323366) == 1) {
			return this.getEntryChecked(0, id, 1559656584);
		} else if(this.indexArchive.getFileCount(id, 1774572236) == 1) {
			return this.getEntryChecked(id, 0, -1582412345);
		} else {
			throw new RuntimeException();
		}
	}

	public LazyRef getEntryByTag(int id) {
		if(this.indexArchive.getGroupCount(-2059374296) == 1) {
			return this.getEntryChecked(0, id, -971798497);
		} else if(this.indexArchive.getFileCount(id, 1774572236) == 1) {
			return this.getEntryChecked(id, 0, 1792034687);
		} else {
			throw new RuntimeException();
		}
	}

	public static PcmSound dispatchLoad(ArchiveLoader loader, int id, int[] results, byte tag) {
		if(loader == null) {
			return loader.loadGroupInternal(id, results, tag);
		} else {
			try {
				// Same mapping as loadGroupById, but the single-group and single-file paths demand
				// tag 50 and otherwise throw IllegalStateException; the two-file path does not
				// test it.
				if(loader.dataArchive.getGroupCount(1814652386) == 1) {
					if(tag != 50) {
						throw new IllegalStateException();
					} else {
						return loader.loadGroup(0, id, results, (byte) -79);
					}
				} else if(loader.dataArchive.getFileCount(id, 1774572236) - 1 == 1) {
					return loader.loadGroup(id, 1, results, (byte) -84);
				} else if(loader.dataArchive.getFileCount(id, 1774572236) - 1 == 0) {
					if(tag != 50) {
						throw new IllegalStateException();
					} else {
						return loader.loadGroup(id, 0, results, (byte) -73);
					}
				} else {
					throw new RuntimeException();
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "di.at(" + ')');
			}
		}
	}

	public PcmSound getGroupSimple(int id) {
		return dispatchLoad(this, id, null, (byte)50);
	}

	public PcmSound getGroupOnly(int id) {
		return dispatchLoad(this, id, null, (byte)50);
	}

	LazyRef getEntryRaw(int group, int entry) {
		// Same flagged-key lookup against the index archive as getEntryFromIndex.
		long key = this.computeKey(group, entry, true, (byte) -127);
		LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
		if(null != cached) {
			return cached;
		} else {
			VorbisSound raw = VorbisSound.loadFromArchive(this.indexArchive, group, entry);
			if(raw == null) {
				return new LazyRef();
			} else {
				LazyRef loaded = new LazyRef(raw);
				this.cache.put(loaded, key);
				return loaded;
			}
		}
	}

	long computeKeyFlagged(int group, int entry, boolean flag) {
		// Gives the same key as computeKey for the same arguments, without the check guard; a
		// lookup only hits if the flag matches the one used when the entry was stored.
		int combined = entry ^ (group << 4 & 0xFFFF | group >> 12) | group << 16;
		if(flag) {
			return (long) combined ^ 0x100000000L;
		}
		return (long) combined;
	}

	long computeKeyAlt(int group, int entry, boolean flag) {
		int combined = entry ^ (group << 4 & 0xFFFF | group >> 12) | group << 16;
		if(flag) {
			return (long) combined ^ 0x100000000L;
		}
		return (long) combined;
	}

	long computeKeyMasked(int group, int entry, boolean flag) {
		int combined = entry ^ (group << 4 & 0xFFFF | group >> 12) | group << 16;
		if(flag) {
			return (long) combined ^ 0x100000000L;
		}
		return (long) combined;
	}

	/**
	 * Same cache lookup as getEntryFromIndex: a hit is returned as is, and a missing entry gives
	 * an uncached empty LazyRef.
	 */
	LazyRef getEntryChecked(int group, int entry, int check) {
		try {
			long key = this.computeKey(group, entry, true, (byte) -55);
			LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
			if(null != cached) {
				// Only a check of 1011762046 changes the outcome, turning a cache hit or a missing
				// entry into IllegalStateException; a successful load is cached and returned
				// whatever check is.
				if(check == 1011762046) {
					throw new IllegalStateException();
				} else {
					return cached;
				}
			} else {
				VorbisSound raw = VorbisSound.loadFromArchive(this.indexArchive, group, entry);
				if(raw == null) {
					if(check == 1011762046) {
						throw new IllegalStateException();
					} else {
						return new LazyRef();
					}
				} else {
					LazyRef loaded = new LazyRef(raw);
					this.cache.put(loaded, key);
					return loaded;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.aw(" + ')');
		}
	}

	public static LazyRef lookupEntryAt(ArchiveLoader loader, int group, int entry) {
		if(loader == null) {
			loader.getEntryChecked(group, group, group);
		}
		// Works on the given loader's cache and index archive exactly as getEntryFromIndex does on
		// its own.
		long key = loader.computeKey(group, entry, true, (byte) -24);
		LazyRef cached = (LazyRef) IntHashTable.lookup(loader.cache, key);
		if(null != cached) {
			return cached;
		} else {
			VorbisSound raw = VorbisSound.loadFromArchive(loader.indexArchive, group, entry);
			if(raw == null) {
				return new LazyRef();
			} else {
				LazyRef loaded = new LazyRef(raw);
				loader.cache.put(loaded, key);
				return loaded;
			}
		}
	}

	public PcmSound getGroupDirect(int id) {
		return dispatchLoad(this, id, null, (byte)50);
	}

	// An override registered for this id wins over decoding the sprite from the archive.
	public static RgbSprite loadSprite(Archive archive, int entryCount, int pixelIndex, int type) {
		// Overrides are looked up by the entryCount argument, and a hit returns the result of
		// copy() on the stored RgbSprite.
		SpritePixels cached = (SpritePixels) client.spriteOverrides.get(entryCount);
		if(cached != null) {
			return ((RgbSprite) cached).copy();
		} else {
			int fileCopy = pixelIndex;
			int idCopy = entryCount;
			Archive archiveCopy = archive;
			int check = -1019010004;
			try {
				RgbSprite sprite;
				// A false result from SpriteBounds.loadSpriteData yields null; the local check
				// value differs from the guard constant, so that throw is not taken.
				if(!SpriteBounds.loadSpriteData(archiveCopy, idCopy, fileCopy, 727600642)) {
					if(check == -853653832) {
						throw new IllegalStateException();
					}
					sprite = null;
				} else {
					RgbSprite loaded = new RgbSprite();
					// Size and offsets are read from index 0 of shared static arrays and fields
					// once loadSpriteData has succeeded.
					loaded.maxWidth = SpriteDecoder.canvasWidth * -867682607;
					loaded.maxHeight = ParallelArraySorter.sortCount * 1177119463;
					loaded.xOffset = LongStringOption.lookupTable[0];
					loaded.yOffset = ThresholdHolder.yOffsets[0];
					loaded.width = Entity.sharedBuffer[0];
					loaded.height = PendingWorldLogin.worldIds[0];
					// Pixel count is width times height, e.g. 4 by 3 gives 12; each data byte
					// indexes ClipboardHelper.ids, masked with 255 so bytes above 127 map to 128
					// to 255 instead of negative indices.
					int totalPixels = loaded.height * loaded.width;
					byte[] pixelData = AsyncTask.buffers[0];
					loaded.pixels = new int[totalPixels];
					for(int i = 0; i < totalPixels; ++i) {
						loaded.pixels[i] = ClipboardHelper.ids[pixelData[i] & 255];
					}
					// Called only after every shared value has been copied into the new sprite.
					BitFields.clearCaches(2057218644);
					sprite = loaded;
				}
				return sprite;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "di.at(" + ')');
			}
		}
	}

	PcmSound loadGroupInternal(int id, int[] remaining, byte check) {
		try {
			// Instance form of dispatchLoad with the same mapping and the same tag-50 rule on the
			// guarded paths.
			if(this.dataArchive.getGroupCount(1814652386) == 1) {
				if(check != 50) {
					throw new IllegalStateException();
				} else {
					return this.loadGroup(0, id, remaining, (byte) -79);
				}
			} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 1) {
				return this.loadGroup(id, 1, remaining, (byte) -84);
			} else if(this.dataArchive.getFileCount(id, 1774572236) - 1 == 0) {
				if(check != 50) {
					throw new IllegalStateException();
				} else {
					return this.loadGroup(id, 0, remaining, (byte) -73);
				}
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "di.at(" + ')');
		}
	}

	LazyRef getEntryFromArchive(int group, int entry) {
		// Unlike the other flagged lookups this reads through VorbisSound.fetchFromArchive from
		// dataArchive, yet uses the same flagged key, so it shares cache slots with index-archive
		// entries of the same group and file.
		long key = this.computeKey(group, entry, true, (byte) -121);
		LazyRef cached = (LazyRef) IntHashTable.lookup(this.cache, key);
		if(null != cached) {
			return cached;
		} else {
			VorbisSound raw = VorbisSound.fetchFromArchive(this.dataArchive, group, entry);
			if(raw == null) {
				return new LazyRef();
			} else {
				LazyRef loaded = new LazyRef(raw);
				this.cache.put(loaded, key);
				return loaded;
			}
		}
	}
}
