/**
 * The model a model script runs for: its id, stored multiplied, read as id * 1321013979.
 */
public class MapElementRef {

    int id;
}
