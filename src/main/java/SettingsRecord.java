/**
 * Reads an optional label with two bytes of settings from a PacketBuffer and copies them onto a
 * PacketWriter. Each decode variant reads a string. Only when that string is not null does it read
 * one unsigned byte that it drops, then tier and flags. Each apply variant copies the label, and
 * copies tier and flags only for a non-null label, so a null label leaves the target's tier and
 * flags as they were. The static helpers build a CollisionMap2 from image bytes, list the SlotType
 * constants and reset shared caches.
 */
public class SettingsRecord extends Codec {
	
	public static final int BUFFER_SIZE = 4096;
	
	  static final int LIMIT = 20;
	    static int counter;
		
	final Registry outer;
    String label;
    /**
     * tier and flags are meaningful only while label is non-null. A decode that reads a null label
     * leaves them at their previous values.
     */
    byte tier;
    byte flags;

	 @Override
	 void decode(final PacketBuffer buffer) {
	        this.label = buffer.readString(-2090027965);
	        // A null label ends the record, and no further bytes are read for it.
	        if (this.label != null) {
	            // This byte is read only to move past it; its value is kept nowhere.
	            buffer.readUnsignedByte((byte)(-69));
	            this.tier = PacketBuffer.readByte(buffer, -900161357);
	            this.flags = PacketBuffer.readByte(buffer, -1266351447);
	        }
	    }
	
