import java.util.Comparator;

/**
 * Orders nodes by key. The class also holds the hash used for names.
 */
public class IdComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {
        long first = ((CacheEntry2)left).key;
        long second = ((CacheEntry2)right).key;
        return first < second ? -1 : (first > second ? 1 : 0);
    }

    /**
     * The hash of a string: each character added to 31 times the hash so far.
     */
    static int hashChars(CharSequence text, int guard) {
        int hash = 0;
        for(int i = 0; i < text.length(); ++i) {
            hash = (hash << 5) - hash + text.charAt(i);
        }
        return hash;
    }
}
