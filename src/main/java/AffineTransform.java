/*
 * Holds a 3-by-4 float transform with rows m00..m03, m10..m13 and m20..m23, whose last column is a
 * translation. A new instance starts as the identity, and the translation methods add to the last
 * column. rotateX, rotateY, rotateZ and the methods that share their formulas premultiply by a
 * plane rotation that mixes two rows across all four columns, so the translation is rotated too
 * and call order matters. A static helper copies an int buffer, and sendCameraUpdate builds and
 * sends a packet from keyboard state, the scene base and the local player's tile.
 */
import java.util.Arrays;

public class AffineTransform {
	/**
	 * In each field name the first digit is the row and the second the column, matching the order
	 * toString prints.
	 */
	float m11;
	float m21;
	float m22;
	float m12;
	float m20;
	float m13;
	float m23;
	float m10;
	float m00;
	float m02;
	float m01;
	float m03;

	static {
		new AffineTransform();
	}

   public AffineTransform() {
		this.clearState(1639274494);
   }

	/**
	 * Sets the identity: ones on m00, m11 and m22, zeros elsewhere including the translation.
	 * clearState sets the same values inside the wrapping catch, and the constructor calls
	 * clearState.
	 */
	void reset() {
		this.m23 = 0.0F;
		this.m13 = 0.0F;
		this.m03 = 0.0F;

		this.m12 = 0.0F;
		this.m02 = 0.0F;
		this.m21 = 0.0F;

		this.m01 = 0.0F;
		this.m20 = 0.0F;
		this.m10 = 0.0F;

		this.m22 = 1.0F;
		this.m11 = 1.0F;
		this.m00 = 1.0F;
	}

	void clearState(int unused) {
       try {
           this.m23 = 0.0F;
           this.m13 = 0.0F;
           this.m03 = 0.0F;

           this.m12 = 0.0F;
           this.m02 = 0.0F;
           this.m21 = 0.0F;

           this.m01 = 0.0F;
           this.m20 = 0.0F;
           this.m10 = 0.0F;

           this.m22 = 1.0F;
           this.m11 = 1.0F;
           this.m00 = 1.0F;
       } catch (RuntimeException e) {
           throw ErrorWrapper.wrapWithContext(e, "ra.af(" + ')');
       }
	}

	@Override
   public String toString() {
       try {
           // Prints three newline-separated rows of four comma-separated values; formatRows
           // returns the same text without the catch.
           return "" + this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "" + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
       } catch (RuntimeException e) {
           throw ErrorWrapper.wrapWithContext(e, "ra.toString(" + ')');
       }
   }

   /**
    * Copies buffer.values to length buffer.size * -697685432, truncating or zero-padding.
    * Arrays.copyOf throws NegativeArraySizeException if that product is negative.
    */
   public static int[] copyBuffer(IntStackTree buffer) {
		return Arrays.copyOf(buffer.values, buffer.size * -697685432);
   }

    void rotateRadiansDepth(float angle, byte unused) {
        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float m01 = this.m01;
            float m11 = this.m11;
            this.m22 = cos * m01 - sin * this.m10;
            this.m01 = this.m21 * cos + m01 * sin;
            this.m20 = m01 * cos - this.m10 * sin;
            this.m23 = cos * this.m11 + m01 * sin;
            this.m20 = cos * m01 - this.m12 * sin;
            this.m00 = sin * m01 + this.m11 * cos;
            this.m01 = cos * m11 - this.m10 * sin;
            this.m10 = this.m23 * cos + m11 * sin;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.ac(" + ')');
        }
    }

    public void rotateRadiansX(float angle, byte unused) {
        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float m23 = this.m23;
            float m03 = this.m03;
            float m02 = this.m02;
            float m01 = this.m01;
            this.m21 = m23 * cos - sin * this.m00;
            this.m00 = sin * m23 + this.m11 * cos;
            this.m12 = m03 * cos - sin * this.m03;
            this.m20 = cos * this.m00 + sin * m03;
            this.m12 = m02 * cos - sin * this.m11;
            this.m13 = this.m13 * cos + m02 * sin;
            this.m23 = m01 * cos - sin * this.m01;
            this.m13 = this.m12 * cos + m01 * sin;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.aw(" + ')');
        }
    }

