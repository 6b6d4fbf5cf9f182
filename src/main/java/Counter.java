/**
 * A running count, read by NoiseUtil.getCount.
 */
public class Counter {
	/**
	 * A plain number, not stored encoded; starts at 0.
	 */
	int count;
}
