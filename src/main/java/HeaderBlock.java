/**
 * Fills horizontal pixel spans from a color lookup table and also defines a fixed set of 141
 * immutable constants, each holding two scaled integers. The constants and the span routine share
 * no state. drawSpan reads its clip, fill mode, alpha and color table from the RenderContext it is
 * given, and writes only into the caller's destination array. values() and indexedValues() each
 * build a fresh array of all constants, so a caller can reorder or overwrite its copy without
 * touching another caller's array.
 */
public class HeaderBlock {

    /**
     * The first constructor argument of each constant equals the number in its name, running from
     * 0 to 140 without gaps. The second arguments range from -2 to 28. values() and
     * indexedValues() both depend on that index ordering.
     */
    public static final HeaderBlock slot0 = new HeaderBlock(0, 3);

    public static final HeaderBlock slot1 = new HeaderBlock(1, 10);

    static final HeaderBlock slot2 = new HeaderBlock(2, 7);

    public static final HeaderBlock slot3 = new HeaderBlock(3, 8);

    public static final HeaderBlock slot4 = new HeaderBlock(4, 5);

    public static final HeaderBlock slot5 = new HeaderBlock(5, 6);

    public static final HeaderBlock slot6 = new HeaderBlock(6, 14);

    public static final HeaderBlock slot7 = new HeaderBlock(7, 6);

    public static final HeaderBlock slot8 = new HeaderBlock(8, 2);

    public static final HeaderBlock slot9 = new HeaderBlock(9, 20);

    public static final HeaderBlock slot10 = new HeaderBlock(10, 6);

    public static final HeaderBlock slot11 = new HeaderBlock(11, 10);

    public static final HeaderBlock slot12 = new HeaderBlock(12, 8);

    public static final HeaderBlock slot13 = new HeaderBlock(13, 8);

    public static final HeaderBlock slot14 = new HeaderBlock(14, -1);

    public static final HeaderBlock slot15 = new HeaderBlock(15, 5);

    public static final HeaderBlock slot16 = new HeaderBlock(16, -2);

    public static final HeaderBlock slot17 = new HeaderBlock(17, -1);

    public static final HeaderBlock slot18 = new HeaderBlock(18, 8);

    public static final HeaderBlock slot19 = new HeaderBlock(19, 3);

    public static final HeaderBlock slot20 = new HeaderBlock(20, 0);

    public static final HeaderBlock slot21 = new HeaderBlock(21, -2);

    public static final HeaderBlock slot22 = new HeaderBlock(22, 6);

    public static final HeaderBlock slot23 = new HeaderBlock(23, 6);

    public static final HeaderBlock slot24 = new HeaderBlock(24, 3);

    public static final HeaderBlock slot25 = new HeaderBlock(25, -2);

    public static final HeaderBlock slot26 = new HeaderBlock(26, 17);

    public static final HeaderBlock slot27 = new HeaderBlock(27, -2);

    public static final HeaderBlock slot28 = new HeaderBlock(28, 6);

    public static final HeaderBlock slot29 = new HeaderBlock(29, -2);

    public static final HeaderBlock slot30 = new HeaderBlock(30, 5);

    public static final HeaderBlock slot31 = new HeaderBlock(31, -2);

    public static final HeaderBlock slot32 = new HeaderBlock(32, 4);

    public static final HeaderBlock slot33 = new HeaderBlock(33, 9);

    public static final HeaderBlock slot34 = new HeaderBlock(34, 1);

    public static final HeaderBlock slot35 = new HeaderBlock(35, 10);

    public static final HeaderBlock slot36 = new HeaderBlock(36, 2);

    public static final HeaderBlock slot37 = new HeaderBlock(37, -2);

    public static final HeaderBlock slot38 = new HeaderBlock(38, -2);

    public static final HeaderBlock slot39 = new HeaderBlock(39, 6);

    public static final HeaderBlock slot40 = new HeaderBlock(40, 7);

    public static final HeaderBlock slot41 = new HeaderBlock(41, 2);

    public static final HeaderBlock slot42 = new HeaderBlock(42, 1);

    public static final HeaderBlock slot43 = new HeaderBlock(43, 6);

    public static final HeaderBlock slot44 = new HeaderBlock(44, -2);

    public static final HeaderBlock slot45 = new HeaderBlock(45, 4);

