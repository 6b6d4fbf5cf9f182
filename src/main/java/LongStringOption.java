/**
 * Holds an optional long timestamp and a string label as a Slot entry. Each reader peeks one
 * unsigned byte. On 255, only the string follows. On any other value, the position is moved back
 * and the long is read before the string. The five writers pass timestamp and label to
 * ClanSettings.writeString.
 */
public class LongStringOption extends Slot {

	static final int SLOT_COUNT = 15;
	String label;
	static Renderer registry;
	final OuterHolder outer;
	public static final int NONE = 0;

	@Override
	void enterItem(ClanSettings buffer) {
		buffer.writeString(timestamp * -1010873380718794223L, label, 0, (byte) -54);
	}

	@Override
	void drawLayer(PacketBuffer buffer, int i) {
		try {
			// a non-255 marker byte is the first byte of the timestamp
			if (buffer.readUnsignedByte((byte) -18) != 255) {
				if (i <= -1697860482) {
					// With i at or below -1697860482, a non-255 marker makes drawLayer return with
					// the buffer just past the marker and neither timestamp nor label updated,
					// unlike the other two readers.
					return;
				}
				// Moves back over the marker so readLong starts at the timestamp's first byte.
				// Without this step, the long would be read starting after that byte.
				buffer.position -= -290410379;
				this.timestamp = buffer.readLong((byte) 5) * 1846382526553163505L;
			}

			// When the marker is 255 the timestamp keeps whatever value it already had, so a
			// reused option carries its earlier timestamp forward.
			this.label = buffer.readString(-981088251);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fp.af(" + ')'));
		}
	}

	@Override
	void drawItem(ClanSettings buffer, int i) {
		try {
			buffer.writeString(timestamp * -1010873380718794223L, label, 0,
					(byte) 57);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fp.aw(" + ')'));
		}
	}

	LongStringOption(OuterHolder outer) {
		super();
		// timestamp starts as -1 multiplied by the readers' constant, and label as null, until a
		// reader runs.
		this.timestamp = -1846382526553163505L;
		this.outer = outer;
		this.label = null;
	}

	static final int CHANNEL_MAX = 9;
	long timestamp;

	@Override
	void finishLayer(PacketBuffer buffer) {
		if (buffer.readUnsignedByte((byte) -115) != 255) {
			buffer.position -= -290410379;
			this.timestamp = buffer.readLong((byte) 5) * 1846382526553163505L;
		}

		this.label = buffer.readString(-1345103354);
	}

	@Override
	void hoverItem(ClanSettings buffer) {
		buffer.writeString(timestamp * -1010873380718794223L, label, 0, (byte) 112);
	}

	@Override
	void initLayer(PacketBuffer buffer) {
		if (buffer.readUnsignedByte((byte) -21) != 255) {
			buffer.position -= -290410379;
			this.timestamp = buffer.readLong((byte) 5) * 1846382526553163505L;
		}

		this.label = buffer.readString(-1189165233);
	}

	@Override
	void exitItem(ClanSettings buffer) {
		buffer.writeString(timestamp * -1010873380718794223L, label, 0, (byte) 42);
	}

	public static boolean isValid(Cache cache) {
		// a null cache fails here with a NullPointerException
		if (cache == null) {
			cache.takeCursor();
		}
		return Cache.isEmptyOf(cache);
	}

	@Override
	void selectItem(ClanSettings buffer) {
		buffer.writeString(timestamp * -1010873380718794223L, label, 0, (byte) 38);
	}

	public static int[] lookupTable;

}
