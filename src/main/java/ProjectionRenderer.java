/*
 * Projects world-space points through the Matrix4 camera held by each instance into screen x, y
 * and depth, for the four corners of a terrain tile and for every vertex of a model, then passes
 * the results to TileRenderer's drawing routines. Every transform writes into the single
 * screenPoint array, so each corner's or vertex's values are copied out before the next transform
 * overwrites them. The render methods may put a stored flags value in place of the tag passed to
 * the renderable, and rebuild those flags after any draw that advances ViewportTags.tagCount.
 * Static helpers also fade and clear pending jingle requests, bridge a NamedEntry comparison, and
 * build and send a script command packet.
 */
import java.lang.management.GarbageCollectorMXBean;
import java.util.Iterator;

import net.runelite.api.FloatProjection;

/**
 * Implements FloatProjection, so callers can project one world point through the camera or read
 * the camera as a 16-float array.
 */
public class ProjectionRenderer extends TileRenderer implements FloatProjection {
	static final int VIEW_SCALE = 1076101507;
	public static final int DEFAULT_FLAG = 1;
	/**
	 * Held only as the argument times one constant and read back as the field times another, so
	 * write it through the setters and read it through that expression, never raw.
	 */
	long flags;
	/**
	 * Shared by all instances: getProjection overwrites it and returns this same array, so it
	 * holds whichever camera was written last.
	 */
	public static final float[] projectionMatrix = new float[16];
	static GarbageCollectorMXBean gcBean;
	static final int DEFAULT_LAYER = 95;
	static final int DEPTH_BIAS = 1076101378;

	/**
	 * Scratch output of every transform: index 0 is screen x, 1 is screen y, 2 is depth; project
	 * returns this array itself, so its contents change on the next projection.
	 */
	float[] screenPoint = new float[3];

	Matrix4 camera;

