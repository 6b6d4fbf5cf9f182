/**
 * Decodes per-packet filter descriptions and turns them into pole coefficients for up to two sets
 * of at most four resonant bands. A readFilterSet method reads band counts, gain bounds, and start
 * and end frequency and level values for each band into the instance tables. computeFilter then
 * blends each start and end pair by a fraction f and multiplies one second-order section per band
 * into a single polynomial. It writes float and 16.16 fixed-point results into static arrays that
 * every instance shares, so each call overwrites the previous result. Set 0 must be computed
 * before anything reads scale or scaleFixed.
 */
public class EqualizerFilter {
  /**
   * Start and end overall gain values; index 0 is used at f = 0 and index 1 at f = 1.
   */
  int[] levelBounds;
  static final float maxLevel = 100.0F;
  static final float filterOrder = 8.0F;
  /**
   * Holds 2 * maxBands coefficients per set, in the order a1, a2, ... of 1 + a1 z^-1 + a2 z^-2 +
   * ...; static, so every instance shares it.
   */
  static float[][] filterCoeffs = new float[2][8];
  static int scaleFixed;
  /**
   * Each entry is the matching filterCoeffs entry times 65536, truncated toward zero.
   */
  static int[][] filterCoeffsFixed = new int[2][8];
  /**
   * Set 0's overall gain as a linear factor, written only by calls with set 0.
   */
  static float scale;
  static final int maxBands = 4;
  /**
   * Band counts actually stored for sets 0 and 1, clamped to maxBands so table indexes stay below
   * 4.
   */
  int[] bandCounts = new int[2];
  /**
   * Indexed [set][0 = start, 1 = end][band]; a raw value times 0.00012207031 is an octave offset
   * above the base frequency.
   */
  int[][][] freqBounds = new int[2][2][4];
  /**
   * Same layout as freqBounds; a raw value times 0.0015258789 is a decibel figure that sets the
   * pole radius.
   */
  int[][][] levelTable = new int[2][2][4];

  EqualizerFilter() {
    levelBounds = new int[2];
  }

  static final float baseFrequency = 32.703197F;

  /**
   * Returns 1 - 10^(-dB/20) for the blended level. For example, a level of 13107 gives about 20
   * dB, 10^-1 = 0.1, and a result of 0.9; a level of 0 gives 0.
   */
  public static float attenuationAt(EqualizerFilter q, int i, int j, float f) {
    return 1.0F - (float) Math.pow(10.0D, -((q.levelTable[i][0][j] + f * (q.levelTable[i][1][j] - q.levelTable[i][0][j])) * 0.0015258789F) / 20.0F);
  }

  /**
   * The angle is 32.703197 * 2^f * pi / (i / 2), with i / 2 an integer division. For example, f =
   * 0 and i = 44100 give about 102.74 / 22050 ≈ 0.00466; each unit of f doubles it.
   */
  static float toAngularFrequency(float f, int i) {
    return 32.703197F * (float) Math.pow(2.0D, f) * 3.1415927F / (i / 2);
  }