	SettingsRecord(final Registry owner) {
        super();
        this.outer = owner;
    }
	/**
	 * A null array gives an empty CollisionMap2 unless key is 1, in which case it throws. Otherwise the
	 * bytes are decoded and their data wrapped.
	 */
	static CollisionMap2 fromBytes(final byte[] array, final byte key) {
        try {
            if (array == null) {
                if (key == 1) {
                    throw new IllegalStateException();
                }
                return new CollisionMap2();
            }
            // Only the pixels of the decoded image are passed to the map. A decode failure
            // surfaces through the catch below under this method's tag.
            return new CollisionMap2(ImageCache.decodeImage(array, 1671643171).pixels);
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gu.af(" + ')');
        }
    }
	
	

    @Override
    void decodeLegacy(final PacketBuffer buffer) {
        this.label = buffer.readString(-1094500793);
        // Reads the same layout as decode: the string, then the dropped byte, tier and flags only
        // for a non-null label.
        if (this.label != null) {
            buffer.readUnsignedByte((byte)(-45));
            this.tier = PacketBuffer.readByte(buffer, -1003403206);
            this.flags = PacketBuffer.readByte(buffer, -2026434859);
        }
    }
   

    @Override
    void applyVersioned(final PacketWriter target, final int key) {
        try {
            // The label is copied before the key check, so a throwing key still leaves
            // target.label updated.
            target.label = this.label;
            if (this.label != null) {
                // With a non-null label, this key value throws before tier and flags are written.
                if (key == -1910324807) {
                    throw new IllegalStateException();
                }
                target.tier = this.tier;
                target.flags = this.flags;
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gu.aw(" + ')');
        }
    }

    @Override
    void apply(final PacketWriter target) {
        target.label = this.label;
        // With a null label the target keeps whatever tier and flags it held before this call.
        if (this.label != null) {
            target.tier = this.tier;
            target.flags = this.flags;
        }
    }

    @Override
    void applyLegacy(final PacketWriter target) {
        // This writes into the target, the same as apply.
        target.label = this.label;
        if (this.label != null) {
            target.tier = this.tier;
            target.flags = this.flags;
        }
    }
    
    /**
     * Builds a new array of all 141 constants, SLOT_0 through SLOT_140 in order, so index i holds
     * SLOT_i. The n argument is unused.
     */
    public static SlotType[] allSlots(final int n) {
        try {
            return new SlotType[] { SlotType.SLOT_0, SlotType.SLOT_1, SlotType.SLOT_2, SlotType.SLOT_3, SlotType.SLOT_4, SlotType.SLOT_5, SlotType.SLOT_6, SlotType.SLOT_7, SlotType.SLOT_8, SlotType.SLOT_9,
                    SlotType.SLOT_10, SlotType.SLOT_11, SlotType.SLOT_12, SlotType.SLOT_13, SlotType.SLOT_14, SlotType.SLOT_15, SlotType.SLOT_16, SlotType.SLOT_17, SlotType.SLOT_18, SlotType.SLOT_19,
                    SlotType.SLOT_20, SlotType.SLOT_21, SlotType.SLOT_22, SlotType.SLOT_23, SlotType.SLOT_24, SlotType.SLOT_25, SlotType.SLOT_26, SlotType.SLOT_27, SlotType.SLOT_28, SlotType.SLOT_29,
                    SlotType.SLOT_30, SlotType.SLOT_31, SlotType.SLOT_32, SlotType.SLOT_33, SlotType.SLOT_34, SlotType.SLOT_35, SlotType.SLOT_36, SlotType.SLOT_37, SlotType.SLOT_38, SlotType.SLOT_39,
                    SlotType.SLOT_40, SlotType.SLOT_41, SlotType.SLOT_42, SlotType.SLOT_43, SlotType.SLOT_44, SlotType.SLOT_45, SlotType.SLOT_46, SlotType.SLOT_47, SlotType.SLOT_48, SlotType.SLOT_49,
                    SlotType.SLOT_50, SlotType.SLOT_51, SlotType.SLOT_52, SlotType.SLOT_53, SlotType.SLOT_54, SlotType.SLOT_55, SlotType.SLOT_56, SlotType.SLOT_57, SlotType.SLOT_58, SlotType.SLOT_59,
                    SlotType.SLOT_60, SlotType.SLOT_61, SlotType.SLOT_62, SlotType.SLOT_63, SlotType.SLOT_64, SlotType.SLOT_65, SlotType.SLOT_66, SlotType.SLOT_67, SlotType.SLOT_68, SlotType.SLOT_69,
                    SlotType.SLOT_70, SlotType.SLOT_71, SlotType.SLOT_72, SlotType.SLOT_73, SlotType.SLOT_74, SlotType.SLOT_75, SlotType.SLOT_76, SlotType.SLOT_77, SlotType.SLOT_78, SlotType.SLOT_79,
                    SlotType.SLOT_80, SlotType.SLOT_81, SlotType.SLOT_82, SlotType.SLOT_83, SlotType.SLOT_84, SlotType.SLOT_85, SlotType.SLOT_86, SlotType.SLOT_87, SlotType.SLOT_88, SlotType.SLOT_89,
                    SlotType.SLOT_90, SlotType.SLOT_91, SlotType.SLOT_92, SlotType.SLOT_93, SlotType.SLOT_94, SlotType.SLOT_95, SlotType.SLOT_96, SlotType.SLOT_97, SlotType.SLOT_98, SlotType.SLOT_99,
                    SlotType.SLOT_100, SlotType.SLOT_101, SlotType.SLOT_102, SlotType.SLOT_103, SlotType.SLOT_104, SlotType.SLOT_105, SlotType.SLOT_106, SlotType.SLOT_107, SlotType.SLOT_108, SlotType.SLOT_109,
                    SlotType.SLOT_110, SlotType.SLOT_111, SlotType.SLOT_112, SlotType.SLOT_113, SlotType.SLOT_114, SlotType.SLOT_115, SlotType.SLOT_116, SlotType.SLOT_117, SlotType.SLOT_118, SlotType.SLOT_119,
                    SlotType.SLOT_120, SlotType.SLOT_121, SlotType.SLOT_122, SlotType.SLOT_123, SlotType.SLOT_124, SlotType.SLOT_125, SlotType.SLOT_126, SlotType.SLOT_127, SlotType.SLOT_128, SlotType.SLOT_129,
                    SlotType.SLOT_130, SlotType.SLOT_131, SlotType.SLOT_132, SlotType.SLOT_133, SlotType.SLOT_134, SlotType.SLOT_135, SlotType.SLOT_136, SlotType.SLOT_137, SlotType.SLOT_138, SlotType.SLOT_139,
                    SlotType.SLOT_140 };
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gu.af(" + ')');
        }
    }
    
    @Override
    void decodeVersioned(final PacketBuffer buffer, final int n) {
        try {
            // Same field order as decode and decodeLegacy; all three must change together.
            this.label = buffer.readString(-1637042540);
            // With a null label this leaves tier and flags untouched, matching the other two
            // decoders.
            if (this.label != null) {
                buffer.readUnsignedByte((byte)(-75));
                this.tier = PacketBuffer.readByte(buffer, -1738610905);
                this.flags = PacketBuffer.readByte(buffer, -1099111910);
            }
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gu.af(" + ')');
        }
    }
    
    public static void resetCaches(final int n) {
        try {
            // Both caches are emptied and the shared size is set to 0 in the same call, with no
            // step between them that reads the caches.
            Caches.primary.clear();
            Caches.secondary.reset((byte)0);
            Caches.size = 0;
        }
        catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "gu.aw(" + ')');
        }
    }
    
}