	public static void flushQueue(int i) {
		try {
			// Each non-null entry has its loader stopped, reset, muted and its mode set to 0. Every listener
			// then gets onFade for the entry's archive and group.
			Iterator iterator = SpriteCache.pendingEntries.iterator();

			while (iterator.hasNext()) {
				if (i == -1256445354) {
					throw new IllegalStateException();
				}
				JingleMidiRequest request = (JingleMidiRequest) iterator.next();
				if (null != request) {
					request.loader.stop(-1387583930);
					request.loader.reset(2065382915);
					request.loader.setVolume(0, -1120083259);
					request.loader.mode = 0;
					// Both ids are read back from their stored form by multiplication before being
					// passed to listeners.
					int archive = 1633172061 * request.archiveId;
					int group = 1874982089 * request.groupId;
					Iterator iterator1 = SpriteCache.listeners.iterator();

					while (iterator1.hasNext()) {
						if (i == -1256445354) {
							return;
						}
						PlaybackListener xinterface = (PlaybackListener) iterator1.next();
						xinterface.onFade(archive, group, (byte) 1);
					}
				}
			}

			// The list is cleared only once every entry and listener has been processed; an
			// exception on the way leaves all entries queued.
			SpriteCache.pendingEntries.clear();
		} catch (RuntimeException runtimeexception) {
			// Any RuntimeException is rethrown wrapped with a context string naming this method.
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ix.an(" + ')');
		}
	}

	@Override
	void drawQuad(SceneTiles tiles, SceneTile cache, int plane, int tileX, int tileY) {
		float x1 = tileX << 7;
		float y1 = tileY << 7;
		float x2 = x1 + 128.0F;
		float y2 = y1 + 128.0F;

		float z00 = tiles.tileHeights[plane][tileX][tileY];
		float z10 = tiles.tileHeights[plane][tileX + 1][tileY];
		float z11 = tiles.tileHeights[plane][tileX + 1][tileY + 1];
		float z01 = tiles.tileHeights[plane][tileX][tileY + 1];

		// top-left
		Matrix4.transformPointInto(this.camera, x1, z00, y1, this.screenPoint, (byte) -55);
		float screenX00 = this.screenPoint[0];
		float screenY00 = this.screenPoint[1];
		float depth00 = this.screenPoint[2];
		// A corner nearer than depth 50 drops the whole tile, so no quad is drawn partly behind
		// the near limit.
		if (depth00 < 50.0F) {
			return;
		}

		// top-right
		Matrix4.transformPointInto(this.camera, x2, z10, y1, this.screenPoint, (byte) 53);
		float screenX10 = this.screenPoint[0];
		float screenY10 = this.screenPoint[1];
		float depth10 = this.screenPoint[2];
		if (depth10 < 50.0F) {
			return;
		}

		// bottom-right
		Matrix4.transformPointInto(this.camera, x2, z11, y2, this.screenPoint, (byte) -101);
		float screenX11 = this.screenPoint[0];
		float screenY11 = this.screenPoint[1];
		float depth11 = this.screenPoint[2];
		if (depth11 < 50.0F) {
			return;
		}

		// bottom-left
		Matrix4.transformPointInto(this.camera, x1, z01, y2, this.screenPoint, (byte) -27);
		float screenX01 = this.screenPoint[0];
		float screenY01 = this.screenPoint[1];
		float depth01 = this.screenPoint[2];
		if (depth01 < 50.0F) {
			return;
		}

		// Corners are passed in the same order they were projected: 00, 10, 11, 01, going round
		// the quad.
		drawTile(tiles, cache, tileX, tileY, screenX00, screenX10, screenX11, screenX01,
				screenY00, screenY10, screenY11, screenY01,
				depth00, depth10, depth11, depth01, (byte) -94);
	}

	@Override
	void renderModel(SceneRenderable model, int slot, int x, int y, int z, long flags) {
		// Models are drawn only while client.drawMode is 0; any other mode draws nothing here.
		if (client.drawMode == 0) {
			model.render(slot, this.camera, x, y, z, flags);
		}
	}

	@Override
	public float[] project(float worldX, float worldY, float worldZ) {
		// The caller gets the shared screenPoint and must copy it before projecting again.
		this.camera.transformPoint(worldX, worldY, worldZ, this.screenPoint);
		return this.screenPoint;
	}

	void setFlags(long flags) {
		// Stores the value in the encoded form that the render methods decode.
		this.flags = -4112744161602967737L * flags;
	}

	@Override
	void projectModel(SceneTiles tiles, SceneModel model, int i, int j,
			int guard) {
		try {
		// Vertices are projected one by one into SceneModel's static per-vertex arrays, which must
		// be at least as long as this model's vertex count.
		int count = model.verticesX.length;
		for (int index = 0; index < count; index++) {
				if (guard == -1146156817) {
					return;
				}
				float[] x = model.verticesX;
				float[] y = model.verticesY;
				float[] z = model.verticesZ;

				Matrix4.transformPointInto(this.camera, x[index], y[index], z[index], this.screenPoint, (byte) -20);
				float tx = this.screenPoint[0];
				float ty = this.screenPoint[1];
				float tz = this.screenPoint[2];

				// One vertex nearer than depth 50 abandons the whole model: drawProjected is never
				// reached, and arrays already filled keep partial results.
				if (tz < 50.0F) {
					if (guard == -1146156817) {
						throw new IllegalStateException();
					}
					return;
				}
				if (null != model.faceTextures) {
					if (guard == -1146156817) {
						return;
					}
					// Camera-space coordinates, truncated to int, are kept only for models that
					// have face textures.
					SceneModel.cameraX[index] = (int) tx;
					SceneModel.cameraY[index] = (int) ty;
					SceneModel.cameraZ[index] = (int) tz;
				}
				// Perspective divide: the offset is tx * getBitDepth() / tz added to
				// getViewHeight(); with getBitDepth() returning 512, tx = 100 and tz = 200 give an
				// offset of 256.
				SceneModel.screenX[index] = ColorTable.getViewHeight() + tx *
					ColorTable.getBitDepth()
					/ tz;
				SceneModel.screenY[index] = ColorTable.getRenderMode() + ty *
					ColorTable.getBitDepth()
					/ tz;
				// Depth is stored through DepthCurve.scaleCurve rather than as raw tz.
				SceneModel.screenDepth[index] = DepthCurve.scaleCurve(tz, 1763058177);
		}

		// Reached only after every vertex has been projected.
		TileRenderer.drawProjected(this, tiles, model, i, j, 1084434342);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
				"ix.at(" + ')');
		}
	}

	public float[] getProjection() {
		this.camera.toArray(projectionMatrix);
		return projectionMatrix;
	}