  // Multiplies the per-band second-order sections into one polynomial and stores float and 16.16 fixed-point coefficients.
  int computeFilter(int i, float f, int sb) {
    if (i == 0) {
      // 0.1^(x/20) equals 10^(-x/20), so a blended bound of x * 0.0030517578 decibels becomes a
      // linear factor below 1 for positive x. This runs before the band check, so the gain updates
      // even when set 0 has no bands.
      scale = (float) Math.pow(0.1D, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * f) * 0.0030517578F / 20.0F);
      scaleFixed = (int) (scale * 65536.0F);
    }
    // With no bands the coefficient arrays are left untouched, and the returned count of 0 tells
    // the caller to use none of them.
    if (bandCounts[i] == 0)
      return 0;
    // The first band seeds the polynomial with its own section: a1 = -2 r cos(w) and a2 = r^2,
    // which place a conjugate pole pair at radius r and angle w.
    float f1 = bandAttenuation(i, 0, f);
    filterCoeffs[i][0] = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, 0, f, sb));
    filterCoeffs[i][1] = f1 * f1;
    // Each later band multiplies the running polynomial by 1 + f2 z^-1 + f3 z^-2, growing it by
    // two terms per band.
    for (int j = 1; j < bandCounts[i]; j++) {
      f1 = bandAttenuation(i, j, f);
      float f2 = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, j, f, sb));
      float f3 = f1 * f1;
      // The two new top terms are written first. They read only the old top entries, which have
      // not yet been changed.
      filterCoeffs[i][j * 2 + 1] = filterCoeffs[i][j * 2 - 1] * f3;
      filterCoeffs[i][j * 2] = filterCoeffs[i][j * 2 - 1] * f2 + filterCoeffs[i][j * 2 - 2] * f3;
      // The descending order keeps k - 1 and k - 2 at their old values while k is updated, so the
      // product stays correct in place without a second array.
      for (int k = j * 2 - 1; k >= 2; k--)
        filterCoeffs[i][k] += filterCoeffs[i][k - 1] * f2 + filterCoeffs[i][k - 2] * f3;
      // The extra f3 term is the polynomial's implicit leading 1 times f3. For two bands this
      // gives a1 = p1 + p2, a2 = q1 + p1 p2 + q2, a3 = q1 p2 + p1 q2 and a4 = q1 q2.
      filterCoeffs[i][1] += filterCoeffs[i][0] * f2 + f3;
      filterCoeffs[i][0] += f2;
    }
    // Only set 0 carries the overall gain, so its coefficients are multiplied by scale and set 1's
    // are not.
    if (i == 0)
       for (int k = 0; k < bandCounts[0] * 2; k++)
         filterCoeffs[0][k] *= scale;
    // The fixed copy is made after scaling so that it matches the float values exactly, truncated
    // to 16.16.
    for (int l = 0; l < bandCounts[i] * 2; l++)
      filterCoeffsFixed[i][l] = (int) (filterCoeffs[i][l] * 65536.0F);
    // The result is the number of valid coefficients, at most 8.
    return bandCounts[i] * 2;
  }

  /**
   * Same decibel-to-radius mapping as attenuationAt, here on this instance's table: a level
   * blended between start and end by f gives 1 - 10^(-dB/20).
   */
  float bandAttenuation(int i, int j, float f) {
    return 1.0F - (float) Math.pow(10.0D, -((levelTable[i][0][j] + f * (levelTable[i][1][j] - levelTable[i][0][j])) * 0.0015258789F) / 20.0F);
  }

  float angularFrequencyAt(int i, int j, float f, int sb) {
    // The blended raw frequency times 0.00012207031 gives an octave offset, so a raw value of 8192
    // is one octave, which doubles the angle.
    return toAngularFrequency((freqBounds[i][0][j] + f * (freqBounds[i][1][j] - freqBounds[i][0][j])) * 0.00012207031F, sb);
  }

  /**
   * Reads one filter description from b into this instance. A zero header clears the gain bounds
   * and reads nothing more.
   */
  final void readFilterSetA(PacketBuffer b, SideInfoReader side) {
    int i = b.readCode((byte)-33);
    // The high nibble counts set 0 bands and the low nibble counts set 1 bands, up to 15 each.
    int[] counts = { i >> 4, i & 15 };
    // Counts above maxBands are clamped for storage, but the loops below still use the unclamped
    // counts so that every value in the stream is consumed.
    bandCounts[0] = Math.min(counts[0], maxBands);
    bandCounts[1] = Math.min(counts[1], maxBands);
    if (i != 0) {
      levelBounds[0] = b.readValue(-1189847245);
      levelBounds[1] = b.readValue(153894382);
      // The header is no longer needed, so i is reused as a bit mask of which bands carry separate
      // end values.
      i = b.readCode((byte)-20);
      for (int j = 0; j < 2; j++) {
        // Start values are read for all bands of both sets before any end values, matching the
        // stream order.
        for (int k = 0; k < counts[j]; k++) {
          int fb = b.readValue(-1953493421);
          int lv = b.readValue(1236935157);
          // Pairs beyond the fourth are read and discarded, which keeps later reads aligned.
          if (k < maxBands) {
            freqBounds[j][0][k] = fb;
            levelTable[j][0][k] = lv;
          }
        }
      }
      for (int l = 0; l < 2; l++) {
        for (int i1 = 0; i1 < counts[l]; i1++)
          if ((i & (1 << l * 4 << i1)) != 0) {
            int fb = b.readValue(335436949);
            int lv = b.readValue(-298745828);
            if (i1 < maxBands) {
              freqBounds[l][1][i1] = fb;
              levelTable[l][1][i1] = lv;
            }
          } else if (i1 < maxBands) {
            freqBounds[l][1][i1] = freqBounds[l][0][i1];
            levelTable[l][1][i1] = levelTable[l][0][i1];
          }
      }
      // The test uses the mask, not the header; extra side data follows only when some end value
      // was flagged or the two gain bounds differ.
      if (i != 0 || (levelBounds[1] != levelBounds[0]))
        side.readExtra(b);
    } else {
      // Zeroing both bounds makes the next set 0 computation give scale = 1, and the bandCounts
      // values already set to 0 suppress all coefficients.
      levelBounds[1] = levelBounds[0] = 0;
    }
  }

  /**
   * Same layout and steps as readFilterSetA; only the constant arguments passed to the buffer
   * reads differ.
   */
  final void readFilterSetB(PacketBuffer b, SideInfoReader side) {
    int i = b.readCode((byte)-119);
    int[] counts = { i >> 4, i & 15 };
    bandCounts[0] = Math.min(counts[0], maxBands);
    bandCounts[1] = Math.min(counts[1], maxBands);
    if (i != 0) {
      levelBounds[0] = b.readValue(1851804826);
      levelBounds[1] = b.readValue(1729347281);
      i = b.readCode((byte)-27);
      for (int j = 0; j < 2; j++) {
        for (int k = 0; k < counts[j]; k++) {
          int fb = b.readValue(187941726);
          int lv = b.readValue(48173763);
          if (k < maxBands) {
            freqBounds[j][0][k] = fb;
            levelTable[j][0][k] = lv;
          }
        }
      }
      for (int l = 0; l < 2; l++) {
        for (int i1 = 0; i1 < counts[l]; i1++) {
          if ((i & (1 << l * 4 << i1)) != 0) {
            int fb = b.readValue(-59685086);
            int lv = b.readValue(-1094936157);
            if (i1 < maxBands) {
              freqBounds[l][1][i1] = fb;
              levelTable[l][1][i1] = lv;
            }
          } else if (i1 < maxBands) {
            freqBounds[l][1][i1] = freqBounds[l][0][i1];
            levelTable[l][1][i1] = levelTable[l][0][i1];
          }
        }
      }
      if (i != 0 || (levelBounds[1] != levelBounds[0]))
        side.readExtra(b);
    } else {
      levelBounds[1] = levelBounds[0] = 0;
    }
  }

  /**
   * Same formula as toAngularFrequency.
   */
  static float toAngularFrequencyCopy(float f, int i) {
    return 32.703197F * (float) Math.pow(2.0D, f) * 3.1415927F / (i / 2);
  }

  /**
   * Same computation as bandAttenuation.
   */
  float attenuationAtCopy(int i, int j, float f) {
    return 1.0F - (float) Math.pow(10.0D, -((levelTable[i][0][j] + f * (levelTable[i][1][j] - levelTable[i][0][j])) * 0.0015258789F) / 20.0F);
  }

  /**
   * Same computation as bandAttenuation.
   */
  float attenuationAtAlt(int i, int j, float f) {
    return 1.0F - (float) Math.pow(10.0D, -((levelTable[i][0][j] + f * (levelTable[i][1][j] - levelTable[i][0][j])) * 0.0015258789F) / 20.0F);
  }

  /**
   * Same formula as toAngularFrequency.
   */
  static float toAngularFrequencyAlt(float f, int i) {
    return 32.703197F * (float) Math.pow(2.0D, f) * 3.1415927F / (i / 2);
  }

  /**
   * Same computation as angularFrequencyAt, and it also converts through toAngularFrequency.
   */
  float angularFrequencyAtCopy(int i, int j, float f, int sb) {
    return toAngularFrequency((freqBounds[i][0][j] + f * (freqBounds[i][1][j] - freqBounds[i][0][j])) * 0.00012207031F, sb);
  }

  /**
   * Same steps as computeFilter, writing the same shared static arrays and returning the same
   * count.
   */
  int computeFilterCopy(int i, float f, int sb) {
    if (i == 0) {
      scale = (float) Math.pow(0.1D, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * f) * 0.0030517578F / 20.0F);
      scaleFixed = (int) (scale * 65536.0F);
    }
    if (bandCounts[i] == 0)
      return 0;
    float f1 = bandAttenuation(i, 0, f);
    filterCoeffs[i][0] = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, 0, f, sb));
    filterCoeffs[i][1] = f1 * f1;
    for (int j = 1; j < bandCounts[i]; j++) {
      f1 = bandAttenuation(i, j, f);
      float f2 = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, j, f, sb));
      float f3 = f1 * f1;
      filterCoeffs[i][j * 2 + 1] = filterCoeffs[i][j * 2 - 1] * f3;
      filterCoeffs[i][j * 2] = filterCoeffs[i][j * 2 - 1] * f2 + filterCoeffs[i][j * 2 - 2] * f3;
      for (int k = j * 2 - 1; k >= 2; k--)
        filterCoeffs[i][k] += filterCoeffs[i][k - 1] * f2 + filterCoeffs[i][k - 2] * f3;
      filterCoeffs[i][1] += filterCoeffs[i][0] * f2 + f3;
      filterCoeffs[i][0] += f2;
    }
    if (i == 0)
       for (int k = 0; k < bandCounts[0] * 2; k++)
          filterCoeffs[0][k] *= scale;
    for (int l = 0; l < bandCounts[i] * 2; l++)
      filterCoeffsFixed[i][l] = (int) (filterCoeffs[i][l] * 65536.0F);
    return bandCounts[i] * 2;
  }

  /**
   * Same steps as computeFilter, writing the same shared static arrays and returning the same
   * count.
   */
  int computeFilterAlt(int i, float f, int sb) {
    if (i == 0) {
      scale = (float) Math.pow(0.1D, (levelBounds[0] + (levelBounds[1] - levelBounds[0]) * f) * 0.0030517578F / 20.0F);
      scaleFixed = (int) (scale * 65536.0F);
    }
    if (bandCounts[i] == 0)
      return 0;
    float f1 = bandAttenuation(i, 0, f);
    filterCoeffs[i][0] = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, 0, f, sb));
    filterCoeffs[i][1] = f1 * f1;
    for (int j = 1; j < bandCounts[i]; j++) {
      f1 = bandAttenuation(i, j, f);
      float f2 = -2.0F * f1 * (float) Math.cos(angularFrequencyAt(i, j, f, sb));
      float f3 = f1 * f1;
      filterCoeffs[i][j * 2 + 1] = filterCoeffs[i][j * 2 - 1] * f3;
      filterCoeffs[i][j * 2] = filterCoeffs[i][j * 2 - 1] * f2 + filterCoeffs[i][j * 2 - 2] * f3;
      for (int k = j * 2 - 1; k >= 2; k--)
        filterCoeffs[i][k] += filterCoeffs[i][k - 1] * f2 + filterCoeffs[i][k - 2] * f3;
      filterCoeffs[i][1] += filterCoeffs[i][0] * f2 + f3;
      filterCoeffs[i][0] += f2;
    }
    if (i == 0)
       for (int k = 0; k < bandCounts[0] * 2; k++)
          filterCoeffs[0][k] *= scale;
    for (int l = 0; l < bandCounts[i] * 2; l++)
      filterCoeffsFixed[i][l] = (int) (filterCoeffs[i][l] * 65536.0F);
    return bandCounts[i] * 2;
  }

  /**
   * Same computation as angularFrequencyAt.
   */
  float angularFrequencyAtAlt(int i, int j, float f, int sb) {
    return toAngularFrequency((freqBounds[i][0][j] + f * (freqBounds[i][1][j] - freqBounds[i][0][j])) * 0.00012207031F, sb);
  }

  /**
   * Same layout and steps as readFilterSetA, with different constant arguments to the buffer
   * reads.
   */
  final void readFilterSetC(PacketBuffer b, SideInfoReader side) {
    int i = b.readCode((byte)-101);
    int[] counts = { i >> 4, i & 15 };
    bandCounts[0] = Math.min(counts[0], maxBands);
    bandCounts[1] = Math.min(counts[1], maxBands);
    if (i != 0) {
      levelBounds[0] = b.readValue(-433553166);
      levelBounds[1] = b.readValue(-1501994667);
      i = b.readCode((byte)-27);
      for (int j = 0; j < 2; j++) {
        for (int k = 0; k < counts[j]; k++) {
          int fb = b.readValue(673866327);
          int lv = b.readValue(219148499);
          if (k < maxBands) {
            freqBounds[j][0][k] = fb;
            levelTable[j][0][k] = lv;
          }
        }
      }
      for (int l = 0; l < 2; l++) {
        for (int i1 = 0; i1 < counts[l]; i1++) {
          if ((i & (1 << l * 4 << i1)) != 0) {
            int fb = b.readValue(664797693);
            int lv = b.readValue(-741148158);
            if (i1 < maxBands) {
              freqBounds[l][1][i1] = fb;
              levelTable[l][1][i1] = lv;
            }
          } else if (i1 < maxBands) {
            freqBounds[l][1][i1] = freqBounds[l][0][i1];
            levelTable[l][1][i1] = levelTable[l][0][i1];
          }
        }
      }
      if (i != 0 || (levelBounds[1] != levelBounds[0]))
        side.readExtra(b);
    } else {
      levelBounds[1] = levelBounds[0] = 0;
    }
  }

  /**
   * Same layout and steps as readFilterSetA, with different constant arguments to the buffer
   * reads.
   */
  final void readFilterSetD(PacketBuffer b, SideInfoReader side) {
    int i = b.readCode((byte)-110);
    int[] counts = { i >> 4, i & 15 };
    bandCounts[0] = Math.min(counts[0], maxBands);
    bandCounts[1] = Math.min(counts[1], maxBands);
    if (i != 0) {
      levelBounds[0] = b.readValue(-1896947489);
      levelBounds[1] = b.readValue(-513135523);
      i = b.readCode((byte)-58);
      for (int j = 0; j < 2; j++) {
        for (int k = 0; k < counts[j]; k++) {
          int fb = b.readValue(-2031269487);
          int lv = b.readValue(-1771274508);
          if (k < maxBands) {
            freqBounds[j][0][k] = fb;
            levelTable[j][0][k] = lv;
          }
        }
      }
      for (int l = 0; l < 2; l++) {
        for (int i1 = 0; i1 < counts[l]; i1++) {
          if ((i & (1 << l * 4 << i1)) != 0) {
            int fb = b.readValue(1702246234);
            int lv = b.readValue(1533752247);
            if (i1 < maxBands) {
              freqBounds[l][1][i1] = fb;
              levelTable[l][1][i1] = lv;
            }
          } else if (i1 < maxBands) {
            freqBounds[l][1][i1] = freqBounds[l][0][i1];
            levelTable[l][1][i1] = levelTable[l][0][i1];
          }
        }
      }
      if (i != 0 || (levelBounds[1] != levelBounds[0]))
        side.readExtra(b);
    } else {
      levelBounds[1] = levelBounds[0] = 0;
    }
  }

  /**
   * Same layout and steps as readFilterSetA, with different constant arguments to the buffer
   * reads.
   */
  final void readFilterSetE(PacketBuffer b, SideInfoReader side) {
    int i = b.readCode((byte)-47);
    int[] counts = { i >> 4, i & 15 };
    bandCounts[0] = Math.min(counts[0], maxBands);
    bandCounts[1] = Math.min(counts[1], maxBands);
    if (i != 0) {
      levelBounds[0] = b.readValue(1009579271);
      levelBounds[1] = b.readValue(670690909);
      i = b.readCode((byte)-9);
      for (int j = 0; j < 2; j++) {
        for (int k = 0; k < counts[j]; k++) {
          int fb = b.readValue(1482873936);
          int lv = b.readValue(2005251027);
          if (k < maxBands) {
            freqBounds[j][0][k] = fb;
            levelTable[j][0][k] = lv;
          }
        }
      }
      for (int l = 0; l < 2; l++) {
        for (int i1 = 0; i1 < counts[l]; i1++) {
          if ((i & (1 << l * 4 << i1)) != 0) {
            int fb = b.readValue(1363031979);
            int lv = b.readValue(-1978029939);
            if (i1 < maxBands) {
              freqBounds[l][1][i1] = fb;
              levelTable[l][1][i1] = lv;
            }
          } else if (i1 < maxBands) {
            freqBounds[l][1][i1] = freqBounds[l][0][i1];
            levelTable[l][1][i1] = levelTable[l][0][i1];
          }
        }
      }
      if (i != 0 || (levelBounds[1] != levelBounds[0]))
        side.readExtra(b);
    } else {
      levelBounds[1] = levelBounds[0] = 0;
    }
  }
}