    public static final HeaderBlock slot46 = new HeaderBlock(46, 4);

    public static final HeaderBlock slot47 = new HeaderBlock(47, 4);

    public static final HeaderBlock slot48 = new HeaderBlock(48, 0);

    public static final HeaderBlock slot49 = new HeaderBlock(49, 1);

    public static final HeaderBlock slot50 = new HeaderBlock(50, -2);

    public static final HeaderBlock slot51 = new HeaderBlock(51, 2);

    public static final HeaderBlock slot52 = new HeaderBlock(52, 1);

    public static final HeaderBlock slot53 = new HeaderBlock(53, 9);

    public static final HeaderBlock slot54 = new HeaderBlock(54, -2);

    public static final HeaderBlock slot55 = new HeaderBlock(55, 7);

    public static final HeaderBlock slot56 = new HeaderBlock(56, 6);

    public static final HeaderBlock slot57 = new HeaderBlock(57, 7);

    public static final HeaderBlock slot58 = new HeaderBlock(58, 12);

    public static final HeaderBlock slot59 = new HeaderBlock(59, 4);

    public static final HeaderBlock slot60 = new HeaderBlock(60, 1);

    public static final HeaderBlock slot61 = new HeaderBlock(61, -1);

    public static final HeaderBlock slot62 = new HeaderBlock(62, 1);

    public static final HeaderBlock slot63 = new HeaderBlock(63, 8);

    public static final HeaderBlock slot64 = new HeaderBlock(64, 28);

    public static final HeaderBlock slot65 = new HeaderBlock(65, 11);

    public static final HeaderBlock slot66 = new HeaderBlock(66, 4);

    public static final HeaderBlock slot67 = new HeaderBlock(67, 2);

    public static final HeaderBlock slot68 = new HeaderBlock(68, 4);

    public static final HeaderBlock slot69 = new HeaderBlock(69, 2);

    public static final HeaderBlock slot70 = new HeaderBlock(70, 4);

    public static final HeaderBlock slot71 = new HeaderBlock(71, 10);

    public static final HeaderBlock slot72 = new HeaderBlock(72, 0);

    public static final HeaderBlock slot73 = new HeaderBlock(73, -2);

    public static final HeaderBlock slot74 = new HeaderBlock(74, 1);

    public static final HeaderBlock slot75 = new HeaderBlock(75, 0);

    public static final HeaderBlock slot76 = new HeaderBlock(76, 0);

    public static final HeaderBlock slot77 = new HeaderBlock(77, -1);

    public static final HeaderBlock slot78 = new HeaderBlock(78, 0);

    public static final HeaderBlock slot79 = new HeaderBlock(79, 5);

    public static final HeaderBlock slot80 = new HeaderBlock(80, 2);

    public static final HeaderBlock slot81 = new HeaderBlock(81, -1);

    public static final HeaderBlock slot82 = new HeaderBlock(82, -2);

    public static final HeaderBlock slot83 = new HeaderBlock(83, -2);

    public static final HeaderBlock slot84 = new HeaderBlock(84, 8);

    public static final HeaderBlock slot85 = new HeaderBlock(85, -1);

    public static final HeaderBlock slot86 = new HeaderBlock(86, 8);

    public static final HeaderBlock slot87 = new HeaderBlock(87, 10);

    public static final HeaderBlock slot88 = new HeaderBlock(88, 2);

    public static final HeaderBlock slot89 = new HeaderBlock(89, -2);

    public static final HeaderBlock slot90 = new HeaderBlock(90, 3);

    public static final HeaderBlock slot91 = new HeaderBlock(91, 7);

    public static final HeaderBlock slot92 = new HeaderBlock(92, 8);

    public static final HeaderBlock slot93 = new HeaderBlock(93, -2);

    public static final HeaderBlock slot94 = new HeaderBlock(94, -2);

    public static final HeaderBlock slot95 = new HeaderBlock(95, -2);

    public static final HeaderBlock slot96 = new HeaderBlock(96, -2);

    public static final HeaderBlock slot97 = new HeaderBlock(97, -2);

    public static final HeaderBlock slot98 = new HeaderBlock(98, 7);

    public static final HeaderBlock slot99 = new HeaderBlock(99, -1);

    public static final HeaderBlock slot100 = new HeaderBlock(100, 4);

