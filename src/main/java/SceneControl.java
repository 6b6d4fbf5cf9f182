/**
 * Keeps the newest pending scene event of type 60 that renderFrame passes on: the world view it
 * was for, its value times 128 and the models archive it came with.
 */
public class SceneControl {

	static Actor world;

	static int value;

	static Archive models;

	SceneControl() {
	}

	/**
	 * Each call replaces all three fields, so only the latest event is kept. guard is not read,
	 * and the value is stored as given.
	 */
	static void applyEvent(Actor target, int eventValue, Archive archive, byte guard) {
		world = target;
		value = eventValue;
		models = archive;
	}
}
