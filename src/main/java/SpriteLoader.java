/**
 * Builds palette-indexed sprites from a sprite file, keeping each frame's palette indices as they
 * are instead of turning them into colours.
 */
public class SpriteLoader {

	SpriteLoader() {
	}

	/**
	 * One sprite per frame of the file, or null when the file cannot be read. The frames share the
	 * file's palette.
	 */
	public static IndexedSpriteLookup[] loadSprites(Archive archive, int group, int file, int guard) {
		// The decode fills shared static arrays that the loop below reads.
		if (!SpriteBounds.loadSpriteData(archive, group, file, -1872141772)) {
			return null;
		}
		// frameCount is stored encoded; there is one sprite per frame.
		IndexedSpriteLookup[] sprites = new IndexedSpriteLookup[SpriteDecoder.frameCount * 1661550193];
		for (int index = 0; index < sprites.length; ++index) {
			IndexedSpriteLookup sprite = sprites[index] = new IndexedSpriteLookup();
			sprite.maxWidth = SpriteDecoder.canvasWidth * -867682607;
			sprite.maxHeight = ParallelArraySorter.sortCount * 1177119463;
			// Per-frame values are taken by index from the shared decode arrays.
			sprite.xOffset = LongStringOption.lookupTable[index];
			sprite.yOffset = ThresholdHolder.yOffsets[index];
			sprite.width = Entity.sharedBuffer[index];
			sprite.height = PendingWorldLogin.worldIds[index];
			sprite.pixels = AsyncTask.buffers[index];
			// Every frame gets the same palette array, not a copy.
			sprite.palette = ClipboardHelper.ids;
		}
		// The shared decode arrays are dropped only after every frame has taken its data.
		BitFields.clearCaches(1225002484);
		return sprites;
	}
}
