/*
 * Holds one URL request (the URL, a mark, a data buffer and a closed flag) alongside static client
 * helpers that build a player's right-click menu entries, map a char to a single byte, and switch
 * the client's game state. A session takes its mark from the static tag when it is built, and
 * checkChanged or isMarkChanged later compare that mark with the current tag. setState is the one
 * place here that gives up a request: it calls close on Downloads.activeRequest, which sets closed
 * and drops data, and then clears that reference.
 */
import java.net.URL;
import java.security.SecureRandom;

public class UrlSession {

	/**
	 * Adds the menu entries for clicking on another player. It returns early, adding nothing, when
	 * PlayerFilter rejects the player, when the player is the local one, or when the menu already
	 * holds 400 or more options.
	 */
	static final void sendChatMessage(SceneObject player, int identifier, int firstArgument, int secondArgument, int extraArgument,
			byte unused) {
		if (!PlayerFilter.accepts(player, false)) {
			return;
		}

		try {
			if (client.localPlayerIndex * -968136727 == player.playerIndex) {
				return;
			}

			if (437518483 * client.menu.optionCount >= 400) {
				return;
			}

			String entryText;
			// A zero skillLevel gives a label with the combat level, colored by comparing the
			// player's combat level with the local player's. Any other value gives a label with
			// the skill level instead.
			if (player.skillLevel * -1536638859 == 0) {
				entryText = new StringBuilder().append(player.affixes[0]).append(player.name)
						.append(player.affixes[1]).append(Base64Codec.colorForDelta(1142723923 * player.combatLevel, 1142723923 * Players.local.combatLevel, (byte) 82))
						.append(" ").append(MenuText.levelPrefix).append(Strings.combatLevelLabel)
						.append(1142723923 * player.combatLevel).append(MenuText.levelSuffix)
						.append(player.affixes[2]).toString();
			} else {
				entryText = new StringBuilder().append(player.affixes[0]).append(player.name).append(player.affixes[1]).append(" ")
					.append(MenuText.levelPrefix).append(Strings.skillLabel)
					.append(-1536638859 * player.skillLevel).append(MenuText.levelSuffix).append(player.affixes[2]).toString();
			}

			// Item selection state 1 adds a single "use" entry with opcode 14. With a spell
			// selected, a single entry with opcode 15 is added, but only when bit 8 of the spell's
			// target flags is set. Otherwise each configured player option is added.
			if (1604730771 * client.itemSelectionState == 1) {
				Menu.insert(MenuStrings.use, new StringBuilder().append(client.selectedItemName).append(" ")
						.append(Symbols.arrow).append(" ").append(SplineMath.colorTag(16777215, 1917821585))
						.append(entryText).toString(),
						14, identifier, firstArgument, secondArgument, -1, false, extraArgument, -1476658888);
			} else if (client.spellSelected) {
				if (8 == (-643377373 * SpellState.targetFlags & 8)) {
					Menu.insert(client.selectedSpellAction,
							new StringBuilder().append(client.selectedSpellName).append(" ")
									.append(Symbols.arrow).append(" ").append(SplineMath.colorTag(16777215, 1816917335))
							.append(entryText).toString(),
							15, identifier, firstArgument, secondArgument, -1, false, extraArgument, 1564988069);
				}
			} else {
				// Walks the eight option slots from 7 down to 0 and skips empty ones. This fixes
				// the order in which entries reach Menu.insert.
				for (int optionIndex = 7; optionIndex >= 0; optionIndex--) {
					if (client.playerOptions[optionIndex] != null) {
						int priority = 0;
						// Only the attack option gets priority logic. HIDDEN drops it entirely,
						// ALWAYS_RIGHT_CLICK adds 2000, and RIGHT_CLICK_IF_STRONGER adds 2000 only
						// when this player's combat level is above the local player's.
						if (client.playerOptions[optionIndex].equalsIgnoreCase(Strings.attackAction)) {
							if (client.attackOption == AttackOption.HIDDEN) {
								continue;
							}

							if (client.attackOption == AttackOption.ALWAYS_RIGHT_CLICK) {
								priority += 2000;
							} else if (AttackOption.RIGHT_CLICK_IF_STRONGER == client.attackOption
									&& player.combatLevel * 1142723923 > Players.local.combatLevel * 1142723923) {
								priority += 2000;
							}

							// When both players have a nonzero team, the team test overrides what
							// was added above: same team gives exactly 2000, a different team
							// gives 0. For example, ALWAYS_RIGHT_CLICK against another team ends
							// at 0, not 2000.
							if (0 != 141014513 * Players.local.team
									&& 0 != 141014513 * player.team) {
								if (141014513 * player.team == 141014513
										* Players.local.team) {
									priority = 2000;
								} else {
									priority = 0;
								}
							} else if (AttackOption.RIGHT_CLICK_FOR_ALLIES == client.attackOption
									&& player.isAllied((byte) 84)) {
								priority += 2000;
							}
						} else if (client.playerOptionsLowPriority[optionIndex]) {
							priority += 2000;
						}

						// The final opcode is priority plus the slot's base opcode. A base of 44
						// with priority 2000 gives 2044.
						int opcode = 0;
						opcode += priority;
						opcode += client.playerOptionOpcodes[optionIndex];
						Menu.insert(client.playerOptions[optionIndex],
								new StringBuilder().append(SplineMath.colorTag(16777215, 2030602625)).append(entryText).toString(),
								opcode, identifier, firstArgument, secondArgument, -1, false, extraArgument, -904087863);
					}
				}
			}

			// Once the entries are added, the first menu entry with opcode 23 gets its target
			// replaced by this player's color-tagged label. The break leaves any later opcode-23
			// entries unchanged.
			for (int optionIndex = 0; optionIndex < client.menu.optionCount * 437518483; optionIndex++) {
				if (client.menu.opcodes[optionIndex] == 23) {
					client.menu.targets[optionIndex] = new StringBuilder().append(SplineMath.colorTag(16777215, 1724942443))
							.append(entryText).toString();
					break;
				}
			}
		} catch (RuntimeException e) {
			// Wraps any runtime failure with a short context string and rethrows it, so the caller
			// sees where it failed.
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.mo(").append(')').toString());
		}

	}

	/**
	 * URL this request was made for; it never changes after construction.
	 */
	final URL url;
	/**
	 * Copied from tag in the constructor and compared against tag by checkChanged and
	 * isMarkChanged.
	 */
	volatile int mark;
	volatile byte[] data;
	/**
	 * Set once the request was given up; its data is then never used.
	 */
	volatile boolean closed;

	/**
	 * Marks the request as given up and drops its buffer, so getData returns null afterwards. The
	 * argument is not read.
	 */
	final void close(int guard) {
		this.closed = true;
		this.data = null;
	}

	/**
	 * Shared reference value that each new session's mark is taken from.
	 */
	static int tag;

	static SecureRandom random;

	public String urlString() {
		return this.url.toString();
	}

	static {
		// Sets the initial tag, which constructors read to set mark.
		tag = -1067321099;
		version = -1043923838;
	}

	static int version;

	// Maps a char to its Windows-1252 byte, or '?' when it has none.
	public static byte toCp1252Byte(char c, int check) {
		try {
			if (c > 0 && check == -613264871) {
				throw new IllegalStateException();
			}

			// Chars 1 to 127 skip this block and are returned unchanged below, so 'A' (65) gives
			// 65. Char 0 enters the block, matches no case and gets the fallback. Chars 160 to 255
			// are cast directly, so 233 becomes the signed byte -23.
			if ((c <= 0) || (c >= 128)) {
				if ((c >= 160) && (c <= 255)) {
					return (byte) c;
				}

				// Each remaining case gives a byte in the signed range -128 to -97, which is the
				// unsigned block 128 to 159.
				if (c == 8364) {
					return -128;
				}

				if (c == 8218) {
					return -126;
				}

				if (c == 402) {
					return -125;
				}

				if (c == 8222) {
					return -124;
				}

				if (c == 8230) {
					return -123;
				}

				if (c == 8224) {
					return -122;
				}

				if (c == 8225) {
					return -121;
				}

				if (c == 710) {
					return -120;
				}

				if (c == 8240) {
					return -119;
				}

				if (c == 352) {
					return -118;
				}

				if (c == 8249) {
					return -117;
				}

				if (c == 338) {
					return -116;
				}

				if (c == 381) {
					return -114;
				}

				if (c == 8216) {
					return -111;
				}

				if (c == 8217) {
					return -110;
				}

				if (c == 8220) {
					return -109;
				}

				if (c == 8221) {
					return -108;
				}

				if (c == 8226) {
					return -107;
				}

				if (c == 8211) {
					return -106;
				}

				if (c == 8212) {
					return -105;
				}

				if (c == 732) {
					return -104;
				}

				if (c == 8482) {
					return -103;
				}

				if (c == 353) {
					return -102;
				}

				if (c == 8250) {
					return -101;
				}

				if (c == 339) {
					return -100;
				}

				if (c == 382) {
					return -98;
				}

				if (c == 376) {
					return -97;
				}

				return 63;
			}
			return (byte) c;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.af(").append(')').toString());
		}
	}

	/**
	 * Returns true when mark no longer matches tag under the scaled comparison. On that path, a
	 * check argument of 62 or more throws instead of returning.
	 */
	public boolean checkChanged(byte check) {
		try {
			if (tag * -1505293149 != mark * 1761040065) {
				if (check >= 62) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.af(").append(')').toString());
		}
	}

	/**
	 * Does the same comparison as checkChanged for a given session, without the guard argument or
	 * the exception wrapping.
	 */
	public static boolean isMarkChanged(UrlSession session) {
		return -1505293149 * tag != 1761040065 * session.mark;
	}

	/**
	 * Returns the buffer as held, which is null after close.
	 */
	public byte[] getData(int unused) {
		try {
			return this.data;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.aw(").append(')').toString());
		}
	}

	public String getUrlName(int unused) {
		try {
			return this.url.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.at(").append(')').toString());
		}
	}

	static void setState(int state, int check) {
		try {
			// Asking for the current state changes nothing.
			if (client.gameState * 1412765109 == state) {
				if (check == 2004164326) {
					throw new IllegalStateException();
				}
				return;
			}

			// Leaving state 30 ends the game session first.
			if (client.gameState * 1412765109 == 30) {
				if (check == 2004164326) {
					throw new IllegalStateException();
				}
				client.gameSession.end(1846936763);
			}

			// Leaving state 0 finishes the startup task.
			if (0 == 1412765109 * client.gameState) {
				if (check == 2004164326) {
					throw new IllegalStateException();
				}
				Startup.task.finish(-1411811965);
			}

			if (20 != state && check == 2004164326) {
				throw new IllegalStateException();
			}

			// States 20, 40, 45 and 50 set the active world and reset load stage, load progress
			// and the state tracker. Every one of these except 20 also resets the connection.
			if (20 == state || 40 == state || 45 == state || 50 == state) {
				WorldMode.setActiveWorld(TokenType.alfa, (byte) 91);
				client.loadStage = 0;
				client.loadProgress = 0;
				client.stateTracker.update(state, 132230892);

				if (20 != state) {
					InputHandler.resetConnection(false, (byte) 4);
				}
			}

			// Any target other than 20 or 40 closes the active download request and clears the
			// reference to it.
			if (20 != state && state != 40) {
				if (null != Downloads.activeRequest) {
					Downloads.activeRequest.close(1106262724);
					Downloads.activeRequest = null;
				}
			}

			// Leaving state 25 resets the map-loading counters and limits.
			if (client.gameState * 1412765109 == 25) {
				if (check == 2004164326) {
					throw new IllegalStateException();
				}
				client.mapLoadTimer = 0;
				client.mapLoadStep = 0;
				client.mapLoadTarget = 1878187269;
				client.mapLoadCount = 0;
				client.mapLoadLimit = -1402228085;
			}

			// States 5 and 10 load the title screen with flag true. The index is 0 when the
			// ambient volume has reached the login limit, and 12 otherwise. They then store the
			// state and return, so they never reach the title-release block.
			if (5 == state || 10 == state) {
				boolean limitReached = ReflectionTables.fallbackHolder.getAmbientVolume((byte) 44) >= client.loginLimit * 1964749319;
				int loginIndex = limitReached ? 0 : 12;

				ScreenHelper.loadTitle(FileLoader.archiveAssets, WidgetEntry.cache, GameConstants.sharedHandle, true, loginIndex, -1143323137);

				client.gameState = state * 699986077;
				client.onGameStateChanged(-1);
				return;
			} else if (20 == state) {
				// With this guard value, state 20 returns before the state is stored.
				if (check == 2004164326) {
					return;
				}

				// Entering state 20 from state 11 uses title index 4; from anywhere else it uses
				// 0.
				int loginIndex = 0;
				if (11 == client.gameState * 1412765109) {
					loginIndex = 4;
				}

				ScreenHelper.loadTitle(FileLoader.archiveAssets, WidgetEntry.cache, GameConstants.sharedHandle, false, loginIndex, -1143323137);

				client.gameState = state * 699986077;
				client.onGameStateChanged(-1);
				return;
			} else if (11 == state) {
				// State 11 always loads the title with index 4.
				ScreenHelper.loadTitle(FileLoader.archiveAssets, WidgetEntry.cache, GameConstants.sharedHandle, false, 4, -1143323137);

				client.gameState = state * 699986077;
				client.onGameStateChanged(-1);
				return;
			}
			else if (50 == state) {
				// State 50 shows a three-line message before loading the title with index 7.
				LoginController.showMessage("", "Updating date of birth...", "", 1978750338);
				ScreenHelper.loadTitle(FileLoader.archiveAssets, WidgetEntry.cache, GameConstants.sharedHandle, false, 7, -1143323137);
				client.gameState = state * 699986077;
				client.onGameStateChanged(-1);
				return;
			} else if (0 != state) {
				// Any other nonzero state releases every title-screen image, font and buffer, then
				// sets the download mode for the game and clears the loaded flag so this runs once.
				if (TitleScreen.loaded) {
					TitleImages.background = null;
					Level.pool = null;
					IntLongSorter.secondaryCache = null;
					TitleBoxes.titleBox = null;
					client.releaseTitleImages(-1);
					WorldFlags.sprites = null;
					client.releaseTitleFonts(-1);
					ChatPacket.entityMenus = null;
					PageArrows.sprites = null;
					WorldMapArea.spriteCache = null;
					TitleGraphics.overlay = null;
					OptionsButton.sprite = null;
					WorldSorter.sortBuffer = null;
					TitleEffects.pixels = null;
					EffectPalette.colors = null;
					EffectBuffer.values = null;
					Viewport.assetLoader.clear(646006279);
					LoadingBar.setProgress(0, 100, (byte) -79);
					PathCost.setMode(TitleArchive.index, true, -1600181323);
					TitleScreen.loaded = false;
				}
			}

			// State 0 and the other states that reach this point, such as 40 and 45, are stored
			// and reported here.
			client.gameState = 699986077 * state;
			client.onGameStateChanged(-1);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.hi(").append(')').toString());
		}
	}
	
	/**
	 * Takes its mark from the current tag, so later changes to tag can be detected.
	 */
	UrlSession(URL url) {
		this.url = url;
     this.mark = tag * 1933607011;
	}

	/**
	 * Hands the config archive to the overlay definitions (EntryTable.getOverlay reads group 4 of
	 * it), the one config reader that the loading stage's other initialisers do not set.
	 */
	static void configure(Archive archive, byte guard) {
		EntryTable.setArchive(archive);
	}

	/**
	 * Replaces the registry's current provider. The second argument is not read.
	 */
	public static void setProvider(Provider provider, byte unused) {
		try {
			ProviderRegistry.current = provider;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ea.af(").append(')').toString());
		}
	}
}
