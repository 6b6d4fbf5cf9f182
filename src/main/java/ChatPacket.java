/*
 * Holds one chat line for the net.runelite.api MessageNode interface and lazily works out, from
 * the shared friend and ignore lists, whether its sender is on them. init fills the entry, derives
 * nameKey from the name, resets both cached statuses to ClipboardHelper.PRIMARY and stamps the
 * time. The query methods look a status up only while it is still PRIMARY, then answer from the
 * cached SECONDARY or TERTIARY value. Clan values that begin with "|" are reported as the GIM
 * types, and the value getter and setter keep that marker hidden from callers. Static helpers
 * paint a scrollbar, run arithmetic and bit opcodes on the shared ScriptStack int stack, and
 * update widget and selection state.
 */
import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatPacket extends DefinitionBase implements MessageNode {

	/**
	 * Cached friend-list answer: PRIMARY until looked up, then SECONDARY when
	 * ClientContext.slotReader.friendList contains nameKey and TERTIARY otherwise.
	 */
	ClipboardHelper friendStatus;
	/**
	 * Cached answer for the clan queries, with the same three states; updateClanState fills it
	 * from the ignore list, refreshClanState from the friend list.
	 */
	ClipboardHelper clanStatus;
	/**
	 * Client cycle at init time, kept multiplied by 130006243 rather than as the raw value.
	 */
	int cycle;
	/**
	 * Lookup key built from the name with markup handled; the list queries match against this key,
	 * so it must be rebuilt whenever name changes.
	 */
	ScriptRequest nameKey;
	String name;
	String value;
	String sender;
	/**
	 * Stored scaled; getId multiplies by 1963197515 to return it.
	 */
	int id;
	/**
	 * Whole seconds since the Unix epoch; reinit refreshes it, initialise does not.
	 */
	public int timestamp = (int) (System.currentTimeMillis() / 1000L);
	public String runeLiteFormatMessage;
	/**
	 * Stored as type times -1906346543; getType, getValue and setValue read it back by multiplying
	 * with -318176463.
	 */
	int type;
	static short[][][] underlayIds;
	static Canvas[] entityMenus;
	
	/**
	 * Paints a vertical scrollbar 16 pixels wide: end sprites at top and bottom, a track between
	 * them and a bevelled thumb whose size and position follow curPos out of maxPos. Example:
	 * height 200, maxPos 400, curPos 100 gives a 168-pixel track, a thumb of 168*200/400 = 84
	 * pixels and an offset of (168-84)*100/(400-200) = 42.
	 */
	static final void drawScrollbar(int x, int y, int curPos, int height, int maxPos, byte dummy) {
		try {
			Canvas.drawSprite(Entity.models[0], x, y);
			// The bottom sprite starts 16 pixels above the bottom edge, so the track covers y+16
			// up to y+height-16.
			Canvas.drawSprite(Entity.models[1], x, y + height - 16);

			Rasterizer.fillRectangle(x, y + 16, 16, height - 32, client.scrollbarTrackColor * -1579415165);

			// The thumb shrinks with the share of content that fits in height, but never below 8
			// pixels.
			int thumbHeight = (height - 32) * height / maxPos;
			if (thumbHeight < 8) {
				thumbHeight = 8;
			}

			// The offset scales curPos across the track space left after the thumb, so curPos
			// equal to maxPos minus height puts the thumb against the bottom sprite.
			int thumbOffset = (height - 32 - thumbHeight) * curPos / (maxPos - height);
			Rasterizer.fillRectangle(x, y + 16 + thumbOffset, 16, thumbHeight, client.scrollbarThumbColor * 1215737263);
			// Two highlight columns on the left and two rows along the top, then shadow columns on
			// the right and rows along the bottom, give the thumb a raised edge; the inner shadow
			// lines are one pixel shorter or inset so they meet the highlight corner.
			Rasterizer.drawVerticalLine(x, y + 16 + thumbOffset, thumbHeight, 421950669 * client.scrollbarHighlightColor);
			Rasterizer.drawVerticalLine(x + 1, y + 16 + thumbOffset, thumbHeight, 421950669 * client.scrollbarHighlightColor);
			Rasterizer.drawHorizontalLine(x, y + 16 + thumbOffset, 16, 421950669 * client.scrollbarHighlightColor);
			Rasterizer.drawHorizontalLine(x, y + 17 + thumbOffset, 16, 421950669 * client.scrollbarHighlightColor);
			Rasterizer.drawVerticalLine(x + 15, y + 16 + thumbOffset, thumbHeight, 1238391243 * client.scrollbarShadowColor);
			Rasterizer.drawVerticalLine(x + 14, y + 17 + thumbOffset, thumbHeight - 1, 1238391243 * client.scrollbarShadowColor);
			Rasterizer.drawHorizontalLine(x, y + 15 + thumbHeight + thumbOffset, 16, 1238391243 * client.scrollbarShadowColor);
			Rasterizer.drawHorizontalLine(x + 1, y + 14 + thumbHeight + thumbOffset, 15, 1238391243 * client.scrollbarShadowColor);
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown through ErrorWrapper.wrapWithContext with a short
			// location tag, the pattern the other wrapped methods here follow.
			throw ErrorWrapper.wrapWithContext(e, "bz.mg(" + ')');
		}
	}

	/**
	 * Resolves friendStatus through updateFriendState while it is still PRIMARY, then returns true
	 * only for SECONDARY. On the PRIMARY and SECONDARY paths salt must exceed 501683688 or
	 * IllegalStateException is thrown; a TERTIARY status returns false without that test.
	 */
	final boolean isFriendOnline(int salt) {
		try {
			if (this.friendStatus == ClipboardHelper.PRIMARY) {
				if (salt <= 501683688) {
					throw new IllegalStateException();
				} else {

					this.updateFriendState((byte) -39);
				}
			}
			if (this.friendStatus == ClipboardHelper.SECONDARY) {
				if (salt <= 501683688) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.aq(" + ')');
		}
	}

	/**
	 * Sending clanStatus back to PRIMARY makes the next isClanMember or isFriendStatic call look
	 * the name up again.
	 */
	void resetClanState() {
		this.clanStatus = ClipboardHelper.PRIMARY;
	}

	/**
	 * Sets clanStatus from the ignore list rather than the friend list; a salt of 153276363 throws
	 * when the name is listed.
	 */
	void updateClanState(int salt) {
		try {
			ClipboardHelper status;
			if (ClientContext.slotReader.ignoreList.contains(this.nameKey, -1253098268)) {
				if (salt == 153276363) {
					throw new IllegalStateException();
				}
				status = ClipboardHelper.SECONDARY;
			} else {
				status = ClipboardHelper.TERTIARY;
			}
			this.clanStatus = status;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.ac(" + ')');
		}
	}

	/**
	 * Fills the entry in a fixed order: id from the global EntryRegistry.lastId counter, current
	 * client cycle, type, then name before buildNameSpan because the key is derived from it. Both
	 * cached statuses are reset so answers from an earlier use of this object are dropped, and
	 * reinit runs last so its timestamp and its '>'-based key take effect.
	 */
	void init(int type, String group, String channel, String text, int salt) {
		try {
			// Advances the shared EntryRegistry.lastId counter as a side effect and derives id
			// from its new value.
			this.id = -515201693 * ((EntryRegistry.lastId += 1316333917) * -1463291147 - 1);
			
			this.cycle = client.cycle * 130006243;
			this.type = -1906346543 * type;
			this.name = group;
			this.buildNameSpan(1215758128);
			this.sender = channel;
			this.value = text;
			clearLinkedState(this, (byte) -61);
			this.setNoneState(-2085983485);
			this.reinit(type, group, channel, text);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.af(" + ')');
		}
	}

	/**
	 * Looks the current nameKey up in ClientContext.slotReader.friendList and caches SECONDARY or
	 * TERTIARY; a dummy of 1 throws IllegalStateException when the name is found. The answer is
	 * only as current as nameKey, so rebuild the key after changing name.
	 */
	void updateFriendState(byte dummy) {
		try {
			ClipboardHelper status;

			if (ClientContext.slotReader.friendList.contains(this.nameKey, -994651108)) {
				if (dummy == 1) {
					throw new IllegalStateException();
				}
				status = ClipboardHelper.SECONDARY;
			} else {
				status = ClipboardHelper.TERTIARY;
			}
			this.friendStatus = status;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.ao(" + ')');
		}
	}

	void resetFriendState() {
		this.friendStatus = ClipboardHelper.PRIMARY;
	}

	/**
	 * Both statuses start as PRIMARY before init, which resets them again on its own.
	 */
	ChatPacket(int type, String group, String channel, String text) {
		this.clanStatus = ClipboardHelper.PRIMARY;
		this.friendStatus = ClipboardHelper.PRIMARY;
		
		this.init(type, group, channel, text, -778372720);
	}

	/**
	 * Same steps as init minus reinit, so timestamp and runeLiteFormatMessage keep their previous
	 * values and the key comes only from the unescaped name.
	 */
	void initialise(int type, String group, String channel, String text) {
		this.id = -515201693 * ((EntryRegistry.lastId += 1316333917) * -1463291147 - 1);
		this.cycle = client.cycle * 130006243;
		this.type = -1906346543 * type;
		this.name = group;
		this.buildNameSpan(-1638828681);
		this.sender = channel;
		this.value = text;
		clearLinkedState(this, (byte) -109);
		this.setNoneState(-2053946152);
	}

	/**
	 * Unlike buildNameSpan, the key is taken from the text after the last '>' without unescaping,
	 * while name keeps the full text; null throws NullPointerException before anything changes.
	 * Example: "<b>Player1" is stored whole and keyed on "Player1".
	 */
	public void setName(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		
		this.name = name;
		int gtPos = name.lastIndexOf('>');
		if (gtPos != -1) {
			name = name.substring(gtPos+1);
		}

		nameKey = new ScriptRequest(name, RequestType.sharedSink);
	}

	void resetState() {
		this.clanStatus = ClipboardHelper.PRIMARY;
	}

	void setNoneState(int salt) {
		try {
			this.friendStatus = ClipboardHelper.PRIMARY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.ap(" + ')');
		}
	}

	/**
	 * Rebuilds nameKey from name after FillMode.unescapeHtmlTags; a null name sets the key to
	 * null, which later list lookups then receive.
	 */
	final void buildNameSpan(int salt) {
		try {
			if (null != this.name) {
				this.nameKey = new ScriptRequest(FillMode.unescapeHtmlTags(this.name), RequestType.sharedSink);
			} else {
				this.nameKey = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.as(" + ')');
		}
	}

	void clearState() {
		this.clanStatus = ClipboardHelper.PRIMARY;
	}

	/**
	 * Same derivation as buildNameSpan without the error wrapping; rebuildSpan and
	 * advanceLoadState repeat it as well.
	 */
	void rebuildNameSpan() {
		if (this.name != null) {
			this.nameKey = new ScriptRequest(FillMode.unescapeHtmlTags(this.name), RequestType.sharedSink);
		} else {
			this.nameKey = null;
		}
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * reinit sets this back to null, so a value set here lasts until the entry is re-initialised.
	 */
	public void setRuneLiteFormatMessage(String runeLiteFormatMessage) {
		this.runeLiteFormatMessage = runeLiteFormatMessage;
	}

	@Override
	public String getRuneLiteFormatMessage() {
		return runeLiteFormatMessage;
	}

	void resetFriend() {
		this.friendStatus = ClipboardHelper.PRIMARY;
	}

	/**
	 * Static lazy form of the friend check: the list is consulted only while friendStatus is
	 * PRIMARY, so later friend-list changes show only after a reset.
	 */
	public static boolean isFriendChatMember(ChatPacket chatEntry) {
		if (chatEntry.friendStatus == ClipboardHelper.PRIMARY) {
			chatEntry.updateFriendState((byte) 12);
		}

		return chatEntry.friendStatus == ClipboardHelper.SECONDARY;
	}

	/**
	 * Unconditional refresh of friendStatus with no salt test, overwriting any cached answer.
	 */
	void updateFriend() {
		this.friendStatus = ClientContext.slotReader.friendList.contains(this.nameKey, -822330972) ? ClipboardHelper.SECONDARY : ClipboardHelper.TERTIARY;
	}

	@Override
	public int getId() {
		return this.id * 1963197515;
	}

	final void rebuildSpan() {
		if (this.name != null) {
			this.nameKey = new ScriptRequest(FillMode.unescapeHtmlTags(this.name), RequestType.sharedSink);
		} else {
			this.nameKey = null;
		}
	}

	/**
	 * Rebuilds the key of the given entry from its name; a null entry throws NullPointerException.
	 */
	public static void advanceLoadState(ChatPacket chatEntry) {
		if (chatEntry.name != null) {
			chatEntry.nameKey = new ScriptRequest(FillMode.unescapeHtmlTags(chatEntry.name), RequestType.sharedSink);
		} else {
			chatEntry.nameKey = null;
		}
	}

	@Override
	public String getSender() {
		return sender;
	}

	/**
	 * A PRIMARY status triggers updateClanState, whose answer comes from the ignore list; the
	 * result is true only for SECONDARY.
	 */
	public static boolean isClanMember(ChatPacket chatEntry) {
		if (ClipboardHelper.PRIMARY == chatEntry.clanStatus) {
			chatEntry.updateClanState(-1763237582);
		}

		return chatEntry.clanStatus == ClipboardHelper.SECONDARY;
	}

	@Override
	public ChatMessageType getType() {
		// A CLAN_CHAT or CLAN_MESSAGE value starting with "|" is reported as CLAN_GIM_CHAT or
		// CLAN_GIM_MESSAGE; the marker stays in value and getValue hides it.
		ChatMessageType chatMessageType = ChatMessageType.of(type * -318176463);
		if (chatMessageType == ChatMessageType.CLAN_CHAT)
		{
			if (value != null && value.startsWith("|"))
			{
				return ChatMessageType.CLAN_GIM_CHAT;
			}
		}
		else if (chatMessageType == ChatMessageType.CLAN_MESSAGE)
		{
			if (value != null && value.startsWith("|"))
			{
				return ChatMessageType.CLAN_GIM_MESSAGE;
			}
		}

		return chatMessageType;
	}

	@Override
	public void setSender(String sender)
	{
		this.sender = sender;
	}

	@Override
	public void setValue(String newValue)
	{
		// The "|" marker of an existing clan value is kept: value "|hi" set to "yo" becomes "|yo",
		// so getType still reports the GIM type. A value without the marker, or any other type, is
		// replaced as given.
		ChatMessageType type = ChatMessageType.of(this.type * -318176463);
		if ((type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) && value != null && value.startsWith("|"))
		{
			value = "|" + newValue;
		}
		else
		{
			value = newValue;
		}
	}

	// Arithmetic and bit script opcodes; returns 2 when the opcode is not handled here
	static int execute(int opcode, ScriptDefinition script, boolean flag, int salt) {
		// ShadeBuffer.intStackSize is kept in a scaled form and every slot index is that field
		// times -1006641339. Each branch subtracts a constant from it, reads operands at the
		// resulting index and the slots after it in order, then adds 2011880333 and writes the
		// result at the slot before the new index. Most branches throw IllegalStateException
		// unless salt exceeds 1604904014; 4001, 4002, 4006 and 4018 skip that test, and 4013
		// applies it only to a zero base.
		try {
			int lhs;
			int rhs;
			if (opcode == 4000) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs + rhs;
					return 1;
				}
			} else if (4001 == opcode) {
				// Subtraction follows stack order: the earlier slot minus the later one.
				ShadeBuffer.intStackSize -= -271206630;
				lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs - rhs;
				return 1;
			} else if (opcode == 4002) {
				ShadeBuffer.intStackSize -= -271206630;
				lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				rhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = rhs * lhs;
				return 1;
			} else if (opcode == 4003) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
					// Integer division truncates toward zero, and a zero divisor throws
					// ArithmeticException, which the catch wraps.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs / rhs;
					return 1;
				}
			} else if (opcode == 4004) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					// Uses a single operand; Math.random() times lhs, truncated, gives 0 to lhs-1
					// for positive lhs, for example 0..9 for 10.
					lhs = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) (Math.random() * lhs);
					return 1;
				}
			} else if (opcode == 4005) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					lhs = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
					// Same as 4004 with the bound included: 0..10 for lhs 10.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) (Math.random() * (1 + lhs));
					return 1;
				}
			} else if (4006 == opcode) {
				// Linear interpolation of position between rangeStart and rangeEnd onto lhs..rhs.
				// Example: lhs 0, rhs 100, rangeStart 10, rangeEnd 20, position 15 gives
				// 100*5/10+0 = 50. Equal range ends make the division throw.
				ShadeBuffer.intStackSize -= 1469467073;
				lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				rhs = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
				int rangeStart = ScriptStack.intStack[2 + ShadeBuffer.intStackSize * -1006641339];
				int rangeEnd = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 3];
				int position = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 4];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (rhs - lhs)
						* (position - rangeStart) / (rangeEnd - rangeStart) + lhs;
				return 1;
			} else if (4007 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
					// Adds rhs percent of lhs with truncation: lhs 200, rhs 15 gives 200 +
					// 3000/100 = 230.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs + lhs * rhs / 100;
					return 1;
				}
			} else if (4008 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
					// Sets bit rhs of lhs; Java uses only the low five bits of the shift distance,
					// so rhs 33 acts like 1.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs | 1 << rhs;
					return 1;
				}
			} else if (opcode == 4009) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					// -1 - (1 << rhs) equals the complement of that bit, so this clears bit rhs:
					// lhs 7, rhs 1 gives 5.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs & -1 - (1 << rhs);
					return 1;
				}
			} else if (opcode == 4010) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
					// Pushes 1 when bit rhs of lhs is set, otherwise 0.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (lhs & 1 << rhs) != 0 ? 1 : 0;
					return 1;
				}
			} else if (4011 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
					// Java remainder takes the sign of lhs: -7 % 3 is -1.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs % rhs;
					return 1;
				}
			} else if (opcode == 4012) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					// A zero base yields 0 for every exponent, including 0. Otherwise Math.pow is
					// truncated to int, so negative exponents give 0 for bases beyond ±1 and
					// oversized results saturate at Integer.MAX_VALUE or Integer.MIN_VALUE.
					if (0 == lhs) {
						if (salt <= 1604904014) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					} else {

						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) Math.pow(lhs,
								rhs);
					}

					return 1;
				}
			} else if (opcode == 4013) {
				ShadeBuffer.intStackSize -= -271206630;
				lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				rhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
				if (lhs == 0) {
					if (salt <= 1604904014) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
					return 1;
				} else {

					// rhs picks the root degree: 0 yields Integer.MAX_VALUE, 1 returns lhs, 2 to 4
					// use sqrt, cbrt and a double sqrt, and others use pow with 1/rhs. Example:
					// lhs 81, rhs 4 gives 3. sqrt- and pow-based roots of a negative base give
					// NaN, which the int cast turns into 0, while cbrt keeps the sign.
					switch (rhs) {
					case 0:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = Integer.MAX_VALUE;
						break;
					case 1:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs;
						break;
					case 2:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) Math.sqrt(lhs);
						break;
					case 3:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) Math.cbrt(lhs);
						break;
					case 4:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) Math
								.sqrt(Math.sqrt(lhs));
						break;
					default:
						ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) Math.pow(lhs,
								1.0D / rhs);
					}

					return 1;
				}
			} else if (4014 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs & rhs;
					return 1;
				}
			} else if (4015 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs | rhs;
					return 1;
				}
			} else if (4016 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
					int[] intStack = ScriptStack.intStack;
					int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
					int result;
					// Pushes the smaller operand; on a tie rhs is pushed, which holds the same
					// value.
					if (lhs < rhs) {
						if (salt <= 1604904014) {
							throw new IllegalStateException();
						}
						result = lhs;
					} else {
						result = rhs;
					}
					intStack[index] = result;
					return 1;
				}
			} else if (opcode == 4017) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					int[] intStack = ScriptStack.intStack;
					int index = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
					int result;
					if (lhs > rhs) {
						if (salt <= 1604904014) {
							throw new IllegalStateException();
						}
						result = lhs;
					} else {
						result = rhs;
					}
					intStack[index] = result;
					return 1;
				}
			} else if (opcode == 4018) {
				// Reads multiplicand, divisor and multiplier in that slot order and works in long,
				// so the product may exceed the int range before dividing: 100000 * 50000 / 1000
				// gives 5000000. The quotient is narrowed back to int, and a zero divisor throws.
				ShadeBuffer.intStackSize -= 1740673703;
				long multiplicand = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
				long divisor = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
				long multiplier = ScriptStack.intStack[2 + ShadeBuffer.intStackSize * -1006641339];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = (int) (multiplicand * multiplier / divisor);
				return 1;
			} else if (opcode == 4025) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					// The single operand is passed to StringObjectSorter.bitCount and its result
					// is pushed.
					lhs = StringObjectSorter.bitCount(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (short) 21540);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs;
					return 1;
				}
			} else if (opcode == 4026) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
					// Flips bit rhs of lhs.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs ^ 1 << rhs;
					return 1;
				}
			} else if (4027 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= 1740673703;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
					// The three operands are passed in stack order to BitRangeUtil.setBitRange.
					int third = ScriptStack.intStack[2 + -1006641339 * ShadeBuffer.intStackSize];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = BitRangeUtil.setBitRange(lhs, rhs, third,
							-2121206854);
					return 1;
				}
			} else if (4028 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= 1740673703;
					lhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
					rhs = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];
					int third = ScriptStack.intStack[2 + ShadeBuffer.intStackSize * -1006641339];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ValueUtil.clearBitField(lhs, rhs, third,
							1440103269);
					return 1;
				}
			} else if (4029 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= 1740673703;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
					// Extracts bits rhs through the third operand of lhs: the left shift drops
					// bits above the high index and the unsigned right shift drops those below
					// rhs. Example: lhs 108 (1101100 in binary), rhs 2, high 5: shift is 26 and
					// the result is bits 2..5, binary 1011, which is 11.
					int shift = 31 - ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2];
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs << shift >>> rhs + shift;
					return 1;
				}
			} else if (4030 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -542413260;
					lhs = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
					rhs = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
					int low = ScriptStack.intStack[2 + ShadeBuffer.intStackSize * -1006641339];
					int high = ScriptStack.intStack[3 + -1006641339 * ShadeBuffer.intStackSize];
					// Writes rhs into bits low..high of lhs: clearBitField empties the field, rhs
					// is capped at client.bitMask for the width high-low+1, and the OR places it
					// at low. Only an oversized value is capped; a negative rhs is shifted as is
					// and reaches bits outside the field.
					int cleared = ValueUtil.clearBitField(lhs, low, high, 1666017064);
					int max = client.bitMask(high - low + 1, (byte) -13);
					if (rhs > max) {
						if (salt <= 1604904014) {
							throw new IllegalStateException();
						}

						rhs = max;
					}

					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = cleared | rhs << low;
					return 1;
				}
			} else if (4032 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					// 4032, 4033 and 4035 replace the top slot in place without changing the size,
					// using TrigMath.getTrigValue, LookupTables.tableLookup or Math.abs of the
					// current value.
					ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1] = TrigMath.getTrigValue(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1],
							1302330911);
					return 1;
				}
			} else if (4033 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1] = LookupTables.tableLookup(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1],
							(byte) -20);
					return 1;
				}
			} else if (4034 == opcode) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					ShadeBuffer.intStackSize -= -271206630;
					// The two operands are passed in stack order to
					// PlayerOnlineComparator.angleOf, and its single result is pushed.
					lhs = PlayerOnlineComparator.angleOf(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize], ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize],
							(byte) 26);
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs;
					return 1;
				}
			} else if (opcode == 4035) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					// Math.abs leaves Integer.MIN_VALUE unchanged, since its positive counterpart
					// does not fit in an int.
					ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1] = Math.abs(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize - 1]);
					return 1;
				}
			} else if (opcode == 4036) {
				if (salt <= 1604904014) {
					throw new IllegalStateException();
				} else {

					// Reads one string from the object stack and pushes -1 unless
					// ClientUtil.isBase36Number accepts it. A parsed -1 is therefore
					// indistinguishable from rejected text.
					String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
					lhs = -1;
					if (ClientUtil.isBase36Number(text, 556520645)) {
						if (salt <= 1604904014) {
							throw new IllegalStateException();
						}

						lhs = FillMode.parseDecimal(text);
					}

					// The result goes to the int stack although the operand came from the string
					// stack, whose size field is scaled in the same way with 1771498025.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = lhs;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.bn(" + ')');
		}
	}

	/**
	 * Looks up the item at (x, y) in NodeLinker.sharedStore; if it has an event handler, a
	 * ScriptEvent carrying the item and handler runs through Packet.initWorld first. Then the
	 * client selection fields record mode, x, y and nextId, spellSelected is set, and the item is
	 * handed to WidgetUpdater.invalidate even when the lookup returned null. A dummy of 32 throws
	 * when a handler exists.
	 */
	static void enterRegion(int x, int y, int nextId, int mode, byte dummy) {
		try {
			CachedItem item = NodeLinker.sharedStore.getSubItemChecked(x, y, (byte) -55);
			if (item != null && item.eventHandler != null) {
				if (dummy == 32) {
					throw new IllegalStateException();
				}

				ScriptEvent event = new ScriptEvent();
				event.source = item;
				event.args = item.eventHandler;
				Packet.initWorld(event, (byte) -110);
			}

			client.selectionMode = mode * 1999307245;
			client.spellSelected = true;
			ActionDefLoader.sequence = x * 582837565;
			client.selectedId = y * 1457368811;

			SpellState.targetFlags = nextId * 1109201035;
			WidgetUpdater.invalidate(item, 1853994895);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.lp(" + ')');
		}
	}

	/**
	 * Resets clanStatus to PRIMARY so the next clan query looks the name up again; init calls it
	 * for that reason.
	 */
	public static void clearLinkedState(ChatPacket chatEntry, byte flag) {
		if (chatEntry == null) {
			chatEntry.setFriendOnline(flag);
			return;
		}

		try {
			chatEntry.clanStatus = ClipboardHelper.PRIMARY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.aw(" + ')');
		}
	}

	/**
	 * Walks client.pendingWidgets and, for each group that NodeLinker.sharedStore.loadGroup
	 * reports as loaded, checks whether its first non-null item is ready; a group with no non-null
	 * item counts as ready. When not ready, the item found by the widget's key goes to
	 * WidgetUpdater.invalidate. salt must equal 403996707 or the first pending widget throws.
	 */
	static void refreshLoadedObjects(int salt) {
		try {
			for (ScriptWidget widget = (ScriptWidget) DefaultItem.first(client.pendingWidgets); null != widget; widget = (ScriptWidget) client.pendingWidgets
					.next()) {
				if (salt != 403996707) {
					throw new IllegalStateException();
				} else {

					int widgetId = widget.id * 1081489017;
					if (NodeLinker.sharedStore.loadGroup(widgetId, (byte) 63)) {
						if (salt != 403996707) {
							throw new IllegalStateException();
						}

						boolean ready = true;
						CachedItem[] items = NodeLinker.sharedStore.items[widgetId];
						for (int index = 0; index < items.length; ++index) {
							if (salt != 403996707) {
								throw new IllegalStateException();
							}

							if (null != items[index]) {
								if (salt != 403996707) {
									throw new IllegalStateException();
								}

								// Only the first non-null slot decides; the loop breaks before
								// later items are inspected.
								ready = items[index].ready;
								break;
							}
						}

						if (!ready) {
							if (salt != 403996707) {
								throw new IllegalStateException();
							} else {

								int key = (int) widget.key;
								CachedItem item = NodeLinker.sharedStore.getItem(key, 458494000);
								if (item != null) {
									if (salt != 403996707) {
										throw new IllegalStateException();
									}

									WidgetUpdater.invalidate(item, 1853994895);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.nl(" + ')');
		}
	}

	/**
	 * Same lazy clan check as isClanMember, answered from the ignore list through updateClanState,
	 * with salt required to exceed 1854496142 on the PRIMARY and SECONDARY paths.
	 */
	public static boolean isFriendStatic(ChatPacket chatEntry, int salt) {
		if (chatEntry == null)
			chatEntry.isFriendNow(salt);

		try {
			if (ClipboardHelper.PRIMARY == chatEntry.clanStatus) {
				if (salt <= 1854496142) {
					throw new IllegalStateException();
				} else {

					chatEntry.updateClanState(-1316710240);
				}
			}

			if (chatEntry.clanStatus == ClipboardHelper.SECONDARY) {
				if (salt <= 1854496142) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.at(" + ')');
		}
	}

	/**
	 * Marks the friend status as SECONDARY directly without a list lookup, so later friend queries
	 * return true until a reset.
	 */
	void setFriendOnline(byte dummy) {
		try {
			this.friendStatus = ClipboardHelper.SECONDARY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.aw(" + ')');
		}
	}

	/**
	 * Answers from clanStatus, not friendStatus: true only when clanStatus is SECONDARY, in which
	 * case friendStatus is first refreshed from the friend list. Salt must exceed 501683688 on
	 * that path.
	 */
	final boolean isFriendNow(int salt) {
		try {
			if (this.clanStatus == ClipboardHelper.SECONDARY) {
				if (salt <= 501683688) {
					throw new IllegalStateException();
				} else {

					this.updateFriendState((byte) -39);
				}
			}
			if (this.clanStatus == ClipboardHelper.SECONDARY) {
				if (salt <= 501683688) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "bz.aq(" + ')');
		}
	}

	@Override
	public String getValue() {
		// Strips the "|" marker from clan values so callers see the text setValue was given:
		// stored "|yo" returns "yo".
		ChatMessageType type = ChatMessageType.of(this.type * -318176463);
		if ((type == ChatMessageType.CLAN_CHAT || type == ChatMessageType.CLAN_MESSAGE) && value != null && value.startsWith("|"))
		{
			return value.substring(1);
		}
		return value;
	}

	@Override
	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Clears runeLiteFormatMessage and restamps timestamp. When group contains '>', nameKey is
	 * replaced by a key on the text after the last '>' without unescaping; otherwise the key from
	 * buildNameSpan stays. Example: "<b>Player1" is keyed on "Player1".
	 */
	public void reinit(int type, String group, String channel, String text){
		runeLiteFormatMessage = null;
		this.timestamp = (int) (System.currentTimeMillis() / 1000L);
		if (group != null) {
			int gtPos = group.lastIndexOf('>');
			if (gtPos != -1) {
				nameKey = new ScriptRequest(group.substring(gtPos+1), RequestType.sharedSink);
			}
		}
	}

	/**
	 * Sets clanStatus from the friend list, whereas updateClanState uses the ignore list; there is
	 * no salt test here.
	 */
	void refreshClanState() {
		this.clanStatus = ClientContext.slotReader.friendList.contains(this.nameKey, -988418528) ? ClipboardHelper.SECONDARY : ClipboardHelper.TERTIARY;
	}
}
