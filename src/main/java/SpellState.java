/**
 * Target mask of the selected spell, stored multiplied by a constant and read back through
 * -643377373. Bit 0 allows ground items, bit 1 NPCs, bit 2 objects, bit 3 players.
 */
public class SpellState {

	/**
	 * Test bits on the decoded value; for example, decoded 6 allows NPCs and objects.
	 */
	static int targetFlags;

	SpellState() {
	}
}
