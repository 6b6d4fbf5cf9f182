/*
 * Runs a staged startup loader and keeps the friend and ignore lists for the client.
 * advanceLoadState is called again and again: each call checks client.loginStage, does the work of
 * that one stage, and then either shows a progress label through Flags.setLabel or passes the next
 * stage to SizeType.setActiveScreen. The list methods turn a name string into a ScriptRequest
 * built with the shared context. They check it against list capacity, the local player's own name
 * and the other list, then either post a chat message or send a packet on client.connection. The
 * state field is set to 0 by every clearing method and to fixed values by the friend-list loaders
 * and the setState methods, and isLoginPhase reads it. Most methods rethrow any RuntimeException
 * through ErrorWrapper.wrapWithContext with a short tag.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

public class ClientUtil {
	static final int MAX_FRIENDS_COUNT = 3;
	/**
	 * Holds the friend entries and the pendingLogins queue that the prune methods walk. It is
	 * built in the constructor and emptied by every clear method together with ignoreList.
	 */
	public final FriendList friendList;
	static final int STATE_LOAD_ASSETS = 1;
	/**
	 * The same context goes to both lists in the constructor and to every ScriptRequest this class
	 * builds, so names are compared the same way on both lists.
	 */
	final CipherMode context;
	/**
	 * Ignore entries; the addIgnore family checks it and the removeIgnore family posts events from
	 * it.
	 */
	public final IgnoreList ignoreList;
	static final int STATE_INIT = 0;
	static final int STATE_CHECK_ASSETS = 2;
	/**
	 * List status code. Every clear method resets it to 0, the two friend-list readers store one
	 * fixed value, and the setState methods store another. isLoginPhase and isStateTwo report true
	 * only when state times their multiplier equals 2.
	 */
	int state = 0;
	static final int MAX_NAME_LENGTH = 40;
	public static final int BUFFER_SIZE = 8192;
	public static final int MAX_LEVEL = 81;   

	// Runs one step of the startup loading sequence, selected by the current login stage.
	static void advanceLoadState(byte phase) {
		// Each call handles exactly one branch of this if/else chain and returns, so a caller must
		// keep calling it. A stage that is still waiting only refreshes its label and leaves
		// client.loginStage alone. Most stages first test phase: at 16 or below they return or
		// throw IllegalStateException before doing any work, so callers must pass a phase above
		// 16. The texturesLoadStage and secondStoresLoadStage branches do no such test on entry.
		try {
			if (client.loginStage == CurveTables.firstStoresStage) {
				if (phase <= 16) {
					return;
				}

				// firstStoresLoadStage polls these eight stores without null checks, so this stage must
				// run before it.
				SoundArchiveHolder.soundEffects = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_4.value, false, true, true, false,
						(byte) -51);
				ItemCache.sharedPool = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_6.value, true, true, true, false,
						(byte) -57);
				WidgetEntry.cache = ActionDef.createStore(CharWeights.LEVEL_8.value * -1078359815, false, true, true, false,
						(byte) -82);
				FileLoader.archiveAssets = ActionDef.createStore(CharWeights.LEVEL_10.value * -1078359815, false, true, true, false,
						(byte) -106);
				MayaAnimThreadFactory.interfaceCache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_13.value, true, false, true, false,
						(byte) -14);
				ShadeGrid.sharedBuffer = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_14.value, false, true, true, false,
						(byte) -72);
				SpriteIndexTable.spriteIndexes = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_15.value, false, true, true, false,
						(byte) 8);
				KeyComparator.archiveData = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_17.value, true, true, true, false,
						(byte) -8);
				// The label is set to 20 before the switch, so the next call polls these stores
				// instead of creating them again.
				Flags.setLabel(20, ChatTypes.MSG_PREPARE, -1289018762);
				SizeType.setActiveScreen(CurveTables.firstStoresLoadStage, 1460942413);
			} else if (client.loginStage == CurveTables.firstStoresLoadStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// Each term truncates on its own: at 50% the sound store adds 50*53/100 = 26. With
				// all seven stores at 100 the terms add up to 99, and the last point can only come
				// from archiveData below. So the total reaches 100 only when every store is done.
				int total = 0;
				total += SoundArchiveHolder.soundEffects.loadPercent(-1333805331) * 53 / 100;
				total += ItemCache.sharedPool.loadPercent(-1035969264) * 5 / 100;
				total += WidgetEntry.cache.loadPercent(-1474700160) * 36 / 100;
				total += FileLoader.archiveAssets.loadPercent(-1175784735) * 1 / 100;
				total += MayaAnimThreadFactory.interfaceCache.loadPercent(-1007474558) * 1 / 100;
				total += ShadeGrid.sharedBuffer.loadPercent(-1649754906) * 2 / 100;
				total += SpriteIndexTable.spriteIndexes.loadPercent(-904620286) * 1 / 100;
				int extra;
				// archiveData is worth one point, and only when it passes both isCompleteStatic
				// and isLoadedFlag; otherwise it adds 0.
				if (Renderer.isCompleteStatic(KeyComparator.archiveData, -1750148097)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					if (KeyComparator.archiveData.isLoadedFlag(-1957183820)) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						extra = 1;
					} else {
						extra = 0;
					}
				} else {
					extra = 0;
				}

				total += extra;
				// While the total is short of 100 the label shows it as a percentage. A total of 0
				// leaves the earlier label in place, so the bar never drops back to 0%.
				if (100 != total) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					if (total != 0) {
						Flags.setLabel(30, new StringBuilder().append(ChatTypes.MSG_PROGRESS_PREFIX).append(total).append("%").toString(), -1289018762);
					}
				} else {
					// Only five of the eight stores are registered under display names here.
					// archiveAssets, interfaceCache and archiveData are not registered.
					SoundGroup.registerArchive(SoundArchiveHolder.soundEffects, "Sound FX", (byte) -32);
					SoundGroup.registerArchive(ItemCache.sharedPool, "Music Tracks", (byte) 1);
					SoundGroup.registerArchive(WidgetEntry.cache, "Sprites", (byte) 82);
					SoundGroup.registerArchive(ShadeGrid.sharedBuffer, "Music Samples", (byte) -47);
					SoundGroup.registerArchive(SpriteIndexTable.spriteIndexes, "Music Patches", (byte) 23);
					// The StatusHandle is read from archiveData. spritesStage later uses its
					// fields (baseX, range, cooldown, damage and so on) as sprite group ids, so
					// this must finish before sprites load.
					GameConstants.sharedHandle = new StatusHandle();
					GameConstants.sharedHandle.readDefinitionsChecked(KeyComparator.archiveData, 1719806131);
					Flags.setLabel(40, ChatTypes.MSG_LOAD_SOUND, -1289018762);
					SizeType.setActiveScreen(CurveTables.audioStage, 1460942413);
				}
			} else if (client.loginStage == CurveTables.audioStage) {
				if (phase <= 16) {
					return;
				}

				boolean stereoDisabled;
				// The flag passed to configureRate is the opposite of client.stereoDisabled.
				if (!client.stereoDisabled) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					stereoDisabled = true;
				} else {
					stereoDisabled = false;
				}

				// The mixer is set to 22050 Hz. The flag passed is the negation worked out above,
				// so stereoDisabled false passes true.
				SoundMixer.configureRate(22050, stereoDisabled, 2);
				// Collects the three MidiSynth objects built below, which are then handed to
				// IdentityKitDefinition.setArchives.
				ArrayList synths = new ArrayList<>(3);
				SessionSocket socket = PlayerRankComparator.socket;
				// size starts at 2048, so the clamp to 512 below is not reached with this value.
				int size = 2048;
				// configureRate must leave a nonzero sampleRate. A zero rate throws
				// IllegalStateException whatever the phase, and that ends this call through the
				// outer wrapper.
				if (SoundMixer.sampleRate * 693833959 == 0) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					throw new IllegalStateException();
				}

				if (size < 512) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					size = 512;
				}

				SoundMixer sinkResult;
				// Any Throwable while building or registering the mixer is reported and replaced
				// by a default SoundMixer. This way a failed audio device does not stop the
				// loading sequence.
				try {
					SoundMixer sinkInstance = IntLongSorter.renderer.obtainMixer(-183806159);
					int channels;
					if (SoundMixer.stereo) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						channels = 2;
					} else {
						channels = 1;
					}

					// One int slot per channel for 512 frames: 1024 in stereo, 512 in mono.
					sinkInstance.buffer = new int[channels * 512];
					sinkInstance.readOffset = size * -1579680247;
					sinkInstance.onResume(-1247260340);
					// The value written is built from 2048 + (size & ~0x7ff). That expression
					// rounds size down to a multiple of 2048 and adds 2048, so size 2048 gives
					// 4096.
					sinkInstance.capacity = (2048 + (size & ~0x7ff)) * 1346588715;
					// A capacity reading above 32768 is replaced by a fixed value before
					// writeBlock uses it.
					if (571666051 * sinkInstance.capacity > 32768) {
						if (phase <= 16) {
							return;
						}

						sinkInstance.capacity = -1474985984;
					}

					sinkInstance.writeBlock(571666051 * sinkInstance.capacity, (byte) -71);
					// The shared SoundEngine is created at most once, because of the null check.
					// It runs every 10 ms on a single-thread scheduled executor.
					if (-246449449 * ScriptEvent.audioBufferSize > 0) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						if (Effect.mixerSet == null) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							Effect.mixerSet = new SoundEngine();
							SoundMixer.executor = Executors.newScheduledThreadPool(1);
							SoundMixer.executor.scheduleAtFixedRate(Effect.mixerSet, 0L, 10L, TimeUnit.MILLISECONDS);
						}
					}

					// Mixer slot 0 of the engine must be empty. A second registration throws
					// IllegalArgumentException, which the catch above turns into the default
					// mixer.
					if (Effect.mixerSet != null) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						if (Effect.mixerSet.mixers[0] != null) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							throw new IllegalArgumentException();
						}

						Effect.mixerSet.mixers[0] = sinkInstance;
					}

					sinkResult = sinkInstance;
				} catch (Throwable e) {
					client.reportError(e);
					sinkResult = new SoundMixer();
				}

				// The mixer is published through CurveTables.soundMixer, which the synth loop and
				// setSinkSlot read next.
				CurveTables.soundMixer = sinkResult;
				// The new queue is chained under InputFilter.soundQueue and under the three
				// synths. It is then installed as the mixer's sink slot, so everything those feed
				// flows through one queue.
				InputFilter.soundQueue = new SoundQueue();
				SoundQueue queue = new SoundQueue();
				queue.attachTo(InputFilter.soundQueue);

				// Builds exactly three synths, each bound to the shared mixer, attached to the
				// queue and added to synths.
				for (int k = 0; k < 3; k++) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					MidiSynth synth = new MidiSynth(CurveTables.soundMixer);
					MidiSynth.setControllerSync(synth, 9, 128, 1191341735);
					queue.attachTo(synth);
					synths.add(synth);
				}

				CurveTables.soundMixer.setSinkSlot(queue, -632427995);
				// Passes the patches, samples and effects stores from the first stage together
				// with the synths. Those stores must already be loaded, which firstStoresLoadStage
				// ensures.
				IdentityKitDefinition.setArchives(SpriteIndexTable.spriteIndexes, ShadeGrid.sharedBuffer,
						SoundArchiveHolder.soundEffects, synths, -2119047130);
				Flags.setLabel(60, ChatTypes.MSG_LOAD_MODELS, -1289018762);
				SizeType.setActiveScreen(CurveTables.fontsStage, 1460942413);
			} else if (client.loginStage == CurveTables.fontsStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// The ResourceLoader is created on the first call only. Later calls reuse it while
				// the fonts are still arriving.
				if (AsyncOutputBuffer.unusedCache == null) {
					if (phase <= 16) {
						return;
					}

					AsyncOutputBuffer.unusedCache = new ResourceLoader(WidgetEntry.cache, MayaAnimThreadFactory.interfaceCache);
				}

				// loadSelected returns only the fonts that are ready. With 2 of 3 ready the label
				// shows 2*100/3 = 66%, and the stage repeats on the next call.
				int length = FontType.fontsFor(1774305818).length;
				client.fontList = AsyncOutputBuffer.unusedCache.loadSelected(FontType.fontsFor(1774305818), -662771868);
				if (client.fontList.size() < length) {
					if (phase <= 16) {
						return;
					}

					Flags.setLabel(80, new StringBuilder().append(ChatTypes.MSG_WAIT_CACHE).append(client.fontList.size() * 100 / length).append("%").toString(), -1289018762);
				} else {
					// Three fonts are taken by FontType index. wavLoader is later passed to
					// ScriptOps8000.init, and rendererRef to the world map loader.
					WavLoadThreadFactory.wavLoader = (RendererRef) client.fontList.get(FontType.p11Full);
					FontStore.defaultFont = (RendererRef) client.fontList.get(FontType.p12Full);
					MapUtil2.rendererRef = (RendererRef) client.fontList.get(FontType.b12Full);
					// A new icon builder is made here; configStage later sets its seed and
					// timestamp, so it must exist before that stage.
					IconHolder.iconBuilder = new IconBuilder();
					IconBuilder.resetIcons(-1);
					Flags.setLabel(80, ChatTypes.MSG_LOAD_SPRITES, -1289018762);
					SizeType.setActiveScreen(CurveTables.titleAssetsStage, 1460942413);
				}
			} else if (client.loginStage == CurveTables.titleAssetsStage) {
				if (phase <= 16) {
					return;
				}

				// count adds up every entry that is ready across three name lists. The first list
				// is checked in archiveAssets and the other two in the sprite cache.
				Archive assetsMain = FileLoader.archiveAssets;
				Archive assetsSprite = WidgetEntry.cache;
				int count = 0;
				String[] names = LoginState.names;

				for (int k = 0; k < names.length; k++) {
					if (phase <= 16) {
						return;
					}

					String name = names[k];
					if (assetsMain.isEntryReady(name, "", (byte) -92)) {
						count++;
					}
				}

				String[] names2 = LoginState.namesB;

				for (int k = 0; k < names2.length; k++) {
					if (phase <= 16) {
						return;
					}

					String name = names2[k];
					if (assetsSprite.isEntryReady(name, "", (byte) 43)) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						count++;
					}
				}

				String[] names3 = LoginState.namesC;

				for (int k = 0; k < names3.length; k++) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					String name = names3[k];
					// A group id of -1 means the name has no group, so that name is skipped and
					// not counted.
					if (assetsSprite.getGroupId(name, -1022700798) != -1) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						if (assetsSprite.isEntryReady(name, "", (byte) -5)) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							count++;
						}
					}
				}

				int loaded = count;
				// expected comes from the sprite cache's file count. With 15 of 20 ready the label
				// reads 100*15/20 = 75%.
				int expected = ModelLoader.countFiles(WidgetEntry.cache, 1398389523);
				if (loaded < expected) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(90, new StringBuilder().append(ChatTypes.MSG_LOAD_FRIENDS).append(100 * loaded / expected).append("%").toString(),
							-1289018762);
				} else {
					Flags.setLabel(100, ChatTypes.MSG_VERIFY, -1289018762);
					// With the debug flag set, loading jumps to titleScreenStage. Otherwise
					// secondStoresStage creates the second batch of stores.
					if (LookupTable.debugFlag) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						// In debug mode the UrlSession state is set to 5 before moving to the
						// title screen stage.
						UrlSession.setState(5, 889947581);
						SizeType.setActiveScreen(CurveTables.titleScreenStage, 1460942413);
					} else {
						SizeType.setActiveScreen(CurveTables.secondStoresStage, 1460942413);
					}
				}
			} else if (client.loginStage == CurveTables.titleScreenStage) {
				if (phase <= 16) {
					return;
				}

				// This branch sets UrlSession state 10 without changing the stage, so each later
				// call repeats it.
				UrlSession.setState(10, -916375119);
			} else if (CurveTables.secondStoresStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// secondStoresLoadStage polls all of these stores without null checks, so this stage must
				// precede it.
				Lookups.sharedCache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_0.value, false, true, true, false,
						(byte) -125);
				LoginController.renderCache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_KEYFRAMES.value, false, true, true, true,
						(byte) -11);
				DateValue.cache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_1.value, false, true, true, false,
						(byte) -121);
				DefinitionIndex.mainArchive = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_2.value, true, false, true, false,
						(byte) -52);
				SpotAnimation.scene = ActionDef.createStore(CharWeights.LEVEL_3.value * -1078359815, false, true, true, false,
						(byte) -49);
				LongStringOption.registry = ActionDef.createStore(CharWeights.LEVEL_5.value * -1078359815, true, true, true, false,
						(byte) -96);
				ArchiveHolder.secondaryArchive = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_7.value, false, true, true, false,
						(byte) 3);
				TextureOverride.textures = ActionDef.createStore(CharWeights.LEVEL_9.value * -1078359815, false, true, true, false,
						(byte) -1);
				FloatSink.sinkBuffer = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_11.value, false, true, true, false,
						(byte) -65);
				RecordFactory.records = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_12.value, false, true, true, false,
						(byte) -28);
				Geometry.sharedBuffer = ActionDef.createStore(CharWeights.LEVEL_18.value * -1078359815, false, true, true, false,
						(byte) -73);
				ShapeMaskSet.sharedCache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_19.value, false, true, true, false,
						(byte) -52);
				SlotMatcher.cache = ActionDef.createStore(-1078359815 * CharWeights.LEVEL_20.value, false, true, true, false,
						(byte) -95);
				PriorityLevel.cache = ActionDef.createStore(CharWeights.LEVEL_21.value * -1078359815, false, true, true, false,
						(byte) -57);
				// memberCache comes from SplineMath.createRenderer, which takes one more flag than
				// createStore.
				MemberTable.memberCache = SplineMath.createRenderer(CharWeights.LEVEL_23.value * -1078359815, false, true, true, true, true,
						1784249341);
				Flags.setLabel(20, ChatTypes.MSG_PREPARE, -1289018762);
				SizeType.setActiveScreen(CurveTables.secondStoresLoadStage, 1460942413);
			} else if (CurveTables.secondStoresLoadStage == client.loginStage) {
				// The fifteen weights add up to exactly 100. Since each term truncates, the total
				// is 100 only when all fifteen stores report 100. This stage does no phase test.
				int total = 0;
				total += Lookups.sharedCache.loadPercent(-1561448480) * 4 / 100;
				total += LoginController.renderCache.loadPercent(-1957973872) * 1 / 100;
				total += DateValue.cache.loadPercent(-1497691662) * 2 / 100;
				total += DefinitionIndex.mainArchive.loadPercent(-1358156795) * 1 / 100;
				total += SpotAnimation.scene.loadPercent(-1108410742) * 1 / 100;
				total += LongStringOption.registry.loadPercent(-1835697715) * 10 / 100;
				total += ArchiveHolder.secondaryArchive.loadPercent(-1459910039) * 65 / 100;
				total += TextureOverride.textures.loadPercent(-916117354) * 1 / 100;
				total += FloatSink.sinkBuffer.loadPercent(-1348555040) * 1 / 100;
				total += RecordFactory.records.loadPercent(-1798369648) * 6 / 100;
				total += ShapeMaskSet.sharedCache.loadPercent(-916164507) * 1 / 100;
				total += Geometry.sharedBuffer.loadPercent(-1359168501) * 2 / 100;
				total += SlotMatcher.cache.loadPercent(-901794111) * 2 / 100;
				total += PriorityLevel.cache.loadPercent(-1130917576) * 1 / 100;
				total += MemberTable.memberCache.loadPercent(-2038975022) * 2 / 100;
				if (total != 100) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					if (total != 0) {
						Flags.setLabel(30, new StringBuilder().append(ChatTypes.MSG_PROGRESS_PREFIX).append(total).append("%").toString(), -1289018762);
					}
				} else {
					// Nine of the fifteen stores get display names; the other six are used without
					// being registered.
					SoundGroup.registerArchive(Lookups.sharedCache, "Animations", (byte) -94);
					SoundGroup.registerArchive(LoginController.renderCache, "Animation Keyframes", (byte) 5);
					SoundGroup.registerArchive(DateValue.cache, "Skeletons", (byte) -50);
					SoundGroup.registerArchive(LongStringOption.registry, "Maps", (byte) -20);
					SoundGroup.registerArchive(ArchiveHolder.secondaryArchive, "Models", (byte) -84);
					SoundGroup.registerArchive(FloatSink.sinkBuffer, "Music Jingles", (byte) -68);
					SoundGroup.registerArchive(ShapeMaskSet.sharedCache, "World Map", (byte) -60);
					SoundGroup.registerArchive(Geometry.sharedBuffer, "World Map Geography", (byte) 48);
					SoundGroup.registerArchive(SlotMatcher.cache, "World Map Ground", (byte) 96);
					Flags.setLabel(30, ChatTypes.MSG_LOAD_SOUND, -1289018762);
					SizeType.setActiveScreen(CurveTables.sceneStage, 1460942413);
				}
			} else if (CurveTables.sceneStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// Builds a 104 by 104 scene. Scenes.current points at the same object.
				MapUtil2.sceneData = client.actors.createSelectedView(104, 104,
						Holder.getVoiceVolumeOf(ReflectionTables.fallbackHolder, (short) -24689), 524163268);
				Scenes.current = MapUtil2.sceneData;
				// The minimap sprite is a fixed 512 by 512 RgbSprite, built once along with the
				// scene.
				ClientCache.minimapSprite = new RgbSprite(512, 512);
				Flags.setLabel(30, ChatTypes.MSG_LOAD_MAPS, -1289018762);
				SizeType.setActiveScreen(CurveTables.configStage, 1460942413);
			} else if (CurveTables.configStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// Waits for mainArchive first, then for PriorityLevel.cache. Each miss only
				// updates label 40 and returns, so the initialisers below run only after both are
				// loaded.
				if (!DefinitionIndex.mainArchive.isLoadedFlag(-1748384504)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(40,
							new StringBuilder().append(ChatTypes.MSG_ASSET_PERCENT)
									.append(DefinitionIndex.mainArchive.getAveragePercentChecked(-868218566)).append("%").toString(),
							-1289018762);
				} else if (!PriorityLevel.cache.isLoadedFlag(-1488515676)) {
					if (phase <= 16) {
						return;
					}

					// The percentage is 80 plus a sixth of the records store's average: 60% gives
					// 80 + 10 = 90.
					Flags.setLabel(40,
							new StringBuilder().append(ChatTypes.MSG_ASSET_PERCENT)
									.append(80 + RecordFactory.records.getAveragePercentChecked(-868218566) / 6)
									.append("%").toString(), -1289018762);
				} else {
					// This branch ends by moving to spritesStage, so each initialiser below runs
					// only once.
					MenuMode.setTarget(DefinitionIndex.mainArchive, 1508982215);
					ModelLoader.initDefaults(DefinitionIndex.mainArchive, -1923815146);
					IdentityKitDefinition.init(DefinitionIndex.mainArchive, ArchiveHolder.secondaryArchive);
					// ActionDef gets the definition archive, the model archive and the stereo flag
					// as plain static assignments, not through an init call.
					Renderer mainRenderer = DefinitionIndex.mainArchive;
					Renderer secondaryRenderer = ArchiveHolder.secondaryArchive;
					boolean stereoState = client.stereoDisabled;
					ActionDef.archive = mainRenderer;
					ActionDef.modelArchive = secondaryRenderer;
					ActionDef.stereoDisabledFlag = stereoState;
					Level.configure(DefinitionIndex.mainArchive, ArchiveHolder.secondaryArchive, 1821465736);
					InputState.setSharedSource(DefinitionIndex.mainArchive, 1187606351);
					ScriptOps8000.init(DefinitionIndex.mainArchive, ArchiveHolder.secondaryArchive, client.flagged, WavLoadThreadFactory.wavLoader,
							-1353466985);
					// Four static handles are pointed at mainArchive and the three
					// animation-related stores from the second batch.
					Renderer mainCopy = DefinitionIndex.mainArchive;
					Renderer lookupCache = Lookups.sharedCache;
					Renderer renderScratch = LoginController.renderCache;
					Renderer modelCache = DateValue.cache;
					SplineKnot.clientHandle = mainCopy;
					MathUtil.archiveSource = lookupCache;
					Matrix4.scratch = renderScratch;
					ActionType.handler = modelCache;
					FloatMatrix.setHandlers(DefinitionIndex.mainArchive, ArchiveHolder.secondaryArchive, (byte) -63);
					UrlSession.configure(DefinitionIndex.mainArchive, (byte) 9);
					ArchiveDecoder.decode(DefinitionIndex.mainArchive, 153328846);
					// Both tables get the same length, derived from BufferSettings.sizeFactor.
					int size = BufferSettings.sizeFactor * 47249087;
					SlotComparator.sharedTable = new int[size];
					PackedBitsUtil.data = new int[size];
					client.resetClient(-1);
					NodeLinker.sharedStore = new ItemCache(SpotAnimation.scene, ArchiveHolder.secondaryArchive, WidgetEntry.cache,
							MayaAnimThreadFactory.interfaceCache, MemberTable.memberCache);
					CaseMapper.init(DefinitionIndex.mainArchive, -2140268802);
					InputFilter.init(DefinitionIndex.mainArchive, 78742150);
					ShapeValidator.archive = DefinitionIndex.mainArchive;
					Scheduler.prefetch(DefinitionIndex.mainArchive, 2006370656);
					ScriptFlags.archive = DefinitionIndex.mainArchive;
					ErrorWrapper.definitionArchive = DefinitionIndex.mainArchive;
					ActionDef.init(DefinitionIndex.mainArchive, (byte) -69);
					RowConfig.archive = DefinitionIndex.mainArchive;
					// The two SharedTables differ only in their id argument, 54 and 47. Both read
					// ConfigHolder.config and mainArchive.
					GameStringBuilder.sharedState = new SharedTable(ConfigHolder.config, 54, TileIndex.cachedHandle,
							DefinitionIndex.mainArchive);
					TileModelOverlay.overlayTable = new SharedTable(ConfigHolder.config, 47, TileIndex.cachedHandle,
							DefinitionIndex.mainArchive);
					BlockFlags.sharedCache = new VarStore();
					Renderer mainCopy2 = DefinitionIndex.mainArchive;
					Renderer textureArchive = WidgetEntry.cache;
					Renderer fontsArchive = MayaAnimThreadFactory.interfaceCache;
					SlotMatcher.ITEM_CONFIG = mainCopy2;
					ConfigDefinition.store = textureArchive;
					VarStore.storage = fontsArchive;
					IconBuilder iconBuilder = IconHolder.iconBuilder;
					// Seed mixes the applet class signers with the assertion state.
					iconBuilder.iconSeed = (Arrays.hashCode(((Object) ClientHolder.client.applet).getClass().getSigners()) >> 2) * 1141838336
							+ 996655104 + ((DialogHost.assertionsDisabled ? 1 : 0) - 1) * 1938370688;
					// The timestamp is taken from client.clockMillis right after the seed is set.
					iconBuilder.iconTimestamp = client.clockMillis();
					// Health bar and pending-login definitions read both mainArchive and the
					// sprite cache, which are loaded by now.
					HealthBarDefinition.initArchives(DefinitionIndex.mainArchive, WidgetEntry.cache);
					PendingWorldLogin.loadDefinitions(DefinitionIndex.mainArchive, WidgetEntry.cache, 2003318548);
					Flags.setLabel(50, ChatTypes.MSG_LOAD_PROFILE, -1289018762);
					SizeType.setActiveScreen(CurveTables.spritesStage, 1460942413);
				}
			} else if (CurveTables.spritesStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// count only counts sprites that were already present when this call began. A slot
				// loaded during this call is counted on the next call. So at least two calls are
				// needed, and any load that returns null is tried again.
				int count = 0;
				if (SpriteHolder.primaryAsset == null) {
					// The sprite group ids come from fields of GameConstants.sharedHandle, which
					// firstStoresLoadStage set up.
					SpriteHolder.primaryAsset = ArchiveLoader.loadSprite(WidgetEntry.cache, 324299373 * GameConstants.sharedHandle.baseX, 0, -1019010004);
				} else {
					count++;
				}

				if (null == ScreenHolder.secondaryAsset) {
					if (phase <= 16) {
						return;
					}

					ScreenHolder.secondaryAsset = ArchiveLoader.loadSprite(WidgetEntry.cache, GameConstants.sharedHandle.range * 1724985141, 0, 1745076028);
				} else {
					count++;
				}

				if (null == DialogHost.primarySprites) {
					if (phase <= 16) {
						return;
					}

					Canvas[] canvases;
					// When loadSpriteData fails, the slot stays null, is not counted and is
					// retried on the next call.
					if (!SpriteBounds.loadSpriteData(WidgetEntry.cache, -440791843 * GameConstants.sharedHandle.cooldown, 0, 693945151)) {
						canvases = null;
					} else {
						// One Canvas is made per decoded frame. Sizes, offsets and pixels are
						// copied from SpriteDecoder's static arrays, and every frame shares the
						// ClipboardHelper.ids palette. The same block is repeated for
						// Entity.models and QualityHolder.sprites.
						Canvas[] canvasArray = new Canvas[1661550193 * SpriteDecoder.frameCount];

						for (int k = 0; k < SpriteDecoder.frameCount * 1661550193; k++) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							Canvas sprite = canvasArray[k] = new Canvas();
							sprite.maxWidth = SpriteDecoder.canvasWidth * -867682607;
							sprite.maxHeight = 1177119463 * ParallelArraySorter.sortCount;
							sprite.xOffset = LongStringOption.lookupTable[k];
							sprite.yOffset = ThresholdHolder.yOffsets[k];
							sprite.width = Entity.sharedBuffer[k];
							sprite.height = PendingWorldLogin.worldIds[k];
							sprite.palette = ClipboardHelper.ids;
							sprite.pixels = AsyncTask.buffers[k];
						}

						// The decoder's static buffers are cleared only after every frame has
						// taken its arrays.
						BitFields.clearCaches(1700822083);
						canvases = canvasArray;
					}

					DialogHost.primarySprites = canvases;
				} else {
					count++;
				}

				if (ItemDef.iconSprite == null) {
					ItemDef.iconSprite = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, GameConstants.sharedHandle.damage * -2118646131, 0);
				} else {
					count++;
				}

				if (FireEffect.pendingSprites == null) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					FireEffect.pendingSprites = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, 1505165225 * GameConstants.sharedHandle.speed, 0);
				} else {
					count++;
				}

				if (null == Sprites.hintArrows) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Sprites.hintArrows = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, GameConstants.sharedHandle.health * -1844367507, 0);
				} else {
					count++;
				}

				if (ScriptFlags.flagSprite == null) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					ScriptFlags.flagSprite = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, GameConstants.sharedHandle.armor * -1974990425, 0);
				} else {
					count++;
				}

				if (ObjectDef.objectSprite == null) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					ObjectDef.objectSprite = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, GameConstants.sharedHandle.weight * -638080505, 0);
				} else {
					count++;
				}

				if (null == Alignment.pool) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Alignment.pool = SpriteDecoder.tryLoadSpriteArray(WidgetEntry.cache, -171607197 * GameConstants.sharedHandle.energy, 0);
				} else {
					count++;
				}

				if (null == Entity.models) {
					if (phase <= 16) {
						return;
					}

					Canvas[] canvases;
					if (!SpriteBounds.loadSpriteData(WidgetEntry.cache, GameConstants.sharedHandle.power * -1089927479, 0, -1915170211)) {
						if (phase <= 16) {
							return;
						}

						canvases = null;
					} else {
						Canvas[] canvasArray = new Canvas[SpriteDecoder.frameCount * 1661550193];

						for (int k = 0; k < 1661550193 * SpriteDecoder.frameCount; k++) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							Canvas sprite = canvasArray[k] = new Canvas();
							sprite.maxWidth = -867682607 * SpriteDecoder.canvasWidth;
							sprite.maxHeight = ParallelArraySorter.sortCount * 1177119463;
							sprite.xOffset = LongStringOption.lookupTable[k];
							sprite.yOffset = ThresholdHolder.yOffsets[k];
							sprite.width = Entity.sharedBuffer[k];
							sprite.height = PendingWorldLogin.worldIds[k];
							sprite.palette = ClipboardHelper.ids;
							sprite.pixels = AsyncTask.buffers[k];
						}

						BitFields.clearCaches(1526591689);
						canvases = canvasArray;
					}

					Entity.models = canvases;
				} else {
					count++;
				}

				if (null == QualityHolder.sprites) {
					Canvas[] canvases;
					if (!SpriteBounds.loadSpriteData(WidgetEntry.cache, -1800979629 * GameConstants.sharedHandle.mana, 0, -1247721674)) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						canvases = null;
					} else {
						Canvas[] canvasArray = new Canvas[1661550193 * SpriteDecoder.frameCount];

						for (int k = 0; k < SpriteDecoder.frameCount * 1661550193; k++) {
							if (phase <= 16) {
								throw new IllegalStateException();
							}

							Canvas sprite = canvasArray[k] = new Canvas();
							sprite.maxWidth = SpriteDecoder.canvasWidth * -867682607;
							sprite.maxHeight = ParallelArraySorter.sortCount * 1177119463;
							sprite.xOffset = LongStringOption.lookupTable[k];
							sprite.yOffset = ThresholdHolder.yOffsets[k];
							sprite.width = Entity.sharedBuffer[k];
							sprite.height = PendingWorldLogin.worldIds[k];
							sprite.palette = ClipboardHelper.ids;
							sprite.pixels = AsyncTask.buffers[k];
						}

						BitFields.clearCaches(1848379249);
						canvases = canvasArray;
					}

					QualityHolder.sprites = canvases;
				} else {
					count++;
				}

				// All eleven slots must be counted before moving on. With 6 counted the label
				// shows 6*100/12 = 50%.
				if (count < 11) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(70, new StringBuilder().append(ChatTypes.MSG_LOAD_SCENE).append(count * 100 / 12).append("%").toString(),
							-1289018762);
				} else {
					// TextRange.sprites points at the same array as QualityHolder.sprites. The
					// secondary asset is reset before the first primary sprite gets a random
					// position.
					TextRange.sprites = QualityHolder.sprites;
					ScreenHolder.secondaryAsset.reset();
					// Each of dx1, dy1 and dz1 falls in -10..10 and off in -20..20, so each
					// coordinate is in -30..30. For example off 5 and dx1 -3 give x = 2.
					int dx1 = (int) (Math.random() * 21.0) - 10;
					int dy1 = (int) (Math.random() * 21.0) - 10;
					int dz1 = (int) (Math.random() * 21.0) - 10;
					int off = (int) (Math.random() * 41.0) - 20;
					DialogHost.primarySprites[0].setPosition(off + dx1, off + dy1, dz1 + off);
					Flags.setLabel(60, ChatTypes.MSG_LOAD_DONE, -1289018762);
					SizeType.setActiveScreen(CurveTables.texturesStage, 1460942413);
				}
			} else if (CurveTables.texturesStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// The stage waits here until the textures store reports loaded, showing 0%
				// meanwhile.
				if (!TextureOverride.textures.isLoadedFlag(-1372722846)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(70, new StringBuilder().append(ChatTypes.MSG_PROGRESS_ZERO).append("0%").toString(), -1289018762);
				} else {
					// The same zoom factor from fallbackHolder is read for the texture cache and
					// for Color's brightness.
					TextureHolder.textureCache = new TextureCache(TextureOverride.textures, WidgetEntry.cache, 20,
							ReflectionTables.fallbackHolder.getZoomFactor(-1889206810), 128);
					Color.setTextureLoader(TextureHolder.textureCache);
					Color.setBrightness(ReflectionTables.fallbackHolder.getZoomFactor(-261675312));
					SizeType.setActiveScreen(CurveTables.texturesLoadStage, 1460942413);
				}
			} else if (client.loginStage == CurveTables.texturesLoadStage) {
				// The stage moves on only at 100; below that it shows the cache's own percentage.
				int progress = TextureHolder.textureCache.percentLoaded(1787541827);
				if (progress < 100) {
					Flags.setLabel(80, new StringBuilder().append(ChatTypes.MSG_PROGRESS_ZERO).append(progress).append("%").toString(), -1289018762);
				} else {
					Flags.setLabel(90, ChatTypes.MSG_CREATE_UI, -1289018762);
					SizeType.setActiveScreen(CurveTables.mouseRecorderStage, 1460942413);
				}
			} else if (CurveTables.mouseRecorderStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// The new LoginController is scheduled on the shared socket with an argument of
				// 10. Then loading moves straight to the huffman stage.
				LayoutMode.sharedCache = new LoginController();
				PlayerRankComparator.socket.schedule(LayoutMode.sharedCache, 10, 360223786);
				Flags.setLabel(92, ChatTypes.MSG_SOUND_READY, -1289018762);
				SizeType.setActiveScreen(CurveTables.huffmanStage, 1460942413);
			} else if (CurveTables.huffmanStage == client.loginStage) {
				// The huffman entry must be ready in archiveAssets before the codec is built from
				// its bytes.
				if (!FileLoader.archiveAssets.isEntryReady("huffman", "", (byte) 35)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(94, new StringBuilder().append(ChatTypes.MSG_HUFFMAN).append(0).append("%").toString(), -1289018762);
				} else {
					HuffmanHolder.codec = new HuffmanCodec(Archive.readFile(FileLoader.archiveAssets, "huffman", "", 2027512969));
					Flags.setLabel(94, ChatTypes.MSG_HUFFMAN_DONE, -1289018762);
					SizeType.setActiveScreen(CurveTables.interfacesStage, 1460942413);
				}
			} else if (CurveTables.interfacesStage == client.loginStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// Four stores are awaited in turn, each with its own label scale. At 50% the scene
				// and member stores show 40, the records store 80 + 50/6 = 88, and the interface
				// cache 96 + 50/50 = 97.
				if (!SpotAnimation.scene.isLoadedFlag(-1923081499)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(96,
							new StringBuilder().append(ChatTypes.MSG_LOAD_TEXTURES)
									.append(SpotAnimation.scene.getAveragePercentChecked(-868218566) * 4 / 5)
									.append("%").toString(), -1289018762);
				} else if (!MemberTable.memberCache.isLoadedFlag(-2032680820)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(96,
							new StringBuilder()
									.append(ChatTypes.MSG_LOAD_TEXTURES)
									.append(MemberTable.memberCache.getAveragePercentChecked(-868218566) * 4 / 5)
									.append("%").toString(),
							-1289018762);
				} else if (!RecordFactory.records.isLoadedFlag(-1645746420)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(96, new StringBuilder().append(ChatTypes.MSG_LOAD_TEXTURES)
							.append(80 + RecordFactory.records.getAveragePercentChecked(-868218566) / 6).append("%")
							.toString(), -1289018762);
				} else if (!MayaAnimThreadFactory.interfaceCache.isLoadedFlag(-2107374490)) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					Flags.setLabel(96,
							new StringBuilder().append(ChatTypes.MSG_LOAD_TEXTURES)
									.append(96 + MayaAnimThreadFactory.interfaceCache.getAveragePercentChecked(-868218566) / 50)
									.append("%").toString(),
							-1289018762);
				} else {
					Flags.setLabel(98, ChatTypes.MSG_VERSION, -1289018762);
					// version.dat is optional. If present it is read through a PacketBuffer; if
					// not, the stage still moves on.
					if (RecordFactory.records.isValidFileName("version.dat", "", (byte) -7)) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						new PacketBuffer(Archive.readFile(RecordFactory.records, "version.dat", "", 2128299077)).readVersionInfo(-1915305263);
					}

					SizeType.setActiveScreen(CurveTables.worldMapStage, 1460942413);
				}
			} else if (client.loginStage == CurveTables.worldMapStage) {
				if (phase <= 16) {
					throw new IllegalStateException();
				}

				// The HUFFMAN group is awaited only when the map store has any groups. An empty
				// store skips straight to building the map loader.
				if (ShapeMaskSet.sharedCache.getGroupCount(1820206791) > 0) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					if (!ShapeMaskSet.sharedCache.isGroupReady(ArchiveIds.HUFFMAN.id, (byte) 1)) {
						if (phase <= 16) {
							throw new IllegalStateException();
						}

						Flags.setLabel(100,
								new StringBuilder().append(ChatTypes.MSG_UPDATE_WAIT)
										.append(Archive.percentOf(ShapeMaskSet.sharedCache, ArchiveIds.HUFFMAN.id, (byte) 126) / 10)
										.append("%").toString(),
								-1289018762);
						return;
					}
				}

				// The map loader is built once. It needs the map stores, the bold font, the font
				// list and DialogHost.primarySprites from earlier stages.
				if (TileModelOverlay.mapLoader == null) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					TileModelOverlay.mapLoader = new ItemUtils();
					TileModelOverlay.mapLoader.init(ShapeMaskSet.sharedCache, Geometry.sharedBuffer, SlotMatcher.cache, MapUtil2.rendererRef, client.fontList,
							DialogHost.primarySprites, -1849173374);
				}

				Flags.setLabel(100, ChatTypes.MSG_READY, -1289018762);
				// Debug mode goes on to autoLoginStage, and otherwise to titleScreenStage, which
				// then repeats setState(10).
				if (LookupTable.debugFlag) {
					SizeType.setActiveScreen(CurveTables.autoLoginStage, 1460942413);
				} else {
					SizeType.setActiveScreen(CurveTables.titleScreenStage, 1460942413);
				}
			} else {
				// In debug mode autoLoginStage ends loading (titleScreenStage otherwise). Any other stage
				// value is left untouched.
				if (client.loginStage == CurveTables.autoLoginStage) {
					if (phase <= 16) {
						throw new IllegalStateException();
					}

					// This branch clears loadingActive, sets UrlSession state 20 and selects the
					// error world mode.
					ScriptDefinition.loadingActive = false;
					UrlSession.setState(20, 1971855391);
					WorldMode.setActiveWorld(TokenType.error, (byte) 28);
				}
			}
		} catch (RuntimeException e) {
			// The tag br.hc is added to the context of any runtime failure from the stages.
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.hc(").append(')').toString());
		}
	}

	/**
	 * Checks in order: the name has a key, the ignore list is not full, the name is not the local
	 * player's, the name is not already ignored, and the name is not a friend. Only a name that
	 * passes all five reaches ExtraInfoPacket.sendNamedCommand. A null name does nothing. Most
	 * branches act only when b is -2 or lower; with b at -1 or above they return or throw.
	 */
	final void addIgnore(String s, byte b) {
		try {
			if (s == null) {
				if (b >= -1) {
					return;
				}
			} else {
				ScriptRequest request = new ScriptRequest(s, context);
				if (!request.hasKey(846964310)) {
					if (b >= -1) {
						throw new IllegalStateException();
					}
				} else if (isIgnoreListFull(2039564455)) {
					if (b >= -1) {
						throw new IllegalStateException();
					}

					sendGameMessage(ChatTypes.MSG_IGNORE_FULL);
				} else if (Players.local.nameEntry.equals(request)) {
					if (b >= -1) {
						throw new IllegalStateException();
					}

					sendGameMessage(ChatTypes.MSG_SELF_ADD);
				} else if (isIgnoredStatic(this, request, 1591772425)) {
					if (b >= -1) {
						return;
					}

					ScriptDefinition.sendNameMessage(s, -1984251400);
				} else if (isFriend(request, false, (short) 21843)) {
					sendGameMessage(
							new StringBuilder().append(ChatTypes.MSG_PREFIX_A).append(s).append(ChatTypes.MSG_SUFFIX_A).toString());
				} else {
					ExtraInfoPacket.sendNamedCommand(s, 238619040);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ae(").append(')').toString());
		}
	}

	/**
	 * Resets state to 0 and empties both lists. resetLists, resetAll, clearAll, clearIgnoreState
	 * and clearFriendState do the same, without the exception wrapper.
	 */
	final void clearLists(int x) {
		try {
			state = 0;
			WidgetSetter.clearTable(friendList, -653797915);
			WidgetSetter.clearTable(ignoreList, -653797915);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ai(").append(')').toString());
		}
	}

	/**
	 * Returns true only when request is non-null and ignoreList contains it.
	 */
	public static boolean isIgnored(ClientUtil util, ScriptRequest request) {
		if (util == null) {
			util.hasFriendSlots();
		}

		if (null == request) {
			return false;
		} else if (util.ignoreList.containsName(request, 31104832)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null name or one without a key returns at once. For a valid name, a successful
	 * friendList.tryAdd stamps client.savedTime and sends a TYPE_83 packet with a length prefix
	 * and the name. Packet.updateAll runs for every valid name, even when tryAdd refuses it.
	 */
	public static void sendAddFriend(ClientUtil util, String s) {
		if (util == null) {
			util.setStateDefault();
		}

		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, util.context);
			if (!request.hasKey(846964310)) {
				return;
			} else {
				if (util.friendList.tryAdd(request, (byte) 66)) {
					client.savedTime = client.tickCounter * 1156143396;
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_83, client.connection.cipher, -2117170815);
					packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -2109590991), (byte) -110);
					packet.buffer.writeStringValue(s, (byte) -69);
					client.connection.send(packet, (short) 18781);
				}

				Packet.updateAll((byte) 1);
			}
		}
	}

	/**
	 * The local player's own name counts as a friend before the list is consulted. z is passed on
	 * to checkFriend. On a true result, s must be above 732 or the method throws.
	 */
	final boolean isFriend(ScriptRequest request, boolean z, short s) {
		try {
			if (request == null) {
				return false;
			} else if (request.equals(Players.local.nameEntry)) {
				if (s <= 732) {
					throw new IllegalStateException();
				}

				return true;
			} else if (friendList.checkFriend(request, z, -291432407)) {
				if (s <= 732) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.aa(").append(')').toString());
		}
	}

	/**
	 * Check order: key, then friend list full, then the own name, then already a friend, then
	 * already ignored. A name that passes all of them goes to ArchiveLoader.saveFile. Every branch
	 * except the last returns or throws when i is 354780731 or lower, before posting its message.
	 */
	final void addFriend(String s, int i) {
		try {
			if (null == s) {
				if (i <= 354780731) {
					return;
				}
			} else {
				ScriptRequest request = new ScriptRequest(s, context);
				if (!request.hasKey(846964310)) {
					if (i <= 354780731) {
						throw new IllegalStateException();
					}
				} else if (isFriendListFull(1228820208)) {
					if (i <= 354780731) {
						return;
					}

					sendGameMessage(ChatTypes.MSG_LOCKED);
				} else if (Players.local.nameEntry.equals(request)) {
					if (i <= 354780731) {
						return;
					}

					sendGameMessage(ChatTypes.MSG_SELF_IGNORE);
				} else if (isFriend(request, false, (short) 22718)) {
					if (i <= 354780731) {
						throw new IllegalStateException();
					}

					ObjectLookup.sendMessage(s, (byte) 6);
				} else if (isIgnoredStatic(this, request, 1591772425)) {
					if (i <= 354780731) {
						return;
					}

					sendGameMessage(
							new StringBuilder().append(ChatTypes.MSG_IGNORE_PREFIX).append(s).append(ChatTypes.MSG_IGNORE_SUFFIX)
									.toString());
				} else {
					ArchiveLoader.saveFile(s, (byte) -62);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.an(").append(')').toString());
		}
	}

	/**
	 * Returns true when friendList.hasSpace is true. With no space it returns true only when size
	 * is at least 200 and playerMode times its multiplier is not 1; otherwise false. For example,
	 * no space, 200 entries and any mode other than 1 give true. hasFriendSlots computes the same
	 * result.
	 */
	final boolean isFriendListFull(int i) {
		try {
			if (!friendList.hasSpace(-915973101)) {
				if (i <= -1058722218) {
					throw new IllegalStateException();
				}

				if (friendList.size((byte) 80) >= 200) {
					if (i <= -1058722218) {
						throw new IllegalStateException();
					}

					if (1 != client.playerMode * 1076558369) {
						if (i <= -1058722218) {
							throw new IllegalStateException();
						}

						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ar(").append(')').toString());
		}
	}

	/**
	 * Same logic as isFriendListFull, applied to ignoreList with a 100-entry threshold.
	 */
	final boolean isIgnoreListFull(int i) {
		try {
			if (!ignoreList.hasSpace(-1349677252)) {
				if (i <= 1953194949) {
					throw new IllegalStateException();
				}

				if (ignoreList.size((byte) -48) >= 100) {
					if (i <= 1953194949) {
						throw new IllegalStateException();
					}

					if (1 != 1076558369 * client.playerMode) {
						if (i <= 1953194949) {
							throw new IllegalStateException();
						}

						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ay(").append(')').toString());
		}
	}

	/**
	 * TYPE_20 packet: the length prefix is the measured name plus 1, followed by the string and
	 * the int i. sendPrivateMessage and sendTellPacket build the same body.
	 */
	static final void sendChatPacket(String s, int i) {
		Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_20, client.connection.cipher, -1802232566);
		packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -2088761694) + 1, (byte) -82);
		packet.buffer.writeStringValue(s, (byte) 5);
		packet.buffer.writeIntValue(i, (byte) 96);
		client.connection.send(packet, (short) 15713);
	}

	/**
	 * The instance form of sendAddFriend: a TYPE_83 packet goes out only when tryAdd accepts the
	 * name, and updateAll runs for any valid name.
	 */
	final void addFriendToServer(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else {
				if (friendList.tryAdd(request, (byte) 106)) {
					client.savedTime = client.tickCounter * -1826952957;
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_83, client.connection.cipher, -1768269834);
					packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1712731660), (byte) -98);
					packet.buffer.writeStringValue(s, (byte) -77);
					client.connection.send(packet, (short) 29434);
				}

				Packet.updateAll((byte) 1);
			}
		}
	}

	/**
	 * Posts s as varc message type 30 with an empty name; sendVarcString does the same.
	 */
	static final void sendGameMessage(String s) {
		VarStore.sendVarcMessage(30, "", s, 1234601879);
	}

	final void resetLists() {
		state = 0;
		WidgetSetter.clearTable(friendList, -653797915);
		WidgetSetter.clearTable(ignoreList, -653797915);
	}

	/**
	 * True only when findOrCreate returns an entry and that entry reports isVisibleEntry. A null
	 * result gives false.
	 */
	final boolean isFriendOnline(ScriptRequest request) {
		WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(friendList, request, (byte) -37);
		return null != entry && entry.isVisibleEntry((byte) 32);
	}

	static final void notifyPlayer(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NAME_SUFFIX).toString());
	}

	/**
	 * Only posts a RemovedFriend event through the client callbacks when the name is on the friend
	 * list. Nothing is removed here, and an unknown name posts nothing.
	 */
	public void removeFriend(String s) {
		Friend friend = (Friend) getFriendList().findByName(s);
		if (friend != null) {
			ClientHolder.client.getCallbacks().post(new RemovedFriend(friend));
		}
	}

	/**
	 * TYPE_46 packet with a length prefix and the name; unlike the TYPE_20 senders, it has no
	 * trailing int.
	 */
	static final void sendDeleteFriend(String s) {
		Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_46, client.connection.cipher, -1866617501);
		packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1994654464), (byte) -73);
		packet.buffer.writeStringValue(s, (byte) -33);
		client.connection.send(packet, (short) 16540);
	}

	/**
	 * Same structure as hasFriendSlots, but it reads ignoreList with its own size and mode
	 * constants.
	 */
	final boolean canAddFriend() {
		if (!ignoreList.hasSpace(-545911805) && (ignoreList.size((byte) 30) < -1515961920 || 1 == 1912853290 * client.playerMode)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The removal event is posted before the name is checked, so listeners hear of it even for a
	 * null or keyless name. For a valid name that tryAdd accepts, i equal to -703445191 returns at
	 * once and skips both the packet and updateAll.
	 */
	public static void removeFriendStatic(ClientUtil util, String s, int i) {
		if (util == null) {
			util.removeFriendInner(s, i);
		} else {
			util.removeFriend(s);
			try {
				if (null == s) {
					if (i == -703445191) {
						throw new IllegalStateException();
					}

					return;
				}

				ScriptRequest request = new ScriptRequest(s, util.context);
				if (!request.hasKey(846964310)) {
					if (i == -703445191) {
						throw new IllegalStateException();
					}

					return;
				}

				if (util.friendList.tryAdd(request, (byte) 65)) {
					if (i == -703445191) {
						return;
					}

					client.savedTime = client.tickCounter * -1826952957;
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_83, client.connection.cipher, -1685836593);
					packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1705276638), (byte) -10);
					packet.buffer.writeStringValue(s, (byte) 3);
					client.connection.send(packet, (short) 23277);
				}

				Packet.updateAll((byte) 1);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ad(").append(')').toString());
			}
		}
	}

	/**
	 * Appends the notice suffix and posts through sendGameMessage; sendNoticeB to sendNoticeE
	 * build the same message.
	 */
	static final void sendNoticeA(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NOTICE_SUFFIX).toString());
	}

	/**
	 * Walks the pendingLogins queue from first to last. Each entry older than five seconds before
	 * now gets a chat notice and is expired.
	 */
	final void pruneOldFriends() {
		for (PendingWorldLogin login = (PendingWorldLogin) friendList.pendingLogins
				.getFirst(); login != null; login = (PendingWorldLogin) friendList.pendingLogins.getNext()) {
			// The cutoff is SystemClock.now divided by 1000, minus 5. If now gives 100000 the
			// cutoff is 95, so an entry stamped 94 expires and one stamped 95 stays.
			if (-1759439157 * login.timestamp < SystemClock.now(-1682751225) / 1000L - 5L) {
				// A world above 0 gets the removed notice, world 0 gets the timeout notice, and a
				// negative world expires without any notice.
				if (login.world > 0) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_REMOVED).toString(),
							1234601879);
				}

				if (0 == login.world) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_TIMEOUT).toString(),
							1234601879);
				}

				login.expire();
			}
		}
	}

	static final void sendNoticeB(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NOTICE_SUFFIX).toString());
	}

	static final void sendNoticeC(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NOTICE_SUFFIX).toString());
	}

	/**
	 * TYPE_89 packet carrying only the length prefix and the name.
	 */
	static final void sendLabelPacket(String s) {
		Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_89, client.connection.cipher, -1784314811);
		packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1688842526), (byte) -93);
		packet.buffer.writeStringValue(s, (byte) -24);
		client.connection.send(packet, (short) 18868);
	}

	static final void sendPrivateMessage(String s, int i) {
		Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_20, client.connection.cipher, -2069322556);
		packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1776812294) + 1, (byte) -90);
		packet.buffer.writeStringValue(s, (byte) -65);
		packet.buffer.writeIntValue(i, (byte) 120);
		client.connection.send(packet, (short) 18954);
	}

	static final void sendTellPacket(String s, int i) {
		Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_20, client.connection.cipher, -1946695772);
		packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1703997244) + 1, (byte) -40);
		packet.buffer.writeStringValue(s, (byte) -78);
		packet.buffer.writeIntValue(i, (byte) 71);
		client.connection.send(packet, (short) 11457);
	}

	/**
	 * The static form of canAddFriend, with its own constants.
	 */
	public static boolean isFriendListReady(ClientUtil util) {
		if (!util.ignoreList.hasSpace(1765403680) && (util.ignoreList.size(
				(byte) 33) < 586387853 || 1 == 1026526496 * client.playerMode)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same walk as pruneOldFriends. When i is -1346174843 or lower it returns before touching the
	 * first entry, so nothing is pruned.
	 */
	final void pruneFriendsChecked(int i) {
		try {
			for (PendingWorldLogin login = (PendingWorldLogin) friendList.pendingLogins
					.getFirst(); login != null; login = (PendingWorldLogin) friendList.pendingLogins.getNext()) {
				if (i <= -1346174843) {
					return;
				}

				if (-1759439157 * login.timestamp < SystemClock.now(-1682751225) / 1000L - 5L) {
					if (i <= -1346174843) {
						throw new IllegalStateException();
					}

					if (login.world > 0) {
						VarStore.sendVarcMessage(5, "",
								new StringBuilder().append(login.account).append(ChatTypes.MSG_REMOVED).toString(), 1234601879);
					}

					if (0 == login.world) {
						if (i <= -1346174843) {
							return;
						}

						VarStore.sendVarcMessage(5, "",
								new StringBuilder().append(login.account).append(ChatTypes.MSG_TIMEOUT).toString(), 1234601879);
					}

					login.expire();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.au(").append(')').toString());
		}
	}

	/**
	 * Stores the fixed value that setStateShort and setStateStatic also store.
	 */
	final void setStateDefault() {
		state = 987583821;
	}

	static final void sendNoticeD(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NOTICE_SUFFIX).toString());
	}

	/**
	 * The static form of isFriendOnline, using util's friend list.
	 */
	public static boolean isFriendOnlineStatic(ClientUtil util, ScriptRequest request) {
		WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(util.friendList, request, (byte) -113);
		return null != entry && entry.isVisibleEntry((byte) 63);
	}

	/**
	 * Same walk, cutoff and notices as pruneOldFriends. pruneFriendNodes and pruneFriendEntries
	 * are the same as well.
	 */
	final void pruneStaleFriends() {
		for (PendingWorldLogin login = (PendingWorldLogin) friendList.pendingLogins
				.getFirst(); login != null; login = (PendingWorldLogin) friendList.pendingLogins.getNext()) {
			if (-1759439157 * login.timestamp < SystemClock.now(-1682751225) / 1000L - 5L) {
				if (login.world > 0) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_REMOVED).toString(),
							1234601879);
				}

				if (0 == login.world) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_TIMEOUT).toString(),
							1234601879);
				}

				login.expire();
			}
		}
	}

	/**
	 * Gives the same answer as isIgnored. When it would return true, or when request is null, i
	 * must equal 1591772425 or it throws, which is why every caller in this class passes that
	 * value.
	 */
	public static boolean isIgnoredStatic(ClientUtil util, ScriptRequest request, int i) {
		if (util == null) {
			return util.checkFriendOnlineNoLock(request, i);
		} else {
			try {
				if (null == request) {
					if (i != 1591772425) {
						throw new IllegalStateException();
					}

					return false;
				} else if (util.ignoreList.containsName(request, -1122175628)) {
					if (i != 1591772425) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					return false;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.am(").append(')').toString());
			}
		}
	}

	final void pruneFriendNodes() {
		for (PendingWorldLogin login = (PendingWorldLogin) friendList.pendingLogins
				.getFirst(); login != null; login = (PendingWorldLogin) friendList.pendingLogins.getNext()) {
			if (-1759439157 * login.timestamp < SystemClock.now(-1682751225) / 1000L - 5L) {
				if (login.world > 0) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_REMOVED).toString(),
							1234601879);
				}

				if (0 == login.world) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_TIMEOUT).toString(),
							1234601879);
				}

				login.expire();
			}
		}
	}

	/**
	 * Posts the ignore-removal event first, then validates the name against ignoreList.tryAdd. An
	 * accepted name with i equal to -290410379 throws. Otherwise it stamps savedTime, and
	 * flushPendingEvents runs for every valid name.
	 */
	public static void removeIgnoreChecked(ClientUtil util, String s, boolean z, int i) {
		if (util == null) {
			util.removeIgnoreInner(s, z, i);
		} else {
			util.removeIgnore(s, z);
			try {
				if (null == s) {
					if (i == -290410379) {
						throw new IllegalStateException();
					}

					return;
				}

				ScriptRequest request = new ScriptRequest(s, util.context);
				if (!request.hasKey(846964310)) {
					if (i == -290410379) {
						throw new IllegalStateException();
					}

					return;
				}

				if (util.ignoreList.tryAdd(request, (byte) 59)) {
					if (i == -290410379) {
						throw new IllegalStateException();
					}

					client.savedTime = -1826952957 * client.tickCounter;
					// The TYPE_76 packet goes out only when z is true; with z false the list
					// change stays local.
					if (z) {
						Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_76, client.connection.cipher, -2050803603);
						packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1760276104), (byte) -80);
						packet.buffer.writeStringValue(s, (byte) -10);
						client.connection.send(packet, (short) 17534);
					}
				}

				ModelBuilder.flushPendingEvents(-1104577919);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ag(").append(')').toString());
			}
		}
	}

	final void resetAll() {
		state = 0;
		WidgetSetter.clearTable(friendList, -653797915);
		WidgetSetter.clearTable(ignoreList, -653797915);
	}

	/**
	 * Same flow as addFriendToServer, differing only in the constants passed.
	 */
	final void addFriendRaw(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else {
				if (friendList.tryAdd(request, (byte) 89)) {
					client.savedTime = client.tickCounter * -910810266;
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_83, client.connection.cipher, -1903638442);
					packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -2103434861), (byte) -41);
					packet.buffer.writeStringValue(s, (byte) -63);
					client.connection.send(packet, (short) 15686);
				}

				Packet.updateAll((byte) 1);
			}
		}
	}

	/**
	 * Supplies the value isIgnoredStatic requires, so callers do not need to know it.
	 */
	public boolean isIgnoredName(ScriptRequest request) {
		return isIgnoredStatic(this, request, 1591772425);
	}

	final void clearAll() {
		state = 0;
		WidgetSetter.clearTable(friendList, -653797915);
		WidgetSetter.clearTable(ignoreList, -653797915);
	}

	final void clearIgnoreState() {
		state = 0;
		WidgetSetter.clearTable(friendList, -653797915);
		WidgetSetter.clearTable(ignoreList, -653797915);
	}

	/**
	 * Same flow as removeIgnoreChecked but with no removal event and no i check. The TYPE_76
	 * packet still depends on z.
	 */
	public static void removeIgnoreStatic(ClientUtil util, String s, boolean z) {
		if (util == null) {
			util.pruneOldFriends();
		}

		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, util.context);
			if (!request.hasKey(846964310)) {
				return;
			} else {
				if (util.ignoreList.tryAdd(request, (byte) 104)) {
					client.savedTime = -1826952957 * client.tickCounter;
					if (z) {
						Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_76, client.connection.cipher, -2093923535);
						packet.buffer.writeLengthPrefix(WorldMapRegionType1.measure(s, -1632068069), (byte) -78);
						packet.buffer.writeStringValue(s, (byte) -15);
						client.connection.send(packet, (short) 24950);
					}
				}

				ModelBuilder.flushPendingEvents(-998107160);
			}
		}
	}

	final void clearFriendState() {
		state = 0;
		WidgetSetter.clearTable(friendList, -653797915);
		WidgetSetter.clearTable(ignoreList, -653797915);
	}

	/**
	 * Uses the same check order and messages as addFriend, without the guard argument.
	 * addFriendChecked, addFriendQuiet and addFriendNoMsg behave identically.
	 */
	final void addFriendLocal(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isFriendListFull(1705931793)) {
				sendGameMessage(ChatTypes.MSG_LOCKED);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_IGNORE);
			} else if (isFriend(request, false, (short) 1483)) {
				ObjectLookup.sendMessage(s, (byte) 65);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				sendGameMessage(
						new StringBuilder().append(ChatTypes.MSG_IGNORE_PREFIX).append(s).append(ChatTypes.MSG_IGNORE_SUFFIX).toString());
			} else {
				ArchiveLoader.saveFile(s, (byte) -22);
			}
		}
	}

	final void addFriendChecked(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isFriendListFull(1037226018)) {
				sendGameMessage(ChatTypes.MSG_LOCKED);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_IGNORE);
			} else if (isFriend(request, false, (short) 5961)) {
				ObjectLookup.sendMessage(s, (byte) 30);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				sendGameMessage(
						new StringBuilder().append(ChatTypes.MSG_IGNORE_PREFIX).append(s).append(ChatTypes.MSG_IGNORE_SUFFIX).toString());
			} else {
				ArchiveLoader.saveFile(s, (byte) -39);
			}
		}
	}

	public IgnoreList getIgnoreList() {
		return ignoreList;
	}

	final void addFriendQuiet(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isFriendListFull(-468306797)) {
				sendGameMessage(ChatTypes.MSG_LOCKED);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_IGNORE);
			} else if (isFriend(request, false, (short) 2315)) {
				ObjectLookup.sendMessage(s, (byte) -102);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				sendGameMessage(
						new StringBuilder().append(ChatTypes.MSG_IGNORE_PREFIX).append(s).append(ChatTypes.MSG_IGNORE_SUFFIX).toString());
			} else {
				ArchiveLoader.saveFile(s, (byte) 37);
			}
		}
	}

	/**
	 * Passes 5193, which is above isFriend's 732 threshold, so a true result returns without
	 * throwing.
	 */
	public boolean isFriendChecked(ScriptRequest request, boolean z) {
		return isFriend(request, z, (short) 5193);
	}

	/**
	 * Reads the friend entries from buffer with count or flag i, sets state to its loaded value,
	 * and then refreshes through Packet.updateAll. writeFriendList does the same on this instance.
	 */
	public static void loadFriendList(ClientUtil util, PacketBuffer buffer, int i) {
		util.friendList.readFriendsFrom(buffer, i, -1006641339);
		util.state = 1975167642;
		Packet.updateAll((byte) 1);
	}

	final void addFriendNoMsg(String s) {
		if (null == s) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isFriendListFull(385283433)) {
				sendGameMessage(ChatTypes.MSG_LOCKED);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_IGNORE);
			} else if (isFriend(request, false, (short) 4230)) {
				ObjectLookup.sendMessage(s, (byte) -66);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				sendGameMessage(
						new StringBuilder().append(ChatTypes.MSG_IGNORE_PREFIX).append(s).append(ChatTypes.MSG_IGNORE_SUFFIX).toString());
			} else {
				ArchiveLoader.saveFile(s, (byte) -1);
			}
		}
	}

	final void pruneFriendEntries() {
		for (PendingWorldLogin login = (PendingWorldLogin) friendList.pendingLogins
				.getFirst(); login != null; login = (PendingWorldLogin) friendList.pendingLogins.getNext()) {
			if (-1759439157 * login.timestamp < SystemClock.now(-1682751225) / 1000L - 5L) {
				if (login.world > 0) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_REMOVED).toString(),
							1234601879);
				}

				if (0 == login.world) {
					VarStore.sendVarcMessage(5, "", new StringBuilder().append(login.account).append(ChatTypes.MSG_TIMEOUT).toString(),
							1234601879);
				}

				login.expire();
			}
		}
	}

	static final void sendNoticeE(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NOTICE_SUFFIX).toString());
	}

	/**
	 * Same test as isLoginPhase: true only when state times its multiplier equals 2. On a true
	 * result, i must be -1992390271 or it throws.
	 */
	public static boolean isStateTwo(ClientUtil util, int i) {
		if (util == null) {
			util.isLoginPhase(i);
		}

		try {
			boolean result;
			if (util.state * 906619781 == 2) {
				if (i != -1992390271) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ao(").append(')').toString());
		}
	}

	/**
	 * Uses the same check order and messages as addIgnore, except that the already-ignored check
	 * comes before the friend check.
	 */
	final void addIgnoreChecked(String s) {
		if (s == null) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isIgnoreListFull(2053268947)) {
				sendGameMessage(ChatTypes.MSG_IGNORE_FULL);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_ADD);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				ScriptDefinition.sendNameMessage(s, -1895120302);
			} else if (isFriend(request, false, (short) 5267)) {
				sendGameMessage(new StringBuilder().append(ChatTypes.MSG_PREFIX_A).append(s).append(ChatTypes.MSG_SUFFIX_A).toString());
			} else {
				ExtraInfoPacket.sendNamedCommand(s, 1053919799);
			}
		}
	}

	static final void sendVarcString(String s) {
		VarStore.sendVarcMessage(30, "", s, 1234601879);
	}

	/**
	 * Same order and messages as addIgnoreChecked.
	 */
	final void addIgnoreQuiet(String s) {
		if (s == null) {
			return;
		} else {
			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				return;
			} else if (isIgnoreListFull(1987397562)) {
				sendGameMessage(ChatTypes.MSG_IGNORE_FULL);
			} else if (Players.local.nameEntry.equals(request)) {
				sendGameMessage(ChatTypes.MSG_SELF_ADD);
			} else if (isIgnoredStatic(this, request, 1591772425)) {
				ScriptDefinition.sendNameMessage(s, -1967568941);
			} else if (isFriend(request, false, (short) 23026)) {
				sendGameMessage(new StringBuilder().append(ChatTypes.MSG_PREFIX_A).append(s).append(ChatTypes.MSG_SUFFIX_A).toString());
			} else {
				ExtraInfoPacket.sendNamedCommand(s, 2085761001);
			}
		}
	}

	/**
	 * Appends the name suffix, as notifyPlayer does.
	 */
	static final void sendNoticeF(String s) {
		sendGameMessage(new StringBuilder().append(s).append(ChatTypes.MSG_NAME_SUFFIX).toString());
	}

	/**
	 * Both lists get the same context, which every ScriptRequest made here also uses.
	 */
	ClientUtil(CipherMode context) {
		this.context = context;
		friendList = new FriendList(context);
		ignoreList = new IgnoreList(context);
	}

	/**
	 * The same lookup and visibility test as isFriendOnline.
	 */
	final boolean isFriendWithName(ScriptRequest request) {
		WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(friendList, request, (byte) -103);
		return null != entry && entry.isVisibleEntry((byte) -7);
	}

	/**
	 * Looks up the name in ignoreList and posts a RemovedFriend event carrying the Ignore entry.
	 * The list itself is not changed, and an unknown name posts nothing.
	 */
	public void removeIgnore(String s, boolean z) {
		Ignore ignore = (Ignore) getIgnoreList().findByName(s);
		if (ignore != null) {
			ClientHolder.client.getCallbacks().post(new RemovedFriend(ignore));
		}
	}

	/**
	 * True only for an entry that is found and visible. That result also requires i to be
	 * -1292272667, or it throws.
	 */
	public static boolean hasFriendOnline(ClientUtil util, ScriptRequest request, int i) {
		if (util == null) {
			return util.checkFriendOnline(request, i);
		} else {
			try {
				WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(util.friendList, request, (byte) -105);
				boolean result;
				if (null != entry && entry.isVisibleEntry((byte) 57)) {
					if (i != -1292272667) {
						throw new IllegalStateException();
					}

					result = true;
				} else {
					result = false;
				}

				return result;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.av(").append(')').toString());
			}
		}
	}

	/**
	 * Returns true only for an optional leading sign followed by one or more decimal digits whose
	 * value fits in an int. An empty string, or a sign alone, returns false.
	 */
	public static boolean isBase36Number(CharSequence sequence, int i) {
		try {
			int sign = 0;
			boolean result = false;
			int value = 0;
			int length = sequence.length();

			for (int pos = 0; pos < length; pos++) {
				if (i != 556520645) {
					throw new IllegalStateException();
				}

				// Characters are compared as ASCII codes: 45 is '-', 43 is '+', 48 to 57 are '0'
				// to '9', 65 to 90 are 'A' to 'Z' and 97 to 122 are 'a' to 'z'.
				int charAt = sequence.charAt(pos);
				if (0 == pos) {
					if (i != 556520645) {
						throw new IllegalStateException();
					}

					if (charAt == 45) {
						sign = 1;
						continue;
					}

					if (charAt == 43) {
						if (i != 556520645) {
							throw new IllegalStateException();
						}

						continue;
					}
				}
				// Letters map to 10..35 ('A' - 55, 'a' - 87). Any mapped value of 10 or more is
				// then rejected, so only 0..9 are accepted.
				digit:
				{
					if (charAt >= 48) {
						if (i != 556520645) {
							throw new IllegalStateException();
						}

						if (charAt <= 57) {
							if (i != 556520645) {
								throw new IllegalStateException();
							}

							charAt -= 48;
							break digit;
						}
					}

					if (charAt >= 65) {
						if (i != 556520645) {
							throw new IllegalStateException();
						}

						if (charAt <= 90) {
							if (i != 556520645) {
								throw new IllegalStateException();
							}

							charAt -= 55;
							break digit;
						}
					}

					if (charAt < 97 || charAt > 122) {
						return false;
					}

					if (i != 556520645) {
						throw new IllegalStateException();
					}

					charAt -= 87;
				}

				if (charAt >= 10) {
					if (i != 556520645) {
						throw new IllegalStateException();
					}

					return false;
				}

				// For a negative number each digit is subtracted rather than added. "-12" builds
				// -1, then -12, so -2147483648 fits even though its positive form would not.
				if (sign != 0) {
					if (i != 556520645) {
						throw new IllegalStateException();
					}

					charAt = -charAt;
				}

				// Overflow check: if next/10 no longer equals value, the multiply wrapped.
				// "2147483648" fails at its last digit, because the result wraps negative.
				int next = charAt + 10 * value;
				if (next / 10 != value) {
					if (i != 556520645) {
						throw new IllegalStateException();
					}

					return false;
				}

				value = next;
				result = true;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.aw(").append(')').toString());
		}
	}

	/**
	 * Decides whether menu action type may be used on world view id. Types from 2000 up are folded
	 * back by subtracting 2000, so 2005 is treated as 5. Each group of types is then checked
	 * against one BlockFlags test, and the first failing test returns false.
	 */
	static boolean canUseMenuAction(int id, int type, int guard) {
		try {
			if (type >= 2000) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				type -= 2000;
			}

			// The three flags passed to every BlockFlags test are built from the id. noneCheck is
			// true when id is -1. localCheck is true when id is the current world view. hasLoc is
			// true when the world's object has a move mode other than ORIGIN.
			BlockFlags blockFlags = client.actors.getUnderlayAt(id, -1377775468);
			LocalObjectHolder localObj = (LocalObjectHolder) NodeTable.lookup(
					client.actors.getPlayerViewAt(2099862218).nodes, id);
			boolean noneFlag;
			if (-1 == id) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				noneFlag = true;
			} else {
				noneFlag = false;
			}

			boolean noneCheck = noneFlag;
			boolean localFlag;
			if (id == client.currentWorldViewId * -458120041) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				localFlag = true;
			} else {
				localFlag = false;
			}

			boolean localCheck = localFlag;
			boolean hasLoc = false;
			if (localObj != null) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				boolean locNotEmpty;
				if (localObj.getMoveMode((byte) -67) != Profile.ORIGIN) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					locNotEmpty = true;
				} else {
					locNotEmpty = false;
				}

				hasLoc = locNotEmpty;
				// Only for a world other than the current one: special ids require
				// priority.members. Types 1..6, 1001, isSpecialModel types, 16..22 and 61..67
				// require priority.secure.
				if (!localCheck) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					InteractMode priority = localObj.context.getShapeAt(-213606601);
					if (OuterHolder.isSpecialId(type, -1556025904)) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						if (!priority.members) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							return false;
						}
					}

					int step1;
					objectType:
					{
						if (type != 1) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							if (2 != type) {
								if (guard == 1473746603) {
									throw new IllegalStateException();
								}

								if (type >= 3) {
									if (type <= 6) {
										step1 = 1;
										break objectType;
									}

									if (guard == 1473746603) {
										throw new IllegalStateException();
									}
								}

								if (1001 != type) {
									step1 = 0;
								} else {
									if (guard == 1473746603) {
										throw new IllegalStateException();
									}

									step1 = 1;
								}
							} else {
								step1 = 1;
							}
						} else {
							step1 = 1;
						}
					}

					int step3;
					if (step1 == 0) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						if (!ErrorWrapper.isSpecialModel(type, (byte) 85)) {
							step3 = 0;
						} else {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							step3 = 1;
						}
					} else {
						step3 = 1;
					}

					int step4 = step3;
					if (step4 == 0) {
						int step5;
						if (type != 16) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							if (type != 17) {
								if (guard == 1473746603) {
									throw new IllegalStateException();
								}

								if (type >= 18) {
									if (guard == 1473746603) {
										throw new IllegalStateException();
									}

									if (type <= 22) {
										if (guard == 1473746603) {
											throw new IllegalStateException();
										}

										step5 = 1;
									} else {
										step5 = 0;
									}
								} else {
									step5 = 0;
								}
							} else {
								step5 = 1;
							}
						} else {
							step5 = 1;
						}

						step4 = step5;
					}

					int step7 = step4;
					if (step7 == 0) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						int step8;
						if (type >= 61) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							if (type <= 67) {
								if (guard == 1473746603) {
									throw new IllegalStateException();
								}

								step8 = 1;
							} else {
								step8 = 0;
							}
						} else {
							step8 = 0;
						}

						step7 = step8;
					}

					if (step7 != 0) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						if (!priority.secure) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							return false;
						}
					}
				}
			}

			// Types 1 to 6 and 1001 must pass blocksWest.
			int walk1;
			targetType:
			{
				if (1 != type) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					if (2 != type) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						if (type >= 3) {
							if (type <= 6) {
								walk1 = 1;
								break targetType;
							}

							if (guard == 1473746603) {
								throw new IllegalStateException();
							}
						}

						if (1001 != type) {
							walk1 = 0;
						} else {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							walk1 = 1;
						}
					} else {
						walk1 = 1;
					}
				} else {
					walk1 = 1;
				}
			}

			if (walk1 != 0) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (!blockFlags.blocksWest(hasLoc, noneCheck, localCheck, -1295265182)) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			// Types 16 to 22 must pass blocksEast.
			int step10;
			if (16 != type && 17 != type) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (type >= 18) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					if (type <= 22) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						step10 = 1;
					} else {
						step10 = 0;
					}
				} else {
					step10 = 0;
				}
			} else {
				step10 = 1;
			}

			if (step10 != 0) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (!blockFlags.blocksEast(hasLoc, noneCheck, localCheck, 1346006950)) {
					return false;
				}
			}

			// Types for which isSpecialModel is true must pass blocksNorth.
			if (ErrorWrapper.isSpecialModel(type, (byte) 91)) {
				if (!blockFlags.blocksNorth(hasLoc, noneCheck, localCheck, 1511130983)) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			// Types 14, 15 and 44 to 51 must pass blocksSouth.
			int step12;
			if (type != 14) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (15 != type) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					if (type >= 44) {
						if (guard == 1473746603) {
							throw new IllegalStateException();
						}

						if (type <= 51) {
							if (guard == 1473746603) {
								throw new IllegalStateException();
							}

							step12 = 1;
						} else {
							step12 = 0;
						}
					} else {
						step12 = 0;
					}
				} else {
					step12 = 1;
				}
			} else {
				step12 = 1;
			}

			if (step12 != 0) {
				if (!blockFlags.blocksSouth(hasLoc, noneCheck, localCheck, -917748612)) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			// Types 1002, 1004 and 1003 each have one test: blocksDiagonal, blocksNorthEast and
			// blocksProjectile. A type matching no group returns true.
			if (1002 == type) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (!blockFlags.blocksDiagonal(hasLoc, noneCheck, localCheck, (byte) 111)) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			if (1004 == type) {
				if (!blockFlags.blocksNorthEast(hasLoc, noneCheck, localCheck, 2039592518)) {
					if (guard == 1473746603) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			if (1003 == type) {
				if (guard == 1473746603) {
					throw new IllegalStateException();
				}

				if (!blockFlags.blocksProjectile(hasLoc, noneCheck, localCheck, (byte) -83)) {
					return false;
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.mc(").append(')').toString());
		}
	}

	/**
	 * Same effect as loadFriendList on this instance. The third argument is not read.
	 */
	final void writeFriendList(PacketBuffer buffer, int i, int i1) {
		try {
			friendList.readFriendsFrom(buffer, i, -1006641339);
			state = 1975167642;
			Packet.updateAll((byte) 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.al(").append(')').toString());
		}
	}

	/**
	 * True only when state times the multiplier equals 2. On a true result, i must be -1992390271
	 * or it throws.
	 */
	boolean isLoginPhase(int i) {
		try {
			boolean result;
			if (state * 906619781 == 2) {
				if (i != -1992390271) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ao(").append(')').toString());
		}
	}

	/**
	 * s is not read; the method only stores the fixed default state.
	 */
	final void setStateShort(short s) {
		try {
			state = 987583821;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.as(").append(')').toString());
		}
	}

	/**
	 * Stores the same fixed value as setStateDefault on util.
	 */
	public static void setStateStatic(ClientUtil util, short s) {
		if (util == null) {
			util.setStateShort(s);
		}

		try {
			util.state = 987583821;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.as(").append(')').toString());
		}
	}

	/**
	 * Same lookup and visibility test as hasFriendOnline. checkFriendOnlineNoLock below is
	 * identical.
	 */
	final boolean checkFriendOnline(ScriptRequest request, int i) {
		try {
			WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(friendList, request, (byte) -105);
			boolean result;
			if (null != entry && entry.isVisibleEntry((byte) 57)) {
				if (i != -1292272667) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.av(").append(')').toString());
		}
	}

	final boolean checkFriendOnlineNoLock(ScriptRequest request, int i) {
		try {
			WidgetEntry entry = (WidgetEntry) WidgetSetter.findOrCreate(friendList, request, (byte) -105);
			boolean result;
			if (null != entry && entry.isVisibleEntry((byte) 57)) {
				if (i != -1292272667) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.av(").append(')').toString());
		}
	}

	final boolean hasFriendSlots() {
		if (!friendList.hasSpace(1910536002) && (friendList.size((byte) 26) < 200 || 1 == client.playerMode * 1076558369)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts the removal event, then adds the name through ignoreList.tryAdd. When z is true it
	 * sends TYPE_76, whose body is written with writeIntValue of the measured length and
	 * writeStringFlag. That body differs from removeIgnoreChecked, which uses writeLengthPrefix
	 * and writeStringValue.
	 */
	public final void removeIgnoreInner(String s, boolean z, int i) {
		// As in removeIgnoreChecked, the event is posted before the name is validated. Here the
		// time goes to listChangeTime, and the packet is the same TYPE_76.
		removeIgnore(s, z);

		try {
			if (null == s) {
				if (i == -290410379) {
					throw new IllegalStateException();
				}

				return;
			}

			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				if (i == -290410379) {
					throw new IllegalStateException();
				}

				return;
			}

			if (ignoreList.tryAdd(request, (byte) 59)) {
				if (i == -290410379) {
					throw new IllegalStateException();
				}

				client.savedTime = -1826952957 * client.tickCounter;
				if (z) {
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_76, client.connection.cipher, -2050803603);
					((PacketBuffer) packet.buffer).writeIntValue(WorldMapRegionType1.measure(s, -1760276104), (byte) -80);
					((PacketBuffer) packet.buffer).writeStringFlag(s, (byte) -10);
					client.connection.send(packet, (short) 17534);
				}
			}

			ModelBuilder.flushPendingEvents(-1104577919);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ag(").append(')').toString());
		}
	}

	public FriendList getFriendList() {
		return friendList;
	}

	/**
	 * Posts the removal event before validating the name. For an accepted name it sends a TYPE_53
	 * packet, not the TYPE_83 of removeFriendStatic, with an int length followed by the string.
	 */
	final void removeFriendInner(String s, int i) {
		removeFriend(s);

		try {
			if (null == s) {
				if (i == -703445191) {
					throw new IllegalStateException();
				}

				return;
			}

			ScriptRequest request = new ScriptRequest(s, context);
			if (!request.hasKey(846964310)) {
				if (i == -703445191) {
					throw new IllegalStateException();
				}

				return;
			}

			// When i equals -703445191, an accepted name returns here, skipping the packet, the
			// savedTime stamp and updateAll.
			if (friendList.tryAdd(request, (byte) 65)) {
				if (i == -703445191) {
					return;
				}

				client.savedTime = client.tickCounter * -1826952957;
				Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_53, client.connection.cipher, -1685836593);
				((PacketBuffer) packet.buffer).writeIntValue(WorldMapRegionType1.measure(s, -1705276638), (byte) -10);
				packet.buffer.writeStringValue(s, (byte) 3);
				client.connection.send(packet, (short) 23277);
			}

			Packet.updateAll((byte) 1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("br.ad(").append(')').toString());
		}
	}
}
