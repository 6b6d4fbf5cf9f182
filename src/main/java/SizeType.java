/**
 * Defines seven fixed SizeType instances, each pairing an index with a size that both readAt and
 * readValue return after rescaling. It also holds static helpers for the login stage, a 2000-entry
 * color table and a list of ClientContext values. TYPE_ZERO is built in its field initializer and
 * the other six in the static block. values() returns the instances in a fixed mixed order rather
 * than by index.
 */
public class SizeType implements Coded {
	static final SizeType TYPE_FOUR;

	static final SizeType TYPE_ONE;

	static final SizeType TYPE_TWO;

	static final SizeType TYPE_THREE;

	static final SizeType TYPE_ZERO = new SizeType(0, -1);

	static final SizeType TYPE_FIVE;

	static final SizeType TYPE_SIX;

	final int index;

	final int size;

	public static final int ENTRY_COUNT = 9;

	static void setActiveScreen(CurveTables screen, int guard) {
		try {
			// Assigns only when the screen differs, so a call with the current stage changes
			// nothing.
			if (screen == client.loginStage) {
				if (guard != 1460942413) throw new IllegalStateException();
				return;
			}
			client.loginStage = screen;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "cx.hm(" + ')');
		}
	}

	public static int lengthOf(ChunkSource source) {
		if (source == null) {
			return source.count();
		}
		return source.entries.length;
	}

	@Override
	public int readAt(int guard) {
		try {
			return this.size * 984254221;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "cx.af(" + ')');
		}
	}

	@Override
	public int readValue() {
		return this.size * 984254221;
	}

	static SizeType[] values() {
		return new SizeType[]{TYPE_TWO, TYPE_FIVE, TYPE_THREE, TYPE_SIX, TYPE_ONE, TYPE_FOUR, TYPE_ZERO};
	}

	static void initHueTable(int guard) {
		try {
			// Each call replaces any previous table with a fresh 2000-entry array.
			WidgetUtils.sortKeys = new int[2000];
			int slot = 0;
			int hue = 240;
			int hueStep = 12;

			// First 16 entries: hue falls from 240 while lightness rises
			while (slot < 16) {
				// Slot s gets hue 240 - 12s degrees and lightness 0.075 + 0.425s/16. Slot 0 is hue
				// 240 at 0.075 and slot 15 is hue 60 at about 0.473, with saturation just under 1.
				int color = MathUtils.hslToRgb(hue / 360.0F, 0.9998999834060669, slot * 0.425F / 16.0F + 0.075F);
				WidgetUtils.sortKeys[slot] = color;
				slot++;
				hue -= hueStep;
			}

			// Remaining entries: runs that double in length, one color per run
			int runHue = 48;
			int runHueStep = runHue / 6;
			while (slot < WidgetUtils.sortKeys.length) {
				if (guard >= 2016684431) {
					throw new IllegalStateException();
				}

				// Each run ends at twice its start slot: 16-31 at hue 48, 32-63 at 40, 64-127 at
				// 32, 128-255 at 24, 256-511 at 16, 512-1023 at 8, and 1024-1999 at 0. The last
				// run is cut short by the array length check.
				int runEnd = 2 * slot;
				int color = MathUtils.hslToRgb(runHue / 360.0F, 0.9998999834060669, 0.5);

				for (; slot < runEnd; slot++) {
					if (guard >= 2016684431) {
						throw new IllegalStateException();
					}

					if (slot >= WidgetUtils.sortKeys.length) {
						break;
					}

					WidgetUtils.sortKeys[slot] = color;
				}

				runHue -= runHueStep;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "cx.af(" + ')');
		}
	}

	public static void updateDisplayMode(ChatPacket chat) {
		if (chat == null) {
			chat.refreshClanState();
			return;
		}
		// Marks the chat entry SECONDARY when its name key is on the friend list and TERTIARY
		// otherwise.
		chat.clanStatus = ClientContext.slotReader.friendList.contains(chat.nameKey, -988418528) ? ClipboardHelper.SECONDARY : ClipboardHelper.TERTIARY;
	}

	public static ClientContext[] getOpTypes(byte G) {
		try {
			return new ClientContext[]{ClientContext.CONTEXT_A,
							ClientContext.CONTEXT_B,
							ClientContext.CONTEXT_C,
							ClientContext.CONTEXT_D,
							ClientContext.CONTEXT_E,
							ClientContext.CONTEXT_F};
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "cx.at(" + ')');
		}
	}

	SizeType(int index, int size) {
		this.index = 1415377473 * index;
		this.size = size * -1690722363;
	}

	static {
		// Sizes run from 2 to 6 for indices 1 to 5, while index 6 has size 21 and index 0 has size
		// -1.
		TYPE_ONE = new SizeType(1, 2);
		TYPE_TWO = new SizeType(2, 3);
		TYPE_THREE = new SizeType(3, 4);
		TYPE_FOUR = new SizeType(4, 5);
		TYPE_FIVE = new SizeType(5, 6);
		TYPE_SIX = new SizeType(6, 21);
	}
}