	@Override
	void renderWithFlags(SceneRenderable object, int slot, int x, int y, int z, long tag) {
		// The tag count before drawing is kept so that a draw which records a tag can be detected
		// afterwards.
		int drawCountBefore = 1232264553 * ViewportTags.tagCount;
		if (flags * -462666941977619849L != 0L) {
			// bit 19 of a tag decides whether the stored flags replace it
			boolean bool = tag != 0L;
			if (bool) {
				// The tag is replaced when it is 0 or has bit 19 set; a nonzero tag with bit 19
				// clear is replaced only when the stored flags also have bit 19 clear.
				bool = 1 != (int) (tag >>> 19 & 1L);
			}
			bool = !bool;
			if (!bool) {
				long stored = flags * -462666941977619849L;
				bool = stored != 0L;
				if (bool) {
					bool = 1 != (int) (stored >>> 19 & 1L);
				}
			}
			if (bool) {
				// 0x80000 is bit 19, so a substituted tag always has that bit cleared.
				tag = flags * -462666941977619849L & ~0x80000L;
			}
		}
		object.render(slot, this.camera, x, y, z, tag);
		// Flags are rebuilt only if flags are set and this draw changed ViewportTags.tagCount.
		if (0L != flags * -462666941977619849L && 1232264553 * ViewportTags.tagCount != drawCountBefore) {
			long stored = -462666941977619849L * flags;
			boolean bool = 0L != stored;
			if (bool) {
				bool = 1 != (int) (stored >>> 19 & 1L);
			}
			bool = !bool;
			// Because the stored value is nonzero here, the boolean argument is true exactly when
			// the stored flags have bit 19 set; the result is stored in encoded form.
			flags = PlayerSameWorldComparator.computeTag(0, 0, 0, 5, bool, 0, 0, 369312725)
					* -4112744161602967737L;
		}
	}

