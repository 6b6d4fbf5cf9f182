/**
 * Holds one colour definition read from an opcode stream: a packed RGB colour, a second colour
 * value held in textureId, a secondaryColour value, an underlay flag, and hue, saturation and
 * lightness derived from the colours. getOverlay serves instances by id from a shared 64-entry
 * LruCache. On a miss it loads bytes from group 4 of ArchiveStore.listener, applies each opcode
 * through decodeStream and decodeOpcode, and then calls computeHsl. computeHsl converts the
 * textureId colour first and copies its HSL into the adjusted fields, then converts rgbColour into
 * hue, saturation and lightness. Every integer field is read back through a getter that multiplies
 * it by a decoding constant. The class also builds world addresses and decodes byte strings into
 * text.
 */
public class EntryTable extends DefinitionBase {
	static final int OPCODE_HIDE_UNDERLAY = 5;
	static final int OPCODE_TEXTURE = 7;
	static final int OPCODE_SKIPPED = 9;
	static final int OPCODE_SECONDARY_COLOUR = 2;
	static final int UNHANDLED_OPCODE = 14;
	/**
	 * Shared by all instances and filled only by getOverlay, keyed by definition id; the static
	 * block sizes it to 64 entries.
	 */
	public static LruCache cache;
	// Integer fields are stored multiplied by an encoding constant and decoded on every read.
	public int hue;
	/**
	 * Hue, saturation and lightness are overwritten by every RGB-to-HSL conversion. After
	 * conversion the decoded saturation and lightness are bounded to 0-255, while hue is not
	 * bounded.
	 */
	public int saturation;
	public int lightness;
	/**
	 * The adjusted triple keeps the HSL of the textureId colour. computeHsl copies it here before
	 * converting rgbColour overwrites hue, saturation and lightness.
	 */
	public int adjustedHue;
	public int adjustedSaturation;
	public int adjustedLightness;
	/**
	 * Packed 0xRRGGBB colour set by opcode 1; it is zero until decoded.
	 */
	public int rgbColour;
	public int textureId;
	public int secondaryColour;
	public boolean hideUnderlay;
	/**
	 * The table's entries, each enabled or not, as Constants.isEntryEnabled reads them.
	 */
	Entry[] entries;

	static class Entry {
		boolean enabled;
	}
	
	static {
		cache = new LruCache(64);
	}
	
	/**
	 * A fresh instance has rgbColour zero and hideUnderlay true. secondaryColour and textureId
	 * start from fixed encoded defaults, which opcodes 2 and 7 replace.
	 */
	EntryTable() {
		this.rgbColour = 0;
		this.secondaryColour = -1357237721;
		this.hideUnderlay = true;
		this.textureId = -1875907953;
	}
	
	/**
	 * Converts the textureId colour only when its decoded value isn't -1, and copies that result
	 * into the adjusted fields through their multipliers. It then converts rgbColour. The two
	 * conversions must stay in this order because both write the same three fields. The int
	 * argument is not read.
	 */
	void computeHsl(int ignored) {
		try {
			if ((textureId * -508032111) != -1) {
				// The byte argument is below 2, which convertRgbToHslChecked needs in order to run
				// through without throwing or returning early.
				convertRgbToHslChecked(textureId * -508032111, (byte) -94);
				adjustedHue = hue * -1594223909;
				adjustedSaturation = saturation * 1562741089;
				adjustedLightness = lightness * -1966971941;
			}
			convertRgbToHslChecked(rgbColour * 649927031, (byte) -90);
		} catch (RuntimeException e) {
			// Any failure is rethrown wrapped with a context label for this method.
			throw ErrorWrapper.wrapWithContext(e, "iy.at(" + ')');
		}
	}
	
