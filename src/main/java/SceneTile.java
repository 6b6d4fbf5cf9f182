/**
 * The ground paint of one tile: the hsl colour at each corner (south-west, south-east,
 * north-east, north-west), a texture id or -1, and whether the tile is drawn flat in one RGB
 * colour. color (the north-east corner's) is stored multiplied by a constant and read back through
 * -1385678561; the colour HIDDEN, which the map loader's shading returns for a missing underlay or
 * overlay, marks a tile that is not drawn.
 */
public class SceneTile {

	/**
	 * HIDDEN equals the 12345678 that setTile tests the south-west overlay corner against.
	 */
	static final int HIDDEN = 12345678;

	int color;

	int swColor;

	int seColor;

	int neColor;

	int nwColor;

	int texture;

	boolean flat;

	int rgb;

	SceneTile(int swColor, int seColor, int neColor, int nwColor, int texture, int rgb, boolean flat) {
		this.swColor = swColor;
		this.seColor = seColor;
		this.neColor = neColor;
		this.color = neColor * -239336737;
		this.nwColor = nwColor;
		this.texture = texture;
		this.rgb = rgb;
		this.flat = flat;
	}
}
