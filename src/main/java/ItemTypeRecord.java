/**
 * Decodes a record made of a label, a count and a byte of kinds from a PacketBuffer, and turns it
 * into a ClanMember added to a PacketWriter. The three decode overrides read the same layout: a
 * marker byte, extra reading when that byte is not 255, then a string, an int and a byte, and
 * finally a long that is read and dropped. The three apply overrides each build a fresh ClanMember
 * from those fields, so they only carry data after a decode has run. The static helpers for
 * sequence playback, type indices and movement kinds use none of the instance state.
 */
public class ItemTypeRecord extends Codec {

	  static final int MAX_PACK = 4;
	    static int typeCounter;
	    static int pendingEvents;
		
	final Registry outer;
    byte kinds;
    static final int HASH_SEED = 1076101519;
    public static final int VERSION = 1;
    int count;
    String label = null;
      // restarts, keeps or replaces the actor's current sequence depending on its restart mode and priority
      static void playSequence(final RenderConfig actor, final int id, final int delay, final int key) {
    try {
            // The current animation is fetched once and used by both branches: by restartMode when
            // the id is unchanged, and by blendSpeed when it differs.
            final MathUtil current = actor.sequence.getAnimation(-1813894053);
            // The requested id matches the one already playing and is not -1. restartMode then
            // decides: 1 clears the frame and stores the delay, 2 clears only the cycle, and any
            // other mode leaves the sequence untouched.
            if (id == actor.sequence.getId(1944190682) && -1 != id) {
                if (key != -1492584916) {
                    throw new IllegalStateException();
                }
                final int mode = current.restartMode * 500891711;
                if (mode == 1) {
                	if (key != -1492584916) {
                        throw new IllegalStateException();
                    }
                    actor.sequence.clearFrame();
                    actor.sequenceDelay = delay * -419453733;
                }
                if (mode == 2) {
                	if (key != -1492584916) {
                        throw new IllegalStateException();
                    }
                    actor.sequence.clearCycle();
                }
            }
            else {
                // The id differs from the one playing. If an animation is running, the new one
                // replaces it only when its scaled blendSpeed is not smaller. An id of -1 skips
                // this check and goes straight to the reset below.
                if (-1 != id) {
                	if (key != -1492584916) {
                        // On this path a wrong key returns silently, where the other paths throw.
                        return;
                    }
                    if (actor.sequence.hasAnimation(1384128776)) {
                    	// Both blendSpeed values get the same scaling before they are compared. If
                    	// the new value is smaller, the current animation keeps playing. Equal
                    	// values let the new request replace it.
                    	if (MathUtil.getSequenceById(id).blendSpeed * -1143323137 < current.blendSpeed * -1143323137) {
                            return;
                        }
                        if (key != -1492584916) {
                            throw new IllegalStateException();
                        }
                    }
                }
                // To replace the sequence, the code sets the id, clears the frame, stores the
                // scaled delay, and copies the actor's scaled currentStep into sequenceStep.
                actor.sequence.setAnimation(id, 835822580);
                actor.sequence.clearFrame();
                actor.sequenceDelay = delay * -419453733;
                actor.sequenceStep = actor.currentStep * 105677597;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gv.ih(" + ')');
        }
    }
        public static int getTypeIndex(final EntryHolder holder) {
        // Returns the holder's entry index after scaling. A null holder or entry throws
        // NullPointerException.
        return -1110557383 * holder.entry.index;
    }
		@Override
	    void applyLegacy(final PacketWriter target) {
	        // Each call builds a new ClanMember and adds it, so calling it twice adds two entries.
	        final ClanMember holder = new ClanMember();
	        // The label is wrapped in a new ScriptRequest, count is multiplied back by a second
	        // constant, and kinds is copied as is.
	        holder.nameHolder = new ScriptRequest(this.label);
	        holder.world = 1589959073 * this.count;
	        holder.rankId = this.kinds;
	        target.add(holder, 200099919);
	    }
	@Override
	    void applyVersioned(final PacketWriter target, final int n) {
	        try {
	            // Builds the same member from the same fields as applyLegacy and apply. The n
	            // argument is unused.
	            final ClanMember holder = new ClanMember();
	            holder.nameHolder = new ScriptRequest(this.label);
	            holder.world = 1589959073 * this.count;
	            holder.rankId = this.kinds;
	            target.add(holder, 200099919);
	        }
	        catch (RuntimeException ex) {
	            throw ErrorWrapper.wrapWithContext(ex, "gv.aw(" + ')');
	        }
	    }

    @Override
	    void decode(final PacketBuffer buffer) {
	        // When the first byte is not 255, the position is shifted by a fixed amount and a long
	        // is read and discarded. A first byte of 255 skips that step.
	        if (buffer.readUnsignedByte((byte)(-19)) != 255) {
	            buffer.position -= -290410379;
	            buffer.readLong((byte)5);
	        }
	        this.label = buffer.readString(-1144971874);
	        // count is stored scaled, and each apply multiplies it by a different constant before
	        // use, so the two constants must change together.
	        this.count = -1131010061 * buffer.readInt(-669031803);
	        this.kinds = PacketBuffer.readByte(buffer, -849942937);
	        // This trailing long is read only to advance the buffer; its value is dropped.
	        buffer.readLong((byte)5);
	    }
		 @Override
	    void decodeLegacy(final PacketBuffer buffer) {
	        // Reads the same layout as decode, field for field.
	        if (buffer.readUnsignedByte((byte)2) != 255) {
	            buffer.position -= -290410379;
	            buffer.readLong((byte)5);
	        }
	        this.label = buffer.readString(-1797825958);
	        this.count = -1131010061 * buffer.readInt(-791774666);
	        this.kinds = PacketBuffer.readByte(buffer, -1966287413);
	        buffer.readLong((byte)5);
	    }
		  @Override
	    void apply(final PacketWriter target) {
	        final ClanMember holder = new ClanMember();
	        holder.nameHolder = new ScriptRequest(this.label);
	        holder.world = 1589959073 * this.count;
	        holder.rankId = this.kinds;
	        target.add(holder, 200099919);
	    }
		      ItemTypeRecord(final Registry owner) {
	        super();
	        this.outer = owner;
	    }
		      public static MovementType[] allKinds(final byte key) {
		        try {
		            // A new array is built on each call, always in this order, so a caller
		            // changing it affects no one else.
		            return new MovementType[] { MovementType.NEUTRAL, MovementType.FORWARD, MovementType.BOTH, MovementType.REVERSE };
		        }
		        catch (RuntimeException ex) {
		            throw ErrorWrapper.wrapWithContext(ex, "gv.at(" + ')');
		        }
		    }
		      @Override
		      void decodeVersioned(final PacketBuffer buffer, final int key) {
		          try {
		              if (buffer.readUnsignedByte((byte)(-77)) != 255) {
		                  // Unlike decode, a first byte other than 255 combined with an unexpected
		                  // key returns before any field is read, so the previous label, count and
		                  // kinds remain.
		                  if (key != 1665789280) {
		                      return;
		                  }
		                  buffer.position -= -290410379;
		                  buffer.readLong((byte)5);
		              }
		              this.label = buffer.readString(-2081471634);
		              this.count = -1131010061 * buffer.readInt(966763593);
		              this.kinds = PacketBuffer.readByte(buffer, -945873360);
		              buffer.readLong((byte)5);
		          }
		          catch (RuntimeException ex) {
		              throw ErrorWrapper.wrapWithContext(ex, "gv.af(" + ')');
		          }
		      }
}
