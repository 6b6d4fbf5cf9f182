/**
 * How an entity moves between its path steps: SLOW, WALK or RUN pace one, one or two tiles a
 * step at different speeds, and NONE, sent as 127, leaves the entity's own type in place.
 */
public class MovementType implements Coded {

    static final MovementType SLOW = new MovementType(0);
    static final MovementType WALK = new MovementType(1);
    static final MovementType RUN = new MovementType(2);
    static final MovementType NONE = new MovementType(127);

    final int id;

    MovementType(int id) {
        this.id = id;
    }

    static MovementType[] values(byte guard) {
        return new MovementType[] {SLOW, WALK, RUN, NONE};
    }

    @Override
    public int readAt(int guard) {
        return this.id;
    }

    @Override
    public int readValue() {
        return this.id;
    }
}
