/**
 * Holds a single shared int constant, TWO, equal to 2.
 */
public interface IntConstants {
   int TWO = 2;
}
