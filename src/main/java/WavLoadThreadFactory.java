/**
 * Finds a sprite file in an archive: resolveEntry decodes group/file when the archive has it and
 * builds the first frame from the decoded tables. wavLoader is the font renderer set up first.
 */
public class WavLoadThreadFactory {

	static RendererRef wavLoader;

	WavLoadThreadFactory() {
	}

	static Canvas resolveEntry(Archive archive, int group, int file, int guard) {
		// Null when loadSpriteData reports no usable entry; no frame is built in that case.
		if (!SpriteBounds.loadSpriteData(archive, group, file, guard)) {
			return null;
		}

		return SpriteDecoder.buildFrameFirst();
	}
}
