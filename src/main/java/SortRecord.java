/**
 * An entry ordered by the time it was made. Readers multiply time by 4488842729093890673L.
 */
public class SortRecord extends CacheEntry2 {
    long time;

    SortRecord(long time) {
        // Stored encoded; readers recover the plain time with the multiplier in the class comment.
        this.time = time * -6993283270969459055L;
    }
}
