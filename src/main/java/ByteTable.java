/**
 * Turns a chat message into an outgoing packet, and maps small color code bytes onto a fixed color
 * palette. Each buildChatPacket variant gets a packet from PlayerNameComparator.obtainBuffer and
 * writes a placeholder byte and the category. It then removes at most one color prefix and after
 * that at most one effect prefix, writes their codes, any custom color bytes and the remaining
 * text, and passes the body size to PacketBuffer.writeLengthByteStatic. parseColorCode yields
 * bytes from 0 to 35, the same range the paletteColors methods accept as indices into
 * COLOR_PALETTE's 36 entries. All members are static, and no field is written after class
 * initialization.
 */
public class ByteTable {
	public static final int MAX_CHAT_SEGMENTS = 20;

	/**
	 * Equals the literal 8 that parseColorCode uses as its digit buffer size and that the
	 * paletteColors methods use as their length cap.
	 */
	static final int MAX_COLOR_CODE_LENGTH = 8;
	/**
	 * Has 36 entries, so index 0 to 35 is valid here, which is exactly the range of one base-36
	 * digit from parseColorCode.
	 */
	static final int[] COLOR_PALETTE = new int[]{16777215, 14942979, 16747520, 16772352, 32806, 2375822, 7547266, 16720268, 11884176,
			5261772, 10724259, 13970688, 15693351, 16577588, 494960, 2208255, 10178454, 16756679, 13722276, 8105443,
			16751190, 2543274, 7591918, 10246609, 10021057, 11894492, 2894892, 9699842, 6371605, 13680896, 4882723,
			14504, 8388736, 14025328, 10682978, 4004472};
	public static final int PREFIX_CODE_COUNT = 12;

	/**
	 * Throws on every call, so no instance can be made and the class is used only through its
	 * static members.
	 */
	ByteTable() throws Throwable {
		throw new Error();
	}

	/**
	 * Delegates unchanged to paletteColorsFromBytes, so it has the same null results and the same
	 * index rules.
	 */
	public static int[] paletteColorsFromIndices(byte[] indices) {
		return paletteColorsFromBytes(indices);
	}