    public static final HeaderBlock slot101 = new HeaderBlock(101, 7);

    public static final HeaderBlock slot102 = new HeaderBlock(102, 1);

    public static final HeaderBlock slot103 = new HeaderBlock(103, 5);

    public static final HeaderBlock slot104 = new HeaderBlock(104, -1);

    public static final HeaderBlock slot105 = new HeaderBlock(105, 0);

    public static final HeaderBlock slot106 = new HeaderBlock(106, 5);

    public static final HeaderBlock slot107 = new HeaderBlock(107, 2);

    public static final HeaderBlock slot108 = new HeaderBlock(108, 9);

    public static final HeaderBlock slot109 = new HeaderBlock(109, -2);

    public static final HeaderBlock slot110 = new HeaderBlock(110, 0);

    public static final HeaderBlock slot111 = new HeaderBlock(111, 6);

    public static final HeaderBlock slot112 = new HeaderBlock(112, 6);

    public static final HeaderBlock slot113 = new HeaderBlock(113, -1);

    public static final HeaderBlock slot114 = new HeaderBlock(114, 4);

    public static final HeaderBlock slot115 = new HeaderBlock(115, -2);

    public static final HeaderBlock slot116 = new HeaderBlock(116, 0);

    static final HeaderBlock slot117 = new HeaderBlock(117, -2);

    public static final HeaderBlock slot118 = new HeaderBlock(118, 6);

    public static final HeaderBlock slot119 = new HeaderBlock(119, -2);

    public static final HeaderBlock slot120 = new HeaderBlock(120, 14);

    public static final HeaderBlock slot121 = new HeaderBlock(121, -2);

    public static final HeaderBlock slot122 = new HeaderBlock(122, 7);

    public static final HeaderBlock slot123 = new HeaderBlock(123, 6);

    public static final HeaderBlock slot124 = new HeaderBlock(124, -1);

    public static final HeaderBlock slot125 = new HeaderBlock(125, 5);

    public static final HeaderBlock slot126 = new HeaderBlock(126, 0);

    public static final HeaderBlock slot127 = new HeaderBlock(127, 2);

    public static final HeaderBlock slot128 = new HeaderBlock(128, 2);

    public static final HeaderBlock slot129 = new HeaderBlock(129, -2);

    public static final HeaderBlock slot130 = new HeaderBlock(130, 7);

    public static final HeaderBlock slot131 = new HeaderBlock(131, 16);

    public static final HeaderBlock slot132 = new HeaderBlock(132, 10);

    public static final HeaderBlock slot133 = new HeaderBlock(133, 14);

    public static final HeaderBlock slot134 = new HeaderBlock(134, -2);

    public static final HeaderBlock slot135 = new HeaderBlock(135, 27);

    public static final HeaderBlock slot136 = new HeaderBlock(136, 8);

    public static final HeaderBlock slot137 = new HeaderBlock(137, 20);

    public static final HeaderBlock slot138 = new HeaderBlock(138, 17);

    public static final HeaderBlock slot139 = new HeaderBlock(139, -2);

    /**
     * This is the last constant. indexedValues() sizes its table at 141 to hold indices 0 through
     * 140, and values() lists every constant by hand, so adding a constant means extending both.
     */
    public static final HeaderBlock slot140 = new HeaderBlock(140, 3);

    /**
     * Holds the constructor's index argument after the constructor scales it. Because the scaling
     * is plain int multiplication, this can be negative even though every index passed in is
     * non-negative.
     */
    public final int encodedIndex;

    /**
     * Holds the constructor's value argument after the constructor scales it. The sign is not
     * preserved in general, since the int product can wrap.
     */
    public final int encodedValue;

