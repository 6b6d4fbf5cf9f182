/*
 * Runs string-manipulation script instructions against the shared ScriptStack arrays, and drives
 * the account appeal login from a services request to an on-screen message. execute reads its
 * operands from ScriptStack.stringStack and ScriptStack.intStack, moving the shared size counters
 * ScriptStack.objectStackSize and ShadeBuffer.intStackSize, and writes one result back to the top
 * of a stack. Operands must therefore be pushed before the call, in the order each opcode reads
 * them. submitAppealLogin fetches a long from the services host, submits it with the trimmed
 * username through WorldMapRegionType2.submitLogin, and maps the returned code to a message. The
 * instance side exposes an id and a modal mode through the WidgetNode accessors.
 */
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import net.runelite.api.WidgetNode;

public class ScriptWidget extends CacheEntry2 implements WidgetNode {
	static final int defaultTab = 4;

	/**
	 * getModalMode returns this field multiplied by a constant, not the raw stored value.
	 */
	int modalMode;
	boolean pendingRefresh = false;
	/**
	 * getId returns this field multiplied by a constant, not the raw stored value.
	 */
	int id;

	static final String APP_NAME = "scape main";

	public static void resetState(ClientInfo info) {
		if (info == null) {
			info.clearValues();
			return;
		}
		info.cycle = 0;
	}

	static final int OPCODE_LIMIT = 93;

	public int getId() {
		return id * 1081489017;
	}

