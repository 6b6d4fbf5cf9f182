public class ExtraInfoPacket extends Slot {
	
	final OuterHolder outer;
	
	static PacketWriter sharedBuffer;
	
	static SharedTable active;
	
	/**
	 * The fonts archive, set when the client opens its archives.
	 */
	static Renderer storage;
	
	static int sharedCounter;
	
	static final int maxLength = 12;
	
	String label;
	
	int sequence;

	@Override
	void enterItem(ClanSettings buffer) {
		// enterItem, drawItem, selectItem and hoverItem write the same sequence and label and
		// differ only in the byte flag, so their wire layout changes together.
		ClanSettings.writeEntry(buffer, sequence * 967399037, label, (byte)4);
	}

	@Override
	void drawLayer(PacketBuffer buffer, int unusedArg) {
		try {
			// drawLayer, initLayer and finishLayer all read a varint into sequence, then label; a
			// change to the field order must be made in all three and in the writers.
			sequence = -1145875755 * PacketBuffer.readVarInt(buffer, 1358414633);
			label = buffer.readString((byte)-3);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gr.af(" + ')');
		}
	}

	@Override
	void drawItem(ClanSettings buffer, int unusedArg) {
		try {
			ClanSettings.writeEntry(buffer, sequence * 967399037, label, (byte)64);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gr.aw(" + ')');
		}
	}

	ExtraInfoPacket(OuterHolder holder) {
		outer = holder;
	}
	
	@Override
	void initLayer(PacketBuffer buffer) {
		sequence = -1145875755 * PacketBuffer.readVarInt(buffer, 1358414633);
		label = buffer.readString((byte)-16);
	}
	
	static final void sendNamedCommand(String name, int unusedArg) {
		try {
			Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_38, client.connection.cipher, -1699319620);
			// The size of name (its bytes and the terminating zero) is written ahead of the name
			// itself, as the packet's length byte; a null name reaches WorldMapRegionType1.measure unchecked.
			packet.buffer.writeByte(WorldMapRegionType1.measure(name, -1656494654), (byte)-50);
			packet.buffer.writeString(name, (byte)-34);
			client.connection.send(packet, (short)7673);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gr.ap(" + ')');
		}
	}

	@Override
	void exitItem(ClanSettings buffer) {
		// Like the other writers, this one scales sequence by 967399037, so its output matches
		// enterItem for the same field.
		ClanSettings.writeEntry(buffer, 967399037 * sequence, label, (byte)116);
	}

	@Override
	void selectItem(ClanSettings buffer) {
		ClanSettings.writeEntry(buffer, sequence * 967399037, label, (byte)64);
	}

	@Override
	void hoverItem(ClanSettings buffer) {
		ClanSettings.writeEntry(buffer, sequence * 967399037, label, (byte)45);
	}

	public static ObjectList getInstance(int unusedArg) {
		try {
			return client.objectList;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "gr.je(" + ')');
		}
	}

	@Override
	void finishLayer(PacketBuffer buffer) {
		sequence = -1145875755 * PacketBuffer.readVarInt(buffer, 1358414633);
		label = buffer.readString((byte)-104);
	}
}