    /**
     * Fills dest from start to end with colors looked up at 24.8 fixed-point positions,
     * optionally blended with the existing pixels by the current alpha.
     */
    public static void drawSpan(RenderContext renderContext, int[] dest, int destBase, int spare1, int spare2, int start, int end, int srcStart, int step) {

        // Clipping is applied only when the raster has it switched on. Otherwise start and end are
        // used exactly as passed, so the caller must keep them inside dest.
        if (renderContext.raster.clipping) {
            // The end is clamped to the raster's clip limit before the empty-span check below. A
            // span lying wholly past the limit therefore ends up with start >= end and draws
            // nothing.
            if (end > renderContext.raster.clipEnd) {
                end = renderContext.raster.clipEnd;
            }

            // Raising start to 0 skips the pixels left of the clip. srcPos is computed from the
            // clamped start below, so the source lookup stays aligned with the pixels that are
            // still drawn.
            if (start < 0) {
                start = 0;
            }
        }

        // Both loops below are do-while loops that write at least one pixel. Returning here on an
        // empty or inverted span keeps them from writing a pixel that should not exist.
        if (start >= end) {
            return;
        }

        // The pixels written are dest[destBase + start] through dest[destBase + end - 1], so dest
        // must be at least destBase + end long.
        int outIndex = destBase + start;
        // srcPos is a 24.8 fixed-point position into colors. The integer index is srcPos >> 8, and
        // step is added once per pixel. For example, srcStart 0, step 384 (1.5) and start 2 give
        // srcPos 768, which is color index 3.
        int srcPos = srcStart + step * start;

        // The quad-fill mode trades accuracy for speed. It looks up one color per group of four
        // pixels and repeats it, instead of sampling at every pixel.
        if (renderContext.raster.quadFill) {
            // Subtraction binds tighter than the shift, so this is (end - start) / 4. A span of 10
            // pixels gives quads 2 here and tail 2 below.
            int quads = end - start >> 2;
            int quadStep = step << 2;
            // Alpha 0 gives the looked-up color full weight, so the color is stored directly with
            // no blend arithmetic.
            if (renderContext.raster.alpha == 0) {

                if (quads > 0) {
                    do {
                        // srcPos >> 31 is -1 for a negative position and 0 otherwise. The mask
                        // therefore turns any negative srcPos into 0 and leaves others unchanged.
                        // For example, srcPos -50 reads colors[0], and srcPos 704 reads colors[2].
                        int pixel = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                        // The position advances four steps at once because one lookup covers four
                        // pixels. For a 10-pixel span the lookups happen at srcStart + step*start,
                        // then plus 4*step, then plus 8*step for the tail.
                        srcPos += quadStep;
                        dest[outIndex++] = pixel;
                        dest[outIndex++] = pixel;
                        dest[outIndex++] = pixel;
                        dest[outIndex++] = pixel;
                    } while (--quads > 0);
                }

                // The 0 to 3 leftover pixels all reuse a single lookup at the position after the
                // last quad, rather than sampling per pixel.
                int tail = end - start & 3;
                if (tail > 0) {
                    int tailPixel = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                    do {
                        dest[outIndex++] = tailPixel;
                    } while (--tail > 0);
                }

            } else {
                // alpha weights the existing destination pixel and invAlpha weights the looked-up
                // color, and the two weights sum to 256. For example, alpha 64 keeps a quarter of
                // the old pixel and takes three quarters of the new color.
                int alpha = renderContext.raster.alpha;
                int invAlpha = 256 - renderContext.raster.alpha;
                if (quads > 0) {
                    do {
                        int src = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                        srcPos += quadStep;
                        // The source contribution is computed once per quad because all four
                        // pixels share the same color. Red and blue are scaled together under mask
                        // 0xff00ff and green separately under 0xff00, so each 8-bit channel times
                        // at most 256 stays in its own bits. The top byte of the result is always
                        // 0.
                        int blend = ((src & 0xff00ff) * invAlpha >> 8 & 0xff00ff) + ((src & 0xff00) * invAlpha >> 8 & 0xff00);
                        int dst = dest[outIndex];
                        // Each destination pixel gets its own weighted share added to the shared
                        // source part. For example, a red of 255 at invAlpha 192 contributes 255 *
                        // 192 >> 8 = 191, and an old red of 0 adds nothing.
                        dest[outIndex++] = blend + ((dst & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dst & 0xff00) * alpha >> 8 & 0xff00);
                        int dst2 = dest[outIndex];
                        dest[outIndex++] = blend + ((dst2 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dst2 & 0xff00) * alpha >> 8 & 0xff00);
                        int dst3 = dest[outIndex];
                        dest[outIndex++] = blend + ((dst3 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dst3 & 0xff00) * alpha >> 8 & 0xff00);
                        int dst4 = dest[outIndex];
                        dest[outIndex++] = blend + ((dst4 & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dst4 & 0xff00) * alpha >> 8 & 0xff00);
                    } while (--quads > 0);
                }

                // The blended tail mirrors the opaque one. It uses one lookup and one precomputed
                // source share for up to three pixels, blending each against its own existing
                // value.
                int rem = end - start & 3;
                if (rem > 0) {
                    // This applies the same negative-to-zero clamp as the quad loop. The position
                    // is the one left after the last quad, or the start position when quads was 0.
                    int src2 = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                    int blendRest = ((src2 & 0xff00ff) * invAlpha >> 8 & 0xff00ff) + ((src2 & 0xff00) * invAlpha >> 8 & 0xff00);
                    do {
                        int dstR = dest[outIndex];
                        dest[outIndex++] = blendRest + ((dstR & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dstR & 0xff00) * alpha >> 8 & 0xff00);
                    } while (--rem > 0);
                }
            }

            // The return keeps the per-pixel path below from writing the span a second time.
            return;
        }

        // This is at least 1, because of the early return on start >= end, which is what makes the
        // do-while loops safe.
        int remaining = end - start;
        // The per-pixel path samples colors at every pixel, advancing srcPos by one step each
        // time. The highest index read is therefore (srcStart + step * (end - 1)) >> 8, and colors
        // must be that long.
        if (renderContext.raster.alpha == 0) {
            do {
                // This uses the same clamp as above, so positions that start negative or drift
                // negative through a negative step keep reading colors[0].
                dest[outIndex++] = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                srcPos += step;
            } while (--remaining > 0);
        } else {
            int alpha = renderContext.raster.alpha;
            int invAlpha = 256 - renderContext.raster.alpha;
            do {
                int src = renderContext.colors[(srcPos & ~(srcPos >> 31)) >> 8];
                srcPos += step;
                // The blend formula is the same as in the quad path, but it is recomputed for
                // every pixel because each pixel may map to a different color.
                int blend = ((src & 0xff00ff) * invAlpha >> 8 & 0xff00ff) + ((src & 0xff00) * invAlpha >> 8 & 0xff00);
                int dst = dest[outIndex];
                dest[outIndex++] = blend + ((dst & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dst & 0xff00) * alpha >> 8 & 0xff00);
            } while (--remaining > 0);
        }
    }

