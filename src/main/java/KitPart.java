/**
 * The seven body parts that identity kits are made for, numbered 0 to 6. Each id is stored
 * multiplied: read it as id * -1908966999. slotByPart maps a part id to the appearance slot that
 * holds its kit; PlayerAppearance fills it on first use.
 */
public class KitPart {

    /**
     * Each part is built from its plain id; the constructor's multiplier and -1908966999 undo each
     * other, so HAIR reads back as 0 and FEET as 6.
     */
    static final KitPart HAIR = new KitPart(0);
    static final KitPart JAW = new KitPart(1);
    static final KitPart TORSO = new KitPart(2);
    static final KitPart ARMS = new KitPart(3);
    static final KitPart HANDS = new KitPart(4);
    static final KitPart LEGS = new KitPart(5);
    static final KitPart FEET = new KitPart(6);

    static int[] slotByPart;

    final int id;

    /**
     * Fills slotByPart unless it is filled already.
     */
    static void initSlots() {
        // Filled only on the first call; later calls find the array and return at once.
        if (slotByPart == null) {
            int[] slots = new int[7];
            slots[HAIR.id * -1908966999] = EquipSlot.HAIR.index * -2114137589;
            slots[JAW.id * -1908966999] = EquipSlot.JAW.index * -2114137589;
            slots[TORSO.id * -1908966999] = EquipSlot.TORSO.index * -2114137589;
            slots[ARMS.id * -1908966999] = EquipSlot.ARMS.index * -2114137589;
            slots[HANDS.id * -1908966999] = EquipSlot.HANDS.index * -2114137589;
            slots[LEGS.id * -1908966999] = EquipSlot.LEGS.index * -2114137589;
            slots[FEET.id * -1908966999] = EquipSlot.FEET.index * -2114137589;
            // Assigned only after all seven entries are set.
            slotByPart = slots;
        }
    }

    KitPart(int id) {
        this.id = id * -771212647;
    }
}
