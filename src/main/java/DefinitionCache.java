/*
 * Combines a Slot subtype that holds an optional long stamp and a text value with static helpers
 * for a full client reset, lookup by id, tile filling, JSON float parsing and panel swapping. The
 * three layer-reading overrides parse the same wire form: a marker byte of 255 means there is no
 * stamp, any other value means a long stamp is read, and the text always follows. The five
 * item-writing overrides all pass the stamp and text to ClanSettings.writeEntry and differ only in
 * the short argument. The stamp is never used raw: each read scales it by one constant and each
 * write scales it by another.
 */
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefinitionCache extends Slot
{

	/**
	 * Tears down session state, then rebuilds the cache stores, the socket and the screen.
	 * Whenever a guarded branch is taken, guard must be 1574950540 or an IllegalStateException is
	 * thrown. A dirty shared cache is saved first, before anything else is reset.
	 */
	static final void resetClientState(int guard)
	{
		try
		{
			if(null != BlockFlags.sharedCache)
			{
				if(guard != 1574950540)
					throw new IllegalStateException();
				if(BlockFlags.sharedCache.isDirty())
				{
					if(guard != 1574950540)
						throw new IllegalStateException();
					VarStore.saveState(BlockFlags.sharedCache, (byte)36);
				}
			}
			LoginState.reset(-1124113315);
			PlayerAppearance.resetSessionState((byte)104);
			if(LayoutMode.sharedCache != null)
			{
				if(guard != 1574950540)
					throw new IllegalStateException();
				LayoutMode.sharedCache.active = false;
			}
			LayoutMode.sharedCache = null;
			client.inputHandler.reset((byte)-14);
			if(null != PlayerRankComparator.socket)
			{
				if(guard != 1574950540)
					throw new IllegalStateException();
				// A failure while closing the old socket is ignored, so the reset continues and
				// the field is still cleared below.
				try
				{
					SessionSocket.close(PlayerRankComparator.socket, 255447002);
				}
				catch(Exception e)
				{
					;
				}
			}
			PlayerRankComparator.socket = null;
			FontType.resetAllCaches(977260124);
			InputState.clearCaches(-577725239);
			client.eventHandler.clear(674134353);
			client.scrollHandler.release();
			TileModelOverlay.mapLoader = null;
			SpriteCache.queueDiscard(0, 0);
			ShadeGrid.clearCache(1864002719);
			client.sessionActive = false;
			WorldMapRegionType2.flushPending(1342679654);
			if(null != CurveTables.instance)
			{
				if(guard != 1574950540)
					throw new IllegalStateException();
				CurveTables.instance.shutdown();
			}
			RegionTypeDef.pathCost.reset(1289631183);
			StoreTask.waitForFlush(-1977960047);
			// The else belongs to the inner if. If a normalizer exists and the guard is wrong, the
			// client reinitializes and returns, which skips the store rebuild. If the guard is
			// right, the old normalizer is closed. If there is no normalizer, execution falls
			// through.
			if(FloorDecoder.normalizer != null) if(guard != 1574950540)
			{
				client.reinitialize();
				return;
			}
			else
				FloorDecoder.normalizer.close((short)-10454);
			// The old store references are cleared here, before openCache runs. The DiskStore
			// below is built from ResourceCache.dataStore and indexStore, so it has to be created
			// after that call.
			UiState.resetCacheTables(-290410379);
			ResourceCache.dataStore = null;
			ResourceCache.indexStore = null;
			ResourceCache.indexFiles = null;
			SpriteIndexTable.clearAll(-1168196192);
			RenderConfig.archiveStore = null;
			client.pendingRequests.clear();
			client.requestCount = 0;
			RegionTypeDef.pathCost = new PathCost();
			FloorDecoder.normalizer = new CharNormalizer(ClientHolder.client.canvas, 233);
			try
			{
				FileLoader.openCache("oldschool", BuildInfo.buildType, ArchiveRegistry.active.id, 0, 25, 1207218285);
			}
			catch(IOException e)
			{
				// An IOException from opening the cache becomes a RuntimeException, and the outer
				// catch wraps it again with context.
				throw new RuntimeException(e);
			}
			RenderConfig.archiveStore = new DiskStore(255, ResourceCache.dataStore, ResourceCache.indexStore, 750000);
			PlayerRankComparator.socket = new SessionSocket();
			ClientHolder.client.refresh((byte)0);
			SizeType.setActiveScreen(CurveTables.firstStoresStage, 1460942413);
			UrlSession.setState(0, -1891146935);
			client.reinitialize();
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.hg(" + ')');
		}
	}

	/**
	 * Scans linearly and returns the first element whose readAt value equals id. It returns null
	 * when nothing matches or the array is empty. Each iteration checks guard against -1006641339,
	 * and a null element fails and is rethrown with context.
	 */
	public static Coded findById(Coded[] items, int id, int guard)
	{
		try
		{
			Coded[] copy = items;
			for(int i = 0; i < copy.length; ++i)
			{
				if(guard != -1006641339)
					throw new IllegalStateException();
				Coded item = copy[i];
				if(id == item.readAt(-2135382570))
					return item;
			}
			return null;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.af(" + ')');
		}
	}

	static final int BUFFER_LIMIT = 512;

	String text;

	/**
	 * Holds the scaled form set by the layer readers. It keeps its initial value whenever the
	 * marker byte is 255.
	 */
	long stamp = -2859431579428712479L;

	final OuterHolder outer;

	@Override
	void selectItem(ClanSettings buffer)
	{
		ClanSettings.writeEntry(buffer, this.stamp * 4885358522093636575L, this.text, (short)3919);
	}

	@Override
	void drawLayer(PacketBuffer buffer, int guard)
	{
		try
		{
			// a leading 255 marks a missing stamp; otherwise step back and read the stamp
			if(buffer.readUnsignedByte((byte)1) != 255)
			{
				// The guard is checked only when a stamp is present; a value at or below
				// -1697860482 throws.
				if(guard <= -1697860482)
					throw new IllegalStateException();
				buffer.position -= -290410379;
				this.stamp = buffer.readLong((byte)5) * 2859431579428712479L;
			}
			this.text = buffer.readText(-1426482145);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.af(" + ')');
		}
	}

	@Override
	void drawItem(ClanSettings buffer, int guard)
	{
		try
		{
			ClanSettings.writeEntry(buffer, this.stamp * 4885358522093636575L, this.text, (short)5628);
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.aw(" + ')');
		}
	}

	@Override
	void enterItem(ClanSettings buffer)
	{
		ClanSettings.writeEntry(buffer, this.stamp * 4885358522093636575L, this.text, (short)10364);
	}

	@Override
	void exitItem(ClanSettings buffer)
	{
		ClanSettings.writeEntry(buffer, this.stamp * 4885358522093636575L, this.text, (short)29532);
	}

	@Override
	void hoverItem(ClanSettings buffer)
	{
		ClanSettings.writeEntry(buffer, this.stamp * 4885358522093636575L, this.text, (short)-1292);
	}

	/**
	 * Reads the same format as drawLayer but has no guard check and no error wrapping; finishLayer
	 * repeats this logic.
	 */
	@Override
	void initLayer(PacketBuffer buffer)
	{
		if(buffer.readUnsignedByte((byte)-65) != 255)
		{
			buffer.position -= -290410379;
			this.stamp = buffer.readLong((byte)5) * 2859431579428712479L;
		}
		this.text = buffer.readText(-1268919280);
	}

	/**
	 * Clears the 8 by 8 block at (x, y) on one plane. It then seeds the block's first column from
	 * column x - 1 and its first row from row y - 1. Finally it fills corner (x, y) from the first
	 * non-zero neighbour among left, lower and diagonal. Callers must keep x + 7 and y + 7 inside
	 * the array. A guard of 2 aborts the method, either by throwing or by returning.
	 */
	static final void fillTileFromNeighbors(int[][][] tiles, int plane, int x, int y, byte guard)
	{
		try
		{
			for(int dx = 0; dx < 8; ++dx)
			{
				if(guard == 2)
					throw new IllegalStateException();
				for(int dy = 0; dy < 8; ++dy)
				{
					if(guard == 2)
						throw new IllegalStateException();
					tiles[plane][x + dx][dy + y] = 0;
				}
			}
			// In this loop dx actually indexes y offsets 1 to 7, copying the neighbouring column
			// into column x. The corner cell itself is left for the steps below.
			if(x > 0)
				for(int dx = 1; dx < 8; ++dx)
				{
					if(guard == 2)
						return;
					tiles[plane][x][dx + y] = tiles[plane][x - 1][dx + y];
				}
			if(y > 0)
			{
				if(guard == 2)
					return;
				for(int dx = 1; dx < 8; ++dx)
					tiles[plane][x + dx][y] = tiles[plane][x + dx][y - 1];
			}
			// Corner order is left neighbour, then the cell at y - 1, then the diagonal, and a
			// zero neighbour counts as empty. Example: if the left neighbour is 0 and y - 1 holds
			// 5, the corner becomes 5. If all three are 0, the corner stays at its cleared 0.
			if(x > 0)
			{
				if(guard == 2)
					throw new IllegalStateException();
				if(tiles[plane][x - 1][y] != 0)
				{
					tiles[plane][x][y] = tiles[plane][x - 1][y];
					return;
				}
			}
			if(y > 0)
			{
				if(guard == 2)
					throw new IllegalStateException();
				if(0 != tiles[plane][x][y - 1])
				{
					if(guard == 2)
						throw new IllegalStateException();
					tiles[plane][x][y] = tiles[plane][x][y - 1];
					return;
				}
			}
			if(x > 0)
			{
				if(guard == 2)
					throw new IllegalStateException();
				if(y > 0)
					if(tiles[plane][x - 1][y - 1] != 0)
					{
						if(guard == 2)
							throw new IllegalStateException();
						tiles[plane][x][y] = tiles[plane][x - 1][y - 1];
					}
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.aq(" + ')');
		}
	}

	DefinitionCache(OuterHolder outer)
	{
		super();
		this.outer = outer;
		// The text stays null until one of the layer readers runs.
		this.text = null;
	}

	@Override
	void finishLayer(PacketBuffer buffer)
	{
		if(buffer.readUnsignedByte((byte)-107) != 255)
		{
			buffer.position -= -290410379;
			this.stamp = buffer.readLong((byte)5) * 2859431579428712479L;
		}
		this.text = buffer.readText(-1201658676);
	}

	/**
	 * Reads a four-element array under key into floats, and any missing or non-numeric item
	 * defaults by position to 0, 0, 1, 1. If the key is absent or not an array, all four defaults
	 * are used. Example: [0.25, 0.5] gives {0.25, 0.5, 1, 1}.
	 */
	static float[] parseFloatQuad(JSONObject object, String key, int guard) throws JSONException
	{
		try
		{
			float[] quad = new float[4];
			try
			{
				JSONArray jsonArray = object.getJSONArray(key);
				quad[0] = (float)jsonArray.optDouble(0, 0.0D);
				quad[1] = (float)jsonArray.optDouble(1, 0.0D);
				quad[2] = (float)jsonArray.optDouble(2, 1.0D);
				quad[3] = (float)jsonArray.optDouble(3, 1.0D);
			}
			catch(JSONException e)
			{
				quad[0] = 0.0F;
				quad[1] = 0.0F;
				quad[2] = 1.0F;
				quad[3] = 1.0F;
			}
			return quad;
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.af(" + ')');
		}
	}

	/**
	 * Acts only when there are at least two pending entries and the first two are non-null and
	 * both report playing through MidiSynth.isPlayingOf; otherwise it does nothing. On that path
	 * it sets the viewport and queues a PanelGroup plus a PanelLayout built from a FadeInTask and
	 * a PanelConfigB using the timer values. It then rearranges the selected entries. guard must
	 * exceed 1097959297 throughout this path.
	 */
	public static void swapPanels(int x, int y, int width, int height, int guard)
	{
		try
		{
			if(SpriteCache.pendingEntries.size() > 1)
			{
				if(guard <= 1097959297)
					throw new IllegalStateException();
				if(SpriteCache.pendingEntries.get(0) != null)
				{
					if(guard <= 1097959297)
						throw new IllegalStateException();
					// Entries are cast to JingleMidiRequest, so an entry of any other type throws
					// here and is rethrown with context.
					if(MidiSynth.isPlayingOf(((JingleMidiRequest)SpriteCache.pendingEntries.get(0)).loader, (byte)9))
						if(SpriteCache.pendingEntries.get(1) != null)
							if(MidiSynth.isPlayingOf(((JingleMidiRequest)SpriteCache.pendingEntries.get(1)).loader, (byte)-14))
							{
								if(guard <= 1097959297)
									throw new IllegalStateException();
								TokenType.setViewport(x, y, width, height, 240866116);
								SpriteCache.actions.add(new PanelGroup(null));
								ArrayList list = new ArrayList();
								list.add(new Bits(new FadeInTask(null, 1, false, -1762687971 * SpriteCache.timerD), SpriteCache.timerC * -27245767));
								list.add(new Bits(new PanelConfigB(null, 0, false, 1233861781 * SpriteCache.timerB), SpriteCache.timerA * 1796471523));
								SpriteCache.actions.add(new PanelLayout(null, list));
								// Selected slot 0 takes pending entry 1, and slot 1 takes whatever
								// was in selected slot 0 before. This step runs only when there
								// are two non-null selected entries.
								if(SpriteCache.selectedEntries.size() > 1 && SpriteCache.selectedEntries.get(0) != null && SpriteCache.selectedEntries.get(1) != null)
								{
									JingleMidiRequest first = (JingleMidiRequest)SpriteCache.selectedEntries.get(0);
									SpriteCache.selectedEntries.set(0, SpriteCache.pendingEntries.get(1));
									SpriteCache.selectedEntries.set(1, first);
								}
							}
				}
			}
		}
		catch(RuntimeException e)
		{
			throw ErrorWrapper.wrapWithContext(e, "gf.ao(" + ')');
		}
	}
}
