/**
 * A rotation and a translation that together place a model; Matrix4 turns them into a
 * 4 by 4 transform.
 */
public class ModelParams {

    /**
     * Both fields are final: callers change the contents in place and never swap the objects.
     */
    final Matrix rotation = new Matrix();

    final Vector3 translation = new Vector3();

    ModelParams() {
    }
}
