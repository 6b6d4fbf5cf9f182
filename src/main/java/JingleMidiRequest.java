/**
 * One music request: the track at archiveId/groupId in archive, the synth that plays it once the
 * load task has given it one, and its fade state. The int fields are stored multiplied by
 * constants and multiplied back on every read; subFileId holds the volume the track fades up to.
 */
public class JingleMidiRequest {

	Archive archive;

	/** Group of the track in archive, or -1 when the name was not found. */
	int archiveId;

	/** File of the track in its group, or -1 when the name was not found. */
	int groupId;

	/** Target volume, 0 to 255. */
	int subFileId;

	/** Volume currently set on the synth; the fade tasks move it towards subFileId or 0. */
	float volume;

	boolean looping;

	/** Synth playing the track; null until the load task hands one over. */
	MidiSynth loader;

	/** Decoded track; null until the load task has read it from the archive. */
	MidiSequence track;

	boolean loaded;

	boolean active;

	boolean paused;

	boolean stopped;

	/**
	 * Looks the track up by group and file name. A name the archive doesn't know leaves -1 in the
	 * matching id, and the request is then skipped by the selection filters.
	 */
	JingleMidiRequest(Archive archive, String group, String file, int volume, boolean looping) {
		int groupIndex = archive.getGroupId(group, -1022700798);
		// The file is looked up only when the group was found, so a missing group leaves both ids
		// at -1.
		int fileIndex = groupIndex == -1 ? -1 : Archive.getFileId(archive, groupIndex, file, (short) 18551);
		this.archive = archive;
		// Ids are stored multiplied, and readers must multiply them back before comparing with -1.
		this.archiveId = groupIndex * 388000245;
		this.groupId = fileIndex * 163603833;
		// The volume goes in subFileId, stored multiplied like the ids.
		this.subFileId = volume * -732003639;
		this.looping = looping;
	}

	/**
	 * The ids are taken as given, with no check that the archive holds them.
	 */
	JingleMidiRequest(Archive archive, int group, int file, int volume, boolean looping) {
		this.archive = archive;
		this.archiveId = group * 388000245;
		this.groupId = file * 163603833;
		this.subFileId = volume * -732003639;
		this.looping = looping;
	}
}