	/**
	 * Same store as setFlags, with any RuntimeException wrapped with this method's context.
	 */
	void setFlagsGuarded(long flags) {
		try {
			this.flags = -4112744161602967737L * flags;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
				"ix.ai(" + ')');
		}
	}

	@Override
	void renderFlagged(SceneRenderable object, int slot, int x, int y, int z, long tag) {
		// Only a draw that advances ViewportTags.tagCount causes the stored flags to be rebuilt
		// afterwards.
		int drawCountBefore = 1232264553 * ViewportTags.tagCount;
		// Same tag substitution as renderWithFlags: a zero tag or one with bit 19 set takes the
		// stored flags with bit 19 cleared.
		if (flags * -462666941977619849L != 0L) {
			boolean bool = tag != 0L;
			if (bool) {
				bool = 1 != (int) ((tag >>> 19) & 1L);
			}
			bool = !bool;
			if (!bool) {
				long stored = flags * -462666941977619849L;
				bool = stored != 0L;
				if (bool) {
					bool = 1 != (int) (stored >>> 19 & 1L);
				}
			}
			if (bool) {
				tag = flags * -462666941977619849L & ~0x80000L;
			}
		}
		object.render(slot, this.camera, x, y, z, tag);
		// As in renderWithFlags, the rebuild is passed true exactly when the stored flags have bit
		// 19 set.
		if (0L != -462666941977619849L * flags
				&& ViewportTags.tagCount * 1232264553 != drawCountBefore) {
			long stored = -462666941977619849L * flags;
			boolean bool = 0L != stored;
			if (bool) {
				bool = 1 != (int) (stored >>> 19 & 1L);
			}
			bool = !bool;
			flags = PlayerSameWorldComparator.computeTag(0, 0, 0, 5, bool, 0, 0, 369312725)
					* -4112744161602967737L;
		}
	}

	/**
	 * With flags at zero, the render methods pass every tag through unchanged until a setter is
	 * called.
	 */
	ProjectionRenderer(Matrix4 cameraModel) {
		flags = 0L;
		this.camera = cameraModel;
	}

	/**
	 * Delegates the comparison to the comparator's compareEntries.
	 */
	public static int compareItems(EntryNameComparator sortTool, Object a, Object b) {
		if (sortTool == null) {
			sortTool.compare(a, a);
		}

		// Both objects are cast to NamedEntry, so any other type throws ClassCastException.
		return sortTool.compareEntries((NamedEntry) a, (NamedEntry) b, 1669907296);
	}

	@Override
	void projectPoints(SceneTiles tiles, SceneModel model, int i, int j) {
		// Same projection, near check and per-vertex storage as projectModel, but with no guard
		// argument; it differs only in the constant passed to DepthCurve.scaleCurve and
		// drawProjected.
		int count = model.verticesX.length;
		for (int index = 0; index < count; index++) {
			float[] x = model.verticesX;
			float[] y = model.verticesY;
			float[] z = model.verticesZ;

			Matrix4.transformPointInto(this.camera, x[index], y[index], z[index], this.screenPoint, (byte) -18);
			float tx = this.screenPoint[0];
			float ty = this.screenPoint[1];
			float tz = this.screenPoint[2];

			if (tz < 50.0F) {
				// too close to or behind the camera, skip the model
				return;
			} else {
				if (null != model.faceTextures) {
					SceneModel.cameraX[index] = (int) tx;
					SceneModel.cameraY[index] = (int) ty;
					SceneModel.cameraZ[index] = (int) tz;
				}
				SceneModel.screenX[index] = ColorTable.getViewHeight() + tx * ColorTable.getBitDepth() / tz;
				SceneModel.screenY[index] = ColorTable.getRenderMode() + ty * ColorTable.getBitDepth() / tz;
				SceneModel.screenDepth[index] = DepthCurve.scaleCurve(tz, 1444827380);
			}
		}

		TileRenderer.drawProjected(this, tiles, model, i, j, 872679742);
	}

	void setFlagsDirect(long flags) {
		this.flags = -4112744161602967737L * flags;
	}

	@Override
	void projectPointsRaw(SceneTiles tiles, SceneModel model, int i, int j) {
		// Identical in flow to projectPoints: one near vertex skips the model, otherwise all
		// vertices are stored and drawProjected runs once.
		int count = model.verticesX.length;
		for (int index = 0; index < count; index++) {
			float[] x = model.verticesX;
			float[] y = model.verticesY;
			float[] z = model.verticesZ;

			Matrix4.transformPointInto(this.camera, x[index], y[index], z[index], this.screenPoint, (byte) -26);
			float tx = this.screenPoint[0];
			float ty = this.screenPoint[1];
			float tz = this.screenPoint[2];

			if (tz < 50.0F) {
				// too close to or behind the camera, skip the model
				return;
			} else {
				if (null != model.faceTextures) {
					SceneModel.cameraX[index] = (int) tx;
					SceneModel.cameraY[index] = (int) ty;
					SceneModel.cameraZ[index] = (int) tz;
				}
				SceneModel.screenX[index] = ColorTable.getViewHeight() + tx * ColorTable.getBitDepth() / tz;
				SceneModel.screenY[index] = ColorTable.getRenderMode() + ty * ColorTable.getBitDepth() / tz;
				SceneModel.screenDepth[index] = DepthCurve.scaleCurve(tz, 1758388483);
			}
		}

		TileRenderer.drawProjected(this, tiles, model, i, j, 500271386);
	}

	@Override
	void projectPointsFast(SceneTiles tiles, SceneModel model, int i, int j) {
		// Identical in flow to projectPoints; only the constants passed to scaleCurve and
		// drawProjected differ.
		int count = model.verticesX.length;
		for (int index = 0; index < count; index++) {
			float[] x = model.verticesX;
			float[] y = model.verticesY;
			float[] z = model.verticesZ;

			Matrix4.transformPointInto(this.camera, x[index], y[index], z[index], this.screenPoint, (byte) -17);
			float tx = this.screenPoint[0];
			float ty = this.screenPoint[1];
			float tz = this.screenPoint[2];

			if (tz < 50.0F) {
				// too close to or behind the camera, skip the model
				return;
			} else {
				if (null != model.faceTextures) {
					SceneModel.cameraX[index] = (int) tx;
					SceneModel.cameraY[index] = (int) ty;
					SceneModel.cameraZ[index] = (int) tz;
				}
				SceneModel.screenX[index] = ColorTable.getViewHeight() + tx * ColorTable.getBitDepth() / tz;
				SceneModel.screenY[index] = ColorTable.getRenderMode() + ty * ColorTable.getBitDepth() / tz;
				SceneModel.screenDepth[index] = DepthCurve.scaleCurve(tz, 1901131478);
			}
		}

		TileRenderer.drawProjected(this, tiles, model, i, j, 247144990);
	}

	void setFlagsRaw(long flags) {
		// Stores the value in the same encoded form as setFlags.
		this.flags = -4112744161602967737L * flags;
	}

	@Override
	void drawQuadChecked(SceneTiles tiles, SceneTile cache, int level, int x, int y, byte guard) {
		try {
		float x1 = x << 7;
		float y1 = y << 7;
		float x2 = x1 + 128.0F;
		float y2 = y1 + 128.0F;

		float z00 = tiles.tileHeights[level][x][y];
		float z10 = tiles.tileHeights[level][x + 1][y];
		float z11 = tiles.tileHeights[level][x + 1][y + 1];
		float z01 = tiles.tileHeights[level][x][y + 1];

		// top-left
		Matrix4.transformPointInto(this.camera, x1, z00, y1, this.screenPoint, (byte) -34);
		float screenX00 = this.screenPoint[0];
		float screenY00 = this.screenPoint[1];
		float depth00 = this.screenPoint[2];
		if (depth00 < 50.0F) {
			if (guard == 1) {
				return;
			}
			throw new IllegalStateException();
		}

		// top-right
		Matrix4.transformPointInto(this.camera, x2, z10, y1, this.screenPoint, (byte) -19);
		float screenX10 = this.screenPoint[0];
		float screenY10 = this.screenPoint[1];
		float depth10 = this.screenPoint[2];
		if (depth10 < 50.0F) {
			if (guard == 1) {
				return;
			}
			throw new IllegalStateException();
		}

		// bottom-right
		Matrix4.transformPointInto(this.camera, x2, z11, y2, this.screenPoint, (byte) -21);
		float screenX11 = this.screenPoint[0];
		float screenY11 = this.screenPoint[1];
		float depth11 = this.screenPoint[2];
		// The bottom-right corner returns on any guard value.
		if (depth11 < 50.0F) {
			return;
		}

		// bottom-left
		Matrix4.transformPointInto(this.camera, x1, z01, y2, this.screenPoint, (byte) -116);
		float screenX01 = this.screenPoint[0];
		float screenY01 = this.screenPoint[1];
		float depth01 = this.screenPoint[2];
		if (depth01 < 50.0F) {
			if (guard == 1) {
				return;
			}
			throw new IllegalStateException();
		}

		drawTile(tiles, cache, x, y, screenX00, screenX10, screenX11, screenX01,
				screenY00, screenY10, screenY11, screenY01,
				depth00, depth10, depth11, depth01, (byte) -52);
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapWithContext(runtimeexception, "ix.aw(" + ')');
	}
	}

	/**
	 * Renders with the stored flags in place of the tag where they apply,
	 * then refreshes the stored flags if the draw count changed.
	 */
	@Override
	void renderWithMask(SceneRenderable object, int slot, int x, int y, int z, long tag) {
		int drawCountBefore = 1232264553 * ViewportTags.tagCount;
		// Same tag substitution and flags rebuild as renderWithFlags and renderFlagged.
		if (0L != flags * -462666941977619849L) {
			boolean bool = tag != 0L;
			if (bool) {
				bool = 1 != (int) ((tag >>> 19) & 1L);
			}
			bool = !bool;
			if (!bool) {
				long stored = flags * -462666941977619849L;
				bool = stored != 0L;
				if (bool) {
					bool = 1 != (int) (stored >>> 19 & 1L);
				}
			}
			if (bool) {
				tag = flags * -462666941977619849L & ~0x80000L;
			}
		}
		object.render(slot, this.camera, x, y, z, tag);
		if (0L != flags * -462666941977619849L
				&& 1232264553 * ViewportTags.tagCount != drawCountBefore) {
			long stored = flags * -462666941977619849L;
			boolean bool = 0L != stored;
			if (bool) {
				bool = 1 != (int) (stored >>> 19 & 1L);
			}
			bool = !bool;
			flags = PlayerSameWorldComparator.computeTag(0, 0, 0, 5, bool, 0, 0, 369312725)
					* -4112744161602967737L;
		}
	}

	static void sendScriptCommand(int id, int slot, int first, int second,
			Object[] args, int guardMaybe) {
		try {
			boolean throwException = false;
			// The command is sent only for a definition found for this id and slot whose flags
			// have bit 23 set; otherwise the method returns without writing anything.
			CachedItem definition = NodeLinker.sharedStore.lookup(id, slot, (byte) -106);
			if (!throwException && definition == null) {
				if (guardMaybe == 1949004194) {
					throw new IllegalStateException();
				}

				return;
			}

			if (!throwException) {
				if (guardMaybe == 1949004194) {
					throw new IllegalStateException();
				}

				boolean extra;
				if (0 != (NodeUtil.getFlags(definition, 924285280) >> 23 & 1)) {
					if (guardMaybe == 1949004194) {
						throw new IllegalStateException();
					}

					extra = true;
				} else {
					extra = false;
				}

				if (extra == false) {
					if (guardMaybe == 1949004194) {
						throw new IllegalStateException();
					}

					return;
				}
			}

			// The packet is built on client.connection's cipher and sent on that same connection.
			Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_95,
					client.connection.cipher, -1872316509);
			// A zero length is reserved first and filled in after the arguments, once the body
			// size is known.
			packet.buffer.writeSize(0, -21620774);
			// The position right after the reserved length marks where the counted body begins.
			int mark = packet.buffer.position * 1216585693;

			// Header order is fixed: second, id, first, slot, each in its own byte encoding, and
			// the receiver must read them in that order.
			packet.buffer.writeIntMixedLE(second, -1664042293);
			PacketBuffer.writeIntLEStaticChecked(packet.buffer, id, -1376406097);
			packet.buffer.writeShortMixed(first, -326263112);
			packet.buffer.writeShortAdded(slot, 1379647041);
			Object[] argsCopy = args;

			// Integers are written as ints and Strings as strings. A TypedArray is written as its
			// count followed by its elements. null becomes a single 0 byte, and any other type
			// writes nothing. A null args array throws before anything is queued.
			for (int k = 0; k < argsCopy.length; k++) {
				if (guardMaybe == 1949004194) {
					throw new IllegalStateException();
				}

				Object arg = argsCopy[k];
				if (arg instanceof Integer) {
					if (guardMaybe == 1949004194) {
						throw new IllegalStateException();
					}

					Integer actualArg = (Integer) arg;
					PacketBuffer.writeIntStatic(packet.buffer, actualArg, -2009520810);
				} else if (arg instanceof String) {
					if (guardMaybe == 1949004194) {
						throw new IllegalStateException();
					}

					String actualArg = (String) arg;
					packet.buffer.writeString(actualArg, (byte) -35);
				} else if (arg instanceof TypedArray) {
					if (guardMaybe == 1949004194) {
						throw new IllegalStateException();
					}

					TypedArray array = (TypedArray) arg;
					int count = array.getSize(1771498025);
					packet.buffer.writeCount(count, (byte) 62);
					// Arrays typed as integers are written as ints; any other array has each
					// element cast to String, so a non-String element throws ClassCastException,
					// which is wrapped below.
					if (Constants.INTEGER == array.type) {
						if (guardMaybe == 1949004194) {
							return;
						}

						int[] elements = array.getIntsAt(1192999187);

						for (int j = 0; j < count; j++) {
							PacketBuffer.writeIntStatic(packet.buffer, elements[j], -2009520810);
						}
					} else {
						Object[] elements = array.getObjectsAt(-1882631067);

						for (int j = 0; j < count; j++) {
							if (guardMaybe == 1949004194) {
								throw new IllegalStateException();
							}

							String actualArg = (String) elements[j];
							packet.buffer.writeString(actualArg, (byte) -13);
						}
					}
				} else if (arg == null) {
					if (guardMaybe == 1949004194) {
						return;
					}

					packet.buffer.writeByte(0, (byte) -98);
				}
			}

			// The length written is the number of bytes from the mark to the current position,
			// covering the header fields and every argument.
			PacketBuffer.writeLengthStatic(packet.buffer,
					packet.buffer.position * 1216585693 - mark,
					-1599459754);
			client.connection.send(packet, (short) 23261);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "ix.lk(" + ')');
		}
	}

	@Override
	public void drawQuadDefault(SceneTiles tiles, SceneTile cache, int level, int x,
			int y) {
		// Passing guard 1 makes a near corner skip the tile instead of throwing.
		drawQuadChecked(tiles, cache, level, x, y, (byte) 1);
	}

	@Override
	public void projectModelDefault(SceneTiles tiles, SceneModel model, int i, int j) {
		// This guard never equals the value that aborts projectModel, so every vertex is processed
		// normally.
		projectModel(tiles, model, i, j, -535692172);
	}
}