    /**
     * Returns a new array on every call, in declaration order. Element i therefore has index i,
     * the same as in indexedValues().
     */
    public static HeaderBlock[] values() {
        return new HeaderBlock[]{slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10,
            slot11, slot12, slot13, slot14, slot15, slot16, slot17, slot18, slot19, slot20, slot21, slot22, slot23,
            slot24, slot25, slot26, slot27, slot28, slot29, slot30, slot31, slot32, slot33, slot34, slot35, slot36,
            slot37, slot38, slot39, slot40, slot41, slot42, slot43, slot44, slot45, slot46, slot47, slot48, slot49,
            slot50, slot51, slot52, slot53, slot54, slot55, slot56, slot57, slot58, slot59, slot60, slot61, slot62,
            slot63, slot64, slot65, slot66, slot67, slot68, slot69, slot70, slot71, slot72, slot73, slot74, slot75,
            slot76, slot77, slot78, slot79, slot80, slot81, slot82, slot83, slot84, slot85, slot86, slot87, slot88,
            slot89, slot90, slot91, slot92, slot93, slot94, slot95, slot96, slot97, slot98, slot99, slot100, slot101,
            slot102, slot103, slot104, slot105, slot106, slot107, slot108, slot109, slot110, slot111, slot112,
            slot113, slot114, slot115, slot116, slot117, slot118, slot119, slot120, slot121, slot122, slot123,
            slot124, slot125, slot126, slot127, slot128, slot129, slot130, slot131, slot132, slot133, slot134,
            slot135, slot136, slot137, slot138, slot139, slot140};
    }

    // Both values are stored scaled by a fixed multiplier.
    HeaderBlock(int index, int value) {
        // The multiplication wraps on int overflow. Index 140 gives 2,951,932,060, which exceeds
        // Integer.MAX_VALUE and is stored as -1,343,035,236.
        encodedIndex = index * 21085229;
        // Negative inputs carry through the same wrapping product. For example, value -2 is stored
        // as -936,776,066.
        encodedValue = value * 468388033;
    }

