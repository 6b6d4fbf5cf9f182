import java.util.BitSet;

/**
 * The per-note settings of an instrument patch that its voices read while they play: file 0 of
 * the patch's group in the patches archive (the group is the patch number MidiSequence keys a
 * track's notes by). For each of the 128 notes: where its sample is (a byte: 0 none, the note
 * plays the synth's own tone; 1 a sound effect of the sound effects archive; 2 a music sample of
 * the samples archive), the sample's id (an unsigned short, as ArchiveLoader takes it), the note
 * at which the sample sounds at its own pitch (a byte) and the loop (a signed byte, below).
 */
public class Patch extends CacheEntry2 {

	/**
	 * One entry per note number. A negative entry makes the note's sample loop for as long as the
	 * voice sounds; zero or more plays the sample through once.
	 */
	byte[] tileHeights = new byte[128];

	final byte[] sources = new byte[128];

	final int[] sampleIds = new int[128];

	final byte[] roots = new byte[128];

	/**
	 * The notes' samples, once loaded; null for a note that plays the tone.
	 */
	final PcmSound[] samples = new PcmSound[128];

	Patch() {
	}

	Patch(byte[] data) {
		PacketBuffer in = new PacketBuffer(data);
		// Each note takes 5 bytes (source, two-byte id, root, loop), so the data holds 128 x 5 =
		// 640 bytes.
		for (int note = 0; note < 128; note++) {
			this.sources[note] = (byte) in.readUnsignedByte((byte) -1);
			this.sampleIds[note] = in.readUnsignedShort(0);
			this.roots[note] = (byte) in.readUnsignedByte((byte) -1);
			this.tileHeights[note] = in.readSignedByte();
		}
	}

	/**
	 * Loads the samples of the given notes; false while one of them has not arrived yet.
	 */
	boolean loadSamples(ArchiveLoader loader, BitSet notes) {
		boolean ready = true;
		for (int note = notes.nextSetBit(0); note >= 0; note = notes.nextSetBit(note + 1)) {
			// Source 1 uses getGroupSimple; every other nonzero source goes through
			// getEntryByIndex.
			if (this.samples[note] == null && this.sources[note] != 0) {
				this.samples[note] = this.sources[note] == 1 ? loader.getGroupSimple(this.sampleIds[note])
						: loader.getEntryByIndex(this.sampleIds[note]).getLocked(-772997829);
				// The loop goes on past a missing sample, so the other notes are still tried in
				// this call.
				ready &= this.samples[note] != null;
			}
		}
		return ready;
	}
}