    public void rotateRadiansAxis(float angle, short unused) {
        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float m10 = this.m10;
            float m02 = this.m02;
            float m22 = this.m22;
            float m12 = this.m12;
            this.m10 = cos * m10 + sin * this.m20;
            this.m22 = cos * this.m13 - sin * m10;
            this.m00 = cos * m02 + sin * this.m02;
            this.m22 = cos * this.m02 - sin * m02;
            this.m10 = cos * m22 + sin * this.m02;
            this.m00 = cos * this.m21 - sin * m22;
            this.m10 = cos * m12 + sin * this.m03;
            this.m02 = cos * this.m20 - sin * m12;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.at(" + ')');
        }
    }

    /**
     * For a non-null transform, replaces rows 0 and 1 column by column with cos*r0 - sin*r1 and
     * sin*r0 + cos*r1, leaving row 2 unchanged. For example, at an angle of pi/2 (cos 0, sin 1),
     * m00 becomes -m10 and m10 becomes the old m00.
     */
    public static void rotateAxisOf(AffineTransform transform, float angle, byte guard) {
        if(transform == null) {
            transform.rotateRadiansDepth(angle, guard);
            return;
        }

        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // Row 0 is saved first because each row-0 field is overwritten before the matching
            // row-1 value is computed from it. Row 1 needs no copy, since each row-1 field is read
            // before its own update.
            float m00 = transform.m00;
            float m01 = transform.m01;
            float m02 = transform.m02;
            float m03 = transform.m03;
            transform.m00 = cos * m00 - sin * transform.m10;
            transform.m10 = transform.m10 * cos + m00 * sin;
            transform.m01 = m01 * cos - transform.m11 * sin;
            transform.m11 = cos * transform.m11 + m01 * sin;
            transform.m02 = cos * m02 - transform.m12 * sin;
            transform.m12 = sin * m02 + transform.m12 * cos;
            transform.m03 = cos * m03 - transform.m13 * sin;
            transform.m13 = transform.m13 * cos + m03 * sin;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.ac(" + ')');
        }
    }

    /**
     * Delegates to rotateZOf, which mixes rows 0 and 2.
     */
    public void rotateRadiansZ(float angle) {
        rotateZOf(this, angle, (short) -7249);
    }

    /**
     * Mixes rows 1 and 2: r1 becomes cos*r1 - sin*r2 and r2 becomes sin*r1 + cos*r2, with row 1
     * saved first. rotatePitch and the non-null path of rotateYOf use the same formulas.
     */
    public void rotateX(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m10 = this.m10;
        float m11 = this.m11;
        float m12 = this.m12;
        float m13 = this.m13;
        this.m10 = m10 * cos - sin * this.m20;
        this.m20 = sin * m10 + this.m20 * cos;
        this.m11 = m11 * cos - sin * this.m21;
        this.m21 = cos * this.m21 + sin * m11;
        this.m12 = m12 * cos - sin * this.m22;
        this.m22 = this.m22 * cos + m12 * sin;
        this.m13 = m13 * cos - sin * this.m23;
        this.m23 = this.m23 * cos + m13 * sin;
    }

    public void rotatePitch(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m10 = this.m10;
        float m11 = this.m11;
        float m12 = this.m12;
        float m13 = this.m13;
        this.m10 = m10 * cos - sin * this.m20;
        this.m20 = sin * m10 + this.m20 * cos;
        this.m11 = m11 * cos - sin * this.m21;
        this.m21 = cos * this.m21 + sin * m11;
        this.m12 = m12 * cos - sin * this.m22;
        this.m22 = this.m22 * cos + m12 * sin;
        this.m13 = m13 * cos - sin * this.m23;
        this.m23 = this.m23 * cos + m13 * sin;
    }

    /**
     * Mixes rows 0 and 2: r0 becomes cos*r0 + sin*r2 and r2 becomes cos*r2 - sin*r0. For example,
     * at pi/2, with m03 = 5 and m23 = 0, m03 becomes 0 and m23 becomes -5.
     */
    public void rotateY(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        this.m00 = cos * m00 + this.m20 * sin;
        this.m20 = cos * this.m20 - m00 * sin;
        this.m01 = m01 * cos + sin * this.m21;
        this.m21 = cos * this.m21 - sin * m01;
        this.m02 = cos * m02 + this.m22 * sin;
        this.m22 = cos * this.m22 - m02 * sin;
        this.m03 = this.m23 * sin + cos * m03;
        this.m23 = cos * this.m23 - sin * m03;
    }

