/**
 * When "Attack" is a left-click option on other players.
 */
public class AttackOption {
    static final AttackOption RIGHT_CLICK_IF_STRONGER = new AttackOption(0);
    static final AttackOption ALWAYS_RIGHT_CLICK = new AttackOption(1);
    /**
     * The ids skip 2, so an option's id is its value, not its position among the constants.
     */
    static final AttackOption HIDDEN = new AttackOption(3);
    static final AttackOption RIGHT_CLICK_FOR_ALLIES = new AttackOption(4);

    final int id;

    AttackOption(int id) {
        this.id = id;
    }
}
