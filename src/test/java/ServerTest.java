import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.runelite.api.hooks.PrintingCallbacks;
import server.GameServer;
import server.PlaceholderCache;

/**
 * The program's start and its update protocol: archives fetched from the game server stand-in
 * (started in-process on a free port of this machine) through the client's own fetcher
 * (PathCost), archive (Renderer) and file store (DiskStore over the store's files), then read
 * back from the file store; the loading stages from the first to the title screen; and the rules
 * the protocol rests on: the CRC of a reply, the CRC and version of a stored index, groups the
 * index does not list, and the containers' forms.
 */
class ServerTest {

	static final int ARCHIVE = 5;

	static final int GROUP = 7;

	@TempDir
	Path dir;

	GameServer server;

	PathCost loader;

	BufferedPagedStream[] files;

	String savedAddress;

	int savedPort;

	@BeforeEach
	void setUp() {
		savedAddress = ServerInfo.address;
		// serve() overwrites both fields; tearDown puts them back.
		savedPort = Connection.port;
	}

	@AfterEach
	void tearDown() throws IOException {
		if (loader != null) {
			// The fetcher is reset before the server closes.
			loader.reset(0);
		}
		if (server != null) {
			server.close();
		}
		ServerInfo.address = savedAddress;
		Connection.port = savedPort;
	}

	/** Starts the stand-in on a free port and points the client at it, as client.main does. */
	void serve(PlaceholderCache cache) throws IOException {
		server = new GameServer(cache, "localhost", 0);
		ServerInfo.address = "localhost";
		// The same multiplied form that client.main writes.
		Connection.port = -206561723 * (server.getPort() * -1523414533);
	}

