/**
 * Definition of a kind of world entity: its id, the label shown in menus and up to five options.
 * The id is stored multiplied by a constant and read back through getId.
 */
public class WorldEntityConfig {

	int id;

	String label = "null";

	String[] options = new String[5];

	WorldEntityConfig(int id) {
		this.id = id * -983814623;
	}

	static int getId(WorldEntityConfig config, int guard) {
		return config.id * -1604659743;
	}
}
