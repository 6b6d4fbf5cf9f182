/**
 * Model changes the server sets on one npc: replacement model ids and recolour and retexture
 * pairs. Any array may be null for no change of that kind.
 */
public class NpcOverrides {

	int[] modelIds;

	short[] recolorFrom;

	short[] recolorTo;

	short[] retextureFrom;

	short[] retextureTo;

	/**
	 * The arrays are kept as given, without copying. Each From array pairs by index with its To
	 * array.
	 */
	NpcOverrides(int[] modelIds, short[] recolorFrom, short[] recolorTo, short[] retextureFrom, short[] retextureTo) {
		this.modelIds = modelIds;
		this.recolorFrom = recolorFrom;
		this.recolorTo = recolorTo;
		this.retextureFrom = retextureFrom;
		this.retextureTo = retextureTo;
	}
}