	/** Opens the file store in dir and archive ARCHIVE on it, with a fresh fetcher. */
	Renderer open() throws IOException {
		File d = dir.toFile();
		// The data file, index 255 for the master reference, and the index file of ARCHIVE, in the
		// positions closeStore flushes.
		files = new BufferedPagedStream[] {
				new BufferedPagedStream(new PageFile(new File(d, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0),
				new BufferedPagedStream(new PageFile(new File(d, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0),
				new BufferedPagedStream(new PageFile(new File(d, "main_file_cache.idx" + ARCHIVE), "rw", 1048576L), 6000, 0)};
		// The previous fetcher is stopped before a new one replaces it, so only one is active at a
		// time.
		if (loader != null) {
			loader.reset(0);
		}
		loader = new PathCost();
		return new Renderer(new DiskStore(ARCHIVE, files[0], files[2], 1000000), new DiskStore(255, files[0], files[1], 750000),
				loader, ARCHIVE, false, true, true, false, false);
	}

	/** Runs the client loop's hand-over until done holds. */
	void pump(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			// Replies are only handed to the archive here, as the client loop does.
			PathCost.processReplies(loader);
			Thread.sleep(5);
		}
	}

	/**
	 * As the loading stages do: waits until the archive has its index and has checked its groups
	 * in the file store (groups missing there are asked for), then takes the file.
	 */
	byte[] fetch(Renderer archive, int group, int file) throws InterruptedException {
		pump(archive::isLoaded);
		// A one-slot array, since the lambda cannot assign a local.
		byte[][] data = new byte[1][];
		pump(() -> (data[0] = Archive.getFile(archive, group, file, (byte) 0)) != null);
		return data[0];
	}

	/** Waits for the file store's worker to write what it was handed, then flushes the files. */
	void closeStore() throws Exception {
		pump(() -> {
			// The queue is read under its own lock; the flush comes after the worker is done, so
			// the next open() reads what was written.
			synchronized (Locks.pending) {
				return Locks.pending.first() == null;
			}
		});
		for (BufferedPagedStream file : files) {
			file.flush();
		}
	}

	static byte[] bytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	@Test
	void groupIsFetchedStoredAndReadBack() throws Exception {
		serve(new PlaceholderCache().put(ARCHIVE, GROUP, null, new byte[][] {bytes("first file"), bytes("second")}));
		Renderer archive = open();
		assertArrayEquals(bytes("first file"), fetch(archive, GROUP, 0));
		assertArrayEquals(bytes("second"), fetch(archive, GROUP, 1));
		closeStore();

		// Another start: the index and the group come from the file store; only the master
		// reference is asked for again.
		Renderer again = open();
		assertArrayEquals(bytes("second"), fetch(again, GROUP, 1));
		// The index of ARCHIVE and the group were asked for once across both starts; the second
		// start read them from the file store.
		assertEquals(1, server.requestCount(255, ARCHIVE));
		assertEquals(1, server.requestCount(ARCHIVE, GROUP));
	}

	@Test
	void changedGroupIsFetchedAgainAndUnchangedIsNot() throws Exception {
		PlaceholderCache cache = new PlaceholderCache().put(ARCHIVE, GROUP, null, bytes("old")).put(ARCHIVE, GROUP + 1, null, bytes("same"));
		serve(cache);
		Renderer archive = open();
		fetch(archive, GROUP, 0);
		fetch(archive, GROUP + 1, 0);
		closeStore();

		// The server's group changes, so the master reference gives another index CRC: the stored
		// index fails its check and is fetched again, and so is the changed group alone.
		cache.put(ARCHIVE, GROUP, null, bytes("new"));
		Renderer again = open();
		assertArrayEquals(bytes("new"), fetch(again, GROUP, 0));
		assertArrayEquals(bytes("same"), fetch(again, GROUP + 1, 0));
		// The index and the changed group are asked for twice; the unchanged group only once.
		assertEquals(2, server.requestCount(255, ARCHIVE));
		assertEquals(2, server.requestCount(ARCHIVE, GROUP));
		assertEquals(1, server.requestCount(ARCHIVE, GROUP + 1));
	}

	@Test
	void replyWithBadCrcIsDroppedAndAskedForAgain() throws Exception {
		serve(new PlaceholderCache().put(ARCHIVE, GROUP, null, bytes("good data")));
		// Only the first reply for the group carries other bytes, so a second request is expected.
		server.replyOnceWith(ARCHIVE, GROUP, PlaceholderCache.container(bytes("bad data!")));
		// No file store: the group goes from the reply straight to the reader, so only the
		// fetcher's check stands between them.
		loader = new PathCost();
		Renderer archive = new Renderer(null, null, loader, ARCHIVE, false, true, true, false, false);
		assertArrayEquals(bytes("good data"), fetch(archive, GROUP, 0));
		// One request for the bad reply and one for the good.
		assertEquals(2, server.requestCount(ARCHIVE, GROUP));
	}

	@Test
	void groupsAndFilesTheIndexDoesNotListAreNotAskedFor() throws Exception {
		serve(new PlaceholderCache().put(ARCHIVE, GROUP, "named", bytes("x")));
		Renderer archive = open();
		fetch(archive, GROUP, 0);
		assertNull(Archive.getFile(archive, GROUP + 1, 0, (byte) 0));
		assertNull(Archive.getFile(archive, GROUP, 1, (byte) 0));
		assertNull(Archive.readFile(archive, "other", "", 0));
		// The stored name is "named", so the lookup matches regardless of case.
		assertEquals(GROUP, archive.getGroupId("NAMED", 0));
		// Gives a wrongly sent request time to reach the server before the counts are read.
		Thread.sleep(200);
		assertEquals(0, server.requestCount(ARCHIVE, GROUP + 1));
		assertEquals(1, server.requestCount(ARCHIVE, GROUP));
	}

	@Test
	void containerFormsAndStoredTrailer() throws IOException {
		byte[] text = bytes("a gzip container of some text, some text, some text");
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(text);
		}
		byte[] packed = gz.toByteArray();
		java.nio.ByteBuffer container = java.nio.ByteBuffer.allocate(9 + packed.length);
		// Compression type 2, the packed length, the unpacked length, then the data: 1 + 4 + 4 = 9
		// header bytes.
		container.put((byte) 2).putInt(packed.length).putInt(text.length).put(packed);
		assertArrayEquals(text, Renderer.unwrap(container.array()));
		// An uncompressed container may carry the stored version after its data.
		byte[] stored = java.util.Arrays.copyOf(PlaceholderCache.container(bytes("abc")), 12);
		assertArrayEquals(bytes("abc"), Renderer.unwrap(stored));
	}

	/**
	 * The loading stages, with the title song ("scape main" in the music archive) served: the
	 * title screen queues the song, and the music player, run each cycle, fetches it and plays it.
	 */
	@Test
	void loadingStagesReachTheTitleScreen() throws Exception {
		serve(PlaceholderCache.standard().put(6, 0, "scape main", SoundTest.packedTrack()));
		File savedHome = UserDirs.homeDir;
		PathCost savedLoader = RegionTypeDef.pathCost;
		// Read back by index in finally; index 6, the socket, is also checked before closing.
		Object[] saved = {ResourceCache.dataStore, ResourceCache.indexStore, ResourceCache.indexFiles, ResourceCache.store,
				FileStore.baseDir, RenderConfig.archiveStore, PlayerRankComparator.socket, ReflectionTables.fallbackHolder,
				ClientContext.slotReader, FloorDecoder.normalizer};
		int savedState = client.gameState;
		boolean savedTitle = TitleScreen.loaded;
		try {
			TitleScreen.loaded = false;
			UserDirs.homeDir = dir.toFile();
			if (ClientHolder.client == null) {
				ClientHolder.client = new client();
			}
			if (client.callbacks == null) {
				client.callbacks = new PrintingCallbacks();
			}
			loader = RegionTypeDef.pathCost = new PathCost();
			ClientHolder.client.startUp();
			client.reinitialize();
			// Stage 0 is the first; the loop advances the stages until the title screen's 10.
			client.gameState = 0;
			long end = System.currentTimeMillis() + 30000;
			while (client.gameState * 1412765109 == 0) {
				assertTrue(System.currentTimeMillis() < end, "stuck at " + LoginState.label);
				PathCost.processReplies(loader);
				ClientUtil.advanceLoadState((byte) 17);
				Thread.sleep(2);
			}
			assertEquals(10, client.gameState * 1412765109);
			assertTrue(TitleScreen.loaded);
			assertTrue(FontStore.defaultFont != null && HuffmanHolder.codec != null);
			// The stages hand the definitions their archives: underlays, overlays, NPCs and items
			// read theirs (ids the archive lacks give the defaults), and locs take their models from
			// the models archive.
			assertNotNull(EventSink.get(30001, 0));
			assertNotNull(EntryTable.getOverlay(30001));
			assertNotNull(KeyCodeUtils.loadDefinition(30001, 0));
			assertNotNull(ItemLoader.loadObjectDef(30001, 0));
			assertSame(ArchiveHolder.secondaryArchive, ActionDef.modelArchive);

			// The title screen queues only the title song.
			assertEquals(1, SpriteCache.queuedEntries.size());
			JingleMidiRequest song = (JingleMidiRequest) SpriteCache.queuedEntries.getFirst();
			assertSame(ItemCache.sharedPool, song.archive);
			pump(() -> {
				SpriteCache.runActions();
				return SpriteCache.pendingEntries.contains(song);
			});
			assertTrue(MidiSynth.isPlayingOf(song.loader, (byte) 0));
		} finally {
			// Cleared so that no queued or playing song is carried into other tests.
			SpriteCache.actions.clear();
			SpriteCache.pendingEntries.clear();
			SpriteCache.queuedEntries.clear();
			SpriteCache.selectedEntries.clear();
			TitleScreen.loaded = savedTitle;
			if (PlayerRankComparator.socket != null && PlayerRankComparator.socket != saved[6]) {
				SessionSocket.close(PlayerRankComparator.socket, 0);
			}
			UserDirs.homeDir = savedHome;
			RegionTypeDef.pathCost = savedLoader;
			ResourceCache.dataStore = (BufferedPagedStream) saved[0];
			ResourceCache.indexStore = (BufferedPagedStream) saved[1];
			ResourceCache.indexFiles = (BufferedPagedStream[]) saved[2];
			ResourceCache.store = (BufferedPagedStream) saved[3];
			FileStore.baseDir = (File) saved[4];
			RenderConfig.archiveStore = (DiskStore) saved[5];
			PlayerRankComparator.socket = (SessionSocket) saved[6];
			ReflectionTables.fallbackHolder = (Holder) saved[7];
			ClientContext.slotReader = (ClientUtil) saved[8];
			FloorDecoder.normalizer = (CharNormalizer) saved[9];
			client.gameState = savedState;
			client.reinitialize();
		}
	}
}
