/**
 * Model of a scene object for a widget: the definition's model of the given type and orientation,
 * posed at the given frame of its sequence when it has one.
 */
public class ObjectModels {

	ObjectModels() {
	}

	static Cursor create(ActionDef definition, int type, int orientation, int[][] heights, int x, int z, int y, MathUtil sequence, int frame, byte guard) {
		Cursor model = ActionDef.buildCursor(definition, type, orientation, heights, x, z, y, (byte) 0);
		// With no sequence or a negative frame, the model stays unposed. A null model from
		// buildCursor is returned as null.
		if (model != null && sequence != null && frame >= 0) {
			model = sequence.buildRotatedFrame(model, frame, orientation, (byte) 0);
		}

		return model;
	}
}
