/**
 * Groups static numeric helpers. The fixed-point products multiply coordinates by a pair of
 * factors sn and cs and shift right by 16. There are also float cross-product variants, a
 * hyperbolic scale curve, HSL to packed RGB conversion, form-style URL encoding and sign-adjusted
 * integer division. The class also holds two client hooks: one reads the script integer stack, the
 * other applies a music volume. The helpers keep no state of their own; the two hooks read and
 * write static fields of other classes. Methods with a try block rethrow any RuntimeException
 * through ErrorWrapper.wrapWithContext with a short tag string.
 */
public class MathUtils {

  public static final int CHANNEL_BITS = 29;

  public static final int SHIFT_BITS = 2;

  static final int dotProduct(int x, int y, int sn, int cs) {
    // The >> 16 is an arithmetic shift, so a negative sum rounds toward negative infinity: a sum
    // of -1 gives -1, not 0. The int products overflow silently for large inputs.
    return (x * sn + y * cs) >> 16;
  }

  static final int crossProductB(int x, int y, int sn, int cs) {
    return (y * sn - x * cs) >> 16;
  }

  static final int crossProductC(int x, int y, int sn, int cs) {
    return (y * sn - x * cs) >> 16;
  }

  static final int crossProductD(int x, int y, int sn, int cs) {
    return (y * sn - x * cs) >> 16;
  }

  static final int crossProduct(int x, int y, int sn, int cs) {
    return (y * sn - x * cs) >> 16;
  }

  static final int dotProductB(int sn, int x, int cs, int y) {
    return (sn * cs + x * y) >> 16;
  }

  static final int dotProductC(int sn, int cs, int x, int y) {
    return (sn * x + cs * y) >> 16;
  }

  static final float scaleCurveB(float x) {
    // At x = 75 the divisor is zero, which gives float infinity, not an exception. For example, x
    // = 175 gives 1.0100503 + 150.75377 / 101.00503, about 1.0100503 + 1.4925 = 2.5026.
    return 1.0100503F + 150.75377F / (1.0100503F * (x - 75.0F));
  }

  static final float crossFloatB(float cs, float sn, float x, float y) {
    return sn * x - cs * y;
  }

  static final float crossFloatC(float cs, float sn, float x, float y) {
    return cs * x - y * sn;
  }

  static final float crossFloatD(float cs, float sn, float x, float y) {
    return sn * x - cs * y;
  }

  static final float crossFloatE(float sn, float cs, float x, float y) {
    return sn * x - cs * y;
  }

  static final float crossFloat(float sn, float cs, float x, float y) {
    return sn * x - cs * y;
  }

  static final float crossFloatF(float sn, float cs, float x, float y) {
    return cs * x - sn * y;
  }

  static final float scaleCurveD(float x) {
    return 1.0100503F + 150.75377F / ((x - 75.0F) * 1.0100503F);
  }

  static final float scaleCurveC(float x) {
    return 1.0100503F + 150.75377F / (1.0100503F * (x - 75.0F));
  }

  static final float scaleCurve(float x) {
    return 1.0100503F + 150.75377F / ((x - 75.0F) * 1.0100503F);
  }

  /**
   * Takes hue, saturation and lightness as fractions in 0..1 and returns the channels packed as r
   * << 16 plus g << 8 plus b. Each channel is scaled by 256 and truncated. For example, hue 0,
   * saturation 1 and lightness 0.25 give q = 0.5 and p = 0. Red then lands in the hold band (r =
   * 0.5, giving 128), while green and blue take p. The result is 128 << 16 = 8388608.
   */
  public static final int hslToRgb(double hue, double saturation, double lightness) {
    try {
		double r = lightness;
		double g = lightness;
		double b = lightness;
		// Zero saturation skips all hue math and leaves every channel equal to lightness, which
		// gives a gray.
		if (saturation != 0.0D) {
			double q;
			// q is the upper bound of the channel range and p = 2 * lightness - q is the lower
			// bound, so the pair is symmetric around lightness.
			if (lightness < 0.5D) {
				q = lightness * (1.0D + saturation);
			} else {
				q = lightness + saturation - lightness * saturation;
			}

			double p = 2.0D * lightness - q;
			// Red samples the hue a third of a turn ahead and blue a third behind; each is wrapped
			// back into 0..1 so the band tests below see an in-range value.
			double tr = hue + 0.3333333333333333D;
			if (tr > 1.0D) {
				--tr;
			}

			double tg = hue;
			double tb = hue - 0.3333333333333333D;
			if (tb < 0.0D) {
				++tb;
			}

			// The piecewise curve ramps from p up to q below 1/6, holds q below 1/2, ramps back
			// down below 2/3 and stays at p after that. The green and blue blocks repeat it.
			if (6.0D * tr < 1.0D) {
				r = p + (q - p) * 6.0D * tr;
			} else if (2.0D * tr < 1.0D) {
				r = q;
			} else if (3.0D * tr < 2.0D) {
				r = p + (q - p) * (0.6666666666666666D - tr) * 6.0D;
			} else {
				r = p;
			}

			if (6.0D * tg < 1.0D) {
				g = p + (q - p) * 6.0D * tg;
			} else if (2.0D * tg < 1.0D) {
				g = q;
			} else if (3.0D * tg < 2.0D) {
				g = p + (q - p) * (0.6666666666666666D - tg) * 6.0D;
			} else {
				g = p;
			}

			if (6.0D * tb < 1.0D) {
				b = p + (q - p) * 6.0D * tb;
			} else if (2.0D * tb < 1.0D) {
				b = q;
			} else if (3.0D * tb < 2.0D) {
				b = p + (q - p) * (0.6666666666666666D - tb) * 6.0D;
			} else {
				b = p;
			}
		}

		// The cast truncates toward zero, so 0.5 * 256 gives exactly 128.
		int _r = (int) (256.0D * r);
		int _g = (int) (256.0D * g);
		int _b = (int) (256.0D * b);
		return (_r << 16) + (_g << 8) + _b;
	} catch (RuntimeException ex) {
		throw ErrorWrapper.wrapWithContext(ex, "jc.af(" + ')');
	}
}