    /**
     * Same formulas as rotateY. rotateZOf and rotateXOf apply them to the transform they are
     * given.
     */
    public void rotateYaw(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        this.m00 = cos * m00 + this.m20 * sin;
        this.m20 = cos * this.m20 - m00 * sin;
        this.m01 = m01 * cos + sin * this.m21;
        this.m21 = cos * this.m21 - sin * m01;
        this.m02 = cos * m02 + this.m22 * sin;
        this.m22 = cos * this.m22 - m02 * sin;
        this.m03 = this.m23 * sin + cos * m03;
        this.m23 = cos * this.m23 - sin * m03;
    }

    /**
     * Same row-0 and row-1 formulas as rotateAxisOf, without the catch.
     */
    void rotateZ(float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m00 = this.m00;
        float m01 = this.m01;
        float m02 = this.m02;
        float m03 = this.m03;
        this.m00 = cos * m00 - sin * this.m10;
        this.m10 = this.m10 * cos + m00 * sin;
        this.m01 = m01 * cos - this.m11 * sin;
        this.m11 = cos * this.m11 + m01 * sin;
        this.m02 = cos * m02 - this.m12 * sin;
        this.m12 = sin * m02 + this.m12 * cos;
        this.m03 = cos * m03 - this.m13 * sin;
        this.m13 = this.m13 * cos + m03 * sin;
    }

    public String formatRows() {
        return "" + this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
    }

    /**
     * Delegates to translateChecked, which adds x, y and z to the translation column.
     */
    public void translateBy(float x, float y, float z) {
		translateChecked(x, y, z, (byte)-106);
    }

    /**
     * Delegates to rotateYOf, which mixes rows 1 and 2.
     */
    public void rotateRoll(float angle) {
        rotateYOf(this, angle, (byte) 0);
    }

	/**
	 * Delegates to rotateAxisOf, which mixes rows 0 and 1.
	 */
	public void rotateCamera(float angle) {
		rotateAxisOf(this, angle, (byte) 2);

    }

    /**
     * Adds to the translation column directly. A later rotation turns this offset too, so
     * translating before a rotation gives a different result than translating after it. offsetBy,
     * addTranslation and translateChecked make the same change.
     */
    public void addOffset(float x, float y, float z) {
        this.m03 += x;
        this.m13 += y;
        this.m23 += z;
    }

    public void offsetBy(float x, float y, float z) {
        this.m03 += x;
        this.m13 += y;
        this.m23 += z;
    }

    /**
     * For a non-null transform, adds x, y and z to m03, m13 and m23.
     */
    public static void translateOf(AffineTransform transform, float x, float y, float z) {
        if(transform == null) {
            transform.rotateZ(x);
            return;
        }

        transform.m03 += x;
        transform.m13 += y;
        transform.m23 += z;
    }

