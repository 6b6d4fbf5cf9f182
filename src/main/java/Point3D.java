/*
 * Holds a position as posX, posY and posZ plus an orientation that the setters mask to 11 bits,
 * and many accessors read, shift, move or copy these fields. Every accessor reads a given field
 * through the same multiplier that equals, sameCoords and toString use, so they all agree with one
 * another. Move methods add deltas to the coordinates and wrap the orientation through
 * setOrientationChecked. Copy methods take all four fields as stored. The scaled getters shift a
 * coordinate right by 7. Two static helpers unrelated to the point also live here: one draws a
 * MainBuffer's image onto a Graphics, the other finishes a widget selection.
 */
import java.awt.Graphics;

/**
 * A point with x, y and z coordinates plus an orientation that is kept within 11 bits (0 to 2047).
 */
public class Point3D
{

    int posX;
    static final int MAX_DISTANCE = 150;
    int posY;
    /**
     * Written by the masked setters, the move methods and the copy methods of this class.
     */
    int orientation = 0;
    int posZ;
    static short[] tileBuffer;
    public static final int DEFAULT_HEIGHT = 44;
    static int[] intBuffer;

    public int getPosZ(int i) {
        try {
            return 1103380165 * this.posX;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.af(" + ')');
        }
    }

    public static String nameOf(ScriptRequest request) {
          return request == null?request.getFormattedName():request.name;
    }

    public int getPosZAlt(int i) {
       try {
          return -161970543 * this.posZ;
       } catch (RuntimeException runtimeException) {
          throw ErrorWrapper.wrapWithContext(runtimeException, "ky.at(" + ')');
       }
    }

    /**
     * Produces the same text as toString: a point at 3, 4, 5 facing 100 gives "3, 4, 5, 100".
     */
    public String describe() {
        return this.posX * 1103380165 + ", " + this.posY * -397258981 + ", " + -161970543 * this.posZ + ", " + this.orientation * 315892635;
    }

    /**
     * The orientation starts at 0 from its field initializer.
     */
    public Point3D() {
        this.posZ = this.posX = this.posY = 0;

    }

    /**
     * Copies all four stored fields as they are, so no orientation mask runs. The multiplications
     * by 1 leave each value unchanged, and the short argument does not affect the copy.
     */
    public void copyFromChecked(Point3D otherPoint, short s) {
        try {
           this.orientation = 1 * otherPoint.orientation;
           this.posX = 1 * otherPoint.posX;
           this.posY = otherPoint.posY * 1;
           this.posZ = otherPoint.posZ * 1;
        } catch (RuntimeException ex) {
           throw ErrorWrapper.wrapWithContext(ex, "ky.as(" + ')');
        }
    }

    public static int getScaledX(Point3D other, byte b) {
        if(other == null) {
            other.getScaledY(b);
        }
        try {
            // Shifting right by 7 divides by 128 and rounds toward negative infinity: posX 300
            // gives 2, and posX -1 gives -1.
            return 1103380165 * other.posX >> 7;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ac(" + ')');
        }
    }

    /**
     * Applies the same shift by 7 as getScaledX, but to posZ.
     */
    public int getScaledZ(byte b) {
        try {
           return -161970543 * this.posZ >> 7;
        } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ap(" + ')');
        }
    }

    public int getOrientation() {
        return this.orientation * 315892635;
    }

    /**
     * Adds dx to posX and dz to posZ; posY and orientation keep their values.
     */
    public void translateXZ(int dx, int dz, short s) {
        try {
            this.posX += dx * 712151053;
            this.posZ += -2032928143 * dz;
       } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ai(" + ')');
       }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality covers x, y, z and orientation, all checked through sameCoords.
        try {
           if(obj instanceof Point3D) {
               return this.sameCoords((Point3D)obj, (byte) -116);
           } else {
               return false;
           }
        } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.equals(" + ')');
        }
     }

    /**
     * Returns posX without the shift by 7 that getScaledX applies; a null argument throws
     * NullPointerException.
     */
    public static int getRawX(Point3D other) {
        return 1103380165 * other.posX;
    }

    /**
     * Keeps only the low 11 bits of value, so any int lands in 0 to 2047. For example, 2048 gives
     * 0 and 2100 gives 52. -1 gives 2047 because the mask works on two's-complement bits.
     */
    public void setOrientationChecked(int value, int i) {
        try {
           this.orientation = (value & 2047) * 970623635;
        } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ao(" + ')');
        }
    }

    /**
     * Returns false at the first of x, y, z or orientation that differs.
     */
    boolean sameCoords(Point3D point3D, byte b) {
       try {
           // Callers in this class pass a negative b. A b of zero or more throws
           // IllegalStateException as soon as posX matches.
           if(1103380165 * point3D.posX == this.posX * 1103380165) {
               if(b >= 0) {
                   throw new IllegalStateException();
               }
               if(-397258981 * this.posY == point3D.posY * -397258981) {
                   if(b >= 0) {
                       throw new IllegalStateException();
                   }
                   if(-161970543 * this.posZ == point3D.posZ * -161970543) {
                       if(b >= 0) {
                           throw new IllegalStateException();
                       }
                       if(point3D.orientation * 315892635 == 315892635 * this.orientation) {
                           if(b >= 0) {
                               throw new IllegalStateException();
                           }
                           return true;
                       }
                   }
               }
           }
           return false;
       } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.am(" + ')');
        }
    }

    @Override
    public String toString() {
        try {
        	// Formatted as "x, y, z, orientation".
        	return 1103380165 * this.posX + ", " + -397258981 * this.posY + ", " + -161970543 * this.posZ + ", " + this.orientation * 315892635;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.toString(" + ')');
        }
    }

    /**
     * Gives the same result as equals, but without the exception wrapping.
     */
    public boolean matchesPoint(Object obj) {
        if(obj instanceof Point3D) {
            return this.sameCoords((Point3D) obj, (byte) -66);
        } else {
            return false;
        }

    }

    /**
     * Sets only posY; posX, posZ and orientation keep their values.
     */
    public static void setPosY(Point3D point3D, int y, byte b) {
        if(point3D == null) {
            point3D.setPosYOnly(y, b);
            return;
        }
        try {
           point3D.posY = -1077841133 * y;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.au(" + ')');
        }
    }

    /**
     * Gives the same value as getOrientation; getOrientationValue, getOrientationRaw and
     * getOrientationScaled return it too.
     */
    public int getOrientationAlt(int i) {
        try {
            return this.orientation * 315892635;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.aq(" + ')');
        }
    }

    public int getOrientationValue() {
        return this.orientation * 315892635;
    }

    public static void setPosYChecked(Point3D point3D, int i) {
        if(point3D == null) {
            point3D.setOrientation(i);
        }
        point3D.posY = -1077841133 * i;
    }

    public int getPosYScaled() {
        return -397258981 * this.posY;

    }

    /**
     * Has the same effect as translateXZ; translateXZBy and translateXZLater are identical as
     * well.
     */
    public void translateXZAlt(int dx, int dz) {
       this.posX += dx * 712151053;
       this.posZ += -2032928143 * dz;
    }

    public int getPosZScaled() {
        return -161970543 * this.posZ;

    }

    /**
     * Same computation as getScaledX: posX shifted right by 7.
     */
    public int getScaledXAlt() {
        return 1103380165 * this.posX >> 7;
    }

    public int getScaledXRaw() {
        return 1103380165 * this.posX >> 7;
    }

    public int getOrientationRaw() {
        return this.orientation * 315892635;
    }

    /**
     * Draws the buffer's image at x, y with the buffer's component as the image observer. If
     * drawImage throws, the exception is swallowed and the component is asked to repaint instead.
     */
    public static void paintImage(MainBuffer buffer, Graphics g, int x, int y) {
        if(buffer == null) {
            buffer.drawImageRepaint(g, x, y);
        }
        try {
            g.drawImage(buffer.image, x, y, buffer.component);
        } catch (Exception e) {
            buffer.component.repaint();
        }

    }

    /**
     * The orientation change goes through setOrientationChecked, so it wraps within 0 to 2047.
     * For example, orientation 2047 plus 1 becomes 0.
     */
    public void moveBy(int dx, int dy, int dz, int orientationDelta, int i) {
       try {
           this.posX += dx * 712151053;
           this.posY += dy * -1077841133;
           this.posZ += dz * -2032928143;
           // The current orientation is read back before the delta is added. For example, a turn
           // of -10 from 5 gives -5, which the mask turns into 2043.
           this.setOrientationChecked(this.orientation * 315892635 + orientationDelta, 2100137975);
       } catch (RuntimeException runtimeException) {
           throw ErrorWrapper.wrapWithContext(runtimeException, "ky.aa(" + ')');
        }
    }

    public int getPosY(int i) {
        try {
            return -397258981 * this.posY;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.aw(" + ')');
        }
    }

    public int getOrientationScaled() {
        return this.orientation * 315892635;
    }

    /**
     * Uses the same 11-bit mask as setOrientationChecked.
     */
    public void setOrientation(int value) {
        this.orientation = (value & 2047) * 970623635;
    }

    /**
     * Makes the same raw four-field copy as copyFromChecked, without the exception wrapping;
     * copyFromUnchecked is identical.
     */
    public void copyFrom(Point3D point3D) {
        this.orientation = 1 * point3D.orientation;
        this.posX = 1 * point3D.posX;
        this.posY = point3D.posY * 1;
        this.posZ = point3D.posZ * 1;
    }

    /**
     * Static form of getScaledZ: posZ shifted right by 7, with a null argument throwing
     * NullPointerException.
     */
    public static int getScaledZStatic(Point3D other) {
        return -161970543 * other.posZ >> 7;
    }

    public void copyFromUnchecked(Point3D otherPoint) {
        this.orientation = 1 * otherPoint.orientation;
        this.posX = 1 * otherPoint.posX;
        this.posY = otherPoint.posY * 1;
        this.posZ = otherPoint.posZ * 1;
    }

    /**
     * Stores i as posY, the same write as setPosYOnly and setPosYAlt.
     */
    public void setPosYRaw(int i) {
        this.posY = -1077841133 * i;
    }

    public void setPosYAlt(int i) {
        this.posY = -1077841133 * i;
    }

    public void translateXZBy(int dx, int dz) {
       this.posX += dx * 712151053;
       this.posZ += -2032928143 * dz;
    }

    public int getScaledZRaw() {
       return -161970543 * this.posZ >> 7;
    }

    public void translateXZLater(int dx, int dz) {
       this.posX += dx * 712151053;
       this.posZ += -2032928143 * dz;
    }

    /**
     * Follows the same steps as moveBy, so the orientation also wraps within 0 to 2047.
     */
    public void moveByOffset(int dx, int dy, int dz, int orientationDelta) {
        this.posX += dx * 712151053;
        this.posY += dy * -1077841133;
        this.posZ += dz * -2032928143;
        this.setOrientationChecked(this.orientation * 315892635 + orientationDelta, 2062973975);
    }

    /**
     * Same steps as moveBy: the three coordinates are added directly and the orientation is masked.
     */
    public void moveByDelta(int dx, int dy, int dz, int orientationDelta) {
        this.posX += dx * 712151053;
        this.posY += dy * -1077841133;
        this.posZ += dz * -2032928143;
        this.setOrientationChecked(this.orientation * 315892635 + (orientationDelta), 2081214241);
    }

    /**
     * Delegates to copyFromChecked with a fixed short, which does not affect the copy.
     */
    public void copyFromDefault(Point3D other) {
        this.copyFromChecked(other, (short) 8585);
    }

    boolean isSamePoint(Point3D other) {
        // Compares the same four fields in the same order as sameCoords, but has no guard on a
        // byte argument, so it never throws IllegalStateException.
        return 1103380165 * other.posX != this.posX * 1103380165?false:(-397258981 * this.posY != other.posY * -397258981?false:(-161970543 * this.posZ != other.posZ * -161970543?false:other.orientation * 315892635 == 315892635 * this.orientation));
    }

    public static void setPosXZ(Point3D other, int x, int y, int z) {
        if(other == null) {
            other.setPosAll(x, x, x);
            return;
        }
        // Writes posX and posZ only; posY and orientation keep their values.
        try {
            other.posX = 712151053 * x;
            other.posZ = -2032928143 * y;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.al(" + ')');
        }
    }

    /**
     * Calls client.selectWidget first, then reads the widget's id and key and unlinks it. On the
     * left side, a code of 738040575 returns right after the unlink; any other code unloads the
     * widget's group from NodeLinker.sharedStore. Next the scene level for that id is reset, and a
     * cached item under the key is invalidated if one exists. Finally, when client.rootInterface
     * is not -1, ChatSender.applyEffect runs on it.
     */
    static final void handleSelection(ScriptWidget widget, boolean isLeftSide, int code) {
        client.selectWidget(widget, isLeftSide);

        try {
            int widgetId = widget.id * 1081489017;
            int itemKey = (int)widget.key;
            widget.unlink();

            if(isLeftSide) {
                if (code == 738040575) {
                    return;
                }
                ItemCache.unloadGroupStatic(NodeLinker.sharedStore, widgetId, (byte) 125);
            }
            ResultTask.resetSceneLevel(widgetId, -691908688);
            CachedItem cachedItem = NodeLinker.sharedStore.getItem(itemKey, 817875342);
            if(null != cachedItem) {
                WidgetUpdater.invalidate(cachedItem, 1853994895);
            }

            if((client.rootInterface*1230015341) != -1) {
                if (code == 738040575) {
                    throw new IllegalStateException();
                }

                ChatSender.applyEffect(1230015341 * client.rootInterface, 1, 1995913694);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ng(" + ')');
        }
    }

    /**
     * Sets posX from x and posZ from z; posY and orientation keep their values.
     */
    public void setPosAll(int x, int z, int y) {
        try {
            this.posX = 712151053 * x;
            this.posZ = -2032928143 * z;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.al(" + ')');
        }
    }

    public int getScaledY(byte b) {
        try {
            // Shifts posY right by 7, rounding toward negative infinity like the other scaled
            // getters.
            return -397258981 * this.posY >> 7;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.ac(" + ')');
        }
    }

    public void setPosYOnly(int y, byte b) {
        try {
            this.posY = -1077841133 * y;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapWithContext(runtimeException, "ky.au(" + ')');
        }
    }

    /**
     * Copies all four fields of the other point, as copyFromChecked does.
     */
    public void setFromPacked(Point3D otherPoint, short s) {
        this.copyFromChecked(otherPoint, s);
    }
}
