/**
 * Orders ChatPlayerEntry entries by name key, ascending or descending as fixed at construction. If
 * either entry's world is zero, compareSafely decides instead. The class also holds static
 * helpers for curve sampling, glyph drawing and packet allocation.
 */
public class PlayerNameComparator extends ComparatorChain {
    static int instanceCounter;

    static final int DEFAULT_SIZE = 12;

    /**
     * Fixed at construction; true compares a's name key against b's, false swaps the operands so
     * the order reverses.
     */
    final boolean sortAscending;

    /**
     * Passes a mode above 423601602, so the guard in compareImpl does not throw.
     */
    public int compareNodes(Object a, Object b) {
      return compareImpl(this, (ChatPlayerEntry)a, (ChatPlayerEntry)b, 1760144516);
    }

    /**
     * The int frame widens to float and is evaluated by sampleCurve.
     */
    static float sample(FloatCurve curve, int frame, byte checkValue) {
      return sampleCurve(curve, frame, checkValue);
    }

    // Evaluates the curve at x, extrapolating outside the key range
    static float sampleCurve(FloatCurve curve, float x, byte checkValue) {
      try {
         // Checks run in order: a null curve or a curve with no keys gives 0, an x before the
         // first key or after the last holds that key's value under BoundaryMode.NONE and is
         // otherwise extrapolated by SplineExtrapolator, and a ready curve gives the first key's
         // value for every x in range.
         if(curve == null) {
            return 0.0F;
         } else if(checkValue >= 8) {
            throw new IllegalStateException();
         } else if(curve.length((byte)1) == 0) {
            return 0.0F;
         } else if(x < curve.keys[0].frame * 1720703541) {
            return BoundaryMode.NONE == curve.startMode?curve.keys[0].value:SplineExtrapolator.sampleCurve(curve, x, true, 191954913);
         } else if(x > curve.keys[curve.length((byte)1) - 1].frame * 1720703541) {
            return curve.endMode == BoundaryMode.NONE?curve.keys[curve.length((byte)1) - 1].value:SplineExtrapolator.sampleCurve(curve, x, false, 191954913);
         } else if(curve.ready) {
            return curve.keys[0].value;
         } else {
            float mode0;
            float mode1;
            float dist;
            float valueScale;
            float slope2;
            float leftRight;
            float middleRight;
            // The returned knot is used as the start of the segment and its next knot as the end;
            // a null knot gives 0.
            SplineKnot firstKey = curve.keyFor(x, 1452496094);
            if(null == firstKey) {
               return 0.0F;
            } else {
               // Both handle fields at zero make a step that holds this key's value; both at
               // Float.MAX_VALUE make a step that returns the next key's value for any x other
               // than this key's frame.
               boolean nearBeginning = firstKey.handleX == 0.0F && 0.0F == firstKey.handleY;
               boolean nearEnding = firstKey.handleX == Float.MAX_VALUE && firstKey.handleY == Float.MAX_VALUE;
               if(!nearBeginning && !nearEnding) {
                  if(firstKey.next == null) {
                     // A key without a following knot yields its own value
                     nearBeginning = true;
                  } else if(curve.dirty) {
                     mode0 = firstKey.frame * 1720703541;
                     mode1 = firstKey.value;
                     // Handles sit a third of the stored tangent away from each key. For example,
                     // a key at x = 0 with handleX = 3 puts its outgoing handle at x = 1.
                     dist = mode0 + firstKey.handleX * 0.33333334F;
                     valueScale = mode1 + 0.33333334F * firstKey.handleY;
                     slope2 = 1720703541 * firstKey.next.frame;
                     leftRight = firstKey.next.value;
                     // The incoming handle of the next key sits a third of its left tangent before
                     // that key.
                     middleRight = slope2 - firstKey.next.leftX * 0.33333334F;
                     float slope3 = leftRight - firstKey.next.leftY * 0.33333334F;
                     if(curve.hasRange) {
                        float newDist = dist;
                        float newDist2 = middleRight;
                        float newValueScale = valueScale;
                        float newValueScale2 = slope3;
                        if(null != curve) {
                           float baseDelta = slope2 - mode0;
                           if(0.0F != baseDelta) {
                              // The two handle x positions become fractions of the span; keys at 0
                              // and 3 with handles at 1 and 2 give 1/3 and 2/3, the evenly spaced
                              // case that sets inverted.
                              float distScale = (newDist - mode0) / baseDelta;
                              float distScale2 = (newDist2 - mode0) / baseDelta;
                              float[] dists = new float[]{distScale, distScale2};
                              curve.inverted = distScale == 0.33333334F && distScale2 == 0.6666667F;
                              float oldDist = dists[0];
                              float oldDist2 = dists[1];
                              // The first fraction is kept from going below 0 and the second from
                              // going above 1.
                              if(dists[0] < 0.0F) {
                                 dists[0] = 0.0F;
                              }

                              if(dists[1] > 1.0F) {
                                 dists[1] = 1.0F;
                              }

                              // When the fractions are still out of range, the second is mirrored
                              // as 1 minus itself, both are floored at 0, clampPoint runs if the
                              // quadratic test plus EPSILON is positive, and the second is
                              // mirrored back.
                              if(dists[0] > 1.0F || dists[1] < -1.0F) {
                                 dists[1] = 1.0F - dists[1];
                                 if(dists[0] < 0.0F) {
                                    dists[0] = 0.0F;
                                 }

                                 if(dists[1] < 0.0F) {
                                    dists[1] = 0.0F;
                                 }

                                 if(dists[0] > 1.0F || dists[1] > 1.0F) {
                                    if((dists[1] - 2.0F) * dists[1] + dists[0] * (dists[1] + (dists[0] - 2.0F)) + 1.0F + SplineMath.EPSILON > 0.0F) {
                                       FloatArrayUtil.clampPoint(dists, -1189994107);
                                    }
                                 }

                                 dists[1] = 1.0F - dists[1];
                              }

                              // A moved handle keeps its direction from the start key: its y
                              // offset scales by dists[0] / oldDist, so a fraction going from 0.5
                              // to 0.25 halves the offset; the zero check avoids dividing by zero.
                              if(oldDist != dists[0]) {
                                 newDist = baseDelta * dists[0] + mode0;
                                 if(0.0F != oldDist) {
                                    newValueScale = mode1 + (newValueScale - mode1) * dists[0] / oldDist;
                                 }
                              }

                              if(dists[1] != oldDist2) {
                                 newDist2 = mode0 + baseDelta * dists[1];
                                 // The second handle scales about the end key by the remaining
                                 // fractions, and the 1.0 check keeps that denominator from being
                                 // zero.
                                 if(oldDist2 != 1.0F) {
                                    newValueScale2 = leftRight - (leftRight - newValueScale2) * (1.0F - dists[1]) / (1.0F - oldDist2);
                                 }
                              }

                              curve.gain = mode0;
                              curve.endValueAlt = slope2;
                              // The x control points 0, p1, p2, 1 expand into power-basis terms:
                              // offset is constant, scale linear, slopeA quadratic and slopeB
                              // cubic. For p1 = 1/3 and p2 = 2/3 this gives scale 1 and the other
                              // terms 0, so x runs linearly in the parameter.
                              float p0 = 0.0F;
                              float p1 = dists[0];
                              float p2 = dists[1];
                              float p3 = 1.0F;
                              float a0 = p0;
                              float a1 = p1 - p0;
                              float a2 = p2 - p1;
                              float a3 = p3 - p2;
                              float delta = a2 - a1;
                              curve.slopeB = a3 - a2 - delta;
                              curve.slopeA = delta + (delta + delta);
                              curve.scale = a1 + a1 + a1;
                              curve.offset = a0;
                              HermiteSegments.computeCubicCoefficients(mode1, newValueScale, newValueScale2, leftRight, curve, (byte)-47);
                           }
                        }
                     } else if(curve != null) {
                        curve.gain = mode0;
                        float span = slope2 - mode0;
                        float rise = leftRight - mode1;
                        float handleSpan = dist - mode0;
                        float startSlope = 0.0F;
                        float endSlope = 0.0F;
                        if(handleSpan != 0.0F) {
                           startSlope = (valueScale - mode1) / handleSpan;
                        }

                        handleSpan = slope2 - middleRight;
                        if(0.0F != handleSpan) {
                           endSlope = (leftRight - slope3) / handleSpan;
                        }

                        // Here offset is the cubic coefficient, scale the quadratic, slopeA the
                        // slope at the start key and slopeB its value. Keys (0, 0) and (3, 3) with
                        // both slopes 1 give offset 0, scale 0, slopeA 1 and slopeB 0, so y equals
                        // x.
                        float invSpanSq = 1.0F / (span * span);
                        float startTerm = startSlope * span;
                        float endTerm = span * endSlope;
                        curve.offset = invSpanSq * (startTerm + endTerm - rise - rise) / span;
                        curve.scale = invSpanSq * (rise + (rise + rise) - startTerm - startTerm - endTerm);
                        curve.slopeA = startSlope;
                        curve.slopeB = mode1;
                     }

                     curve.dirty = false;
                  }
               }

               // Step knots return straight away; otherwise the cached coefficients are evaluated
               // for x.
               if(nearBeginning) {
                  return firstKey.value;
               } else if(nearEnding) {
                  return 1720703541 * firstKey.frame != x && null != firstKey.next?firstKey.next.value:firstKey.value;
               } else if(curve.hasRange) {
                  return SplineMath.evaluateCubicSegment(curve, x);
               } else if(null == curve) {
                  return 0.0F;
               } else {
                  // Horner form of offset·u³ + scale·u² + slopeA·u + slopeB with u = x - gain.
                  mode0 = x - curve.gain;
                  mode1 = mode0 * (curve.scale + mode0 * curve.offset);
                  return mode0 * (mode1 + curve.slopeA) + curve.slopeB;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fv.af(" + ')');
      }
    }

    @Override
    public int compare(Object a, Object b) {
      try {
         // Passes a mode above 423601602, so compareImpl's guard does not throw.
         return compareImpl(this, (ChatPlayerEntry)a, (ChatPlayerEntry)b, 666734756);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fv.compare(" + ')');
      }
    }

    public static final int MASK_LOWER_NIBBLE = 15;

    public static void drawGlyph(TextRange font, int id, int x, int y, int color) {
      if(font == null) {
         font.fillBounds(id, id, id, id);
      }

      // Subtracting the ascent moves y from the baseline to the glyph's top edge.
      y -= font.ascent;
      // Only the low byte selects a glyph, and 32 draws nothing.
      id &= 255;
      if(id != 32) {
         font.drawSpriteFlat(font.glyphPixels[id], x + font.offsetsX[id], y + font.offsetsY[id], font.widths[id], font.heights[id], color);
      }
   }

    public static Packet obtainBuffer(HslColor type, ScrambleStream cipher, int checkValue) {
      try {
         Packet buffer;
         // An empty pool creates a new Packet; otherwise the count drops by one and the entry at
         // the new count is reused.
         if(0 == -970155801 * Packet.poolCount) {
            if(checkValue >= -1673184551) {
               throw new IllegalStateException();
            }

            buffer = new Packet();
         } else {
            buffer = Packet.pool[(Packet.poolCount -= 1505163991) * -970155801];
         }

         buffer.model = type;
         buffer.sizeClass = type.priority * 776030197;
         // Buffer capacity follows the size class: -1 gets 260, -2 gets 10000, up to 18 gets 20,
         // up to 98 gets 100 and anything larger 260, so a class of 50 gets 100.
         if(877204477 * buffer.sizeClass == -1) {
            if(checkValue >= -1673184551) {
               throw new IllegalStateException();
            }

            buffer.buffer = new OutputBuffer(260);
         } else if(-2 == buffer.sizeClass * 877204477) {
            if(checkValue >= -1673184551) {
               throw new IllegalStateException();
            }

            buffer.buffer = new OutputBuffer(10000);
         } else if(877204477 * buffer.sizeClass <= 18) {
            buffer.buffer = new OutputBuffer(20);
         } else if(877204477 * buffer.sizeClass <= 98) {
            if(checkValue >= -1673184551) {
               throw new IllegalStateException();
            }

            buffer.buffer = new OutputBuffer(100);
         } else {
            buffer.buffer = new OutputBuffer(260);
         }

         // The cipher must be set before the first write, which is the type key as a byte. The length
         // restarts at 0 for a reused Packet.
         buffer.buffer.setCipher(cipher, 1930015);
         buffer.buffer.writeByte(type.key * 1056112779, 1261406242);
         buffer.length = 0;
         return buffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fv.af(" + ')');
      }
   }

    /**
     * Falls to compareSafely when either entry's world is zero; otherwise compares name keys in
     * the direction of sortAscending.
     */
    int compareByPrimary(ChatPlayerEntry a, ChatPlayerEntry b) {
      return 0 == 584845755 * a.world || 0 == b.world * 584845755?this.compareSafely(a, b, -1309674587):(this.sortAscending?a.getNameRefIndexed(1149422412).compareKey(b.getNameRefIndexed(1581380932), 1591588445):b.getNameRefIndexed(1440178483).compareKey(a.getNameRefIndexed(-128571275), 1591588445));
   }

    /**
     * Same rule and result as compareByPrimary.
     */
    int compareByName(ChatPlayerEntry a, ChatPlayerEntry b) {
      return 0 == 584845755 * a.world || 0 == b.world * 584845755?this.compareSafely(a, b, -1309674587):(this.sortAscending?a.getNameRefIndexed(-1065685406).compareKey(b.getNameRefIndexed(1731236231), 1591588445):b.getNameRefIndexed(741129923).compareKey(a.getNameRefIndexed(599627408), 1591588445));
   }

    /**
     * Same rule and result as compareByPrimary.
     */
    int compareByRank(ChatPlayerEntry a, ChatPlayerEntry b) {
      return 0 == 584845755 * a.world || 0 == b.world * 584845755?this.compareSafely(a, b, -1309674587):(this.sortAscending?a.getNameRefIndexed(710705081).compareKey(b.getNameRefIndexed(1166031898), 1591588445):b.getNameRefIndexed(1811099092).compareKey(a.getNameRefIndexed(936909797), 1591588445));
   }

    public static int compareImpl(PlayerNameComparator comparator, ChatPlayerEntry a, ChatPlayerEntry b, int mode) {
      if(comparator == null) {
         comparator.compareWithFlag(a, a, mode);
      }

      try {
         // The guard throws only when a's world is non-zero and mode is at most 423601602;
         // compareNodes, compare and compareKeys all pass larger modes.
         if(0 != 584845755 * a.world && mode <= 423601602) {
            throw new IllegalStateException();
         }

         // For two entries with non-zero worlds, ascending compares a's key to b's; if a's world
         // is zero, compareSafely decides whatever b holds.
         return 0 == 584845755 * a.world || 0 == b.world * 584845755?comparator.compareSafely(a, b, -1309674587):(comparator.sortAscending?a.getNameRefIndexed(147271446).compareKey(b.getNameRefIndexed(-242466935), 1591588445):b.getNameRefIndexed(-816548397).compareKey(a.getNameRefIndexed(-173883937), 1591588445));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fv.af(" + ')');
      }
    }

    public PlayerNameComparator(boolean sortAscending) {
      this.sortAscending = sortAscending;
    }

    /**
     * Falls to compareSafely when either world test is zero, else compares name keys in the
     * direction of sortAscending.
     */
    int compareByKey(ChatPlayerEntry a, ChatPlayerEntry b) {
      return 0 == 442018084 * a.world || 0 == b.world * 584845755?this.compareSafely(a, b, -1309674587):(this.sortAscending?a.getNameRefIndexed(95469254).compareKey(b.getNameRefIndexed(-103413981), 1591588445):b.getNameRefIndexed(1478385690).compareKey(a.getNameRefIndexed(919021806), 1591588445));
   }

    /**
     * Passes a mode above 423601602, so compareImpl's guard does not throw.
     */
    public int compareKeys(Object a, Object b) {
      return compareImpl(this, (ChatPlayerEntry)a, (ChatPlayerEntry)b, 1920243977);
    }

    int compareWithFlag(ChatPlayerEntry a, ChatPlayerEntry b, int mode) {
      try {
         // This checks a's flags rather than its world; a zero there, or a zero world on b, defers
         // to compareSafely.
         if(0 != 584845755 * a.flags && mode <= 423601602) {
            throw new IllegalStateException();
         }

         return 0 == 584845755 * a.flags || 0 == b.world * 584845755?this.compareSafely(a, b, -1309674587):(this.sortAscending?a.getNameRefIndexed(147271446).compareKey(b.getNameRefIndexed(-242466935), 1591588445):b.getNameRefIndexed(-816548397).compareKey(a.getNameRefIndexed(-173883937), 1591588445));
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fv.af(" + ')');
      }
   }
}
