/**
 * Finds a group of an archive by the hash of its name.
 */
public class NameTable {

    /**
     * The index whose hash in hashes equals hash, or -1 when there is none.
     */
    static int lookup(int[] hashes, int hash, int guard) {
        if(hashes == null) {
            return -1;
        }
        // This is a linear scan, so with duplicate hashes the lowest index wins.
        for(int i = 0; i < hashes.length; ++i) {
            if(hashes[i] == hash) {
                return i;
            }
        }
        return -1;
    }

    NameTable() {
    }
}
