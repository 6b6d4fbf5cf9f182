/**
 * Builds a standard MIDI file in memory from a packed sequence whose values are split into
 * separate streams, and records which notes each patch sounds. The constructor reads the input
 * twice. The first pass walks the status stream, counting events per type and per controller kind.
 * Those counts give the output size and the start of every value stream. The second pass walks the
 * statuses again, takes each value from its own stream and writes MIDI events into outputBytes.
 * Note, controller, pressure, pitch and channel values are running deltas kept across all tracks.
 * entryCache gets one PatternNode per patch that plays a note with nonzero velocity.
 */
public class MidiSequence extends CacheEntry2 {

	// ****************************************************************
	// Data:

	/**
	 * Pattern nodes keyed by patch
	 */
	IntHashTable entryCache;

	/**
	 * Generated midi bytes
	 */
	byte[] outputBytes;

	// ****************************************************************
	// Creation methods:

	/**
	 * Loads a sequence from the archive, or returns null if the file is missing
	 *
	 * @param cacheIndex cacheIndex
	 */
	public static MidiSequence fromArchive(final Archive cacheIndex, final int groupId, final int fileId) {
		// Returns null rather than throwing when the archive has no such file.
		final byte[] bytes = Archive.getFile(cacheIndex, groupId, fileId, (byte) 0);
		if (bytes == null) {
			return null;
		}
		return new MidiSequence(new PacketBuffer(bytes));
	}

