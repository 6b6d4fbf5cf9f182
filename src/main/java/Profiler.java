/**
 * Frame section timer. Each mark ends the section that the previous mark started and records how
 * long it took, in nanoseconds; the last 16 sections are kept in a ring.
 */
public class Profiler {

	static long lastMark = System.nanoTime();

	static final long[] sections = new long[16];

	static int sectionIndex;

	Profiler() {
	}

	static void mark(int guard) {
		long now = System.nanoTime();
		sections[sectionIndex] = now - lastMark;
		// & 15 works because the ring has 16 slots: index 15 wraps to 0.
		sectionIndex = sectionIndex + 1 & 15;
		lastMark = now;
	}
}
