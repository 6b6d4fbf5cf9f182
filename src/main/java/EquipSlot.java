/**
 * The slots of a player's 12-entry appearance table that the client addresses by name. Each
 * index is stored multiplied: read it as index * -2114137589.
 */
public class EquipSlot {

    /**
     * Table indexes 0 to 2 have no named slot here. The named slots run from 3 to 11.
     */
    static final EquipSlot WEAPON = new EquipSlot(3);
    static final EquipSlot TORSO = new EquipSlot(4);
    static final EquipSlot SHIELD = new EquipSlot(5);
    static final EquipSlot ARMS = new EquipSlot(6);
    static final EquipSlot LEGS = new EquipSlot(7);
    static final EquipSlot HAIR = new EquipSlot(8);
    static final EquipSlot HANDS = new EquipSlot(9);
    static final EquipSlot FEET = new EquipSlot(10);
    static final EquipSlot JAW = new EquipSlot(11);

    final int index;

    EquipSlot(int index) {
        // Kept multiplied by a constant. Decode it as the class comment says before using it as a
        // table position.
        this.index = index * -1086871133;
    }
}
