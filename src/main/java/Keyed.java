/**
 * Marks the fixed sets of packet kinds, each carrying its opcode and length as a key pair.
 */
public interface Keyed {
}
