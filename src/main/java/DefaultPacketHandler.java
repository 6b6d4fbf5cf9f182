/**
 * A PacketHandler whose three hooks are all empty, so packets given to it are ignored; the
 * constructor only passes its id to the superclass.
 */
public class DefaultPacketHandler extends PacketHandler {
	static final int TYPE_CODE = 3;

	@Override
	void processPacket(PacketBuffer buffer, int fragmentSize, byte mode) {
		try {
			return;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ux.af(" + ')');
		}

	}


	@Override
	void onHeader(PacketBuffer buffer, int fragmentSize) {
	}

	@Override
	void onBody(PacketBuffer buffer, int fragmentSize) {
	}


	public DefaultPacketHandler(int id) {
		super(id);
	}
}
