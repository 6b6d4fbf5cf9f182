/**
 * Holds one integer offset that a PacketBuffer supplies and that is then pushed into a
 * ClanSettings. Three layer overrides each read an int and store it multiplied by a constant. Five
 * item overrides each pass it to setOffset after multiplying it by a second constant.
 * nextPowerOfTwo is a separate helper that uses no instance state.
 */
public class OffsetRecord extends Slot {

  int offset = -1198760775;
final OuterHolder outer;
static int counter;

	 @Override
	    void finishLayer(final PacketBuffer buffer) {
	        this.offset = buffer.readInt(444269180) * 1198760775;
	    }

	 @Override
	    void drawLayer(final PacketBuffer buffer, final int key) {
	        try {
	            this.offset = buffer.readInt(127583555) * 1198760775;
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gx.af(" + ')');
	        }
	    }
	
	 @Override
	    void drawItem(final ClanSettings stream, final int key) {
	        try {
	            stream.setOffset(this.offset * -1299114377, 920796095);
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gx.aw(" + ')');
	        }
	    }

	 @Override
	    void initLayer(final PacketBuffer buffer) {
	        this.offset = buffer.readInt(1609652307) * 1198760775;
	    }
	
	 OffsetRecord(final OuterHolder owner) {
	        super();
	        // This repeats the field initializer's starting value, which the item overrides pass
	        // on until a layer read replaces it.
	        this.offset = -1198760775;
	        this.outer = owner;
	    }
	 
	 @Override
	    void hoverItem(final ClanSettings stream) {
	        stream.setOffset(this.offset * -1299114377, 1488391329);
	    }
	 @Override
	    void selectItem(final ClanSettings stream) {
	        stream.setOffset(this.offset * -1299114377, 599317171);
	    }
	 @Override
	    void exitItem(final ClanSettings stream) {
	        stream.setOffset(this.offset * -1299114377, 1674780177);
	    }
	 @Override
	    void enterItem(final ClanSettings stream) {
	        stream.setOffset(this.offset * -1299114377, -1196584545);
	    }
	
	 /**
	  * The highest set bit of n-1 is smeared into every lower bit, and adding one rounds up to a
	  * power of two; a power of two maps to itself. Example: 37 becomes 36, which is 100100b,
	  * smeared to 111111b (63), giving 64. An n of 0 gives 0, and an n above 2^30 overflows to a
	  * negative value.
	  */
	 public static int nextPowerOfTwo(int n, final byte key) {
	        try {
	            --n;
	            n |= n >>> 1;
	            n |= n >>> 2;
	            n |= n >>> 4;
	            n |= n >>> 8;
	            n |= n >>> 16;
	            return n + 1;
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gx.aq(" + ')');
	        }
	    }
	 
}
