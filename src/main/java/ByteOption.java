/**
 * Holds one offset and one byte flag as a Slot entry. The three readers, initLayer, finishLayer
 * and drawLayer, each take an int and then a byte from a PacketBuffer. The five writers pass the
 * same offset and flag to ClanSettings.writeByte. The offset is kept multiplied by one constant
 * and multiplied by a second constant whenever it is written, so readers and writers must keep
 * using the same pair.
 */
public class ByteOption extends Slot {

	int offset;
	byte flag;
	final OuterHolder outer;
	public static final int WIDTH = 11;
	static final int MODE_BASIC = 1;
	static FireEffect sharedCache;
	static final int LIMIT = 100;
	public static final int MODE_EXTENDED = 2;
	static final int MAX_COUNT = 40;

	@Override
	void drawLayer(PacketBuffer buffer, int i) {
		try {
			// The int is read before the byte, and every reader keeps that order. Swapping the two
			// reads would take the flag from the wrong position.
			offset = buffer.readInt(-149710251) * 560650215;
			flag = PacketBuffer.readByte(buffer, -864067661);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fr.af(" + ')'));
		}
	}

	@Override
	void selectItem(ClanSettings buffer) {
		buffer.writeByte((offset * 1029458903), flag, (byte) -112);
	}

	@Override
	void drawItem(ClanSettings buffer, int i) {
		try {
			buffer.writeByte(offset * 1029458903, flag, (byte) -83);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fr.aw(" + ')'));
		}
	}

	@Override
	void initLayer(PacketBuffer buffer) {
		offset = buffer.readInt(-1317282934) * 560650215;
		flag = PacketBuffer.readByte(buffer, -1812399836);
	}

	@Override
	void finishLayer(PacketBuffer buffer) {
		offset = buffer.readInt(1311411358) * 560650215;
		flag = PacketBuffer.readByte(buffer, -1268425218);
	}

	@Override
	void hoverItem(ClanSettings buffer) {
		buffer.writeByte(1029458903 * offset, flag, (byte) -15);
	}

	ByteOption(OuterHolder outer) {
		super();
		// offset starts as -1 multiplied by the readers' constant, and flag starts at zero, until
		// one of the readers replaces them.
		this.offset = -560650215;
		this.outer = outer;
	}

	@Override
	void exitItem(ClanSettings buffer) {
		buffer.writeByte(offset * 1029458903, flag, (byte) -110);
	}

	@Override
	void enterItem(ClanSettings buffer) {
		buffer.writeByte(offset * 1029458903, flag, (byte) -93);
	}

}