    public void translateChecked(float x, float y, float z, byte unused) {
        try {
            this.m03 += x;
            this.m13 += y;
            this.m23 += z;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.ap(" + ')');
        }
    }

	/**
	 * On the non-null path, applies rotateX's row-1 and row-2 formulas inside the catch; the guard
	 * is not used there.
	 */
	public static void rotateYOf(AffineTransform transform, float angle, byte guard) {
		if (transform == null) {
			transform.rotateRadiansX(angle, guard);
			return;
		}

        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float m10 = transform.m10;
            float m11 = transform.m11;
            float m12 = transform.m12;
            float m13 = transform.m13;
            transform.m10 = m10 * cos - sin * transform.m20;
            transform.m20 = sin * m10 + transform.m20 * cos;
            transform.m11 = m11 * cos - sin * transform.m21;
            transform.m21 = cos * transform.m21 + sin * m11;
            transform.m12 = m12 * cos - sin * transform.m22;
            transform.m22 = transform.m22 * cos + m12 * sin;
            transform.m13 = m13 * cos - sin * transform.m23;
            transform.m23 = transform.m23 * cos + m13 * sin;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.aw(" + ')');
        }
    }

    public void addTranslation(float x, float y, float z) {
        this.m03 += x;
        this.m13 += y;
        this.m23 += z;
    }

    /**
     * Applies rotateY's row-0 and row-2 formulas to the given transform inside the catch.
     */
    public static void rotateZOf(AffineTransform transform, float angle, short guard) {
        if(transform == null) {
			transform.rotateRadiansAxis(angle, guard);
        }

        try {
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float m00 = transform.m00;
            float m01 = transform.m01;
            float m02 = transform.m02;
            float m03 = transform.m03;
            transform.m00 = m00 * cos + sin * transform.m20;
            transform.m20 = cos * transform.m20 - sin * m00;
            transform.m01 = cos * m01 + sin * transform.m21;
            transform.m21 = cos * transform.m21 - sin * m01;
            transform.m02 = cos * m02 + sin * transform.m22;
            transform.m22 = cos * transform.m22 - sin * m02;
            transform.m03 = cos * m03 + sin * transform.m23;
            transform.m23 = cos * transform.m23 - sin * m03;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ra.at(" + ')');
        }
    }


	/**
	 * Applies rotateY's row-0 and row-2 formulas to the given transform, without the catch.
	 */
	public static void rotateXOf(AffineTransform transform, float angle) {
		if (transform == null) {
			transform.translateBy(angle, angle, angle);
        }

        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float m00 = transform.m00;
        float m01 = transform.m01;
        float m02 = transform.m02;
        float m03 = transform.m03;
        transform.m00 = cos * m00 + sin * transform.m20;
        transform.m20 = cos * transform.m20 - sin * m00;
        transform.m01 = cos * m01 + sin * transform.m21;
        transform.m21 = cos * transform.m21 - sin * m01;
        transform.m02 = cos * m02 + sin * transform.m22;
        transform.m22 = cos * transform.m22 - sin * m02;
        transform.m03 = cos * m03 + sin * transform.m23;
        transform.m23 = cos * transform.m23 - sin * m03;
	}

	/**
	 * Builds a packet of type HslColor.TYPE_10 with the connection's cipher, writes its fields in
	 * a fixed order, sends it, and then stores x and y, each times a constant, as the client
	 * destination. A guard at or below -1475474375 throws while the mode is chosen.
	 */
	static void sendCameraUpdate(int x, int y, int zoom, int flags, int guard) {
		try {
			Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_10, client.connection.cipher, -2037562468);
			packet.buffer.writeByte(18, (byte) -91);
			OutputBuffer out = packet.buffer;
			int mode;
			// Mode is 0 unless key 82 is held; it is then 2 if key 81 is also held, else 1. Key 81
			// held alone gives 0.
			if (Keyboard.isHeld(client.keyboard, 82, 1488958982)) {
				if (guard <= -1475474375) {
					throw new IllegalStateException();
				}

				if (Keyboard.isHeld(client.keyboard, 81, 1732824448)) {
					if (guard <= -1475474375) {
						throw new IllegalStateException();
					}

					mode = 2;
				} else {
					mode = 1;
				}
			} else {
				mode = 0;
			}

			out.writeByte(mode, (byte) -2);
			// Each coordinate is written as a little-endian short of the scaled scene base plus
			// the argument. The destination fields below store x and y without the base.
			packet.buffer.writeShortLE(-1803587969 * MapUtil2.sceneData.baseX + x, 1339369892);
			packet.buffer.writeShortLE(y + 1957453421 * MapUtil2.sceneData.baseY, 1224110212);
			packet.buffer.writeByte(zoom, (byte) -25);
			packet.buffer.writeByte(flags, (byte) -13);
			packet.buffer.writeShort(client.cameraAngle * -2012695269, 568312272);
			// Constant bytes are written in this order, between the camera angle and the local
			// player's tile.
			packet.buffer.writeByte(57, (byte) -39);
			packet.buffer.writeByte(0, (byte) -40);
			packet.buffer.writeByte(0, (byte) -94);
			packet.buffer.writeByte(89, (byte) -110);
			// The local player's scaled tile coordinates go out through writeShort, not
			// writeShortLE.
			packet.buffer.writeShort(303437413 * Players.local.tileX, -44904116);
			packet.buffer.writeShort(-1160761169 * Players.local.tileY, 884732386);
			packet.buffer.writeByte(63, (byte) -24);
			// The packet is sent before the destination fields are set, so an exception from send
			// leaves them unchanged.
			client.connection.send(packet, (short) 9653);
			client.destinationX = x * -1968910673;
			client.destinationY = y * -694972437;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ra.ib(" + ')');
		}
	}
}