	/**
	 * Performs the same two-step conversion as computeHsl, without the error wrapping.
	 */
	void applyHsl() {
		if ((textureId * -508032111) != -1) {
			convertRgbToHslChecked(textureId * -508032111, (byte) -20);
			adjustedHue = hue * -1594223909;
			adjustedSaturation = saturation * 1562741089;
			adjustedLightness = lightness * -1966971941;
		}
		convertRgbToHslChecked(rgbColour * 649927031, (byte) -67);
	}
	
	/**
	 * Public entry point for computeHsl, which ignores the number passed.
	 */
	public void computeHslDefault() {
		computeHsl(2107102951);
	}
	
	/**
	 * Reads this instance's whole opcode stream through decodeStream.
	 */
	public void decode(PacketBuffer buffer, int id) {
		decodeStream(this, buffer, id, -1752035964);
	}
	
	/**
	 * readAll, readLoop and readUntilZero run the same loop. Each reads one unsigned byte as an
	 * opcode, stops at 0, and otherwise passes it to decodeOpcode. decodeOpcode reads that
	 * opcode's payload, so the next read lands on the next opcode.
	 */
	void readAll(PacketBuffer buffer, int id) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -62);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(this, buffer, opcode, id, (byte) 1);
		}
	}
	
	void readLoop(PacketBuffer buffer, int id) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -90);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(this, buffer, opcode, id, (byte) 1);
		}
	}
	
	void readChunks(PacketBuffer buffer, int id, int check) {
		try {
			while (true) {
				// Unlike the other loops, this one takes opcodes from readOpcode rather than
				// readUnsignedByte.
				int opcode = buffer.readOpcode((byte) -67);
				if (0 == opcode) {
					break;
				}
				decodeOpcode(this, buffer, opcode, id, (byte) 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.ac(" + ')');
		}
	}
	
	void readUntilZero(PacketBuffer buffer, int id) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) -94);
			if (0 == opcode) {
				break;
			}
			decodeOpcode(this, buffer, opcode, id, (byte) 1);
		}
	}
	
	/**
	 * Instance form of the opcode table in decodeOpcode, with no check argument and no error
	 * wrapping. Opcodes 5 and 8 carry no payload, and opcode 9 carries one byte that is read and
	 * dropped. Any other opcode number reads nothing.
	 */
	void decodeOpcodeInstance(PacketBuffer buffer, int opcode, int ignored) {
		if (opcode == 1) {
			rgbColour = PacketBuffer.readMedium(buffer, -23661786) * 895324231;
		} else if (OPCODE_SECONDARY_COLOUR == opcode) {
			secondaryColour = buffer.readUnsignedByte((byte) -86) * 1357237721;
		} else if (OPCODE_HIDE_UNDERLAY == opcode) {
			hideUnderlay = false;
		} else if (OPCODE_TEXTURE == opcode) {
			textureId = PacketBuffer.readMedium(buffer, -1167751703) * 1875907953;
		} else if (opcode == 8) {
		} else if (opcode == OPCODE_SKIPPED) {
			buffer.readUnsignedByte((byte) -34);
		}
	}
	
	/**
	 * Reads opcodes until a 0 byte and applies each one to entry. For example, the stream {5, 0}
	 * clears hideUnderlay and then stops. The check argument is not read.
	 */
	public static void decodeStream(EntryTable entry, PacketBuffer buffer, int id, int check) {
		// A null entry fails here with a NullPointerException.
		if (entry == null) {
			entry.readChunks(buffer, id, id);
		}
		// Any RuntimeException raised while reading or applying opcodes is rethrown wrapped with
		// context.
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte((byte) -67);
				if (0 == opcode) {
					break;
				}
				decodeOpcode(entry, buffer, opcode, id, (byte) 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.ac(" + ')');
		}
	}
	
	/**
	 * Applies one opcode. Opcode 1 reads a 3-byte value into rgbColour, 2 reads one unsigned byte
	 * into secondaryColour, 5 clears hideUnderlay, 7 reads a 3-byte value into textureId, 8 has no
	 * payload, and 9 reads and discards one byte. Other opcodes consume nothing. check must be 1:
	 * any other value throws IllegalStateException, except for opcode 7, which instead returns
	 * without reading its payload.
	 */
	public static void decodeOpcode(EntryTable entry, PacketBuffer buffer, int opcode, int id, byte check) {
		if (entry == null) {
			entry.decodeOpcodeChecked(buffer, opcode, opcode, check);
		}
		try {
			if (opcode == 1) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				entry.rgbColour = PacketBuffer.readMedium(buffer, 350887104) * 895324231;
			} else if (OPCODE_SECONDARY_COLOUR == opcode) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				entry.secondaryColour = buffer.readUnsignedByte((byte) -83) * 1357237721;
			} else if (OPCODE_HIDE_UNDERLAY == opcode) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				entry.hideUnderlay = false;
			} else if (OPCODE_TEXTURE == opcode) {
				if (check != 1) {
					return;
				}
				entry.textureId = PacketBuffer.readMedium(buffer, -1247770098) * 1875907953;
			} else if (opcode == 8) {
			} else if (opcode == OPCODE_SKIPPED) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				buffer.readUnsignedByte((byte) -50);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.ap(" + ')');
		}
	}
	
	/**
	 * Uses the same opcode numbers and check rule as decodeOpcode but writes different fields.
	 * Opcode 1 goes into secondaryColour, 2 is read through readOpcode into rgbColour, 7 goes into
	 * lightness, and 9 passes over its value through skipValue.
	 */
	void decodeOpcodeChecked(PacketBuffer buffer, int opcode, int id, byte check) {
		try {
			if (opcode == 1) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				secondaryColour = PacketBuffer.readMedium(buffer, 350887104) * 895324231;
			} else if (2 == opcode) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				rgbColour = buffer.readOpcode((byte) -83) * 1357237721;
			} else if (5 == opcode) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				hideUnderlay = false;
			} else if (7 == opcode) {
				if (check != 1) {
					return;
				}
				lightness = PacketBuffer.readMedium(buffer, -1247770098) * 1875907953;
			} else if (opcode == 8) {
			} else if (opcode == 9) {
				if (check != 1) {
					throw new IllegalStateException();
				}
				buffer.skipValue((byte) -50);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.ap(" + ')');
		}
	}
	
	/**
	 * Static opcode table without a check argument or error wrapping; its opcode numbers and
	 * payload reads match decodeOpcode.
	 */
	public static void decodeOpcodeStatic(EntryTable entry, PacketBuffer buffer, int opcode, int ignored) {
		if (entry == null) {
			entry.computeHsl(opcode);
			return;
		}
		if (opcode == 1) {
			entry.rgbColour = PacketBuffer.readMedium(buffer, -1913621863) * 895324231;
		} else if (OPCODE_SECONDARY_COLOUR == opcode) {
			entry.secondaryColour = buffer.readUnsignedByte((byte) -68) * -1899585746;
		} else if (OPCODE_HIDE_UNDERLAY == opcode) {
			entry.hideUnderlay = false;
		} else if (OPCODE_TEXTURE == opcode) {
			entry.textureId = PacketBuffer.readMedium(buffer, 519292793) * -688671294;
		} else if (opcode == 8) {
		} else if (opcode == OPCODE_SKIPPED) {
			buffer.readUnsignedByte((byte) -51);
		}
	}
	
	/**
	 * Each getter multiplies the stored field by that field's decoding constant so callers see the
	 * plain value. Anything that writes a field directly must store it through the matching
	 * encoding constant.
	 */
	public int getHue() {
		return hue * -1017066937;
	}
	
	public int getLightness() {
		return lightness * -933745785;
	}
	
	public int getAdjustedHue() {
		return adjustedHue * -1920400379;
	}
	
	public int getAdjustedLightness() {
		return adjustedLightness * -2144453435;
	}
	
	/**
	 * A decoded -1 means there is no second colour, and computeHsl then leaves the adjusted fields
	 * untouched.
	 */
	public int getTextureId() {
		return textureId * -508032111;
	}
	
	public int getAdjustedSaturation() {
		return adjustedSaturation * -1225515633;
	}
	
	public int getSaturation() {
		return saturation * 788249135;
	}
	
	public int getRgbColour() {
		return rgbColour * 649927031;
	}
	
	public int getSecondaryColour() {
		return secondaryColour * -1374821783;
	}
	
	// Converts a packed RGB colour into hue, saturation and lightness scaled to 0-255.
	void convertRgbToHslChecked(int rgb, byte check) {
		try {
			// Each channel is divided by 256, so 0xFF maps to 255/256 and a channel never reaches
			// 1.0.
			double red = (rgb >> 16 & 0xFF) / 256.0D;
			double green = (rgb >> 8 & 0xFF) / 256.0D;
			double blue = (rgb & 0xFF) / 256.0D;
			// min and max are taken over the three channels. check must be below 2; otherwise a
			// branch that fires either throws or returns before any field is written.
			double min = red;
			if (green < red) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				min = green;
			}
			if (blue < min) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				min = blue;
			}
			double max = red;
			if (green > red) {
				if (check >= 2) {
					return;
				}
				max = green;
			}
			if (blue > max) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				max = blue;
			}
			double hue = 0.0D;
			double saturation = 0.0D;
			// Lightness is the midpoint of min and max. A grey colour, where max equals min, keeps
			// hue and saturation at 0.
			double lightness = (min + max) / 2.0D;
			if (max != min) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				// Saturation divides the range by max+min for dark colours and by 2-max-min for
				// light ones. For 0xFF0000, max is 255/256 and min is 0, so lightness is 255/512,
				// below 0.5, and saturation is max/max = 1.0.
				if (lightness < 0.5D) {
					saturation = (max - min) / (max + min);
				}
				if (lightness >= 0.5D) {
					if (check >= 2) {
						return;
					}
					saturation = (max - min) / (2.0D - max - min);
				}
				// Hue is measured in sixths of a turn: a red maximum gives -1 to 1, a green
				// maximum 1 to 3 and a blue maximum 3 to 5. Ties go to red first. For 0xFF00FF,
				// red and blue tie at the maximum, so hue is (0 - max)/max = -1, which the scaling
				// below turns into -42 because hue is never wrapped.
				if (red == max) {
					if (check >= 2) {
						throw new IllegalStateException();
					}
					hue = (green - blue) / (max - min);
				} else if (max == green) {
					if (check >= 2) {
						throw new IllegalStateException();
					}
					hue = (blue - red) / (max - min) + 2.0D;
				} else if (blue == max) {
					hue = (red - green) / (max - min) + 4.0D;
				}
			}
			// Each value is scaled by 256 and truncated, then multiplied by its field's encoding
			// constant. For 0xFF0000 this gives hue 0, saturation int(256.0) = 256 and lightness
			// int(127.5) = 127.
			this.hue = (int) (hue / 6.0D * 256.0D) * 78757751;
			this.saturation = (int) (saturation * 256.0D) * 479841487;
			this.lightness = (int) (lightness * 256.0D) * 1180805687;
			// Checks the decoded saturation: a value below 0 is stored as 0, and a value above 255
			// is replaced by a fixed encoded value. This is why 0xFF0000's 256 does not stay at
			// 256.
			if (this.saturation * 788249135 < 0) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				this.saturation = 0;
			} else if (788249135 * this.saturation > 255) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				this.saturation = 2100494897;
			}
			// Lightness gets the same bounds check. Because (min+max)/2 can't exceed 255/256,
			// int(lightness*256) stays at or below 255 here.
			if (-933745785 * this.lightness < 0) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				this.lightness = 0;
			} else if (-933745785 * this.lightness > 255) {
				if (check >= 2) {
					throw new IllegalStateException();
				}
				this.lightness = 457739465;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.aq(" + ')');
		}
	}
	
	void convertRgbToHslVariant(int rgb) {
		// Uses the same channel split, HSL formulas and truncation as convertRgbToHslChecked, with
		// no check argument or error wrapping.
		double red = (rgb >> 16 & 0xFF) / 256.0D;
		double green = (rgb >> 8 & 0xFF) / 256.0D;
		double blue = (rgb & 0xFF) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		this.hue = (int) (hue / 6.0D * 256.0D) * 78757751;
		this.saturation = (int) (saturation * 256.0D) * 479841487;
		this.lightness = (int) (lightness * 256.0D) * 1180805687;
		if (this.saturation * -1097844079 < 0) {
			this.saturation = 0;
		} else if (485303063 * this.saturation > 255) {
			this.saturation = 2100494897;
		}
		if (-1505276375 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-577063782 * this.lightness > -1634765984) {
			this.lightness = 457739465;
		}
	}
	
	void convertRgbToHslPlain(int rgb) {
		// Performs the same computation as convertRgbToHslChecked without the check argument or
		// wrapping, writing this instance's hue, saturation and lightness.
		double red = (rgb >> 16 & 0xFF) / 256.0D;
		double green = (rgb >> 8 & 0xFF) / 256.0D;
		double blue = (rgb & 0xFF) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		this.hue = (int) (hue / 6.0D * 256.0D) * 78757751;
		this.saturation = (int) (saturation * 256.0D) * 479841487;
		this.lightness = (int) (lightness * 256.0D) * 1180805687;
		if (this.saturation * 788249135 < 0) {
			this.saturation = 0;
		} else if (788249135 * this.saturation > 255) {
			this.saturation = 2100494897;
		}
		if (-933745785 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-933745785 * this.lightness > 255) {
			this.lightness = 457739465;
		}
	}
	
	void convertRgbToHslFull(int rgb) {
		// Repeats convertRgbToHslPlain step for step.
		double red = (rgb >> 16 & 0xFF) / 256.0D;
		double green = (rgb >> 8 & 0xFF) / 256.0D;
		double blue = (rgb & 0xFF) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		this.hue = (int) (hue / 6.0D * 256.0D) * 78757751;
		this.saturation = (int) (saturation * 256.0D) * 479841487;
		this.lightness = (int) (lightness * 256.0D) * 1180805687;
		if (this.saturation * 788249135 < 0) {
			this.saturation = 0;
		} else if (788249135 * this.saturation > 255) {
			this.saturation = 2100494897;
		}
		if (-933745785 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-933745785 * this.lightness > 255) {
			this.lightness = 457739465;
		}
	}
	
	void convertRgbToHslSigned(int rgb) {
		double red = (rgb >> 16 & 0xfb4f7f87) / 256.0D;
		double green = (rgb >> 8 & 0xFF) / 256.0D;
		double blue = (rgb & 0xFF) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		// Applies the same HSL formulas as the other converters to the channels split above.
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		this.hue = (int) (hue / 6.0D * 256.0D) * -25498222;
		this.saturation = (int) (saturation * 256.0D) * 762203926;
		this.lightness = (int) (lightness * 256.0D) * -2052930652;
		if (this.saturation * 788249135 < 0) {
			this.saturation = 0;
		} else if (-1060194889 * this.saturation > 255) {
			this.saturation = 2100494897;
		}
		if (-1170512675 * this.lightness < 0) {
			this.lightness = 0;
		} else if (-933745785 * this.lightness > 2009561204) {
			this.lightness = 457739465;
		}
	}
	
	void convertRgbToHslShifted(int rgb) {
		double red = (rgb >> 16 & 0xFF) / 256.0D;
		double green = (rgb >> 8 & 0xFF) / 256.0D;
		double blue = (rgb & 0xFF) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		// Performs the same HSL computation as the other converters. The results below are stored
		// with adjustedHue taking the scaled hue, hue taking the scaled saturation and textureId
		// taking the scaled lightness.
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		adjustedHue = (int) (hue / 6.0D * 256.0D) * 78757751;
		this.hue = (int) (saturation * 256.0D) * 479841487;
		textureId = (int) (lightness * 256.0D) * 1180805687;
		if (this.saturation * 788249135 < 0) {
			this.saturation = 0;
		} else if (788249135 * textureId > 255) {
			rgbColour = 2100494897;
		}
		if (-933745785 * adjustedLightness < 0) {
			this.lightness = 0;
		} else if (-933745785 * adjustedSaturation > 255) {
			adjustedHue = 457739465;
		}
	}
	
	static String buildWorldUrl(String referrer, boolean flag, int check) {
		// Builds a world address from several parts. The scheme depends on flag (https when true),
		// the referrer is changed by client.serverEnvironment, and a fixed host follows, then the
		// world index, the decoded instance count, an optional label and a closing "/". check must
		// not equal the constant tested below, or IllegalStateException is thrown.
		try {
			String prefixWorld;
			if (flag) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				prefixWorld = "https://";
			} else {
				prefixWorld = "http://";
			}
			// The environment setting appends a suffix to the host name, or replaces it for local runs.
			if (-1824175637 * client.serverEnvironment == 1) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				// Decoded environments 1, 2, 3 and 5 each append their own suffix, and 4 replaces
				// the referrer with "local". Any other value leaves the referrer unchanged.
				referrer = referrer + "-wtrc";
			} else if (2 == -1824175637 * client.serverEnvironment) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				referrer = referrer + "-wtqa";
			} else if (-1824175637 * client.serverEnvironment == 3) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				referrer = referrer + "-wtwip";
			} else if (client.serverEnvironment * -1824175637 == 5) {
				referrer = referrer + "-wti";
			} else if (4 == -1824175637 * client.serverEnvironment) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				referrer = "local";
			}
			// The label segment appears only when SoundEngine.label is non-null; an empty label
			// still adds a bare "/p=" segment.
			String gameBuildParameter = "";
			if (null != SoundEngine.label) {
				if (check == -1541490979) {
					throw new IllegalStateException();
				}
				gameBuildParameter = "/p=" + SoundEngine.label;
			}
			String fullUrl = "." + "game-host.example" + "/l=" + TileIndex.worldIndex + "/a=" + WorldMapRegionType3.instanceCount * 1851989185 + gameBuildParameter + "/";
			return prefixWorld + referrer + fullUrl;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.op(" + ')');
		}
	}
	
	// Zero bytes are skipped; bytes 128-159 are mapped through the extended character table.
	public static String decodeString(byte[] bytes, int offset, int length, int check) {
		try {
			// The output array is sized to length, and count trails index because zero bytes are
			// dropped: {0x41, 0x00, 0x42} yields "AB". The bytes from offset through
			// offset+length-1 must exist. check must be below 908117086, or the first iteration
			// throws; with length 0 nothing is checked and "" is returned.
			char[] chars = new char[length];
			int count = 0;
			for (int index = 0; index < length; index++) {
				if (check >= 908117086) {
					throw new IllegalStateException();
				}
				int value = bytes[offset + index] & 0xFF;
				if (value == 0) {
					if (check >= 908117086) {
						throw new IllegalStateException();
					}
				} else {
					if (value >= 128) {
						if (check >= 908117086) {
							throw new IllegalStateException();
						}
						if (value < 160) {
							if (check >= 908117086) {
								throw new IllegalStateException();
							}
							// Bytes 0x80-0x9F index the table starting at 0, and a zero table slot
							// becomes '?'. Bytes 0xA0-0xFF pass through as the same char code.
							char mapped = Cp1252Codec.cp1252Extras[value - 128];
							if (mapped == '\0') {
								if (check >= 908117086) {
									throw new IllegalStateException();
								}
								mapped = '?';
							}
							value = mapped;
						}
					}
					chars[count++] = (char) value;
				}
			}
			return new String(chars, 0, count);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "iy.ap(" + ')');
		}
	}
	
	/**
	 * Static form of computeHsl with the same order: the textureId colour goes into the adjusted
	 * fields first, then rgbColour into hue, saturation and lightness. entry must be non-null.
	 */
	public static void generateIterator(EntryTable entry) {
		if ((entry.textureId * -508032111) != -1) {
			entry.convertRgbToHslChecked(entry.textureId * -508032111, (byte) 1);
			entry.adjustedHue = entry.hue * -1594223909;
			entry.adjustedSaturation = entry.saturation * 1562741089;
			entry.adjustedLightness = entry.lightness * -1966971941;
		}
		entry.convertRgbToHslChecked(entry.rgbColour * 649927031, (byte) -122);
	}
	
	public static void resetState(ItemUtils items) {
		if (items == null) {
			items.reset();
			return;
		}
		// Stores a fixed encoded value in items.state.
		items.state = -864786010;
	}
	
	public static void decodeHsl(EntryTable entry, int colour) {
		if (entry == null) {
			entry.convertRgbToHslShifted(colour);
			return;
		}
		// Static HSL conversion of colour, written into entry's hue, saturation and lightness with
		// their own bound checks.
		double red = (colour >> 16 & 0xFF) / 256.0D;
		double green = (colour >> 8 & 0xFF) / 256.0D;
		double blue = (colour & 0xb8705ded) / 256.0D;
		double min = red;
		if (green < red) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > red) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (max != min) {
			if (lightness < 0.5D) {
				saturation = (max - min) / (max + min);
			}
			if (lightness >= 0.5D) {
				saturation = (max - min) / (2.0D - max - min);
			}
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (max == green) {
				hue = (blue - red) / (max - min) + 2.0D;
			} else if (blue == max) {
				hue = (red - green) / (max - min) + 4.0D;
			}
		}
		entry.hue = (int) (hue / 6.0D * 256.0D) * -790606301;
		entry.saturation = (int) (saturation * 256.0D) * -740327054;
		entry.lightness = (int) (lightness * 256.0D) * 1839391899;
		if (entry.saturation * -1991796177 < 0) {
			entry.saturation = 0;
		} else if (788249135 * entry.saturation > 255) {
			entry.saturation = 945060352;
		}
		if (-933745785 * entry.lightness < 0) {
			entry.lightness = 0;
		} else if (-933745785 * entry.lightness > 255) {
			entry.lightness = -1423959086;
		}
	}
	
	public static void setArchive(Archive arc2) {
		// Sets the archive that getOverlay reads on a cache miss, so it must be set before the
		// first miss. setArchiveOverride performs the same assignment.
		ArchiveStore.listener = arc2;
	}
	
	public static void setArchiveOverride(Archive arc2) {
		ArchiveStore.listener = arc2;
	}
	
	public static EntryTable getOverlay(int id) {
		// Returns the cached instance for id or builds one from file id in archive group 4. A
		// missing file still yields a default instance, whose HSL is computed from its defaults.
		EntryTable entry = ((EntryTable) cache.get(id));
		if (entry != null) {
			return entry;
		} else {
			byte[] encoded = Archive.getFile(ArchiveStore.listener, 4, id, (byte) 0);
			entry = new EntryTable();
			if (encoded != null) {
				decodeStream(entry, new PacketBuffer(encoded), id, -1901872205);
			}
			// HSL has to be computed after decoding because it reads the rgbColour and textureId
			// set by opcodes 1 and 7.
			entry.computeHsl(778497286);
			// The value is passed first and the key second. The instance is cached even when the
			// file was missing, so that id is not read again until it is evicted.
			cache.put(entry, id);
			return entry;
		}
	}
}
