/*
 * Decodes a region's tile data from an archive file into arrays indexed [layer][x][y]: overlay and
 * underlay ids, shape and rotation bytes, and lists of location entries. A load call first checks
 * the loaded and ready flags. If either is false, it fetches the file keyed by the archive and
 * region values, hands it to the subclass's readData, and then sets both flags so later calls skip
 * the fetch. Per-tile readers start from a flag byte. Bit 0 selects a compact form of one or two
 * shorts; otherwise bits 1, 2 and 3–4 choose underlay layers, location lists and the number of
 * location layers. Several reset methods drop the arrays and clear both flags, and two static
 * helpers fill shared request lists and reset client connection state.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class TileDataLoader {
	/**
	 * Only ever read multiplied by -1103265139; that product is the first key passed to
	 * Archive.getFile.
	 */
	int archiveId = 418443195;

	/**
	 * Every getter returns this multiplied by 1165886975 rather than the raw field.
	 */
	int planeCount;

	int sizeX;

	int sizeY;

	/**
	 * The tile readers write only layer 0 of this array, one unsigned short per tile.
	 */
	short[][][] overlayIds;

	/**
	 * Holds the upper six bits of each underlay's shape byte; the low two bits go to rotations.
	 */
	byte[][][] shapes;

	byte[][][] rotations;

	short[][][] underlayIds;

	/**
	 * A cell is given an array only when its location count is nonzero, so empty cells keep
	 * whatever they held before, null after a reset.
	 */
	WidgetPosition[][][][] locations;

	int lastRegionId;

	int baseX;

	int baseY;

	/**
	 * Set together with loaded only after readData returns; isLoadedFlag needs both to be true.
	 */
	boolean ready = false;

	/**
	 * Read multiplied by 48813851 as the second key given to Archive.getFile.
	 */
	int regionId;

	boolean loaded = false;

	/**
	 * Nulls overlayIds, rotations and locations and clears both flags; underlayIds and shapes keep
	 * their arrays.
	 */
	void clearFields(int check) {
		try {
			this.overlayIds = null;
			this.overlayIds = null;
			this.rotations = null;
			this.rotations = null;
			this.locations = null;
			this.loaded = false;
			this.ready = false;
		} catch (RuntimeException e) {
			// Each catch in this class rethrows through ErrorWrapper with a short method tag, so
			// failures carry a location in their message.
			throw ErrorWrapper.wrapWithContext(e, "lv.ax(" + ')');
		}
	}

	/**
	 * With append false, selectedEntries is emptied first and each kept request goes into both
	 * selectedEntries and queuedEntries. With append true, only queuedEntries grows and earlier
	 * contents stay. For example, with append false and check 1, a request with archive 3 and
	 * group -1 is skipped, while archive 3 and group 5 lands in both lists.
	 */
	static void filterPendingRequests(ArrayList requests, boolean append, byte check) {
		try {
			if (!append) {
				SpriteCache.selectedEntries.clear();
			}

			Iterator iterator = requests.iterator();

			while (iterator.hasNext()) {
				JingleMidiRequest request = (JingleMidiRequest)iterator.next();
				// Requests whose multiplied archiveId is -1 are passed over without touching
				// either list.
				if (-1 != request.archiveId * 1633172061) {
					// A multiplied groupId of -1 stops the whole scan when check is at most 0;
					// otherwise only that request is skipped.
					if (-1 == request.groupId * 1874982089) {
						if (check <= 0) {
							break;
						}
						continue;
					}

					if (!append) {
						if (check <= 0) {
							throw new IllegalStateException();
						}

						SpriteCache.selectedEntries.add(request);
					}

					SpriteCache.queuedEntries.add(request);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.ai(" + ')');
		}
	}

	/**
	 * Compact tile form. If flag bit 1 is set, a short goes into underlayIds[0] first, then a
	 * short always goes into overlayIds[0], so the buffer advances by 4 or 2 bytes. Flags 3 read 4
	 * bytes; flags 1 read 2.
	 */
	void readUnderlayTile(int x, int y, PacketBuffer buffer, int flags, int check) {
		try {
			boolean hasUnderlay = (flags & 2) != 0;
			if (hasUnderlay) {
				if (check <= -1040723138) {
					throw new IllegalStateException();
				}

				this.underlayIds[0][x][y] = (short)buffer.readUnsignedShort(-1100901319);
			}

			this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(1693642141);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.aj(" + ')');
		}
	}

	void readTile(int x, int y, PacketBuffer buffer, int check) {
		try {
			int flags = buffer.readUnsignedByte((byte)-52);
			// A zero flag byte is an empty tile: nothing further is read for this coordinate and
			// its cells are left untouched.
			if (0 == flags) {
				if (check <= 1588902039) {
					return;
				}
			} else if ((flags & 1) != 0) {
				// Bit 0 marks the compact single-layer format
				this.readUnderlayTile(x, y, buffer, flags, -107402450);
			} else {
				// Any other nonzero flag byte with bit 0 clear, such as 6, takes the full layout:
				// underlays and locations with a single location layer.
				this.readTileFull(x, y, buffer, flags, -1861650605);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.ak(" + ')');
		}
	}

	/**
	 * Once both flags are true, this does nothing more. A null file leaves the flags false, so a
	 * later call fetches again.
	 */
	void loadArchiveData(Archive archive, int check) {
		try {
			if (this.isLoadedFlag(215313164)) {
				if (check <= 1454269547) {
					throw new IllegalStateException();
				}

			} else {
				byte[] data = Archive.getFile(archive, this.archiveId * -1103265139, this.regionId * 48813851, (byte)0);
				if (null != data) {
					if (check <= 1454269547) {
						throw new IllegalStateException();
					}

					this.readData(new PacketBuffer(data), 1975102326);
					// The flags are set only after readData returns, so an exception while
					// decoding leaves the loader unloaded.
					this.loaded = true;
					this.ready = true;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.ab(" + ')');
		}
	}

	/**
	 * Same fetch-decode-flag sequence as loadArchiveData, without the check branches or error
	 * wrapping.
	 */
	void loadFromArchive(Archive archive) {
		if (!this.isLoadedFlag(-1981729051)) {
			byte[] data = Archive.getFile(archive, this.archiveId * -1103265139, this.regionId * 48813851, (byte)0);
			if (null != data) {
				this.readData(new PacketBuffer(data), 2100542308);
				this.loaded = true;
				this.ready = true;
			}

		}
	}

	int getPlaneCountChecked(byte check) {
		try {
			return this.planeCount * 1165886975;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.bt(" + ')');
		}
	}

	/**
	 * layerCount comes from bits 3–4 plus one, giving 1 to 4. For flags 30 (binary 11110), 30 & 24
	 * = 24, shifted right 3 gives 3, so there are 4 location layers; bits 1 and 2 also turn on
	 * underlays and locations.
	 */
	void readTileFull(int x, int y, PacketBuffer buffer, int flags, int check) {
		try {
			int layerBits = (flags & 24) >> 3;
			int layerCount = layerBits + 1;
			boolean hasUnderlays = (flags & 2) != 0;
			if (hasUnderlays) {
				if (check != -1861650605) {
					throw new IllegalStateException();
				}
			}

			boolean hasLocations = (flags & 4) != 0;
			if (hasLocations) {
				if (check != -1861650605) {
					return;
				}
			}

			// The overlay short is read before any optional section, so the byte order is:
			// overlay, then underlays, then locations.
			this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(445650000);
			if (hasUnderlays) {
				if (check != -1861650605) {
					throw new IllegalStateException();
				}

				// The underlay count comes from the data, not from layerCount, and indexes
				// underlayIds directly, so it must not exceed the allocated layer depth.
				int underlayCount = buffer.readUnsignedByte((byte)-118);

				for (int layer = 0; layer < underlayCount; ++layer) {
					if (check != -1861650605) {
						throw new IllegalStateException();
					}

					int underlayId = buffer.readUnsignedShort(-955132256);
					// A zero id marks an empty layer: no shape byte follows it, and that layer's
					// cells keep their previous values.
					if (0 != underlayId) {
						if (check != -1861650605) {
							throw new IllegalStateException();
						}

						this.underlayIds[layer][x][y] = (short)underlayId;
						int shapeData = buffer.readUnsignedByte((byte)-77);
						// The shape byte is split into parts; for 45, the shape is 45 >> 2 = 11
						// and the rotation is 45 & 3 = 1.
						this.shapes[layer][x][y] = (byte)(shapeData >> 2);
						this.rotations[layer][x][y] = (byte)(shapeData & 3);
					}
				}
			}

			if (hasLocations) {
				if (check != -1861650605) {
					throw new IllegalStateException();
				}

				for (int layer = 0; layer < layerCount; ++layer) {
					if (check != -1861650605) {
						throw new IllegalStateException();
					}

					// Each location layer starts with its own count byte, and a zero count
					// consumes nothing more.
					int locationCount = buffer.readUnsignedByte((byte)-15);
					if (0 == locationCount) {
						if (check != -1861650605) {
							throw new IllegalStateException();
						}
					} else {
						WidgetPosition[] layerLocations = this.locations[layer][x][y] = new WidgetPosition[locationCount];

						for (int index = 0; index < locationCount; ++index) {
							if (check != -1861650605) {
								throw new IllegalStateException();
							}

							// Each entry is an id read through readId followed by a shape byte,
							// split like underlays into shape and rotation.
							int locationId = buffer.readId((byte)35);
							int shapeData = buffer.readUnsignedByte((byte)-82);
							layerLocations[index] = new WidgetPosition(locationId, shapeData >> 2, shapeData & 3);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.az(" + ')');
		}
	}

	int getSizeXChecked(int check) {
		try {
			return this.sizeX * -652642295;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.bs(" + ')');
		}
	}

	boolean isFullyLoaded() {
		return this.loaded && this.ready;
	}

	/**
	 * Subclasses decode the whole fetched file here; the load methods call it before setting the
	 * flags.
	 */
	abstract void readData(PacketBuffer buffer, int check);

	int getPlaneCount() {
		return this.planeCount * 1165886975;
	}

	/**
	 * Drops all five tile arrays and clears both flags, so the next load call fetches and decodes
	 * again.
	 */
	void reset() {
		this.overlayIds = (short[][][])null;
		this.underlayIds = (short[][][])null;
		this.shapes = (byte[][][])null;
		this.rotations = (byte[][][])null;
		this.locations = (WidgetPosition[][][][])null;
		this.loaded = false;
		this.ready = false;
	}

	/**
	 * Static counterpart of readUnderlayTile acting on the given loader, with the same 2-or-4-byte
	 * compact layout.
	 */
	public static void readTileOverlay(TileDataLoader loader, int x, int y, PacketBuffer buffer, int flags) {
		if (loader == null) {
			loader.getSizeXValue();
		}

		boolean hasUnderlay = (flags & 2) != 0;
		if (hasUnderlay) {
			loader.underlayIds[0][x][y] = (short)buffer.readUnsignedShort(-671451078);
		}

		loader.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(1847679102);
	}

	/**
	 * Starts unloaded with regionId set to 693392621, so nothing counts as loaded until a fetch
	 * succeeds.
	 */
	TileDataLoader() {
		this.regionId = 693392621;
		this.loaded = false;
		this.ready = false;
		new LinkedList<>();
	}

	void clearTileData() {
		this.overlayIds = (short[][][])null;
		this.underlayIds = (short[][][])null;
		this.shapes = (byte[][][])null;
		this.rotations = (byte[][][])null;
		this.locations = (WidgetPosition[][][][])null;
		this.loaded = false;
		this.ready = false;
	}

	void releaseTiles() {
		this.overlayIds = (short[][][])null;
		this.underlayIds = (short[][][])null;
		this.shapes = (byte[][][])null;
		this.rotations = (byte[][][])null;
		this.locations = (WidgetPosition[][][][])null;
		this.loaded = false;
		this.ready = false;
	}

	int getPlaneCountRaw() {
		return this.planeCount * 1165886975;
	}

	/**
	 * Clears the connection's buffer position, queued size, packet history and counters, resets
	 * caches and scene data, and passes 30 to UrlSession.setState. It then marks redraw flags and,
	 * when a cipher exists, sends the current display mode and size.
	 */
	static void resetClientState(byte check) {
		try {
			client.connection.resetQueue(1511719954);
			client.connection.bufferedSize = 0;
			client.connection.inBuffer.position = 0;
			client.connection.serverPacket = null;
			client.connection.lastServerPacket = null;
			client.connection.secondLastServerPacket = null;
			client.connection.thirdLastServerPacket = null;
			client.connection.packetLength = 0;
			client.connection.writeCount = 0;
			client.idleTimer = 0;
			CachedItem.clearAll(-1794627815);
			client.stateCounter = 0;
			client.cycleCounter = 0;
			MapUtil2.sceneData.clear(1814219322);
			Pair.initCache(303437413);
			UrlSession.setState(30, -984031910);

			// Marks the first 100 redraw flags, so client.redrawFlags must hold at least 100
			// entries.
			for (int index = 0; index < 100; ++index) {
				if (check >= 4) {
					throw new IllegalStateException();
				}

				client.redrawFlags[index] = true;
			}

			if (client.connection != null) {
				if (check >= 4) {
					throw new IllegalStateException();
				}

				// With no cipher, nothing is sent and the method returns after the state reset.
				if (client.connection.cipher == null) {
					if (check >= 4) {
						throw new IllegalStateException();
					}

					return;
				}

				Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_28, client.connection.cipher, -1747609337);
				// The packet body is one byte of display mode followed by two shorts: canvas
				// width, then viewport height.
				packet.buffer.writeByte(DisplayMode.current(-1345243266), (byte)-61);
				packet.buffer.writeShort(client.canvasWidth * 1240233703, 1911208047);
				packet.buffer.writeShort(Viewport.height * 948767385, 1091813783);
				client.connection.send(packet, (short)10805);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.hw(" + ')');
		}
	}

	/**
	 * True only when loaded and ready are both set; a single flag alone gives false.
	 */
	boolean isLoadedFlag(int check) {
		try {
			if (this.loaded) {
				if (check == 2011880333) {
					throw new IllegalStateException();
				}

				if (this.ready) {
					if (check == 2011880333) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.ah(" + ')');
		}
	}

	/**
	 * A second abstract decode entry that takes only a buffer, which every concrete subclass must
	 * supply alongside readData.
	 */
	abstract void decodeData(PacketBuffer buffer);

	int getSizeXAlt() {
		return this.sizeX * -652642295;
	}

	int getSizeX() {
		return this.sizeX * -652642295;
	}

	int getPlaneCountView() {
		return this.planeCount * 1165886975;
	}

	public static void clearTileArrays(TileDataLoader loader) {
		if (loader == null) {
			loader.getSizeXValue();
		}

		loader.overlayIds = (short[][][])null;
		loader.underlayIds = (short[][][])null;
		loader.shapes = (byte[][][])null;
		loader.rotations = (byte[][][])null;
		loader.locations = (WidgetPosition[][][][])null;
		loader.loaded = false;
		loader.ready = false;
	}

	int getPlaneCountSafe() {
		return this.planeCount * 1165886975;
	}

	int getPlaneCountScaled() {
		return this.planeCount * 1165886975;
	}

	public static boolean isReady(TileDataLoader loader) {
		return loader.loaded && loader.ready;
	}

	/**
	 * Static form of loadFromArchive: it fetches and decodes only when the loader is not yet
	 * flagged, and sets the flags only after a non-null file is decoded.
	 */
	public static void loadTiles(TileDataLoader loader, Archive archive) {
		if (loader == null) {
			loader.reset();
		}

		if (!loader.isLoadedFlag(-794146360)) {
			byte[] data = Archive.getFile(archive, loader.archiveId * -1103265139, loader.regionId * 48813851, (byte)0);
			if (null != data) {
				loader.readData(new PacketBuffer(data), 1802422477);
				loader.loaded = true;
				loader.ready = true;
			}
		}

	}

	/**
	 * Same compact layout as readUnderlayTile, but without error wrapping, so buffer or index
	 * failures propagate as they are.
	 */
	void readSimpleTile(int x, int y, PacketBuffer buffer, int flags) {
		boolean hasUnderlay = (flags & 2) != 0;
		if (hasUnderlay) {
			this.underlayIds[0][x][y] = (short)buffer.readUnsignedShort(583596851);
		}

		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(-1968178471);
	}

	void readTileDataA(int x, int y, PacketBuffer buffer, int flags) {
		boolean hasUnderlay = (flags & 2) != 0;
		if (hasUnderlay) {
			this.underlayIds[0][x][y] = (short)buffer.readUnsignedShort(430674102);
		}

		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(-1307997280);
	}

	void readTileDataB(int x, int y, PacketBuffer buffer, int flags) {
		boolean hasUnderlay = (flags & 2) != 0;
		if (hasUnderlay) {
			this.underlayIds[0][x][y] = (short)buffer.readUnsignedShort(311624663);
		}

		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(1197348574);
	}

	/**
	 * Full layout identical to readTileFull minus the check branches. An underlay or location
	 * count beyond the array depth raises an unwrapped index exception partway through the tile.
	 */
	void readTileDataC(int x, int y, PacketBuffer buffer, int flags) {
		int layerBits = (flags & 24) >> 3;
		int layerCount = layerBits + 1;
		boolean hasUnderlays = (flags & 2) != 0;
		boolean hasLocations = (flags & 4) != 0;
		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(1868217233);
		if (hasUnderlays) {
			int underlayCount = buffer.readUnsignedByte((byte)-109);

			for (int layer = 0; layer < underlayCount; ++layer) {
				int underlayId = buffer.readUnsignedShort(890145677);
				if (0 != underlayId) {
					this.underlayIds[layer][x][y] = (short)underlayId;
					int shapeData = buffer.readUnsignedByte((byte)-98);
					this.shapes[layer][x][y] = (byte)(shapeData >> 2);
					this.rotations[layer][x][y] = (byte)(shapeData & 3);
				}
			}
		}

		if (hasLocations) {
			for (int layer = 0; layer < layerCount; ++layer) {
				int locationCount = buffer.readUnsignedByte((byte)-68);
				if (0 != locationCount) {
					WidgetPosition[] layerLocations = this.locations[layer][x][y] = new WidgetPosition[locationCount];

					for (int index = 0; index < locationCount; ++index) {
						int locationId = buffer.readId((byte)-8);

						int shapeData = buffer.readUnsignedByte((byte)-83);
						layerLocations[index] = new WidgetPosition(locationId, shapeData >> 2, shapeData & 3);
					}
				}
			}
		}

	}

	/**
	 * Another copy of the full tile layout: overlay short, optional underlay list, then layerCount
	 * location lists.
	 */
	void readTileLocations(int x, int y, PacketBuffer buffer, int flags) {
		int layerBits = (flags & 24) >> 3;
		int layerCount = layerBits + 1;
		boolean hasUnderlays = (flags & 2) != 0;
		boolean hasLocations = (flags & 4) != 0;
		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(-1431800817);
		if (hasUnderlays) {
			int underlayCount = buffer.readUnsignedByte((byte)-97);

			for (int layer = 0; layer < underlayCount; ++layer) {
				int underlayId = buffer.readUnsignedShort(-1347625631);
				if (0 != underlayId) {
					this.underlayIds[layer][x][y] = (short)underlayId;
					int shapeData = buffer.readUnsignedByte((byte)-113);
					this.shapes[layer][x][y] = (byte)(shapeData >> 2);
					this.rotations[layer][x][y] = (byte)(shapeData & 3);
				}
			}
		}

		if (hasLocations) {
			for (int layer = 0; layer < layerCount; ++layer) {
				int locationCount = buffer.readUnsignedByte((byte)-55);
				if (0 != locationCount) {
					WidgetPosition[] layerLocations = this.locations[layer][x][y] = new WidgetPosition[locationCount];

					for (int index = 0; index < locationCount; ++index) {
						int locationId = buffer.readId((byte)-2);

						int shapeData = buffer.readUnsignedByte((byte)-6);
						layerLocations[index] = new WidgetPosition(locationId, shapeData >> 2, shapeData & 3);
					}
				}
			}
		}

	}

	/**
	 * Same full layout again; the buffer must be positioned at the first byte after the tile's
	 * flag byte.
	 */
	void readTileLayers(int x, int y, PacketBuffer buffer, int flags) {
		int layerBits = (flags & 24) >> 3;
		int layerCount = layerBits + 1;
		boolean hasUnderlays = (flags & 2) != 0;
		boolean hasLocations = (flags & 4) != 0;
		this.overlayIds[0][x][y] = (short)buffer.readUnsignedShort(1112292611);
		if (hasUnderlays) {
			int underlayCount = buffer.readUnsignedByte((byte)-17);

			for (int layer = 0; layer < underlayCount; ++layer) {
				int underlayId = buffer.readUnsignedShort(-1253411937);
				if (0 != underlayId) {
					this.underlayIds[layer][x][y] = (short)underlayId;
					int shapeData = buffer.readUnsignedByte((byte)-104);
					this.shapes[layer][x][y] = (byte)(shapeData >> 2);
					this.rotations[layer][x][y] = (byte)(shapeData & 3);
				}
			}
		}

		if (hasLocations) {
			for (int layer = 0; layer < layerCount; ++layer) {
				int locationCount = buffer.readUnsignedByte((byte)-3);
				if (0 != locationCount) {
					WidgetPosition[] layerLocations = this.locations[layer][x][y] = new WidgetPosition[locationCount];

					for (int index = 0; index < locationCount; ++index) {
						int locationId = buffer.readId((byte)-58);

						int shapeData = buffer.readUnsignedByte((byte)-60);
						layerLocations[index] = new WidgetPosition(locationId, shapeData >> 2, shapeData & 3);
					}
				}
			}
		}

	}

	/**
	 * Returns sizeX multiplied by -652642295, the same value the instance getters produce.
	 */
	public static int getSizeXOf(TileDataLoader loader) {
		if (loader == null) {
			return loader.getSizeXAlt();
		}

		return loader.sizeX * -652642295;
	}

	public static boolean isReadyFlag(TileDataLoader loader) {
		return loader.loaded && loader.ready;
	}

	/**
	 * Clears all five arrays and both flags on the given loader, wrapping any runtime failure with
	 * the same tag as clearFields.
	 */
	public static void clearTileArraysChecked(TileDataLoader loader, int check) {
		if (loader == null) {
			loader.clearFields(check);
		}

		try {
			loader.overlayIds = (short[][][])null;
			loader.underlayIds = (short[][][])null;
			loader.shapes = (byte[][][])null;
			loader.rotations = (byte[][][])null;
			loader.locations = (WidgetPosition[][][][])null;
			loader.loaded = false;
			loader.ready = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "lv.ax(" + ')');
		}
	}

	int getSizeXValue() {
		return this.sizeX * -652642295;
	}
}
