/**
 * Holds one integer delay that a PacketBuffer supplies and that is then pushed into a
 * ClanSettings. Three overrides (initLayer, drawLayer and finishLayer) each read an int and store
 * it multiplied by a constant. Five overrides (enterItem, hoverItem, selectItem, exitItem and
 * drawItem) each pass the stored value to setDelay after multiplying it by a second constant. One
 * of the reads has to run before an item call, or setDelay gets the constructor's starting value.
 */
public class DelayRecord extends Slot {

	  static Archive packTable;
	final OuterHolder outer;
    int delay;
    public static final int VERSION = 1;
    
    DelayRecord(final OuterHolder owner) {
        super();
        // This starting value is in the same scaled form the reads store, and it stays until one
        // of them replaces it.
        this.delay = -1842129301;
        this.outer = owner;
    }

    static final void clearActiveFlags(final byte key) {
        try {
            // Both global flags are cleared together. The key argument is not used.
            DisplayState.active = false;
            client.redrawPending = false;
        }
        catch (RuntimeException ex) {
            // The exception is rethrown wrapped with a short tag naming this method, so a failure
            // can be traced to it.
            throw ErrorWrapper.wrapWithContext(ex, "gw.hj(" + ')');
        }
    }
	
	 @Override
	    void finishLayer(final PacketBuffer buffer) {
	        this.delay = buffer.readInt(179965814) * 1842129301;
	    }
	 @Override
	    void drawItem(final ClanSettings stream, final int key) {
	        try {
	            stream.setDelay(this.delay * 2091538877, -476088721);
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gw.aw(" + ')');
	        }
	    }

	 @Override
	    void enterItem(final ClanSettings stream) {
	        stream.setDelay(this.delay * 2091538877, -2044178278);
	    }
	 
	  // decodes opcodes until the terminating zero
	  public static void readLoop(final OpcodeDecoder decoder, final PacketBuffer buffer) {
	        if (decoder == null) {
	            decoder.reset();
	        }
	        int opcode;
	        // Each byte read is an opcode for the decoder. A zero byte ends the loop and is
	        // consumed, so the buffer is left just past it.
	        while ((opcode = buffer.readUnsignedByte((byte)(-99))) != 0) {
	            decoder.decode(buffer, opcode, (byte)2);
	        }
	    }
	 @Override
	    void initLayer(final PacketBuffer buffer) {
	        this.delay = buffer.readInt(-1826921736) * 1842129301;
	    }

	 @Override
	    void selectItem(final ClanSettings stream) {
	        stream.setDelay(this.delay * 2091538877, 569156216);
	    }
	 @Override
	    void exitItem(final ClanSettings stream) {
	        stream.setDelay(this.delay * 2091538877, -1966031418);
	    }
	 @Override
	    void drawLayer(final PacketBuffer buffer, final int key) {
	        try {
	            this.delay = buffer.readInt(-1445882744) * 1842129301;
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gw.af(" + ')');
	        }
	    }
	
	
	 @Override
	    void hoverItem(final ClanSettings stream) {
	        stream.setDelay(this.delay * 2091538877, -1328227296);
	    }
}
