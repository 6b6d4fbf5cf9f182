/*
 * Runs one HttpRequest to completion on a pool thread, alongside static helpers for outgoing
 * payloads, chat node state, sprite lookup, minimap drawing and mode lookup. call and the three
 * fetch methods share one pattern: HttpRequest.processStep is called repeatedly, with a 10 ms
 * sleep between calls, until it returns false, and then the request's getResult supplies the
 * value. An IOException ends the loop and yields a RestResponse carrying its message instead of an
 * exception. Only call rethrows runtime failures through ErrorWrapper.wrapWithContext.
 */
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class ModelBuilder implements Callable {
	
	final RestService outer;
	final static int RESPONSE_BUFFER_SIZE = 1536;
	final static int CACHE_LIMIT = 131072;
	static int lastTaskId = 0;
	final HttpRequest taskSource;
	static CachedItem pendingQueue;
	public static final int MAX_RETRIES = 8;
	
	public Object fetchResult() throws Exception {
		try {
			// A true result asks for another pass; the sleep keeps the loop from spinning between
			// passes.
			while (HttpRequest.processStep(taskSource, -673649861)) {
				StringObjectSorter.sleepMillis(10L);
			}
		} catch (IOException e) {
			return new RestResponse("Error servicing REST query: " + e.getMessage());
		}
		return taskSource.getResult((byte) -10);
	}
	
	@Override
	public Object call() throws Exception {
		try {
			try {
				while (HttpRequest.processStep(taskSource, -397843239)) {
					StringObjectSorter.sleepMillis(10L);
				}
			} catch (IOException e) {
				return new RestResponse("Error servicing REST query: " + e.getMessage());
			}
			return taskSource.getResult((byte) -123);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "av.call(" + ')');
		}
	}
	
	public Object fetchResultAlt() throws Exception {
		try {
			while (HttpRequest.processStep(taskSource, 1507446375)) {
				StringObjectSorter.sleepMillis(10L);
			}
		} catch (IOException e) {
			return new RestResponse("Error servicing REST query: " + e.getMessage());
		}
		return taskSource.getResult((byte) -74);
	}
	
	public Object fetchResultDefault() throws Exception {
		try {
			while (HttpRequest.processStep(taskSource, -1757006672)) {
				StringObjectSorter.sleepMillis(10L);
			}
		} catch (IOException e) {
			return new RestResponse("Error servicing REST query: " + e.getMessage());
		}
		return taskSource.getResult((byte) -36);
	}
	
	ModelBuilder(RestService outer, HttpRequest worldSelectTask) {
		this.outer = outer;
		this.taskSource = worldSelectTask;
	}
	
	/**
	 * Writes the whole pending payload when one is set, but a flag at or below -852378921 returns
	 * with nothing written. Without a pending payload, a freshly built default payload is written
	 * instead.
	 */
	static void writeOutputBuffer(PacketBuffer buffer, int flag) {
		try {
			if (client.pendingPayload != null) {
				if (flag <= -852378921) {
					return;
				}
				buffer.writeBytes(client.pendingPayload, 0, client.pendingPayload.length, -327455358);
			} else {
				
				byte[] data = ScriptDefinition.buildDefaultPayload((short) -9152);
				buffer.writeBytes(data, 0, data.length, -327455358);
				
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "av.po(" + ')');
		}
	}
	
	/**
	 * Each ChatPacket in EntryRegistry.nodeCache is reset to its none state, and then the current
	 * FriendsChat, if any, flushes its members. A flag at or below -1253900760 throws as soon as
	 * there is work to do.
	 */
	static final void flushPendingEvents(int flag) {
		try {
			Iterator iterator = EntryRegistry.nodeCache.iterator();
			while (iterator.hasNext()) {
				if (flag <= -1253900760) {
					throw new IllegalStateException();
				}
				((ChatPacket) iterator.next()).setNoneState(-1948955035);
			}
			if (null != UiState.currentWidget) {
				if (flag <= -1253900760) {
					throw new IllegalStateException();
				}
				UiState.currentWidget.flushAllMembers();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "av.om(" + ')');
		}
	}
	
	/**
	 * Three keys are tried in order: the Alignment.pack key, then the Packet.packOffset key, then
	 * archiveId - 512. The first hit wins, and null means none matched. sub must be negative,
	 * because a hit with sub at 0 or above throws.
	 */
	static ScriptDefinition lookupCachedSprite(int archiveId, int fileId, int id, byte sub) {
		try {
			ScriptDefinition sprite = ObjectNode.find(Alignment.pack(fileId, archiveId, 1466914116), archiveId, (byte) 19);
			if (null != sprite) {
				if (sub >= 0) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			
			sprite = ObjectNode.find(Packet.packOffset(id, archiveId, 1901978652), archiveId, (byte) -15);
			if (sprite != null) {
				if (sub >= 0) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			
			sprite = ObjectNode.find(-512 + archiveId, archiveId, (byte) -3);
			if (sprite != null) {
				if (sub >= 0) {
					throw new IllegalStateException();
				}
				return sprite;
			}
			
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "av.aw(" + ')');
		}
	}
	
	static final void drawMinimap(CachedItem objectComposition, int x, int y, int z, byte direction) {
		SpanTable loadedMinimap = objectComposition.getSpanTable(NodeLinker.sharedStore, false);
		
		if (loadedMinimap == null) {
			return;
		}
		
		// States 2 and 5 skip rendering and only fill the minimap shape; every other state draws
		// the map rotated by the camera yaw.
		if (client.minimapState * -71360733 != 2 && client.minimapState * -71360733 != 5) {
			// Masking with 0x7ff keeps the yaw within 0..2047.
			int yaw = ClientHolder.client.getCameraYawTarget() & 0x7ff;
			try {
				
				if (client.minimapCache == null) {
					client.minimapCache = client.createMinimapCache();
				}
				
				// Only with no custom zoom and the zoom still at its default is the prebuilt
				// minimapSprite used.
				boolean isFixed = !client.customZoom && client.minimapZoom == client.defaultMinimapZoom;
				
				if (isFixed) {
					Rasterizer.setClip(x, y, x + loadedMinimap.getOriginX(), y + loadedMinimap.getOriginY());
					// Player coordinates divided by 32 give the sprite offsets, and the markers
					// get the matching 0.03125 (1/32) scale.
					int xOffset = 48 + client.playerX * 211847097 / 32;
					int yOffset = 464 - client.playerY * -1810547151 / 32;
					ClientCache.minimapSprite.drawRotatedMasked(x, y, loadedMinimap.getOriginX(), loadedMinimap.getOriginY(), xOffset, yOffset, yaw, 256, loadedMinimap.getStarts(), loadedMinimap.getLengths());
					client.drawMinimapMarkers(objectComposition, x, y, 0.03125f);
				} else {
					double scale = client.minimapScale;
					double mapScale = scale/128.0D;
					
					// The image is 16 pixels larger than the mask's larger side and is reallocated
					// only when that size changes.
					int minimapSize = Math.max(loadedMinimap.getOriginX(), loadedMinimap.getOriginY()) + 16;
					
					if (client.minimapImage == null || client.minimapImage.getWidth() != minimapSize) {
						client.minimapImage = new RgbSprite(minimapSize, minimapSize);
					}
					
					// Half the image in map units: with scale 256 mapScale is 2.0, so a 160-pixel
					// image gives 80 / 2.0 = 40 units on each side of the player.
					int centerOffset = (int)(minimapSize/2 / mapScale);
					int scrollX = client.playerX * 211847097 - centerOffset;
					int scrollY = client.playerY * -1810547151 - centerOffset;
					
					// Shifting right by 7 gives whole 128-unit tiles, clamped to no lower than
					// tile 0. The remainder (scroll & 0x7f), scaled by mapScale, becomes
					// the sub-tile pixel shift.
					int halfTileColSize = Math.max(0, scrollX >> 7);
					int halfTileRowSize = Math.max(0, scrollY >> 7);
					
					client.renderMinimap(MapUtil2.sceneData, client.minimapImage, scale, MapUtil2.sceneData.plane * -71765503, halfTileColSize, halfTileRowSize, (int)(-(scrollX & 0x7f) * mapScale), (int)(-(scrollY & 0x7f) * mapScale));
					
					client.minimapImage.drawRotatedMasked(x, y, loadedMinimap.getOriginX(), loadedMinimap.getOriginY(), minimapSize/2, minimapSize/2, yaw, 256, loadedMinimap.getStarts(), loadedMinimap.getLengths());
					client.drawMinimapMarkers(objectComposition, x, y, (float)client.minimapScale/128.0F);
				}
			} catch (Exception e) {
				client.logger.debug("minimap", e);
			}
		} else {
			// No map is rendered here: the clip is set to the minimap bounds and fillMask is
			// called with 0 over the mask spans.
			Rasterizer.setClip(x, y, x + loadedMinimap.getOriginX(), y + loadedMinimap.getOriginY());
			Rasterizer.fillMask(x, y, 0, loadedMinimap.getStarts(), loadedMinimap.getLengths());
		}
	}
	
	/**
	 * Searches the four modes in turn for one whose decoded id equals value, and returns null when
	 * none matches. extra equal to 1615724902 throws on the first pass.
	 */
	public static ModeType findModeById(int value, int extra) {
		try {
			ModeType modes[] = {ModeType.FIRST, ModeType.SECOND, ModeType.THIRD, ModeType.FOURTH};
			for (int index = 0; index < modes.length; ++index) {
				if (extra == 1615724902) {
					throw new IllegalStateException();
				}
				ModeType cur = modes[index];
				if (cur.id * -1209641847 == value) {
					if (extra == 1615724902) {
						throw new IllegalStateException();
					}
					return cur;
				}
			}
			
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "av.af(" + ')');
		}
	}
	
}