	/**
	 * The packet body is laid out in this order: category, color type, effect type, zero or more
	 * custom color bytes, the text, and then the optional length byte. A reader can tell how many
	 * custom color bytes follow only from the color type minus 12.
	 */
	public static Packet buildChatPacket(int chatCategory, String message, CollationMode EMPTY, int length) {
		Packet response = PlayerNameComparator.obtainBuffer(HslColor.TYPE_26, client.connection.cipher, -1748738996);
		// This zero byte comes before lengthPosition is taken, so the size measured at the end
		// covers only what follows it.
		response.buffer.writeByte(0, (byte) -24);
		// The same scaled position expression is used again at the end, so the difference between
		// the two covers exactly the bytes written after the placeholder.
		int lengthPosition = 1216585693 * response.buffer.position;
		response.buffer.writeByte(chatCategory, (byte) -15);
		// Prefixes are tested against a lowercased copy, but the cut is made from the original
		// message, so the text that is sent keeps its case.
		String lowerMessage = message.toLowerCase();
		int nodeType = 0;
		byte[] colorCode = null;
		if (lowerMessage.startsWith(ChatPrefixes.COLOR_0)) {
			nodeType = 0;
			message = message.substring(ChatPrefixes.COLOR_0.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_1)) {
			nodeType = 1;
			message = message.substring(ChatPrefixes.COLOR_1.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_2)) {
			nodeType = 2;
			message = message.substring(ChatPrefixes.COLOR_2.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_3)) {
			nodeType = 3;
			message = message.substring(ChatPrefixes.COLOR_3.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_4)) {
			nodeType = 4;
			message = message.substring(ChatPrefixes.COLOR_4.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_5)) {
			nodeType = 5;
			message = message.substring(ChatPrefixes.COLOR_5.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_6)) {
			nodeType = 6;
			message = message.substring(ChatPrefixes.COLOR_6.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_7)) {
			nodeType = 7;
			message = message.substring(ChatPrefixes.COLOR_7.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_8)) {
			nodeType = 8;
			message = message.substring(ChatPrefixes.COLOR_8.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_9)) {
			nodeType = 9;
			message = message.substring(ChatPrefixes.COLOR_9.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_10)) {
			nodeType = 10;
			message = message.substring(ChatPrefixes.COLOR_10.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_11)) {
			nodeType = 11;
			message = message.substring(ChatPrefixes.COLOR_11.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_12)) {
			nodeType = 12;
			message = message.substring(ChatPrefixes.COLOR_12.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.CUSTOM_COLORS)) {
			colorCode = ColorCodeParser.parseHex(lowerMessage, 1407229727);
			if (colorCode != null) {
				// Custom types start just above the fixed range 0 to 12: one code byte gives 13,
				// and three bytes give 15.
				nodeType = colorCode.length + 12;
				// This cuts the prefix, one character per code byte, and one extra character. With
				// a prefix of length p and three code bytes, p + 4 characters are removed.
				message = message.substring(ChatPrefixes.CUSTOM_COLORS.length() + colorCode.length + 1);
			}
		}

		// Lowercases again because message may have just lost its color prefix; the effect prefix
		// is looked for only in what remains after the color step.
		String lowerMessage2 = message.toLowerCase();
		int nodeSubType = 0;
		if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_1)) {
			nodeSubType = 1;
			message = message.substring(ChatPrefixes.EFFECT_1.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_2)) {
			nodeSubType = 2;
			message = message.substring(ChatPrefixes.EFFECT_2.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_3)) {
			nodeSubType = 3;
			message = message.substring(ChatPrefixes.EFFECT_3.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_4)) {
			nodeSubType = 4;
			message = message.substring(ChatPrefixes.EFFECT_4.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_5)) {
			nodeSubType = 5;
			message = message.substring(ChatPrefixes.EFFECT_5.length());
		}

		// Both type bytes are always written, even when no prefix matched, so a plain message
		// still carries two zero codes here.
		response.buffer.writeByte(nodeType, (byte) -128);
		response.buffer.writeByte(nodeSubType, (byte) -78);
		// colorCode is non-null only when the custom prefix branch parsed successfully, so fixed
		// colors add no extra bytes.
		if (null != colorCode) {
			for (int i = 0; i < colorCode.length; i++) {
				response.buffer.writeByte(colorCode[i], (byte) -37);
			}
		}

		// The text goes in only after every prefix has been removed, so the prefixes never appear
		// in the sent string except when the custom parse fails.
		ComponentNode.writeString(response.buffer, message, 66073683);
		// The extra length byte is written only for the category matching ValueKind.THREE. For
		// any other category the argument is ignored.
		if (chatCategory == ValueKind.THREE.readAt(-2101467270)) {
			response.buffer.writeByte(length, (byte) -62);
		}

		// This must come last, after the text and the optional length byte, or the size would
		// leave them out.
		PacketBuffer.writeLengthByteStatic(response.buffer, 1216585693 * response.buffer.position - lengthPosition, (byte) 55);
		return response;
	}

	/**
	 * Builds the same packet as buildChatPacket, step by step; only the constant arguments passed
	 * to the helper calls differ.
	 */
	public static Packet buildChatPacketV2(int chatCategory, String message, CollationMode EMPTY, int length) {
		Packet response = PlayerNameComparator.obtainBuffer(HslColor.TYPE_26, client.connection.cipher, -1739261257);
		response.buffer.writeByte(0, (byte) -10);
		int lengthPosition = 1216585693 * response.buffer.position;
		response.buffer.writeByte(chatCategory, (byte) -109);
		String lowerMessage = message.toLowerCase();
		int nodeType = 0;
		byte[] colorCode = null;
		if (lowerMessage.startsWith(ChatPrefixes.COLOR_0)) {
			nodeType = 0;
			message = message.substring(ChatPrefixes.COLOR_0.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_1)) {
			nodeType = 1;
			message = message.substring(ChatPrefixes.COLOR_1.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_2)) {
			nodeType = 2;
			message = message.substring(ChatPrefixes.COLOR_2.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_3)) {
			nodeType = 3;
			message = message.substring(ChatPrefixes.COLOR_3.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_4)) {
			nodeType = 4;
			message = message.substring(ChatPrefixes.COLOR_4.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_5)) {
			nodeType = 5;
			message = message.substring(ChatPrefixes.COLOR_5.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_6)) {
			nodeType = 6;
			message = message.substring(ChatPrefixes.COLOR_6.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_7)) {
			nodeType = 7;
			message = message.substring(ChatPrefixes.COLOR_7.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_8)) {
			nodeType = 8;
			message = message.substring(ChatPrefixes.COLOR_8.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_9)) {
			nodeType = 9;
			message = message.substring(ChatPrefixes.COLOR_9.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_10)) {
			nodeType = 10;
			message = message.substring(ChatPrefixes.COLOR_10.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_11)) {
			nodeType = 11;
			message = message.substring(ChatPrefixes.COLOR_11.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_12)) {
			nodeType = 12;
			message = message.substring(ChatPrefixes.COLOR_12.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.CUSTOM_COLORS)) {
			// The whole lowercased message is passed to parseHex, not the remainder, so any offset
			// past the prefix is left to that method.
			colorCode = ColorCodeParser.parseHex(lowerMessage, -1221450368);
			if (colorCode != null) {
				nodeType = colorCode.length + 12;
				message = message.substring(ChatPrefixes.CUSTOM_COLORS.length() + colorCode.length + 1);
			}
		}

		String lowerMessage2 = message.toLowerCase();
		int nodeSubType = 0;
		if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_1)) {
			nodeSubType = 1;
			message = message.substring(ChatPrefixes.EFFECT_1.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_2)) {
			nodeSubType = 2;
			message = message.substring(ChatPrefixes.EFFECT_2.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_3)) {
			nodeSubType = 3;
			message = message.substring(ChatPrefixes.EFFECT_3.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_4)) {
			nodeSubType = 4;
			message = message.substring(ChatPrefixes.EFFECT_4.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_5)) {
			nodeSubType = 5;
			message = message.substring(ChatPrefixes.EFFECT_5.length());
		}

		response.buffer.writeByte(nodeType, (byte) -10);
		response.buffer.writeByte(nodeSubType, (byte) -109);
		if (null != colorCode) {
			for (int i = 0; i < colorCode.length; i++) {
				response.buffer.writeByte(colorCode[i], (byte) -119);
			}
		}

		ComponentNode.writeString(response.buffer, message, 66073683);
		if (chatCategory == ValueKind.THREE.readAt(-2030711381)) {
			response.buffer.writeByte(length, (byte) -62);
		}

		PacketBuffer.writeLengthByteStatic(response.buffer, 1216585693 * response.buffer.position - lengthPosition, (byte) 55);
		return response;
	}

	/**
	 * A third copy of the same builder; a change to the prefix rules or the body layout has to be
	 * made in all three to keep them matching.
	 */
	public static Packet buildChatPacketV3(int chatCategory, String message, CollationMode EMPTY, int length) {
		Packet response = PlayerNameComparator.obtainBuffer(HslColor.TYPE_26, client.connection.cipher, -2018759243);
		response.buffer.writeByte(0, (byte) -23);
		int lengthPosition = 1216585693 * response.buffer.position;
		response.buffer.writeByte(chatCategory, (byte) -19);
		String lowerMessage = message.toLowerCase();
		int nodeType = 0;
		byte[] colorCode = null;
		if (lowerMessage.startsWith(ChatPrefixes.COLOR_0)) {
			nodeType = 0;
			message = message.substring(ChatPrefixes.COLOR_0.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_1)) {
			nodeType = 1;
			message = message.substring(ChatPrefixes.COLOR_1.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_2)) {
			nodeType = 2;
			message = message.substring(ChatPrefixes.COLOR_2.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_3)) {
			nodeType = 3;
			message = message.substring(ChatPrefixes.COLOR_3.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_4)) {
			nodeType = 4;
			message = message.substring(ChatPrefixes.COLOR_4.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_5)) {
			nodeType = 5;
			message = message.substring(ChatPrefixes.COLOR_5.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_6)) {
			nodeType = 6;
			message = message.substring(ChatPrefixes.COLOR_6.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_7)) {
			nodeType = 7;
			message = message.substring(ChatPrefixes.COLOR_7.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_8)) {
			nodeType = 8;
			message = message.substring(ChatPrefixes.COLOR_8.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_9)) {
			nodeType = 9;
			message = message.substring(ChatPrefixes.COLOR_9.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_10)) {
			nodeType = 10;
			message = message.substring(ChatPrefixes.COLOR_10.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_11)) {
			nodeType = 11;
			message = message.substring(ChatPrefixes.COLOR_11.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.COLOR_12)) {
			nodeType = 12;
			message = message.substring(ChatPrefixes.COLOR_12.length());
		} else if (lowerMessage.startsWith(ChatPrefixes.CUSTOM_COLORS)) {
			// As in the other builders, a null result here leaves the custom prefix in the text
			// and keeps the color type at 0.
			colorCode = ColorCodeParser.parseHex(lowerMessage, -941477152);
			if (colorCode != null) {
				nodeType = colorCode.length + 12;
				message = message.substring(ChatPrefixes.CUSTOM_COLORS.length() + colorCode.length + 1);
			}
		}

		String lowerMessage2 = message.toLowerCase();
		int nodeSubType = 0;
		if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_1)) {
			nodeSubType = 1;
			message = message.substring(ChatPrefixes.EFFECT_1.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_2)) {
			nodeSubType = 2;
			message = message.substring(ChatPrefixes.EFFECT_2.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_3)) {
			nodeSubType = 3;
			message = message.substring(ChatPrefixes.EFFECT_3.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_4)) {
			nodeSubType = 4;
			message = message.substring(ChatPrefixes.EFFECT_4.length());
		} else if (lowerMessage2.startsWith(ChatPrefixes.EFFECT_5)) {
			nodeSubType = 5;
			message = message.substring(ChatPrefixes.EFFECT_5.length());
		}

		response.buffer.writeByte(nodeType, (byte) -102);
		response.buffer.writeByte(nodeSubType, (byte) -24);
		if (null != colorCode) {
			for (int i = 0; i < colorCode.length; i++) {
				response.buffer.writeByte(colorCode[i], (byte) -75);
			}
		}

		ComponentNode.writeString(response.buffer, message, 66073683);
		if (chatCategory == ValueKind.THREE.readAt(-2013351475)) {
			response.buffer.writeByte(length, (byte) -35);
		}

		PacketBuffer.writeLengthByteStatic(response.buffer, 1216585693 * response.buffer.position - lengthPosition, (byte) 55);
		return response;
	}

	// Reads up to 8 base-36 digits following the custom color prefix, terminated by ':'.
	static byte[] parseColorCode(String text) {
		// Digits are read from this offset onward, so the text is expected to begin with the
		// custom color prefix itself.
		int prefix = ChatPrefixes.CUSTOM_COLORS.length();
		int count = 0;
		byte[] result = new byte[8];

		while (true) {
			int idx = count + prefix;
			// Running off the end before a ':' is found rejects the whole code, even when valid
			// digits were read.
			if (idx >= text.length()) {
				return null;
			}

			char ch = text.charAt(idx);
			if (':' == ch) {
				// An empty code such as prefix followed directly by ':' is rejected rather than
				// returned as a zero-length array.
				if (0 == count) {
					return null;
				}

				// Copies only the filled slots. For the prefix followed by "1a:", the result is
				// {1, 10}.
				byte[] trimmed = new byte[count];
				System.arraycopy(result, 0, trimmed, 0, count);
				return trimmed;
			}

			// Reached only when a ninth character is not ':', so nine or more digits are rejected,
			// while exactly eight followed by ':' are accepted.
			if (result.length == count) {
				return null;
			}

			if (ch >= '0' && ch <= '9') {
				ch = (char) (ch - '0');
			} else {
				// Upper-case letters fall outside 'a' to 'z' and are rejected, so callers must
				// pass lowercased text.
				if (ch < 'a' || ch > 'z') {
					return null;
				}

				ch = (char) (ch - 'a' + 10);
			}

			result[count++] = (byte) ch;
		}
	}

	/**
	 * Returns null for null, empty or longer than 8 input, and for any index outside
	 * COLOR_PALETTE, never a partial array. For {0, 35}, it gives {16777215, 4004472}.
	 */
	public static int[] paletteColorsFromBytes(byte[] indices) {
		if (indices != null && indices.length != 0 && indices.length <= 8) {
			int[] colors = new int[indices.length];

			for (int i = 0; i < indices.length; i++) {
				// Java bytes are signed, so raw values from 128 to 255 arrive here as negatives
				// and fail the lower bound.
				if (indices[i] < 0 || indices[i] >= COLOR_PALETTE.length) {
					return null;
				}

				colors[i] = COLOR_PALETTE[indices[i]];
			}

			return colors;
		} else {
			return null;
		}
	}

	/**
	 * Does the same as paletteColorsFromBytes, with the same length cap of 1 to 8 and the same
	 * all-or-nothing null on a bad index.
	 */
	public static int[] paletteColorsFromIndexArray(byte[] indices) {
		if (indices != null && indices.length != 0 && indices.length <= 8) {
			int[] colors = new int[indices.length];

			for (int i = 0; i < indices.length; i++) {
				if (indices[i] < 0 || indices[i] >= COLOR_PALETTE.length) {
					return null;
				}

				colors[i] = COLOR_PALETTE[indices[i]];
			}

			return colors;
		} else {
			return null;
		}
	}

	/**
	 * Also does the same as paletteColorsFromBytes; keep all three in step if the palette or the
	 * length cap changes.
	 */
	public static int[] paletteColorsFromCodes(byte[] indices) {
		if (indices != null && indices.length != 0 && indices.length <= 8) {
			int[] colors = new int[indices.length];

			for (int i = 0; i < indices.length; i++) {
				if (indices[i] < 0 || indices[i] >= COLOR_PALETTE.length) {
					return null;
				}

				colors[i] = COLOR_PALETTE[indices[i]];
			}

			return colors;
		} else {
			return null;
		}
	}
}