    /**
     * Builds the table by explicit position rather than by iterating. The slot at table[i] is the
     * constant constructed with index i, so callers can look constants up by their unscaled index.
     */
    static public HeaderBlock[] indexedValues() {
        // The length 141 must match the number of constants. Positions not assigned below would
        // stay null.
        HeaderBlock[] table = new HeaderBlock[141];
        table[0] = slot0;
        table[1] = slot1;
        table[2] = slot2;
        table[3] = slot3;
        table[4] = slot4;
        table[5] = slot5;
        table[6] = slot6;
        table[7] = slot7;
        table[8] = slot8;
        table[9] = slot9;
        table[10] = slot10;
        table[11] = slot11;
        table[12] = slot12;
        table[13] = slot13;
        table[14] = slot14;
        table[15] = slot15;
        table[16] = slot16;
        table[17] = slot17;
        table[18] = slot18;
        table[19] = slot19;
        table[20] = slot20;
        table[21] = slot21;
        table[22] = slot22;
        table[23] = slot23;
        table[24] = slot24;
        table[25] = slot25;
        table[26] = slot26;
        table[27] = slot27;
        table[28] = slot28;
        table[29] = slot29;
        table[30] = slot30;
        table[31] = slot31;
        table[32] = slot32;
        table[33] = slot33;
        table[34] = slot34;
        table[35] = slot35;
        table[36] = slot36;
        table[37] = slot37;
        table[38] = slot38;
        table[39] = slot39;
        table[40] = slot40;
        table[41] = slot41;
        table[42] = slot42;
        table[43] = slot43;
        table[44] = slot44;
        table[45] = slot45;
        table[46] = slot46;
        table[47] = slot47;
        table[48] = slot48;
        table[49] = slot49;
        table[50] = slot50;
        table[51] = slot51;
        table[52] = slot52;
        table[53] = slot53;
        table[54] = slot54;
        table[55] = slot55;
        table[56] = slot56;
        table[57] = slot57;
        table[58] = slot58;
        table[59] = slot59;
        table[60] = slot60;
        table[61] = slot61;
        table[62] = slot62;
        table[63] = slot63;
        table[64] = slot64;
        table[65] = slot65;
        table[66] = slot66;
        table[67] = slot67;
        table[68] = slot68;
        table[69] = slot69;
        table[70] = slot70;
        table[71] = slot71;
        table[72] = slot72;
        table[73] = slot73;
        table[74] = slot74;
        table[75] = slot75;
        table[76] = slot76;
        table[77] = slot77;
        table[78] = slot78;
        table[79] = slot79;
        table[80] = slot80;
        table[81] = slot81;
        table[82] = slot82;
        table[83] = slot83;
        table[84] = slot84;
        table[85] = slot85;
        table[86] = slot86;
        table[87] = slot87;
        table[88] = slot88;
        table[89] = slot89;
        table[90] = slot90;
        table[91] = slot91;
        table[92] = slot92;
        table[93] = slot93;
        table[94] = slot94;
        table[95] = slot95;
        table[96] = slot96;
        table[97] = slot97;
        table[98] = slot98;
        table[99] = slot99;
        table[100] = slot100;
        table[101] = slot101;
        table[102] = slot102;
        table[103] = slot103;
        table[104] = slot104;
        table[105] = slot105;
        table[106] = slot106;
        table[107] = slot107;
        table[108] = slot108;
        table[109] = slot109;
        table[110] = slot110;
        table[111] = slot111;
        table[112] = slot112;
        table[113] = slot113;
        table[114] = slot114;
        table[115] = slot115;
        table[116] = slot116;
        table[117] = slot117;
        table[118] = slot118;
        table[119] = slot119;
        table[120] = slot120;
        table[121] = slot121;
        table[122] = slot122;
        table[123] = slot123;
        table[124] = slot124;
        table[125] = slot125;
        table[126] = slot126;
        table[127] = slot127;
        table[128] = slot128;
        table[129] = slot129;
        table[130] = slot130;
        table[131] = slot131;
        table[132] = slot132;
        table[133] = slot133;
        table[134] = slot134;
        table[135] = slot135;
        table[136] = slot136;
        table[137] = slot137;
        table[138] = slot138;
        table[139] = slot139;
        table[140] = slot140;
        // Each call allocates a new table. Changes a caller makes to it do not affect the
        // constants or other callers' tables.
        return table;
    }
}
