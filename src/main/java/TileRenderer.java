/**
 * How the scene draws tiles and models. The scene walk calls drawPaint, drawModel and
 * drawRenderable; a subclass projects the points and this class draws the results through
 * ColorTable: drawTile the two triangles of a tile, drawProjected the faces of a model.
 */
public abstract class TileRenderer {

	abstract void drawQuad(SceneTiles tiles, SceneTile cache, int plane, int tileX, int tileY);

	abstract void drawQuadChecked(SceneTiles tiles, SceneTile cache, int level, int x, int y, byte guard);

	public abstract void drawQuadDefault(SceneTiles tiles, SceneTile cache, int level, int x, int y);

	abstract void projectModel(SceneTiles tiles, SceneModel model, int i, int j, int guard);

	abstract void projectPoints(SceneTiles tiles, SceneModel model, int i, int j);

	abstract void projectPointsRaw(SceneTiles tiles, SceneModel model, int i, int j);

	abstract void projectPointsFast(SceneTiles tiles, SceneModel model, int i, int j);

	public abstract void projectModelDefault(SceneTiles tiles, SceneModel model, int i, int j);

	abstract void renderModel(SceneRenderable model, int slot, int x, int y, int z, long flags);

	abstract void renderWithFlags(SceneRenderable object, int slot, int x, int y, int z, long tag);

	abstract void renderFlagged(SceneRenderable object, int slot, int x, int y, int z, long tag);

	abstract void renderWithMask(SceneRenderable object, int slot, int x, int y, int z, long tag);

	public abstract float[] project(float worldX, float worldY, float worldZ);

	final void drawPaint(SceneTiles tiles, SceneTile paint, int level, int x, int y, byte guard) {
		this.drawQuadChecked(tiles, paint, level, x, y, guard);
	}

	final void drawModel(SceneTiles tiles, SceneModel model, int x, int y, int guard) {
		this.projectModel(tiles, model, x, y, guard);
	}

	final void drawRenderable(SceneRenderable renderable, int slot, int x, int y, int z, long tag) {
		this.renderWithFlags(renderable, slot, x, y, z, tag);
	}

	/**
	 * Draws a tile as two triangles, north-east/north-west/south-east and
	 * south-west/south-east/north-west, in the tile's corner colours, or in its RGB colour when it
	 * is flat. Corners are given in the order south-west, south-east, north-east, north-west.
	 */
	void drawTile(SceneTiles tiles, SceneTile paint, int tileX, int tileY, float x00, float x10, float x11, float x01, float y00, float y10, float y11, float y01, float z00, float z10, float z11, float z01, byte guard) {
		// Null paint and HIDDEN tiles draw nothing.
		if (paint == null || paint.color * -1385678561 == SceneTile.HIDDEN) {
			return;
		}

		// The corners come in camera space; the perspective divide puts them on the screen
		// around the projection centre, as for models.
		float scale = (float) ColorTable.getBitDepth();
		// Screen x is getViewHeight() plus x * scale / z. For example, scale 512, x 100 and z 256
		// give an offset of 200. A z of 0 divides to infinity, so corners need a nonzero z.
		x00 = ColorTable.getViewHeight() + x00 * scale / z00;
		x10 = ColorTable.getViewHeight() + x10 * scale / z10;
		x11 = ColorTable.getViewHeight() + x11 * scale / z11;
		x01 = ColorTable.getViewHeight() + x01 * scale / z01;
		// Screen y is centred on getRenderMode() in the same way.
		y00 = ColorTable.getRenderMode() + y00 * scale / z00;
		y10 = ColorTable.getRenderMode() + y10 * scale / z10;
		y11 = ColorTable.getRenderMode() + y11 * scale / z11;
		y01 = ColorTable.getRenderMode() + y01 * scale / z01;
		// Each corner's depth is computed once and used by both triangles, so their shared edge
		// gets the same depths.
		float d00 = DepthCurve.scaleCurve(z00, 0);
		float d10 = DepthCurve.scaleCurve(z10, 0);
		float d11 = DepthCurve.scaleCurve(z11, 0);
		float d01 = DepthCurve.scaleCurve(z01, 0);
		// Both triangles share the north-west to south-east diagonal.
		if (paint.flat) {
			ColorTable.drawFlatQuad(x11, x01, x10, y11, y01, y10, d11, d01, d10, paint.rgb);
			ColorTable.drawFlatQuad(x00, x10, x01, y00, y10, y01, d00, d10, d01, paint.rgb);
		} else {
			// Colours follow each triangle's vertex order: ne, nw, se, then sw, se, nw.
			ColorTable.drawTriangle(x11, x01, x10, y11, y01, y10, d11, d01, d10, paint.neColor, paint.nwColor, paint.seColor);
			ColorTable.drawTriangle(x00, x10, x01, y00, y10, y01, d00, d10, d01, paint.swColor, paint.seColor, paint.nwColor);
		}
	}

	/**
	 * Draws every face of a model from the screen positions of its last projection, in face order;
	 * a textured face with its texture laid from the tile's south-west corner (vertex 0), its width
	 * to the south-east (1) and its height to the north-west (3), from their camera-space places.
	 */
	static void drawProjected(TileRenderer renderer, SceneTiles tiles, SceneModel model, int i, int j, int guard) {
		// A model without faces draws nothing.
		if (model.faceA == null) {
			return;
		}

		// Faces are drawn in array order; there is no depth sort here.
		for (int face = 0; face < model.faceA.length; ++face) {
			int a = model.faceA[face];
			int b = model.faceB[face];
			int c = model.faceC[face];
			if (model.faceTextures != null && model.faceTextures[face] != -1) {
				// Texture space always comes from camera vertices 0, 1 and 3, not from the face's
				// own vertices, so all textured faces share one mapping.
				ColorTable.drawTexturedSpan(SceneModel.screenX[a], SceneModel.screenX[b], SceneModel.screenX[c], SceneModel.screenY[a], SceneModel.screenY[b], SceneModel.screenY[c], SceneModel.screenDepth[a], SceneModel.screenDepth[b], SceneModel.screenDepth[c], model.faceColorA[face], model.faceColorB[face], model.faceColorC[face], SceneModel.cameraX[0], SceneModel.cameraX[1], SceneModel.cameraX[3], SceneModel.cameraY[0], SceneModel.cameraY[1], SceneModel.cameraY[3], SceneModel.cameraZ[0], SceneModel.cameraZ[1], SceneModel.cameraZ[3], model.faceTextures[face]);
				continue;
			}
			// The static screen arrays must hold this model's projection, so project the model
			// before calling this.
			ColorTable.drawTriangle(SceneModel.screenX[a], SceneModel.screenX[b], SceneModel.screenX[c], SceneModel.screenY[a], SceneModel.screenY[b], SceneModel.screenY[c], SceneModel.screenDepth[a], SceneModel.screenDepth[b], SceneModel.screenDepth[c], model.faceColorA[face], model.faceColorB[face], model.faceColorC[face]);
		}
	}
}