	/**
	 * Not actually midi, but pretty close: decodes the packed streams into a standard midi file
	 */
	MidiSequence(final PacketBuffer buffer) {
		this.entryCache = new IntHashTable(16);

		// Track count and division are stored in the last three bytes
		buffer.position = (buffer.buffer.length - 3) * -290410379;

		// Track count is one byte and division two bytes, read from the last three bytes; division
		// is copied into the header unchanged.
		final int trackCount = buffer.readUnsignedByte((byte) -126);
		final int division = buffer.readUnsignedShort(-842920217);

		// Fixed output size: 14 header bytes plus 10 per track, made of the chunk tag and length
		// (8) and the end-of-track bytes 47, 0 (2). The 255 before those two is counted as a
		// status byte.
		int length = 14 + trackCount * 10;
		buffer.position = 0;
		int tempoCount = 0;
		int controlCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int pitchWheelCount = 0;
		int channelPressureCount = 0;
		int polyPressureCount = 0;
		int programCount = 0;

		// First pass: count the events of each type
		int track = 0;
		while (track < trackCount) {
			int lastType = -1;
			while (true) {
				// Statuses are read from offset 0 until each track's status 7. The low nibble
				// gives the event type and the high nibble a channel change.
				final int status = buffer.readUnsignedByte((byte) -71);
				// A status byte is emitted whenever the full byte differs from the previous low
				// nibble, so any byte with channel bits forces one: 0x10 after 0x00 compares 16
				// with 0 and adds a byte. The second pass uses the same test, so the counts must
				// agree or outputBytes is sized wrong.
				if (status != lastType) {
					length++;
				}
				lastType = status & 0xf;
				if (status == 7) {
					track++;
					break;
				}
				if (status == 23) {
					tempoCount++;
					continue;
				}
				if (lastType == 0) {
					noteOnCount++;
					continue;
				}
				if (lastType == 1) {
					noteOffCount++;
					continue;
				}
				if (lastType == 2) {
					controlCount++;
					continue;
				}
				if (lastType == 3) {
					pitchWheelCount++;
					continue;
				}
				if (lastType == 4) {
					channelPressureCount++;
					continue;
				}
				if (lastType == 5) {
					polyPressureCount++;
					continue;
				}
				// Any other low nibble above 6 is rejected here, before the output is built.
				if (lastType != 6) {
					throw new RuntimeException();
				}
				programCount++;
			}
		}

		// Data bytes per event: tempo 5 (81, 3 and three value bytes), notes, controllers, pitch
		// wheel and poly pressure 2, channel pressure and program 1. Status bytes are already in
		// length.
		final int eventLength = length + 5 * tempoCount + 2 * (noteOnCount + noteOffCount + controlCount + pitchWheelCount + polyPressureCount) + (channelPressureCount + programCount);
		// The status stream ends here and the delta-time varints follow it.
		final int dataStart = buffer.position * 1216585693;

		// Skip the delta times, only their size is needed here
		final int deltaCount = trackCount + tempoCount + controlCount + noteOnCount + noteOffCount + pitchWheelCount + channelPressureCount + polyPressureCount + programCount;
		for (int j = 0; j < deltaCount; j++) {
			buffer.readVarInt((byte) 60);
		}

		// Deltas are copied as they are, so their encoded size adds directly: 40 event bytes plus
		// 12 delta bytes gives 52.
		final int outputLength = eventLength + (buffer.position * 1216585693 - dataStart);
		int controllerPos = buffer.position * 1216585693;

		int modWheelCount = 0;
		int modWheelLsbCount = 0;
		int volumeCount = 0;
		int volumeLsbCount = 0;
		int panCount = 0;
		int panLsbCount = 0;
		int nonRegisteredLsbCount = 0;
		int nonRegisteredMsbCount = 0;
		int registeredMsbCount = 0;
		int registeredLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;
		int controllerNumber = 0;

		// Count the values of each controller kind
		for (int j = 0; j < controlCount; j++) {
			// Controller numbers are delta-coded modulo 128: previous 7 plus a byte of 3 gives 10,
			// and 126 plus 5 wraps to 3.
			controllerNumber = controllerNumber + buffer.readUnsignedByte((byte) -33) & 0x7f;
			if (controllerNumber != 0 && controllerNumber != 32) {
				if (controllerNumber == 1) {
					modWheelCount++;
				} else if (controllerNumber == 33) {
					modWheelLsbCount++;
				} else if (controllerNumber == 7) {
					volumeCount++;
				} else if (controllerNumber == 39) {
					volumeLsbCount++;
				} else if (controllerNumber == 10) {
					panCount++;
				} else if (controllerNumber == 42) {
					panLsbCount++;
				} else if (controllerNumber == 99) {
					nonRegisteredLsbCount++;
				} else if (controllerNumber == 98) {
					nonRegisteredMsbCount++;
				} else if (controllerNumber == 101) {
					registeredMsbCount++;
				} else if (controllerNumber == 100) {
					registeredLsbCount++;
				} else if (controllerNumber != 64 && controllerNumber != 65 && controllerNumber != 120 && controllerNumber != 121 && controllerNumber != 123) {
					otherControllerCount++;
				} else {
					switchCount++;
				}
			} else {
				// Bank select values share the program stream
				programCount++;
			}
		}

		// Start offsets of each value stream
		int statusPos = 0;
		int switchPos = buffer.position * 1216585693;
		buffer.position += switchCount * -290410379;
		int polyPressurePos = buffer.position * 1216585693;
		buffer.position += polyPressureCount * -290410379;
		int channelPressurePos = buffer.position * 1216585693;
		buffer.position += channelPressureCount * -290410379;
		int pitchWheelHighPos = buffer.position * 1216585693;
		buffer.position += pitchWheelCount * -290410379;
		int modWheelPos = buffer.position * 1216585693;
		buffer.position += modWheelCount * -290410379;
		int volumePos = buffer.position * 1216585693;
		buffer.position += volumeCount * -290410379;
		int panPos = buffer.position * 1216585693;
		buffer.position += panCount * -290410379;
		int notePos = buffer.position * 1216585693;
		buffer.position += (noteOnCount + noteOffCount + polyPressureCount) * -290410379;
		int noteOnVelocityPos = buffer.position * 1216585693;
		buffer.position += noteOnCount * -290410379;
		int otherControllerPos = buffer.position * 1216585693;
		buffer.position += otherControllerCount * -290410379;
		int noteOffVelocityPos = buffer.position * 1216585693;
		buffer.position += noteOffCount * -290410379;
		int modWheelLsbPos = buffer.position * 1216585693;
		buffer.position += modWheelLsbCount * -290410379;
		int volumeLsbPos = buffer.position * 1216585693;
		buffer.position += volumeLsbCount * -290410379;
		int panLsbPos = buffer.position * 1216585693;
		buffer.position += panLsbCount * -290410379;
		int programPos = buffer.position * 1216585693;
		buffer.position += programCount * -290410379;
		int pitchWheelLowPos = buffer.position * 1216585693;
		buffer.position += pitchWheelCount * -290410379;
		int nonRegisteredLsbPos = buffer.position * 1216585693;
		buffer.position += nonRegisteredLsbCount * -290410379;
		int nonRegisteredMsbPos = buffer.position * 1216585693;
		buffer.position += nonRegisteredMsbCount * -290410379;
		int registeredMsbPos = buffer.position * 1216585693;
		buffer.position += registeredMsbCount * -290410379;
		int registeredLsbPos = buffer.position * 1216585693;
		buffer.position += registeredLsbCount * -290410379;
		int tempoPos = buffer.position * 1216585693;
		buffer.position += tempoCount * -871231137;

		// Header: a tag int, length 6, format 1 for several tracks else 0, the track count and the
		// division.
		this.outputBytes = new byte[outputLength];
		final PacketBuffer packet = new PacketBuffer(this.outputBytes);
		PacketBuffer.writeInt(packet, 1297377380, -833481342);
		PacketBuffer.writeInt(packet, 6, 1525429605);
		packet.writeShort(trackCount > 1 ? 1 : 0, 1222527353);
		packet.writeShort(trackCount, 232479340);
		packet.writeShort(division, 1196938971);
		// Rewinds to the delta stream; statuses are read by index through statusPos instead.
		buffer.position = dataStart * -290410379;

		int channel = 0;
		int note = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchWheel = 0;
		int channelPressure = 0;
		int polyPressure = 0;
		// Running values carry over between tracks, and controller values are kept per controller
		// number, not per channel.
		final int[] controllerValues = new int[128];
		int controller = 0;
		final int[] bankBases = new int[16];
		final int[] patches = new int[16];
		// Channel 9 starts on patch 128 with bank base 128, so its notes are keyed apart from bank
		// 0 programs on other channels until a bank select changes that.
		patches[9] = 128;
		bankBases[9] = 128;

		int trackIndex = 0;
		while (trackIndex < trackCount) {
			PacketBuffer.writeInt(packet, 1297379947, -1822315449);
			// Leave room for the track length
			packet.position -= 1161641516;
			final int trackStart = packet.position * 1216585693;
			int tick = 0;
			int lastType = -1;

			while (true) {
				final int delta = buffer.readVarInt((byte) 46);
				packet.writeVarInt(delta, -106229962);
				tick += delta;
				final int status = buffer.buffer[statusPos++] & 0xff;
				final boolean statusChanged = status != lastType;
				lastType = status & 0xf;

				if (status == 7) {
					// Meta event 255, 47, 0 ends the track. The 255 is only written on a status
					// change, as in the first pass.
					if (statusChanged) packet.writeByte(255, (byte) -12);

					packet.writeByte(47, (byte) -69);
					packet.writeByte(0, (byte) -123);
					// Back-fills the reserved slot with the byte count written since trackStart.
					PacketBuffer.writeLengthIntStatic(packet, packet.position * 1216585693 - trackStart, -1789700528);
					trackIndex++;
					break;
				}

				if (status == 23) {
					if (statusChanged) packet.writeByte(255, (byte) -117);

					packet.writeByte(81, (byte) -60);
					packet.writeByte(3, (byte) -111);
					packet.writeByte(buffer.buffer[tempoPos++], (byte) -24);
					packet.writeByte(buffer.buffer[tempoPos++], (byte) -5);
					packet.writeByte(buffer.buffer[tempoPos++], (byte) -60);
				} else {
					// The high nibble toggles channel bits: from channel 9, a status of 0x10 gives
					// 9 ^ 1 = 8.
					channel ^= status >> 4;

					if (lastType == 0) {
						if (statusChanged) packet.writeByte(144 + channel, (byte) -2);

						note += buffer.buffer[notePos++];
						noteOnVelocity += buffer.buffer[noteOnVelocityPos++];
						final int noteValue = note & 0x7f;
						final int velocityValue = noteOnVelocity & 0x7f;
						packet.writeByte(noteValue, (byte) -13);
						packet.writeByte(velocityValue, (byte) -72);

						// Velocity 0 is not recorded. A patch's PatternNode is created at the tick
						// of its first sounding note, and each later note on that patch only sets
						// its bit.
						if (velocityValue > 0) {
							final int patch = patches[channel];
							PatternNode node = (PatternNode) IntHashTable.get(entryCache, patch);
							if (node == null) {
								node = new PatternNode(tick);
								entryCache.put(node, patch);
							}
							node.bits.set(noteValue);
						}
					} else if (lastType == 1) {
						if (statusChanged) packet.writeByte(128 + channel, (byte) -12);

						note += buffer.buffer[notePos++];
						noteOffVelocity += buffer.buffer[noteOffVelocityPos++];
						packet.writeByte(note & 0x7f, (byte) -11);
						packet.writeByte(noteOffVelocity & 0x7f, (byte) -7);
					} else if (lastType == 2) {
						if (statusChanged) packet.writeByte(176 + channel, (byte) -53);

						// Same delta coding as the counting loop, so each controller reads from
						// the stream it was counted into.
						controller = controller + buffer.buffer[controllerPos++] & 0x7f;
						packet.writeByte(controller, (byte) -29);
						byte valueDelta;

						if (controller != 0 && controller != 32) {
							if (controller == 1) {
								valueDelta = buffer.buffer[modWheelPos++];
							} else if (controller == 33) {
								valueDelta = buffer.buffer[modWheelLsbPos++];
							} else if (controller == 7) {
								valueDelta = buffer.buffer[volumePos++];
							} else if (controller == 39) {
								valueDelta = buffer.buffer[volumeLsbPos++];
							} else if (controller == 10) {
								valueDelta = buffer.buffer[panPos++];
							} else if (controller == 42) {
								valueDelta = buffer.buffer[panLsbPos++];
							} else if (controller == 99) {
								valueDelta = buffer.buffer[nonRegisteredLsbPos++];
							} else if (controller == 98) {
								valueDelta = buffer.buffer[nonRegisteredMsbPos++];
							} else if (controller == 101) {
								valueDelta = buffer.buffer[registeredMsbPos++];
							} else if (controller == 100) {
								valueDelta = buffer.buffer[registeredLsbPos++];
							} else if (controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
								valueDelta = buffer.buffer[otherControllerPos++];
							} else {
								valueDelta = buffer.buffer[switchPos++];
							}
						} else {
							// Bank select values (controllers 0 and 32) come from the program
							// stream, interleaved with program changes in event order.
							valueDelta = buffer.buffer[programPos++];
						}

						// Deltas add to the full running value, and only the low 7 bits are
						// written: a value of 130 writes 2.
						final int controllerValue = valueDelta + controllerValues[controller];
						controllerValues[controller] = controllerValue;
						final int value = controllerValue & 0x7f;
						packet.writeByte(value, (byte) -9);

						if (controller == 0) {
							// Controller 0 fills bits 14 to 20 and controller 32 fills bits 7 to
							// 13 of the channel's bank base: values 1 and 2 give 16384 + 256 =
							// 16640.
							bankBases[channel] = (bankBases[channel] & ~0x1fc000) + (value << 14);
						}

						if (controller == 32) {
							bankBases[channel] = (bankBases[channel] & ~0x3f80) + (value << 7);
						}
					} else if (lastType == 3) {
						if (statusChanged) packet.writeByte(224 + channel, (byte) -11);

						// Both halves are deltas, the high part shifted by 7 before adding; the
						// sum is written as its low then high 7 bits.
						pitchWheel = pitchWheel + buffer.buffer[pitchWheelLowPos++] + (buffer.buffer[pitchWheelHighPos++] << 7);
						packet.writeByte(pitchWheel & 0x7f, (byte) -110);
						packet.writeByte(pitchWheel >> 7 & 0x7f, (byte) -12);
					} else if (lastType == 4) {
						if (statusChanged) packet.writeByte(208 + channel, (byte) -57);

						channelPressure += buffer.buffer[channelPressurePos++];
						packet.writeByte(channelPressure & 0x7f, (byte) -42);
					} else if (lastType == 5) {
						if (statusChanged) packet.writeByte(160 + channel, (byte) -120);

						note += buffer.buffer[notePos++];
						polyPressure += buffer.buffer[polyPressurePos++];
						packet.writeByte(note & 0x7f, (byte) -49);
						packet.writeByte(polyPressure & 0x7f, (byte) -111);
					} else {
						if (lastType != 6) throw new RuntimeException();
						if (statusChanged) packet.writeByte(192 + channel, (byte) -88);

						final byte program = buffer.buffer[programPos++];
						// Patch is bank base plus program, so base 16640 and program 5 give 16645,
						// the entryCache key for later note-ons on this channel.
						patches[channel] = bankBases[channel] + program;
						packet.writeByte(program, (byte) -71);
					}
				}
			}
		}
	}

	/**
	 * Loads a sequence from the archive, or returns null if the file is missing
	 *
	 * @param cacheIndex cacheIndex
	 */
	public static MidiSequence fromArchiveAlt(final Archive cacheIndex, final int groupId, final int fileId) {
		// Same load path as fromArchive: null when the file is absent.
		final byte[] bytes = Archive.getFile(cacheIndex, groupId, fileId, (byte) 0);
		if (bytes == null) {
			return null;
		}
		return new MidiSequence(new PacketBuffer(bytes));
	}
}
