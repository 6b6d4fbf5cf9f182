/**
 * Holds an int level and a boolean flag as a Slot entry. Each reader takes them from a
 * PacketBuffer as an int followed by one unsigned byte. The five writers pass both to
 * ClanSettings.writeBoolean. The flag reads as true only when that byte is exactly 1, and any
 * other byte value, such as 2 or 255, reads as false.
 */
public class IntBoolOption extends Slot {
	int level;
	public static final int DEFAULT_LEVEL = 38;
	final OuterHolder outer;
	boolean enabled;
	static CachedItem[] cachedModels;
	static final int DEFAULT_WIDTH = 83;

	@Override
	void hoverItem(ClanSettings buffer) {
		buffer.writeBoolean(level * 2042967231, enabled, -1006641339);
	}

	@Override
	void drawLayer(PacketBuffer buffer, int i) {
		try {
			this.level = buffer.readInt(-1911026515) * 783301439;
			boolean value;
			// In drawLayer, a byte of 1 with i at or below -1697860482 throws
			// IllegalStateException. At that point level has already been replaced but enabled
			// still holds its previous value.
			if (buffer.readUnsignedByte((byte) -32) == 1) {
				if (i <= -1697860482) {
					throw new IllegalStateException();
				}
				value = true;
			} else {
				value = false;
			}
			this.enabled = value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fl.af(" + ')'));
		}
	}

	@Override
	void drawItem(ClanSettings buffer, int i) {
		try {
			buffer.writeBoolean(level * 2042967231, enabled, -1006641339);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fl.aw(" + ')'));
		}
	}

	@Override
	void finishLayer(PacketBuffer buffer) {
		this.level = buffer.readInt(-1024413873) * 783301439;
		this.enabled = buffer.readUnsignedByte((byte) -59) == 1;
	}

	@Override
	void initLayer(PacketBuffer buffer) {
		this.level = buffer.readInt(-101517349) * 783301439;
		this.enabled = buffer.readUnsignedByte((byte) -49) == 1;
	}

	@Override
	void enterItem(ClanSettings buffer) {
		buffer.writeBoolean(level * 2042967231, enabled, -1006641339);
	}

	IntBoolOption(OuterHolder outer) {
		super();
		// level starts as -1 multiplied by the readers' constant, and enabled starts false.
		this.level = -783301439;
		this.outer = outer;
	}

	@Override
	void exitItem(ClanSettings buffer) {
		buffer.writeBoolean(level * 2042967231, enabled, -1006641339);
	}

	@Override
	void selectItem(ClanSettings buffer) {
		buffer.writeBoolean(level * 2042967231, enabled, -1006641339);
	}

}