  /**
   * Letters, digits and . - * _ are copied as they are and a space becomes +. Any other char is
   * converted by UrlSession.toCp1252Byte and written as % followed by two uppercase hex digits.
   * Each guard check throws IllegalStateException when guard is 2011880333 or more.
   */
  public static String urlEncode(CharSequence s, int guard) {
	  try {{
			  int len = s.length();
				StringBuilder sb = new StringBuilder(len);

				for(int i = 0; i < len; ++i) {
					if (guard >= 2011880333) {
						throw new IllegalStateException();
					}

					char c = s.charAt(i);
					if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '.' && '-' != c && c != '*' && '_' != c) {
						if (' ' == c) {
							if (guard >= 2011880333) {
								throw new IllegalStateException();
							}

							sb.append('+');
						} else {
							byte b = UrlSession.toCp1252Byte(c, 1039343308);
							sb.append('%');
							// The byte is signed, and masking after the shift yields the high
							// nibble either way. For byte -23: -23 >> 4 = -2, & 15 = 14 gives 'E';
							// -23 & 15 = 9 gives "%E9".
							int hi = b >> 4 & 15;
							if (hi >= 10) {
								// Adding to 65 gives 'A'..'F' for nibbles 10..15; adding to 48
								// gives '0'..'9'.
								sb.append((char)(65 + (hi - 10)));
							} else {
								sb.append((char)(48 + hi));
							}

							int lo = b & 15;
							if (lo >= 10) {
								if (guard >= 2011880333) {
									throw new IllegalStateException();
								}

								sb.append((char)(65 + (lo - 10)));
							} else {
								sb.append((char)(48 + lo));
							}
						}
					} else {
						sb.append(c);
					}
				}

				return sb.toString();
	  }
	} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "jc.af(" + ')');
		}
	}

  /**
   * With a positive divisor this rounds toward negative infinity, unlike plain /. For -7 and 2,
   * sign is 1, so (-6) / 2 - 1 = -4, which is floor(-3.5); 7 / 2 stays 3. A zero divisor raises
   * ArithmeticException, which is wrapped.
   */
  public static int divideRounded(int dividend, int divisor, int guard) {
	  try {
			{
				int sign = dividend >>> 31;
				return (dividend + sign) / divisor - sign;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "jc.as(" + ')');
		}
	}

  /**
   * The constructor always throws, so the class is used only through its static members.
   */
  MathUtils() throws Throwable {
    throw new Error();
  }

  /**
   * Any opcode other than 7463 returns 2 and touches nothing. For 7463, any guard other than 1
   * throws IllegalStateException. Otherwise the method updates ShadeBuffer.intStackSize before
   * reading ScriptStack.intStack at the new size times -1006641339. It passes whether that value
   * equals 1 to Constants.setClientFlag and returns 1.
   */
  static int handleOpcode(int opcode, ScriptDefinition script, boolean flag, byte guard){
	  try {
			if (7463 == opcode) {
				if (guard != 1) {
					throw new IllegalStateException();
				} else {
					boolean sound;
					if (ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339] == 1) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						sound = true;
					} else {
						sound = false;
					}

					boolean enabled = sound;
					Constants.setClientFlag(enabled, 321726628);
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException ex) {
	throw ErrorWrapper.wrapWithContext(ex, "jc.cp(" + ')');
}}



  /**
   * Clamps the target to 0..255, so 300 becomes 255 and -5 becomes 0. Nothing happens when the
   * clamped value matches the stored raw music volume. Guard values of 1079944804 or less throw on
   * the branch paths.
   */
  static final void applyVolume(int targetVolume, int guard) {
	  try {
			int clamped = Math.min(Math.max(targetVolume, 0), 255);
			if (clamped != ReflectionTables.fallbackHolder.getMusicVolumeRaw(1523939354)) {
				if (guard <= 1079944804) {
					throw new IllegalStateException();
				}

				// From a stored volume of 0, when SpriteCache.canPlayFirst() holds, the clamped
				// value goes to NameRecord.broadcastAll over ItemCache.sharedPool. A target of 0
				// queues a discard. Both paths clear client.musicPending; any other change only
				// calls ValueUtil.setListPriority.
				if (ReflectionTables.fallbackHolder.getMusicVolumeRaw(-473642277) == 0 && SpriteCache.canPlayFirst()) {
					if (guard <= 1079944804) {
						throw new IllegalStateException();
					}

					NameRecord.broadcastAll(ItemCache.sharedPool, clamped, -142611680);
					client.musicPending = false;
				} else if (0 == clamped) {
					if (guard <= 1079944804) {
						throw new IllegalStateException();
					}

					SpriteCache.queueDiscard(0, 0);
					client.musicPending = false;
				} else {
					ValueUtil.setListPriority(clamped, (byte) -107);
				}

				// The new volume is stored only after branching, so the tests above compare
				// against the previous value.
				ReflectionTables.fallbackHolder.setMusicVolumeRaw(clamped, -120024719);
			}
		} catch (RuntimeException ex) {
	throw ErrorWrapper.wrapWithContext(ex, "jc.nq(" + ')');
}}
}