	// Handles the string script opcodes 4100-4124; returns 2 for any other opcode.
	static int execute(int opcode, ScriptDefinition script, boolean flag, int guard) {
		// A branch that handles an opcode returns 1 after writing its result; returning 2 tells
		// the caller this method did not handle the opcode.
		try {
			if (opcode == 4100) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				// Reads a string and an int operand and replaces them with the string followed by
				// the int in decimal, e.g. "Lvl " and 7 give "Lvl 7".
				String lhs = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				int rhs = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs + rhs;
				return 1;
			} else if (opcode == 4101) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;

				// Reads two adjacent string slots, the lower one as lhs, and stores lhs + rhs, so
				// "ab" pushed before "cd" gives "abcd".
				String lhs = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
				String rhs = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1];
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs + rhs;
				return 1;
			} else if (4102 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String lhs = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				int rhs = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				// Works like 4100, except that the int is formatted by Decor.formatNumber before
				// it is appended.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs + Decor.formatNumber(rhs, true, 1586972230);
				return 1;
			} else if (opcode == 4103) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				// toLowerCase uses the default locale of the running JVM.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = input.toLowerCase();
				return 1;
			} else if (4104 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int input = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				// The int counts days from an offset of 11745 days after the Java epoch, and
				// multiplying by 86400000 turns days into milliseconds, so input 0 gives 11745 *
				// 86400000 ms. Calendar fields 5, 2 and 1 are DAY_OF_MONTH, the zero-based MONTH
				// used to index monthNames, and YEAR.
				ScriptStack.calendar.setTime(new Date((input + 11745L) * 86400000L));
				int day = ScriptStack.calendar.get(5);
				int month = ScriptStack.calendar.get(2);
				int year = ScriptStack.calendar.get(1);

				// The result has the form day-monthname-year, and the day is not zero-padded.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = day + "-" + ScriptStack.monthNames[month] + "-" + year;
				return 1;
			} else if (4105 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;

				// lhs is the lower of the two slots, so scripts push lhs first.
				String lhs = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025];
				String rhs = (String) ScriptStack.stringStack[1 + ScriptStack.objectStackSize * 1771498025];

				// Picks rhs only when an appearance exists and its gender is nonzero;
				// otherwise it picks lhs.
				if (null != Players.local.appearance) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}

					if (0 != Players.local.appearance.gender * -526446761) {
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = rhs;
						return 1;
					}

					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
				}

				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs;
				return 1;
			} else if (4106 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int input = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];

				// Integer.toString gives plain decimal with a leading minus for negatives, unlike
				// the formatted output of 4102.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = Integer.toString(input);
				return 1;
			} else if (4107 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				String lhs = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025];
				String rhs = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025 + 1];
				// compareStrings also takes the handle in TileIndex.cachedHandle, and its result
				// passes through ImageLoader.signum before being pushed onto the int stack.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ImageLoader.signum(WorldMapRegionType1.compareStrings(lhs, rhs, TileIndex.cachedHandle, 319270884), (byte) 11);
				return 1;
			} else if (4108 == opcode) {
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				ShadeBuffer.intStackSize -= -271206630;
				// offset comes from the lower int slot and cacheFile from the one above it, so
				// scripts push offset first. cacheFile selects the file in interfaceCache whose
				// bytes build the RendererRef.
				int offset = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				int cacheFile = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 1];

				// The file is loaded again and a new RendererRef is built on every call. 4109
				// repeats these steps but calls getMaxLineWidth instead of getLineCount.
				byte[] data = Archive.getFile(MayaAnimThreadFactory.interfaceCache, cacheFile, 0, (byte) 0);
				RendererRef renderer = new RendererRef(data);

				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = renderer.getLineCount(input, offset);
				return 1;
			} else if (opcode == 4109) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				ShadeBuffer.intStackSize -= -271206630;
				int offset = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				int cacheFile = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];

				byte[] data = Archive.getFile(MayaAnimThreadFactory.interfaceCache, cacheFile, 0, (byte) 0);
				RendererRef renderer = new RendererRef(data);

				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = renderer.getMaxLineWidth(input, offset);
				return 1;
			} else if (opcode == 4110) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				String lhs = (String) ScriptStack.stringStack[ScriptStack.objectStackSize * 1771498025];
				String rhs = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1];

				// The int is read after both strings. Only exactly 1 selects lhs; any other value,
				// including 0 or 2, selects rhs.
				if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs;
				} else {
					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = rhs;
				}

				return 1;
			} else if (opcode == 4111) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = TextRange.normalize(input);
				return 1;
			} else if (opcode == 4112) {
				String previous = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				int character = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// The int is cast to char, which keeps only its low 16 bits, so both 65 and 65601
				// append 'A'.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = previous + (char) character;
				return 1;
			} else if (4113 == opcode) {
				// 4113 to 4116 share one pattern: cast the int to char, test it, and push 1 if the
				// test passes or 0 if it fails.
				int code = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				int[] stack = ScriptStack.intStack;
				int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int result;
				if (LazyResource.isPrintableChar((char) code, -1572048165)) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[slot] = result;
				return 1;
			} else if (opcode == 4114) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int code = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = IntIntSorter.isAlphanumeric((char) code, -1953910793) ? 1 : 0;
				return 1;
			} else if (4115 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int code = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				int[] stack = ScriptStack.intStack;
				int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int result;
				if (DigitClass.isLetterChar((char) code, 1743090944)) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				stack[slot] = result;
				return 1;
			} else if (4116 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int code = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = CharTypes.isDigit((char) code, 1504323855) ? 1 : 0;
				return 1;
			} else if (opcode == 4117) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];

				if (input != null) {
					// A null string counts as length 0 instead of failing.
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = input.length();
				} else {
					ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
				}

				return 1;
			} else if (4118 == opcode) {
				String input = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				ShadeBuffer.intStackSize -= -271206630;
				int start = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
				int end = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
				// start is the lower int slot and end the upper one, so "hello" with 1 and 3 gives
				// "el". Out-of-range values make substring throw, and the outer catch wraps that
				// exception.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = input.substring(start, end);
				return 1;
			} else if (4119 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				StringBuilder result = new StringBuilder(text.length());
				boolean skipCharacter = false;
				// Drops every character from a '<' through the next '>', both brackets included,
				// so "a<col=ff>b</col>c" gives "abc". A '<' with no closing '>' drops the rest of
				// the string, and a stray '>' is dropped on its own.
				for (int i = 0; i < text.length(); ++i) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
					char character = text.charAt(i);
					if (character == '<') {
						if (guard >= -1322984274) {
							throw new IllegalStateException();
						}
						skipCharacter = true;
					} else if ('>' == character) {
						if (guard >= -1322984274) {
							throw new IllegalStateException();
						}
						skipCharacter = false;
					} else if (skipCharacter == false) {
						result.append(character);
					}
				}
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = result.toString();
				return 1;
			} else if (4120 == opcode) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String text = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				int character = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// indexOf treats the int as a code point and returns -1 when it is absent, so
				// scripts must treat -1 as not found.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = text.indexOf(character);
				return 1;
			} else if (opcode == 4121) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				ScriptStack.objectStackSize -= -1226529742;
				String text = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
				String search = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1];
				int start = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				// Searches for the upper string inside the lower one, starting at the int. A
				// negative start is treated as 0, and a start past the end gives -1.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = text.indexOf(search, start);
				return 1;
			} else if (opcode == 4122) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				String lhs = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				// toUpperCase uses the default locale of the running JVM.
				ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs.toUpperCase();
				return 1;
			} else if (opcode == 4123) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				// This branch reads three string slots, lhs, rhs and def, in push order.
				ScriptStack.objectStackSize -= -1839794613;

				String lhs = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize];
				String rhs = (String) ScriptStack.stringStack[1771498025 * ScriptStack.objectStackSize + 1];
				String def = (String) ScriptStack.stringStack[2 + 1771498025 * ScriptStack.objectStackSize];

				if (Players.local.appearance == null) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}

					ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = def;
					return 1;
				}

				// A body type of 0 picks lhs and 1 picks rhs. Any other value, or no
				// appearance, picks def.
				switch (Players.local.appearance.bodyType * 1542820987) {
					case 0:
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = lhs;
						break;
					case 1:
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = rhs;
						break;
					default:
						ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = def;
				}

				return 1;
			} else if (opcode == 4124) {
				if (guard >= -1322984274) {
					throw new IllegalStateException();
				}
				int[] stack = ScriptStack.intStack;
				int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
				int selection;
				if (null != Players.local.appearance) {
					if (guard >= -1322984274) {
						throw new IllegalStateException();
					}
					selection = Players.local.appearance.bodyType * 1542820987;
				} else {
					// -1 tells scripts that there is no appearance.
					selection = -1;
				}
				stack[slot] = selection;
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			// Any runtime failure, such as a ClassCastException or an array index error while
			// reading the stacks, is rethrown wrapped with a context tag.
			throw ErrorWrapper.wrapWithContext(e, "cu.be(" + ')');
		}
	}

	static void submitAppealLogin(int mode) {
		try {

			// Because the name is trimmed first, a username made only of spaces counts as empty.
			// The login state is set to -1 before any check, so this happens in the empty case
			// too.
			LoginState.username = LoginState.username.trim();
			client.setLoginState(-1);
			if (LoginState.username.isEmpty()) {
				// With an empty name, only the expected mode shows the empty-name message; any
				// other mode returns without showing anything.
				if (mode != 1740673703) return;
				LoginController.showMessage(ChatTypes.APPEAL_EMPTY_MESSAGE, ChatTypes.APPEAL_EMPTY_TITLE, ChatTypes.APPEAL_EMPTY_BUTTON, 1588239488);
				return;
			}

			long uid;
			readUid: {
				try {
					// Posts "data1=req" to the account appeal login page on the services host. The
					// flush before getInputStream makes sure the body is sent before the response
					// is read.
					URL url = new URL(EntryTable.buildWorldUrl("services", false, -1899209041) + "m=accountappeal/login.ws");
					URLConnection connection = url.openConnection();
					connection.setRequestProperty("connection", "close");
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setConnectTimeout(5000);
					OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
					out.write("data1=req");
					out.flush();
					InputStream is = connection.getInputStream();
					// Reads up to 1000 bytes into the buffer, advancing its position by the count
					// of each read until the stream ends.
					PacketBuffer buf = new PacketBuffer(new byte[1000]);

					do {
						int count = is.read(buf.buffer, buf.position * 1216585693, 1000 - 1216585693 * buf.position);
						if (-1 == count) {
							if (mode != 1740673703) throw new IllegalStateException();
							buf.position = 0;
							// At end of stream the position is reset to 0, so readLong reads the
							// first bytes of the response as uid.
							uid = buf.readLong((byte) 5);
							break readUid;
						}

						buf.position += -290410379 * count;
					} while (1216585693 * buf.position < 1000);

					// A full buffer without end of stream is not a valid answer
					if (mode != 1740673703) throw new IllegalStateException();
					uid = 0L;
				} catch (Exception uidReadException) {
					// Any failure while connecting or reading leaves uid at 0. The login is then
					// not submitted, and the code is reported as response code 5.
					uid = 0L;
				}
			}

			long passhash = uid;
			int responseCode;
			if (passhash == 0L) {
				if (mode != 1740673703) throw new IllegalStateException();
				responseCode = 5;
			} else {
				// A nonzero uid is passed as passhash together with the trimmed username, and the
				// returned code selects the message below.
				responseCode = WorldMapRegionType2.submitLogin(passhash, LoginState.username, 1478591872);
			}

			// Codes 3 to 7 only show their message. Any code outside 2 to 7 shows nothing.
			switch (responseCode) {
				case 2:
					LoginController.showMessage(ChatTypes.APPEAL_2_MESSAGE, ChatTypes.APPEAL_2_TITLE, ChatTypes.APPEAL_2_BUTTON, 1405790690);
					// Code 2 is the only code that also switches the screen.
					Holder.switchScreen(6, (short) -2510);
					break;
				case 3:
					LoginController.showMessage(ChatTypes.APPEAL_3_MESSAGE, ChatTypes.APPEAL_3_TITLE, ChatTypes.APPEAL_3_BUTTON, 1239448907);
					break;
				case 4:
					LoginController.showMessage(ChatTypes.APPEAL_4_MESSAGE, ChatTypes.APPEAL_4_TITLE, ChatTypes.APPEAL_4_BUTTON, 1640639847);
					break;
				case 5:
					LoginController.showMessage(ChatTypes.APPEAL_5_MESSAGE, ChatTypes.APPEAL_5_TITLE, ChatTypes.APPEAL_5_BUTTON, 2135971376);
					break;
				case 6:
					LoginController.showMessage(ChatTypes.APPEAL_6_MESSAGE, ChatTypes.APPEAL_6_TITLE, ChatTypes.APPEAL_6_BUTTON, 1873705863);
					break;
				case 7:
					LoginController.showMessage(ChatTypes.APPEAL_7_MESSAGE, ChatTypes.APPEAL_7_TITLE, ChatTypes.APPEAL_7_BUTTON, 1611955333);
					break;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "cu.ad(" + ')');
		}
	}

	public int getModalMode() {
		return modalMode * -1117596947;
	}

	ScriptWidget() {}
}
